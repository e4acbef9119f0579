// Stand-in for the colour picker library: its swatch listener, under the name ToolsActivity calls.
package g.e.a;

/**
 * Told the colour of a swatch when it is picked.
 */
public interface e_2 {
    void a(int color);
}
