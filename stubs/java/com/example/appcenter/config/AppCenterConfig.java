// Stand-in for the maker's app-center library's config class, which no registry serves: only the
// static flags the screens set and read.
package com.example.appcenter.config;

/**
 * Flags that pass between ToolsActivity, MyPhotosActivity and FullScreenImageActivity.
 */
public class AppCenterConfig {
    /** Set when the saved photo's view is left during a save, so ToolsActivity takes the save as its base. */
    public static boolean isFromViewSavedImage;
    /** Set while FullScreenImageActivity shows a photo just saved. */
    public static boolean isSaveFlow;
    /** Set when FullScreenImageActivity deleted a photo, so My Photos reloads. */
    public static boolean isImageDeleted;
}
