// Stand-in for the Facebook Audience Network SDK (stubs/, see README): a native ad. Ad services are
// not rebuilt here: loading asks no network and hands the listener an empty ad at once.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class l implements a_2 {

    private d adListener;

    public l(Context context, String placementId) {
    }

    public void a(d adListener) {
        this.adListener = adListener;
    }

    /** Loads the ad. */
    public void b() {
        if (adListener != null) {
            adListener.a(this);
        }
    }

    /** The title; none in an empty ad. */
    public String f() {
        return null;
    }

    /** The social context. */
    public String i() {
        return null;
    }

    /** The body. */
    public String g() {
        return null;
    }

    /** The call to action. */
    public String h() {
        return null;
    }

    /** The icon's address. */
    public String d() {
        return null;
    }

    /** Shows an icon in the view; an empty ad has none. */
    public static void a(String icon, ImageView view) {
    }

    /** Registers the views that open the ad when tapped. */
    public void a(View adView, List<View> clickableViews) {
    }
}
