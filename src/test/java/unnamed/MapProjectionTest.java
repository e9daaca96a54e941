package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import geometry.IntPoint;
import geometry.Point32;
import geometry.Range;
import geometry.Vector3;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The equirectangular map: world directions and longitude/latitude to pixels of a 360 x 180 image. */
class MapProjectionTest {

    @Test
    void projectsDirectionsToMapPixels() {
        // longitude runs right to left from the right edge, latitude from the top (pole) down
        Range r = MapProjection.toPixel(new Range(Math.PI / 2, 0), 360, 180);
        // Longitude is measured leftward from the right edge: 90 degrees on a 360-wide map is 360
        // - 90 = 270, and the equator is at half the height, 180 / 2 = 90.
        assertEquals(270, r.x, 1e-9);
        assertEquals(90, r.y, 1e-9);
        // A latitude of 90 degrees is the pole, on the top row.
        assertEquals(0, MapProjection.toPixel(new Range(1, Math.PI / 2), 360, 180).y, 1e-9);
        // longitude 0 lies on the right edge: the clamped pixel stays inside, the unclamped one does not
        assertEquals(359, MapProjection.toPixelPoint(new Range(0, 0), 360, 180).x);
        // The unclamped result equals the width, one past the last column 359.
        assertEquals(360, MapProjection.toPixelUnclamped(new Range(0, 0), 360, 180).x);
        // a negative longitude wraps round
        assertEquals(90, MapProjection.toPixel(new Range(-Math.PI / 2, 0), 360, 180).x, 1e-9);

        // world points (x, pole, z): z is longitude 90 degrees, the second coordinate the pole
        IntPoint p = MapProjection.projectPoint(0, 0, 1, 360, 180);
        // This is the same point as longitude 90 degrees on the equator, rounded to whole pixels.
        assertEquals(270, p.x);
        assertEquals(90, p.y);
        assertEquals(0, MapProjection.projectPoint(0, 1, 0, 360, 180).y);
        Range f = MapProjection.projectPointFloat(0, 1, 1, 360, 180);
        assertEquals(270, f.x, 1e-9);
        // (0, 1, 1) is 45 degrees above the equator, so y = 90 - 45 = 45, and x stays 270.
        assertEquals(45, f.y, 1e-9);
    }

    @Test
    void mapsToTilesAndSamplesColours() {
        // a 1000-pixel map without frame onto tiles of 120 with a frame of 10
        IntPoint t = MapProjection.toTileCoord(500, 250, 0, 1000, 10, 120);
        // The inner tile is 120 - 2 * 10 = 100 pixels. 500 / 1000 * 100 = 50, plus the frame of
        // 10, gives 60. The row 250 scales by the same 0.1 to 25.
        assertEquals(60, t.x);
        assertEquals(25, t.y);
        // the bottom row is clamped to the tile's last row
        assertEquals(49, MapProjection.toTileCoord(500, 500, 0, 1000, 10, 120).y);

        // a vector onto a framed map: (0, 0, 1) is longitude 90 degrees on the equator
        Range v = MapProjection.vectorToPixel(new Vector3(0, 0, 1), 5, 370);
        assertEquals(5 + 270, v.x, 1e-9);
        assertEquals(90, v.y, 1e-9);

        // The 370 x 190 image is a 360 x 180 map with a frame of 5 on every side. (275, 90) is
        // where (0, 0, 1) lands.
        BufferedImage map = new BufferedImage(370, 190, BufferedImage.TYPE_INT_RGB);
        map.setRGB(275, 90, 0x405060);
        assertEquals(0x405060, MapProjection.sampleColor(new Vector3(0, 0, 1), map, 5, null).getRGB() & 0xFFFFFF);
        // a palette maps the colour to its nearest entry
        Color c = MapProjection.sampleColor(new Vector3(0, 0, 1), map, 5, new int[] {0xFF0000, 0x304070});
        // 0x304070 is nearer to 0x405060 than red is.
        assertEquals(0x304070, c.getRGB() & 0xFFFFFF);
    }

    @Test
    void regionBoundsStopAtHiddenKeys() {
        // the region's parts are stored under keys of the hidden table (all null): the bounds read back
        // another part, so the region mask stops there
        List<Point32> region = List.of(new Point32(-1, 0.1, 0.1), new Point32(-1, 0.3, 0.1), new Point32(-1, 0.2, 0.3));
        assertThrows(ClassCastException.class, () -> MapProjection.computeBounds(360, 180, null, null, region));
    }
}
