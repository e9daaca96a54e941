package unnamed;

import geom.Matrix3;

import org.jogamp.vecmath.Matrix4f;

/**
 * Helpers on transforms.
 */
public class Rotations {

    public static Matrix3 identity() {
        Matrix3 m = new Matrix3();
        m.setIdentity();
        return m;
    }

    /** A new identity transform. */
    public static Matrix3 createMatrix() {
        return identity();
    }

    public static Matrix3 invert(Matrix3 m) {
        Matrix3 inverse = new Matrix3(m);
        inverse.invert();
        return inverse;
    }

    /** The product of the transforms, the first one outermost. */
    public static Matrix3 multiply(Matrix3[] transforms) {
        // Starting from the identity means an empty array gives the identity.
        Matrix3 product = identity();
        for (Matrix3 m : transforms) {
            // Each transform multiplies on the right, so the first one stays outermost.
            product.mul(m);
        }
        return product;
    }

    /** The x of (x, y, z, w) transformed by <code>m</code>. */
    public static double transformX(double x, double y, double z, double w, Matrix4f m) {
        // This is row 0 of m applied to (x, y, z, w); w = 1 moves a point, while w = 0 only turns
        // a direction.
        return m.m00 * x + m.m01 * y + m.m02 * z + m.m03 * w;
    }

    public static double transformY(double x, double y, double z, double w, Matrix4f m) {
        return m.m10 * x + m.m11 * y + m.m12 * z + m.m13 * w;
    }

    public static double transformZ(double x, double y, double z, double w, Matrix4f m) {
        return m.m20 * x + m.m21 * y + m.m22 * z + m.m23 * w;
    }
}
