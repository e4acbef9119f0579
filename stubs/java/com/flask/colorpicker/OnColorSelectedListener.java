// Stand-in for the colour picker library's swatch listener (com.flask.colorpicker.OnColorSelectedListener).
package com.flask.colorpicker;

/**
 * Told the colour of a swatch when it is picked.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
