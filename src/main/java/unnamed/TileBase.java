package unnamed;

import geometry.Range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects the overlays of a view's tiles that are in view, nearest first. A collection is dropped once a
 * newer one has started.
 */
public abstract class TileBase {

    protected final Curve curve;
    /**
     * volatile, so a collection on another thread sees a newer start.
     */
    private volatile long latest;

    protected TileBase(Curve curve) {
        this.curve = curve;
    }

    public abstract void reset();

    /** Collects from the tiles of <code>context</code> from now on. */
    public abstract void attach(TileContext context);

    /**
     * Adds to <code>list</code> the overlays seen in <code>coords</code> looking in the direction
     * <code>range</code> (x: angle around, y: angle up); false where the collection started at
     * <code>time</code> can't be finished.
     */
    protected abstract boolean collectTiles(TileCoords coords, Range range, List<MapOverlay> list, long time);

    protected abstract boolean isReady();

    protected abstract TileContext getSource();

    protected abstract TileState getTarget();

    /** Whether the collection started at <code>time</code> is still the newest. */
    protected boolean stillValid(long time) {
        // Each newer collection sets a larger time, so an older one finds time < latest and stops.
        return time >= latest;
    }

    /** The overlays in view, nearest first; none where nothing is attached or the collection was dropped. */
    public List<MapOverlay> collect(TileCoords coords, Range direction) {
        long time = System.nanoTime();
        // Set before collecting, so any older collection still running is dropped from now on.
        latest = time;
        List<MapOverlay> list = new ArrayList<>();
        if (!isReady() || !collectTiles(coords, direction, list, time)) {
            return Collections.emptyList();
        }
        // Sorted by the overlays' natural order, which puts the nearest first.
        Collections.sort(list);
        return list;
    }
}
