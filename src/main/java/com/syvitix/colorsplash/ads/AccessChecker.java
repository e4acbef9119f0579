package com.syvitix.colorsplash.ads;

import android.content.Context;

import com.syvitix.colorsplash.Share.PrefsHelper;

/**
 * Ads are allowed until the splash has stored that they were bought away ("is_ads_removed").
 */
public class AccessChecker {
    private final Context context;

    public AccessChecker(Context context) {
        this.context = context;
    }

    public boolean isAllowed() {
        return !PrefsHelper.getBoolean(context, "is_ads_removed");
    }
}
