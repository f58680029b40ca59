package com.dravilix.pink.love.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file no larger than needed to fill width x height.
 */
public class ThumbnailLoader {

    private final int width;
    private final int height;

    public ThumbnailLoader(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * With downsample false the image is decoded at full size.
     */
    public Bitmap loadBitmap(String path, boolean downsample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (downsample) {
            options.inJustDecodeBounds = true;
            // This bounds-only pass fills outWidth and outHeight without allocating pixels.
            BitmapFactory.decodeFile(path, options);
            // Halve while both halves still cover the requested size.
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= width
                    && options.outHeight / (sampleSize * 2) >= height) {
                // Powers of two only. Asking for 500 x 500 from 4000 x 3000 gives 2, then 4 (1000
                // x 750), and stops there because 3000 / 8 = 375 < 500.
                sampleSize *= 2;
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
