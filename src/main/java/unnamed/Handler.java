package unnamed;

/**
 * What handles the events of a key while a tool is open.
 */
public interface Handler {
}
