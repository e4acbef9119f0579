// Stand-in for the colour picker library's dialog builder (com.flask.colorpicker.builder.ColorPickerDialogBuilder).
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Builds the colour picker dialog: a grid of colour swatches, OK passes the selected one.
 */
public class ColorPickerDialogBuilder {
    private final Context context;
    private String title;
    private int density;
    private OnColorSelectedListener onColorSelectedListener;
    private String positiveText;
    private ColorPickerClickListener positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private int selectedColor;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /** The stand-in draws the same grid for every wheel type. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    /** Number of swatches. */
    public ColorPickerDialogBuilder density(int density) {
        // The library uses this to set how finely its wheel is filled; here it is just the swatch
        // count, four per row.
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /** Builds the dialog; the first swatch starts selected. */
    public AlertDialog build() {
        float dp = context.getResources().getDisplayMetrics().density;
        int size = (int) (40 * dp);
        int margin = (int) (4 * dp);
        Integer[] colors = new Integer[density];
        GradientDrawable[] swatches = new GradientDrawable[density];
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        grid.setPadding(margin * 4, margin * 4, margin * 4, 0);
        for (int i = 0; i < density; i++) {
            // Hues spread evenly round the colour wheel at full saturation and brightness.
            colors[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            swatches[i] = new GradientDrawable();
            swatches[i].setColor(colors[i]);
            View swatch = new View(context);
            swatch.setBackground(swatches[i]);
            int index = i;
            swatch.setOnClickListener(v -> {
                select(swatches, colors, index, dp);
                onColorSelectedListener.onColorSelected(colors[index]);
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
        }
        select(swatches, colors, 0, dp);
        // A plain AlertDialog with the grid as its view, with none of the lightness or alpha
        // sliders the library's builder can add.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(grid)
                .setPositiveButton(positiveText, (dialog, which) -> positiveListener.onClick(dialog, selectedColor, colors))
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }

    /** Makes the swatch at index the selected colour, marked by a dark border. */
    private void select(GradientDrawable[] swatches, Integer[] colors, int index, float dp) {
        for (int i = 0; i < swatches.length; i++) {
            swatches[i].setStroke(i == index ? (int) (3 * dp) : 0, Color.DKGRAY);
        }
        selectedColor = colors[index];
    }
}
