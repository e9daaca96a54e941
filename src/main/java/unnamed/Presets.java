package unnamed;

import java.util.Locale;

import geometry.Matrix4;
import org.jogamp.vecmath.Matrix4d;

/** Builds transforms from their parts and writes them as text. */
public final class Presets {

    private Presets() {
    }

    /** The product of the matrices among <code>parts</code>, in their order; parts that are no matrix are left out. */
    public static Matrix4 fromParts(Object[] parts) {
        Matrix4 result = new Matrix4();
        result.setIdentity();
        for (Object part : parts) {
            if (part instanceof Matrix4d m) {
                result.mul(m);
            }
        }
        return result;
    }

    /** The product of <code>matrices</code>, in their order. */
    public static Matrix4 multiply(Matrix4[] matrices) {
        return fromParts(matrices);
    }

    /** The matrix row by row, each row's four numbers separated by spaces and rows by "; ". */
    public static String format(Matrix4 matrix) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(i == 0 ? "" : "; ");
            for (int j = 0; j < 4; j++) {
                text.append(j == 0 ? "" : " ").append(String.format(Locale.US, "%.6f", matrix.getElement(i, j)));
            }
        }
        return text.toString();
    }
}
