package unnamed;

import javax.swing.JDialog;

/**
 * The activation request for a licence key of the Cryptlex form: sent, like any other, through the support
 * page or by mail.
 */
public class CryptlexActivationDialog extends MailReportDialog {

    private static final long serialVersionUID = 1L;

    public CryptlexActivationDialog(JDialog parent, boolean activate, String productCode, String hardwareId,
            Bootstrap bootstrap) {
        // All behaviour comes from MailReportDialog.
        super(parent, activate, productCode, hardwareId, bootstrap);
    }
}
