package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Shows the progress of a running task: a message and a bar, in a toolbar or a window.
 */
public class ProgressDialog2 extends JPanel implements CancelToken {

    private static final long serialVersionUID = 1L;

    private final JLabel messageLabel = new JLabel();
    private final JProgressBar bar = new JProgressBar(0, 100);
    private final javax.swing.JButton cancelButton = new javax.swing.JButton("Cancel");

    public ProgressDialog2() {
        super(new BorderLayout(4, 0));
        add(messageLabel, BorderLayout.WEST);
        add(bar, BorderLayout.CENTER);
        cancelButton.setVisible(false);
        // Cancel only hides the panel. isCancelled reads that hidden state, so hiding the panel
        // any other way also counts as cancelled.
        cancelButton.addActionListener(e -> setVisible(false));
        add(cancelButton, BorderLayout.EAST);
    }

    /** Same as {@link #setMessage}. */
    public void setTitle(String title) {
        setMessage(title);
    }

    /** Shows <code>percent</code> done. */
    public void setProgress(float percent) {
        // The value is rounded to a whole percent, so 49.5 shows 50. The bar's model clamps values
        // to 0 through 100.
        setValue(Math.round(percent));
    }

    /** Whether a button lets the user cancel the work (hiding the progress). */
    public void setCancelable(boolean cancelable) {
        cancelButton.setVisible(cancelable);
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

    /** Shows <code>dialog</code> (when there is one) with the message. */
    public static void show(ProgressDialog2 dialog, String message) {
        if (dialog != null) {
            dialog.setMessage(message);
            dialog.setVisible(true);
        }
    }

    /** Hides <code>dialog</code> when there is one. */
    public static void hide(ProgressDialog2 dialog) {
        if (dialog != null) {
            dialog.setVisible(false);
        }
    }

    /** Starts or stops the bar's running (an indeterminate bar while active). */
    public void setActive(boolean active) {
        // Stopping the bar leaves its last value in place.
        bar.setIndeterminate(active);
    }

    /** Shows the message on <code>dialog</code> when there is one. */
    public static void setMessage(ProgressDialog2 dialog, String message) {
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    /** Stops the bar of <code>dialog</code> (when there is one) and hides it. */
    public static void close(ProgressDialog2 dialog) {
        if (dialog != null) {
            // The bar is stopped before the panel is hidden. Hiding also makes isCancelled report
            // true, so a closed dialog reads as cancelled.
            dialog.setActive(false);
            dialog.setVisible(false);
        }
    }

    /** Whether the work <code>dialog</code> shows was cancelled: the user hid it. */
    public static boolean isCancelled(ProgressDialog2 dialog) {
        // A null dialog never counts as cancelled, so work without a dialog runs on.
        return dialog != null && !dialog.isVisible();
    }

    /** Whether the work shown was cancelled: the user hid the progress. */
    @Override
    public boolean isCancelled() {
        // A panel starts visible, so this is false until something hides it, whether Cancel, hide
        // or close.
        return !isVisible();
    }
}
