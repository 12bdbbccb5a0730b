package com.km.funnyfaceanimation.utils;

import android.graphics.Canvas;

/**
 * What text and sticker objects share: a centre, a scale and an angle that the multitouch
 * controller changes, and drawing and hit testing through them.
 */
public abstract class MovableObject {
    /**
     * Angle in radians; scales start at 1.
     */
    private float centerX, centerY, scaleX = 1, scaleY = 1, angle;

    /** Unscaled width of the content, drawn centred on the origin. */
    protected abstract float getWidth();

    protected abstract float getHeight();

    protected abstract void drawContent(Canvas canvas);

    protected void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    /**
     * Translate, then rotate, then scale: the content is scaled, rotated and moved to the centre.
     * containsPoint undoes these steps in reverse order.
     */
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate((float) Math.toDegrees(angle));
        canvas.scale(scaleX, scaleY);
        drawContent(canvas);
        canvas.restore();
    }

    public boolean containsPoint(float x, float y) {
        double cos = Math.cos(-angle), sin = Math.sin(-angle);
        double dx = x - centerX, dy = y - centerY;
        // A zero scale makes this infinite or NaN, so the point never hits.
        double localX = (dx * cos - dy * sin) / scaleX;
        double localY = (dx * sin + dy * cos) / scaleY;
        return Math.abs(localX) <= getWidth() / 2 && Math.abs(localY) <= getHeight() / 2;
    }

    /**
     * Always accepts and returns true.
     */
    public boolean setPos(ImageObject.PositionAndScale pos) {
        centerX = pos.getXOff();
        centerY = pos.getYOff();
        // Takes the per-axis scales, which set() fills from the uniform scale when XY scaling is
        // off.
        scaleX = pos.getScaleX();
        scaleY = pos.getScaleY();
        angle = pos.getAngle();
        return true;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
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
}
