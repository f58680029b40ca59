package com.dravilix.pink.love.keyboard;

import android.os.Environment;

/**
 * Where the app keeps its files on external storage. MainActivity creates the folder.
 */
public class StoragePaths {

    /**
     * Read once when the class loads, under the external storage root.
     */
    public static final String FOLDER_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/PinkLoveKeyboard";

    /**
     * The picker's cropped images go to the app folder itself.
     */
    public static final String imageDir = FOLDER_PATH;
}
