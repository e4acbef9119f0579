/*
 * Runs a photo-editing screen where the user paints over a base image, adds text and image
 * stickers, sets the result as wallpaper and saves it. onCreate binds the views, wires the
 * listeners, builds a PaintViewController over photoEditorView and preloads an interstitial ad.
 * onResume applies stickers or text queued in BitmapHolder and AppState and sizes the image and
 * sticker layers. A save captures mainLayout's drawing cache on the UI thread and writes it as a
 * PNG in SaveImageTask. It then shows an ad or calls saveImageAndFinish, which opens
 * FullScreenImageActivity. The brush/eraser mode and several views live in public static fields,
 * so other classes can reach them, and each new instance overwrites them.
 */
package com.syvitix.colorsplash.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.appcenter.config.AppCenterConfig;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.syvitix.colorsplash.R;
import com.syvitix.colorsplash.Share.AppState;
import com.syvitix.colorsplash.Share.BitmapHolder;
import com.syvitix.colorsplash.Share.ConnectivityChecker;
import com.syvitix.colorsplash.Share.DeviceUtil;
import com.syvitix.colorsplash.Share.PrefsHelper;
import com.syvitix.colorsplash.ads.AccessChecker;
import com.syvitix.colorsplash.ads.interstitial.AdCallback;
import com.syvitix.colorsplash.ads.interstitial.AdLoader;
import com.syvitix.colorsplash.custom.OnSingleClickListener;
import com.syvitix.colorsplash.offlineads.dialog.AdDialogHelper;
import com.syvitix.colorsplash.offlineads.manager.AdManager;
import com.syvitix.colorsplash.paintView.PaintItem;
import com.syvitix.colorsplash.paintView.PaintListener;
import com.syvitix.colorsplash.paintView.PhotoEditorView;
import com.syvitix.colorsplash.paintView.PaintViewController;
import com.syvitix.colorsplash.stickerview.DrawableSticker;
import com.syvitix.colorsplash.stickerview.Sticker;
import com.syvitix.colorsplash.stickerview.StickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

/**
 * Acts as the click handler for the toolbar, the PaintListener for paint-view callbacks (all left
 * empty here), the seek bar listener for brush size and smoothness, and the AdCallback that
 * receives a loaded interstitial and its close event.
 */
public class ToolsActivity extends AppCompatActivity implements View.OnClickListener, PaintListener, SeekBar.OnSeekBarChangeListener, AdCallback {
    /**
     * Set in onCreate. Used as the Context for dialogs, toasts, intents and the save task, and
     * reachable statically from outside.
     */
    public static ToolsActivity activityInstance;
    private static String logTag = ToolsActivity.class.getSimpleName();
    /**
     * Static, so it outlives a single activity instance. applyPendingSticker adds both drawable
     * stickers and text stickers to it.
     */
    public static List<DrawableSticker> stickerList = new ArrayList<>();
    /**
     * eraserMode and brushMode record the last chosen tool. When both are false, neither tool is
     * active. The color picker's cancel button and the reset dialog's No button read them to
     * restore the controller mode and button highlights.
     */
    public static boolean eraserMode = false;
    public static boolean brushMode = false;
    public RelativeLayout cancelLayout;
    public PaintViewController paintController;
    private ImageView drawImage, brushImage, eraserImage, colorImage, resetImage, saveImage, adjustButton;
    public ImageButton backButton;
    /**
     * Undo and redo buttons are shown at alpha 1 while their stack in PaintViewController has
     * entries, and at alpha 0.2 when it is empty.
     */
    public static ImageView undoButton;
    public static ImageView redoButton;
    public ImageView wallpaperButton;
    public static PhotoEditorView photoEditorView;
    public LinearLayout functionalityLayout;
    public static SeekBar smoothnessSeekBar;
    public static SeekBar brushSizeSeekBar;
    public static TextView brushSizeText;
    public LinearLayout paintControlLayout;
    public LinearLayout titleTextLayout;
    public TextView smoothnessLabel;
    private TextView smoothnessCounter;
    private TextView brushCounter;
    public LinearLayout opacityLayout;
    public static StickerView stickerView;
    public ImageView textButton;
    public ImageView imageView;
    public ImageView stickerButton;
    public Dialog savingDialog;
    public LinearLayout backgroundLayout;
    public LinearLayout footerLayout;
    public LinearLayout seekbarLayout;

    public ConstraintLayout mainLayout;
    public static LinearLayout stickerRowLayout;
    public HorizontalScrollView stickerScroll;

    /**
     * stickerIcons and stickerNames are parallel arrays: index i in each describes the same
     * category, so both must keep the same length (seven here). populateStickerRow passes that
     * index and name to SymbolActivity.
     */
    public Integer[] stickerIcons = { R.drawable.ic_flower1, R.drawable.ic_teddy1, R.drawable.ic_chocolate, R.drawable.ic_hearts, R.drawable.ic_couple, R.drawable.ic_gifts, R.drawable.ic_extra };
    public String[] stickerNames = { "Flower", "Teddy", "Chocolate", "Heart", "Couple", "Gifts", "Extra" };

    /**
     * Filled by onInterstitialLoaded. A save shows it once and then clears it, so a second save in
     * the same session falls back to offline ads or skips ads.
     */
    private InterstitialAd adObject;
    /**
     * Measured size of the base image view. adjustImageLayout reuses it to give the sticker layer
     * the same bounds.
     */
    private int finalWidth, finalHeight;

