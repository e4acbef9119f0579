package com.syvitix.colorsplash.Share;

import android.graphics.Bitmap;

import com.syvitix.colorsplash.stickerview.Sticker;

/**
 * Bitmaps and stickers handed from one screen to the next.
 */
public class BitmapHolder {
    /** The editor's capture: ToolsActivity's base image. */
    public static Bitmap imageBitmap;
    public static Bitmap wallpaperBitmap;
    /** A text sticker from FontActivity, added by ToolsActivity on resume while hasPendingText is set. */
    public static Sticker pendingSticker;
    public static boolean hasPendingText;
    public static String lastFragmentTag;
}
