// Stand-in for the Google Mobile Ads SDK's ad listener (stubs/, see README).
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad was closed. */
    public void onAdClosed() {
    }
}
