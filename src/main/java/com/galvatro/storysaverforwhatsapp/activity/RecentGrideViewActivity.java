/*
 * Shows recent statuses as tabbed pages. onCreate attaches RecentPagerAdapter to a ViewPager,
 * links the TabLayout to it and creates an interstitial that reloads itself after each close.
 * Pressing back shows that ad if one is loaded and then finishes the activity.
 */
package com.galvatro.storysaverforwhatsapp.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.galvatro.storysaverforwhatsapp.R;
import com.galvatro.storysaverforwhatsapp.adapter.RecentPagerAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class RecentGrideViewActivity extends AppCompatActivity {

    /**
     * Static and public, so other classes can reach it; every onCreate replaces it with a new
     * instance.
     */
    public static InterstitialAd interstitialAd;

    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")
                .build();

        interstitialAd.loadAd(adRequest);

    }

    /**
     * May show the ad when one is loaded, then always finishes. super.onBackPressed is not
     * called.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        finish();
    }

    class RecentAdClosedListener extends AdListener {

        @Override
        public void onAdClosed() {
            loadAdRequest();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_image_gride_view);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new RecentPagerAdapter(getSupportFragmentManager(), this));
        // Keeps two pages on each side of the current one, so switching between tabs does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSmoothScrollingEnabled(true);


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        loadAdRequest();
        // From here on, every close triggers loadAdRequest, so a fresh ad is requested for the
        // next back press.
        interstitialAd.setAdListener(new RecentAdClosedListener());
    }
}
