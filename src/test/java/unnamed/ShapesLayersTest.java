/*
 * Tests geometry and styling helpers. SampleTable turns per-column sample arrays into points,
 * either as given or from spherical values, and exports a row by column name. ShapeStyle takes its
 * preset from a DemoMode and writes a fixed 28-byte layout, and MutableOptions normalise to a
 * shared preset. ProjectionPair builds a pick ray through a viewport pixel, moved by an account's
 * transform when one is given.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import geometry.Matrix4;
import geometry.Point32;
import geometry.Range;
import geometry.Vector3;

/** Sample tables, shape styles, stroke presets and pick rays. */
class ShapesLayersTest {

    @Test
    void sampleTableGivesPointsFromItsColumns() {
        // Four named columns with two samples each; data is filled column by column, so row 0
        // holds r=2, az=π/2, el=0 and x=7.
        SampleTable table = new SampleTable(new BaseLayer("scan", List.of("r", "az", "el", "x"), 2), 2);
        double[][] columns = { { 2, 0 }, { Math.PI / 2, 0 }, { 0, 0 }, { 7, 0 } };
        for (int i = 0; i < columns.length; i++) {
            table.data[i] = columns[i];
        }
        Point32 p = new Point32();
        // The index array picks the columns for x, y and z; with the flag true the values are
        // copied as they are, giving (7, 2, π/2).
        table.fillVector(0, new int[] { 3, 0, 1 }, true, p);
        assertEquals(new Point32(7, 2, Math.PI / 2), p);
        // spherical: range 2 along azimuth 90 degrees, no elevation
        table.fillVector(0, new int[] { 0, 1, 2 }, false, p);
        assertEquals(0, p.x, 1e-12);
        assertEquals(2, p.y, 1e-12);
        assertEquals(0, p.z, 1e-12);
        Map<String, Number> exported = new LinkedHashMap<>();
        // exportTo hands each column name and row 0's value to the consumer, in column order.
        table.exportTo(0, exported::put);
        assertEquals(Map.of("r", 2.0, "az", Math.PI / 2, "el", 0.0, "x", 7.0), exported);
        assertEquals(7.0, table.getValueByName(0, "x"));
    }

    @Test
    void shapeStyleTakesItsModesPresetAndWritesItsLayout() {
        ShapeStyle patch = new ShapeStyle(DemoMode.DEMO_PATCH);
        assertEquals(2, patch.getKind());
        assertEquals(new Color(160, 160, 160, 160), patch.getStrokeColor());
        assertEquals(1.2F, patch.getRadius());
        assertEquals(10, patch.getLayers());
        ShapeStyle copy = new ShapeStyle(patch);
        assertEquals(patch.getFillColor().getRGB(), copy.getFillColor().getRGB());
        assertEquals(patch.getSides(), copy.getSides());

        // 28 bytes hold two single bytes, a short and six four-byte values, read back below in the
        // same order.
        ByteBuffer buffer = ByteBuffer.allocate(28);
        copy.serialize(buffer);
        buffer.flip();
        assertEquals(2, buffer.get());
        assertEquals(2, buffer.get());
        // The short is skipped; its value is not checked.
        buffer.getShort();
        assertEquals(0.2F, buffer.getFloat());
        assertEquals(0.05F, buffer.getFloat());
        assertEquals(new Color(64, 64, 64, 64).getRGB(), buffer.getInt());
        assertEquals(new Color(160, 160, 160, 160).getRGB(), buffer.getInt());
        // The value the preset leaves unset is written as ShapeStyle.UNSET.
        assertEquals(ShapeStyle.UNSET, buffer.getFloat());
        assertEquals(1F, buffer.getFloat());

        // an unknown preset falls back to red, as kind 0
        patch.applyPreset(9, 2F);
        assertEquals(0, patch.getKind());
        assertEquals(new Color(255, 0, 0, 100), patch.getFillColor());
    }

    @Test
    void strokeOptionsNormalizeToTheirPreset() {
        // Options built from a preset and left unchanged normalise back to that same preset
        // instance, while options built without one return themselves.
        assertSame(Preset.MEDIUM, new MutableOptions(Preset.MEDIUM).normalize());
        MutableOptions own = new MutableOptions();
        assertSame(own, own.normalize());
    }

    @Test
    void pickRayRunsDownThroughThePixelInTheAccountsFrame() {
        Viewport view = new Viewport(200, 100, 10, 5, 5);
        Account account = new Account();
        ProjectionPair ray = new ProjectionPair(view, null, new Range(120, 30), account);
        // With no account transform, pixel (120, 30) starts the ray at (7, 7, 1), pointing along
        // -z.
        assertEquals(new Point32(7, 7, 1), ray.startPosition);
        assertEquals(new Vector3(0, 0, -1), ray.startMatrix);
        assertEquals(new Point32(7, 7, 0), ray.getStartTransform());
        assertEquals(null, ray.endPosition);

        // Translating the account by (1, 2, 3) shifts the start from (7, 7, 1) to (8, 9, 4), and
        // the end is moved the same way.
        account.getTransform(true).setTranslation(new Vector3(1, 2, 3));
        ray = new ProjectionPair(view, new Range(100, 50), new Range(120, 30), account);
        assertEquals(new Point32(8, 9, 4), ray.startPosition);
        assertEquals(new Point32(6, 7, 4), ray.endPosition);
        assertEquals(new Vector3(0, 0, -1), ray.endMatrix);
        // A null transform leaves the ray as it is and returns the same object.
        assertSame(ray, ray.transformedBy(null));

        Matrix4 turn = new Matrix4();
        turn.rotX(Math.PI);
        // A turn of π about x flips the direction's z from -1 to +1.
        ray.applyTransform(turn);
        assertEquals(0, ray.startMatrix.z - 1, 1e-12);
    }

    @Test
    void aTurnedPickRayWithoutAnAccountTurnsEachEndOnce() {
        // Without an account, applyTransform turns each end's direction once, so both point along
        // +z afterwards.
        ProjectionPair ray = new ProjectionPair(new Viewport(200, 100, 10, 5, 5), new Range(100, 50), new Range(120, 30), (Account) null);
        Matrix4 turn = new Matrix4();
        turn.rotX(Math.PI);
        ray.applyTransform(turn);
        assertEquals(1, ray.startMatrix.z, 1e-12);
        assertEquals(1, ray.endMatrix.z, 1e-12);
    }
}
