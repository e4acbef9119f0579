/*
 * Exercises the editor end to end. Each test builds ImageEditorActivity1 on a solid red photo and
 * sends finger events through the activity's dispatchTouchEvent, so they pass through the whole
 * view tree. It then checks results by drawing views into bitmaps and reading single pixels.
 * openEditor sets the static screen size and photo before open() builds the activity. open() must
 * idle before it reads the paint view's size, because the probe point (x, y) is that view's
 * centre. The tests cover erase, repair, undo and redo, the Next capture, stored brush controls,
 * the zoom tab, Back, and the restart when the splash has not run.
 */
package com.syvitix.colorsplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.material.tabs.TabLayout;
import com.syvitix.colorsplash.Share.AppState;
import com.syvitix.colorsplash.Share.BitmapHolder;
import com.syvitix.colorsplash.Share.PrefsHelper;
import com.syvitix.colorsplash.Share.ScreenDimensions;
import com.syvitix.colorsplash.activity.ImageEditorActivity1;
import com.syvitix.colorsplash.activity.Splash_MenuActivity;
import com.syvitix.colorsplash.activity.Splash_Screen;
import com.syvitix.colorsplash.activity.ToolsActivity;
import com.syvitix.colorsplash.widget.PaintView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class EditorTest extends AppTest {
    private ActivityController<ImageEditorActivity1> controller;
    private ImageEditorActivity1 editor;
    private PaintView paint;
    private int x;
    private int y;

    /** A red photo picked after the splash ran, opened in the editor. */
    @Before
    public void openEditor() {
        // A non-zero width marks the splash as having run; withoutTheSplashTheEditorRestartsTheApp
        // shows that with width 0 the editor finishes and starts Splash_Screen instead.
        ScreenDimensions.width = 320;
        ScreenDimensions.height = 470;
        // A red photo desaturates to a pixel whose three channels are equal, which isGray checks,
        // while an erased spot shows pure Color.RED from the photo below.
        AppState.bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        AppState.bitmap.eraseColor(Color.RED);
        // Clears the captures held in statics, so only a capture made during this test can satisfy
        // the Next assertions.
        BitmapHolder.imageBitmap = AppState.lastScreenshot = null;
        open();
    }

    private void open() {
        controller = Robolectric.buildActivity(ImageEditorActivity1.class).setup();
        editor = controller.get();
        paint = editor.findViewById(R.id.pv_image);
        // Lets posted work and layout run so the paint view has a non-zero size before its centre
        // is taken.
        idle(100);
        x = paint.getWidth() / 2;
        y = paint.getHeight() / 2;
    }

    private View view(int id) {
        return editor.findViewById(id);
    }

    private void tab(int position) {
        ((TabLayout) view(R.id.simpleTabLayout)).getTabAt(position).select();
    }

    /** Fingers at the given x positions (window coordinates) on the line y. */
    private void touch(int action, float y, float... xs) {
        // Pointer i gets id i, so a POINTER_DOWN or POINTER_UP that carries index 1 in its action
        // refers to the second finger.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
            coords[i].pressure = 1;
        }
        // Down and event times are 0 and both precisions are 1. Dispatching through the activity
        // lets the zoom layout intercept the event before the paint view sees it.
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** A finger stroke through the window across (x, y) of the paint view, as zoomed. */
    private void stroke(int x, int y) {
        // Maps view coordinates to window ones. With rl_main scaled by 2, view x 100 lands 200 px
        // right of the view's window origin. The finger moves from 10 px left to 10 px right of
        // that point, so the stroke crosses it at any zoom.
        int[] at = new int[2];
        paint.getLocationInWindow(at);
        float scale = view(R.id.rl_main).getScaleX();
        touch(MotionEvent.ACTION_DOWN, at[1] + scale * y, at[0] + scale * x - 10);
        touch(MotionEvent.ACTION_MOVE, at[1] + scale * y, at[0] + scale * x + 10);
        touch(MotionEvent.ACTION_UP, at[1] + scale * y, at[0] + scale * x + 10);
    }

    /**
     * Draws only the view and its children into a fresh bitmap. For the paint view, a transparent
     * pixel means its gray was cleared; for rl_main, the colour photo behind the cleared spot
     * shows.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private static boolean isGray(int pixel) {
        return Color.alpha(pixel) == 255 && Color.red(pixel) == Color.green(pixel)
                && Color.green(pixel) == Color.blue(pixel);
    }

    @Test
    public void eraserShowsTheColourRepairBringsTheGrayBackAndUndoRedoFollow() {
        View main = view(R.id.rl_main);
        View undo = view(R.id.iv_undo);
        View redo = view(R.id.iv_redo);
        // Before any stroke, the centre shows the gray copy.
        assertTrue(isGray(pixel(paint, x, y)));

        stroke(x, y);
        // The editor opens on the eraser, so the stroke clears the paint layer at the centre.
        assertEquals(Color.TRANSPARENT, pixel(paint, x, y));
        // paint.getLeft() and getTop() shift the probe into rl_main's coordinates, where the red
        // photo shows through the hole.
        assertEquals(Color.RED, pixel(main, paint.getLeft() + x, paint.getTop() + y));
        assertEquals(1, paint.getUndoCount());
        // The icons show availability by alpha: 1 when there is something to take back or bring
        // back, 0.4 when there is not.
        assertEquals(1f, undo.getAlpha(), 0);
        assertEquals(0.4f, redo.getAlpha(), 0);

        // Undo moves the stroke to the redo list and the layer is redrawn from the gray copy.
        undo.performClick();
        assertTrue(isGray(pixel(paint, x, y)));
        assertEquals(1, paint.getRedoCount());
        assertEquals(0.4f, undo.getAlpha(), 0);
        assertEquals(1f, redo.getAlpha(), 0);

        redo.performClick();
        assertEquals(Color.TRANSPARENT, pixel(paint, x, y));

        // The second tab is repair, whose stroke paints the gray back over the erased centre.
        tab(1);
        stroke(x, y);
        assertTrue(isGray(pixel(paint, x, y)));
        // Undoing the repair leaves only the eraser stroke, so the centre is clear again.
        undo.performClick();
        assertEquals(Color.TRANSPARENT, pixel(paint, x, y));
        // a new stroke drops what redo could bring back
        stroke(x, y);
        assertEquals(0, paint.getRedoCount());
        assertEquals(0.4f, redo.getAlpha(), 0);
    }

    @Test
    public void nextCapturesTheEditorOnceAndOpensTheTools() {
        View main = view(R.id.rl_main);
        stroke(x, y);
        idle(3100);
        // Next is pressed twice; the assertions below show that this yields one capture and one
        // started screen, and the 1.1 s idle lets both finish.
        view(R.id.iv_next).performClick();
        view(R.id.iv_next).performClick();
        idle(1100);
        Bitmap capture = BitmapHolder.imageBitmap;
        // The capture is a single bitmap stored in both statics.
        assertSame(capture, AppState.lastScreenshot);
        // The capture has rl_main's size, so it is a snapshot of rl_main with the photo and the
        // paint layer.
        assertEquals(main.getWidth(), capture.getWidth());
        assertEquals(main.getHeight(), capture.getHeight());
        // The erased centre is red in the capture. A point 10 px below the paint view's top, far
        // from the stroke at the centre, stays gray.
        assertEquals(Color.RED, capture.getPixel(paint.getLeft() + x, paint.getTop() + y));
        assertTrue(isGray(capture.getPixel(paint.getLeft() + x, paint.getTop() + 10)));
        assertTrue(editor.isFinishing());
        next(ToolsActivity.class);
        // The second click started no further screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void controlsAreStoredOnStopAndTheNextEditorRestoresOffsetAndOpacity() {
        // Opens the controls popup. Sliders moved while the first tab is selected go to the eraser
        // keys; after tab(1), the size slider goes to the repair key.
        view(R.id.iv_controls).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ((SeekBar) popup.findViewById(R.id.sb_offset)).setProgress(80);
        ((SeekBar) popup.findViewById(R.id.sb_opacity)).setProgress(70);
        tab(1);
        ((SeekBar) popup.findViewById(R.id.sb_size)).setProgress(20);
        // Stopping the activity is what writes the slider values to preferences.
        controller.pause().stop();
        assertEquals(80, PrefsHelper.getInt(app, "eraser_offset"));
        assertEquals(70, PrefsHelper.getInt(app, "eraser_opacity"));
        assertEquals(20, PrefsHelper.getInt(app, "repair_size"));

        // A fresh editor reads the stored values back into its sliders.
        open();
        view(R.id.iv_controls).performClick();
        popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(80, ((SeekBar) popup.findViewById(R.id.sb_offset)).getProgress());
        assertEquals(70, ((SeekBar) popup.findViewById(R.id.sb_opacity)).getProgress());
        // the restored offset puts the brush 80 px above the finger
        stroke(x, y);
        // With offset 80, the brush lands 80 px above the finger, so the centre stays gray and the
        // spot 80 px higher is cleared.
        assertTrue(isGray(pixel(paint, x, y)));
        assertEquals(Color.TRANSPARENT, pixel(paint, x, y - 80));
    }

    @Test
    public void zoomTabPinchZoomsWithoutPaintingAndTheEraserTabPaintsAgain() {
        // The third tab enables the zoom layout, which then intercepts every touch, so the stroke
        // paints nothing and adds no undo step.
        View zoom = view(R.id.ll_editor);
        tab(2);
        assertTrue(zoom.isEnabled());
        stroke(x, y);
        assertTrue(isGray(pixel(paint, x, y)));
        assertEquals(0, paint.getUndoCount());

        int[] at = new int[2];
        zoom.getLocationInWindow(at);
        float cx = at[0] + zoom.getWidth() / 2f;
        float cy = at[1] + zoom.getHeight() / 2f;
        // Pinches at the zoom layout's centre. The first finger goes down, and the second joins
        // with pointer index 1 in the action. Both spread from 90 to 150 px on each side, a span
        // growing from 180 to 300, before lifting in reverse order.
        touch(MotionEvent.ACTION_DOWN, cy, cx - 90);
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cy, cx - 90, cx + 90);
        // Moves at 110, 130 and 150 px give the scale detector three steps to grow the scale.
        for (int d = 110; d <= 150; d += 20) {
            touch(MotionEvent.ACTION_MOVE, cy, cx - d, cx + d);
        }
        touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cy, cx - 150, cx + 150);
        touch(MotionEvent.ACTION_UP, cy, cx - 150);
        // The pinch's scale shows on rl_main.
        assertTrue(view(R.id.rl_main).getScaleX() > 1);

        // Back on the eraser tab the zoom no longer intercepts, and stroke multiplies by rl_main's
        // scale, so it still hits the paint view's centre.
        tab(0);
        stroke(x, y);
        assertEquals(Color.TRANSPARENT, pixel(paint, x, y));
    }

    @Test
    public void backOpensTheMenuAndClosesTheEditor() {
        // Back finishes the editor and starts Splash_MenuActivity.
        view(R.id.iv_back).performClick();
        assertTrue(editor.isFinishing());
        next(Splash_MenuActivity.class);
    }

    @Test
    public void withoutTheSplashTheEditorRestartsTheApp() {
        // Width 0 stands for a splash that never ran, so building the editor makes it finish and
        // start Splash_Screen.
        ScreenDimensions.width = 0;
        open();
        assertTrue(editor.isFinishing());
        next(Splash_Screen.class);
    }
}
