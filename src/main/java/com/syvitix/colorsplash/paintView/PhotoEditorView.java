package com.syvitix.colorsplash.paintView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent paint layer laid over the photo. It draws the strokes of
 * {@link PaintViewController#addedViews} and hands its touches to its controller.
 */
public class PhotoEditorView extends View {
    PaintViewController controller;

    public PhotoEditorView(Context context) {
        super(context);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return controller != null && controller.onTouch(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The strokes go into their own layer, so eraser (CLEAR) strokes only remove earlier
        // strokes and never what lies below this view.
        int layer = canvas.saveLayer(null, null);
        for (PaintItem item : PaintViewController.addedViews) {
            canvas.drawPath(item.path, item.paint);
        }
        canvas.restoreToCount(layer);
    }
}
