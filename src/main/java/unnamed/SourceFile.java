package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Predicate;

/**
 * A cell of an index's octree, and the source file its points are written to (its name with ".bin", in the
 * output folder), whose written content a {@link TaggedByteArrayOutputStream} is tagged with. A cell's name is
 * "r" followed by the octant (0-7, bit 1 for x, 2 for y, 4 for z on the upper side) of each level down to it.
 */
public class SourceFile {

    private final BuildConfig settings;
    private final String name;
    private final long id;
    private final double[] min;
    private final double size;
    private final int level;
    private final int depth;
    /**
     * Indexed by octant; children are made on demand by locate.
     */
    private final SourceFile[] children = new SourceFile[8];
    private long pointCount;

    SourceFile(BuildConfig settings, String name, long id, double[] min, double size, int level, int depth) {
        this.settings = settings;
        this.depth = depth;
        this.name = name;
        this.id = id;
        this.min = min;
        this.size = size;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    /**
     * The count and the children are read and written under the cell's lock.
     */
    public synchronized long getPointCount() {
        return pointCount;
    }

    synchronized void addPoints(long count) {
        pointCount += count;
    }

    public File getFile() {
        return settings.outputDir.resolve(settings.prefix + name + ".bin").toFile();
    }

    public int getLevel() {
        return level;
    }

    public synchronized SourceFile getChild(int octant) {
        return children[octant];
    }

    /** The leaf cell below this one that holds the point, made where it isn't yet; null for a point outside. */
    synchronized SourceFile locate(double x, double y, double z) {
        double[] p = {x, y, z};
        for (int k = 0; k < 3; k++) {
            // Both bounds are inclusive. The negated test also rejects NaN coordinates.
            if (!(p[k] >= min[k] && p[k] <= min[k] + size)) {
                return null;
            }
        }
        // A cell at the full depth is a leaf and holds the point itself.
        if (level >= depth) {
            return this;
        }
        double half = size / 2;
        int octant = 0;
        double[] childMin = new double[3];
        for (int k = 0; k < 3; k++) {
            // A coordinate exactly on the middle goes to the upper half.
            boolean upper = p[k] >= min[k] + half;
            octant |= upper ? 1 << k : 0;
            childMin[k] = upper ? min[k] + half : min[k];
        }
        // Runs under this cell's lock while descending, so locks are always taken parent before
        // child.
        if (children[octant] == null) {
            // Ids number the tree in base 8: root 0 has children 1 to 8, and child 1 has 9 to 16.
            // Each name adds the octant, so "r" leads to "r5" and then "r53".
            children[octant] = new SourceFile(settings, name + octant, id * 8 + octant + 1, childMin, half, level + 1, depth);
        }
        return children[octant].locate(x, y, z);
    }

    /** Visits this cell and those below it in the given order, until the visitor returns false. */
    public void traverse(TraversalOrder order, Predicate<SourceFile> visitor) {
        Deque<SourceFile> cells = new ArrayDeque<>();
        cells.add(this);
        while (!cells.isEmpty()) {
            // Breadth first takes cells from the front, like a queue; depth first takes them from
            // the back, like a stack.
            SourceFile cell = order == TraversalOrder.BREADTH_FIRST ? cells.pollFirst() : cells.pollLast();
            // A false from the visitor stops the whole walk, not only that branch.
            if (!visitor.test(cell)) {
                return;
            }
            for (int i = 0; i < 8; i++) {
                // Depth first adds octants 7 down to 0, so octant 0 comes off the stack first.
                SourceFile child = cell.getChild(order == TraversalOrder.BREADTH_FIRST ? i : 7 - i);
                if (child != null) {
                    cells.add(child);
                }
            }
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
