package unnamed;

/**
 * The features a fit derived from a shape source (such as its neighbourhoods), kept while the fit runs.
 */
public class Defaults extends NodeKey {

    /** The vertex format of the point sets that point clouds show: coordinates only. */
    public static final int DATA_SET_TYPE = org.jogamp.java3d.GeometryArray.COORDINATES;

    /** Makes the folder of <code>file</code> and deletes the file, for it to be written anew. */
    public static void prepareFile(java.io.File file) {
        // The result is not checked, so a failure to delete or to make the folder shows only when
        // the file is written.
        DefaultPaths.prepare(file.toPath(), true);
    }
    /** How far, in units, traced points may lie off the line fitted through them. */
    public static double fitTolerance = 0.001;
}
