package unnamed;

import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;

/** Deactivates the licence of the licence dialog: its stored copy is deleted and the licence forgotten. */
class DeactivationTask extends SwingWorker<Void, Void> {

    final LicenseDialog owner;

    DeactivationTask(LicenseDialog owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground() {
        // deleteQuietly ignores failures, so a missing file does not keep the licence from being
        // forgotten.
        FileUtils.deleteQuietly(owner.info.getLicenseFile(true));
        owner.info.dispose();
        return null;
    }

    @Override
    protected void done() {
        // done runs on the event thread, which is why the dialog is updated here and not in the
        // background. " " keeps the label's height.
        owner.progressLabel.setText(" ");
        owner.registerButton.setEnabled(true);
        owner.refreshView();
    }
}
