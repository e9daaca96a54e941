package unnamed;

/**
 * What tiles are laid out in and collected from.
 */
public interface TileState {
}
