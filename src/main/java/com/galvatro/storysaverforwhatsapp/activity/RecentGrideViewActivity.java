package com.galvatro.storysaverforwhatsapp.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.galvatro.storysaverforwhatsapp.R;
import com.galvatro.storysaverforwhatsapp.adapter.RecentPagerAdapter;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;

/**
 * Tabbed pager of recent statuses. interstitialAd is static, so each new instance replaces the one
 * set by earlier instances.
 */
public class RecentGrideViewActivity extends AppCompatActivity {

    public static g interstitialAd;

    private void loadAdRequest() {
        c_2 adRequest = new c_2.a()
                .b("B3EEABB8EE11C2BE770B684D95219ECB")
                .b("")
                .a();

        interstitialAd.a(adRequest);

    }

    /**
     * May show the ad when a() returns true, then always finishes. super.onBackPressed is not
     * called.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.a()) {
            interstitialAd.b();
        }

        finish();
    }

    class RecentAdClosedListener extends a_2 {

        @Override
        public void a() {
            loadAdRequest();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_image_gride_view);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new RecentPagerAdapter(getSupportFragmentManager(), this));
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSmoothScrollingEnabled(true);


        interstitialAd = new g(this);
        interstitialAd.a(getString(R.string.interstitial_full_screen));
        loadAdRequest();
        interstitialAd.a(new RecentAdClosedListener());
    }
}
