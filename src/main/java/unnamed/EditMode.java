package unnamed;

/**
 * Whether a property can be changed in the table.
 */
public enum EditMode {
    /**
     * READ_ONLY shows a property without letting the table change it.
     */
    READ_ONLY,
    EDITABLE
}
