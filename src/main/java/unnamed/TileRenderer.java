package unnamed;

import java.util.function.Consumer;

/**
 * Draws a sprite layer's samples: the channels of the point's coordinates, of its steps and blocks, to the
 * given depth, with progress told to a listener.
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

    public TileRenderer(SpriteLayer layer, int x, int y, int z, int stepY, int stepZ, int blockX, int stepX,
            int blockY, int blockZ, Consumer<Double> progress, int depth, boolean alternate, boolean smooth,
            boolean loop) {
        this.layer = layer;
        this.coordinates = new int[] {x, y, z};
        this.steps = new int[] {stepX, stepY, stepZ};
        this.blocks = new int[] {blockX, blockY, blockZ};
        this.progress = progress;
        this.depth = depth;
        this.alternate = alternate;
        this.smooth = smooth;
        this.loop = loop;
    }
}
