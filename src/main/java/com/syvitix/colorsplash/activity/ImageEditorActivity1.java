/*
 * An Android editing screen that shows the shared AppState bitmap, scaled to fit, under a paint
 * view. Three tabs switch the paint view between mode 1 (labelled Eraser), mode 0 (labelled
 * Repair) and a zoom state where the zoom layout takes touch instead. A popup holds size, offset
 * and opacity sliders. Size and offset are passed to the paint view, and all three are stored
 * through PrefsHelper so they come back on tab switches and restarts. The next button captures the
 * root layout into a bitmap and opens ToolsActivity. onCreate must run initViews first, because
 * setupEditor and setClickListeners use the fields it fills.
 */
package com.syvitix.colorsplash.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.syvitix.colorsplash.R;
import com.syvitix.colorsplash.Share.AppState;
import com.syvitix.colorsplash.Share.BitmapHolder;
import com.syvitix.colorsplash.Share.ColorAdapter;
import com.syvitix.colorsplash.Share.DeviceUtil;
import com.syvitix.colorsplash.Share.PrefsHelper;
import com.syvitix.colorsplash.listener.UndoRedoListener;
import com.syvitix.colorsplash.ads.AccessChecker;
import com.syvitix.colorsplash.widget.PaintView;
import com.syvitix.colorsplash.widget.ZoomLayout;

/**
 * Gets taps from the six toolbar buttons through onClick, which compares the tapped view by
 * identity; updateUndoRedoButtons is its UndoRedoListener callback.
 */
public class ImageEditorActivity1 extends AppCompatActivity implements OnClickListener, UndoRedoListener {
    private Toolbar toolbar;
    private ImageView backButton;
    private ImageView redoButton;
    private ImageView undoButton;
    private ImageView controlsButton;
    private ImageView nextButton;
    private ZoomLayout zoomLayout;
    private TabLayout tabLayout;
    private PaintView paintView;
    private RelativeLayout rootLayout;
    private SeekBar sizeSeekBar;
    private SeekBar offsetSeekBar;
    private SeekBar opacitySeekBar;
    private TextView eraserSizeText;
    private TextView offsetText;
    private TextView opacityText;
    private PopupWindow controlsPopup;
    private View controlsView;
    private LinearLayout closeLayout;
    /**
     * Set to the newest activity in onCreate and used as the Intent context in onBackPressed.
     */
    public static ImageEditorActivity1 instance;
    /**
     * Compared against the request code in onRequestPermissionsResult.
     */
    private int permissionRequestCode = 23;
    /**
     * Last size slider progress; on drag end it is saved under eraser_size in mode 1 and under
     * repair_size otherwise.
     */
    private int brushSize = 0;
    private boolean isEraserSelected;
    private LinearLayout mainLayout;
    private LinearLayout colorLayout;
    private ImageView colorBitmapView;
    private RecyclerView colorList;
    private LinearLayoutManager layoutManager;
    private ColorAdapter colorAdapter;
    /**
     * Last offset slider progress, saved under eraser_offset when a drag ends.
     */
    private int offsetProgress = 0;
    /**
     * Uptime of the last next-button tap. It starts at 0, so the first tap passes once the device
     * has been up for more than 3000 ms.
     */
    private long lastClickTime;


    public static Intent createIntent(Activity activity) {
        return new Intent(activity, ImageEditorActivity1.class);
    }

    /**
     * Finds the views and gives the color list a horizontal layout manager. It also inflates the
     * controls layout into a popup and takes the three sliders and their labels from that inflated
     * view, not from the activity layout.
     */
    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        redoButton = findViewById(R.id.iv_redo);
        undoButton = findViewById(R.id.iv_undo);
        controlsButton = findViewById(R.id.iv_controls);
        nextButton = findViewById(R.id.iv_next);
        zoomLayout = findViewById(R.id.ll_editor);
        tabLayout = findViewById(R.id.simpleTabLayout);
        paintView = findViewById(R.id.pv_image);
        rootLayout = findViewById(R.id.rl_main);
        toolbar = findViewById(R.id.toolbar);
        mainLayout = findViewById(R.id.ll_main);
        colorLayout = findViewById(R.id.ll_main_color);
        colorBitmapView = findViewById(R.id.iv_color_bitmap);
        colorList = findViewById(R.id.rv_color);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(layoutManager);
        colorAdapter = new ColorAdapter(this);

        closeLayout = findViewById(R.id.ll_common_close);

        controlsPopup = new PopupWindow(this);

