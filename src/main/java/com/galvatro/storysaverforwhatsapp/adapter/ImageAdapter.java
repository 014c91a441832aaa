/*
 * Binds a caller-owned list of MediaItem to grid cells, loads each thumbnail through loadThumbnail
 * (which VideoAdapter overrides) and shows or hides a cell's selection mark from the item's own
 * flag. Selection state lives on the items, not in the adapter, so selectAll, clearSelection and
 * taps all change the caller's list, and every change is followed by a notify call so the marks
 * are redrawn. Thumbnail height is set once per holder from a dp value converted with the screen
 * density.
 */
package com.galvatro.storysaverforwhatsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvatro.storysaverforwhatsapp.R;
import com.galvatro.storysaverforwhatsapp.model.MediaItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * A grid of image files, one thumbnail a cell, with a mark on each selected item. Where a
 * selection listener is set, tapping a cell flips its item's selection and tells the listener when
 * the item became selected; where none is set, taps are left alone.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MediaHolder> {

    /**
     * Receives a position only when a tap turns an item on; turning one off calls nothing.
     */
    public interface ImageSelectionListener {
        void onItemSelected(int position);
    }

    private final Context context;
    /**
     * Kept as given and never copied, so the flags set here are seen by whoever holds the same
     * list.
     */
    private final ArrayList<MediaItem> mediaItems;
    private final int thumbnailSize;
    /**
     * Null until setSelectionListener is called; while null, onClick ignores taps.
     */
    private ImageSelectionListener selectionListener;

    /**
     * @param thumbnailSize the height of a cell's thumbnail, in dp
     */
    public ImageAdapter(Context context, ArrayList<MediaItem> mediaItems, int thumbnailSize) {
        this.context = context;
        this.mediaItems = mediaItems;
        this.thumbnailSize = thumbnailSize;
    }

    public void setSelectionListener(ImageSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void selectAll() {
        setAllSelected(true);
    }

    public void clearSelection() {
        setAllSelected(false);
    }

    /**
     * Updates every item and then redraws the whole grid with one notifyDataSetChanged; the
     * listener is not called for these changes.
     */
    private void setAllSelected(boolean selected) {
        for (MediaItem mediaItem : mediaItems) {
            mediaItem.setSelected(selected);
        }
        notifyDataSetChanged();
    }

    /** Shows the file's thumbnail in the cell. */
    void loadThumbnail(MediaItem mediaItem, ImageView thumbnail) {
        // fit() waits for the ImageView to be measured, then scales the image and crops it to fill
        // the cell.
        Picasso.with(context).load(new File(mediaItem.getPath())).fit().centerCrop().into(thumbnail);
    }

    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_media, parent, false);
        MediaHolder holder = new MediaHolder(view);
        // Converts dp to pixels on the cell's existing layout params before the cell is attached;
        // for example, 72 dp at density 2.0 gives 144 px and at 1.5 gives 108 px.
        holder.thumbnail.getLayoutParams().height =
                Math.round(thumbnailSize * context.getResources().getDisplayMetrics().density);
        return holder;
    }

    @Override
    public void onBindViewHolder(MediaHolder holder, int position) {
        MediaItem mediaItem = mediaItems.get(position);
        loadThumbnail(mediaItem, holder.thumbnail);
        // Both branches are needed because holders are reused: a cell that showed a selected item
        // would keep its mark if only VISIBLE were ever set.
        holder.selectedMark.setVisibility(mediaItem.isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    class MediaHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView thumbnail;
        final View selectedMark;

        MediaHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            selectedMark = view.findViewById(R.id.selectedMark);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Checked before any change, so with no listener a tap does not flip the item either.
            if (selectionListener == null) {
                return;
            }
            MediaItem mediaItem = mediaItems.get(position);
            mediaItem.setSelected(!mediaItem.isSelected());
            // Rebinds only this cell, which updates its mark through onBindViewHolder.
            notifyItemChanged(position);
            if (mediaItem.isSelected()) {
                selectionListener.onItemSelected(position);
            }
        }
    }
}
