/*
 * Starts the frame's counter and sets the three control buttons so that only the start button is
 * selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Starts the timer settings' timer. */
class ToolActionOne extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final TimerSettingsFrame frame;

    ToolActionOne(TimerSettingsFrame frame, String name) {
        super(name);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.cm.start();
        frame.startButton.setSelected(true);
        // Clearing pause and stop keeps the buttons showing one state at a time.
        frame.pauseButton.setSelected(false);
        frame.stopButton.setSelected(false);
    }
}
