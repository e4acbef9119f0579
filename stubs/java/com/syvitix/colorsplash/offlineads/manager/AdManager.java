// Stand-in for the maker's house-ad service (offline ads and banner).
package com.syvitix.colorsplash.offlineads.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * The house ads and the banner that shows them.
 */
public class AdManager {
    private static final List<String> offlineAds = Arrays.asList("House ad 1", "House ad 2", "House ad 3");

    public static List<String> getOfflineAds() {
        return offlineAds;
    }

    /** Puts a plain 50 dp "Ad" banner into the container (replacing an earlier one) and shows it. */
    public static void loadBanner(Activity activity, FrameLayout container) {
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.LTGRAY);
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        container.removeAllViews();
        container.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        container.setVisibility(View.VISIBLE);
    }
}
