/*
 * Builds one Saved Stories page at view creation: it reads its tab position from the arguments,
 * lists the matching folder under external storage, filters the files by name and shows them in a
 * three-column grid. The folder is read again each time the view is created, and nothing is cached
 * between creations.
 */
package com.galvatro.storysaverforwhatsapp.savedmedia;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvatro.storysaverforwhatsapp.adapter.ImageAdapter;
import com.galvatro.storysaverforwhatsapp.adapter.VideoAdapter;
import com.galvatro.storysaverforwhatsapp.model.MediaItem;

import java.io.File;
import java.util.ArrayList;

/**
 * A page of Saved Stories: tab position 0 shows the images in StorySaver/Images, 1 the videos in
 * StorySaver/Videos, in a three-column grid. Nothing is selected or saved here.
 */
public class SavedFilesFragment extends Fragment {

    /**
     * The position goes into the arguments rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static SavedFilesFragment newInstance(int position) {
        SavedFilesFragment fragment = new SavedFilesFragment();
        Bundle args = new Bundle();
        args.putInt("tab_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only 0 selects images; any other value selects videos.
        boolean images = getArguments().getInt("tab_position") == 0;
        File folder = new File(Environment.getExternalStorageDirectory(),
                images ? "StorySaver/Images" : "StorySaver/Videos");
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read, and the page then
        // shows an empty grid.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                // The same filters as the status grids.
                if (images ? name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                        || name.endsWith(".gif") : file.getAbsolutePath().contains(".mp4")) {
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.setName(name);
                    mediaItem.setPath(file.getAbsolutePath());
                    mediaItems.add(mediaItem);
                }
            }
        }
        // The grid is created in code without a layout file, so getView() returns the RecyclerView
        // itself; SavedStoriesTest relies on that when it casts the view.
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // No selection listener is set, so taps change nothing on this page.
        recyclerView.setAdapter(images ? new ImageAdapter(getActivity(), mediaItems, 72)
                : new VideoAdapter(getActivity(), mediaItems));
        return recyclerView;
    }
}
