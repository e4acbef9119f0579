/*
 * Tests My Photos and the full-screen viewer on real files. folder() empties a photo folder and
 * sets the screen size. photos() writes three PNGs 8 px high plus two files the grid must skip.
 * openMyPhotos builds the grid and idles so it binds. The grid shows each photo at a quarter of
 * its width, so photos 120, 80 and 40 wide appear as 30, 20 and 10. opened() checks that a tapped
 * position reaches FullScreenImageActivity with request code 103 and shows the matching photo. The
 * tests cover the empty state, the ad steps before a photo opens, single delete, delete all on API
 * 29, and the restart without the splash.
 */
package com.syvitix.colorsplash;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appcenter.config.AppCenterConfig;
import com.syvitix.colorsplash.Share.AppState;
import com.syvitix.colorsplash.Share.PrefsHelper;
import com.syvitix.colorsplash.Share.ScreenDimensions;
import com.syvitix.colorsplash.activity.FullScreenImageActivity;
import com.syvitix.colorsplash.activity.MyPhotosActivity;
import com.syvitix.colorsplash.activity.Splash_Screen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotosTest extends AppTest {

    /** The splash ran, and the folder at that path exists and is empty. */
    private static File folder(String path) {
        // A non-zero screen width lets these screens open instead of restarting at the splash.
        ScreenDimensions.width = 320;
        ScreenDimensions.height = 470;
        File dir = new File(path);
        dir.mkdirs();
        // Removes files left in the folder, so counts and order depend only on what the test
        // writes.
        for (File file : dir.listFiles()) {
            file.delete();
        }
        return dir;
    }

    private static File photo(File dir, String name, int width) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every photo is 8 px high; its width is what the grid and viewer assertions identify
            // it by.
            Bitmap.createBitmap(width, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Two files that are no photos, and three photos, newest first: 120, 80 and 40 pixels wide. */
    private static File[] photos(File dir) throws IOException {
        // A text file and a name with an upper-case .PNG extension; the item counts below expect
        // neither in the grid.
        photo(dir, "notes.txt", 16);
        photo(dir, "20260101_000009.PNG", 16);
        // The files are written in the order 120, 80, 40, and the grid is expected in that same
        // order, which is descending name order.
        return new File[]{photo(dir, "20260101_000003.jpeg", 120), photo(dir, "20260101_000002.jpg", 80),
                photo(dir, "20260101_000001.png", 40)};
    }

    private static ActivityController<MyPhotosActivity> openMyPhotos() {
        ActivityController<MyPhotosActivity> controller = Robolectric.buildActivity(MyPhotosActivity.class).setup();
        // Lets the grid bind its items before tests read view holders.
        idle(100);
        return controller;
    }

    private static RecyclerView grid(Activity screen) {
        return screen.findViewById(R.id.rcv_images);
    }

    private static int bitmapWidth(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap().getWidth();
    }

    /** The grid's thumbnails (a quarter of each side) in order. */
    private static void assertThumbnails(Activity screen, int... widths) {
        assertEquals(widths.length, grid(screen).getAdapter().getItemCount());
        for (int i = 0; i < widths.length; i++) {
            assertEquals(widths[i], bitmapWidth(grid(screen).findViewHolderForAdapterPosition(i).itemView));
        }
    }

    private static void assertEmptyState(Activity screen) {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_photos).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_my_photos).getVisibility());
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(100);
    }

    private static void tap(Activity screen, int position) {
        grid(screen).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    /** My Photos opened the full screen for that position, which shows that photo of the list. */
    private static FullScreenImageActivity opened(Activity screen, int position) {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(103, started.requestCode);
        assertEquals(FullScreenImageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(position, AppState.selectedImagePosition);
        FullScreenImageActivity full = Robolectric.buildActivity(FullScreenImageActivity.class, started.intent).setup().get();
        // Width 120 - 40 * position maps positions 0, 1 and 2 to the photos 120, 80 and 40 wide,
        // the grid order.
        assertEquals(120 - 40 * position, bitmapWidth(full.findViewById(R.id.iv_full_image)));
        return full;
    }

    @Test
    public void gridListsThePhotosNewestFirstWithABannerElseTheEmptyState() throws IOException {
        File dir = folder(AppState.imageDir);
        // Removing the folder checks the empty state for a folder that does not exist, where the
        // delete-all icon is also hidden.
        dir.delete();
        ActivityController<MyPhotosActivity> controller = openMyPhotos();
        MyPhotosActivity screen = controller.get();
        assertEmptyState(screen);
        assertEquals(View.GONE, screen.findViewById(R.id.iv_all_delete).getVisibility());
        dir.mkdirs();
        // Pausing then resuming makes the screen reload; an existing but empty folder still gives
        // the empty state.
        controller.pause().resume();
        assertEmptyState(screen);

        photos(dir);
        controller.pause().resume();
        idle(100);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_no_photos).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_my_photos).getVisibility());
        assertThumbnails(screen, 30, 20, 10);
        // With photos present, the banner container is shown and holds one child.
        FrameLayout banner = screen.findViewById(R.id.fl_Banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void tapShowsTheAdThenTheHouseAdBeforeThePhotoAndNoAdOnceAdsAreRemoved() throws IOException {
        photos(folder(AppState.imageDir));
        MyPhotosActivity screen = openMyPhotos().get();

        // The first tap shows an alert titled Ad and starts nothing until its positive button is
        // pressed.
        tap(screen, 1);
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ad", shadowOf(ad).getTitle().toString());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        press(ad, BUTTON_POSITIVE);
        opened(screen, 1);

        // The next tap shows the house ad dialog fragment instead, again before the photo opens.
        tap(screen, 2);
        DialogFragment houseAd = (DialogFragment) screen.getSupportFragmentManager().getFragments().get(0);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        press((AlertDialog) houseAd.getDialog(), BUTTON_POSITIVE);
        opened(screen, 2);

        // With the ads-removed flag stored, a tap opens the photo directly.
        PrefsHelper.setBoolean(app, "is_ads_removed", true);
        tap(screen, 0);
        opened(screen, 0);
    }

    @Test
    public void deleteAsksAndYesRemovesThePhotoAndMyPhotosReloads() throws IOException {
        File[] photos = photos(folder(AppState.imageDir));
        // With the save extra, the viewer shows the 120-wide photo at position 0, even though
        // position 2 is selected.
        AppState.selectedImagePosition = 2;
        FullScreenImageActivity saved = Robolectric.buildActivity(FullScreenImageActivity.class,
                new Intent(app, FullScreenImageActivity.class).putExtra("save", true)).setup().get();
        assertEquals(120, bitmapWidth(saved.findViewById(R.id.iv_full_image)));

        // Ads are off, so the tap opens the viewer at once.
        PrefsHelper.setBoolean(app, "is_ads_removed", true);
        MyPhotosActivity screen = openMyPhotos().get();
        tap(screen, 1);
        FullScreenImageActivity full = opened(screen, 1);
        full.findViewById(R.id.iv_delete).performClick();
        // No keeps the file and leaves the viewer open.
        press(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_NEGATIVE);
        assertTrue(photos[1].exists());
        assertFalse(full.isFinishing());

        full.findViewById(R.id.iv_delete).performClick();
        // Yes deletes the 80-wide photo, sets the library's deleted flag and closes the viewer.
        press(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
        assertFalse(photos[1].exists());
        assertTrue(AppCenterConfig.isImageDeleted);
        assertTrue(full.isFinishing());
        // Delivers the viewer's OK result to My Photos, which reloads without the deleted photo.
        shadowOf(screen).receiveResult(full.getIntent(), Activity.RESULT_OK, null);
        idle(100);
        assertThumbnails(screen, 30, 10);
    }

    @Test
    public void deleteAllOnAndroid10EmptiesTheLegacyFolder() throws IOException {
        // Runs as API 29, where the grid is expected to read legacyImageDir; imageDir is emptied
        // so only the legacy files can appear.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            folder(AppState.imageDir);
            File dir = folder(AppState.legacyImageDir);
            photos(dir);
            MyPhotosActivity screen = openMyPhotos().get();
            assertThumbnails(screen, 30, 20, 10);
            screen.findViewById(R.id.iv_all_delete).performClick();
            press(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
            // Delete all confirmed with Yes removes every file there and leaves the empty state.
            assertEquals(0, dir.listFiles().length);
            assertEmptyState(screen);
        } finally {
            // Resets SDK_INT, since the static value stays in place for later tests.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void withoutTheSplashTheScreenStartsTheAppAgainAtTheSplash() {
        // Width 0 stands for a splash that never ran; create alone is enough for the screen to
        // finish and start Splash_Screen.
        ScreenDimensions.width = 0;
        MyPhotosActivity photos = Robolectric.buildActivity(MyPhotosActivity.class).create().get();
        assertTrue(photos.isFinishing());
        assertEquals(Splash_Screen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
