package com.syvitix.colorsplash.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvitix.colorsplash.listener.UndoRedoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A gray copy of the photo drawn over the colour photo: eraser strokes (mode 1) clear the gray so
 * the colour below shows, repair strokes (mode 0) paint the gray back. Strokes can be undone and
 * redone.
 */
public class PaintView extends View {
    /** One stroke: its path, its mode and its width. */
    private static class Stroke {
        final Path path = new Path();
        final int mode;
        final float width;

        Stroke(int mode, float width) {
            this.mode = mode;
            this.width = width;
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> redoStrokes = new ArrayList<>();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PorterDuffXfermode clear = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    // Stroke width of each mode, indexed by mode
    private final int[] brushSizes = {50, 50};
    private Bitmap photo;
    private Bitmap gray;
    private BitmapShader grayShader;
    // The gray copy with all finished strokes (and the current one) applied, at view size
    private Bitmap layer;
    private Canvas layerCanvas;
    private Stroke current;
    private float brushX;
    private float brushY;
    private int mode = 1;
    private int circleSpace;
    private boolean isZoom;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3);
        circlePaint.setColor(Color.RED);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        photo = bitmap;
        createLayer();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setBrushSize(int size, int mode) {
        brushSizes[mode] = size;
    }

    public void setCircleSpace(int circleSpace) {
        this.circleSpace = circleSpace;
    }

    public void setIs_zoom(boolean isZoom) {
        this.isZoom = isZoom;
    }

    public boolean getZoom() {
        return isZoom;
    }

    /** Number of strokes undo can take back. */
    public int getUndoCount() {
        return strokes.size();
    }

    /** Number of strokes redo can bring back. */
    public int getRedoCount() {
        return redoStrokes.size();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            redoStrokes.add(strokes.remove(strokes.size() - 1));
            render();
        }
        notifyListener();
    }

    public void redo() {
        if (!redoStrokes.isEmpty()) {
            strokes.add(redoStrokes.remove(redoStrokes.size() - 1));
            render();
        }
        notifyListener();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createLayer();
    }

    /** Makes the gray copy and the layer at view size, once both the photo and a size are known. */
    private void createLayer() {
        int width = getWidth();
        int height = getHeight();
        if (photo == null || width == 0 || height == 0) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint grayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
        gray = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(gray).drawBitmap(photo, null, new Rect(0, 0, width, height), grayPaint);
        grayShader = new BitmapShader(gray, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
        render();
    }

    /** Redraws the layer: the gray copy, then every stroke in order. */
    private void render() {
        layer.eraseColor(Color.TRANSPARENT);
        layerCanvas.drawBitmap(gray, 0, 0, null);
        for (Stroke stroke : strokes) {
            drawStroke(stroke);
        }
        invalidate();
    }

    private void drawStroke(Stroke stroke) {
        strokePaint.setStrokeWidth(stroke.width);
        // Eraser clears the gray; repair paints the gray copy back through its shader
        strokePaint.setXfermode(stroke.mode == 1 ? clear : null);
        strokePaint.setShader(stroke.mode == 1 ? null : grayShader);
        layerCanvas.drawPath(stroke.path, strokePaint);
    }

    private void notifyListener() {
        if (getContext() instanceof UndoRedoListener) {
            ((UndoRedoListener) getContext()).updateUndoRedoButtons();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || isZoom || layer == null) {
            return false;
        }
        // The brush point sits circleSpace pixels above the finger
        brushX = event.getX();
        brushY = event.getY() - circleSpace;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(mode, brushSizes[mode]);
                current.path.moveTo(brushX, brushY);
                // A tap without moving still leaves a dot
                current.path.lineTo(brushX, brushY);
                drawStroke(current);
                break;
            case MotionEvent.ACTION_MOVE:
                current.path.lineTo(brushX, brushY);
                drawStroke(current);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                strokes.add(current);
                redoStrokes.clear();
                current = null;
                notifyListener();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layer != null) {
            canvas.drawBitmap(layer, 0, 0, null);
        }
        if (current != null && !isZoom) {
            canvas.drawCircle(brushX, brushY, current.width / 2, circlePaint);
        }
    }
}
