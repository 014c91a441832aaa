/*
 * Robolectric tests of MainActivity. They check which status files reach the home strip, what a
 * tap on the strip starts, the behavior when storage is not mounted, the intents started by the
 * help, rate and share actions, and the interstitial counter kept in PreferenceUtils. Each test
 * starts from a freshly mounted statuses folder.
 */
package com.galvatro.storysaverforwhatsapp;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.galvatro.storysaverforwhatsapp.activity.MainActivity;
import com.galvatro.storysaverforwhatsapp.activity.RecentImageGalleryActivity;
import com.galvatro.storysaverforwhatsapp.extras.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private File statuses;

    @Before
    public void setUp() {
        statuses = Storage.mount();
    }

    private MainActivity start() {
        // setupActivity runs create, start and resume, and idle() then lets any posted listing
        // work finish.
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        Storage.idle();
        return home;
    }

    private static RecyclerView strip(MainActivity home) {
        return (RecyclerView) home.findViewById(R.id.imgRecyclerView);
    }

    @Test
    public void listsOnlyStatusImagesAndMakesTheSaveFolders() throws Exception {
        // Of these four names, only a.jpg and b.png should be listed: c.mp4 is a video, and d.JPG
        // fails the case-sensitive suffix check.
        Storage.write(statuses, "a.jpg", "b.png", "c.mp4", "d.JPG");
        MainActivity home = start();
        RecyclerView strip = strip(home);
        assertEquals(2, strip.getAdapter().getItemCount());
        List<String> opened = new ArrayList<>();
        // Taps both cells and compares the opened names as a set, because the order of listFiles
        // is not fixed.
        for (int i = 0; i < 2; i++) {
            Storage.tap(strip, i);
            opened.add(shadowOf(home).getNextStartedActivity().getStringExtra("fileName"));
        }
        assertEquals(new HashSet<>(Arrays.asList("a.jpg", "b.png")), new HashSet<>(opened));
        File root = Environment.getExternalStorageDirectory();
        // Storage.mount creates only the statuses folder, so these folders must have been created
        // by the home screen on start.
        assertTrue(new File(root, "StorySaver/Images").isDirectory());
        assertTrue(new File(root, "StorySaver/Videos").isDirectory());
    }

    @Test
    public void tappingAStatusOpensTheGalleryAtIt() throws Exception {
        Storage.write(statuses, "a.jpg", "b.png");
        MainActivity home = start();
        Storage.tap(strip(home), 1);
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(RecentImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The cell's position is passed through unchanged, and the name must be that of the second
        // listed file, matching the gallery's slide order.
        assertEquals(1, gallery.getIntExtra("filePosition", -1));
        assertEquals(Storage.listed(statuses).get(1), gallery.getStringExtra("fileName"));
    }

    @Test
    public void storageNotMountedShowsAnErrorAndAnEmptyStrip() throws Exception {
        Storage.write(statuses, "a.jpg");
        // Set after mount but before start, so the activity sees removed storage even though a.jpg
        // exists.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        MainActivity home = start();
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, strip(home).getAdapter().getItemCount());
    }

    @Test
    public void howToUseRateUsAndShareStartTheirLinks() {
        MainActivity home = start();
        home.findViewById(R.id.btn_how_to_use).performClick();
        // The help button starts a view intent for a YouTube video.
        assertEquals("vnd.youtube:Ar9HlphU4TI", shadowOf(home).getNextStartedActivity().getDataString());

        // The menu lives on the support action bar's Toolbar, which is found by its appcompat id.
        Menu menu = ((Toolbar) home.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        menu.performIdentifierAction(R.id.action_rate_us, 0);
        assertEquals("market://details?id=" + home.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());

        menu.performIdentifierAction(R.id.action_share_this_app, 0);
        // Sharing wraps a send intent in a chooser; the wrapped intent's text must contain both
        // the subject string and the store page for this package.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(home.getString(R.string.share_subject)));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=" + home.getPackageName()));
    }

    @Test
    public void everySixteenthCountedTapShowsAnInterstitial() {
        MainActivity home = start();
        // Each call counts one tap: calls 1 to 15 return false and the 16th returns true and
        // resets the stored counter to 0. The count can start at 0 because Robolectric gives each
        // test fresh preferences.
        for (int i = 0; i < 15; i++) {
            assertFalse(home.shouldShowInterstitial(home));
        }
        assertTrue(home.shouldShowInterstitial(home));
        assertEquals(0, PreferenceUtils.getInt(home, "clickCount"));
    }
}
