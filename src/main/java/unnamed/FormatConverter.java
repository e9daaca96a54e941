package unnamed;

import java.nio.file.Path;

import geometry.Matrix4;

/** Works out how an imported file is placed in the project: from its unit into metres. */
public final class FormatConverter {

    private FormatConverter() {
    }

    /**
     * The placement of the file <code>path</code> of <code>format</code>, whose values are in a unit of
     * <code>factor</code> metres, filed under <code>target</code> of <code>account</code>: a scale into metres.
     */
    public static Matrix4 convert(FormatHandler format, Path path, FileFormat target, double factor, Account account) {
        // The values times factor give metres: e.g. a factor of 0.001 for millimetres makes 1000
        // units one metre.
        Matrix4 placement = new Matrix4();
        placement.setIdentity();
        placement.setScale(factor);
        return placement;
    }
}
