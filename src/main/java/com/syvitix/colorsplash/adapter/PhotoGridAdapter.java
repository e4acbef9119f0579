/*
 * The caller owns the list of files; the adapter reads it by position for the count and for each
 * bind, decoding a thumbnail every time a cell is bound. Taps go through the one listener set
 * after construction, which receives the holder's current position rather than the one it was
 * bound with.
 */
package com.syvitix.colorsplash.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

/**
 * The My Photos grid: a square thumbnail of each photo; a tap reports the photo's position.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final ArrayList<File> photos;
    private ItemClickListener itemClickListener;

    public PhotoGridAdapter(Context context, ArrayList<File> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Three cells per row: each is a square a third of the parent's width, e.g. 1080 pixels
        // gives 360 by 360.
        int side = parent.getWidth() / 3;
        imageView.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        imageView.setPadding(4, 4, 4, 4);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A quarter of each side is plenty for a grid cell.
        options.inSampleSize = 4;
        ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(photos.get(position).getPath(), options));
        // The position is read at tap time, so a holder that was reused or moved after binding
        // still reports where it is now.
        holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
