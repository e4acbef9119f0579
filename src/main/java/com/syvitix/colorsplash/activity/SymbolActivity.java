/*
 * Builds the grid at run time by probing resource names category_1, category_2 and so on. It stops
 * at the first number that has no drawable, so a gap in the numbering hides every sticker after
 * it.
 */
package com.syvitix.colorsplash.activity;

import android.os.Bundle;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvitix.colorsplash.R;
import com.syvitix.colorsplash.Share.AppState;

/**
 * The stickers of one category (extra "symbol"), drawables named "<category>_<n>". A tap hands
 * the chosen one's name to ToolsActivity, which adds it on resume.
 */
public class SymbolActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symbol);
        GridLayout grid = findViewById(R.id.gl_symbols);
        String category = getIntent().getStringExtra("symbol").toLowerCase();
        // Cells are square, each one column's share of the screen width; e.g. 1080 pixels over 4
        // columns gives 270.
        int side = getResources().getDisplayMetrics().widthPixels / grid.getColumnCount();
        int id;
        for (int n = 1; (id = getResources().getIdentifier(category + "_" + n, "drawable", getPackageName())) != 0; n++) {
            // The name is copied into a fresh local on each pass so the click handler keeps this
            // sticker's name rather than the loop counter.
            String name = category + "_" + n;
            ImageView sticker = new ImageView(this);
            sticker.setImageResource(id);
            sticker.setPadding(16, 16, 16, 16);
            sticker.setOnClickListener(v -> {
                AppState.pendingStickerRes = name;
                AppState.isFromSymbol = true;
                finish();
            });
            grid.addView(sticker, side, side);
        }
    }
}
