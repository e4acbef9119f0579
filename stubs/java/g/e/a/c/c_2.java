// Stand-in for the colour picker library: its wheel type, under the name ToolsActivity calls.
package g.e.a.c;

/**
 * Shape of the colour wheel; the stand-in draws the same swatch grid for both.
 */
public enum c_2 {
    FLOWER,
    CIRCLE
}
