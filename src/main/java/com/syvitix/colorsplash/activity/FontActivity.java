/*
 * On Done, the typed text is drawn in white with a black shadow onto a bitmap just big enough for
 * it. The sticker and the flag are both set in BitmapHolder before finish, so they are in place
 * when the screen below resumes.
 */
package com.syvitix.colorsplash.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvitix.colorsplash.R;
import com.syvitix.colorsplash.Share.BitmapHolder;
import com.syvitix.colorsplash.stickerview.DrawableSticker;

/**
 * Takes a text and hands it to ToolsActivity as a sticker, added there on resume.
 */
public class FontActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font);
        EditText editText = findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(v -> {
            String text = editText.getText().toString();
            // Empty text only shows a toast; the screen stays open and nothing is handed over.
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, "Please enter some text", Toast.LENGTH_SHORT).show();
                return;
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(96);
            paint.setColor(Color.WHITE);
            paint.setShadowLayer(4, 2, 2, Color.BLACK);
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            // The size is the measured width plus 8 by bottom minus top plus 8, a 4-pixel margin
            // on each side; e.g. top -90 and bottom 25 give a height of 123.
            Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 8,
                    metrics.bottom - metrics.top + 8, Bitmap.Config.ARGB_8888);
            // top is negative, so the baseline at 4 - top puts the text's highest point at y = 4,
            // inside the margin.
            new Canvas(bitmap).drawText(text, 4, 4 - metrics.top, paint);
            BitmapHolder.pendingSticker = new DrawableSticker(new BitmapDrawable(getResources(), bitmap));
            BitmapHolder.hasPendingText = true;
            finish();
        });
    }
}
