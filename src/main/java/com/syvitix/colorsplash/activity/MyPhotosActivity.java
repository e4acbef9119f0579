/*
 * Shows the app's saved photos in a three-column grid, opens a tapped photo full screen, and
 * deletes every photo after the user confirms. onCreate builds the views and asks AdLoader for an
 * interstitial, which arrives in onInterstitialLoaded. onResume loads a banner and calls
 * loadPhotos, which refills the shared photoList that PhotoGridAdapter draws. A tap records
 * selectedPosition and may show an interstitial or an offline ad dialog first.
 * FullScreenImageActivity is then opened with request code 103, either from an ad callback or
 * directly, and the list is reloaded when that activity reports a deletion.
 */
package com.syvitix.colorsplash.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appcenter.config.AppCenterConfig;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvitix.colorsplash.R;
import com.syvitix.colorsplash.Share.ConnectivityChecker;
import com.syvitix.colorsplash.Share.AppState;
import com.syvitix.colorsplash.adapter.PhotoGridAdapter;
import com.syvitix.colorsplash.ads.AccessChecker;
import com.syvitix.colorsplash.ads.AdPresenter;
import com.syvitix.colorsplash.ads.interstitial.AdCallback;
import com.syvitix.colorsplash.ads.interstitial.AdLoader;
import com.syvitix.colorsplash.offlineads.dialog.AdDialogHelper;
import com.syvitix.colorsplash.offlineads.manager.AdManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

public class MyPhotosActivity extends AppCompatActivity implements View.OnClickListener, AdCallback {

    private RecyclerView recyclerView;
    private static String TAG = MyPhotosActivity.class.getSimpleName();
    /**
     * The same list object is handed to PhotoGridAdapter in initViews, so it is cleared and
     * refilled in place, never replaced, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<File> photoList = new ArrayList<>();
    /**
     * Holds the raw result of the last listFiles call in loadPhotos, which is null when listing
     * fails.
     */
    private File[] photoFiles;
    private PhotoGridAdapter photoAdapter;
    private ImageView backButton,deleteAllButton;

    private GridLayoutManager layoutManager;

    private FrameLayout bannerContainer;
    private RelativeLayout photosLayout;

    private LinearLayout noPhotosLayout;

    /**
     * Set only on the ad path of a tap, so that onAdClosed can open the same photo after the
     * interstitial.
     */
    private int selectedPosition;

    // Interstitial ad instance
    private InterstitialAd interstitialAd;

    /**
     * Only the direct children of a directory are handled; a plain file argument does nothing, and
     * subfolders are not entered. deleted is declared outside the loop, so its value carries over
     * from one child to the next.
     */
    private void deleteChildren(File file) {
        boolean deleted = true;
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                try {
                    if (child.exists()) {
                        Log.e(TAG, "DeleteRecursive:canWrite: " + child.canWrite());

                        // Removes the MediaStore row in the external Files collection whose DATA
                        // column equals this child's absolute path.
                        getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                                MediaStore.MediaColumns.DATA + "=?", new String[]{child.getAbsolutePath()});
                    }
                } catch (IllegalArgumentException | SecurityException e) {
                    // A refused or invalid MediaStore delete clears deleted, which is what lets
                    // the direct File.delete below run for this child and the ones after it.
                    deleted = false;
                }

