/*
 * Reuses ImageAdapter's grid, selection marks and tap handling for video files. It overrides only
 * the thumbnail step, so each cell draws a frame taken from its video, and it fixes the thumbnail
 * height at 72 dp.
 */
package com.galvatro.storysaverforwhatsapp.adapter;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.galvatro.storysaverforwhatsapp.model.MediaItem;

import java.util.ArrayList;

/**
 * The grid of ImageAdapter over video files: a cell's thumbnail is a frame of its video, blank
 * where none can be made.
 */
public class VideoAdapter extends ImageAdapter {

    /**
     * Adds nothing to ImageSelectionListener and is called the same way.
     */
    public interface VideoSelectionListener extends ImageSelectionListener {
    }

    public VideoAdapter(Context context, ArrayList<MediaItem> mediaItems) {
        // Every video grid uses 72 dp thumbnails, the same height SavedFilesFragment gives its
        // image grid.
        super(context, mediaItems, 72);
    }

    @Override
    void loadThumbnail(MediaItem mediaItem, ImageView thumbnail) {
        // Decodes the frame synchronously during binding; when Android cannot make a thumbnail it
        // returns null, and setImageBitmap(null) leaves the cell blank rather than showing the
        // previous item's frame.
        thumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(mediaItem.getPath(),
                MediaStore.Images.Thumbnails.MINI_KIND));
    }
}
