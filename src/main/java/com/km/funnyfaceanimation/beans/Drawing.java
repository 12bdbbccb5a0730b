package com.km.funnyfaceanimation.beans;

import android.graphics.Path;
import android.graphics.Paint;

/**
 * One finished freehand stroke with the paint it was drawn with; the paint carries its width and
 * colour.
 */
public class Drawing {
    /**
     * Path and paint are stored as given, so changing them afterwards changes this stroke too.
     */
    private final Path path;
    private final Paint paint;

    public Drawing(Path path, int strokeWidth, int color, Paint paint) {
        this.path = path;
        this.paint = paint;
    }

    public Path getPath() {
        return path;
    }

    public Paint getPaint() {
        return paint;
    }
}
