package unnamed;

/**
 * The diagnostics state of the build's settings classes (see {@link Diagnostics}); none is recorded.
 */
public class BuildFlags {

    /**
     * Never set in this class, so getDiagnostics returns null.
     */
    private static Diagnostics[] diagnostics;

    public static Diagnostics[] getDiagnostics() {
        return diagnostics;
    }
}
