/*
 * onTouchEvent reads each event into the shared PointInfo and then acts on its action. On the
 * first finger down the listener names the object under it, which is selected and checked for a
 * double tap; anchor then records the object's state and the fingers as the gesture start. A
 * finger added or lifted anchors again, so later moves don't jump. Each move builds the new state
 * from the anchor plus the change since then and passes it to setPositionAndScale. Lifting the
 * last finger selects the object once more and ends the drag.
 */
package com.km.funnyfaceanimation.utils;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Multitouch controller for the objects on the photo: one finger drags the object under it, two
 * fingers also scale and rotate it as far as the listener allows, and a second tap on the same
 * object within the double tap timeout is a double tap.
 */
public class CustomTouch {

    /**
     * The controller never looks inside the objects; it only hands them back through these calls.
     */
    public interface CommonListener {
        Object getDraggableObjectAtPoint(PointInfo touchPoint);

        void selectObject(Object obj, PointInfo touchPoint);

        /**
         * Must fill the holder with the object's state, including which of scale, per-axis scale
         * and angle a gesture may change.
         */
        void getPositionAndScale(Object obj, ImageObject.PositionAndScale objPosAndScaleOut);

        boolean setPositionAndScale(Object obj, ImageObject.PositionAndScale newObjPosAndScale, PointInfo touchPoint);

        void onDoubleTap(Object obj, PointInfo touchPoint);
    }

    /**
     * The fingers down in one touch event.
     */
    public static class PointInfo {
        /**
         * Fingers beyond the first 20 are dropped.
         */
        private static final int MAX_TOUCH_POINTS = 20;
        private float[] xs = new float[MAX_TOUCH_POINTS];
        private float[] ys = new float[MAX_TOUCH_POINTS];
        private float[] pressures = new float[MAX_TOUCH_POINTS];
        private int numPoints;
        private boolean isDown;

        public void set(PointInfo other) {
            System.arraycopy(other.xs, 0, xs, 0, MAX_TOUCH_POINTS);
            System.arraycopy(other.ys, 0, ys, 0, MAX_TOUCH_POINTS);
            System.arraycopy(other.pressures, 0, pressures, 0, MAX_TOUCH_POINTS);
            numPoints = other.numPoints;
            isDown = other.isDown;
        }

        /** Takes the fingers of the event, less the one a pointer up lifts. */
        private void set(MotionEvent event) {
            int action = event.getActionMasked();
            // On a pointer up the lifted finger is still in the event, so it is skipped and the
            // fingers left match those still down.
            int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
            numPoints = 0;
            for (int i = 0; i < event.getPointerCount() && numPoints < MAX_TOUCH_POINTS; i++) {
                if (i != lifted) {
                    xs[numPoints] = event.getX(i);
                    ys[numPoints] = event.getY(i);
                    pressures[numPoints++] = event.getPressure(i);
                }
            }
            isDown = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        }

        /** The mid point of the fingers. */
        public float getX() {
            float x = 0;
            for (int i = 0; i < numPoints; i++) {
                x += xs[i];
            }
            return numPoints == 0 ? 0 : x / numPoints;
        }

        public float getY() {
            float y = 0;
            for (int i = 0; i < numPoints; i++) {
                y += ys[i];
            }
            return numPoints == 0 ? 0 : y / numPoints;
        }

        private float getSpanX() {
            // Span and angle use only the first two fingers.
            return numPoints < 2 ? 0 : Math.abs(xs[1] - xs[0]);
        }

        private float getSpanY() {
            return numPoints < 2 ? 0 : Math.abs(ys[1] - ys[0]);
        }

        private float getAngle() {
            // Angle in radians of the line from the first finger to the second.
            return numPoints < 2 ? 0 : (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]);
        }

        public boolean isDown() {
            return isDown;
        }

        public int getNumTouchPoints() {
            return numPoints;
        }

        /**
         * Returns the arrays themselves; only the first getNumTouchPoints entries belong to the
         * current event.
         */
        public float[] getXs() {
            return xs;
        }

        public float[] getYs() {
            return ys;
        }

        public float[] getPressures() {
            return pressures;
        }
    }

    private final CommonListener listener;
    /**
     * Refilled on every event, so a listener that keeps it sees it change.
     */
    private final PointInfo current = new PointInfo();
    /**
     * The object's state at the anchor; moved is reused for each result handed to the listener.
     */
    private final ImageObject.PositionAndScale start = new ImageObject.PositionAndScale();
    private final ImageObject.PositionAndScale moved = new ImageObject.PositionAndScale();
    private Object selected;
    private float startX, startY, startSpanX, startSpanY, startAngle;
    private int startNumPoints;
    /**
     * The object and time of the last single tap, kept for double tap detection.
     */
    private Object lastTapped;
    private long lastTapTime;

    public CustomTouch(CommonListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        current.set(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            selected = listener.getDraggableObjectAtPoint(current);
            if (selected == null) {
                break;
            }
            listener.selectObject(selected, current);
            // A second down on the same object within the timeout is a double tap. lastTapped is
            // cleared so that a third tap starts a new pair.
            if (selected == lastTapped && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                lastTapped = null;
                listener.onDoubleTap(selected, current);
            } else {
                lastTapped = selected;
                lastTapTime = event.getEventTime();
            }
            // Anchors after selectObject and onDoubleTap, so the start includes any change those
            // callbacks made.
            anchor();
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_POINTER_UP:
            if (selected != null) {
                // With the finger count changed, the midpoint and span start again from the new
                // fingers, so the object does not jump.
                anchor();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (selected != null) {
                move();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (selected != null) {
                listener.selectObject(selected, current);
            }
            selected = null;
            break;
        }
        // The event is always consumed, whether or not an object was hit.
        return true;
    }

    /** Takes the object's place and the fingers now as the start of the gesture. */
    private void anchor() {
        listener.getPositionAndScale(selected, start);
        startX = current.getX();
        startY = current.getY();
        startSpanX = current.getSpanX();
        startSpanY = current.getSpanY();
        startAngle = current.getAngle();
        startNumPoints = current.getNumTouchPoints();
    }

    private void move() {
        // With fewer than two fingers at the anchor or now, only the position changes.
        float scale = start.getScale();
        float scaleX = start.getScaleX();
        float scaleY = start.getScaleY();
        float angle = start.getAngle();
        if (startNumPoints >= 2 && current.getNumTouchPoints() >= 2) {
            float startSpan = (float) Math.hypot(startSpanX, startSpanY);
            if (start.isUpdateScale() && startSpan > 0) {
                // The ratio of finger distances; for example, fingers 100 px apart at the anchor
                // and 150 now give 1.5 times the start scale.
                scale *= Math.hypot(current.getSpanX(), current.getSpanY()) / startSpan;
            }
            if (start.isUpdateScaleXY()) {
                // Each axis uses its own span; a start span of zero leaves that axis as it was.
                scaleX *= startSpanX > 0 ? current.getSpanX() / startSpanX : 1;
                scaleY *= startSpanY > 0 ? current.getSpanY() / startSpanY : 1;
            }
            if (start.isUpdateAngle()) {
                angle += current.getAngle() - startAngle;
            }
        }
        // The new centre is the start centre plus how far the midpoint has moved; for example,
        // start 200 with the midpoint going from 50 to 80 gives 230.
        moved.set(start.getXOff() + current.getX() - startX, start.getYOff() + current.getY() - startY,
                start.isUpdateScale(), scale, start.isUpdateScaleXY(), scaleX, scaleY, start.isUpdateAngle(), angle);
        listener.setPositionAndScale(selected, moved, current);
    }
}
