package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A listener that listens to changes in order to refresh the preview image. */
class ValueChangeListener implements ChangeListener {

    /** The Effect dialog. */
    final EffectDialog owner;

    /**
     * Instantiates a new change listener that refreshes the preview.
     *
     * @param effectDialog the EffectDialog
     */
    ValueChangeListener(EffectDialog effectDialog) {
        owner = effectDialog;
    }

    /** {@inheritDoc} */
    @Override
    public void stateChanged(ChangeEvent e) {
        owner.updatePreview();
    }

}
