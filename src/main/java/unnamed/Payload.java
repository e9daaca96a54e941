/*
 * Holds the settings a shape hands to the export of its solid. Its public fields are set directly.
 * Its private placement and scaling values can only be set, through setters, and have no getters
 * here.
 */
package unnamed;

import java.nio.file.Path;

/** What a shape hands to the export of its solid: where to, in which format, placed and scaled how. */
public class Payload {

    public boolean enabled;
    public Path directory;
    public String exportFormat;
    public Path outputFile;
    public boolean flagA;
    public boolean flagB;
    public double valueA;
    public double valueB;
    public double valueC;
    public int mode;
    private Camera frame;
    private Camera transform;
    private Account coordinates;
    private double offsetX;
    private double offsetY;
    private double offsetZ;
    /**
     * The scale starts at 1.0, while the offsets and the other fields start at Java's defaults (0,
     * false or null).
     */
    private double scale = 1.0;

    public void setFrame(Camera frame) {
        this.frame = frame;
    }

    /**
     * This setter always sets the transform and its coordinates together.
     */
    public void setTransform(Camera transform, Account coordinates) {
        this.transform = transform;
        this.coordinates = coordinates;
    }

    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetZ(double offsetZ) {
        this.offsetZ = offsetZ;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }
}
