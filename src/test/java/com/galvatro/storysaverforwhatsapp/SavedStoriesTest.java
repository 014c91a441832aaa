/*
 * Robolectric tests of SavedGrideViewActivity. Files are written into the StorySaver folders
 * before the activity starts, and the tests read each tab's grid count from the fragments the
 * pager has created.
 */
package com.galvatro.storysaverforwhatsapp;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.galvatro.storysaverforwhatsapp.activity.SavedGrideViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SavedStoriesTest {

    @Before
    public void setUp() {
        Storage.mount();
    }

    /** How many files each tab's grid shows: images, then videos. */
    private static int[] tabCounts() {
        SavedGrideViewActivity saved = Robolectric.setupActivity(SavedGrideViewActivity.class);
        Storage.idle();
        // -1 stays in a slot when no page with that tab position was found, which makes the
        // assertions fail.
        int[] counts = {-1, -1};
        for (Fragment page : saved.getSupportFragmentManager().getFragments()) {
            // Uses each page's own "tab_position" argument as the index, because the fragment
            // manager does not list pages in tab order.
            counts[page.getArguments().getInt("tab_position")] =
                    ((RecyclerView) page.getView()).getAdapter().getItemCount();
        }
        return counts;
    }

    @Test
    public void tabsShowTheSavedImagesAndVideos() throws Exception {
        Storage.write(Storage.folder("StorySaver/Images"), "x.jpg", "y.png");
        Storage.write(Storage.folder("StorySaver/Videos"), "z.mp4");
        int[] counts = tabCounts();
        assertEquals(2, counts[0]);
        assertEquals(1, counts[1]);
    }

    @Test
    public void emptyFoldersShowEmptyGrids() {
        // The folders exist but are empty, so listFiles returns empty arrays and both grids have 0
        // items.
        Storage.folder("StorySaver/Images");
        Storage.folder("StorySaver/Videos");
        int[] counts = tabCounts();
        assertEquals(0, counts[0]);
        assertEquals(0, counts[1]);
    }
}
