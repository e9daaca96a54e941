package unnamed;

/**
 * A tool's panel that is told when one of the settings of its properties panel changes.
 */
public interface ToolPanel {

    /** One of the settings of the tool's properties panel changed. */
    void onChange();
}
