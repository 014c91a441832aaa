/*
 * Lists the .mp4 files in the statuses folder on external storage in a three-column grid and
 * copies the selected ones into the StorySaver/Videos folder. Its flow matches the images tab:
 * onCreateView loads the list, builds the adapter and sets this fragment as its selection
 * listener, and onItemSelected switches the menu into selection mode. A download click runs
 * confirmDownload, whose Yes button calls copyFiles. The selected names are written into the
 * static list owned by SavedImagesFragment, so both tabs share that list and the clickCount
 * preference that decides when an interstitial shows.
 */
package com.galvatro.storysaverforwhatsapp.savedmedia;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.galvatro.storysaverforwhatsapp.R;
import com.galvatro.storysaverforwhatsapp.activity.RecentGrideViewActivity;
import com.galvatro.storysaverforwhatsapp.adapter.VideoAdapter;
import com.galvatro.storysaverforwhatsapp.extras.PreferenceUtils;
import com.galvatro.storysaverforwhatsapp.model.MediaItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SavedVideosFragment extends Fragment implements VideoAdapter.VideoSelectionListener {

    RecyclerView recyclerView;
    VideoAdapter adapter;
    AlertDialog confirmDialog;
    /**
     * Target folder of the copies, created by copyFiles when it does not exist.
     */
    File savedVideosDir = new File(Environment.getExternalStorageDirectory() + "/StorySaver/Videos/");
    /**
     * Source folder that loadVideoFiles lists and copyFiles reads from.
     */
    File statusesDir = new File(Environment.getExternalStorageDirectory()+"/Whatsapp/Media/.Statuses/");
    File[] videoFiles;
    File mediaFolder;
    /**
     * Read by onCreateOptionsMenu so a rebuilt menu keeps the selection-mode groups.
     */
    boolean selectionMode;

    Menu menu;
    /**
     * Replaced by a new list on each loadVideoFiles call; the adapter gets it in setupGrid, which
     * runs right after the load.
     */
    ArrayList<MediaItem> mediaItems;
    View rootView;

    /**
     * The tab position is kept in the argument bundle so it survives recreation of the fragment.
     */
    public static SavedVideosFragment newInstance(int position) {
        SavedVideosFragment fragment = new SavedVideosFragment();
        Bundle args = new Bundle();
        args.putInt("tab_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    InterstitialAd interstitialAd;

    private void setupInterstitial() {
        interstitialAd = new InterstitialAd(getActivity());
        // The unit id is set before loadInterstitial, which loads into this object right away.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        loadInterstitial();
        interstitialAd.setAdListener(new VideoAdReloadListener());
    }

    // Loads a new interstitial once the current one is done with
    class VideoAdReloadListener extends AdListener {
        @Override
        public void onAdClosed() {
            loadInterstitial();
        }
    }

    private void setupGrid() {
        // Loading comes first, so the adapter is built with the list just created.
        loadVideoFiles();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.videoGridRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        recyclerView.setHasFixedSize(true);
        adapter = new VideoAdapter(getActivity(), mediaItems);
        recyclerView.setAdapter(adapter);
        adapter.setSelectionListener(this);

    }

    /**
     * Needs interstitialAd from setupInterstitial; the reload listener calls it again each time an
     * ad closes.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    private void setupBannerAd() {
        MobileAds.initialize(getActivity(), getString(R.string.Ad_Mob_NativeBanner));
        // The banner view is held only in a local variable, not in a field.
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }
    /**
     * Called with storage unmounted and no earlier folder, it shows the toast and leaves an empty
     * list.
     */
    public void loadVideoFiles()
    {

        String state;
        state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            mediaFolder = new File(statusesDir +
                    File.separator);
        } else {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!",
                    Toast.LENGTH_SHORT).show();
        }

        mediaItems = new ArrayList<>();


        if (mediaFolder != null && mediaFolder.isDirectory()) {

            // listFiles gives null when the folder cannot be read, which leaves the list empty.
            videoFiles = mediaFolder.listFiles();
            if (videoFiles != null) {
                for (int i = 0; i < videoFiles.length; i++) {
                    String filePath = videoFiles[i].getAbsolutePath();

                    // contains matches ".mp4" anywhere in the absolute path, so "clip.mp4.tmp" is
                    // listed too. Only the path is stored; the name stays unset, and
                    // confirmDownload derives it from the path.
                    if (filePath.contains(".mp4")) {
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.setPath(filePath);
                        mediaItem.setSelected(false);
                        mediaItems.add(mediaItem);
                    }
                }
            }
        }

    }

    @Override
    public void onItemSelected(int position) {
        // Each selection advances the shared click counter before selection mode starts.
        if (shouldShowAd(getActivity())) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
        selectionMode = true;
        menu.setGroupVisible(R.id.menuGroup1, true);
        menu.setGroupVisible(R.id.menuGroup2,false);
    }

    /**
     * With the two folders it copies, for each name in SavedImagesFragment.selectedFileNames, the
     * matching file from source to target, replacing an existing file of that name. With ["v.mp4"]
     * it copies statusesDir/v.mp4 to savedVideosDir/v.mp4. An IOException stops the loop and skips
     * the ad below.
     */
    public void copyFiles(File sourceLocation, File targetLocation) throws IOException {
        if (!sourceLocation.isDirectory()) {
            // try-with-resources closes both streams even if a read or write throws.
            try (InputStream in = new FileInputStream(sourceLocation);
                 OutputStream out = new FileOutputStream(targetLocation)) {
                byte[] buf = new byte[1024];
                int len;
                // The loop stops when read returns -1 at end of file; each chunk writes only its
                // len bytes.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        } else {
            if (!targetLocation.exists()) {
                targetLocation.mkdirs();
            }
            for (int i=0; i<SavedImagesFragment.selectedFileNames.size(); i++) {
                copyFiles(new File(sourceLocation, SavedImagesFragment.selectedFileNames.get(i)),
                        new File(targetLocation, SavedImagesFragment.selectedFileNames.get(i)));
            }
            // Reached only in the directory branch after the loop finishes, so
            // RecentGrideViewActivity's static ad is offered once per folder copy, not once per
            // file.
            if (RecentGrideViewActivity.interstitialAd.isLoaded()) {
                // Show the interstitial ad if it is loaded.
                RecentGrideViewActivity.interstitialAd.show();
            }
        }
    }

    // Counts clicks and reports true every 15th time, resetting the counter
    public boolean shouldShowAd(Context context) {

        boolean isShow;
        // The clickCount key is the same one SavedImagesFragment uses. Starting from 0, fifteen
        // calls store 1 through 15 and return false; the sixteenth finds 15, stores 0 and returns
        // true.
        int count = PreferenceUtils.getInt(context, "clickCount");
        if (count >= 15) {
            PreferenceUtils.setInt(context, "clickCount", 0);
            isShow = true;

        } else {
            count++;
            PreferenceUtils.setInt(context, "clickCount", count);
            isShow = false;

        }
        return isShow;

    }

    // share app

    public void shareApp() {
        // Builds a chooser for a plain-text message with the store link for this package, then
        // adds each ACTION_SEND handler as a labeled initial intent. Unlike the images tab it
        // reads the package through getActivity and getContext, since this fragment keeps no
        // context field.
        Resources resources = getResources();

        Intent emailIntent = new Intent();
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                "Story Saver For Whatsapp");
        emailIntent
                .putExtra(
                        Intent.EXTRA_TEXT,
                        "\n"
                                + resources.getString(R.string.share_subject)
                                + "\n\nhttps://play.google.com/store/apps/details?id="
                                + getActivity().getPackageName() + " \n\n");

        // Only used to query matching activities; it is never started.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        Intent openInChooser = Intent.createChooser(emailIntent,
                resources.getString(R.string.share_chooser_text));

        PackageManager pm = getContext().getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Repackage each share target in a LabeledIntent with its label
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName,
                    ri.activityInfo.name));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    "Story Saver For Whatsapp");
            intent.putExtra(Intent.EXTRA_TEXT, "\n"
                    + resources.getString(R.string.share_subject)
                    + "\n\nhttps://play.google.com/store/apps/details?id="
                    + getActivity().getPackageName() + "\n\n");

            // Each target keeps its own package, label and icon in the chooser.
            intentList.add(new LabeledIntent(intent, packageName, ri
                    .loadLabel(pm), ri.icon));
        }

        LabeledIntent[] extraIntents = intentList
                .toArray(new LabeledIntent[intentList.size()]);

        openInChooser.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                extraIntents);
        startActivity(openInChooser);
    }

    /**
     * Clears and refills SavedImagesFragment's static list, so any selection stored there from the
     * images tab is replaced. The name is the text after the last "/": "/x/.Statuses/v.mp4"
     * becomes "v.mp4". With no selected items the dialog still offers to save 0 videos.
     */
    public void confirmDownload(){
        int selectedCount = 0;
        SavedImagesFragment.selectedFileNames.clear();
        for (int j=0; j<mediaItems.size(); j++){
            if(mediaItems.get(j).isSelected()){
                selectedCount = selectedCount+1;
                String selectedPath = mediaItems.get(j).getPath();
                String selectedName = selectedPath.substring(selectedPath.lastIndexOf("/") + 1);
                SavedImagesFragment.selectedFileNames.add(selectedName);
            }
        }
        // A new dialog replaces the field each time, and the listeners act on the field.
        confirmDialog = new AlertDialog.Builder(getActivity()).create();
        confirmDialog.setTitle("Confirm");
        confirmDialog.setMessage("Are you sure to save "+ selectedCount+" videos ?");
        confirmDialog.setCancelable(true);


        confirmDialog.setOnShowListener(new VideoDialogShowListener());

        confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new VideoDownloadClickListener());
        confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new VideoCancelListener());

        confirmDialog.show();
        // Gravity is applied to the window after the dialog is shown.
        confirmDialog.getWindow().setGravity(Gravity.CENTER);
    }

    class VideoCancelListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismisses without changing the selection or the shared name list.
            confirmDialog.dismiss();
        }
    }

    class VideoDialogShowListener implements DialogInterface.OnShowListener{
        @Override
        public void onShow(DialogInterface dialog) {
            // The buttons exist only once the dialog is shown, hence the coloring in onShow.
            Button negativeButton = confirmDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            Button positiveButton = confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * The copy runs before the ad check. Whether or not it throws, the selection is cleared and
     * the dialog is dismissed; the toast tells whether the copy succeeded.
     */
    class VideoDownloadClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                // The copy runs first, so when it throws, the ad check is skipped and the click
                // counter does not advance.
                copyFiles(statusesDir,savedVideosDir);
                if (shouldShowAd(getActivity())) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
                Toast.makeText(getContext(), "Selected Images has been downloaded.", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            // Runs after both the success and the failure path.
            adapter.clearSelection();
            confirmDialog.dismiss();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be set so that onCreateOptionsMenu is called for this fragment; the list is not
        // created here because loadVideoFiles creates it.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is kept in a field for onItemSelected and the close handler.
        getActivity().getMenuInflater().inflate(R.menu.menu_recent_video_fragment, menu);
        this.menu = menu;

        if (selectionMode) {
            this.menu.setGroupVisible(R.id.menuGroup1, true);
            this.menu.setGroupVisible(R.id.menuGroup2,false);
        } else {
            super.onCreateOptionsMenu(menu, inflater);
            this.menu.setGroupVisible(R.id.menuGroup1, false);
            this.menu.setGroupVisible(R.id.menuGroup2,true);

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupGrid needs rootView, and setupInterstitial runs before the view is returned, so
        // interstitialAd exists before any selection.
        rootView = inflater.inflate(R.layout.fragment_saved_video, container, false);
        setupGrid();
        setupInterstitial();
        setupBannerAd();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = true;
        int id = item.getItemId();

        // Show an interstitial every few clicks if one is loaded
        if (shouldShowAd(getActivity())) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }

        if(id == R.id.action_download){
            confirmDownload();
        }else if (id == R.id.action_rate_us) {
            try {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id="
                                + getContext().getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + getContext().getPackageName())));
            }

            // Uses the static interstitial from RecentGrideViewActivity rather than this
            // fragment's own.
            if (RecentGrideViewActivity.interstitialAd.isLoaded()) {
                // Show the interstitial ad if it is loaded.
                RecentGrideViewActivity.interstitialAd.show();
            }

        }else if(id == R.id.action_close){
            // Close is handled here and returns true, so it is not passed to the base class.
            selectionMode = false;
            menu.setGroupVisible(R.id.menuGroup1, false);
            menu.setGroupVisible(R.id.menuGroup2,true);

            adapter.clearSelection();
        }else if (id == R.id.action_share_this_app) {
            shareApp();
            if (RecentGrideViewActivity.interstitialAd.isLoaded()) {
                // Show the interstitial ad if it is loaded.
                RecentGrideViewActivity.interstitialAd.show();
            }
        }else if(id == R.id.action_select_all){
            adapter.selectAll();
        } else {

            // Items not handled above go to the base class, whose result is returned.
            status = super.onOptionsItemSelected(item);
        }


        return status;
    }

}
