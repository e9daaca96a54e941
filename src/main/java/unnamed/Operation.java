package unnamed;

/**
 * An operation whose state an entry ref keeps as a flag.
 */
public interface Operation {
}
