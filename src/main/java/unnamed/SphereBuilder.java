package unnamed;

import app.bundle.Processor;
import geometry.Point32;

import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.QuadArray;
import org.jogamp.vecmath.TexCoord2f;

/**
 * Builds the tiles of a sphere: the quad of each tile of a grid (columns around the unit sphere, rows from
 * pole to pole) and the materials they show, over a base material shown under all of them.
 */
public class SphereBuilder {

    final TileContext context;
    private final TileGrid grid;
    private final Processor baseMaterial;
    private final Processor[][] materials;

    /** @param materials the material of each tile, by column, then row */
    public SphereBuilder(TileContext context, TileGrid grid, Processor baseMaterial, Processor[][] materials) {
        this.context = context;
        this.grid = grid;
        this.baseMaterial = baseMaterial;
        this.materials = materials;
    }

    /**
     * The quad of the tile in column <code>x</code>, row <code>y</code>; its corners go into
     * <code>slots</code> (0 and 2 are opposite), the texture laid from corner 0 to corner 2.
     */
    QuadArray buildQuad(int x, int y, Point32[] slots) {
        // Longitude runs 0 to 2π across the columns and latitude −π/2 to π/2 across the rows. With
        // 8 columns and 4 rows, tile (1, 0) spans π/4 to π/2 and −π/2 to −π/4.
        double west = 2 * Math.PI * x / grid.getColumnCount();
        double east = 2 * Math.PI * (x + 1) / grid.getColumnCount();
        double south = Math.PI * y / grid.getRowCount() - Math.PI / 2;
        double north = Math.PI * (y + 1) / grid.getRowCount() - Math.PI / 2;
        double[][] corners = { { west, south }, { east, south }, { east, north }, { west, north } };
        for (int i = 0; i < 4; i++) {
            // Slots needs at least four places; each one gets a new point.
            slots[i] = new Point32(0, 0, 0);
            Presets.setFromAngles(corners[i][0], corners[i][1], slots[i]);
        }
        QuadArray quad = new QuadArray(4, GeometryArray.COORDINATES | GeometryArray.TEXTURE_COORDINATE_2);
        quad.setCoordinates(0, slots);
        // Texture corners follow the coordinate order, so (0,0) is at corner 0 and (1,1) at corner
        // 2.
        quad.setTextureCoordinates(0, 0, new TexCoord2f[] {
                new TexCoord2f(0, 0), new TexCoord2f(1, 0), new TexCoord2f(1, 1), new TexCoord2f(0, 1) });
        return quad;
    }

    Processor getBaseMaterial() {
        return baseMaterial;
    }

    Processor getMaterial(int x, int y) {
        return materials[x][y];
    }
}
