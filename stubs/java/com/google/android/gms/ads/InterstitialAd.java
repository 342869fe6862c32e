// Stand-in for Google Play services ads, which is not served here: no ad network answers, so an ad never loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdRequest adRequest;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always false here; Play services gives true once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
