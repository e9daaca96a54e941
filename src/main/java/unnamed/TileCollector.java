/*
 * Chooses which overlays of the attached TileNode to draw for the current view and orders them by
 * closeness to the view direction. attach must receive a TileNode, whose grid supplies the column,
 * row and row-limit counts; reset clears the node so isReady is false until attach runs again.
 * collectTiles turns the view angles into fractional column and row positions. It hides whole
 * columns when the field of view reaches the curve's limit, the node is invisible or the column
 * lies outside the view span, and otherwise lists overlays within range with a squared tile
 * distance as their sort key. Overlays left out are hidden and given the largest possible
 * distance.
 */
package unnamed;

import geometry.Range;
import java.util.List;

public final class TileCollector extends TileBase {
    private TileNode node;
    private TileGrid grid;
    private static final String[] STRINGS;

    public TileCollector(Curve curve) {
        super(curve);
    }

    @Override
    public void reset() {
        this.node = null;
    }

    @Override
    public void attach(TileContext context) {
        if (context instanceof TileNode) {
            this.node = (TileNode)context;
            this.grid = this.node.getGrid();
            return;
        }
        // Any other context type is rejected with an exception.
        throw new IllegalArgumentException(TileCollector.STRINGS[0]);
    }

    @Override
    protected boolean collectTiles(final TileCoords coords, final Range range, final List<MapOverlay> list, final long time) {
        final int columns = this.grid.getColumnCount();
        final int rows = this.grid.getRowCount();
        final double x = range.x;
        final double y = range.y;
        // view direction expressed in column and row units
        double column;
        // Maps an azimuth in radians to a column: with 32 columns, x = 0 gives 32 × (1 − 0.5) =
        // 16, and x = 3π/2 gives 32 × (1 − 0.75) = 8.
        if (x <= 3.141592653589793) {
            column = columns * (1.0 - (3.141592653589793 - x) / 6.283185307179586);
        }
        else {
            column = columns * (1.0 - (9.42477796076938 - x) / 6.283185307179586);
        }
        // Elevation y = −π/2 maps to row 0 and y = π/2 maps to rows; with 16 rows, y = 0 gives row
        // 8.
        final double row = rows * (1.5707963267948966 + y) / 3.141592653589793;
        final int rowLimit = this.grid.getRowLimit();
        // Both spans are converted with the column scale, so width and height are measured in
        // tiles.
        final double tilesPerRadian = columns / 6.283185307179586;
        final double width = coords.horizontalSpan * tilesPerRadian;
        final double height = coords.verticalSpan * tilesPerRadian;
        final double halfWidth = width * 0.5;
        final double fieldOfView = coords.fieldOfView;
        double threshold;
        // Narrow curves stop drawing tiles once the field of view reaches π/2; other curves allow
        // up to about 2.75 radians.
        if (this.curve.isNarrow()) {
            threshold = 1.5707963267948966;
        }
        else {
            threshold = 2.748893571891069;
        }
        // Curve rotation converted from radians to columns, subtracted from each column center
        // below.
        final double rotation = columns * this.curve.getRotation() / 6.283185307179586;
        final MapOverlay[][] overlays = this.node.getOverlays();
        // Without an overlay table nothing is collected, and false is returned after logging.
        if (overlays == null) {
            Log.logger.error(TileCollector.STRINGS[1]);
            return false;
        }
        for (int index = 0; index < columns; index++) {
            // Checked before each column so a stale request stops early with false; the list may
            // then already hold overlays from earlier columns.
            if (!stillValid(time)) {
                return false;
            }
            // The overlay table is walked from its last column to its first, so index counts
            // columns in reverse.
            final MapOverlay[] columnOverlays = overlays[columns - index - 1];
            boolean visible = fieldOfView < threshold && this.node.isVisible();
            double dx = 1.0;
            if (visible) {
                // horizontal distance to the view direction, wrapped around the sphere
                double distance = column - (0.5 + index + rotation);
                // With 32 columns, column 16, rotation 0 and index 3: 16 − 3.5 = 12.5, not above
                // 32 / 2 = 16, so dx = 12 and the column is kept only if 12 < halfWidth. A
                // negative raw value gets one lap of columns added before values past half a lap
                // are folded back.
                if (distance < 0.0) {
                    distance += columns;
                }
                if (distance > columns / 2) {
                    distance = columns - distance;
                }
                if (distance < 0.0) {
                    distance = -distance;
                }
                // Subtracting 0.5 measures to the tile's near edge rather than its center, clamped
                // at 0 for the tile that contains the view direction.
                dx = distance - 0.5;
                if (dx < 0.0) {
                    dx = 0.0;
                }
                visible = dx < halfWidth;
            }
            if (visible) {
                // Only rows from rows − rowLimit up to rowLimit − 1 are tested; overlays in other
                // rows of a kept column are left untouched.
                for (int rowIndex = rows - rowLimit; rowIndex < rowLimit; rowIndex++) {
                    final MapOverlay overlay = columnOverlays[rowIndex];
                    if (overlay != null) {
                        double distance = row - (0.5 + rowIndex);
                        if (distance < 0.0) {
                            distance = -distance;
                        }
                        final double dy = distance - 0.5;
                        // Row distance is not wrapped and is compared against height itself.
                        if (dy < height) {
                            // Squared distance in tile units becomes the sort key used by
                            // compareTo.
                            overlay.setDistance(dx * dx + dy * dy);
                            list.add(overlay);
                        }
                        else {
                            overlay.setVisibility(Visibility.HIDDEN);
                            // The largest distance sorts such overlays after every listed one.
                            overlay.setDistance(Double.MAX_VALUE);
                        }
                    }
                }
            }
            else {
                // A rejected column hides every overlay in it, across all rows.
                for (final MapOverlay overlay : columnOverlays) {
                    if (overlay != null) {
                        overlay.setDistance(Double.MAX_VALUE);
                        overlay.setVisibility(Visibility.HIDDEN);
                    }
                }
            }
        }
        return true;
    }
    
    @Override
    protected boolean isReady() {
        // Ready only after attach has set both node and grid.
        return this.node != null && this.grid != null;
    }
    
    @Override
    protected TileContext getSource() {
        return this.node;
    }
    
    @Override
    protected TileState getTarget() {
        return this.grid;
    }
    
    static {
        // Fills STRINGS from one packed source read as chunks, each length given by the character
        // after the previous chunk, with every character XOR-ed with 116 combined with a key
        // chosen by position modulo 7.
        final String[] strings = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int chunkLength = ';';
        int offset = -1;
        while (packedLength > 0) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 2;
                        break;
                    case 2:
                        key = 16;
                        break;
                    case 3:
                        key = 23;
                        break;
                    case 4:
                        key = 111;
                        break;
                    case 5:
                        key = 110;
                        break;
                    default:
                        key = 84;
                        break;
                }
                chars[index] = (char)(chars[index] ^ (116 ^ key));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        STRINGS = strings;
    }
}
