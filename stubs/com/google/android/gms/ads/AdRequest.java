// Stand-in for the Google Mobile Ads SDK's ad request (stubs/, see README).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** Adds a test device id; the stand-in serves every device alike. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
