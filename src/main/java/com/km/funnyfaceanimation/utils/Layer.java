package com.km.funnyfaceanimation.utils;

import android.graphics.Bitmap;

/**
 * A layer entry of DrawView: its position in the stack and a thumbnail.
 */
public class Layer {
    /**
     * Index of this layer in DrawView's stack.
     */
    private int position;
    private Bitmap thumb;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Kept by reference.
     */
    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }
}
