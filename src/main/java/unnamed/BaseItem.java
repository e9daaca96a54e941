package unnamed;

/**
 * An item of a project's scene that can be taken out of its group and put in another.
 */
public interface BaseItem {
}
