package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Stops the timer settings' timer. */
class ToolActionTwo extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final TimerSettingsFrame frame;

    ToolActionTwo(TimerSettingsFrame frame, String name) {
        super(name);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.cm.stop();
        frame.startButton.setSelected(false);
        frame.pauseButton.setSelected(false);
        frame.stopButton.setSelected(true);
    }
}
