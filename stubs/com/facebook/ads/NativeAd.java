// Stand-in for the Facebook Audience Network SDK (stubs/, see README): a native ad. Ad services are
// not rebuilt here: loading asks no network and hands the listener an empty ad at once.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads the ad. */
    public void loadAd() {
        // Calls onAdLoaded synchronously inside loadAd and never onError, unlike the SDK, which
        // loads over the network and reports later.
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    /** The title; none in an empty ad. */
    public String getAdTitle() {
        return null;
    }

    /** The social context. */
    public String getAdSocialContext() {
        return null;
    }

    /** The body. */
    public String getAdBody() {
        return null;
    }

    /** The call to action. */
    public String getAdCallToAction() {
        return null;
    }

    /** The icon's address. */
    public String getAdIcon() {
        return null;
    }

    /** Shows an icon in the view; an empty ad has none. */
    public static void downloadAndDisplayImage(String icon, ImageView view) {
    }

    /** Registers the views that open the ad when tapped. */
    public void registerViewForInteraction(View adView, List<View> clickableViews) {
    }
}
