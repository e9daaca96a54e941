package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Shows the progress of a running task: a message and a bar, in a toolbar or a window.
 */
public class ProgressDialog2 extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel messageLabel = new JLabel();
    private final JProgressBar bar = new JProgressBar(0, 100);

    public ProgressDialog2() {
        super(new BorderLayout(4, 0));
        add(messageLabel, BorderLayout.WEST);
        add(bar, BorderLayout.CENTER);
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
    }

    public String getMessage() {
        return messageLabel.getText();
    }

    public void setIndeterminate(boolean indeterminate) {
        bar.setIndeterminate(indeterminate);
    }

    public void setValue(int percent) {
        bar.setValue(percent);
    }

    public int getValue() {
        return bar.getValue();
    }

    /** The bar that shows the progress. */
    public JProgressBar getProgressBar() {
        return bar;
    }
}
