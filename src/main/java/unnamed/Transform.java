package unnamed;

/** A scaling that a point cloud's look is given with its other parameters. */
public class Transform {
}
