package com.km.funnyfaceanimation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * Decodes the picture at the uri, or at the path when the uri is null. With sample set it is
     * sampled down by powers of two while it stays at least the requested size. Null when the
     * picture can't be read.
     */
    public static Bitmap getBitmapFromUri(Context context, int reqWidth, int reqHeight, boolean sample, Uri uri,
            String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        decode(context, uri, path, options);
        // A picture that can't be read leaves the size at 0 or -1, giving null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // For example, 4000x3000 asked at 1000x1000: a sample of 2 gives 2000x1500, which fits; 4
        // would give 750 in height, so 2 is kept.
        while (sample && options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        return decode(context, uri, path, options);
    }

    private static Bitmap decode(Context context, Uri uri, String path, BitmapFactory.Options options) {
        if (uri == null) {
            return BitmapFactory.decodeFile(path, options);
        }
        try {
            // Any IOException here, such as a missing file, gives null.
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
