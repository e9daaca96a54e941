package unnamed;

/**
 * A type of the items of a project.
 */
public class Type {
}