    private Animation bottomUpAnim, bottomDownAnim;
    /**
     * Tracks whether seekbarLayout is shown, so the adjust button can toggle it.
     */
    private boolean adjustVisible = false;
    /**
     * Count read from the "count" preference, plus one, capped at 3 in saveImageAndFinish.
     */
    int saveCount = 0;

    /**
     * Uptime in milliseconds of the last save click. It drives a 3-second throttle on top of
     * OnSingleClickListener.
     */
    private long lastClickTime;


    /**
     * Writes savedBitmap to a timestamped PNG, then either hands off to an interstitial step or
     * goes straight to saveImageAndFinish; when the write fails it toasts and goes no further.
     * savedBitmap must be captured on the UI thread before execute() is called.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        /** Set in doInBackground when writing the file throws. */
        private boolean saveFailed;

        /**
         * Callback for the offline ad dialog. Once the user dismisses it, the flow continues to
         * the saved-image screen just as it would with no ad.
         */
        private Unit onAdDismissed() {
            Log.e("TAG", "onSingleClick: Ads Closed");
            saveImageAndFinish();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity field rather than a local so that onPostExecute, on the UI
            // thread, can dismiss the same dialog.
            savingDialog = AppState.createProgressDialog(ToolsActivity.this, "Saving...");
            savingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            FileOutputStream fOut = null;
            File file;
            // On Android 11 (API 30, VERSION_CODES.R) and later the PNG goes to AppState.imageDir;
            // older releases use AppState.legacyImageDir.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                file = new File(AppState.imageDir);
            } else {
                file = new File(AppState.legacyImageDir);
            }
            // mkdirs creates any missing parent folders too. If it cannot create them, the
            // createNewFile call below throws, and the outer catch marks the save as failed.
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name has one-second resolution, pattern yyyyMMdd_HHmmss plus ".png". Two saves
            // in the same second produce the same name: createNewFile is skipped because the file
            // exists, and the stream then overwrites it.
            String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String mImageName = date + ".png";
            File imageFile = null;
            try {
                Log.e("TAG", "doInBackground: " + savedBitmap);
                // A missing capture returns without setting saveFailed, so onPostExecute still
                // continues to the ad and navigation step.
                if (savedBitmap == null) return null;

                imageFile = new File(file, mImageName);
                Log.e("TAG", "imageFile=>" + imageFile);
                // A copy of the capture is kept in AppState.viewSavedImage, as views may only be
                // drawn on the UI thread and savedBitmap is recycled in onPostExecute. onResume
                // later shows it as the base image when isFromViewSavedImage is set.
                AppState.viewSavedImage = savedBitmap.copy(savedBitmap.getConfig(), false);
                // Stores a reference to the controller's static addedViews list, not a copy, so
                // later changes to that list show through AppState.savedAddedViews.
                AppState.savedAddedViews = PaintViewController.addedViews;
                if (!imageFile.exists()) imageFile.createNewFile();
                try {
                    fOut = new FileOutputStream(imageFile);
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.close();
                    // Asks the media scanner to index the new file so gallery apps can see it.
                    // Both scanner callbacks are intentionally empty.
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onMediaScannerConnected() {

                        }

                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    saveFailed = true;
                } finally {
                    // Closes the stream on paths where an exception skipped the close above.
                    // Errors here are only logged and do not change saveFailed.
                    try {
                        if (fOut != null) fOut.flush();
                        if (fOut != null) fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception error) {
                error.printStackTrace();
                saveFailed = true;
            }
            // Asks for a garbage collection after handling a full-screen bitmap. The collector may
            // ignore the request.
            System.gc();
            Runtime.getRuntime().gc();
            return null;

        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The capture can be recycled here because the background step already made a separate
            // copy in AppState.viewSavedImage.
            if (savedBitmap != null && !savedBitmap.isRecycled()) {
                savedBitmap.recycle();
                savedBitmap = null;
            }

            System.gc();
            // Dismisses the dialog before any branch below, including the failure branch, so it
            // never stays on screen after the task ends.
            if (savingDialog.isShowing()) {
                savingDialog.dismiss();
            }
            // A failed write shows a toast and stops: no ad is shown and the app does not navigate
            // away.
            if (saveFailed) {
                Toast.makeText(activityInstance, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }

            // Ads are attempted only when AccessChecker allows them and the network is available;
            // otherwise the flow goes directly to saveImageAndFinish.
            AccessChecker accessChecker = new AccessChecker(activityInstance);
            if (accessChecker.isAllowed() && ConnectivityChecker.isNetworkAvailable(activityInstance)) {
                // After showing the interstitial this method does not navigate. onAdClosed calls
                // saveImageAndFinish when that callback fires.
                if (adObject != null) {
                    adObject.show(activityInstance);
                    adObject = null;
                } else {
                    Log.e("TAG", "onSingleClick: Show Offline ads");
                    // With no interstitial loaded, offline ads are used if AdManager has any.
                    // Otherwise the save completes without an ad.
                    if (AdManager.getOfflineAds() != null) {
                        AdDialogHelper.show(getSupportFragmentManager(), () -> onAdDismissed());
                    } else {
                        Log.e("TAG", "onSingleClick: Ads not loaded");
                        saveImageAndFinish();
                    }
                }
            } else {
                saveImageAndFinish();
            }
        }
    }

    /**
     * Written by the save click on the UI thread, read in doInBackground, then recycled and set to
     * null in onPostExecute.
     */
    public Bitmap savedBitmap = null;


    @Override
    public void onBackPressed() {
        // Does not call super, so the back key leaves the screen only through the Yes button of
        // the confirmation dialog.
        showExitConfirm();
    }

    /**
     * Yes also finishes the ImageEditorActivity1 instance when one exists, opens
     * Splash_MenuActivity and finishes this screen. No only closes the dialog.
     */
    private void showExitConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialog);
        builder.setMessage("Are you sure to leave this page?");
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (ImageEditorActivity1.instance != null) {
                    ImageEditorActivity1.instance.finish();
                }
                startActivity(new Intent(activityInstance, Splash_MenuActivity.class));
                finish();
                dialogInterface.cancel();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    /**
     * Shows BitmapHolder.imageBitmap as the base image. Touching the base image or the paint layer
     * unlocks the sticker layer again after the draw tool locked it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initTouchActions() {
        imageView.setImageBitmap(BitmapHolder.imageBitmap);

        Log.e("initAction: ","Size Of Image" + BitmapHolder.imageBitmap);

        imageView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (stickerView.isLocked()) stickerView.setLocked(false);
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still receives the event.
                return false;
            }
        });

        photoEditorView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (stickerView.isLocked()) stickerView.setLocked(false);
                return false;
            }
        });


    }


    /**
     * Must run after bindViews, since it dereferences every bound view. It also builds
     * paintController, which later handlers and onResume depend on.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        drawImage.setOnClickListener(this);
        brushImage.setOnClickListener(this);
        eraserImage.setOnClickListener(this);
        colorImage.setOnClickListener(this);
        resetImage.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
        saveImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // lastClickTime is updated even when a click is ignored, so rapid taps keep
                // extending the wait. For example, clicks at 10000 and 12000 ms give an elapsed
                // time of 2000, so the second is ignored; a third at 14500 gives 2500 and is
                // ignored as well.
                final long clickTime = SystemClock.uptimeMillis();
                long elapsedTime = clickTime - lastClickTime;
                lastClickTime = clickTime;
                if (elapsedTime <= 3000) {
                    return;
                }
                // Clears any sticker selection before the capture, so the image is taken with no
                // sticker selected.
                if(stickerView != null && stickerView.getStickerSize() > 0){

                    stickerView.invalidate();
                    stickerView.clearSelection();

                }
                photoEditorView.invalidate();
                // Enables the drawing cache just long enough to copy it. The copy stays valid
                // after setDrawingCacheEnabled(false) releases the cache.
                mainLayout.setDrawingCacheEnabled(true);
                savedBitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
                mainLayout.setDrawingCacheEnabled(false);
                new SaveImageTask().execute();
                // Set as soon as the task starts, before the write finishes, and it is set whether
                // or not the write succeeds.
                AppState.isSaved = true;
            }
        });
        functionalityLayout.setOnClickListener(this);
        textButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        footerLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        adjustButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        // Touch input on photoEditorView is turned on for painting, and this activity receives the
        // controller's paint callbacks.
        PaintViewController.PaintViewControllerBuilder paintViewControllerBuilder = new PaintViewController.PaintViewControllerBuilder(this, photoEditorView);
        paintViewControllerBuilder.setTouchEnabled(true);
        this.paintController = paintViewControllerBuilder.build();
        this.paintController.setPaintListener(this);
        brushSizeSeekBar.setOnSeekBarChangeListener(this);
        smoothnessSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Fills both instance fields and static fields. The static ones are reassigned on every
     * onCreate, so they point at the newest instance's views.
     */
    private void bindViews() {
        this.opacityLayout = findViewById(R.id.ly_opacity);
        this.smoothnessLabel = findViewById(R.id.smoothness);
        this.wallpaperButton = findViewById(R.id.img_wallpaper);
        this.backButton = findViewById(R.id.backpress_editor);
        this.paintControlLayout = findViewById(R.id.ly_paintviewcontrol);
        this.titleTextLayout = findViewById(R.id.ly_titletext);
        this.smoothnessCounter = findViewById(R.id.smooth_counter);
        ToolsActivity.brushSizeSeekBar = findViewById(R.id.brushsize_seekbar);
        ToolsActivity.smoothnessSeekBar = findViewById(R.id.smoothness_seekbar);
        this.brushCounter = findViewById(R.id.brush_counter);
        ToolsActivity.undoButton = findViewById(R.id.paintView_undo_button);
        this.adjustButton = findViewById(R.id.adjust_button);
        ToolsActivity.redoButton = findViewById(R.id.paintView_redo_button);
        ToolsActivity.photoEditorView = findViewById(R.id.photoEditorView);
        this.drawImage = findViewById(R.id.draw);
        this.brushImage = findViewById(R.id.brushImage);
        this.eraserImage = findViewById(R.id.eraserImage);
        this.colorImage = findViewById(R.id.colorImage);
        this.resetImage = findViewById(R.id.resetImage);
        this.saveImage = findViewById(R.id.img_save);
        this.functionalityLayout = findViewById(R.id.paintView_functionality);
        this.textButton = findViewById(R.id.icText);
        this.mainLayout = findViewById(R.id.mainlayout);
        this.stickerScroll = findViewById(R.id.hv_scroll_hair);
        stickerRowLayout = findViewById(R.id.ll_row_hair);
        this.imageView = findViewById(R.id.imageview);
        this.stickerButton = findViewById(R.id.icSticker);
        stickerView = findViewById(R.id.stickerView);
        this.backgroundLayout = findViewById(R.id.rl_background);
        this.footerLayout = findViewById(R.id.footer);
        // bottomDownAnim starts out with slide_up. The draw case in onClick reloads both
        // bottomUpAnim and bottomDownAnim before using them.
        this.bottomDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        this.cancelLayout = findViewById(R.id.iv_cancel);
        seekbarLayout = findViewById(R.id.seekbar_layout);
        brushSizeText = findViewById(R.id.brush_size);
    }

