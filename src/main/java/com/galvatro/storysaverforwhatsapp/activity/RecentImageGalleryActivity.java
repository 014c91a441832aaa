/*
 * Shows image statuses in a full-screen slider. onCreate hides the navigation bar, reads the start
 * position from the intent, lists matching image files from the status folder, adds one slide per
 * image and jumps to the requested slide, or shows the empty text when none match. The download
 * button stores the current slide's file name in the static selectedFileNames list, and copyFiles
 * copies every listed name from the status folder to the saved-images folder. Taps use the same
 * "clickCount" preference counter as MainActivity, so both screens advance one shared interstitial
 * schedule.
 */
package com.galvatro.storysaverforwhatsapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.galvatro.storysaverforwhatsapp.R;
import com.galvatro.storysaverforwhatsapp.extras.PreferenceUtils;
import com.galvatro.storysaverforwhatsapp.model.MediaItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class RecentImageGalleryActivity extends AppCompatActivity
        implements ViewPagerEx.OnPageChangeListener, BaseSliderView.OnSliderClickListener {

    /**
     * Static, so it is shared by all instances. Each download clears it first, so it holds a
     * single name when copyFiles runs.
     */
    static ArrayList<String> selectedFileNames = new ArrayList<>();
    Button downloadButton;
    SliderLayout slider;
    TextView emptyText;
    File whatsappStatusDir = new File(
            Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    /**
     * Destination for downloads; it matches the Images folder MainActivity creates.
     */
    File savedDir = new File(Environment.getExternalStorageDirectory() + "/StorySaver/Images/");
    File statusDir;
    ArrayList<MediaItem> statusImages;
    InterstitialAd interstitialAd;
    /**
     * Stays 0 when the intent carries no extras.
     */
    int filePosition;
    String fileName;
    File[] statusFiles;
    /**
     * Holds the image being turned into a slide during onCreate's loop.
     */
    private MediaItem currentImage;

    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Ad_Mob_NativeBanner));
        loadAdRequest();
        interstitialAd.setAdListener(new RecentImageAdClosedListener());
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {
    }

    class RecentImageAdClosedListener extends AdListener {

        @Override
        public void onAdClosed() {
            loadAdRequest();
        }
    }

    class DownloadClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // Advances the same persisted counter as MainActivity, so taps on either screen count
            // toward the next ad.
            if (shouldShowInterstitial(RecentImageGalleryActivity.this)) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
            selectedFileNames.clear();
            // The slider's index matches statusImages because slides were added in list order. The
            // name is the text after the last '/', so ".../.Statuses/a.jpg" gives "a.jpg".
            selectedFileNames.add(statusImages.get(slider.getCurrentPosition()).getPath()
                    .substring(statusImages.get(slider.getCurrentPosition()).getPath().lastIndexOf("/") + 1));

            try {
                // Both arguments are directories, so copyFiles takes its directory branch and
                // copies each selected name. An existing file with the same name in savedDir is
                // overwritten, because FileOutputStream truncates it.
                copyFiles(whatsappStatusDir, savedDir);
                Toast.makeText(getApplicationContext(), "Sucessfully downloaded",
                        Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(), "Smthing went wrong",
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * In the directory branch it creates the target folder if needed and recurses once per name in
     * selectedFileNames. In the file branch it streams bytes in 1024-byte chunks until read
     * returns -1. A missing source file raises FileNotFoundException, which the download listener
     * catches as an IOException.
     */
    public void copyFiles(File sourceLocation, File targetLocation)
            throws IOException {
        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdirs();
            }
            for (int i = 0; i < selectedFileNames.size(); i++) {
                copyFiles(new File(sourceLocation, selectedFileNames.get(i)),
                        new File(targetLocation, selectedFileNames.get(i)));
            }
        } else {
            // try-with-resources closes both streams even when a read or write throws.
            try (InputStream in = new FileInputStream(sourceLocation);
                 OutputStream out = new FileOutputStream(targetLocation)) {
                // Copy the bits from instream to outstream
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }

    /**
     * Same rule as MainActivity: at 15 or more it resets the counter to 0 and returns true,
     * otherwise it stores count + 1 and returns false.
     */
    public boolean shouldShowInterstitial(Context ctx) {
        boolean flag = false;
        int clickCount = PreferenceUtils.getInt(ctx, "clickCount");

        if (clickCount >= 15) {
            PreferenceUtils.setInt(ctx, "clickCount", 0);
            flag = true;
        } else {
            clickCount++;
            PreferenceUtils.setInt(ctx, "clickCount", clickCount);
        }
        return flag;
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    /**
     * Shows the ad only if one is loaded, then always finishes without calling
     * super.onBackPressed.
     */
    @Override
    public void onBackPressed() {

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_activity_image_gallery);
        View decorView = getWindow().getDecorView();
        // Hides the navigation bar. Sticky immersive mode lets a swipe show it briefly before it
        // hides again.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fileName = (String) bundle.get("fileName");
            // Both extras are read only when the intent has a bundle. fileName is stored but not
            // used elsewhere in this class.
            filePosition = (Integer) bundle.get("filePosition");
        }
        downloadButton = (Button) findViewById(R.id.action_downloads);
        downloadButton
                .setOnClickListener(new DownloadClickListener());
        slider = (SliderLayout) findViewById(R.id.slider);
        emptyText = (TextView) findViewById(R.id.emptyText);
        statusDir = new File(this.whatsappStatusDir + File.separator);
        statusImages = new ArrayList<>();
        if (this.statusDir.isDirectory()) {
            this.statusFiles = this.statusDir.listFiles();
            if (this.statusFiles == null) {
                this.statusFiles = new File[0];
            }
            for (int i = 0; i < this.statusFiles.length; i++) {
                String filePath = this.statusFiles[i].getAbsolutePath();
                String name = this.statusFiles[i].getName();
                // Uses the same case-sensitive extension filter as MainActivity, checked in a
                // different order.
                if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".gif")
                        || name.endsWith(".jpeg")) {
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.setName(name);
                    mediaItem.setPath(filePath);
                    this.statusImages.add(mediaItem);
                }
            }
        }
        if (this.statusImages.size() != 0) {
            for (int j = 0; j < this.statusImages.size(); j++) {
                TextSliderView textSliderView = new TextSliderView(this);
                this.currentImage = this.statusImages.get(j);
                textSliderView
                        .description(this.currentImage.getName())
                        .image(new File(this.currentImage.getPath()))
                        .setScaleType(BaseSliderView.ScaleType.CenterInside).setOnSliderClickListener(this);
                // Each slide carries its file name in its bundle under "extra".
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("extra", this.currentImage.getName());
                this.slider.addSlider(textSliderView);
            }
            this.slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            // Sets 4000 ms between slides during auto-cycling.
            this.slider.setDuration(4000L);
            this.slider.addOnPageChangeListener(this);
            // The position indexes statusImages, which follows listFiles order.
            this.slider.setCurrentPosition(this.filePosition);
        } else {
            this.slider.setVisibility(View.GONE);
            this.emptyText.setVisibility(View.VISIBLE);
        }
        loadInterstitial();
    }

    @Override
    protected void onStop() {
        // Stops auto-cycling while the screen is not visible.
        this.slider.stopAutoCycle();
        super.onStop();
    }
}
