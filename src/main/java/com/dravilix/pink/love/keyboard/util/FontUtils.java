package com.dravilix.pink.love.keyboard.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {

    /**
     * Draws the view's text in the font at fontPath in the app's assets.
     */
    public static void applyFont(Activity activity, TextView textView, String fontPath) {
        // Makes a new Typeface on each call. The path is relative to the assets folder, like the
        // font_path array entries.
        textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), fontPath));
    }
}
