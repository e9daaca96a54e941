/*
 * Opens a frame holding a new RecordEditorPanel; failures while building or showing it are logged,
 * not thrown.
 */
package unnamed;

import javax.swing.JFrame;

/**
 * Opens a window that shows a {@link RecordEditorPanel}.
 */
class MainWindowTask implements Runnable {
    public void run() {
        try {
            JFrame frame = new JFrame();
            // Closing the frame disposes it without calling System.exit.
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setContentPane(new RecordEditorPanel());
            frame.pack();
            frame.setVisible(true);
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
    }
}
