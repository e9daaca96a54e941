package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Writes a new XML payload into a project's block file, keeping the old file beside it as a backup (its name
 * with ".bak"). The header is written with the given version and flags and an empty length, for the caller to
 * rewrite once the payload is written; on close the old file's sample data follows the new payload.
 */
public class BackupWriter extends OutputStream {

    private final File backup;
    private final FileHeader old;
    private final OutputStream out;

    public BackupWriter(File file, int version, int flags) throws IOException {
        backup = new File(file.getPath() + ".bak");
        // Copied before the file is opened for writing, which empties it; close reads the old
        // sample data back from this copy.
        Files.copy(file.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Read from the backup, since the original file is emptied next.
        old = FileIO.readHeader(backup);
        out = new BufferedOutputStream(new FileOutputStream(file));
        FileHeader header = new FileHeader();
        header.version = version;
        header.flags = flags;
        // The old data format is kept because the old sample data is appended unchanged.
        header.dataFormat = old.dataFormat;
        BlockFileIO.writeHeader(new DataOutputStream(out), header);
    }

    /** The backup of the old file. */
    public File getBackup() {
        return backup;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        try (InputStream in = new FileInputStream(backup)) {
            // Skips the old header and payload, so only the sample data follows the new payload.
            in.skipNBytes(old.dataOffset());
            in.transferTo(out);
        }
        out.close();
    }
}
