// Stand-in for the colour picker library: its OK-button listener, under the name ToolsActivity calls.
package g.e.a.k;

import android.content.DialogInterface;

/**
 * Told the chosen colour (and all the swatch colours) when OK is pressed.
 */
public interface a {
    void a(DialogInterface d, int selectedColor, Integer[] allColors);
}
