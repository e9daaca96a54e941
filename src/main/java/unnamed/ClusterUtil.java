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
        Matrix4d toFrame = new Matrix4d(camera.toMatrix());
        toFrame.invert();
        double[][] local = new double[items.size()][];
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            Point3d p = new Point3d(item.getX(), item.getY(), item.getZ());
            toFrame.transform(p);
            double across = mode == 1 ? p.y : p.x;
            double along = mode == 1 ? p.x : p.y;
            if (Math.abs(p.x) <= 0.5 * width && Math.abs(p.y) <= 0.5 * height && p.z + shift >= minDepth
                    && p.z + shift <= maxDepth) {
                local[i] = new double[] {across, along, p.z + shift};
            }
        }
        List<List<Candidate>> clusters = new ArrayList<>();
        double start = -0.5 * stripCount * stripWidth;
        for (int s = 0; s < stripCount; s++) {
            double lo = start + s * stripWidth - overlap;
            double hi = start + (s + 1) * stripWidth + overlap;
            List<Integer> strip = new ArrayList<>();
            for (int i = 0; i < local.length; i++) {
                if (local[i] != null && local[i][0] >= lo && local[i][0] < hi) {
                    strip.add(i);
                }
            }
            strip.sort((a, b) -> Double.compare(local[a][2], local[b][2]));
            List<Candidate> groups = new ArrayList<>();
            List<Integer> group = new ArrayList<>();
            for (int k = 0; k < strip.size(); k++) {
                int index = strip.get(k);
                if (!group.isEmpty()) {
                    double gap = local[index][2] - local[group.get(group.size() - 1)][2];
                    if (gap > threshold && gap > minSpread) {
                        addGroup(items, group, minSize, option, groups);
                        group = new ArrayList<>();
                    }
                }
                group.add(index);
            }
            addGroup(items, group, minSize, option, groups);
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
}
