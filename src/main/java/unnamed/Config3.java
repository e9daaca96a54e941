package unnamed;

/** The program's choice of how sliders map their steps to values. */
public final class Config3 {

    /**
     * Shared by the whole program; LINEAR until set.
     */
    private static CurveMode curveMode = CurveMode.LINEAR;

    private Config3() {
    }

    public static CurveMode getCurveMode() {
        return curveMode;
    }

    public static void setCurveMode(CurveMode mode) {
        curveMode = mode;
    }
}
