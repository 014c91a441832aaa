/*
 * Runs the real launcher activity on Robolectric's emulated device and reports what appears on it.
 * It finds the activity class from the package manager's launch intent instead of naming it,
 * drives it through setup and visible so that the window gets a size, idles the main looper so
 * that posted work finishes, and only then reads the buttons and the strip and draws the decor
 * view into a bitmap.
 */
package com.galvatro.storysaverforwhatsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The app's start, with Robolectric as its host: `mvn -q test -Dtest=StartApp -Dstatuses=DIR`.
 * Mounts the emulated external storage, copies the files of DIR (when given) into the statuses
 * folder, starts the launcher activity, prints what the home screen shows and saves a picture of
 * it as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Must be set before the activity starts; with storage not mounted, the home screen shows
        // an error and an empty strip, as HomeTest checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File statuses = new File(Environment.getExternalStorageDirectory(), "Whatsapp/Media/.Statuses");
        statuses.mkdirs();
        String given = System.getProperty("statuses");
        // files stays null when the property is unset, and listFiles also returns null when the
        // path is not a directory; the loop condition covers both cases.
        File[] files = given == null ? null : new File(given).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            Files.copy(files[i].toPath(), new File(statuses, files[i].getName()).toPath());
        }
        Context app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry, so the test follows whichever activity the
        // app launches.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> home =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window so that the decor view is measured; without it the width
        // and height below would be 0 and createBitmap would throw.
        Activity activity = Robolectric.buildActivity(home, launch).setup().visible().get();

        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + home.getName());
        for (int id : new int[]{R.id.btn_Recent_Stories, R.id.btn_Saved_Stories, R.id.btn_how_to_use}) {
            System.out.println("Button: " + ((Button) activity.findViewById(id)).getText());
        }
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.imgRecyclerView);
        System.out.println("Statuses in the strip: " + strip.getAdapter().getItemCount());

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and try-with-resources closes the stream
        // even if compress fails.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so Android ignores the quality argument of 100 for this format.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/home.png");
    }
}
