package unnamed;

/** How a published scene shows for demonstration: not at all, as patches, as flattened high-quality shapes, or live. */
public enum DemoMode {
    VIRTUAL, DISABLED, DEMO_PATCH, DEMO_HQ_FLATTEN, AUGMENT;

    /** The mode's name as dialogs show it. */
    public String getDisplayName() {
        // Keeps the first letter, lower-cases the rest and turns underscores into spaces:
        // DEMO_HQ_FLATTEN shows as "Demo hq flatten".
        return name().charAt(0) + name().substring(1).toLowerCase().replace('_', ' ');
    }
}
