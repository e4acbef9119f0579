// Stand-in for the Google Mobile Ads interstitial (com.google.android.gms.ads.interstitial.InterstitialAd).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * A full-screen ad: here a plain "Ad" dialog with a Close button that reports its closing.
 */
public class InterstitialAd {
    private Runnable onClosedListener;

    /** Hands a new ad to the callback on the main looper, as the SDK answers a load request. */
    public static void load(Context context, Consumer<InterstitialAd> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(new InterstitialAd()));
    }

    /** Sets what runs when the shown ad is closed. */
    public void setOnClosedListener(Runnable listener) {
        onClosedListener = listener;
    }

    /** Shows the ad over the activity; dismissing it runs the closed listener. */
    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Ad")
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> onClosedListener.run())
                .show();
    }
}
