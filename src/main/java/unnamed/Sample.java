package unnamed;

import java.util.List;

import geometry.Point32;

/**
 * A source of sampled points, such as a scanned mesh.
 */
public interface Sample {

    List<Point32> getPoints();
}
