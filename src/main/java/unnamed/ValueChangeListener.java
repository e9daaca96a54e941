package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A listener that listens to changes in order to refresh the preview image, or to move a control frame's object. */
class ValueChangeListener implements ChangeListener {

    /** The Effect dialog. */
    final EffectDialog owner;

    /** The control frame whose slider of <code>limits</code> this follows, from <code>start</code>. */
    final ControlFrame frame;
    final int start;
    final Limits limits;

    /**
     * Instantiates a new change listener that refreshes the preview.
     *
     * @param effectDialog the EffectDialog
     */
    ValueChangeListener(EffectDialog effectDialog) {
        owner = effectDialog;
        frame = null;
        start = 0;
        limits = null;
    }

    /** Moves <code>frame</code>'s object along (or turns it about) the axis of <code>limits</code> as its slider moves. */
    ValueChangeListener(ControlFrame frame, int start, Limits limits) {
        owner = null;
        this.frame = frame;
        this.start = start;
        this.limits = limits;
    }

    /** {@inheritDoc} */
    @Override
    public void stateChanged(ChangeEvent e) {
        if (frame != null) {
            int moved = ((javax.swing.JSlider) e.getSource()).getValue() - start;
            Account2.AxisLimits axes = frame.scene.getLimits();
            if (limits == axes.x) {
                frame.offset.x = moved;
            } else if (limits == axes.y) {
                frame.offset.y = moved;
            } else if (limits == axes.z) {
                frame.offset.z = moved;
            } else {
                frame.angle = Math.toRadians(moved);
            }
            return;
        }
        owner.updatePreview();
    }

}
