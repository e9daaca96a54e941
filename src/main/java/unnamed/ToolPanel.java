package unnamed;

/**
 * A tool's panel that is told when one of the settings of its properties panel changes.
 */
public interface ToolPanel {
}
