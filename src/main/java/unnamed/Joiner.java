package unnamed;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Point3f;

import geometry.Vector3;

/**
 * Fits each segment of a body's path to the points of the shape sources, and moves the path onto the fitted axes.
 */
public class Joiner {

    /**
     * @return the number of segments fitted; -1 when one cannot be fitted, its radius is outside the limits, or
     *         the work was cancelled
     */
    public static int join(BodyItem body, List<Filter> filters, List<ModelSource> sources, boolean isNotModal,
            int notModalFlag, Path debugPath, Limiter limits, Map<Defaults, Defaults> featureCache, int addFlags,
            boolean refit, boolean move, boolean finish, CancelToken progress) {
        List<Point3f> path = body.getPoints(false);
        int fitted = 0;
        // Each pair of neighbouring points is one segment, so n points give n - 1 segments; a path
        // of fewer than two points fits none and returns 0.
        for (int i = 0; i + 1 < path.size(); i++) {
            // Checked before each segment; segments already moved stay moved when -1 is returned.
            if (CancelToken.isCancelled(progress)) {
                return -1;
            }
            FitResult2 segment = ContourFitter.fitSegment(new Vector3(path.get(i)), new Vector3(path.get(i + 1)),
                    body.getRadius(false), body.getDocument(), sources, filters, isNotModal, notModalFlag, featureCache,
                    addFlags);
            // The limits test half the fitted width, as a radius: a width of 4 is tested as 2.
            // Null limits accept any radius.
            if (segment == null || limits != null && !limits.accepts(0.5 * segment.curve.getWidth(false))) {
                return -1;
            }
            if (move) {
                // The shared point i + 1 is set again as the next segment's start, and the next
                // fit starts from this moved point.
                path.set(i, new Point3f(segment.curve.getPoint(0, false)));
                path.set(i + 1, new Point3f(segment.curve.getPoint(1, false)));
            }
            fitted++;
        }
        // Reached only when every segment fitted; any early return skips finish.
        if (finish) {
            body.finish();
        }
        return fitted;
    }
}