                // The file is only deleted directly when the status is already false
                if (child.exists()) {
                    deleted = deleted || child.delete();
                }
                // Logs the carried-over flag, which is not necessarily this child's own outcome.
                Log.e(TAG, "DeleteRecursive: " + deleted);

            }
        }
    }

    /**
     * The position travels through the static AppState.selectedImagePosition rather than through
     * an intent extra. The request code 103 is what onActivityResult matches.
     */
    private void openFullScreen(int position) {
        AppState.fullScreenFlag = false;
        Intent fullScreenIntent = new Intent(this, FullScreenImageActivity.class);
        AppState.selectedImagePosition = position;
        startActivityForResult(fullScreenIntent, 103);
    }

    private void loadPhotos() {
        File mediaStorageDir;
        // VERSION_CODES.R is API level 30, so the folder is chosen by that boundary even though
        // the log text says otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.e(TAG, "setData: android 10 or 10+");
            // SDK 30 and above read Pictures/Color Splash Effect/Images; older versions read Color
            // Splash Effect/Images at the storage root: the folders the save writes to.
            mediaStorageDir = new File(AppState.imageDir);

        } else {
            Log.e(TAG, "setData: below android 10");
            mediaStorageDir = new File(AppState.legacyImageDir);
        }
        // Clearing first means a reload after a deletion never keeps stale entries, even when the
        // folder no longer exists.
        this.photoList.clear();
        // deleteAllButton is null only when initViews was skipped in onCreate. In that case
        // nothing is listed and none of the views set up there are touched.
        if (this.deleteAllButton != null) {

            if (mediaStorageDir.exists()) {
                // The suffix check is case-sensitive: "b.jpeg" passes, but "a.JPG" is left out.
                this.photoFiles = mediaStorageDir.listFiles(
                        new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String name) {
                                if (name.endsWith(".jpg")
                                        || name.endsWith(".jpeg")
                                        || name.endsWith(".png")) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        }
                );
                // listFiles returns null when the path is not a directory or an I/O error occurs,
                // and that case gets the same empty-state UI as an empty folder.
                if (this.photoFiles != null) {
                    if (this.photoFiles.length > 0) {
                        this.photosLayout.setVisibility(View.VISIBLE);
                        this.noPhotosLayout.setVisibility(View.GONE);
                        this.deleteAllButton.setAlpha(1.0f);
                        this.deleteAllButton.setEnabled(true);
                        for (int i = 0; i < photoFiles.length; i++) {
                            BitmapFactory.decodeFile(String.valueOf(photoFiles[i]));
                            photoList.add(photoFiles[i]);
                        }
                        Log.e(TAG, "al_my_photos size " + photoList.size());
                        // Sorts in reverse of File's natural path order. For example,
                        // ".../IMG_2.jpg" comes before ".../IMG_1.jpg", and ".../IMG_10.jpg" falls
                        // between them because the comparison is by characters.
                        Collections.sort(photoList, Collections.reverseOrder());
                        photoAdapter.notifyDataSetChanged();
                    } else {
                        // The empty state dims the delete-all button to half opacity, disables it,
                        // and swaps the grid for the no-photos layout.
                        this.deleteAllButton.setAlpha(0.5f);
                        this.deleteAllButton.setEnabled(false);
                        this.photosLayout.setVisibility(View.GONE);
                        this.noPhotosLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    photoList.clear();
                    this.deleteAllButton.setAlpha(0.5f);
                    this.deleteAllButton.setEnabled(false);
                    this.photosLayout.setVisibility(View.GONE);
                    this.noPhotosLayout.setVisibility(View.VISIBLE);
                }
            } else {
                this.deleteAllButton.setAlpha(0.5f);
                this.deleteAllButton.setEnabled(false);
                this.photosLayout.setVisibility(View.GONE);
                this.noPhotosLayout.setVisibility(View.VISIBLE);
            }
        }

    }


    private void setListeners() {
        this.backButton.setOnClickListener(this);
        this.deleteAllButton.setOnClickListener(this);
    }

    private void initViews() {
        this.recyclerView = findViewById(R.id.rcv_images);
        this.bannerContainer = findViewById(R.id.fl_Banner);
        this.backButton = findViewById(R.id.iv_back_my_photos);
        // Three columns per row.
        this.layoutManager = new GridLayoutManager(this,3);
        this.photosLayout = findViewById(R.id.rl_my_photos);
        this.noPhotosLayout = findViewById(R.id.ll_no_photos);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.photoAdapter = new PhotoGridAdapter(this, this.photoList);
        this.deleteAllButton = findViewById(R.id.iv_all_delete);
        this.recyclerView.setAdapter(this.photoAdapter);
        this.photoAdapter.setOnItemClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Ads are shown only when AccessChecker allows them and a network is available;
                // otherwise the photo opens at once.
                if (new AccessChecker(MyPhotosActivity.this).isAllowed() && ConnectivityChecker.isNetworkAvailable(MyPhotosActivity.this)) {
                    selectedPosition = position;

                    if (interstitialAd != null) {
                        // The ad is cleared after one show so a later tap does not reuse a
                        // consumed ad. The photo then opens from onAdClosed, not here.
                        interstitialAd.show(MyPhotosActivity.this);
                        interstitialAd = null;
                    } else {
                        Log.e(TAG, "onSingleClick: Show Offline ads");
                        if (AdManager.getOfflineAds() != null) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            // The close callback must return a value, here null, and opens the
                            // photo only after the offline ad dialog closes.
                            AdDialogHelper.show(fragmentManager, () -> {
                                Log.e(TAG, "onSingleClick: Ads Closed");
                                openFullScreen(position);
                                return null;
                            });
                        }else {
                            // With neither an interstitial nor offline ads available, the tap
                            // opens the photo directly.
                            Log.e(TAG, "onSingleClick: else");
                            openFullScreen(position);
                        }

                    }
                } else {
                    openFullScreen(position);
                }
            }
        });
    }

    // Opens the selected photo once the interstitial ad is closed
    @Override
    public void onAdClosed() {
        openFullScreen(selectedPosition);
    }

    @Override
    public void onInterstitialLoaded(InterstitialAd ad) {
        // Only the latest loaded ad is kept, ready for the next tap on a photo.
        this.interstitialAd = ad;
        Log.e(TAG, "onAdLoaded: Ads loaded for My photos activity");

    }

    /**
     * Left empty, because opening the photo after an interstitial is handled in onAdClosed.
     */
    @Override
    public void onAdDismissed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AppCenterConfig.isImageDeleted is a static flag that the full-screen screen can set. It
        // is reset in onCreate, so only a deletion made after this activity was created triggers
        // the reload.
        if (requestCode == 103 && AppCenterConfig.isImageDeleted) {
            Log.e(TAG, "onActivityResult: image deleted...");
            loadPhotos();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() is called after the default back handling so the activity ends even if that
        // handling does not close it.
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == this.backButton) {
            onBackPressed();
        } else if (view == deleteAllButton) {
            // Bulk deletion happens only after the user confirms in this dialog; "No" just
            // dismisses it.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.MyAlertDialog);
            builder1.setMessage("Are you sure want to delete all Photos?");
            builder1.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // From API 30 on, deletion goes through deleteChildren, which tries
                            // MediaStore first. Below that, files are deleted directly, and each
                            // path is rescanned so the media index sees the change.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                                Log.e(TAG, "setData: android 10 or 10+");
                                File photoDir = new File(AppState.imageDir);
                                deleteChildren(photoDir);
                            } else {
                                Log.e(TAG, "setData: below android 10");
                                File photoDir = new File(AppState.legacyImageDir);
                                if (photoDir.isDirectory()) {
                                    File[] filesInside = photoDir.listFiles();
                                    if (filesInside != null) {
                                        for (File f : filesInside) {
                                            // The result of delete is ignored, and the scan is
                                            // still queued for every file.
                                            f.delete();
                                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{f.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {

                                                @Override
                                                public void onMediaScannerConnected() {

                                                }

                                                @Override
                                                public void onScanCompleted(String s, Uri uri) {

                                                }
                                            });
                                        }

                                    }
                                }
                            }
                            // The UI is reset to the empty state whether or not each delete
                            // succeeded. The next loadPhotos, for example on resume, lists
                            // whatever remains in the folder.
                            dialog.dismiss();
                            photoList.clear();
                            photoAdapter.notifyDataSetChanged();
                            deleteAllButton.setAlpha(0.5f);
                            deleteAllButton.setEnabled(false);
                            photosLayout.setVisibility(View.GONE);
                            noPhotosLayout.setVisibility(View.VISIBLE);
                        }
                    });

            builder1.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                        }
                    });

            builder1.show();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photos);
        // The returned instance is discarded; only the getInstance call itself takes place here.
        FirebaseAnalytics.getInstance(this);

        // If canInitialize refuses, initViews never runs, so every view field stays null and no
        // listeners are attached.
        if (AppState.canInitialize(this)) {
            initViews();
            setListeners();
            // Resets the flag so a value left over from an earlier screen cannot trigger a reload
            // in onActivityResult.
            AppCenterConfig.isImageDeleted = false;
        }

        if (new AccessChecker(this).isAllowed() && ConnectivityChecker.isNetworkAvailable(this)) {
            // The loaded ad is delivered later through onInterstitialLoaded on this activity.
            AdLoader.getInstance().load(this, this);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.e(TAG, "setData: android 10 or 10+");
            // Runs even when initViews was skipped, so the button is null when canInitialize
            // refused.
            if (this.deleteAllButton != null) {
                // From API 30 on, the delete-all button is hidden, so bulk deletion is reachable
                // only on older versions.
                this.deleteAllButton.setVisibility(View.GONE);
            }
            if (new AccessChecker(this).isAllowed() && ConnectivityChecker.isNetworkAvailable(this)) {
                new AdPresenter(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app as resumed in the shared AppState.
        AppState.activityResumed = true;
        Log.e("Start" + " onResume", "Called");
        if (new AccessChecker(this).isAllowed() && ConnectivityChecker.isNetworkAvailable(this)) {
            // The banner goes into bannerContainer only under the same access and network checks
            // as the other ads; otherwise the container is hidden.
            AdManager.loadBanner(this, this.bannerContainer);
        } else {
            this.bannerContainer.setVisibility(View.GONE);
        }
        // The folder is relisted on every resume, so changes made while the activity was in the
        // background appear in the grid.
        loadPhotos();
    }

}
