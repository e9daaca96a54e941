package unnamed;

/**
 * The program's debug switches; all are off unless set.
 */
public class DebugFlags {

    /**
     * The flag is static, so activate on the one instance switches debugging on for the whole
     * program.
     */
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    /** Folder that the program's default files are read from: the working folder. */
    public static final java.nio.file.Path basePath = java.nio.file.Paths.get(System.getProperty("user.dir"));
    /**
     * This is the same path as basePath.
     */
    public static final java.nio.file.Path DEFAULT_PATH = basePath;

    /** The empty path: no path chosen. */
    public static final java.nio.file.Path NO_PATH = java.nio.file.Paths.get("");

    private static final DebugFlags instance = new DebugFlags();

    public static DebugFlags getInstance() {
        return instance;
    }

    /** Switches the debug flags on. */
    public void activate() {
        enabled = true;
    }

    /** The files of <code>dir</code> that <code>filter</code> accepts, and of its sub-folders if <code>deep</code>. */
    public static java.util.List<java.io.File> listFiles(java.io.File dir, java.io.FileFilter filter, boolean deep) {
        java.util.List<java.io.File> found = new java.util.ArrayList<>();
        // listFiles gives null for a non-folder or on an I/O failure. Both give an empty list.
        java.io.File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return found;
        }
        // Files are sorted by path name, so the order is the same on every platform.
        java.util.Arrays.sort(files);
        for (java.io.File f : files) {
            // Folders are never listed themselves. They are only searched when deep, and the
            // filter applies to files alone.
            if (f.isDirectory()) {
                if (deep) {
                    found.addAll(listFiles(f, filter, true));
                }
            } else if (filter == null || filter.accept(f)) {
                found.add(f);
            }
        }
        return found;
    }

    /** Whether <code>path</code>'s name ends with one of <code>extensions</code> (given without dot). */
    public static boolean matches(java.nio.file.Path path, String[] extensions) {
        // A path with no name part, such as a root, matches nothing.
        String name = path.getFileName() == null ? "" : path.getFileName().toString().toLowerCase();
        for (String e : extensions) {
            // The comparison ignores case, so "A.TXT" matches "txt". A null extension is compared
            // as "null".
            if (name.endsWith("." + String.valueOf(e).toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** <code>path</code> with <code>extension</code> added, made absolute if <code>absolute</code>. */
    public static java.nio.file.Path resolve(java.nio.file.Path path, String extension, boolean absolute) {
        // The extension is added, not swapped: "a.txt" with "csv" gives "a.txt.csv".
        java.nio.file.Path named = path.resolveSibling(path.getFileName() + "." + extension);
        return absolute ? named.toAbsolutePath() : named;
    }

    /** Whether the file <code>path</code> is free to be written: there is none there yet. */
    public static boolean isAvailable(String path) {
        // Only existence is checked, so a folder at the path also counts as taken.
        return !new java.io.File(path).exists();
    }

    /** Where the symbolic link <code>file</code> points, or null when it is none. */
    public static String resolveLink(java.io.File file) {
        try {
            // A failure to read the link also gives null.
            return java.nio.file.Files.isSymbolicLink(file.toPath()) ? java.nio.file.Files.readSymbolicLink(file.toPath()).toString() : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** <code>file</code> with its links followed and its name parts ("." and "..") taken out. */
    public static java.io.File normalize(java.io.File file) {
        try {
            return file.getCanonicalFile();
        } catch (java.io.IOException e) {
            // Where the canonical form fails, the path is still made absolute and "." and ".." are
            // removed, but links are not followed.
            return file.getAbsoluteFile().toPath().normalize().toFile();
        }
    }

    public static java.nio.file.Path toPath(String name) {
        return java.nio.file.Paths.get(name);
    }

    /** Makes the folder that debugging output goes to; false if it cannot be made. */
    public static boolean prepare(java.nio.file.Path dir) {
        return Checks.ensureDir(dir, null, false);
    }

    /** <code>name</code> without the ending <code>suffix</code>, where it has it. */
    public static String removeSuffix(String name, String suffix) {
        return name.endsWith(suffix) ? name.substring(0, name.length() - suffix.length()) : name;
    }

    /** Makes the folder; where <code>clear</code>, deletes the files in it. False if it cannot be made. */
    public static boolean prepare(java.nio.file.Path dir, boolean clear) {
        return Checks.ensureDir(dir, null, clear);
    }

    /** Whether <code>path</code> is a folder that can be written, or can be made. */
    public static boolean isValid(java.nio.file.Path path) {
        if (path == null) {
            return false;
        }
        java.io.File f = path.toAbsolutePath().toFile();
        // This walks up to the nearest existing ancestor. A folder still to be made counts as
        // valid when that ancestor is a writable folder.
        while (f != null && !f.exists()) {
            f = f.getParentFile();
        }
        // An existing non-folder there, or no existing ancestor at all, fails.
        return f != null && f.isDirectory() && f.canWrite();
    }
}
