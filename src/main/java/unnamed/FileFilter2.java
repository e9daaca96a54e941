package unnamed;

import java.io.File;

/** A filter of files by their extension. */
public interface FileFilter2 extends java.io.FileFilter {

    /** The extension with its dot, such as ".lock". */
    String getSuffix();

    /** The MIME type of such files, as far as the extension tells it. */
    default String mimeType() {
        // A fixed base name is put before the suffix so that only the suffix decides the guess,
        // e.g. ".png" gives image/png.
        String type = java.net.URLConnection.guessContentTypeFromName("file" + getSuffix());
        // The generic binary type when the suffix is not known.
        return type != null ? type : "application/octet-stream";
    }

    @Override
    default boolean accept(File file) {
        // Folders are never accepted, and case is ignored on both sides.
        return file.isFile() && file.getName().toLowerCase().endsWith(getSuffix().toLowerCase());
    }
}
