package unnamed;

/** How a published scene shows for demonstration: not at all, as patches, as flattened high-quality shapes, or live. */
public enum DemoMode {
    VIRTUAL, DISABLED, DEMO_PATCH, DEMO_HQ_FLATTEN
}
