// Stand-in for the Facebook Audience Network SDK (stubs/, see README): an ad listener.
package com.facebook.ads;

public interface d {

    /** The ad loaded. */
    void a(a_2 ad);

    /** The ad was clicked. */
    void b(a_2 ad);

    /** The ad failed to load. */
    void a(a_2 ad, c adError);

    /** The ad was seen. */
    void c(a_2 ad);
}
