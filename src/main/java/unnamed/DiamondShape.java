package unnamed;

/** A diamond drawn in a diagram; its outline is a {@link DiamondPath}. */
public class DiamondShape {
}
