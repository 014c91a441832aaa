/*
 * Lists the image files in the statuses folder on external storage in a three-column grid and
 * copies the selected ones into the StorySaver/Images folder. onCreateView builds everything in
 * order: loadImageFiles fills mediaItems, the adapter shows that list, and the fragment registers
 * itself as the adapter's selection listener. onItemSelected then switches the options menu into
 * selection mode. A download click runs confirmDownload, which writes the selected names into the
 * static selectedFileNames list, and the dialog's Yes button calls copyFiles, which reads that
 * list. Interstitial ads are shown on a click counter kept in preferences, and a banner ad loads
 * with the view.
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
import com.galvatro.storysaverforwhatsapp.adapter.ImageAdapter;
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

public class SavedImagesFragment extends Fragment implements ImageAdapter.ImageSelectionListener {

    RecyclerView recyclerView;
    ImageAdapter adapter;
    AlertDialog confirmDialog;
    /**
     * Target of every copy; copyFiles creates it with mkdirs if it does not exist yet.
     */
    File savedImagesDir = new File(Environment.getExternalStorageDirectory() + "/StorySaver/Images/");
    /**
     * Source folder: loadImageFiles lists it and copyFiles reads the selected files from it.
     */
    File statusesDir = new File(Environment.getExternalStorageDirectory()+"/Whatsapp/Media/.Statuses/");
    File[] mediaFiles;
    File mediaFolder;
    String fileName, filePath;
    /**
     * Kept on the fragment so onCreateOptionsMenu can restore the right menu groups when the menu
     * is rebuilt; menuGroup1 is shown while it is true, menuGroup2 while it is false.
     */
    boolean selectionMode;


    /**
     * Set only in onCreateOptionsMenu, so onItemSelected and the download listener depend on the
     * menu having been created first.
     */
    Menu menu;
    /**
     * Created once in onCreate and handed to the adapter in setupGrid; loadImageFiles clears and
     * refills this same list object rather than replacing it.
     */
    ArrayList<MediaItem> mediaItems;
    View rootView;
    Context context;

    AdView adView;

    /**
     * Static and shared with SavedVideosFragment: whichever fragment last ran confirmDownload
     * decides which names the next copyFiles call copies.
     */
    static ArrayList<String> selectedFileNames = new ArrayList<>();
    MenuItem downloadItem;


    /**
     * Stores the tab position in the argument bundle, so it survives when the system recreates the
     * fragment.
     */
    public static SavedImagesFragment newInstance(int position) {
        SavedImagesFragment fragment = new SavedImagesFragment();
        Bundle args = new Bundle();
        args.putInt("tab_position", position);
        fragment.setArguments(args);
        return fragment;
    }


    InterstitialAd interstitialAd;

    /**
     * Needs setupInterstitial to have created interstitialAd first; it is called again from the
     * reload listener after each ad closes.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")
                .build();
        interstitialAd.loadAd(adRequest);
    }
    private void setupBannerAd() {

        // Ads are initialized here, after setupInterstitial has already created and loaded the
        // interstitial in onCreateView.
        MobileAds.initialize(getActivity(), getString(R.string.interstitial_full_screen));

        adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

    }

    public void setupInterstitial() {
        // The first load starts before the reload listener is attached, so only ads closed after
        // this setup trigger a reload.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        loadInterstitial();
        interstitialAd.setAdListener(new ImageAdReloadListener());
    }

    // Loads a new interstitial once the current one is done with
    class ImageAdReloadListener extends AdListener {
        @Override
        public void onAdClosed() {
            loadInterstitial();
        }
    }



    public void setupGrid() {
        // The files are loaded before the adapter is built, so the adapter starts with the filled
        // list; 72 is passed through to ImageAdapter unchanged.
        loadImageFiles();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.imgGridRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        recyclerView.setHasFixedSize(true);
        adapter = new ImageAdapter(getActivity(), mediaItems, 72);
        recyclerView.setAdapter(adapter);
        adapter.setSelectionListener(this);


    }

    @Override
    public void onItemSelected(int position) {
        // Every selection advances the shared click counter, even when no interstitial is loaded
        // yet.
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
     * Called with the two folders, it copies one level: for each name in selectedFileNames it
     * recurses on the matching file pair. With ["a.jpg"] it copies statusesDir/a.jpg byte for byte
     * to savedImagesDir/a.jpg, replacing any file of that name. An IOException on one file stops
     * the loop, so later names are not copied.
     */
    public void copyFiles(File sourceLocation, File targetLocation) throws IOException {
        if (!sourceLocation.isDirectory()) {
            // try-with-resources closes both streams even when a read or write throws.
            try (InputStream in = new FileInputStream(sourceLocation);
                 OutputStream out = new FileOutputStream(targetLocation)) {
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, so the loop ends there; a chunk shorter than
                // 1024 bytes is written using only its len bytes.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        } else {
            if (!targetLocation.exists()) {
                targetLocation.mkdirs();
            }
            for (int i=0; i<selectedFileNames.size(); i++) {
                copyFiles(new File(sourceLocation, selectedFileNames.get(i)),
                        new File(targetLocation, selectedFileNames.get(i)));
            }

        }
    }

    // Counts clicks and reports true every 15th time, resetting the counter
    public boolean shouldShowAd(Context context) {
        boolean isShow;
        // Stored under the key clickCount, which SavedVideosFragment uses too, so clicks in either
        // tab advance one counter. Starting from a stored 0, fifteen calls raise it to 15 and
        // return false; the sixteenth sees 15, stores 0 and returns true.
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

    public void loadImageFiles() {

        // if directory exists and images are present
        // load them into the grid

        String state;
        state = Environment.getExternalStorageState();
        // When storage is not mounted, mediaFolder keeps its earlier value, which is null on the
        // first load, so the list ends up empty after the toast.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            mediaFolder = new File(statusesDir +
                    File.separator);
        } else {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!",
                    Toast.LENGTH_SHORT).show();
        }

        // A recreated view loads again, so the list is emptied before the statuses are added.
        mediaItems.clear();

        // check for directory
        if (mediaFolder != null && mediaFolder.isDirectory()) {

            // listFiles returns null when the folder cannot be read, which the check below turns
            // into an empty grid.
            mediaFiles = mediaFolder.listFiles();
            if (mediaFiles != null) {
                for (int i = 0; i < mediaFiles.length; i++) {
                    filePath = mediaFiles[i].getAbsolutePath();
                    fileName = mediaFiles[i].getName();

                    // The suffix match is case-sensitive: "a.jpg" is listed, "a.JPG" is not.
                    if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png") || fileName.endsWith(".gif")) {
                        MediaItem model = new MediaItem();
                        model.setPath(filePath);
                        model.setName(fileName);
                        model.setSelected(false);
                        // The list itself is created in onCreate.
                        mediaItems.add(model);
                    }
                }
            }
        }


    }

    // share app

    public void shareApp() {
        // Builds a chooser for a plain-text message with the store link for this package, then
        // adds every activity that handles ACTION_SEND as a labeled initial intent so each shows
        // under its own label and icon. It uses the application context saved in onCreate.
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
                                + context.getPackageName() + " \n\n");

        // Used only to query which activities accept plain-text ACTION_SEND; it is never started
        // itself.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        Intent openInChooser = Intent.createChooser(emailIntent,
                resources.getString(R.string.share_chooser_text));

        PackageManager pm = context.getPackageManager();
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
                    + context.getPackageName() + "\n\n");

            // The activity's own package is passed as the source package, so the label and icon
            // are looked up from that app.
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
     * Rebuilds selectedFileNames from the items marked selected, keeping only the part after the
     * last "/": "/x/.Statuses/a.jpg" becomes "a.jpg". With nothing selected it still shows the
     * dialog, reading "save 0 Images", and Yes then copies nothing.
     */
    public void confirmDownload(){
        int selectedCount = 0;
        selectedFileNames.clear();
        for (int j=0; j<mediaItems.size(); j++){
            if(mediaItems.get(j).isSelected()){
                selectedCount = selectedCount+1;
                String selectedPath = mediaItems.get(j).getPath();
                String selectedName = selectedPath.substring(selectedPath.lastIndexOf("/") + 1);
                selectedFileNames.add(selectedName);
            }
        }
        // A new dialog replaces the field on each call, and the listeners below read the field, so
        // they act on the dialog shown last.
        confirmDialog = new AlertDialog.Builder(getActivity()).create();
        confirmDialog.setTitle("Confirm");
        confirmDialog.setMessage("Are you sure to save "+ selectedCount+" Images ?");
        confirmDialog.setCancelable(true);

        confirmDialog.setOnShowListener(new ImageDialogShowListener());
        confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new ImageDownloadClickListener());
        confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new ImageCancelListener());

        confirmDialog.show();
        // The window gravity is set after show, once the dialog's window is in use.
        confirmDialog.getWindow().setGravity(Gravity.CENTER);
    }

    class ImageCancelListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Closes the dialog without touching the selection or the shared name list.
            confirmDialog.dismiss();
        }
    }

    class ImageDialogShowListener implements DialogInterface.OnShowListener{
        @Override
        public void onShow(DialogInterface dialog) {
            // The dialog's buttons can be looked up only once it is shown, which is why they are
            // colored in onShow.
            Button negativeButton = confirmDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            Button positiveButton = confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * The menu reset, selection clear and toast run only when the copy succeeds. On IOException
     * the trace is printed, the user is told, the selection stays, and the dialog is still
     * dismissed.
     */
    class ImageDownloadClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                // Here the ad check comes before the copy, so the click counter advances even when
                // the copy then fails.
                if (shouldShowAd(getActivity())) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
                // Reads the names confirmDownload just stored in selectedFileNames.
                copyFiles(statusesDir,savedImagesDir);
                selectionMode = false;
                menu.setGroupVisible(R.id.menuGroup1, false);
                menu.setGroupVisible(R.id.menuGroup2,true);

                adapter.clearSelection();
                Toast.makeText(getContext(), "Selected Images has been downloaded.", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            confirmDialog.dismiss();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before the menu is built, so that onCreateOptionsMenu is called for this
        // fragment.
        setHasOptionsMenu(true);
        // The application context is kept for shareApp and for the store links.
        context = getActivity().getApplicationContext();

        // Created here, before onCreateView, because loadImageFiles calls clear on it.
        mediaItems = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflated with the activity's menu inflater; the menu and the download item are kept for
        // the click handlers.
        getActivity().getMenuInflater().inflate(R.menu.menu_recent_images_fragment, menu);
        this.menu = menu;
        downloadItem = this.menu.findItem(R.id.action_download);
        if (selectionMode) {
            this.menu.setGroupVisible(R.id.menuGroup1, true);
            this.menu.setGroupVisible(R.id.menuGroup2,false);
        } else {
            super.onCreateOptionsMenu(menu, inflater);
            this.menu.setGroupVisible(R.id.menuGroup1, false);
            this.menu.setGroupVisible(R.id.menuGroup2,true);
        }
    }
    /**
     * setupGrid needs rootView to find the grid, and setupInterstitial runs before the view is
     * returned, so interstitialAd exists before any selection can call onItemSelected.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_saved_images, container, false);
        setupGrid();
        setupInterstitial();
        setupBannerAd();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = true;
        int id = item.getItemId();
        // Every menu click, whatever the item, advances the shared click counter.
        if (shouldShowAd(getActivity())) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }

        if (id == R.id.action_download) {
            confirmDownload();
        }else if (id == R.id.action_rate_us) {
            try {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id="
                                + context.getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + context.getPackageName())));
            }

            // This ad is the static one held by RecentGrideViewActivity, not this fragment's own
            // interstitial.
            if (RecentGrideViewActivity.interstitialAd.isLoaded()) {
                // Show the interstitial ad if it is loaded.
                RecentGrideViewActivity.interstitialAd.show();
            }

        }else if (id == R.id.action_share_this_app) {
            shareApp();
            if (RecentGrideViewActivity.interstitialAd.isLoaded()) {
                RecentGrideViewActivity.interstitialAd.show();
            }

        } else if (id == R.id.action_select_all) {
            adapter.selectAll();

        }else {
            // Close leaves selection mode, but it then falls through to the base class like any
            // unknown item, and its result is returned.
            if(id == R.id.action_close){
                selectionMode = false;
                menu.setGroupVisible(R.id.menuGroup1, false);
                menu.setGroupVisible(R.id.menuGroup2,true);

                adapter.clearSelection();
            }
            status = super.onOptionsItemSelected(item);
        }
        return status;
    }

}
