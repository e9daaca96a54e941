package unnamed;

/**
 * A measure a fit hands on with its result (none so far).
 */
public class Ruler {
}
