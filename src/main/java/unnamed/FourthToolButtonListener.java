package unnamed;

/** The mouse listener of the editor panel's fourth tool button. */
class FourthToolButtonListener extends FirstToolButtonListener {

    /**
     * Overrides nothing, so it acts just as FirstToolButtonListener does.
     */
    FourthToolButtonListener(EditorToolPanel owner) {
        super(owner);
    }
}
