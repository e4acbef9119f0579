package com.syvitix.colorsplash.paintView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a {@link PhotoEditorView}: turns its touches into brush or eraser strokes and keeps the
 * undo and redo history in the static lists the screen reads.
 */
public class PaintViewController {
    /** Strokes on the layer, oldest first; undo takes back the last one. */
    public static List<PaintItem> addedViews = new ArrayList<>();
    /** Strokes taken back by undo; redo brings back the last one. */
    public static List<PaintItem> removedViews = new ArrayList<>();

    private final PhotoEditorView view;
    private final boolean touchEnabled;
    private PaintListener listener;
    private boolean brushMode;
    private boolean eraserMode;
    private int brushColor = Color.BLACK;
    private float brushSize = 25;
    private int opacity = 100;
    private float eraserSize = 50;
    private PaintItem currentItem;

    private PaintViewController(PaintViewControllerBuilder builder) {
        view = builder.view;
        touchEnabled = builder.touchEnabled;
        view.controller = this;
        // A new screen starts with an empty history.
        addedViews = new ArrayList<>();
        removedViews = new ArrayList<>();
    }

    public void setPaintListener(PaintListener listener) {
        this.listener = listener;
    }

    /** Turns the brush on or off; either way the eraser is off. */
    public void setBrushMode(boolean on) {
        brushMode = on;
        eraserMode = false;
    }

    /** Sets the brush colour and switches back to the brush. */
    public void setBrushColor(int color) {
        brushColor = color;
        setBrushMode(true);
        listener.onColorChanged(color);
    }

    public void setBrushSize(float size) {
        brushSize = size;
    }

    /** Brush opacity in percent, 0 to 100. */
    public void setSmoothness(int percent) {
        opacity = percent;
    }

    public void setEraserSize(float size) {
        eraserSize = size;
    }

    /** Following strokes erase earlier strokes. */
    public void enableEraser() {
        eraserMode = true;
        brushMode = false;
    }

    public boolean undo() {
        if (addedViews.isEmpty()) return false;
        PaintItem item = addedViews.remove(addedViews.size() - 1);
        removedViews.add(item);
        listener.onItemRemoved(item);
        view.invalidate();
        return true;
    }

    public boolean redo() {
        if (removedViews.isEmpty()) return false;
        addedViews.add(removedViews.remove(removedViews.size() - 1));
        view.invalidate();
        return true;
    }

    public void clearAll() {
        addedViews.clear();
        removedViews.clear();
        listener.onPaintReset();
        view.invalidate();
    }

    public boolean isCacheEmpty() {
        return addedViews.isEmpty();
    }

    /** Called by the view for each touch; false (not consumed) while neither tool is on. */
    boolean onTouch(MotionEvent event) {
        if (!touchEnabled || !(brushMode || eraserMode)) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentItem = new PaintItem(new Path(), newPaint());
                // The zero-length segment makes a tap leave a dot.
                currentItem.path.moveTo(x, y);
                currentItem.path.lineTo(x, y);
                addedViews.add(currentItem);
                removedViews.clear();
                listener.onItemTouched(currentItem);
                break;
            case MotionEvent.ACTION_MOVE:
                currentItem.path.lineTo(x, y);
                break;
        }
        view.invalidate();
        return true;
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (eraserMode) {
            paint.setStrokeWidth(eraserSize);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setStrokeWidth(brushSize);
            paint.setColor(brushColor);
            paint.setAlpha(opacity * 255 / 100);
        }
        return paint;
    }

    /** Builds the controller for one paint layer. */
    public static class PaintViewControllerBuilder {
        private final PhotoEditorView view;
        private boolean touchEnabled = true;

        public PaintViewControllerBuilder(Context context, PhotoEditorView view) {
            this.view = view;
        }

        public PaintViewControllerBuilder setTouchEnabled(boolean touchEnabled) {
            this.touchEnabled = touchEnabled;
            return this;
        }

        public PaintViewController build() {
            return new PaintViewController(this);
        }
    }
}
