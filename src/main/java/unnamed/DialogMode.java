package unnamed;

/** What a position or conversion dialog is opened for: it sets the dialog's modality and which controls can be changed. */
public enum DialogMode {
    /** Placing an object of the scene: a modeless window. */
    FREE,
    /** Writing out: the source side is fixed. */
    EXPORT,
    /** Taking in: the target side is fixed. */
    IMPORT
}
