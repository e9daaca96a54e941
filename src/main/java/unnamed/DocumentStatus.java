package unnamed;

/**
 * The status of a shared document in its exchange between users.
 */
public enum DocumentStatus {
}
