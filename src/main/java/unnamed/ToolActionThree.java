package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Puts the timer settings' timer back to the start of its range. */
class ToolActionThree extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final TimerSettingsFrame frame;

    ToolActionThree(TimerSettingsFrame frame, String name) {
        super(name);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.cm.reset();
    }
}
