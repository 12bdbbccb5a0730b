package com.km.funnyfaceanimation.utils;

import android.graphics.Bitmap;

public class SaveTask {

    /**
     * Cuts off the rows and columns at the edges that are wholly of the colour. A bitmap wholly of
     * the colour is given back as it is.
     */
    public static Bitmap cropSavingImageByColor(Bitmap bitmap, int color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Bounds start inverted so the first pixel unlike the colour sets all four; right stays -1
        // only when no such pixel exists.
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (pixels[y * width + x] != color) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return bitmap;
        }
        // Bounds are inclusive, hence the +1: columns 10 to 29 give a width of 20.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
