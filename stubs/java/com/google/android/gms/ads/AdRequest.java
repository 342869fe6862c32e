// Stand-in for Google Play services ads, which is not served here: a request that carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * This builder takes no options, unlike Play services'.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
