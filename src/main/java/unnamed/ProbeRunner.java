package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import geometry.Point3;
import geometry.Vector3;

/**
 * Probes for the cross section of a cylinder: in a slice across an axis, the circle the points lie on.
 */
public class ProbeRunner {

    /** The axes probed when none is given: those of the world. */
    public static final List<Point3> directions = List.of(new Point3(1.0, 0.0, 0.0), new Point3(0.0, 1.0, 0.0),
            new Point3(0.0, 0.0, 1.0));

    /**
     * Probes around <code>start</code>: the points of the sources within half of <code>searchLength</code> of it
     * are sliced across each axis (the fixed ones, or {@link #directions}), and the circle of least error is kept.
     *
     * @return the circle found, null if none
     */
    public static Candidate run(Vector3 start, Point3[] fixedAxes, double searchLength, double probeHeight,
            double probeWidth, Limiter limits, Project project, List<ModelSource> sources, List<Filter> filters,
            boolean isNotModal, int notModalFlag, Path debugPath, String name, boolean keep,
            Map<Defaults, Defaults> featureCache, int addFlags) {
        Sphere region = new Sphere(null, project);
        region.setCenter(start, null, false);
        // The radius is half of searchLength, so a length of 10 takes points within 5 of start.
        region.setSize(0.5 * searchLength, false);
        region.update();
        List<Constraint> constraints = new ArrayList<>();
        constraints.add(new Constraint(region));
        List<Item> items = Optimizer.optimize(constraints, sources, filters, project, addFlags, isNotModal,
                notModalFlag, null, 0, SurfacePoint::new, featureCache);
        // With no points in the region, no axis is tried.
        if (items.isEmpty()) {
            return null;
        }
        Candidate best = null;
        // Every axis is sliced from the same start. Because the comparison is strict, the earlier
        // axis wins a tie in error.
        for (Point3 axis : fixedAxes != null ? List.of(fixedAxes) : directions) {
            Camera frame = new Camera();
            frame.setPosition(start);
            frame.setSurface(axis, false);
            // Width and height are both probeWidth, so the window is square; probeHeight is the
            // slice thickness.
            Candidate found = run(frame, probeWidth, probeWidth, null, project, items, limits, null, null, keep,
                    probeHeight, probeWidth, Settings4.probeTolerance, 0.0, Double.POSITIVE_INFINITY, Settings4.probeMode);
            if (found != null && (best == null || found.error < best.error)) {
                best = found;
            }
        }
        return best;
    }

    /**
     * Probes the slice of the frame: the circles of the items in its window (<code>width</code> by
     * <code>height</code>, <code>probeHeight</code> thick) that the limits take, the one nearest the frame's
     * origin kept.
     *
     * @return the circle found, null if none
     */
    public static Candidate run(Camera frame, double width, double height, Object region, Project project,
            List<? extends Item> items, Limiter limits, Object filter, Object source, boolean keep, double probeHeight,
            double probeWidth, double tolerance, double minDepth, double maxDepth, int mode) {
        ClusterUtil slice = ClusterUtil.trace(frame, width, height, project, items, tolerance, minDepth, 0.0, null, null,
                keep, null, limits != null ? limits.getLow() : 0.0, probeHeight, 3.0 * Settings4.ringWidth, 0.0, mode);
        Candidate nearest = null;
        double nearestDistance = Double.POSITIVE_INFINITY;
        Vector3 origin = new Vector3(frame.toWorld(0.0, 0.0, 0.0));
        for (Candidate c : slice.candidates) {
            // The distance is measured in world space from the frame's origin, which the other run
            // places at start.
            double d = c.getPoint().distance(new geometry.Point32(origin));
            // Candidates the limits reject are skipped, and with no limits all of them count. On
            // equal distance the first candidate is kept.
            if ((limits == null || limits.accepts(c.score)) && d < nearestDistance) {
                nearest = c;
                nearestDistance = d;
            }
        }
        return nearest;
    }

    /** Whether a circle of radius <code>score</code> is the section of a cylinder of <code>radius</code>: within a fifth of it. */
    public static boolean accepts(double score, double radius) {
        // For example, radius 10 accepts scores from 8 to 12 inclusive. Radius 0 accepts only 0,
        // and a negative radius accepts nothing.
        return Math.abs(score - radius) <= 0.2 * radius;
    }
}
