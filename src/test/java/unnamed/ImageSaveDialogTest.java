package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageSaveDialogTest {

    @TempDir
    Path dir;

    /**
     * Saving writes the image in the chosen format and tells the owner where. (The path picker's title is a
     * hidden string, so the picker stops half built and the dialog's Save button cannot be driven.)
     */
    @Test
    void saveImageWritesTheFormatAndTellsTheOwner() throws Exception {
        BufferedImage image = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 2, 0xff0000);
        CanvasState[] owner = new CanvasState[1];
        SwingUtilities.invokeAndWait(() -> {
            owner[0] = new CanvasState(null);
            ImageSaveDialog dialog = new ImageSaveDialog(owner[0], image, new AppContext2());
            dialog.saveImage(image, dir.resolve("shot.png").toFile(), ImageFormat.fromName("PNG"));
            dialog.dispose();
            owner[0].dispose();
        });
        Path saved = owner[0].getSavedPath();
        assertNotNull(saved);
        assertEquals(dir.resolve("shot.png"), saved);
        BufferedImage read = ImageIO.read(new File(saved.toString()));
        assertEquals(0xff0000, read.getRGB(3, 2) & 0xffffff);
        assertEquals(1, Files.list(dir).count());
    }

    /** An image that can't be written (its folder is missing) is not told to the owner as saved. */
    @Test
    void aFailedSaveIsNotToldToTheOwner() throws Exception {
        BufferedImage image = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
        CanvasState[] owner = new CanvasState[1];
        SwingUtilities.invokeAndWait(() -> {
            owner[0] = new CanvasState(null);
            ImageSaveDialog dialog = new ImageSaveDialog(owner[0], image, new AppContext2());
            dialog.saveImage(image, dir.resolve("missing").resolve("shot.png").toFile(), ImageFormat.fromName("PNG"));
            dialog.dispose();
            owner[0].dispose();
        });
        assertNull(owner[0].getSavedPath());
    }
}
