package com.syvitix.colorsplash.activity;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.appcenter.config.AppCenterConfig;
import com.syvitix.colorsplash.R;
import com.syvitix.colorsplash.Share.AppState;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * One saved photo, full screen: the one at AppState.selectedImagePosition of the list My Photos
 * shows, or the newest when the intent has the extra "save". Delete removes it after a
 * confirmation.
 */
public class FullScreenImageActivity extends AppCompatActivity {
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        // The same folder, filter and newest-first order as My Photos.
        File dir = new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? AppState.imageDir : AppState.legacyImageDir);
        ArrayList<File> photos = new ArrayList<>(Arrays.asList(dir.listFiles(
                (folder, name) -> name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))));
        Collections.sort(photos, Collections.reverseOrder());
        photo = photos.get(getIntent().hasExtra("save") ? 0 : AppState.selectedImagePosition);
        ((ImageView) findViewById(R.id.iv_full_image)).setImageBitmap(BitmapFactory.decodeFile(photo.getPath()));
        findViewById(R.id.iv_back_full).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.iv_delete).setOnClickListener(v -> new AlertDialog.Builder(this, R.style.MyAlertDialog)
                .setMessage("Are you sure want to delete this photo?")
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    photo.delete();
                    AppCenterConfig.isImageDeleted = true;
                    finish();
                })
                .setNegativeButton(R.string.no, null)
                .show());
    }

    @Override
    public void onBackPressed() {
        // Leaving the photo just saved makes the saved capture ToolsActivity's base image.
        if (AppCenterConfig.isSaveFlow) {
            AppCenterConfig.isSaveFlow = false;
            AppCenterConfig.isFromViewSavedImage = true;
        }
        super.onBackPressed();
    }
}
