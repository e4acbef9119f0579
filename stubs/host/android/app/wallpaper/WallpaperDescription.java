// Host side only, for Robolectric: its 4.18.1 wallpaper shadow names this API 36 class, which the
// SDK 35 android-all lacks, so WallpaperManager fails to load without this empty class.
package android.app.wallpaper;

public final class WallpaperDescription {
}
