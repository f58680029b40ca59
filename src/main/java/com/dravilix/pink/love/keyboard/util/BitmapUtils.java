/*
 * Decodes a drawable resource into a Bitmap at the screen density.
 */
package com.dravilix.pink.love.keyboard.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    public static Bitmap loadBitmap(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }
}
