package unnamed;

/**
 * The derived data of a sample as a detection keeps it.
 */
public class DetectParamsWrapper extends NodeKey {
}
