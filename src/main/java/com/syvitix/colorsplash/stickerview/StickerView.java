package com.syvitix.colorsplash.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay that draws stickers over the photo. While not locked, a touch picks the top sticker
 * under the finger, frames it and drags it; other touches pass through to the views below.
 */
public class StickerView extends View {
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker selected;
    private boolean locked;
    private float lastX, lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.GRAY);
    }

    /** Adds the sticker in the centre of the view (once the view has a size). */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        if (getWidth() > 0 && getHeight() > 0) center(sticker);
        invalidate();
    }

    public int getStickerSize() {
        return stickers.size();
    }

    /** Drops the selection, so no frame is drawn. */
    public void clearSelection() {
        selected = null;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    private void center(Sticker sticker) {
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stickers added before the view had a size are centred now.
        if (oldw == 0 || oldh == 0) {
            for (Sticker sticker : stickers) center(sticker);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) sticker.draw(canvas);
        if (selected != null) canvas.drawRect(selected.getBounds(), framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected = null;
                for (int i = stickers.size() - 1; i >= 0 && selected == null; i--) {
                    if (stickers.get(i).getBounds().contains(x, y)) selected = stickers.get(i);
                }
                invalidate();
                if (selected == null) return false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected != null) {
                    selected.getMatrix().postTranslate(x - lastX, y - lastY);
                    invalidate();
                }
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
