// Stand-in for the Google Mobile Ads SDK's interstitial ad (stubs/, see README): ad services are
// not rebuilt here. It shows nothing and asks no network; a request makes it loaded at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored; the SDK needs it set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Whether an ad is loaded and can be shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad; it is used up and closed at once, and the listener is told so. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
