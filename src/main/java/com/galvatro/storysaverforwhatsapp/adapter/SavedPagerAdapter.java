/*
 * Reuses RecentPagerAdapter's two-page count and its Images and Videos titles, but builds every
 * page as a SavedFilesFragment, which chooses its folder from the position it is given.
 */
package com.galvatro.storysaverforwhatsapp.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galvatro.storysaverforwhatsapp.savedmedia.SavedFilesFragment;

/**
 * The two tabs of Saved Stories, Images and Videos, over the files in the StorySaver folders.
 */
public class SavedPagerAdapter extends RecentPagerAdapter {

    public SavedPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager, context);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 becomes the images folder page and 1 the videos folder page inside the
        // fragment.
        return SavedFilesFragment.newInstance(position);
    }
}
