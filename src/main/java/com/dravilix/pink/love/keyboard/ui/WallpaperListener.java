package com.dravilix.pink.love.keyboard.ui;

/**
 * Callback from ColorAdapter with the tapped position; position 0 means the custom-colour entry.
 */
public interface WallpaperListener {

    void onColorSelected(int color_index);
}
