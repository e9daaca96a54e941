package unnamed;

/** How the program validates the documents shared with it. */
public class ValidationWatcher {
}
