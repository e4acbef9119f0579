package com.syvitix.colorsplash.paintView;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One stroke on the paint layer: the finger's path and the paint it is drawn with (a brush colour,
 * or a CLEAR paint for an eraser stroke).
 */
public class PaintItem {
    public final Path path;
    public final Paint paint;

    public PaintItem(Path path, Paint paint) {
        this.path = path;
        this.paint = paint;
    }
}
