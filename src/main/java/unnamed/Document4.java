package unnamed;

/**
 * A shared document as the import table keeps it: a file sent between users, whose owner and status
 * are asked of a {@link SharedFileStatus}.
 */
public interface Document4 {
}