    /**
     * Rebuilds the sticker category row from scratch on each call. removeAllViews keeps repeated
     * taps on the sticker button from duplicating cells.
     */
    private void populateStickerRow() {
        stickerRowLayout.removeAllViews();
        int cellSize;
        TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
            TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }
        // A device with no phone radio (PHONE_TYPE_NONE) is treated as a tablet. This flag selects
        // the largest cell size below.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            Log.e("TAG", "Tablet");
            AppState.isTablet = true;
        } else {
            Log.e("TAG", "Mobile");
            AppState.isTablet = false;
        }
        // Among these density checks, only the HDPI one affects the final result, through
        // AppState.isHdpi. The branch below always reassigns cellSize.
        if (DeviceUtil.getDensityBucket().equals("MDPI")) {
            cellSize = PrefsHelper.getInt(activityInstance, "screen_width") / 4;
        }
        if (DeviceUtil.getDensityBucket().equals("HDPI")) {
            cellSize = PrefsHelper.getInt(activityInstance, "screen_width") / 6;
            AppState.isHdpi = true;
        }
        if (DeviceUtil.getDensityBucket().equals("XHDPI")) {
            cellSize = PrefsHelper.getInt(activityInstance, "screen_width") / 6;
        }
        if (DeviceUtil.getDensityBucket().equals("XXHDPI")) {
            cellSize = PrefsHelper.getInt(activityInstance, "screen_width") / 6;
        }
        // The cell size is a share of screen height: 12% on tablets, 10% on HDPI, 9% otherwise.
        // For a 1920 px tall screen that gives 230, 192 and 172. Each flag is reset after use so
        // it does not carry over to the next call.
        if (AppState.isTablet) {
            AppState.isTablet = false;
            cellSize = (int) (((double) getResources().getDisplayMetrics().heightPixels) * 0.12d);
        } else if (AppState.isHdpi) {
            AppState.isHdpi = false;
            cellSize = (int) (((double) getResources().getDisplayMetrics().heightPixels) * 0.1d);
        } else {
            cellSize = (int) (((double) getResources().getDisplayMetrics().heightPixels) * 0.09d);
        }
        int i = 0;
        while (i < stickerIcons.length) {
            View row = getLayoutInflater().inflate(R.layout.row_sticker_symbol, null);
            // The loop index is copied into a final local so the click listener captures this
            // cell's own position.
            final int position = i;
            row.findViewById(R.id.ll_row_sticker_layout).getLayoutParams().width = cellSize;
            ImageView imageView = row.findViewById(R.id.iv_row_sticker_item);
            imageView.getLayoutParams().height = cellSize;
            imageView.setImageResource(stickerIcons[i]);
            // Records the chosen category name in AppState and opens SymbolActivity with the index
            // as "position" and the name as "symbol".
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AppState.selectedSymbol = stickerNames[position];
                    Intent intent = new Intent(activityInstance, SymbolActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("symbol", AppState.selectedSymbol);
                    startActivity(intent);
                }
            });
            stickerRowLayout.addView(row);
            i++;
        }
    }




    /**
     * Confirmation dialog for setting the current composition as the system wallpaper. It has no
     * title bar, is centered, and is 90% of the screen width by wrap-content height; e.g. 1080 px
     * wide gives 972.
     */
    private void showWallpaperDialog() {
        final Dialog dialog = new Dialog(activityInstance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cutome_dialog_wallpaper);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout((int) (((double) DeviceUtil.getScreenWidth()) * 0.9d), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(activityInstance);
                    // Captures mainLayout as it is shown at this moment, including painting and
                    // stickers. The capture is kept in BitmapHolder.wallpaperBitmap.
                    mainLayout.setDrawingCacheEnabled(true);
                    BitmapHolder.wallpaperBitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
                    mainLayout.setDrawingCacheEnabled(false);
                    wallpaperManager.setBitmap(BitmapHolder.wallpaperBitmap);
                    Toast.makeText(activityInstance, "Wallpaper Set Successfully", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Runs only when AppState.lastScreenshot holds a bitmap, and clears it at the end, so the
     * sizing happens once for each new screenshot. The orientation test uses lastScreenshot, while
     * the sizes come from the image view's current drawable, which must not be null.
     */
    private void adjustImageLayout() {
        Bitmap bitmap = AppState.lastScreenshot;
        if (bitmap != null) {
            if (bitmap.getHeight() > AppState.lastScreenshot.getWidth()) {
                Log.e("Image", "getHeight() > getWidth()");
                this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The height is the screen width times the drawable's aspect ratio. For a 1080 px
                // screen and a 3000x4000 drawable: ceil(1080*4000/3000) = 1440.
                this.finalHeight = (int) Math.ceil(((float) DeviceUtil.getScreenWidth() * ((float) this.imageView.getDrawable().getIntrinsicHeight())) / ((float) this.imageView.getDrawable().getIntrinsicWidth()));
                this.imageView.getLayoutParams().height = this.finalHeight;
                // Real measured sizes are known only after layout, so they are read in a pre-draw
                // listener. The listener removes itself at once so it runs a single time.
                this.imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                        finalHeight = imageView.getMeasuredHeight();
                        finalWidth = imageView.getMeasuredWidth();
                        Log.e("TAG", "if finalHeight :" + finalHeight);
                        Log.e("TAG", "if finalWidth :" + finalWidth);
                        // When the measured view is taller than wide, the width is derived from
                        // the height and the drawable's aspect ratio. A measured height of 1440
                        // with a 3000x4000 drawable gives ceil(1440*3000/4000) = 1080.
                        if (finalHeight > finalWidth) {
                            Log.e("Image", "Taller");
                            finalWidth = (int) Math.ceil(((float) finalHeight * ((float) imageView.getDrawable().getIntrinsicWidth())) / ((float) imageView.getDrawable().getIntrinsicHeight()));
                        }
                        imageView.getLayoutParams().width = finalWidth;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(finalWidth, finalHeight);
                        // Rule 13 is RelativeLayout.CENTER_IN_PARENT. The sticker layer gets
                        // exactly the image's size and sits centered over it.
                        layoutParams.addRule(13);
                        stickerView.setLayoutParams(layoutParams);
                        // Returning true lets the current frame draw with the new sizes.
                        return true;
                    }
                });
            } else {
                Log.e("Image", "getWidth() > getHeight()");
                this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Landscape images span the full screen width. For example, a 4000x3000 drawable
                // on a 1080 px screen gives a height of ceil(1080*3000/4000) = 810.
                this.finalHeight = (int) Math.ceil(((float) DeviceUtil.getScreenWidth() * ((float) this.imageView.getDrawable().getIntrinsicHeight())) / ((float) this.imageView.getDrawable().getIntrinsicWidth()));
                this.imageView.getLayoutParams().height = this.finalHeight;
                this.imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                        finalHeight = imageView.getMeasuredHeight();
                        finalWidth = imageView.getMeasuredWidth();
                        // In this branch the width is always the screen width, whatever was
                        // measured, and the sticker layer uses the same width with the measured
                        // height.
                        imageView.getLayoutParams().width = DeviceUtil.getScreenWidth();
                        Log.e("TAG", "else finalWidth :" + finalWidth + " else " + "finalHeight :" + finalHeight);
                        Log.e("TAG", "else GlobalData.screenWidth :" + DeviceUtil.getScreenWidth());
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.getScreenWidth(), finalHeight);
                        layoutParams.addRule(13);
                        stickerView.setLayoutParams(layoutParams);
                        return true;
                    }
                });
            }
            AppState.lastScreenshot = null;
        }
    }


    /**
     * Applies at most one queued text sticker and one queued symbol sticker per call. Each flag is
     * cleared before its sticker is added, so a later onResume does not add it again.
     */
    private void applyPendingSticker() {
        if (BitmapHolder.hasPendingText) {
            BitmapHolder.hasPendingText = false;
            Sticker sticker = BitmapHolder.pendingSticker;
            sticker.setTag("text");
            stickerView.addSticker(sticker);
            // the list is typed for drawable stickers but also holds text stickers
            ((List) stickerList).add(sticker);
            AppState.hasText = true;
            AppState.isModified = true;
        }
        if (AppState.isFromSymbol) {
            Log.e("onResume", "Share.isFromSymbol --> " + AppState.isFromSymbol);
            AppState.isFromSymbol = false;
            if (AppState.pendingStickerRes != null) {
                Uri stickerUri = Uri.parse("android.resource://com.syvitix.colorsplash/drawable/" + AppState.pendingStickerRes);
                Log.e("stickerViewTextView: ", String.valueOf(stickerUri));
                try {
                    DrawableSticker drawableSticker = new DrawableSticker(Drawable.createFromStream(getContentResolver().openInputStream(stickerUri), stickerUri.toString()));
                    drawableSticker.setTag("sticker");
                    stickerView.addSticker(drawableSticker);
                    stickerList.add(drawableSticker);
                    stickerView.setVisibility(View.VISIBLE);
                } catch (FileNotFoundException fileNotFoundException) {
                }
            } else {
                Log.e("onResume: ", "else_sticker");
            }
        }
    }

    /**
     * Increments the "count" preference and caps it at 3: a stored 0 becomes 1, and 2 or 3 both
     * end at 3. It then opens the full-screen viewer. This activity is not finished here.
     */
    private void saveImageAndFinish() {
        saveCount = PrefsHelper.getInt(this, "count") + 1;
        if (saveCount > 3) {
            saveCount = 3;
        }
        PrefsHelper.putInt(this, "count", saveCount);

        // Tells the next screens to show the photos list when they return to a fragment.
        BitmapHolder.lastFragmentTag = "MyPhotosFragment";

        // A zero delay still posts the start to the main looper, so it runs after the current
        // callback (task completion or ad close) returns.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ToolsActivity.activityInstance, FullScreenImageActivity.class);
                intent.putExtra("save", "");
                AppCenterConfig.isSaveFlow = true;
                startActivity(intent);
            }
        }, 0);

        // The success toast appears one second later, using the static activityInstance as its
        // Context.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Toast.makeText(ToolsActivity.activityInstance, "Image saved successfully", Toast.LENGTH_LONG).show();
        }, 1000);
    }

    /**
     * Continues the save flow after an interstitial closes, on the same path used when no ad is
     * shown.
     */
    @Override
    public void onAdClosed() {
        saveImageAndFinish();
    }


    @Override
    public void onClick(View view) {
        // Cases that fall into the default branch or have no matching id do nothing. Each tool
        // case sets the highlight on its own button and resets the others to colorPrimary.
        switch (view.getId()) {
            // Toggles the brush settings panel and keeps adjustVisible in step with its
            // visibility.
            case R.id.adjust_button:
                if (adjustVisible){
                    seekbarLayout.setVisibility(View.GONE);
                    adjustVisible = false;
                }else {
                    seekbarLayout.setVisibility(View.VISIBLE);
                    adjustVisible = true;
                }
                break;

            case R.id.backpress_editor:
                onBackPressed();
                break;

            // Switches to the brush: shows the smoothness and opacity controls, sets brushMode,
            // clears eraserMode and AppState.selectedTool, and highlights the brush button.
            case R.id.brushImage:
                smoothnessLabel.setVisibility(View.VISIBLE);
                smoothnessCounter.setVisibility(View.VISIBLE);
                smoothnessLabel.setVisibility(View.VISIBLE);
                opacityLayout.setVisibility(View.VISIBLE);

                AppState.selectedTool = "";
                brushSizeText.setText("Brush Size");
                eraserMode = false;
                brushMode = true;
                smoothnessSeekBar.setVisibility(View.VISIBLE);
                paintController.setBrushMode(true);
                Log.e(logTag, "onClick: addedViews.size():" + PaintViewController.addedViews.size());
                brushImage.setBackgroundColor(getResources().getColor(R.color.selecte));

                brushImage.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                resetImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                eraserImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                colorImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                return;

            // Opens a color picker and hides the settings panel. The color is applied only when OK
            // is pressed, because the live selection listener is empty.
            case R.id.colorImage:
                smoothnessLabel.setVisibility(View.VISIBLE);
                opacityLayout.setVisibility(View.VISIBLE);
                smoothnessLabel.setVisibility(View.VISIBLE);
                smoothnessCounter.setVisibility(View.VISIBLE);

                smoothnessSeekBar.setVisibility(View.VISIBLE);
                brushSizeText.setText("Brush Size");
                seekbarLayout.setVisibility(View.GONE);




                ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(activityInstance);

                builder.setTitle("Choose color");
                builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                builder.density(16);
                builder.setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                });
                builder.setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                        // If the eraser was active, OK turns eraser mode off and paints with the
                        // new color. brushMode is left unchanged in that case.
                        AppState.selectedColor = selectedColor;
                        if (eraserMode) {
                            paintController.setBrushMode(false);
                            paintController.setBrushColor(selectedColor);
                            eraserMode = false;
                        } else {
                            paintController.setBrushColor(selectedColor);
                        }


                        brushImage.setBackgroundColor(getResources().getColor(R.color.selecte));

                        brushImage.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                        resetImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        eraserImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        colorImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("TAG", "onClick: cancel");
                        /*when cancel, add color screen is closed and before brushMode will be in exicution that mode will be restored*/
                        if (eraserMode) {
                            paintController.setBrushMode(false);
                            brushMode = false;
                            paintController.enableEraser();
                            Log.e("TAG", "onClick: back to erase mode");
                            brushImage.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                            resetImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            eraserImage.setBackgroundColor(getResources().getColor(R.color.selecte));
                            colorImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                        } else if (brushMode) {
                            paintController.setBrushMode(true);
                            Log.e("TAG", "onClick: back to brush mode");
                            brushImage.setBackgroundColor(getResources().getColor(R.color.selecte));
                            brushImage.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                            resetImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            eraserImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            colorImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        } else {
                            Log.e("TAG", "onClick: back to cancel");
                            brushImage.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                            resetImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            eraserImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            colorImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                            brushMode = false;
                            eraserMode = false;
                        }

                    }
                });
                builder.build().show();

                // The color button is highlighted while the picker is open. Whichever dialog
                // button is pressed then rewrites these highlights.
                colorImage.setBackgroundColor(getResources().getColor(R.color.selecte));
                colorImage.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);

                eraserImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                brushImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                resetImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));


                return;

            // Enters paint mode: slides the footer out and the paint controls in, locks the
            // sticker layer, makes the paint layer clickable, and selects the brush.
            case R.id.draw:
                Log.e("TAG", "Paint: isCacheEmpty===>" + paintController.isCacheEmpty());
                bottomUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);

                bottomDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);

                footerLayout.setAnimation(bottomDownAnim);
                 functionalityLayout.setAnimation(bottomUpAnim);
                cancelLayout.setAnimation(bottomUpAnim);


               stickerView.setLocked(true);
                functionalityLayout.setVisibility(View.VISIBLE);
               footerLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.VISIBLE);
                paintControlLayout.setVisibility(View.VISIBLE);
                titleTextLayout.setVisibility(View.GONE);
                paintController.setBrushMode(true);
                photoEditorView.setVisibility(View.VISIBLE);
                photoEditorView.setClickable(true);
                imageView.setClickable(false);
                stickerView.setLocked(true);

                brushImage.setBackgroundColor(getResources().getColor(R.color.selecte));
                brushImage.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                resetImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                eraserImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                colorImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                return;

            // Switches to the eraser and always resets its size to 10. eraserMode is set before
            // setProgress, so if the progress value changes, onProgressChanged applies it as an
            // eraser size, not a brush size.
            case R.id.eraserImage:
                smoothnessLabel.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                seekbarLayout.setVisibility(View.INVISIBLE);
                smoothnessSeekBar.setVisibility(View.INVISIBLE);
                brushSizeText.setText("Eraser Size");
                AppState.selectedTool = "";
                eraserMode = true;
                brushMode = false;
                brushSizeSeekBar.setProgress(10);
                // With nothing drawn, a toast asks the user to draw first. The eraser is still
                // highlighted and enabled by the lines after this block.
                if (PaintViewController.addedViews.size() <= 0) {
                    Toast.makeText(activityInstance, "Please draw something to erase!", Toast.LENGTH_SHORT).show();
                    paintController.setBrushMode(false);
                    photoEditorView.setClickable(false);

                    resetImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    brushImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    colorImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    eraserImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    photoEditorView.setClickable(true);
                    paintController.enableEraser();
                }

                eraserImage.setBackgroundColor(getResources().getColor(R.color.selecte));
                eraserImage.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                resetImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                brushImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                colorImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));


                paintController.setEraserSize(10);
                paintController.enableEraser();
                return;

            // Opens the sticker category row over the footer. Each animation is loaded fresh
            // because one Animation object is shared by the views that start it.
            case R.id.icSticker:
                populateStickerRow();
                stickerScroll.setVisibility(View.VISIBLE);
                backgroundLayout.setVisibility(View.VISIBLE);
                cancelLayout.setVisibility(View.VISIBLE);

                bottomUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
                footerLayout.startAnimation(bottomUpAnim);

                bottomUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
                backgroundLayout.startAnimation(bottomUpAnim);
                footerLayout.setVisibility(View.GONE);
                cancelLayout.startAnimation(bottomUpAnim);
                bottomUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);


                return;

            // Opens FontActivity for a new text sticker. Painting is turned off and the sticker
            // layer unlocked so the returned text can be moved.
            case R.id.icText:
                startActivity(new Intent(activityInstance, FontActivity.class));
                paintController.setBrushMode(false);
                stickerView.setLocked(false);
                return;

            case R.id.img_wallpaper:
                // Clears the sticker selection first, so the wallpaper capture is taken with no
                // sticker selected.
                stickerView.clearSelection();
                showWallpaperDialog();
                return;
            // Leaves paint or sticker mode: the footer and title come back, and the paint
            // controls, sticker row, cancel button and settings panel are hidden. Brush input is
            // turned off.
            case R.id.iv_cancel:

                footerLayout.setVisibility(View.VISIBLE);
                bottomUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
                footerLayout.startAnimation(bottomUpAnim);

                bottomUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
                backgroundLayout.startAnimation(bottomUpAnim);
                backgroundLayout.setVisibility(View.GONE);


                functionalityLayout.setVisibility(View.GONE);
                functionalityLayout.startAnimation(bottomUpAnim);
                bottomUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
                cancelLayout.setVisibility(View.INVISIBLE);
                cancelLayout.startAnimation(bottomUpAnim);
                paintController.setBrushMode(false);
                titleTextLayout.setVisibility(View.VISIBLE);
                paintControlLayout.setVisibility(View.INVISIBLE);
                seekbarLayout.setVisibility(View.GONE);


                return;


            // After redo or undo, both buttons' alpha is refreshed from the sizes of the
            // controller's static addedViews and removedViews lists.
            case R.id.paintView_redo_button:
                this.paintController.redo();
                Log.e("TAG", "onClick: addedViews.size():===>" + PaintViewController.addedViews.size());
                if (PaintViewController.removedViews.size() > 0) {
                    redoButton.setAlpha(1);
                } else {
                    redoButton.setAlpha(0.2f);
                }

                if (PaintViewController.addedViews.size() > 0) {
                    undoButton.setAlpha(1);
                } else {
                    undoButton.setAlpha(0.2f);
                }
                return;
            case R.id.paintView_undo_button:
                Object undoResult = this.paintController.undo();
                Log.e("TAG", "onClick: undo:===>" + undoResult);
                Log.e("TAG", "onClick: addedViews.size():===>" + PaintViewController.addedViews.size());
                if (PaintViewController.addedViews.size() > 0) {
                    undoButton.setAlpha(1);
                } else {
                    undoButton.setAlpha(0.2f);
                }
                if (PaintViewController.removedViews.size() > 0) {
                    redoButton.setAlpha(1);
                } else {
                    redoButton.setAlpha(0.2f);
                }
                return;

            // Refuses to reset when the controller reports an empty cache. Otherwise it asks for
            // confirmation in a borderless dialog.
            case R.id.resetImage:
                Log.e("TAG", "resetImage: isCacheEmpty===>" + paintController.isCacheEmpty());
                if (paintController.isCacheEmpty()) {
                    Toast.makeText(activityInstance, "Please draw something first", Toast.LENGTH_SHORT).show();
                    return;
                }
                seekbarLayout.setVisibility(View.GONE);
                final Dialog dialog = new Dialog(activityInstance);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.reset_confirmation_dialog);
                TextView yesButton = dialog.findViewById(R.id.tv_yes);
                dialog.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();

                        // No closes the dialog and restores the tool recorded in eraserMode or
                        // brushMode. If neither is set, the reset button stays highlighted.
                        if (eraserMode) {
                            paintController.setBrushMode(false);
                            brushMode = false;
                            paintController.enableEraser();
                            Log.e("TAG", "onClick: back to erase mode");
                            brushImage.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                            resetImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            eraserImage.setBackgroundColor(getResources().getColor(R.color.selecte));
                            colorImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                        } else if (brushMode) {
                            paintController.setBrushMode(true);
                            Log.e("TAG", "onClick: back to brush mode");
                            brushImage.setBackgroundColor(getResources().getColor(R.color.selecte));
                            brushImage.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                            resetImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            eraserImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            colorImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        }
                    }
                });
                yesButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        resetImage.setBackgroundColor(getResources().getColor(R.color.selecte));
                        resetImage.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                        eraserImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        brushImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        colorImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));


                        // Yes clears all strokes, dims undo and redo because both stacks are
                        // empty, and then re-enters brush mode. The eraserMode and brushMode flags
                        // are not changed here.
                        paintController.setBrushMode(false);
                        paintController.clearAll();
                        Log.e("TAG", "onClick: isCacheEmpty===>" + paintController.isCacheEmpty());


                        undoButton.setAlpha(0.2f);
                        redoButton.setAlpha(0.2f);
                        dialog.dismiss();
                        Toast.makeText(ToolsActivity.this, "Reset successfully", Toast.LENGTH_SHORT).show();


                        paintController.setBrushMode(true);
                        Log.e("TAG", "onClick: back to brush mode");

                        brushImage.setBackgroundColor(getResources().getColor(R.color.selecte));
                        brushImage.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                        resetImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        eraserImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        colorImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                    }
                });
                dialog.show();
                // The reset button is highlighted while the confirmation dialog is open.
                resetImage.setBackgroundColor(getResources().getColor(R.color.selecte));
                resetImage.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                eraserImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                brushImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                colorImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                return;
            default:
                return;
        }
    }

    /**
     * The order matters: bindViews must fill the view fields before setListeners and
     * initTouchActions use them.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tools);
        activityInstance = this;

        bindViews();
        setListeners();
        initTouchActions();


        // Both AppCenterConfig flags start false for a new instance. onResume checks
        // isFromViewSavedImage, and saveImageAndFinish sets isSaveFlow.
        AppCenterConfig.isFromViewSavedImage = false;

        AccessChecker accessChecker = new AccessChecker(this);
        // Preloads an ad object only when access is allowed and the device is online.
        // onInterstitialLoaded stores it for the next save.
        if (accessChecker.isAllowed() && ConnectivityChecker.isNetworkAvailable(activityInstance)) {
            // Preloads an ad object only when access is allowed and the device is online.
            // onInterstitialLoaded stores it for the next save.
            AdLoader.getInstance().load(this,this);
        }
        AppCenterConfig.isSaveFlow = false;
    }

    /**
     * Stores the loaded ad for the next save. It replaces any ad that was loaded earlier and not
     * shown.
     */
    @Override
    public void onInterstitialLoaded(InterstitialAd ad) {
        Log.e("TAG", "onAdLoaded: Ads loaded...");
        adObject = ad;

    }


    /**
     * The PaintListener callbacks from here down take no action on this screen.
     */
    @Override
    public void onItemScaled(PaintItem paintItem, int i) {

    }

    @Override
    public void onItemTouched(PaintItem paintItem) {
    }

    @Override
    public void onColorChanged(int i) {
    }

    @Override
    public void onItemRemoved(PaintItem paintItem) {
    }

    /**
     * The brush size bar sets the eraser size in eraser mode, and otherwise the brush size with
     * brush mode turned on. In both cases the counter shows the raw value; progress 25 displays
     * "25".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.brushsize_seekbar:
                if (eraserMode) {
                    paintController.setEraserSize(progress);
                    brushCounter.setText(String.valueOf(progress));
                    paintController.enableEraser();
                    return;
                }
                eraserMode = false;
                paintController.setBrushMode(true);
                paintController.setBrushSize(progress);
                brushCounter.setText(String.valueOf(progress));
                return;

            case R.id.smoothness_seekbar:
                // The first change on the smoothness bar only installs a dedicated listener,
                // replacing this activity as that bar's listener. The value of that first change
                // is not applied. Later changes set the smoothness and counter unless eraser mode
                // is on.
                smoothnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (!eraserMode) {
                            Log.e("SeekbarProgress", "onProgressChanged: " + progress);
                            smoothnessCounter.setText(String.valueOf(progress));
                            paintController.setSmoothness(progress);
                        }
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                return;
            default:
                return;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Applies any queued stickers, then sizes the image and sticker layers, then reloads the saved
     * image if one was requested. Each step is guarded by its own flag, so a plain resume changes
     * nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();

        applyPendingSticker();
        adjustImageLayout();

        // When returning to view a saved image, the saved capture becomes the new base image and
        // all paint strokes are cleared, so nothing is drawn twice. Undo and redo are dimmed, and
        // brush mode is re-enabled.
        if (AppCenterConfig.isFromViewSavedImage) {
            Log.e(logTag, "onResume: addedViews.size():" + PaintViewController.addedViews.size());
            Log.e(logTag, "onResume: inhere isFromViewSavedImage setDrawingCacheEnabled:" + mainLayout.isDrawingCacheEnabled());
            imageView.setImageBitmap(AppState.viewSavedImage);
            paintController.setBrushMode(false);
            paintController.clearAll();
            Log.e("TAG", "onResume: isCacheEmpty===>" + paintController.isCacheEmpty());
            undoButton.setAlpha(0.2f);
            redoButton.setAlpha(0.2f);
            paintController.setBrushMode(true);
            AppCenterConfig.isFromViewSavedImage = false;
        }
    }

    /**
     * Reset notifications from the paint view need no action here.
     */
    @Override
    public void onPaintReset() {
    }
}
