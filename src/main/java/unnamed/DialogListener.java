package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Disposes the project information dialog once it is hidden, which takes it off the program's windows. */
class DialogListener extends ComponentAdapter {

    final ProjectInfoDialog owner;

    DialogListener(ProjectInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        // Runs on every hide, including setVisible(false); dispose then releases the window's
        // native resources.
        owner.dispose();
    }
}
