/*
 * Packs a project's files into a zip archive and reads such archives back. The archive holds a
 * properties entry first, then one entry for each regular file under the added paths. forSource
 * and read are the only ways to make a packer, and both set the base folder to the archive's
 * parent folder. Callers add properties and paths, then call writeTo; read instead fills the
 * properties from the archive's header entry and takes the other entry names as paths.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Packs a project into a zip archive: its files, relative to a base folder, and a properties entry
 * ({@value #HEADER_ENTRY}) that describes the archive.
 */
public class ProjectPacker {

    /** Name of the archive's properties entry. */
    public static final String HEADER_ENTRY = "project-archive.properties";

    private final Path source;
    private Path baseDir;
    private final List<Path> paths = new ArrayList<>();
    private final Properties properties = new Properties();

    private ProjectPacker(Path source) {
        this.source = source;
        // Entry names are taken relative to this folder; for a source /a/b/x.zip it is /a/b.
        this.baseDir = source == null ? null : source.getParent();
    }

    public static ProjectPacker forSource(java.io.File source) {
        return new ProjectPacker(source.toPath());
    }

    public void setBaseDir(Path baseDir) {
        this.baseDir = baseDir;
    }

    public void putProperty(String key, String value) {
        // A null key or value is dropped, since Properties rejects nulls.
        if (key != null && value != null) {
            properties.setProperty(key, value);
        }
    }

    public void addPath(Path path) {
        paths.add(path);
    }

    /** Reads the properties of an existing archive; null if there is none. */
    public static ProjectPacker read(Path archive) {
        if (archive == null || !Files.isRegularFile(archive)) {
            return null;
        }
        ProjectPacker packer = new ProjectPacker(archive);
        try (ZipFile zip = new ZipFile(archive.toFile())) {
            ZipEntry header = zip.getEntry(HEADER_ENTRY);
            if (header != null) {
                try (InputStream in = zip.getInputStream(header)) {
                    packer.properties.load(in);
                }
            }
            // Every entry except the header becomes a path, so getDetails counts only files.
            zip.stream().filter(e -> !e.getName().equals(HEADER_ENTRY)).forEach(e -> packer.paths.add(Path.of(e.getName())));
        } catch (IOException e) {
            // A read failure is logged and gives null, as a missing archive does.
            Log.logger.error("cannot read the archive " + archive + ": " + e.getMessage());
            return null;
        }
        return packer;
    }

    public String getHeader() {
        return properties.toString();
    }

    public String getDetails() {
        return paths.size() + " files";
    }

    public List<Path> getPaths() {
        return new ArrayList<>(paths);
    }

    public Properties getProperties() {
        return properties;
    }

    /** Writes the archive; false if it cannot be written. */
    public boolean writeTo(Path archive) throws IOException {
        // toAbsolutePath gives a bare name such as x.zip a parent folder to create.
        Files.createDirectories(archive.toAbsolutePath().getParent());
        try (OutputStream out = Files.newOutputStream(archive); ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(HEADER_ENTRY));
            properties.store(zip, "project archive");
            zip.closeEntry();
            for (Path p : paths) {
                // Paths that no longer exist are skipped, not reported.
                if (!Files.exists(p)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(p)) {
                    for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                        // With base /p, the file /p/data/a.txt becomes the entry data/a.txt;
                        // backslashes turn into '/', the separator zip entry names use.
                        Path rel = baseDir == null ? f.getFileName() : baseDir.relativize(f);
                        zip.putNextEntry(new ZipEntry(rel.toString().replace('\\', '/')));
                        Files.copy(f, zip);
                        zip.closeEntry();
                    }
                }
            }
        }
        return true;
    }
}
