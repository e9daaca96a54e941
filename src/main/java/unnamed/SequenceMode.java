package unnamed;

/** How a scene is played: as a sequence of its nodes, or through its camera. */
public enum SequenceMode {
    /**
     * The first plays the nodes in sequence, the second through the camera.
     */
    Sequenceur_Sequence, Sequenceur_Camera
}
