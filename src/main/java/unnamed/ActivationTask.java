package unnamed;

import javax.swing.SwingWorker;

/** Activates the licence shown in the licence dialog through its licence manager, off the event thread. */
class ActivationTask extends SwingWorker<Void, Void> {

    final LicenseDialog owner;

    ActivationTask(LicenseDialog owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground() {
        // Runs on the worker thread, off the event thread.
        owner.info.getLicenseManager().activateLicense();
        return null;
    }

    @Override
    protected void done() {
        // done() runs on the event thread even when activation threw, so the button is always
        // enabled again.
        owner.progressLabel.setText(" ");
        owner.registerButton.setEnabled(true);
        owner.refreshView();
    }
}
