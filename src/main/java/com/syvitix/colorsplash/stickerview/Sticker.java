package com.syvitix.colorsplash.stickerview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Something a {@link StickerView} draws and lets the user move; its matrix places it in the view.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private String tag;

    public Matrix getMatrix() {
        return matrix;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    /** The sticker's area in view coordinates. */
    RectF getBounds() {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }
}
