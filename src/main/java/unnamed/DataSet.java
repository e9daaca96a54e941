package unnamed;

import java.util.Iterator;
import java.util.stream.Stream;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.PointArray;

/** Points ready to show: their Java 3D geometry, the box that holds them, and the level of detail they are of. */
public class DataSet {

    public final Geometry geometry;
    public final Orientation orientation = new Orientation();
    public final int level;
    private final int count;

    /**
     * The first <code>count</code> items as a point array of <code>vertexFormat</code> (a {@link GeometryArray}
     * format, with the coordinates), kept by reference when <code>byReference</code>, that picking can hit when
     * <code>pickable</code>.
     */
    public DataSet(Stream<Item> items, int count, int vertexFormat, boolean byReference, boolean pickable, int level) {
        this.level = level;
        // The array is sized for count. If the stream holds fewer items, the tail past 3·n stays
        // zero.
        double[] coordinates = new double[3 * count];
        int n = 0;
        // The loop stops at count even if the stream has more, and n ends as the number of items
        // taken.
        for (Iterator<Item> it = items.iterator(); it.hasNext() && n < count; n++) {
            Item item = it.next();
            coordinates[3 * n] = item.getX();
            coordinates[3 * n + 1] = item.getY();
            coordinates[3 * n + 2] = item.getZ();
            orientation.set(item.getX(), item.getY(), item.getZ());
        }
        this.count = n;
        // With no points there is no geometry, and isValid then reports false.
        if (n == 0) {
            this.geometry = null;
            return;
        }
        // BY_REFERENCE joins the format only when asked for. Without it the coordinates are copied
        // into the array.
        PointArray points = new PointArray(n, vertexFormat | (byReference ? GeometryArray.BY_REFERENCE : 0));
        if (byReference) {
            points.setCoordRefDouble(coordinates);
        } else {
            // This copies n vertices, starting at vertex 0 of both.
            points.setCoordinates(0, coordinates, 0, n);
        }
        // Picking needs ALLOW_INTERSECT set before the geometry goes live.
        if (pickable) {
            points.setCapability(Geometry.ALLOW_INTERSECT);
        }
        this.geometry = points;
    }

    /** Whether there are points to show. */
    public boolean isValid() {
        return geometry != null;
    }

    /** What the set shows: its number of points and its level. */
    public String getLabel() {
        return count + " points, level " + level;
    }
}
