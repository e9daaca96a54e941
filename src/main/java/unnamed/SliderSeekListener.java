package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows a control frame's node at the time its time slider points at (seconds from the node's start). */
class SliderSeekListener implements ChangeListener {
    final ControlFrame frame;
    private final long start;

    SliderSeekListener(ControlFrame frame, long start) {
        this.frame = frame;
        this.start = start;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The slider counts seconds. The 1000L keeps the product a long. A value of 3 from a start
        // of 1000 gives 4000.
        frame.scene.setCurrentTime(start + ((JSlider) e.getSource()).getValue() * 1000L);
        // The time is set first, so the timeline updates to the new time.
        frame.scene.updateTimeline();
    }
}
