// Stand-in for the ad presenter of the ad service; constructing it does nothing here.
package com.syvitix.colorsplash.ads;

import android.app.Activity;

/**
 * Created by MyPhotosActivity on Android 11 and up; the stand-in shows nothing.
 */
public class AdPresenter {
    public AdPresenter(Activity activity) {
    }
}
