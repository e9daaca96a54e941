package unnamed;

import org.jogamp.vecmath.Tuple3d;

/**
 * Geometry types as the tools hand them on.
 */
public class Geometry2 {

    /** A location in double precision. */
    public static class Vector3 extends geometry.Point32 implements Tuple3 {
        public Vector3() {
            super();
        }

        public Vector3(double x, double y, double z) {
            super(x, y, z);
        }

        public Vector3(Tuple3d t) {
            super(t);
        }
    }

    /** Three numbers, x, y and z, as a vector field shows them. */
    public interface Tuple3 {
        /**
         * Vector3 gets these methods from Point32 to meet this interface.
         */
        double getX();

        double getY();

        double getZ();
    }

    /** A placement: the transform a dialog's values make. */
    public static class Config extends geometry.Matrix4 {
    }

    /** A point in double precision. */
    public static class Point3 extends geometry.Point32 {
        /**
         * Unlike Vector3 in this class, this point does not implement Tuple3.
         */
        public Point3() {
            super();
        }

        public Point3(double x, double y, double z) {
            super(x, y, z);
        }
    }
}
