package unnamed;

/**
 * Packs unit normals into an int: each component, from -1 to 1, in <code>bits</code> bits.
 */
public class Normals {

    public static int encode(double nx, double ny, double nz, int bits) {
        // With bits 10, max is 1023 and the components sit at bits 20, 10 and 0. 3 * bits must
        // stay at or below 31.
        int max = (1 << bits) - 1;
        return (quantize(nx, max) << (2 * bits)) | (quantize(ny, max) << bits) | quantize(nz, max);
    }

    private static int quantize(double v, int max) {
        double clamped = Math.max(-1.0, Math.min(1.0, v));
        // -1 maps to 0 and 1 to max. 0 maps to round(511.5) = 512 for max 1023.
        return (int) Math.round((clamped + 1.0) * 0.5 * max);
    }

    /** The unit normal packed by {@link #encode}. */
    public static double[] decode(int code, int bits) {
        int max = (1 << bits) - 1;
        // The result is not renormalized, so 512 decodes to about 0.00098 rather than 0.
        return new double[] {
            2.0 * ((code >> (2 * bits)) & max) / max - 1.0,
            2.0 * ((code >> bits) & max) / max - 1.0,
            2.0 * (code & max) / max - 1.0
        };
    }
}
