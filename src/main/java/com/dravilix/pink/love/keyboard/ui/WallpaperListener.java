package com.dravilix.pink.love.keyboard.ui;

/**
 * Callback from the grid adapters with the tapped position; each fragment overrides the one its
 * adapter calls. For ColorAdapter, position 0 means the custom-colour entry.
 */
public interface WallpaperListener {

    default void onColorSelected(int color_index) {
    }

    default void onItemSelected(int position) {
    }

    default void onWallpaperSelected(int position) {
    }
}
