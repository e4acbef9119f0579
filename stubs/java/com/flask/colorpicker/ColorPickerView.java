// Stand-in for the colour picker library's view (com.flask.colorpicker.ColorPickerView): only its
// wheel type, which ToolsActivity names.
package com.flask.colorpicker;

public class ColorPickerView {
    /**
     * Shape of the colour wheel; the stand-in draws the same swatch grid for both.
     */
    public enum WHEEL_TYPE {
        FLOWER,
        CIRCLE
    }
}
