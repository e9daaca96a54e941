package unnamed;

/**
 * An object of a scene that can be selected and placed: an item, a curve, an entry of items.
 */
public interface Category3 {
}
