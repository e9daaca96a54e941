package unnamed;

/** Checks an edition before its column is filled in. */
final class EdfModeCheck {

    private EdfModeCheck() {
    }

    /** True if <code>mode</code> is an edition a licence can enable (not UNDEFINED). */
    static boolean check(EdfMode mode) {
        // A null edition fails the check just as UNDEFINED does.
        return EdfMode.isDefined(mode);
    }
}
