/*
 * Decodes an image file with ImageDecoder, shows it fitted and centred, and starts playback when
 * the decoded drawable is animated.
 */
package com.km.funnyfaceanimation.views;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Plays an animated GIF file.
 */
public class AnimatedGifImageView extends ImageView {

    public enum TYPE {
        /** Fitted inside the view and centred, aspect ratio kept. */
        FIT_CENTER
    }

    public AnimatedGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimatedGif(String path, TYPE type) throws FileNotFoundException {
        File file = new File(path);
        // A missing path or a directory is reported to the caller as FileNotFoundException before
        // any decoding.
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        Drawable drawable;
        try {
            drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(file));
        } catch (IOException e) {
            return;
        }
        setScaleType(ScaleType.FIT_CENTER);
        setImageDrawable(drawable);
        // Animated sources decode to an Animatable drawable; a still image is only shown.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
