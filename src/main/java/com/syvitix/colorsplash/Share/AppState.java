package com.syvitix.colorsplash.Share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvitix.colorsplash.activity.Splash_Screen;
import com.syvitix.colorsplash.ads.AccessChecker;
import com.syvitix.colorsplash.paintView.PaintItem;

import java.io.File;
import java.util.List;

/**
 * State shared between the screens for the life of the process, and the checks they run before
 * building themselves.
 */
public class AppState {
    /** The picked photo; the editor replaces it with its scaled copy. */
    public static Bitmap bitmap;
    /** The editor's capture, sized into ToolsActivity once on its next resume. */
    public static Bitmap lastScreenshot;
    /** The last saved composition, shown as ToolsActivity's base image after viewing the save. */
    public static Bitmap viewSavedImage;
    public static List<PaintItem> savedAddedViews;
    public static int color, imageWidth, imageHeight, selectedColor, selectedImagePosition;
    public static boolean isSaved, isTablet, isHdpi, hasText, isModified, isFromSymbol, fullScreenFlag, activityResumed;
    public static String selectedSymbol, selectedTool, pendingStickerRes;

    /** Photo folder from Android 11 (SDK 30) on; MyPhotosActivity lists the same one. */
    public static String imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            + "/Color Splash Effect" + File.separator + "Images";
    /** Photo folder below Android 11. */
    public static String legacyImageDir = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "Color Splash Effect" + File.separator + "Images";

    /**
     * True when the splash ran in this process, so the screen size is known. Otherwise the app is
     * started again at the splash and the calling screen finishes.
     */
    public static boolean canInitialize(Activity activity) {
        if (ScreenDimensions.width > 0) {
            return true;
        }
        activity.startActivity(new Intent(activity, Splash_Screen.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
        return false;
    }

    /** The ad house's home page is shown only while ads are on and the network is up. */
    public static boolean isHomeEnabled(Context context) {
        return new AccessChecker(context).isAllowed() && ConnectivityChecker.isNetworkAvailable(context);
    }

    /** A dialog showing a spinner beside the message; the caller shows it. */
    public static Dialog createProgressDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(40, 0, 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        return dialog;
    }
}
