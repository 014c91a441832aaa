// Stand-in for the Facebook Audience Network SDK (stubs/, see README): an interstitial ad that
// shows nothing; loading makes it loaded at once, showing uses it up.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
    }

    /** Loads the ad. */
    public void loadAd() {
        // Loaded at once; the SDK fetches asynchronously and calls the listener.
        loaded = true;
    }

    /** Whether an ad is loaded. */
    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the ad. */
    public void show() {
        loaded = false;
    }
}
