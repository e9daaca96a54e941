package unnamed;

import app.bundle.Processor;

/**
 * The tiles of one sphere of the map: its grid, the overlay of each tile (by column, then row; null where
 * a tile has none), and whether it is shown.
 */
public class TileNode extends TileContext {

    /** The material tiles show while debugging: the blank placeholder. */
    public static final Processor debugMaterial = Processor.empty();

    private final TileGrid grid;
    /**
     * Indexed [column][row]; a null entry means that tile has no overlay.
     */
    private final MapOverlay[][] overlays;
    private final boolean visible;

    public TileNode(TileGrid grid, MapOverlay[][] overlays, boolean visible) {
        this.grid = grid;
        // The array is kept, not copied, and getOverlays returns it, so changes to it show here.
        this.overlays = overlays;
        this.visible = visible;
    }

    public TileGrid getGrid() {
        return grid;
    }

    public MapOverlay[][] getOverlays() {
        return overlays;
    }

    public boolean isVisible() {
        return visible;
    }
}
