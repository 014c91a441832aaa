// Stand-in for the Google Mobile Ads SDK's entry point (stubs/, see README).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Initializes the SDK for an app id; the stand-in has nothing to set up. */
    public static void initialize(Context context, String appId) {
    }
}
