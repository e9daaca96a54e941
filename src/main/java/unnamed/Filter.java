package unnamed;

/**
 * A filter on the items a search takes.
 */
public class Filter {
}
