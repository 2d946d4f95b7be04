// Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: no ad is ever
// served, so it never loads and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Fixed false, whereas the SDK returns true once an ad has loaded, so code that checks it
     * before show() never shows one.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
