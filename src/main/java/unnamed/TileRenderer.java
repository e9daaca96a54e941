package unnamed;

import java.util.function.Consumer;

/**
 * What a sprite layer's samples are to be drawn with: the channels of the point's coordinates, of its steps and
 * blocks, the depth, and the listener progress is told to. It holds them; it draws nothing itself.
 */
public class TileRenderer {

    final SpriteLayer layer;
    final int[] coordinates;
    final int[] steps;
    final int[] blocks;
    final Consumer<Double> progress;
    final int depth;
    final boolean alternate;
    final boolean smooth;
    final boolean loop;

    /**
     * The constructor takes the channels in a different order from the one the arrays store.
     */
    public TileRenderer(SpriteLayer layer, int x, int y, int z, int stepY, int stepZ, int blockX, int stepX,
            int blockY, int blockZ, Consumer<Double> progress, int depth, boolean alternate, boolean smooth,
            boolean loop) {
        this.layer = layer;
        this.coordinates = new int[] {x, y, z};
        // Stored x, y, z, though the parameters give stepY and stepZ before stepX.
        this.steps = new int[] {stepX, stepY, stepZ};
        // Also stored in x, y, z order.
        this.blocks = new int[] {blockX, blockY, blockZ};
        this.progress = progress;
        this.depth = depth;
        this.alternate = alternate;
        this.smooth = smooth;
        this.loop = loop;
    }
}
