package unnamed;

/**
 * The program's switchable features. Each is off until the program switches it on.
 */
public enum FeatureFlag {
    EVAL("Evaluation", false), SMART_ONLY("Smart only", false), ProtectedProjectReading("Protected project reading", false),
    MSCREATOR("Creator", false), SafeMode("Safe mode", false), POCFeatures("Proof-of-concept features", false),
    /**
     * STEP export is the only feature marked required. Being required does not switch it on.
     */
    TOUCH_SCREEN("Touch screen", false), ExportFormat_STEP("STEP export", true), DebugMode("Debug mode", false),
    VolumeObjectCreation("Volume objects", false), RFTAG("RF tags", false), CloudSegmentation("Cloud segmentation", false),
    ObjectConstruction("Object construction", false), DEMOL_VIEW("Demolition view", false),
    DEMOL_EDIT("Demolition edit", false), AutoDetection("Automatic detection", false), view3D("3D view", false), COLLISION("Collision", false), Sharing2All("Sharing with all", false),
    MY4D_EXTENDED("Extended tables", false);

    private final String title;
    private final boolean required;
    /**
     * volatile so a switch made on one thread is seen by the others. Every feature starts off.
     */
    private volatile boolean enabled;

    FeatureFlag(String title, boolean required) {
        this.title = title;
        this.required = required;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The word that names the feature in lists and licences. */
    public String getKeyword() {
        // The constant's name in lower case, e.g. ExportFormat_STEP gives "exportformat_step".
        // Renaming a constant changes its keyword.
        return name().toLowerCase();
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return title;
    }

    /** True for a feature that an export always lists. */
    public boolean isRequired() {
        return required;
    }

    /** True if any feature is on. */
    public static boolean anyEnabled() {
        // False when no feature is on.
        for (FeatureFlag f : values()) {
            if (f.enabled) {
                return true;
            }
        }
        return false;
    }

    /** Same as {@link #isEnabled()}. */
    public boolean isActive() {
        return isEnabled();
    }

    /** True if any of <code>flags</code> is on. */
    public static boolean anyEnabled(FeatureFlag... flags) {
        // False for an empty list.
        for (FeatureFlag f : flags) {
            if (f.enabled) {
                return true;
            }
        }
        return false;
    }

    /** Same as {@link #anyEnabled(FeatureFlag...)}. */
    public static boolean any(FeatureFlag[] flags) {
        return anyEnabled(flags);
    }
}
