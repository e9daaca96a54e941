package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jogamp.java3d.RenderingAttributes;

/**
 * What the overlays of a map share: how they render, and those fading in.
 */
public class TileContext {

    /** Whether overlays fade in when they are shown; else they show at once. */
    public static boolean fadeEnabled = true;

    /** How the overlays render. */
    public final RenderingAttributes renderOptions = new RenderingAttributes();

    /**
     * Copy-on-write: iterating never fails while overlays are being added.
     */
    private final List<MapOverlay> fading = new CopyOnWriteArrayList<>();

    /** Adds <code>overlay</code> to those fading in. */
    public void registerFade(MapOverlay overlay) {
        // Adding the same overlay twice lists it twice.
        fading.add(overlay);
    }
}
