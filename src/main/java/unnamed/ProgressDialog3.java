package unnamed;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Shows the progress of work that runs in the background: a heading, a bar and a status line. It may be
 * told the progress from any thread.
 */
public class ProgressDialog3 extends JDialog {

    private static final long serialVersionUID = 1L;

    private final Constants owner;
    private final JLabel heading = new JLabel();
    private final JLabel status = new JLabel(" ");
    private final JProgressBar bar = new JProgressBar(0, 100);

    public ProgressDialog3(Constants owner) {
        this.owner = owner;
        add(heading, BorderLayout.NORTH);
        add(bar, BorderLayout.CENTER);
        add(status, BorderLayout.SOUTH);
        setSize(400, 120);
        setLocationRelativeTo(null);
    }

    public void setHeading(String text) {
        // Setters queue their change on the event thread, so any thread may call them, and the
        // changes apply later in call order.
        SwingUtilities.invokeLater(() -> heading.setText(text));
    }

    /** The share done, 0 to 1. */
    public void setProgress(Float share) {
        // share is unboxed only when the queued task runs, so a null fails on the event thread.
        // For example, 0.456 shows 46.
        SwingUtilities.invokeLater(() -> bar.setValue(Math.round(share * 100)));
    }

    public int getProgress() {
        // The value is read directly, so one just set from another thread shows only after its
        // queued update has run.
        return bar.getValue();
    }

    public void setStatus(String text) {
        SwingUtilities.invokeLater(() -> status.setText(text));
    }

    /** Shows the dialog, without waiting. */
    public void start() {
        // A JDialog is not modal by default, so this returns at once.
        setVisible(true);
    }

    /** Closes the dialog once the work is done. */
    void finish() {
        SwingUtilities.invokeLater(this::dispose);
    }
}
