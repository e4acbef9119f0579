package com.syvitix.colorsplash.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout that, while enabled, takes every touch to pinch-zoom and drag its first child;
 * while disabled, touches pass through to the child untouched.
 */
public class ZoomLayout extends LinearLayout {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector dragDetector;
    private float scale = 1f;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                scale = newScale;
                // Keep the point under the fingers in place; the child scales about its centre
                View child = getChildAt(0);
                float focusX = detector.getFocusX() - child.getLeft() - child.getWidth() / 2f;
                float focusY = detector.getFocusY() - child.getTop() - child.getHeight() / 2f;
                moveChild(focusX - factor * (focusX - child.getTranslationX()),
                        focusY - factor * (focusY - child.getTranslationY()));
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                View child = getChildAt(0);
                moveChild(child.getTranslationX() - distanceX, child.getTranslationY() - distanceY);
                return true;
            }
        });
        // A long press would otherwise stop the drag
        dragDetector.setIsLongpressEnabled(false);
        // The editor opens on the Eraser tab, whose selection sets no listener off: start disabled
        setEnabled(false);
    }

    /** Applies the scale and the given translation, kept so the child still covers its own box. */
    private void moveChild(float translationX, float translationY) {
        View child = getChildAt(0);
        float maxX = child.getWidth() * (scale - 1) / 2;
        float maxY = child.getHeight() * (scale - 1) / 2;
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setTranslationX(Math.max(-maxX, Math.min(maxX, translationX)));
        child.setTranslationY(Math.max(-maxY, Math.min(maxY, translationY)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        dragDetector.onTouchEvent(event);
        return true;
    }
}
