package com.syvitix.colorsplash.ads.interstitial;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * What a screen hears from {@link AdLoader}: the loaded interstitial and its closing.
 */
public interface AdCallback {
    void onAdClosed();

    void onInterstitialLoaded(InterstitialAd ad);

    default void onAdDismissed() {
    }
}
