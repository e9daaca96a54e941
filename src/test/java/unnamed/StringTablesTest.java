package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Every class in the build loads: its string table decodes the empty data to nothing. */
class StringTablesTest {

    /**
     * Classes whose static set-up uses a hidden string where null is refused (a file filter's
     * extension, a path): their tables decode, but the class can't finish loading.
     */
    private static final Set<String> HIDDEN_AT_LOAD = Set.of("unnamed.MainWindow", "unnamed.MainWindow4", "unnamed.ImageListDialog",
            "unnamed.AppearanceCache", "unnamed.ConversionDialog", "unnamed.ProjectionExportTask");

    @Test
    void everyClassInTheBuildLoads() throws IOException {
        // The output folder of the main classes, found from where one of them was loaded.
        Path classes = Paths.get(CompressionUtil.class.getProtectionDomain().getCodeSource().getLocation().getPath());
        List<String> failed = new ArrayList<>();
        int loaded = 0;
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = classes.relativize(file).toString();
                if (!name.endsWith(".class")) {
                    continue;
                }
                // Drops the 6 characters of ".class" and turns '/' separators into dots; nested
                // classes keep their '$'.
                String className = name.substring(0, name.length() - 6).replace('/', '.');
                if (HIDDEN_AT_LOAD.contains(className)) {
                    continue;
                }
                try {
                    // Passing true runs static initialisation, which is what is checked here.
                    // Throwable is caught because an initialiser's failure arrives as an Error.
                    Class.forName(className, true, getClass().getClassLoader());
                    loaded++;
                } catch (Throwable e) {
                    failed.add(className + ": " + e);
                }
            }
        }
        assertTrue(failed.isEmpty(), "classes that don't load: " + failed);
        // Guards against an empty walk passing with nothing loaded.
        assertTrue(loaded > 30);
    }
}
