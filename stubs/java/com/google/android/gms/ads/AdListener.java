// Stand-in for Google Play services ads, which is not served here: the events an ad reports.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Only onAdLoaded here; the Play services class has other events too.
     */
    public void onAdLoaded() {
    }
}
