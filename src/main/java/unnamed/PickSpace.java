package unnamed;

/** Where a pick was made: in the 3D scene. */
public enum PickSpace {
    /**
     * The only space a pick can be made in.
     */
    SCENE
}
