/*
 * Shows a list of MediaItem as image thumbnails loaded by Picasso from each item's path. A tap
 * starts RecentImageGalleryActivity with the tapped item's file name and adapter position as
 * extras, so the list order here must match the order in which the gallery lists the folder.
 */
package com.galvatro.storysaverforwhatsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvatro.storysaverforwhatsapp.R;
import com.galvatro.storysaverforwhatsapp.activity.RecentImageGalleryActivity;
import com.galvatro.storysaverforwhatsapp.model.MediaItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * The home screen's strip of status images: one thumbnail a cell. Tapping a cell opens the gallery
 * at that image; the gallery lists the same folder in the same order, so the cell's position is
 * its slide index.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusHolder> {

    private final Context context;
    /**
     * Kept as given, not copied; the count and the positions follow this list.
     */
    private final ArrayList<MediaItem> mediaItems;

    public StatusAdapter(Context context, ArrayList<MediaItem> mediaItems) {
        this.context = context;
        this.mediaItems = mediaItems;
    }

    @Override
    public StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_status, parent, false);
        return new StatusHolder(view);
    }

    @Override
    public void onBindViewHolder(StatusHolder holder, int position) {
        // fit() with centerCrop fills the cell, cropping whatever does not fit its shape.
        Picasso.with(context).load(new File(mediaItems.get(position).getPath()))
                .fit().centerCrop().into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    class StatusHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView thumbnail;

        StatusHolder(View view) {
            super(view);
            // Casts the cell's root view directly, so the item_status layout's root must itself be
            // an ImageView.
            thumbnail = (ImageView) view;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The current adapter position is read at tap time rather than stored at bind time,
            // because a recycled holder shows different items.
            int position = getAdapterPosition();
            Intent intent = new Intent(context, RecentImageGalleryActivity.class);
            // The gallery reads these extras under the keys "fileName" and "filePosition";
            // HomeTest checks that position 1 arrives with the second listed file name.
            intent.putExtra("fileName", mediaItems.get(position).getName());
            intent.putExtra("filePosition", position);
            context.startActivity(intent);
        }
    }
}
