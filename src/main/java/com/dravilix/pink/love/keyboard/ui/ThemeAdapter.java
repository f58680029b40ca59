/*
 * Adapter for the theme grid, with one row per preview bitmap. Each row has a button whose image
 * shows whether it is the selected row. Tapping the button stores its position and rebinds all
 * rows so only that row shows the selected image. It then reports the position to the
 * WallpaperListener given through setListener.
 */
package com.dravilix.pink.love.keyboard.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dravilix.pink.love.keyboard.R;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter {


    ArrayList<Bitmap> bitmaps;
    /**
     * -1 highlights nothing, since row positions start at 0.
     */
    private int selectedPosition = -1;
    private WallpaperListener listener;

    /**
     * initialPosition becomes the highlighted row; pass -1 for none.
     */
    public ThemeAdapter(Context activity, ArrayList<Bitmap> themes, int initialPosition) {
        selectedPosition = initialPosition;
        this.bitmaps = themes;
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    public ThemeViewHolder createThemeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem, parent, false);
        ThemeViewHolder viewHolder = new ThemeViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ThemeViewHolder) holder, position);
    }

    public void setListener(WallpaperListener listener) {
        this.listener = listener;
    }

    public void bindItem(ThemeViewHolder holder, final int position) {

        // Resets the recycled holder's button image before the branch below sets it for this
        // position.
        holder.clearSelection();
        // The handler captures this row's position and calls the listener. setListener must run
        // before any row can be tapped.
        holder.selectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
                notifyDataSetChanged();
                listener.onItemSelected(position);
            }

        });

        if (position == selectedPosition) {
            holder.selectedButton.setImageResource(R.drawable.keyboard_theme_selected);
        } else {
            holder.selectedButton.setImageResource(R.drawable.bg_transparant);

        }

        // FIT_XY stretches the preview to fill the view, ignoring its aspect ratio.
        holder.previewView.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.previewView.setImageBitmap(bitmaps.get(position));


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThemeViewHolder(parent, viewType);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView previewView;
        public ImageButton selectedButton;
        public ThemeViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            previewView = (ImageView) itemLayoutView.findViewById(R.id.image);
            selectedButton = (ImageButton) itemLayoutView.findViewById(R.id.imageSelected);
        }

        /**
         * Resource id 0 removes the button's image.
         */
        public void clearSelection() {
            selectedButton.setImageResource(0);
        }
    }

}
