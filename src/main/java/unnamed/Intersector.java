package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import geometry.Point32;

/**
 * A uniform grid over items that finds the items near a point.
 */
public class Intersector implements Sample {

    private final int maxNeighbours;
    private final double cellSize;
    private final List<Item> items;
    private final List<Point32> points = new ArrayList<>();
    private final Project project;
    private final Map<Long, List<Integer>> cells = new HashMap<>();

    /**
     * @param maxNeighbours the most neighbours {@link #neighbours} gives of one item
     * @param cellSize the side of a cell, also the reach of an item's neighbourhood
     */
    public Intersector(int maxNeighbours, double cellSize, List<? extends Item> items, Project project) {
        this.maxNeighbours = maxNeighbours;
        this.cellSize = cellSize;
        this.items = new ArrayList<>(items);
        this.project = project;
        for (int i = 0; i < this.items.size(); i++) {
            Item item = this.items.get(i);
            points.add(item.getPoint());
            // The cell holding the item's point stores the item's index, not the item.
            cells.computeIfAbsent(key(cell(item.getX()), cell(item.getY()), cell(item.getZ())), k -> new ArrayList<>()).add(i);
        }
    }

    private long cell(double v) {
        // floor, not a cast, so -0.5 with a cell size of 1 falls in cell -1, not 0.
        return (long) Math.floor(v / cellSize);
    }

    private static long key(long i, long j, long k) {
        // Each axis keeps its low 21 bits, so cells 2^21 apart share a key; the distance check in
        // findWithin drops the extra items.
        return ((i & 0x1FFFFF) << 42) | ((j & 0x1FFFFF) << 21) | (k & 0x1FFFFF);
    }

    public List<Item> getItems() {
        return items;
    }

    public double getCellSize() {
        return cellSize;
    }

    public Project getProject() {
        return project;
    }

    @Override
    public List<Point32> getPoints() {
        return points;
    }

    /** The indices of the items within <code>radius</code> of the point, nearest first. */
    public List<Integer> findWithin(double x, double y, double z, double radius) {
        // Enough cells each way to cover the radius: 2.5 with a cell size of 1 scans 3 cells
        // either side, 7x7x7.
        long reach = (long) Math.ceil(radius / cellSize);
        long ci = cell(x), cj = cell(y), ck = cell(z);
        List<Integer> found = new ArrayList<>();
        List<Double> distances = new ArrayList<>();
        for (long i = ci - reach; i <= ci + reach; i++) {
            for (long j = cj - reach; j <= cj + reach; j++) {
                for (long k = ck - reach; k <= ck + reach; k++) {
                    List<Integer> cell = cells.get(key(i, j, k));
                    if (cell == null) {
                        continue;
                    }
                    for (int index : cell) {
                        Item item = items.get(index);
                        double d = GeometryUtil.distance(x, y, z, item.getX(), item.getY(), item.getZ());
                        // The grid only narrows the search; the exact distance decides, with the
                        // boundary included.
                        if (d <= radius) {
                            int at = 0;
                            // Inserting in place keeps the list nearest first, with ties in the
                            // order found.
                            while (at < distances.size() && distances.get(at) <= d) {
                                at++;
                            }
                            found.add(at, index);
                            distances.add(at, d);
                        }
                    }
                }
            }
        }
        return found;
    }

    /** The item nearest to the point within <code>radius</code>, null if there is none. */
    public Hit findHit(double x, double y, double z, double radius) {
        List<Integer> found = findWithin(x, y, z, radius);
        if (found.isEmpty()) {
            return null;
        }
        Item item = items.get(found.get(0));
        return new Hit(found.get(0), item, GeometryUtil.distance(x, y, z, item.getX(), item.getY(), item.getZ()));
    }

    /** The nearest items (at most the limit given at construction) within a cell's size of item <code>index</code>. */
    public List<Integer> neighbours(int index) {
        Item item = items.get(index);
        List<Integer> found = findWithin(item.getX(), item.getY(), item.getZ(), cellSize);
        // Removes the item itself by value, not by position.
        found.remove(Integer.valueOf(index));
        // subList is a view of the found list, not a copy.
        return found.size() > maxNeighbours ? found.subList(0, maxNeighbours) : found;
    }

    /** Same as {@link #findHit}. */
    public Hit intersect(double x, double y, double z, double radius) {
        return findHit(x, y, z, radius);
    }

    /**
     * Whether the outline through the points passes within a cell of the intersector's points: its points, the
     * edges between consecutive points and, where <code>closed</code>, the edge from the last back to the first.
     */
    public boolean touches(List<Point32> points, boolean closed) {
        for (Point32 p : points) {
            if (!findWithin(p.x, p.y, p.z, getCellSize()).isEmpty()) {
                return true;
            }
        }
        // Two points make one edge even when closed; with three or more, closing adds the edge
        // from last to first. An empty list has none.
        int edges = closed && points.size() > 2 ? points.size() : points.size() - 1;
        for (int i = 0; i < edges; i++) {
            if (touchesSegment(points.get(i), points.get((i + 1) % points.size()))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the segment passes within a cell of the intersector's points (tried at cell steps). */
    public boolean touchesSegment(Point32 a, Point32 b) {
        // Samples at most a cell apart: length 2.5 with a cell of 1 gives 3 steps and 4 samples,
        // both ends included.
        int steps = Math.max(1, (int) Math.ceil(a.distance(b) / getCellSize()));
        for (int k = 0; k <= steps; k++) {
            double t = (double) k / steps;
            if (!findWithin(a.x + t * (b.x - a.x), a.y + t * (b.y - a.y), a.z + t * (b.z - a.z), getCellSize()).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
