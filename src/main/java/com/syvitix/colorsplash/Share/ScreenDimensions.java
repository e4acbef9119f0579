package com.syvitix.colorsplash.Share;

/**
 * The default display's size in pixels, stored by the splash; 0 until the splash has run in this
 * process.
 */
public class ScreenDimensions {
    public static int width;
    public static int height;
}
