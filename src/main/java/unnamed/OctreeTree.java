package unnamed;

/**
 * The octree of an index: a cube cut in eight cells at each level, down to leaves whose side is the point size
 * times the size factor (at most the configured number of levels).
 */
public class OctreeTree {

    private final SourceFile root;
    private final int depth;

    public OctreeTree(Orientation cube, BuildConfig settings) {
        geometry.Vector3 min = cube.getMin();
        // The cube's side is taken from its x extent.
        double size = cube.getMax().x - min.x;
        double leaf = settings.pointSize * (double) settings.sizeFactor;
        // Levels are log2 of side over leaf, rounded: a side of 64 with a leaf of 1 gives 6.
        int levels = leaf > 0 && size > leaf ? (int) Math.round(Math.log(size / leaf) / Math.log(2)) : 0;
        // Capped by the configured levels. It is 0 when the leaf size is not positive or the cube
        // is no bigger than one leaf.
        this.depth = Math.max(0, Math.min(levels, settings.getLevels()));
        this.root = new SourceFile(settings, "r", 0, new double[] {min.x, min.y, min.z}, size, 0, depth);
    }

    public SourceFile getRoot() {
        return root;
    }

    /** The number of levels below the root. */
    public int getDepth() {
        return depth;
    }

    /** The leaf cell that holds the point, made where it isn't yet; null for a point outside the cube. */
    public SourceFile locate(double x, double y, double z) {
        return root.locate(x, y, z);
    }
}
