/*
 * Robolectric tests of RecentImageGalleryActivity. Each test mounts the emulated storage, writes
 * status files, starts the gallery with a position extra and checks either what download saves to
 * StorySaver/Images or which view shows when there are no files.
 */
package com.galvatro.storysaverforwhatsapp;

import android.content.Intent;
import android.view.View;

import com.galvatro.storysaverforwhatsapp.activity.RecentImageGalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private File statuses;

    @Before
    public void setUp() {
        statuses = Storage.mount();
    }

    private RecentImageGalleryActivity start(int position) {
        // The name extra is left empty, so these tests expect the gallery to pick its slide from
        // filePosition alone.
        Intent intent = new Intent().putExtra("filePosition", position).putExtra("fileName", "");
        RecentImageGalleryActivity gallery =
                Robolectric.buildActivity(RecentImageGalleryActivity.class, intent).setup().get();
        // Runs the tasks posted to the main looper so that loading finishes before the assertions.
        Storage.idle();
        return gallery;
    }

    @Test
    public void downloadCopiesTheShownImage() throws Exception {
        Storage.write(statuses, "a.jpg", "b.png");
        // Takes whichever file listFiles returns second, because the gallery lists the folder in
        // that same order.
        String shown = Storage.listed(statuses).get(1);
        RecentImageGalleryActivity gallery = start(1);
        gallery.findViewById(R.id.action_downloads).performClick();
        File saved = Storage.folder("StorySaver/Images");
        // Exactly one file is saved, carrying the shown file's name, and the next check compares
        // its bytes with the source.
        assertArrayEquals(new String[]{shown}, saved.list());
        assertArrayEquals(Files.readAllBytes(new File(statuses, shown).toPath()),
                Files.readAllBytes(new File(saved, shown).toPath()));
    }

    @Test
    public void noStatusImagesShowsTheEmptyText() {
        RecentImageGalleryActivity gallery = start(0);
        // With an empty statuses folder, the slider is hidden and the empty text is shown.
        assertEquals(View.GONE, gallery.findViewById(R.id.slider).getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.emptyText).getVisibility());
    }
}
