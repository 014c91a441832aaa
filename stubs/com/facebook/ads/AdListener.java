// Stand-in for the Facebook Audience Network SDK (stubs/, see README): an ad listener.
package com.facebook.ads;

public interface AdListener {

    /** The ad loaded. */
    void onAdLoaded(Ad ad);

    /** The ad was clicked. */
    void onAdClicked(Ad ad);

    /** The ad failed to load. */
    void onError(Ad ad, AdError adError);

    /** The ad was seen. */
    void onLoggingImpression(Ad ad);
}
