// Stand-in for the Facebook Audience Network SDK (stubs/, see README): an ad.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad interface, which declares methods such as destroy.
 */
public interface Ad {
}
