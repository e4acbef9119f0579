/*
 * Launches Splash_Screen under Robolectric and checks what it opens next and when. With no stored
 * purchase, or when billing can't be bound, it opens the home screen after three seconds. A stored
 * purchase opens the menu after one second, and an offline launch opens the menu. After a pause
 * past the delay, the next screen opens as soon as the splash resumes. launch returns only once
 * the splash has stored "is_ads_removed", so tests can read that flag.
 */
package com.syvitix.colorsplash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.syvitix.colorsplash.Share.PrefsHelper;
import com.syvitix.colorsplash.Share.ScreenDimensions;
import com.syvitix.colorsplash.activity.SplashHomeActivity;
import com.syvitix.colorsplash.activity.Splash_MenuActivity;
import com.syvitix.colorsplash.activity.Splash_Screen;
import com.syvitix.colorsplash.billing.BillingIntentFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashTest extends AppTest {

    private ActivityController<Splash_Screen> launch() throws InterruptedException {
        ActivityController<Splash_Screen> splash = Robolectric.buildActivity(Splash_Screen.class).setup();
        // The key is written some time after setup, so it is polled for rather than read straight
        // away.
        waitUntil(() -> PrefsHelper.contains(app, "is_ads_removed"));
        assertTrue(PrefsHelper.contains(app, "is_ads_removed"));
        return splash;
    }

    @Test
    public void unpaidLaunchStoresTheAnswerAndOpensHomeAfterThreeSeconds() throws Exception {
        // Zeroed so the check below shows the splash measured the screen itself, not a value an
        // earlier test left in this static.
        ScreenDimensions.width = 0;
        Splash_Screen splash = launch().get();
        assertFalse(PrefsHelper.getBoolean(app, "is_ads_removed"));
        assertTrue(ScreenDimensions.width > 0 && ScreenDimensions.height > 0);
        // Nothing started at 2.5 s and home started by 3.1 s pins the switch between those two
        // times.
        idle(2500);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(600);
        next(SplashHomeActivity.class);
        // back from home leaves the app instead of coming back to the splash
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchWhereTheBillingServiceCannotBeBoundOpensHomeAfterThreeSeconds() {
        shadowOf(app).declareActionUnbindable(BillingIntentFactory.createBindIntent().getAction());
        Robolectric.buildActivity(Splash_Screen.class).setup();
        idle(3100);
        next(SplashHomeActivity.class);

        // Second case: binding throws instead of being refused, and the splash must still reach
        // home.
        shadowOf(app).setThrowInBindService(new SecurityException());
        Robolectric.buildActivity(Splash_Screen.class).setup();
        idle(3100);
        next(SplashHomeActivity.class);
    }

    @Test
    public void storedPurchaseSkipsTheServiceAndOpensTheMenuAfterOneSecond() {
        PrefsHelper.setBoolean(app, "is_ads_removed", true);
        Robolectric.buildActivity(Splash_Screen.class).setup();
        idle(1100);
        next(Splash_MenuActivity.class);
    }

    @Test
    public void purchaseWithoutAValidSignatureKeepsAds() throws Exception {
        // Purchase data "{}" with a signature that does not verify must not count as bought.
        billing.addPurchase(app.getString(R.string.ads_product_key), "{}", "c2lnbmF0dXJl");
        launch();
        assertFalse(PrefsHelper.getBoolean(app, "is_ads_removed"));
    }

    @Test
    public void offlineLaunchOpensTheMenu() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        idle(3100);
        next(Splash_MenuActivity.class);
    }

    @Test
    public void comingBackAfterAPauseOpensTheNextScreenAtOnce() throws Exception {
        ActivityController<Splash_Screen> splash = launch();
        // Idling 5 s while stopped starts nothing; the resume alone then starts home, with no
        // further idle.
        splash.pause().stop();
        idle(5000);
        assertNull(shadowOf(app).getNextStartedActivity());
        splash.restart().start().resume();
        next(SplashHomeActivity.class);
    }
}
