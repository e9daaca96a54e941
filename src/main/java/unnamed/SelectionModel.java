package unnamed;

/**
 * A selection made in a view.
 */
public class SelectionModel {
}
