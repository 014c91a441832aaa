/*
 * Supplies a ViewPager with two fragment pages and their tab titles. Position 0 maps to the images
 * page and any other position to the videos page, and getCount fixes the count at 2, so only 0 and
 * 1 are ever requested.
 */
package com.galvatro.storysaverforwhatsapp.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galvatro.storysaverforwhatsapp.R;
import com.galvatro.storysaverforwhatsapp.savedmedia.SavedImagesFragment;
import com.galvatro.storysaverforwhatsapp.savedmedia.SavedVideosFragment;

/**
 * The two tabs of Recent Stories: the status images, then the status videos.
 */
public class RecentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used only to look up the tab titles.
     */
    private final Context context;

    public RecentPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // The page's position is passed into the fragment so it knows which tab it belongs to.
            return SavedImagesFragment.newInstance(position);
        }
        return SavedVideosFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // SavedPagerAdapter inherits this count and the titles, so both pagers always have the
        // same two tabs.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.tab_images : R.string.tab_videos);
    }
}
