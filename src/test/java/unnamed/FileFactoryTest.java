/*
 * Checks FileFactory's path and file builders against a file written into a JUnit temporary
 * folder. The folder's string and URI forms give equal paths, and File children built from a File
 * parent or a String parent both name the same existing file. Building a child through stringChild
 * is expected to throw a NullPointerException raised inside a method named register.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileFactoryTest {

    @Test
    void pathsAndUntrackedFilesStandForTheFilesMade(@TempDir Path dir) throws Exception {
        Path made = Files.writeString(dir.resolve("a.txt"), "abc");
        Path path = FileFactory.stringPath(dir.toString());
        assertEquals(path.resolve("a.txt"), made);
        assertEquals(path, FileFactory.uriPath(dir.toUri()));
        assertEquals(FileFactory.toPath(made).getFileName(), made.getFileName());
        assertTrue(path.resolve("a.txt").toFile().exists());

        File file = FileFactory.fileAltChild(dir.toFile(), "a.txt");
        assertTrue(file.exists());
        // Three bytes because the file holds the text "abc", and Files.writeString encodes in
        // UTF-8, one byte per character here.
        assertEquals(3, file.length());
        assertEquals(file, FileFactory.stringAltChild(dir.toString(), "a.txt"));
    }

    @Test
    void trackedFilesStopAtTheirHiddenLogLines(@TempDir Path dir) {
        // every tracked file logs its making, and the lines' formats are hidden
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> FileFactory.stringChild(dir.toString(), "a.txt"));
        assertTrue(List.of(stop.getStackTrace()).stream().anyMatch(e -> e.getMethodName().equals("register")));
    }
}
