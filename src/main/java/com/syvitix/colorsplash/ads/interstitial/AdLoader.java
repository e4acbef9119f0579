package com.syvitix.colorsplash.ads.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Loads interstitial ads for the screens and wires their closing to the screen's callback.
 */
public class AdLoader {
    private static final AdLoader instance = new AdLoader();

    private AdLoader() {
    }

    public static AdLoader getInstance() {
        return instance;
    }

    /** Asks the ad SDK for an interstitial; once it arrives it goes to onInterstitialLoaded. */
    public void load(Activity activity, AdCallback callback) {
        InterstitialAd.load(activity, ad -> {
            ad.setOnClosedListener(callback::onAdClosed);
            callback.onInterstitialLoaded(ad);
        });
    }
}
