/*
 * Stores the frame bitmap a sticker shows now, and MovableObject uses that bitmap's size to draw
 * the sticker and test touches on it. The frame id, index, list size and position are only stored
 * here for callers to set and read. PositionAndScale carries a centre, scales, an angle and what
 * may change between CustomTouch and the objects, and MovableObject.setPos applies it.
 */
package com.km.funnyfaceanimation.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * An animated sticker on the photo: the frame shown now and where it stands in its frame array.
 */
public class ImageObject extends MovableObject {
    private Bitmap mBitmap;
    private int mBitmapId;
    private int mBitmapIndex;
    private int mBitmapListSize;
    private int mPosition;

    /**
     * res is not used. The sticker keeps MovableObject's defaults (centre 0,0, scale 1, angle 0)
     * until load places it.
     */
    public ImageObject(Bitmap bitmap, Resources res) {
        mBitmap = bitmap;
    }

    /**
     * Places the sticker centred at pos, {x, y}.
     */
    public void load(Resources res, int[] pos) {
        // pos needs at least two entries.
        setCenter(pos[0], pos[1]);
    }

    @Override
    protected float getWidth() {
        // The size follows the current frame, so a frame of another size changes both the drawn
        // area and the touch area.
        return mBitmap.getWidth();
    }

    @Override
    protected float getHeight() {
        return mBitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Drawn centred on the origin, which MovableObject.draw has already moved to the centre,
        // rotated and scaled.
        canvas.drawBitmap(mBitmap, -getWidth() / 2, -getHeight() / 2, null);
    }

    /** Every image object here is an animated sticker. */
    public boolean isSticker() {
        return true;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        // Only the frame changes; centre, scale and angle stay.
        mBitmap = bitmap;
    }

    public int getmBitmapId() {
        return mBitmapId;
    }

    public void setmBitmapId(int bitmapId) {
        mBitmapId = bitmapId;
    }

    public int getmBitmapIndex() {
        return mBitmapIndex;
    }

    public void setmBitmapIndex(int bitmapIndex) {
        mBitmapIndex = bitmapIndex;
    }

    public int getmBitmapListSize() {
        return mBitmapListSize;
    }

    public void setmBitmapListSize(int bitmapListSize) {
        mBitmapListSize = bitmapListSize;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * A centre, scale and angle handed between DrawView and the multitouch controller. Without
     * anisotropic scaling both axes take the uniform scale.
     */
    public static class PositionAndScale {
        private float xOff, yOff, scale, scaleX, scaleY, angle;
        private boolean updateScale, updateScaleXY, updateAngle;

        public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY,
                float scaleX, float scaleY, boolean updateAngle, float angle) {
            this.xOff = xOff;
            this.yOff = yOff;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            // For example, scale 2 with updateScaleXY false gives scaleX = scaleY = 2, whatever
            // was passed for them.
            this.scaleX = updateScaleXY ? scaleX : this.scale;
            this.scaleY = updateScaleXY ? scaleY : this.scale;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        public float getXOff() {
            return xOff;
        }

        public float getYOff() {
            return yOff;
        }

        public float getScale() {
            return scale;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getAngle() {
            return angle;
        }

        /**
         * Package-private; CustomTouch reads these to decide what a gesture may change.
         */
        boolean isUpdateScale() {
            return updateScale;
        }

        boolean isUpdateScaleXY() {
            return updateScaleXY;
        }

        boolean isUpdateAngle() {
            return updateAngle;
        }
    }
}
