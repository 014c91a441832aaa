// Stand-in for the Facebook Audience Network SDK (stubs/, see README): an interstitial ad that
// shows nothing; loading makes it loaded at once, showing uses it up.
package com.facebook.ads;

import android.content.Context;

public class g implements a_2 {

    private boolean loaded;

    public g(Context context, String placementId) {
    }

    public void a(i adListener) {
    }

    /** Loads the ad. */
    public void a() {
        loaded = true;
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Shows the ad. */
    public void c() {
        loaded = false;
    }
}
