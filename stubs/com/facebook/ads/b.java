// Stand-in for the Facebook Audience Network SDK (stubs/, see README): the ad-choices view, empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class b extends FrameLayout {

    public b(Context context, l nativeAd, boolean expandable) {
        super(context);
    }
}
