/*
 * Checks Project2: the file's extension fixes the format when the project is made, load returns an
 * entry and sends it to the listeners, and a missing file, an unknown format or a project made
 * without a file are refused with exceptions, while tryLoad returns null instead.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectLoadTest {

    @TempDir
    Path dir;

    @Test
    void loadsAProjectFileOfItsFormatAndTellsTheListeners() throws Exception {
        // An .xml file is of STANDARD format.
        File file = Files.writeString(dir.resolve("site.xml"), "<project/>").toFile();
        Project2 project = new Project2(file, new Logger2("load", 0f));
        assertSame(DocumentFormat.STANDARD, project.getFormat());
        List<EntryRef> told = new ArrayList<>();
        project.addListener(told::add);

        // load returns an entry whose content is the file's path, and that same entry object is
        // sent once to the listener.
        EntryRef entry = project.load();

        assertEquals(List.of(file.toPath()), entry.getContent());
        assertEquals(List.of(entry), told);
    }

    @Test
    void refusesAMissingFileAndAFileOfNoFormat() throws Exception {
        Project2 missing = new Project2(dir.resolve("gone.xml").toFile(), new Logger2("load", 0f));
        assertThrows(NotFileException.class, missing::load);
        // tryLoad reports the same missing file as null rather than throwing.
        assertNull(missing.tryLoad());

        File unknown = Files.writeString(dir.resolve("notes.txt"), "x").toFile();
        Project2 project = new Project2(unknown, new Logger2("load", 0f));
        // The format is already NONE before loading, and load then throws NoFormatException.
        assertSame(DocumentFormat.NONE, project.getFormat());
        assertThrows(NoFormatException.class, project::load);
    }

    @Test
    void detectsTheFormatsByExtension() {
        // The extension match ignores case (B.MSZ), and the folders in the path do not matter.
        assertEquals(List.of(SaveFormat.MSZ), DocumentFormat.detect(Path.of("a", "B.MSZ")));
        // Only the last extension counts, so .msz.bak matches no format.
        assertTrue(DocumentFormat.detect(Path.of("b.msz.bak")).isEmpty());
    }

    @Test
    void aProjectMadeWithoutAFileRefusesToLoad() {
        Project2 project = new Project2();
        assertSame(DocumentFormat.NONE, project.getFormat());
        assertThrows(NotFileException.class, project::load);
    }
}
