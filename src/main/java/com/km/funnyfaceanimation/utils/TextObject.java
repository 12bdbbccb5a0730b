package com.km.funnyfaceanimation.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * A line of text on the photo, drawn in its typeface, size and colour.
 */
public class TextObject extends MovableObject {
    private final String mText;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mIsText;

    /**
     * The typeface, when given, is used instead of the font at fontPath.
     */
    public TextObject(String text, String fontPath, int size, int color, Typeface typeface, Resources res,
            Context context) {
        mText = text;
        mPaint.setTextSize(size);
        mPaint.setColor(color);
        // Centre alignment makes x 0 the middle of the text, so the text is centred on the origin.
        mPaint.setTextAlign(Paint.Align.CENTER);
        // A given typeface wins; otherwise the font is loaded from fontPath.
        mPaint.setTypeface(typeface != null ? typeface : FontManager.getTypeFace(context, fontPath));
    }

    public void setText(boolean isText) {
        mIsText = isText;
    }

    /**
     * mIsText starts false, so a new TextObject counts as a sticker until setText(true).
     */
    public boolean isSticker() {
        return !mIsText;
    }

    /**
     * Places the text centred at (cx, cy).
     */
    public void load(Resources res, float cx, float cy, RectF box) {
        // Only the centre is set; the size comes from measuring the text.
        setCenter(cx, cy);
    }

    @Override
    protected float getWidth() {
        return mPaint.measureText(mText);
    }

    @Override
    protected float getHeight() {
        // Ascent is negative, so this is the full line height as a positive number.
        return mPaint.descent() - mPaint.ascent();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Puts the middle of the ascent-to-descent span on y 0: ascent -40 and descent 10 give
        // baseline 15, spanning -25 to 25.
        canvas.drawText(mText, 0, -(mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
