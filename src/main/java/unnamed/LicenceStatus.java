package unnamed;

/**
 * How a start of the program ended; the launcher exits with the ordinal of any status but SUCCESS.
 */
public enum LicenceStatus {
    /**
     * Exit codes are ordinals, so reordering or inserting constants changes every later code.
     */
    SUCCESS, FAILED, USER_ABORT, LICENCE_REJECTED, NOTALLOAWED_BYADMIN, NO_PROJECT, PROJECT_SECURITY, DUPLICATE_PROJECT
}
