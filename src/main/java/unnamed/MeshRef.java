package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point32;

/**
 * A reference to the points of a scanned mesh.
 */
public class MeshRef implements Sample {

    private final List<Point32> points;

    public MeshRef(List<Point32> points) {
        // Copied, so later changes to the given list do not reach the mesh.
        this.points = new ArrayList<>(points);
    }

    @Override
    public List<Point32> getPoints() {
        return points;
    }
}
