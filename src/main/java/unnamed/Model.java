package unnamed;

/**
 * The model of a scene: what a scene file holds once loaded.
 */
public class Model {
}
