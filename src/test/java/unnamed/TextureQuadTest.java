/*
 * Places a TextureQuad at column 2, row 1 of an 8 by 4 grid on a unit sphere and checks its corner
 * and centre coordinates. It also checks that SHOWN binds that cell's material texture to texture
 * unit 1 and HIDDEN leaves that unit empty.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.image.BufferedImage;

import app.bundle.Context;
import app.bundle.Processor;
import bundle.Config;

import org.junit.jupiter.api.Test;

class TextureQuadTest {

    @Test
    void quadSitsOnTheSphereAndShowsItsTextureOnlyWhenShown() {
        // One material for each grid cell, indexed [column][row] to match the TileGrid(8, 4, 4)
        // and the quad's (2, 1).
        Processor[][] materials = new Processor[8][4];
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 4; y++) {
                materials[x][y] = Context.factory.create(new Config(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)));
            }
        }
        SphereBuilder builder = new SphereBuilder(new TileContext(), new TileGrid(8, 4, 4), Processor.empty(), materials);
        TextureQuad quad = new TextureQuad(builder, 2, 1);
        // column 2 of 8 spans a quarter turn from pi/2; row 1 of 4 from -pi/4 to the equator
        assertEquals(0.0, quad.getSlots()[0].x, 1e-9);
        // The expected values give a point at latitude -pi/4: z = sin(-pi/4) = -sqrt(0.5), and the
        // remaining sqrt(0.5) lies along y because x is 0.
        assertEquals(Math.sqrt(0.5), quad.getSlots()[0].y, 1e-9);
        assertEquals(-Math.sqrt(0.5), quad.getSlots()[0].z, 1e-9);
        // Any corner lies at distance 1 from the origin, since the sphere has unit radius.
        assertEquals(1.0, quad.getSlots()[2].distance(new geometry.Point32(0, 0, 0)), 1e-9);
        // The centre's z is the mean of the corners: two at -sqrt(0.5) and two at 0 on the equator
        // give -sqrt(0.5) / 2.
        assertEquals(-Math.sqrt(0.5) / 2, quad.getCenter().z, 1e-9);

        quad.setVisibility(Visibility.SHOWN);
        // join waits for the material to finish loading, so the texture compared is the one the
        // load produced.
        assertSame(materials[2][1].load().join(), quad.appearance.getTextureUnitState(1).getTexture());
        quad.setVisibility(Visibility.HIDDEN);
        assertNull(quad.appearance.getTextureUnitState(1));
    }
}
