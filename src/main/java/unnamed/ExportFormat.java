package unnamed;

/**
 * The layouts an index is written in, with the name of the file each writes.
 * FLAT: binary, big-endian; the box (least then greatest corner, three doubles each), the point size and the
 * number of levels (ints), then the options (their number, then each name and value as UTF text).
 */
public enum ExportFormat {
    /**
     * Each export in this layout writes a file of this name.
     */
    FLAT("index.bin");

    private final String fileName;

    ExportFormat(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
