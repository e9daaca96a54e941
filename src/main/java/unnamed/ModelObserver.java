package unnamed;

import java.util.Observable;
import java.util.Observer;

/** Observes changes in the model and refreshes GUI elements. */
class ModelObserver implements Observer {

    /** The settings dialog. */
    final SettingsDialog2 owner;

    /**
     * Observes changes in the model and refreshes GUI elements.
     *
     * @param dialog the SettingsDialog
     */
    ModelObserver(SettingsDialog2 dialog) {
        owner = dialog;
    }

    /** {@inheritDoc} */
    @Override
    public void update(Observable o, Object arg) {
        owner.markDirty();
    }
}
