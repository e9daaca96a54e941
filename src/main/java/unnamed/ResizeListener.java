package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays the status panel's rows out again when it is resized. */
class ResizeListener extends ComponentAdapter {

    private final StatusPanel panel;

    ResizeListener(StatusPanel panel) {
        this.panel = panel;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // Every resize event refreshes the whole panel; none are skipped or merged.
        panel.refresh();
    }
}
