package unnamed;

/**
 * A point of a sampled surface, as the cylinder fits take it.
 */
public class SurfacePoint extends MeshItem {

    /**
     * Adds nothing to MeshItem; source and index are handed on unchanged.
     */
    public SurfacePoint(Sample source, int index) {
        super(source, index);
    }
}
