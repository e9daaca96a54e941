package unnamed;

/** The mouse listener of the editor panel's second tool button. */
class SecondToolButtonListener extends FirstToolButtonListener {

    SecondToolButtonListener(EditorToolPanel owner) {
        // Adds nothing, so it acts as the first button's listener does.
        super(owner);
    }
}
