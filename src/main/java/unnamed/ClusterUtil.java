package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Point3d;

/**
 * Groups the items seen through a window of a camera frame: the window is cut into strips across its width, and
 * in each strip the items are split into groups wherever their depths along the camera axis leave a gap.
 */
public class ClusterUtil {

    /** The least number of points a circle is fitted to. */
    private static final int MIN_CIRCLE_POINTS = 5;

    /** The circles a trace found in its slice. */
    public final List<Candidate> candidates = new ArrayList<>();

    /**
     * @param camera the frame: the window lies across its x and y axes, depth is along its z axis
     * @param width the window's width (along x)
     * @param height the window's height (along y)
     * @param name the name of the grouping, for the log
     * @param minSpread items closer in depth than this are never split
     * @param threshold the depth gap that splits a strip's items
     * @param minDepth the least depth an item must have, with <code>maxDepth</code> the greatest
     * @param region, filter and outputDir are not used by this grouping
     * @param mode 0 cuts the strips across x, 1 across y
     * @param stripWidth the width of a strip
     * @param overlap how far a strip reaches into its neighbours
     * @param minSize the least extent of a group kept
     * @param stripCount the number of strips
     * @param option 0 keeps a group's items in one candidate, 1 splits them into one candidate each
     * @return for each strip, its groups
     */
    public static List<List<Candidate>> cluster(Camera camera, double width, double height, List<? extends Item> items,
            String name, double minSpread, double threshold, Object region, Object filter, double shift, Path outputDir,
            int mode, double stripWidth, double overlap, double minSize, int stripCount, double minDepth, double maxDepth,
            int option) {
        // The inverse of the camera's matrix brings each item into the frame, where the window and
        // depth tests are simple.
        Matrix4d toFrame = new Matrix4d(camera.toMatrix());
        toFrame.invert();
        // Items outside the window or the depth range keep a null entry, so indices still match
        // items.
        double[][] local = new double[items.size()][];
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            Point3d p = new Point3d(item.getX(), item.getY(), item.getZ());
            toFrame.transform(p);
            // mode 1 cuts the strips across y instead of x.
            double across = mode == 1 ? p.y : p.x;
            double along = mode == 1 ? p.x : p.y;
            // The window test uses the frame's own x and y whatever the mode; depth is shifted
            // before both of its bounds are checked.
            if (Math.abs(p.x) <= 0.5 * width && Math.abs(p.y) <= 0.5 * height && p.z + shift >= minDepth
                    && p.z + shift <= maxDepth) {
                local[i] = new double[] {across, along, p.z + shift};
            }
        }
        List<List<Candidate>> clusters = new ArrayList<>();
        // Strips are centred on the frame's axis. For example, 4 strips 2 wide span -4 to 4, the
        // first from -4 to -2 before overlap.
        double start = -0.5 * stripCount * stripWidth;
        for (int s = 0; s < stripCount; s++) {
            // Each strip reaches overlap past its edges, so an item near a border falls into both
            // strips and can belong to two groups.
            double lo = start + s * stripWidth - overlap;
            double hi = start + (s + 1) * stripWidth + overlap;
            List<Integer> strip = new ArrayList<>();
            for (int i = 0; i < local.length; i++) {
                // Half-open, so an item exactly at hi without overlap goes to the next strip only.
                if (local[i] != null && local[i][0] >= lo && local[i][0] < hi) {
                    strip.add(i);
                }
            }
            // Sorted by depth, so a gap need only be checked between neighbours.
            strip.sort((a, b) -> Double.compare(local[a][2], local[b][2]));
            List<Candidate> groups = new ArrayList<>();
            List<Integer> group = new ArrayList<>();
            for (int k = 0; k < strip.size(); k++) {
                int index = strip.get(k);
                if (!group.isEmpty()) {
                    double gap = local[index][2] - local[group.get(group.size() - 1)][2];
                    // A split needs a gap above both limits. For example, threshold 0.5 and
                    // minSpread 1 split at 1.2 but not at 0.8.
                    if (gap > threshold && gap > minSpread) {
                        addGroup(items, group, minSize, option, groups);
                        group = new ArrayList<>();
                    }
                }
                group.add(index);
            }
            // The last group has no gap after it and is added here; an empty strip adds nothing.
            addGroup(items, group, minSize, option, groups);
            // Every strip gets a list, empty or not, so an index into clusters is a strip number.
            clusters.add(groups);
        }
        Log.logger.debug(name + ": " + clusters.size() + " strips");
        return clusters;
    }

    private static void addGroup(List<? extends Item> items, List<Integer> group, double minSize, int option,
            List<Candidate> groups) {
        if (group.isEmpty()) {
            return;
        }
        Candidate candidate = new Candidate(items, group);
        // Groups are judged as a whole, before option 1 splits them, so the single items of a
        // large group are kept.
        if (candidate.extent < minSize) {
            return;
        }
        if (option == 1) {
            for (int index : group) {
                List<Integer> one = new ArrayList<>();
                one.add(index);
                groups.add(new Candidate(items, one));
            }
        } else {
            groups.add(candidate);
        }
    }

    /**
     * Finds the circles in a slice of the items: those within the window of the frame (<code>width</code> across
     * x, <code>height</code> across y) and within half of <code>thickness</code> of its plane. The slice's points
     * are joined into groups wherever they lie within <code>linkMax</code> of each other (in the plane), and a circle
     * is fitted to each group; a circle is kept when its points lie within <code>tolerance</code> of it (root mean
     * square) and its radius is more than <code>linkMin</code>.
     *
     * @param project, minDepth, shift, outputDir, name, keep, filter, step and mode are not used by this trace
     * @return the circles found, as candidates whose frame is the slice's moved to the circle's centre
     */
    public static ClusterUtil trace(Camera frame, double width, double height, Project project, List<?> items,
            double tolerance, double minDepth, double shift, Path outputDir, String name, boolean keep, Object filter,
            double linkMin, double thickness, double linkMax, double step, int mode) {
        List<double[]> slice = new ArrayList<>();
        for (Object o : items) {
            Item item = (Item) o;
            org.jogamp.vecmath.Vector3d w = new org.jogamp.vecmath.Vector3d(item.getX(), item.getY(), item.getZ());
            double lx = frame.localX(w), ly = frame.localY(w), lz = frame.localZ(w);
            // lz within half the thickness on either side of the plane.
            if (Math.abs(lx) <= 0.5 * width && Math.abs(ly) <= 0.5 * height && Math.abs(lz) <= 0.5 * thickness) {
                slice.add(new double[] {lx, ly});
            }
        }
        ClusterUtil result = new ClusterUtil();
        for (List<double[]> group : link(slice, linkMax)) {
            if (group.size() < MIN_CIRCLE_POINTS) {
                continue;
            }
            double[] circle = fitCircle(group);
            // circle[3] is the fit's root mean square error and circle[2] its radius.
            if (circle == null || circle[3] > tolerance || circle[2] <= linkMin) {
                continue;
            }
            Camera at = new Camera();
            // The centre lies in the slice's plane (local z 0) and is taken back to world
            // coordinates.
            geometry.Vector3 center = new geometry.Vector3(frame.toWorld(circle[0], circle[1], 0.0));
            at.setPosition(center);
            at.setSurface(frame.getAxis(), false);
            result.candidates.add(new Candidate(at, new geometry.Point32(center), circle[2], circle[3]));
        }
        return result;
    }

    /** The groups of the plane points in which each point lies within <code>reach</code> of another. */
    private static List<List<double[]>> link(List<double[]> points, double reach) {
        // Cells are reach wide, so any point within reach of p lies in p's cell or one of its
        // eight neighbours.
        java.util.Map<Long, List<Integer>> cells = new java.util.HashMap<>();
        for (int i = 0; i < points.size(); i++) {
            double[] p = points.get(i);
            // floor rather than a bare cast, so points just below 0 go to cell -1 instead of
            // sharing cell 0.
            cells.computeIfAbsent(cellKey((long) Math.floor(p[0] / reach), (long) Math.floor(p[1] / reach)),
                    k -> new ArrayList<>()).add(i);
        }
        int[] group = new int[points.size()];
        java.util.Arrays.fill(group, -1);
        List<List<double[]>> groups = new ArrayList<>();
        for (int seed = 0; seed < points.size(); seed++) {
            if (group[seed] != -1) {
                continue;
            }
            List<double[]> members = new ArrayList<>();
            java.util.ArrayDeque<Integer> queue = new java.util.ArrayDeque<>();
            // Marked when queued, not when taken, so no point is queued twice.
            group[seed] = groups.size();
            queue.add(seed);
            while (!queue.isEmpty()) {
                int i = queue.poll();
                double[] p = points.get(i);
                members.add(p);
                long ci = (long) Math.floor(p[0] / reach), cj = (long) Math.floor(p[1] / reach);
                for (long a = ci - 1; a <= ci + 1; a++) {
                    for (long b = cj - 1; b <= cj + 1; b++) {
                        for (int j : cells.getOrDefault(cellKey(a, b), java.util.Collections.emptyList())) {
                            double[] q = points.get(j);
                            // Links chain, so points each within reach of the next join one group
                            // however far apart its ends lie.
                            if (group[j] == -1 && Math.hypot(p[0] - q[0], p[1] - q[1]) <= reach) {
                                group[j] = groups.size();
                                queue.add(j);
                            }
                        }
                    }
                }
            }
            groups.add(members);
        }
        return groups;
    }

    private static long cellKey(long i, long j) {
        // The high 32 bits hold i and the low 32 bits hold j; j is masked so that a negative j
        // doesn't set the high bits.
        return (i << 32) ^ (j & 0xFFFFFFFFL);
    }

    /**
     * The circle that fits the plane points best (algebraically: x^2 + y^2 + D x + E y + F = 0 by least squares):
     * its centre x, y, radius and the root mean square distance of the points to it; null for points on a line.
     */
    static double[] fitCircle(List<double[]> points) {
        // Builds the normal equations for rows (x, y, 1) with right side -(x^2 + y^2).
        double[][] a = new double[3][3];
        double[] b = new double[3];
        for (double[] p : points) {
            double[] row = {p[0], p[1], 1.0};
            double rhs = -(p[0] * p[0] + p[1] * p[1]);
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    a[i][j] += row[i] * row[j];
                }
                b[i] += row[i] * rhs;
            }
        }
        double[] s = new double[3];
        if (!PlaneFitter.solveGaussian(a, b, s)) {
            return null;
        }
        // The centre is (-D/2, -E/2) and r^2 = cx^2 + cy^2 - F. For example, D = -2, E = 0, F = -3
        // give centre (1, 0) and radius 2.
        double cx = -0.5 * s[0], cy = -0.5 * s[1];
        double r2 = cx * cx + cy * cy - s[2];
        // Written as !(r2 > 0) so that NaN is refused as well as zero or negative.
        if (!(r2 > 0.0)) {
            return null;
        }
        double r = Math.sqrt(r2);
        double sum = 0.0;
        for (double[] p : points) {
            double d = Math.hypot(p[0] - cx, p[1] - cy) - r;
            sum += d * d;
        }
        return new double[] {cx, cy, r, Math.sqrt(sum / points.size())};
    }

    /**
     * Joins the circles of consecutive slices into lines: a circle continues the line of the previous slice's
     * circle whose centre is nearest within <code>reach</code>.
     *
     * @param minCount the least number of circles a line keeps
     * @param sameRadius when true, a circle continues a line only if its radius is within a fifth of the line's last
     * @param longestFirst when true, the lines are given longest first
     */
    public static List<List<Candidate>> groupLines(List<List<Candidate>> slices, int minCount, double reach,
            boolean sameRadius, boolean longestFirst) {
        List<List<Candidate>> open = new ArrayList<>();
        List<List<Candidate>> lines = new ArrayList<>();
        for (List<Candidate> slice : slices) {
            List<List<Candidate>> next = new ArrayList<>();
            for (Candidate c : slice) {
                List<Candidate> best = null;
                // Starts at reach, so a line ending farther than reach is never continued.
                double bestDistance = reach;
                for (List<Candidate> line : open) {
                    Candidate last = line.get(line.size() - 1);
                    double d = last.getPoint().distance(c.getPoint());
                    // score serves as the radius here. With a last radius of 10, 8 to 12 fits.
                    boolean radiusFits = !sameRadius || Math.abs(last.score - c.score) <= 0.2 * last.score;
                    // A line already continued in this slice is skipped, so each line takes at
                    // most one circle per slice; at equal distance the later line wins.
                    if (d <= bestDistance && radiusFits && !next.contains(line)) {
                        best = line;
                        bestDistance = d;
                    }
                }
                // With no line in reach the circle starts a new one, added to lines at once, so it
                // is kept even if never continued.
                if (best == null) {
                    best = new ArrayList<>();
                    lines.add(best);
                }
                best.add(c);
                next.add(best);
            }
            // Only lines continued in this slice stay open, so a slice without a match ends a line
            // for good.
            open = next;
        }
        // Short lines are dropped only at the end, after all slices are joined.
        lines.removeIf(line -> line.size() < minCount);
        if (longestFirst) {
            // The sort is stable, so lines of equal length keep the order they were started in.
            lines.sort((p, q) -> Integer.compare(q.size(), p.size()));
        }
        return lines;
    }

    /**
     * The indices of the circles that agree with the best one (the one of least error): radius within a fifth of
     * its; the best first, then the others by their distance from it, the farthest last.
     */
    public static List<Integer> group(Candidate[] results) {
        int best = -1;
        for (int i = 0; i < results.length; i++) {
            // Null entries are skipped; at equal error the first one wins.
            if (results[i] != null && (best == -1 || results[i].error < results[best].error)) {
                best = i;
            }
        }
        List<Integer> indices = new ArrayList<>();
        if (best == -1) {
            return indices;
        }
        Candidate b = results[best];
        for (int i = 0; i < results.length; i++) {
            // Includes the best one itself. With a best score of 5, scores from 4 to 6 agree.
            if (results[i] != null && Math.abs(results[i].score - b.score) <= 0.2 * b.score) {
                indices.add(i);
            }
        }
        // The best one, at distance 0, sorts first unless another shares its point; ties keep
        // index order.
        indices.sort((p, q) -> Double.compare(results[p].getPoint().distance(b.getPoint()),
                results[q].getPoint().distance(b.getPoint())));
        return indices;
    }
}
