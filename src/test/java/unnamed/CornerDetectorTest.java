/*
 * Checks corner detection on a drawn picture: a white 60 by 50 rectangle filled at (30,25) on a
 * black 120 by 100 RGB image. The first test turns the picture into a row-major luminance array
 * and runs the detector. It then checks that exactly four corners each lie within two pixels of a
 * rectangle corner, and how markedPixels grades corners, the inside and the background. The second
 * test writes the same picture to a temporary PNG and runs main on it, expecting a
 * NullPointerException raised inside Path.resolve.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CornerDetectorTest {

    static BufferedImage rectangle() {
        BufferedImage image = new BufferedImage(120, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        // fillRect covers x 30 to 89 and y 25 to 74, so the expected corners further down use 89
        // and 74 rather than 90 and 75.
        g.fillRect(30, 25, 60, 50);
        g.dispose();
        return image;
    }

    @Test
    void findsTheFourCornersOfAFilledRectangle() {
        BufferedImage image = rectangle();
        // Pixel (x, y) sits at index x + y * 120, the same row-major layout the detector gets with
        // width 120 and height 100.
        int[] pixels = new int[120 * 100];
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 120; x++) {
                Color c = new Color(image.getRGB(x, y));
                pixels[x + y * 120] = ImageWriter.luminance(c.getRed(), c.getGreen(), c.getBlue());
            }
        }
        CornerDetector detector = new CornerDetector(pixels, 120, 100);
        detector.detect(1.2, 0.06, 8);

        assertEquals(4, detector.corners.size());
        int[][] expected = {{30, 25}, {89, 25}, {30, 74}, {89, 74}};
        // Matched corners are removed from a copy, so a corner near one expected point is gone
        // before the next point is looked for.
        List<Corner> unmatched = new ArrayList<>(detector.corners);
        for (int[] e : expected) {
            assertTrue(unmatched.removeIf(c -> Math.abs(c.x - e[0]) <= 2 && Math.abs(c.y - e[1]) <= 2),
                    "no corner near " + e[0] + "," + e[1]);
        }
        int[] marked = detector.markedPixels();
        for (Corner c : detector.corners) {
            assertEquals(0xff, marked[c.x + c.y * 120]);
        }
        // (60,50) is the middle of the rectangle; 255 * 0.75 = 191.25 truncates to 191.
        assertEquals((int) (255 * 0.75), marked[60 + 50 * 120]);
        // (5,5) is in the black background, which stays 0.
        assertEquals(0, marked[5 + 5 * 120]);
    }

    @Test
    void mainDetectsUpToTheWriteWhoseFileNameIsHidden(@TempDir Path dir) throws Exception {
        File png = dir.resolve("rectangle.png").toFile();
        ImageIO.write(rectangle(), "png", png);
        // the marked image's name is a hidden string, so resolving it is the step that fails
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> CornerDetector.main(new String[] {png.getPath()}));
        // A Path.resolve frame in the stack shows that main got past reading and detecting before
        // it failed.
        assertTrue(java.util.Arrays.stream(e.getStackTrace()).anyMatch(
                f -> f.getClassName().equals("java.nio.file.Path") && f.getMethodName().equals("resolve")));
    }
}
