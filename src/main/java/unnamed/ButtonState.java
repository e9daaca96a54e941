package unnamed;

/**
 * How a control of a value is shown: changeable, shown but not changeable, or not shown.
 */
public enum ButtonState {
    ENABLED,
    /**
     * A READ_ONLY control is still shown; only HIDDEN leaves it out.
     */
    READ_ONLY,
    HIDDEN
}
