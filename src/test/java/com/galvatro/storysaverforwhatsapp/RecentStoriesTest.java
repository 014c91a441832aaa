/*
 * Robolectric tests of RecentGrideViewActivity over two status images and one status video.
 * Helpers tap grid cells, run toolbar menu actions and confirm the download dialog. The tests
 * check the counts on the two tabs, the copies written to the StorySaver folders, the error report
 * when a copy fails, select-all and close, and that a page whose view is recreated does not list
 * any file twice.
 */
package com.galvatro.storysaverforwhatsapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.galvatro.storysaverforwhatsapp.activity.RecentGrideViewActivity;
import com.galvatro.storysaverforwhatsapp.savedmedia.SavedImagesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecentStoriesTest {

    private File statuses;
    private RecentGrideViewActivity recent;

    @Before
    public void setUp() throws Exception {
        statuses = Storage.mount();
        Storage.write(statuses, "a.jpg", "b.png", "c.mp4");
        recent = Robolectric.setupActivity(RecentGrideViewActivity.class);
        Storage.idle();
    }

    private RecyclerView grid(int id) {
        return (RecyclerView) recent.findViewById(id);
    }

    private Menu menu() {
        return ((Toolbar) recent.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    private void menuAction(int id) {
        menu().performIdentifierAction(id, 0);
        // Idles after each action so that dialogs, toasts and rebinds have taken place before the
        // next check.
        Storage.idle();
    }

    /** Download, then Yes: returns the question that was asked. */
    private String download() {
        menuAction(R.id.action_download);
        // Assumes the download action opened a dialog; it is the most recent one Robolectric has
        // recorded.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String question = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The positive button is the Yes that starts the save.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Storage.idle();
        return question;
    }

    @Test
    public void tabsShowTheStatusImagesAndVideos() {
        assertEquals(2, grid(R.id.imgGridRecyclerView).getAdapter().getItemCount());
        assertEquals(1, grid(R.id.videoGridRecyclerView).getAdapter().getItemCount());
    }

    @Test
    public void selectedImageIsSaved() throws Exception {
        // Picks the cell that shows a.jpg, assuming the grid follows listFiles order: index 0 if
        // a.jpg is listed before b.png, otherwise 1.
        int cell = Storage.listed(statuses).indexOf("a.jpg") < Storage.listed(statuses).indexOf("b.png") ? 0 : 1;
        Storage.tap(grid(R.id.imgGridRecyclerView), cell);
        // Selecting an item switches the menu into its selection mode, which shows Download and
        // hides Rate us.
        assertTrue(menu().findItem(R.id.action_download).isVisible());
        assertFalse(menu().findItem(R.id.action_rate_us).isVisible());

        // The question states the number of selected items and the kind of file.
        assertEquals("Are you sure to save 1 Images ?", download());
        File saved = Storage.folder("StorySaver/Images");
        assertArrayEquals(new String[]{"a.jpg"}, saved.list());
        assertArrayEquals(Files.readAllBytes(new File(statuses, "a.jpg").toPath()),
                Files.readAllBytes(new File(saved, "a.jpg").toPath()));
    }

    @Test
    public void selectedVideoIsSaved() {
        ((ViewPager) recent.findViewById(R.id.viewpager)).setCurrentItem(1);
        Storage.idle();
        Storage.tap(grid(R.id.videoGridRecyclerView), 0);
        download();
        assertArrayEquals(new String[]{"c.mp4"}, Storage.folder("StorySaver/Videos").list());
    }

    @Test
    public void recreatedImagesPageListsEachStatusOnce() {
        FragmentManager fragments = recent.getSupportFragmentManager();
        for (Fragment page : fragments.getFragments()) {
            if (page instanceof SavedImagesFragment) {
                // Detaching and attaching recreates the page's view; the count must still be 2 and
                // not 4, so the page must not add the files to a list it has already filled.
                fragments.beginTransaction().detach(page).commitNow();
                fragments.beginTransaction().attach(page).commitNow();
                RecyclerView images = (RecyclerView) page.getView().findViewById(R.id.imgGridRecyclerView);
                assertEquals(2, images.getAdapter().getItemCount());
            }
        }
    }

    @Test
    public void failedVideoSaveIsNotReportedAsDone() {
        ((ViewPager) recent.findViewById(R.id.viewpager)).setCurrentItem(1);
        Storage.idle();
        Storage.tap(grid(R.id.videoGridRecyclerView), 0);
        // Deletes the source after it has been selected, so the copy fails and the test expects
        // the error toast, not a success message.
        assertTrue(new File(statuses, "c.mp4").delete());
        download();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllMarksEveryItemAndCloseClearsThem() {
        RecyclerView images = grid(R.id.imgGridRecyclerView);
        // The first tap enters selection mode; getChildAt(i) is used as the adapter index, which
        // holds because both cells are on screen.
        Storage.tap(images, 0);
        menuAction(R.id.action_select_all);
        for (int i = 0; i < images.getAdapter().getItemCount(); i++) {
            assertEquals(View.VISIBLE, images.getChildAt(i).findViewById(R.id.selectedMark).getVisibility());
        }
        // Close must clear every mark and also restore the normal menu.
        menuAction(R.id.action_close);
        for (int i = 0; i < images.getAdapter().getItemCount(); i++) {
            assertEquals(View.GONE, images.getChildAt(i).findViewById(R.id.selectedMark).getVisibility());
        }
        assertTrue(menu().findItem(R.id.action_rate_us).isVisible());
        assertFalse(menu().findItem(R.id.action_download).isVisible());
    }
}
