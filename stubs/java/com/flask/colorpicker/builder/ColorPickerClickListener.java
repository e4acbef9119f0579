// Stand-in for the colour picker library's OK-button listener (com.flask.colorpicker.builder.ColorPickerClickListener).
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Told the chosen colour (and all the swatch colours) when OK is pressed.
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int selectedColor, Integer[] allColors);
}
