package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Brings a {@link RecordingDialog}'s content up to date when its window gets the focus back. */
class RecordingFocusListener extends WindowAdapter {

    final RecordingDialog dialog;

    RecordingFocusListener(RecordingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        dialog.revalidate();
        dialog.repaint();
    }
}
