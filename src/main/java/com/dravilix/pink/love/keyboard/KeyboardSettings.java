/*
 * Static getters and setters over one private SharedPreferences file named keyboard_settings, with
 * one key for each value. Each setter writes its key with apply(), so later reads in the same
 * process see the value at once while the disk write happens in the background. The wallpaper path
 * list is stored as a single JSON array string.
 */
package com.dravilix.pink.love.keyboard;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The keyboard's settings store, kept in its own preferences file so they last across restarts.
 */
public class KeyboardSettings {

    private static final String PREFS_NAME = "keyboard_settings";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app. Every method goes through here,
        // so they all share the same file.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getFontPath(Context context) {
        // Returns null until a font path has been saved.
        return prefs(context).getString("font_path", null);
    }

    public static void setFontPath(Context context, String fontPath) {
        prefs(context).edit().putString("font_path", fontPath).apply();
    }

    /**
     * 19 dp, the medium size, when none is saved.
     */
    public static int getFontSize(Context context) {
        return prefs(context).getInt("font_size", 19);
    }

    public static void setFontSize(Context context, int fontSize) {
        prefs(context).edit().putInt("font_size", fontSize).apply();
    }

    public static void applyTextColor(Context context, int color) {
        prefs(context).edit().putInt("text_color", color).apply();
    }

    public static void setThemeEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("theme_enabled", enabled).apply();
    }

    /**
     * The saved wallpaper paths, oldest first.
     */
    public static ArrayList<String> getCustomWallpapers(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            // A missing key parses as "[]" and gives an empty list. Text that is not a JSON array
            // is logged, and the list keeps only the paths read before the failure.
            JSONArray array = new JSONArray(prefs(context).getString("custom_wallpapers", "[]"));
            for (int i = 0; i < array.length(); i++) {
                paths.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paths;
    }

    public static void setCustomWallpapers(Context context, ArrayList<String> paths) {
        // The JSON array keeps the list's order, so getCustomWallpapers returns the paths in the
        // order they were passed here.
        prefs(context).edit().putString("custom_wallpapers", new JSONArray(paths).toString()).apply();
    }

    public static void setCustomWallpaperEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("custom_wallpaper_enabled", enabled).apply();
    }

    public static void setCustomWallpaperPath(Context context, String path) {
        prefs(context).edit().putString("custom_wallpaper_path", path).apply();
    }
}
