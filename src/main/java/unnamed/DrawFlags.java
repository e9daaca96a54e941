/*
 * Bundles one ButtonState per display row in final public fields, so changing one means building a
 * new instance.
 */
package unnamed;

/** How the display rows of a property panel show. */
public class DrawFlags {

    public final ButtonState drawn;
    public final ButtonState drawnInMap;
    public final ButtonState drawnIn3d;
    public final ButtonState localize;
    public final ButtonState transparency;
    public final ButtonState color;

    /**
     * Arguments are stored in declaration order, and all six share one type, so swapping two still
     * compiles.
     */
    public DrawFlags(ButtonState drawn, ButtonState drawnInMap, ButtonState drawnIn3d, ButtonState localize,
            ButtonState transparency, ButtonState color) {
        this.drawn = drawn;
        this.drawnInMap = drawnInMap;
        this.drawnIn3d = drawnIn3d;
        this.localize = localize;
        this.transparency = transparency;
        this.color = color;
    }
}
