/*
 * Checks that a TileCollector returns the overlays inside a view direction and field and hides all
 * the others. The overlays come from a TileNode over an 8 by 4 grid of recording Tile overlays.
 * Before anything is attached, collect returns an empty list, and attaching a bare TileContext
 * throws IllegalArgumentException. After a TileNode is attached, the middle rows of columns 0 and
 * 7 are seen. An orthographic view with a wider field then sees nothing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import geometry.Range;

import org.junit.jupiter.api.Test;

class TileCollectorTest {

    /** An overlay that remembers being hidden. */
    static class Tile extends MapOverlay {
        /**
         * Holds only the last setVisibility call: true after HIDDEN, false after any other value.
         */
        boolean hidden;

        Tile(TileContext context) {
            super("tile", context);
        }

        @Override
        public void setVisibility(Visibility visibility) {
            hidden = visibility == Visibility.HIDDEN;
        }

        /**
         * Empty overrides: the test needs only the visibility record.
         */
        @Override
        public void dispose() {
        }

        @Override
        public void setColors(float p, float a, float t, float s, float b) {
        }
    }

    /**
     * Indexed [column][row], the same layout as the TileGrid(8, 4, 4) handed to the node.
     */
    private static Tile[][] tiles(TileContext context) {
        Tile[][] tiles = new Tile[8][4];
        for (int c = 0; c < 8; c++) {
            for (int r = 0; r < 4; r++) {
                tiles[c][r] = new Tile(context);
            }
        }
        return tiles;
    }

    @Test
    void collectsTheTilesInViewAndHidesTheRest() {
        TileContext shared = new TileContext();
        Tile[][] tiles = tiles(shared);
        Curve view = new Curve(ViewMode.VIEW3D);
        TileCollector collector = new TileCollector(view);
        // Nothing is attached yet, so there are no overlays to collect.
        assertTrue(collector.collect(new TileCoords(Math.PI / 2, Math.PI / 4, 1.0), new Range(Math.PI, 0)).isEmpty());
        assertThrows(IllegalArgumentException.class, () -> collector.attach(shared));

        collector.attach(new TileNode(new TileGrid(8, 4, 4), tiles, true));
        // looking around to angle pi (columns 0 and 7 of the reversed grid), level: the middle rows
        List<MapOverlay> seen = collector.collect(new TileCoords(Math.PI / 2, Math.PI / 4, 1.0), new Range(Math.PI, 0));
        assertEquals(Set.of(tiles[0][1], tiles[0][2], tiles[7][1], tiles[7][2]), new HashSet<>(seen));
        // Every tile outside the returned list must be hidden and every returned tile must not be;
        // the message names the failing column and row.
        for (int c = 0; c < 8; c++) {
            for (int r = 0; r < 4; r++) {
                assertEquals(!seen.contains(tiles[c][r]), tiles[c][r].hidden, c + "," + r);
            }
        }

        // a narrow view with a field wider than a quarter turn sees nothing
        view.setProjection(ProjectionType.ORTHOGRAPHIC);
        assertTrue(collector.collect(new TileCoords(Math.PI / 2, Math.PI / 4, 2.0), new Range(Math.PI, 0)).isEmpty());
        // This tile was returned by the earlier collect, so a later collect also hides tiles it no
        // longer returns.
        assertTrue(tiles[0][1].hidden);
    }
}
