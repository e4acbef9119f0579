package com.syvitix.colorsplash.paintView;

/**
 * Told by {@link PaintViewController} what happens to the strokes of the paint layer.
 */
public interface PaintListener {
    void onItemScaled(PaintItem paintItem, int i);

    /** A new stroke has started. */
    void onItemTouched(PaintItem paintItem);

    void onColorChanged(int color);

    /** Undo took this stroke back. */
    void onItemRemoved(PaintItem paintItem);

    /** All strokes were cleared. */
    void onPaintReset();
}
