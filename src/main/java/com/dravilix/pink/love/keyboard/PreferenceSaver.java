package com.dravilix.pink.love.keyboard;

import android.content.SharedPreferences;

/**
 * Writes an editor's pending changes.
 */
public class PreferenceSaver {

    /**
     * apply returns at once and reports no failure. The write finishes in the background.
     */
    public static void save(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
