package unnamed;

/** The mouse listener of the editor panel's third tool button. */
class ThirdToolButtonListener extends FirstToolButtonListener {

    ThirdToolButtonListener(EditorToolPanel owner) {
        // Behaves exactly as the first tool button's listener.
        super(owner);
    }
}
