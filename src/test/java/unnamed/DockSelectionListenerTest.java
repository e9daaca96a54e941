package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The check action in a dockable's title sets the state it shares with buttons elsewhere. */
class DockSelectionListenerTest {

    @Test
    void checkActionSetsTheSharedState() {
        ClKernel dockable = new ClKernel();
        // Setting the toggle both ways shows the shared model follows it, not merely that it
        // starts selected.
        dockable.toggle.setSelected(true);
        assertTrue(dockable.model.isSelected());
        dockable.toggle.setSelected(false);
        assertFalse(dockable.model.isSelected());
    }
}
