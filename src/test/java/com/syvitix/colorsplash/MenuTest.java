/*
 * Checks the first screens after the splash. The home screen lists three house ads and continues
 * to the menu. The menu's Start button asks for any image through ACTION_GET_CONTENT; given the
 * picked file, it stores the photo and opens the editor, which scales it to the screen width. My
 * Photos opens the photo grid. Each test reads the started activity through next, which also
 * builds it as the phone would.
 */
package com.syvitix.colorsplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.LinearLayout;

import com.syvitix.colorsplash.Share.AppState;
import com.syvitix.colorsplash.Share.ScreenDimensions;
import com.syvitix.colorsplash.activity.ImageEditorActivity1;
import com.syvitix.colorsplash.activity.MyPhotosActivity;
import com.syvitix.colorsplash.activity.SplashHomeActivity;
import com.syvitix.colorsplash.activity.Splash_MenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

public class MenuTest extends AppTest {

    @Test
    public void homeShowsTheHouseAdsAndContinuesToTheMenu() {
        SplashHomeActivity home = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        assertEquals(3, ((LinearLayout) home.findViewById(R.id.ll_house_ads)).getChildCount());
        home.findViewById(R.id.btn_continue).performClick();
        next(Splash_MenuActivity.class);
    }

    @Test
    public void startPicksAnImageAndOpensTheEditorOnIt() throws Exception {
        // The editor needs a screen size set, as after the splash. 320 is narrower than the photo,
        // so the scaling shows.
        ScreenDimensions.width = 320;
        ScreenDimensions.height = 470;
        // A 400 by 200 PNG in the cache folder serves as the picked image.
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Splash_MenuActivity menu = Robolectric.buildActivity(Splash_MenuActivity.class).setup().get();
        menu.findViewById(R.id.btn_start).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Returns the file's URI as the picker's result.
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The editor scales the picked photo to the screen width.
        assertEquals(400, AppState.bitmap.getWidth());
        next(ImageEditorActivity1.class);
        // Building the editor through next() scales the stored photo from 400 to 320 wide.
        assertEquals(ScreenDimensions.width, AppState.bitmap.getWidth());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void myPhotosOpensTheSavedPhotos() {
        Splash_MenuActivity menu = Robolectric.buildActivity(Splash_MenuActivity.class).setup().get();
        menu.findViewById(R.id.btn_my_photos).performClick();
        next(MyPhotosActivity.class);
    }
}
