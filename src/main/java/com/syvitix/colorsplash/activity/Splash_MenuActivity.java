/*
 * Start sends a GET_CONTENT request for any image, and the result is decoded at full size into
 * AppState.bitmap before the editor starts, so the editor finds its photo already set. The
 * activity keeps a static reference to itself from creation until its own destruction.
 */
package com.syvitix.colorsplash.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.syvitix.colorsplash.R;
import com.syvitix.colorsplash.Share.AppState;

import java.io.FileNotFoundException;

/**
 * The menu: Start picks a photo from the gallery and opens the colour-splash editor on it; My
 * Photos opens the saved photos.
 */
public class Splash_MenuActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int PICK_IMAGE = 101;
    private static Splash_MenuActivity instance;

    /** The menu on screen, so the editor can finish it; null once it is destroyed. */
    public static Splash_MenuActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_menu);
        instance = this;
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_my_photos).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_start) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        } else {
            startActivity(new Intent(this, MyPhotosActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no data, does nothing and leaves the menu showing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                AppState.bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                startActivity(ImageEditorActivity1.createIntent(this));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only while it still points here, so a newer menu created before
        // this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }
}
