package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays the shared-files table out again when its window is resized. */
class ComponentResizeListener extends ComponentAdapter {

    final ImportDialog2 owner;

    ComponentResizeListener(ImportDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // Queues a new layout of the table for the window's new size.
        owner.getTable().table.revalidate();
    }
}
