package app.bundle;

import java.io.File;

import unnamed.FileFilter2;

/**
 * A part of a bundle stored in a file: the file, the range of bytes it takes there, and the kind of file
 * the part is.
 */
final class FileSpec {

    final File file;
    final ByteRange range;
    final FileFilter2 metadata;

    /**
     * The range places the part's bytes within the file; the part need not be the whole file.
     */
    FileSpec(File file, ByteRange range, FileFilter2 metadata) {
        this.file = file;
        this.range = range;
        this.metadata = metadata;
    }
}
