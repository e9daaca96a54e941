/*
 * Calls pause on the frame's counter, then sets the pause button from the counter's paused state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Pauses the timer settings' timer, or lets it go on. */
class ToolActionFour extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final TimerSettingsFrame frame;

    ToolActionFour(TimerSettingsFrame frame, String name) {
        super(name);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.cm.pause();
        // Reading isPaused afterwards keeps the button right, whichever way pause changed the
        // state.
        frame.pauseButton.setSelected(frame.cm.isPaused());
    }
}
