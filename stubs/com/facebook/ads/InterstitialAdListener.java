// Stand-in for the Facebook Audience Network SDK (stubs/, see README): an interstitial listener.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    /** The interstitial was shown. */
    void onInterstitialDisplayed(Ad ad);

    /** The interstitial was dismissed. */
    void onInterstitialDismissed(Ad ad);
}
