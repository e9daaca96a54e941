package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/** Checks a conversion dialog's inputs again when a field is left; the field may always be left. */
class FieldVerifier extends InputVerifier {

    final ConversionDialog owner;

    FieldVerifier(ConversionDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify(JComponent input) {
        owner.validateInputs();
        // Always true, so focus can leave the field whatever validateInputs finds.
        return true;
    }
}