        controlsView = getLayoutInflater().inflate(R.layout.row_controls, null, false);

        sizeSeekBar = controlsView.findViewById(R.id.sb_size);
        offsetSeekBar = controlsView.findViewById(R.id.sb_offset);
        opacitySeekBar = controlsView.findViewById(R.id.sb_opacity);

        eraserSizeText = controlsView.findViewById(R.id.tv_eraser_size);
        offsetText = controlsView.findViewById(R.id.tv_offset);
        opacityText = controlsView.findViewById(R.id.tv_opacity);

        // The popup is 90% of the screen width, e.g. 1080 px wide gives 972 px.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        double screenWidth = displayMetrics.widthPixels;

        // Resets the shared paint color to black each time the editor views are built.
        AppState.color = Color.BLACK;
        controlsPopup.setContentView(controlsView);
        controlsPopup.setWidth((int) (screenWidth * 0.9));
        controlsPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        controlsPopup.setFocusable(true);
        controlsPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Adds the three tabs, sizes the bars and image when a shared bitmap exists, wires the tab and
     * slider listeners, then loads the stored slider values.
     */
    private void setupEditor() {
        TabLayout.Tab tabOne = this.tabLayout.newTab();
        tabOne.setText(getResources().getString(R.string.Eraser));
        tabOne.setIcon(R.drawable.ic_color_picker);
        tabLayout.addTab(tabOne);
        // The first tab is selected before the tab listener is attached further down, so the
        // mode-switch code in onTabSelected does not run for this first selection.
        tabOne.select();

        TabLayout.Tab tabTwo = this.tabLayout.newTab();
        tabTwo.setText(getResources().getString(R.string.Repair));
        tabTwo.setIcon(R.drawable.ic_color_picker_gray);
        tabLayout.addTab(tabTwo);

        TabLayout.Tab tabThree = this.tabLayout.newTab();
        tabThree.setText(getResources().getString(R.string.Zoom));
        tabThree.setIcon(R.drawable.ic_tab_zoom);
        tabLayout.addTab(tabThree);

        // Without a shared bitmap the layout sizing is skipped, but the tabs and sliders are still
        // wired below.
        if (AppState.bitmap != null) {
            paintView.invalidate();
            Log.e("TAG", "bitmap height:===>" + AppState.bitmap.getHeight());
            Log.e("TAG", "bitmap width:===>" + AppState.bitmap.getWidth());
            TypedValue tv = new TypedValue();
            // The tab bar and color bar each take 10% of the screen height, and the toolbar takes
            // the theme's action bar height.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
                params.height = (int) ((double) DeviceUtil.getScreenHeight() * 0.1);

                ViewGroup.LayoutParams params2 = colorLayout.getLayoutParams();
                params2.height = (int) ((double) DeviceUtil.getScreenHeight() * 0.1);

                ViewGroup.LayoutParams params1 = toolbar.getLayoutParams();
                params1.height = TypedValue.complexToDimensionPixelSize(tv.data,
                        getResources().getDisplayMetrics());
            }
            int result = 0;
            // Status bar height comes from the platform dimen resource and stays 0 when that
            // resource is not found.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }

            // Fit the image to the screen width, capped by the height left below the toolbar, tabs and status bar
            int ImageNewHeight = DeviceUtil.getScreenWidth() * AppState.bitmap.getHeight() / AppState.bitmap.getWidth();
            // Worked example: a 1080x1920 screen and a 2000x3000 bitmap give 1080*3000/2000 =
            // 1620. With a 168 px toolbar, 192 px tabs and a 63 px status bar, the space left is
            // 1920-168-192-63 = 1497. Since 1620 > 1497, imageHeight becomes 1497. Integer
            // division truncates.
            if (ImageNewHeight <= (DeviceUtil.getScreenHeight() - TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics())) - ((int) (((double) DeviceUtil.getScreenHeight()) * 0.1)) - result) {
                AppState.imageHeight = DeviceUtil.getScreenWidth() * AppState.bitmap.getHeight() / AppState.bitmap.getWidth();
            } else {
                AppState.imageHeight = (DeviceUtil.getScreenHeight() - TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics())) - ((int) (((double) DeviceUtil.getScreenHeight()) * 0.1)) - result;
            }


            int final_width = DeviceUtil.getScreenWidth();
            int final_height = AppState.imageHeight;

            paintView.getLayoutParams().width = final_width;
            paintView.getLayoutParams().height = final_height;


            // Recomputes the width from the chosen height so the aspect ratio is kept, rounding
            // up. In the example, ceil(1497*2000/3000) = 998. When the height was not capped, this
            // gives about the screen width.
            AppState.imageWidth = (int) Math.ceil((((float) AppState.imageHeight) * ((float) AppState.bitmap.getWidth())) / ((float) AppState.bitmap.getHeight()));
            paintView.getLayoutParams().width = AppState.imageWidth;

            // The paint view gets the bitmap at its original size, because the shared bitmap is
            // replaced by the scaled copy only afterwards.
            paintView.setBackgroundBitmap(AppState.bitmap);


            colorBitmapView.getLayoutParams().width = AppState.imageWidth;
            colorBitmapView.getLayoutParams().height = AppState.imageHeight;

            // From here on, AppState.bitmap is the filtered copy at imageWidth x imageHeight, so
            // later readers see the scaled size.
            AppState.bitmap = Bitmap.createScaledBitmap(AppState.bitmap, AppState.imageWidth, AppState.imageHeight, true);
            colorBitmapView.setImageBitmap(AppState.bitmap);

            // One params object is used for both views, so the color image and the paint view stay
            // the same size and are both centred over each other.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppState.imageWidth, AppState.imageHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            colorBitmapView.setLayoutParams(params);
            paintView.setLayoutParams(params);

            // Default opacity. It is replaced further down if a stored eraser_opacity exists.
            opacitySeekBar.setProgress(50);
            opacityText.setText("50");
        }

        /*-------------------TabLayout-------------------*/
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabReselected(TabLayout.Tab tab) {
                Log.e("TAG", "TAB reselected");
            }

            // Tab 0 enables painting in mode 1, tab 1 enables painting in mode 0, and tab 2
            // disables painting and enables the zoom layout. The two painting tabs then reload the
            // stored size for the new mode.
            public void onTabSelected(TabLayout.Tab tabs) {
                switch (tabs.getPosition()) {
                    case 0:
                        paintView.setEnabled(true);
                        zoomLayout.setEnabled(false);
                        paintView.setIs_zoom(false);
                        paintView.setMode(1);
                        isEraserSelected = true;
                        restoreBrushSize();
                        break;
                    case 1:
                        paintView.setEnabled(true);
                        paintView.setMode(0);
                        zoomLayout.setEnabled(false);
                        paintView.setIs_zoom(false);
                        isEraserSelected = false;
                        restoreBrushSize();
                        break;
                    case 2:
                        zoomLayout.setEnabled(true);
                        paintView.setEnabled(false);
                        paintView.setIs_zoom(true);
                        // Redraws so the paint view shows its zoom state right away.
                        paintView.invalidate();
                        break;
                }
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });


        /*-------------------OnLongClick TabLayout-------------------*/

        tabLayout.getTabAt(0).view.setOnLongClickListener(v -> onFirstTabLongClick(v));

        // Each long press is consumed by returning true and selects its tab, the same as a tap.
        tabLayout.getTabAt(1).view.setOnLongClickListener(v -> onSecondTabLongClick(v));

        tabLayout.getTabAt(2).view.setOnLongClickListener(v -> onThirdTabLongClick(v));


        /*-------------------Eraser_Offset_SeekBar-------------------*/

        offsetSeekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            // The label shows half the progress, e.g. 37 shows "18", while the paint view gets the
            // full value.
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                offsetText.setText("" + progress / 2);
                paintView.setCircleSpace(progress);
                offsetProgress = progress;
            }

            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

            }

            // Stored only when the drag ends, not on every change.
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                PrefsHelper.putInt(ImageEditorActivity1.this, "eraser_offset", offsetProgress);
            }
        });


        /*-------------------Eraser_Size_SeekBar-------------------*/

        sizeSeekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            // The label shows half the progress. The value goes to the paint view with the current
            // mode, and modes other than 0 and 1 leave the brush unchanged.
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                eraserSizeText.setText("" + progress / 2);
                if (1 == paintView.getMode()) {
                    Log.e("TAG", "ERASER :");
                    brushSize = progress;
                    paintView.setBrushSize(progress, 1);
                } else if (paintView.getMode() == 0) {
                    Log.e("TAG", "STROKE :");
                    brushSize = progress;
                    paintView.setBrushSize(progress, 0);
                }
            }

            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
            }

            // Any mode other than 1 saves under repair_size.
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                if (1 == paintView.getMode()) {
                    Log.e("TAG", "ERASER :");
                    PrefsHelper.putInt(ImageEditorActivity1.this, "eraser_size", brushSize);
                } else {
                    Log.e("TAG", "STROKE :");
                    PrefsHelper.putInt(ImageEditorActivity1.this, "repair_size", brushSize);
                }
            }
        });


        /*-------------------Eraser_Opacity_SeekBar-------------------*/

        opacitySeekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            // Only the label changes here; opacity is stored in onStop.
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                opacityText.setText("" + progress);
            }

            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

            }

            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {

            }
        });

        // Setting the progress runs onProgressChanged above, so brushSize becomes 50 and the brush
        // for the current mode is set.
        sizeSeekBar.setProgress(50);

        Log.e("TAG", "sb_size " + sizeSeekBar.getProgress());
        Log.e("TAG", "sb_offset " + offsetSeekBar.getProgress());

        // Reset the stored repair size
        PrefsHelper.putInt(this, "repair_size", 50);

        // Sets the mode 1 brush from the slider whatever the current mode is. restoreBrushSize may
        // then change it.
        paintView.setBrushSize(sizeSeekBar.getProgress(), 1);
        paintView.setCircleSpace(offsetSeekBar.getProgress());

        // Because repair_size was just written as 50, in mode 0 this always restores 50. In mode 1
        // a stored eraser_size is applied instead.
        restoreBrushSize();

        eraserSizeText.setText("" + sizeSeekBar.getProgress() / 2);

        if (PrefsHelper.contains(this, "eraser_opacity")) {
            opacitySeekBar.setProgress(PrefsHelper.getInt(this, "eraser_opacity"));
        }

        opacityText.setText("" + opacitySeekBar.getProgress());

        // setProgress runs the offset listener, which passes the value to the paint view and
        // updates offsetProgress.
        if (PrefsHelper.contains(this, "eraser_offset")) {
            offsetSeekBar.setProgress(PrefsHelper.getInt(this, "eraser_offset"));
        }

        offsetText.setText("" + offsetSeekBar.getProgress() / 2);
    }


    /**
     * All six controls route to onClick.
     */
    private void setClickListeners() {
        controlsButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }


    private boolean onFirstTabLongClick(View view) {
        tabLayout.selectTab(tabLayout.getTabAt(0));
        return true;
    }

    private boolean onSecondTabLongClick(View view) {
        tabLayout.selectTab(tabLayout.getTabAt(1));
        return true;
    }

    private boolean onThirdTabLongClick(View view) {
        tabLayout.selectTab(tabLayout.getTabAt(2));
        return true;
    }


    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
    }

    /**
     * Buttons are shown fully opaque when there is something to undo or redo, and dimmed to 0.4
     * otherwise. Nothing changes while paintView is null.
     */
    @Override
    public void updateUndoRedoButtons() {
        if (this.paintView != null) {
            if (this.paintView.getUndoCount() > 0) {
                this.undoButton.setAlpha(1.0f);
            } else {
                this.undoButton.setAlpha(0.4f);
            }

            if (this.paintView.getRedoCount() > 0) {
                this.redoButton.setAlpha(1.0f);
            } else {
                this.redoButton.setAlpha(0.4f);
            }
        }
    }

    /**
     * Opens Splash_MenuActivity, using the static instance as the context, and finishes this
     * screen.
     */
    public void onBackPressed() {
        if (new AccessChecker(this).isAllowed()) {
            startActivity(new Intent(ImageEditorActivity1.instance, Splash_MenuActivity.class));
            finish();
            return;
        }
        startActivity(new Intent(ImageEditorActivity1.instance, Splash_MenuActivity.class));
        finish();
    }

    public void onClick(View v) {
        if (v == controlsButton) {
            // The popup is placed below the top of the window by the toolbar height plus a third
            // of it plus 13 px, e.g. 168 gives 168+56+13 = 237 px.
            controlsPopup.showAtLocation(mainLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, toolbar.getMeasuredHeight() + (toolbar.getMeasuredHeight() / 3) + 13);
            return;
        }
        if (v == redoButton) {
            paintView.redo();
            return;
        }
        if (v == undoButton) {
            paintView.undo();
        } else if (v == closeLayout) {
            // Closing the color panel hides its three views and shows the tab bar again.
            colorLayout.setVisibility(View.GONE);
            closeLayout.setVisibility(View.GONE);
            colorList.setVisibility(View.GONE);
            colorAdapter.hide(colorList);
            tabLayout.setVisibility(View.VISIBLE);
            colorAdapter.show(tabLayout);

        } else if (v == nextButton) {
            // lastClickTime is updated even when the tap is ignored. For example, taps at 10000
            // and 12000 ms make the second one ignored (elapsed 2000), and a tap at 14500 is
            // ignored too, because it is measured from 12000.
            long uptimeMillis = SystemClock.uptimeMillis();
            long elapsed = uptimeMillis - this.lastClickTime;
            this.lastClickTime = uptimeMillis;
            // Ignore repeated taps within three seconds
            if (elapsed <= 3000) {
                return;
            }
            if (paintView != null) {
                Log.e("TAG", "Save Image");
                // Painting is disabled and the zoom state turned on before the capture. The 1000
                // ms delay lets the redraw happen before the root layout is drawn into the bitmap.
                paintView.setEnabled(false);
                paintView.setIs_zoom(true);
                paintView.invalidate();
                Log.e("paintview zppm", "-->" + paintView.getZoom());
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // captureView also turns the root layout's background white.
                        Bitmap capture = captureView(rootLayout);
                        paintView.setIs_zoom(false);
                        paintView.setEnabled(true);
                        Intent intent = new Intent(ImageEditorActivity1.this, ToolsActivity.class);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        // startActivity returns before the new activity is created, so the holder
                        // and the screenshot are set before this runnable ends.
                        BitmapHolder.imageBitmap = AppState.lastScreenshot = capture;
                        paintView.invalidate();
                    }
                }, 1000);
                return;
            }
            // Reached only without a paint view: it opens ToolsActivity with no capture and keeps
            // this activity open.
            startActivity(new Intent(this, ToolsActivity.class));
        } else if (v == backButton) {
            onBackPressed();
        }
    }

    /**
     * Closes any open Splash_MenuActivity instance. Views are always built, but the toolbar,
     * editor and listeners are set up only when AppState.canInitialize allows it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor1);
        instance = this;

        if (Splash_MenuActivity.getInstance() != null) {
            Splash_MenuActivity.getInstance().finish();
        }

        initViews();
        if (AppState.canInitialize(this)) {
            setupToolbar();
            setupEditor();
            setClickListeners();
        }
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.permissionRequestCode) {
            // An empty result array, as when the request is cancelled, is treated as a denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            } else {
                // When granted, opens MyPhotosActivity with a slide-up transition.
                startActivity(new Intent(this, MyPhotosActivity.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        }
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Stores the slider values when the screen stops. Nothing is stored while paintView is null.
     */
    protected void onStop() {
        super.onStop();
        if (paintView != null) {
            // The repair size is saved only while mode 0 is active, as the slider progress that
            // restoreBrushSize sets back.
            if (this.sizeSeekBar != null && paintView.getMode() == 0) {
                PrefsHelper.putInt(this, "repair_size", this.sizeSeekBar.getProgress());
            }
            if (this.offsetSeekBar != null) {
                PrefsHelper.putInt(this, "eraser_offset", this.offsetSeekBar.getProgress());
            }
            if (this.opacitySeekBar != null) {
                PrefsHelper.putInt(this, "eraser_opacity", this.opacitySeekBar.getProgress());
            }
        }
    }

    /**
     * In mode 1 with a stored eraser_size, or in mode 0 with a stored repair_size, both the slider
     * and the brush are set. Setting the slider also runs its listener, which sets the brush once
     * more. In any other case nothing changes.
     */
    public void restoreBrushSize() {
        if (PrefsHelper.contains(this, "eraser_size") && paintView.getMode() == 1) {
            Log.e("TAG", "1 :" + PrefsHelper.getInt(this, "eraser_size"));
            sizeSeekBar.setProgress(PrefsHelper.getInt(this, "eraser_size"));
            paintView.setBrushSize(PrefsHelper.getInt(this, "eraser_size"), 1);
        } else if (PrefsHelper.contains(this, "repair_size") && paintView.getMode() == 0) {
            Log.e("TAG", "2 :" + PrefsHelper.getInt(this, "repair_size"));
            sizeSeekBar.setProgress(PrefsHelper.getInt(this, "repair_size"));
            paintView.setBrushSize(PrefsHelper.getInt(this, "repair_size"), 0);
        }
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap. A view that has not
     * been laid out has zero size, and Bitmap.createBitmap throws for zero dimensions. The
     * background is set white before drawing, so transparent areas come out white, and it stays
     * white afterwards.
     */
    public Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.setBackgroundColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }
}
