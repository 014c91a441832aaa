// Stand-in for the Facebook Audience Network SDK (stubs/, see README): an interstitial listener.
package com.facebook.ads;

public interface i extends d {

    /** The interstitial was shown. */
    void d(a_2 ad);

    /** The interstitial was dismissed. */
    void e(a_2 ad);
}
