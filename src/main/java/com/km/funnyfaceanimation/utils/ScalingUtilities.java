/*
 * Scales a bitmap to fit within a given width and height, keeping its aspect ratio.
 */
package com.km.funnyfaceanimation.utils;

import android.graphics.Bitmap;

public class ScalingUtilities {

    public enum ScalingLogic {
        /** Scaled to fit inside the size, aspect ratio kept. */
        FIT
    }

    public static Bitmap createScaledBitmap(Bitmap bitmap, int width, int height, ScalingLogic logic) {
        // The smaller ratio wins so that neither side overflows: 200x100 into 320x414 gives
        // min(1.6, 4.14) = 1.6, so 320x160; each side is rounded and kept at least 1 pixel.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
