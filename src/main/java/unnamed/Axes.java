package unnamed;

/** Same as {@link Normals#encode}: the name the thick polygon knows it by. */
public final class Axes {

    private Axes() {
    }

    public static int fromNormal(double nx, double ny, double nz, int bits) {
        return Normals.encode(nx, ny, nz, bits);
    }
}
