/*
 * Runs the home screen. onCreate sets the layout, starts a native ad load, lists image files from
 * the status folder into a horizontal list, points three buttons at this activity's onClick,
 * creates the save folders and prepares an interstitial. Each button tap goes through
 * shouldShowInterstitial, which keeps a tap counter in shared preferences under "clickCount" and
 * decides when the interstitial may show before navigation continues. A second interstitial from
 * the other ad library is rebuilt on every onResume and offered whenever a menu item is chosen.
 * interstitialAd is only assigned in loadInterstitial, which onCreate calls last, so onClick
 * relies on onCreate having completed.
 */
package com.galvatro.storysaverforwhatsapp.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvatro.storysaverforwhatsapp.R;
import com.galvatro.storysaverforwhatsapp.adapter.StatusAdapter;
import com.galvatro.storysaverforwhatsapp.extras.PreferenceUtils;
import com.galvatro.storysaverforwhatsapp.model.MediaItem;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
        implements View.OnClickListener {

    boolean initialized = false;
    InterstitialAd interstitialAd;
    Button recentStoriesButton;
    Button savedStoriesButton;
    Button howToUseButton;
    File statusDir;
    /**
     * Holds the last listing made by loadStatusImages; it becomes an empty array when the folder
     * listing fails.
     */
    File[] statusFiles;
    /**
     * Folder that loadStatusImages scans; RecentImageGalleryActivity builds the same path for its
     * slider and copy source.
     */
    File whatsappStatusDir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    TextView recyclerEmptyText;
    String tag;
    // Native ads
    private NativeAd nativeAd;
    private LinearLayout nativeAdView;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    private ViewGroup nativeAdContainer;

    //Native ads
    private void loadNativeAd() {
        // Loading is asynchronous, and views are inflated and filled only in onAdLoaded. The
        // onError callback is empty, so a failed load leaves the ad container untouched.
        nativeAd = new NativeAd(this, getString(R.string.native_fb));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);

                // attachToRoot is false, so the ad_unit root is returned and can be searched for
                // its child views before addView attaches it explicitly.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);
                // Setting the Text.
                ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                nativeAdMedia.setNativeAd(nativeAd);

                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole container is registered as the ad's view, but only the title and
                // call-to-action button are passed in the clickable list.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    /**
     * Lists the status folder one level deep and keeps names ending in .jpg, .jpeg, .png or .gif.
     * The check is case-sensitive, so "a.JPG" is skipped. Each match becomes a MediaItem with its
     * name and absolute path, in listFiles order. When storage is not mounted a toast is shown and
     * statusDir keeps its old value, which is null on the first call, so the list stays empty.
     */
    private void loadStatusImages() {
        /*Access Directory of whatsapp statuses*/
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            statusDir = new File(whatsappStatusDir + File.separator);
        } else {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_SHORT)
                    .show();
        }
        ArrayList<MediaItem> statusImages = new ArrayList<>();
        if (statusDir != null && statusDir.isDirectory()) {
            statusFiles = statusDir.listFiles();
            // listFiles returns null on an I/O error; the empty array lets the loop below run zero
            // times.
            if (statusFiles == null) {
                statusFiles = new File[0];
            }
            for (int i = 0; i < statusFiles.length; i++) {
                String filePath = statusFiles[i].getAbsolutePath();
                String fileName = statusFiles[i].getName();
                if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png") || fileName.endsWith(".gif")) {
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.setName(fileName);
                    mediaItem.setPath(filePath);
                    statusImages.add(mediaItem);
                }
            }
        }

        RecyclerView horizontal_recycler_view = (RecyclerView) findViewById(R.id.imgRecyclerView);

        //This snippet sets the orientation of the recylcer view to be horizontal instead of the default vertical.
        RecyclerView.LayoutManager mLayoutManager = new
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        horizontal_recycler_view.setLayoutManager(mLayoutManager);

        // The adapter is set even when statusImages is empty, so the view always has an adapter.
        StatusAdapter horizontalAdapter = new StatusAdapter(this, statusImages);
        horizontal_recycler_view.setAdapter(horizontalAdapter);

    }

    /**
     * Builds a new AdRequest on every call and starts an asynchronous load on the existing
     * interstitialAd, so that object must already have been created by loadInterstitial.
     */
    private void loadInterstitialRequest() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")
                .build();

        interstitialAd.loadAd(adRequest);
    }

    /**
     * Every time the ad closes, a fresh request is issued on the same interstitialAd.
     */
    class MainAdClosedListener extends com.google.android.gms.ads.AdListener {

        @Override
        public void onAdClosed() {
            loadInterstitialRequest();
        }
    }

    /**
     * A new ad object is created on every call, so each onResume replaces the previous one and
     * starts a fresh load. Every listener callback is empty, so load failures produce no feedback.
     */
    private void loadFbInterstitial() {
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
        fbInterstitialAd.loadAd();
    }

    /**
     * Does nothing when no instance exists yet or when no ad is loaded.
     */
    private void showFbInterstitial() {
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        }
    }

    /**
     * Called at the end of onCreate. Afterwards MainAdClosedListener reloads the same object after
     * each close.
     */
    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        loadInterstitialRequest();
        interstitialAd.setAdListener(new MainAdClosedListener());
    }

    /**
     * Tries the video app's URI scheme first. If no activity handles it, startActivity throws
     * ActivityNotFoundException and the same id opens as a web link.
     */
    public void openYoutubeVideo(String vidId) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + vidId));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + vidId));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }

    //ShowInterstitial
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

    /**
     * emailIntent has no action and serves only as the chooser's base. The real entries come from
     * querying every activity that accepts ACTION_SEND with text/plain. Each match gets one
     * explicit, labelled intent carrying the same subject and a link built from this package name,
     * and these are passed to the chooser as EXTRA_INITIAL_INTENTS.
     */
    public void shareApp() {
        Resources resources = this.getResources();
        Intent emailIntent = new Intent();
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Story Saver For Whatsapp");
        String shareText = "\n" + resources.getString(R.string.share_subject) + "\n\n";
        shareText = shareText + "https://play.google.com/store/apps/details?id=" + this.getPackageName() + " \n\n";
        emailIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        Intent openInChooser = Intent.createChooser(emailIntent, resources.getString(R.string.share_chooser_text));
        PackageManager pm = this.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<>();
        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            Intent intent = new Intent();
            // An explicit component makes each chooser entry open exactly the matched activity.
            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Story Saver For Whatsapp");
            String entryShareText = "\n" + resources.getString(R.string.share_subject) + "\n\n";
            entryShareText = entryShareText + "https://play.google.com/store/apps/details?id=" + this.getPackageName() + "\n\n";
            intent.putExtra(Intent.EXTRA_TEXT, entryShareText);
            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
        }

        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        this.startActivity(openInChooser);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Every button tap, including the how-to-use button, advances the shared counter. The ad is
     * shown only when the counter wraps and an ad is loaded. Navigation then happens in every
     * case.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (shouldShowInterstitial(this)) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
        if (id == R.id.btn_Recent_Stories) {
            Intent i = new Intent(this, RecentGrideViewActivity.class);
            startActivity(i);
        } else if (id == R.id.btn_Saved_Stories) {
            Intent i = new Intent(this, SavedGrideViewActivity.class);
            startActivity(i);
        } else if (id == R.id.btn_how_to_use) {
            openYoutubeVideo("Ar9HlphU4TI");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because the ad callback and loadStatusImages both look up
        // views in activity_main.
        loadNativeAd();
        tag = "MainActivity";
        loadStatusImages();
        recyclerEmptyText = (TextView) findViewById(R.id.txtRecyclerView);
        recentStoriesButton = (Button) findViewById(R.id.btn_Recent_Stories);
        savedStoriesButton = (Button) findViewById(R.id.btn_Saved_Stories);
        howToUseButton = (Button) findViewById(R.id.btn_how_to_use);

        recentStoriesButton.setOnClickListener(this);
        savedStoriesButton.setOnClickListener(this);
        howToUseButton.setOnClickListener(this);

        // mkdirs returns false when the folder already exists and the result is ignored.
        // RecentImageGalleryActivity copies images into the Images folder.
        File imagesDir = new File(Environment.getExternalStorageDirectory() + "/StorySaver/Images");
        imagesDir.mkdirs();
        File videosDir = new File(Environment.getExternalStorageDirectory() + "/StorySaver/Videos");
        videosDir.mkdirs();
        loadInterstitial();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs before the item id is checked, so any menu choice, including ones passed to the
        // superclass, may show the ad loaded in onResume.
        showFbInterstitial();
        int id = item.getItemId();

        if (id == R.id.action_rate_us) {
            final String appPackageName = getApplicationContext().getPackageName();
            try {
                // Tries the store app's market scheme first and falls back to the web page on
                // ActivityNotFoundException. This branch then falls through to the superclass call
                // instead of returning true.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (id == R.id.action_share_this_app) {
            shareApp();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds and reloads the second interstitial each time the screen returns to the
        // foreground.
        loadFbInterstitial();
    }
}
