package unnamed;

import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks a folder tree and collects the paths of the files whose names match a pattern
 * (<code>glob:</code> or <code>regex:</code>, as {@link java.nio.file.FileSystem#getPathMatcher}).
 */
public class DirectoryWalker extends SimpleFileVisitor<Path> {

    /**
     * Full path strings, in the order the files are visited.
     */
    final List<String> files = new ArrayList<>();
    private final PathMatcher matcher;

    public DirectoryWalker(String pattern) {
        // The pattern needs a "glob:" or "regex:" prefix; without one getPathMatcher throws
        // IllegalArgumentException.
        matcher = FileSystems.getDefault().getPathMatcher(pattern);
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
        // Only the file name is matched, not the whole path, so "glob:*.txt" finds text files at
        // every depth.
        if (matcher.matches(file.getFileName())) {
            files.add(file.toString());
        }
        return FileVisitResult.CONTINUE;
    }
}
