/*
 * Opens ToolsActivity over a solid blue 300×400 capture on a 320×470 screen before each test, then
 * drives it with clicks, synthetic finger strokes and its dialogs. Results are judged by pixel
 * colour: shownAt renders the main layout as a save or wallpaper would and reads a point given in
 * photo coordinates. The activity's static views are read directly. Started screens are followed
 * through next, with controller pause and resume standing in for leaving and coming back.
 */
package com.syvitix.colorsplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.appcenter.config.AppCenterConfig;
import com.syvitix.colorsplash.Share.AppState;
import com.syvitix.colorsplash.Share.BitmapHolder;
import com.syvitix.colorsplash.Share.PrefsHelper;
import com.syvitix.colorsplash.Share.ScreenDimensions;
import com.syvitix.colorsplash.activity.FontActivity;
import com.syvitix.colorsplash.activity.FullScreenImageActivity;
import com.syvitix.colorsplash.activity.Splash_MenuActivity;
import com.syvitix.colorsplash.activity.SymbolActivity;
import com.syvitix.colorsplash.activity.ToolsActivity;
import com.syvitix.colorsplash.paintView.PaintViewController;
import com.syvitix.colorsplash.stickerview.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ToolsTest extends AppTest {
    private ActivityController<ToolsActivity> controller;
    private ToolsActivity tools;

    @Before
    public void openWithCapture() {
        // Fixed so every test lays out against the same screen size, whatever an earlier test left
        // in these statics.
        ScreenDimensions.width = 320;
        ScreenDimensions.height = 470;
        Bitmap capture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        capture.eraseColor(Color.BLUE);
        // Both holders get the same blue bitmap; capturedPhotoIsShownAndSized checks that opening
        // the screen clears lastScreenshot again.
        BitmapHolder.imageBitmap = AppState.lastScreenshot = capture;
        controller = Robolectric.buildActivity(ToolsActivity.class).setup();
        tools = controller.get();
        // Lets work posted during setup, such as sizing the photo to its view, run before a test
        // starts.
        idle(100);
    }

    private void click(int id) {
        tools.findViewById(id).performClick();
        idle(100);
    }

    /** A finger drawn across the view at height y, from x1 to x2. */
    private static void stroke(View view, float x1, float x2, float y) {
        // Down at x1, a move to the midpoint at 10 ms, a move to x2 at 20 ms, then up; stroke(v,
        // 10, 100, 30) passes through (55, 30).
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x2, y, 0));
        idle(100);
    }

    /** What the save and the wallpaper capture at (x, y) of the photo. */
    private int shownAt(int x, int y) {
        View main = tools.findViewById(R.id.mainlayout);
        // Renders the whole main layout, so stickers and strokes over the photo are included as
        // they would be in a save.
        Bitmap shot = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
        main.draw(new Canvas(shot));
        int[] photo = new int[2], layout = new int[2];
        ToolsActivity.photoEditorView.getLocationInWindow(photo);
        main.getLocationInWindow(layout);
        // Photo coordinates become layout coordinates by the two window offsets: photo at (10, 60)
        // and layout at (0, 50) make shownAt(20, 20) read pixel (30, 30).
        return shot.getPixel(photo[0] - layout[0] + x, photo[1] - layout[1] + y);
    }

    @Test
    public void capturedPhotoIsShownAndSized() {
        ImageView image = tools.findViewById(R.id.imageview);
        // 300 is the capture's width, so the drawable is the capture itself; matching
        // stickerView's width keeps stickers over the photo.
        assertEquals(300, image.getDrawable().getIntrinsicWidth());
        assertEquals(ToolsActivity.stickerView.getWidth(), image.getWidth());
        assertNull(AppState.lastScreenshot);
        assertEquals(Color.BLUE, shownAt(20, 20));
    }

    @Test
    public void drawsInThePickedColourErasesUndoesAndResets() {
        // With nothing drawn yet, reset only shows a toast.
        click(R.id.resetImage);
        assertEquals("Please draw something first", ShadowToast.getTextOfLatestToast());
        click(R.id.draw);
        assertEquals(View.VISIBLE, tools.findViewById(R.id.paintView_functionality).getVisibility());
        click(R.id.colorImage);
        // Accepts the colour dialog's default: the stub's first swatch has hue 0 at full
        // saturation and brightness, which is Color.RED.
        ok();
        stroke(ToolsActivity.photoEditorView, 10, 100, 30);
        int red = shownAt(50, 30);
        assertEquals(Color.RED, red);
        // Alpha 1 marks undo as usable after a stroke; 0.2 below marks redo as spent.
        assertEquals(1f, ToolsActivity.undoButton.getAlpha(), 0);

        click(R.id.eraserImage);
        // The eraser covers x 40 to 60, so x 50 shows the photo's blue again while x 15, drawn red
        // earlier, keeps its colour.
        stroke(ToolsActivity.photoEditorView, 40, 60, 30);
        assertEquals(Color.BLUE, shownAt(50, 30));
        assertEquals(red, shownAt(15, 30));

        // Undo removes the erase and brings the red back; redo erases it again.
        click(R.id.paintView_undo_button);
        assertEquals(red, shownAt(50, 30));
        assertEquals(1f, ToolsActivity.redoButton.getAlpha(), 0);
        click(R.id.paintView_redo_button);
        assertEquals(Color.BLUE, shownAt(50, 30));
        assertEquals(0.2f, ToolsActivity.redoButton.getAlpha(), 0);

        click(R.id.resetImage);
        // The reset confirmation is a custom dialog, so its yes view is clicked rather than an
        // alert button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertTrue(PaintViewController.addedViews.isEmpty());
        assertEquals(Color.BLUE, shownAt(15, 30));

        // Cancel leaves paint mode: the paint tools hide and the footer returns.
        click(R.id.iv_cancel);
        assertEquals(View.GONE, tools.findViewById(R.id.paintView_functionality).getVisibility());
        assertEquals(View.VISIBLE, tools.findViewById(R.id.footer).getVisibility());
    }

    @Test
    public void stickerFromItsCategoryIsAddedAndMovesByTouch() {
        click(R.id.icSticker);
        LinearLayout row = tools.findViewById(R.id.ll_row_hair);
        // The category row holds 7 stickers; tapping the second sends its category name and index
        // 1 to SymbolActivity.
        assertEquals(7, row.getChildCount());
        row.getChildAt(1).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("Teddy", intent.getStringExtra("symbol"));
        assertEquals(1, intent.getIntExtra("position", -1));
        // Paused as when another screen covers it; the resume below must pick up the sticker
        // SymbolActivity left in pendingStickerRes.
        controller.pause();
        SymbolActivity symbols = Robolectric.buildActivity(SymbolActivity.class, intent).setup().get();
        ((ViewGroup) symbols.findViewById(R.id.gl_symbols)).getChildAt(1).performClick();
        assertTrue(symbols.isFinishing());
        assertEquals("teddy_2", AppState.pendingStickerRes);
        controller.resume();
        idle(100);

        StickerView stickers = ToolsActivity.stickerView;
        assertEquals(1, stickers.getStickerSize());
        // The centre pixel differs from the blue photo, so the sticker covers it; dragging 60 px
        // right must move that same colour to cx + 60.
        float cx = stickers.getWidth() / 2f, cy = stickers.getHeight() / 2f;
        int sticker = shownAt((int) cx, (int) cy);
        assertNotEquals(Color.BLUE, sticker);
        stroke(stickers, cx, cx + 60, cy);
        assertEquals(sticker, shownAt((int) cx + 60, (int) cy));
    }

    @Test
    public void textBecomesASticker() {
        click(R.id.icText);
        controller.pause();
        FontActivity font = next(FontActivity.class);
        font.findViewById(R.id.btn_done).performClick();
        // Done with an empty field only toasts and keeps the font screen open.
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertFalse(font.isFinishing());
        ((EditText) font.findViewById(R.id.et_text)).setText("Hello");
        font.findViewById(R.id.btn_done).performClick();
        assertTrue(font.isFinishing());
        controller.resume();
        // On resume the typed text is added as one sticker and the pending-text flag is cleared.
        assertEquals(1, ToolsActivity.stickerView.getStickerSize());
        assertFalse(BitmapHolder.hasPendingText);
    }

    @Test
    public void wallpaperIsTheComposition() {
        click(R.id.img_wallpaper);
        // btnok confirms the wallpaper dialog; the shadow WallpaperManager then holds the bitmap
        // that was set.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        View main = tools.findViewById(R.id.mainlayout);
        // The wallpaper is as wide as the main layout, so it is the rendered composition, not the
        // raw 300-pixel capture.
        assertEquals(main.getWidth(), wallpaper.getWidth());
        assertEquals("Wallpaper Set Successfully", ShadowToast.getTextOfLatestToast());
    }

    private static int count(File folder) {
        // A folder not yet created counts as holding no images.
        return folder.exists() ? folder.list().length : 0;
    }

    /** Taps save once the tap guard allows it and waits until the PNG is written. */
    private void save(File folder) throws InterruptedException {
        int before = count(folder);
        // 3.1 s without a tap clears the save guard, so this tap is accepted even right after
        // another save.
        idle(3100);
        tools.findViewById(R.id.img_save).performClick();
        // The new file alone is not enough; the saving dialog must also have closed before the
        // save counts as done.
        waitUntil(() -> count(folder) > before && !tools.savingDialog.isShowing());
    }

    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    @Test
    public void saveWritesAPngPassesTheAdAndShowsIt() throws Exception {
        PrefsHelper.putInt(app, "count", 2);
        File folder = new File(AppState.imageDir);
        save(folder);
        // The interstitial loaded in onCreate comes first; closing it goes on with the save.
        assertNull(shadowOf(app).getNextStartedActivity());
        ok();
        FullScreenImageActivity shown = next(FullScreenImageActivity.class);
        // The full-screen view gets the "save" extra, so it treats the photo as one just saved.
        assertTrue(shown.getIntent().hasExtra("save"));
        assertEquals(3, PrefsHelper.getInt(app, "count"));
        // The success toast appears only after this further wait.
        idle(1000);
        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());

        // The interstitial is used up: the house-ad dialog comes next, and the count stays at 3.
        save(folder);
        assertNull(shadowOf(app).getNextStartedActivity());
        ok();
        next(FullScreenImageActivity.class);
        assertEquals(3, PrefsHelper.getInt(app, "count"));

        // Back from the saved photo: the capture becomes the base image and the strokes go.
        shown.onBackPressed();
        assertTrue(AppCenterConfig.isFromViewSavedImage);
        // Pause and resume stand in for returning to the tool screen; the resume swaps the base
        // image for the saved photo.
        controller.pause().resume();
        assertEquals(AppState.viewSavedImage, ((BitmapDrawable)
                ((ImageView) tools.findViewById(R.id.imageview)).getDrawable()).getBitmap());
    }

    @Test
    public void saveTapsWithinThreeSecondsAreDropped() throws Exception {
        File folder = new File(AppState.imageDir);
        // With ads removed, no ad dialog sits between the tap and the written file.
        PrefsHelper.setBoolean(app, "is_ads_removed", true);
        save(folder);
        int saved = count(folder);
        // The second tap comes about 2 s after the first, inside the 3 s guard; the folder's count
        // must not grow.
        idle(2000);
        tools.findViewById(R.id.img_save).performClick();
        idle(1500);
        assertEquals(saved, count(folder));
    }

    @Test
    public void backAsksThenOpensTheMenu() {
        // Back asks for confirmation first; accepting it opens the menu and finishes the tool
        // screen.
        tools.onBackPressed();
        ok();
        next(Splash_MenuActivity.class);
        assertTrue(tools.isFinishing());
    }
}
