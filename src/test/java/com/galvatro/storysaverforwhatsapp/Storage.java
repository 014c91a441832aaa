/*
 * Shared helpers for the Robolectric tests: they mount the emulated external storage and create
 * the folders the app reads, write small files, report the folder order the app sees, run posted
 * main-thread work and tap grid cells. Tests call mount in setup before they start any activity.
 */
package com.galvatro.storysaverforwhatsapp;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The tests' external storage: the statuses folder and the StorySaver folders. */
final class Storage {

    static File mount() {
        // Marks storage as mounted before the statuses folder is created, so that the app under
        // test finds it readable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return folder("Whatsapp/Media/.Statuses");
    }

    static File folder(String path) {
        File folder = new File(Environment.getExternalStorageDirectory(), path);
        // mkdirs does nothing when the folder already exists, so calling folder again is harmless
        // and returns the same path.
        folder.mkdirs();
        return folder;
    }

    /** Writes each file with its own name as its bytes. */
    static void write(File folder, String... names) throws IOException {
        for (String name : names) {
            // Each file holds a different content, its own name, so byte comparisons show which
            // source a copy came from.
            Files.write(new File(folder, name).toPath(), name.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The names of a folder's files, in the order that the app lists them. */
    static List<String> listed(File folder) {
        List<String> names = new ArrayList<>();
        // Uses listFiles order because the app lists folders the same way; a missing folder
        // returns null here and throws.
        for (File file : folder.listFiles()) {
            names.add(file.getName());
        }
        return names;
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getChildAt counts attached child views, which equals the adapter position only while every
     * cell is on screen and the grid is not scrolled.
     */
    static void tap(ViewGroup grid, int position) {
        View cell = grid.getChildAt(position);
        cell.performClick();
        idle();
    }
}
