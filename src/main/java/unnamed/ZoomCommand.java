package unnamed;

/**
 * Zooms the map view that has the keyboard: to the whole map (<code>global</code>), in (<code>deep</code>) or out,
 * by a small step when <code>fine</code>.
 */
public class ZoomCommand {

    /**
     * Zooming in multiplies by the step and zooming out by its inverse: 2.0 against 0.5, or 1.25
     * against 0.8.
     */
    static final double STEP = 2.0;
    static final double FINE_STEP = 1.25;

    private final boolean global;
    private final boolean deep;
    private final boolean fine;

    public ZoomCommand(boolean global, boolean deep, boolean fine) {
        this.global = global;
        this.deep = deep;
        this.fine = fine;
    }

    public void execute() {
        AbstractMapTool tool = AbstractMapTool.getActive();
        // With no map view holding the keyboard, the command does nothing.
        if (tool == null) {
            return;
        }
        if (global) {
            // Zooming to the whole map ignores deep and fine.
            tool.zoomHome();
            return;
        }
        double factor = fine ? FINE_STEP : STEP;
        tool.zoom(deep ? factor : 1.0 / factor);
    }
}
