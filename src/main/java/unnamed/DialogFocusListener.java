package unnamed;

/** When the language dialog takes the focus, its host's session is written and its language selected. */
class DialogFocusListener extends WindowFocusHandler4 {

    DialogFocusListener(LanguageDialog dialog) {
        // All behaviour comes from WindowFocusHandler4; this class only binds it to the dialog.
        super(dialog);
    }
}
