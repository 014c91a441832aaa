// Stand-in for the Facebook Audience Network SDK (stubs/, see README): the native ad's media view,
// empty.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows no media, unlike the SDK's.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
