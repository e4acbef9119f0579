package com.syvitix.colorsplash.Share;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The display's size as the splash stored it, and its density bucket.
 */
public class DeviceUtil {
    public static int getScreenWidth() {
        return ScreenDimensions.width;
    }

    public static int getScreenHeight() {
        return ScreenDimensions.height;
    }

    /** "LDPI", "MDPI", "HDPI", "XHDPI", "XXHDPI" or "XXXHDPI": the smallest bucket the density fits. */
    public static String getDensityBucket() {
        int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_LOW) return "LDPI";
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) return "MDPI";
        if (dpi <= DisplayMetrics.DENSITY_HIGH) return "HDPI";
        if (dpi <= DisplayMetrics.DENSITY_XHIGH) return "XHDPI";
        if (dpi <= DisplayMetrics.DENSITY_XXHIGH) return "XXHDPI";
        return "XXXHDPI";
    }
}
