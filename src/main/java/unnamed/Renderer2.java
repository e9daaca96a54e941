/*
 * Gathers a subset of a tiled page's parameters into a Properties map as strings and stores it as
 * a text file. It reports success as a boolean instead of throwing.
 */
package unnamed;

import app.bundle.Orientation;
import geometry.Matrix4;

import java.awt.Dimension;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Properties;

/**
 * Writes the description of a tiled page (where its tiles are and how they are laid out) where no
 * document takes it: a properties file at the path given.
 */
public final class Renderer2 {

    /**
     * Private, so the class is used only through its static method.
     */
    private Renderer2() {
    }

    /** Writes the page's description to <code>path</code>; false where it can't be written. */
    public static boolean render(int pageIndex, Quality quality, Path path, String name, Matrix4 transform, Dimension sourceSize,
            Dimension size, int segments, int margin, double offset, int count, boolean modified, String background, String title,
            int minValue, int scale, int maxValue, String comment, String outputDir, int outputQuality, String caption, Date date,
            Object location, Item3 library, String baseName, Orientation orientation, Object metadata) {
        // sourceSize, size and date are dereferenced directly, so each must be non-null. Other
        // objects go through String.valueOf, which writes null as the text null.
        Properties page = new Properties();
        page.setProperty("page", String.valueOf(pageIndex));
        page.setProperty("quality", String.valueOf(quality));
        page.setProperty("name", String.valueOf(name));
        page.setProperty("transform", Presets.format(transform));
        // Dimensions are written as width x height, so 640 by 480 is stored as 640x480.
        page.setProperty("sourceSize", sourceSize.width + "x" + sourceSize.height);
        page.setProperty("size", size.width + "x" + size.height);
        page.setProperty("segments", String.valueOf(segments));
        page.setProperty("margin", String.valueOf(margin));
        page.setProperty("offset", String.valueOf(offset));
        page.setProperty("count", String.valueOf(count));
        // The three ints are joined by single spaces: 0, 2 and 10 give 0 2 10.
        page.setProperty("values", minValue + " " + scale + " " + maxValue);
        page.setProperty("library", String.valueOf(library));
        page.setProperty("orientation", String.valueOf(orientation));
        // Stored as milliseconds since the epoch.
        page.setProperty("date", String.valueOf(date.getTime()));
        // Files.newBufferedWriter creates or truncates the file and writes UTF-8.
        // Try-with-resources closes it on both paths.
        try (Writer out = Files.newBufferedWriter(path)) {
            page.store(out, caption);
            return true;
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return false;
        }
    }
}
