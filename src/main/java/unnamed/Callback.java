package unnamed;

/**
 * Called with an entry ref once an operation on it is done.
 */
public interface Callback {

    void done(EntryRef ref);
}
