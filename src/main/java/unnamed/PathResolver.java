package unnamed;

import java.nio.file.Path;

/**
 * Answers questions about the user's environment: the user's name, folders and the current theme. The program's
 * context is one; {@link #getInstance()} is the plain one of the computer.
 */
public interface PathResolver {

    /** The name pattern of shared project files. */
    FilePattern FILE_PATTERN = new FilePattern("*.xml");

    static PathResolver getInstance() {
        // Returns the same object as getDefault.
        return Environment.INSTANCE;
    }

    /** The resolver of the program's environment. */
    static PathResolver getDefault() {
        return Environment.INSTANCE;
    }

    /** The resolver of this start: the program's context once made, else the plain one. */
    static PathResolver current() {
        AppContext context = AppContext.current();
        // Before the program's context exists, the plain resolver is used instead.
        return context != null ? context : Environment.INSTANCE;
    }

    /** The folder where shared project files arrive, or <code>null</code> when none is set. */
    default Path getSharedPath() {
        return null;
    }

    /** The folder of <code>account</code>'s files: its workspace, made if <code>create</code>. */
    default Path getAccountPath(Account account, boolean create) {
        Path path = account.getWorkspace();
        // mkdirs also makes any missing parent folders. An existing folder is left as it is.
        if (create) {
            path.toFile().mkdirs();
        }
        return path;
    }

    /** The folder used when <code>account</code>'s own cannot be made: the default folder. */
    default Path getFallbackDir(Account account, boolean create) {
        return DefaultPaths.defaultPath;
    }

    /** The name of the environment: the user's name. */
    default String getName() {
        return getUserName();
    }

    /** The program's root folder: the default (working) folder. */
    default String getRootDirectory() {
        return getPath().toString();
    }

    /** The folder of the environment: the default (working) folder. */
    default Path getPath() {
        return DefaultPaths.defaultPath;
    }

    /** The folder documents are written to: the environment's folder. */
    default Path getDirectory() {
        return getPath();
    }

    /** The label of an environment that cannot be told: the computer's system. */
    static String defaultLabel() {
        return System.getProperty("os.name");
    }

    /** The label of the environment: the user's name and "@". */
    default String getLabel() {
        // The label ends in "@"; the computer's name is given by getDetail instead.
        return getUserName() + "@";
    }

    /** The detail of the environment: the computer's name, or the system when it has none. */
    default String getDetail() {
        try {
            // The host lookup can fail. UnknownHostException is an IOException, so the system's
            // name is used then.
            return java.net.InetAddress.getLocalHost().getHostName();
        } catch (java.io.IOException e) {
            return defaultLabel();
        }
    }

    /** The name of the profile that reports are written for: the user's name. */
    default String getProfileName() {
        return getUserName();
    }

    /** The name of the user running the program. */
    default String getUserName() {
        return System.getProperty("user.name");
    }

    /** Who owns what is written here: the user. */
    default String getOwner() {
        return getUserName();
    }

    /** What tells this environment (its user and computer) from others: a hash of its label and detail. */
    default String getHash() {
        // String.hashCode can be negative; toHexString then gives eight hex digits, e.g. -1
        // becomes "ffffffff".
        return Integer.toHexString((getLabel() + getDetail()).hashCode());
    }

    /** The hash of the environment documents come from: this one's. */
    default String getSourceHash() {
        return getHash();
    }

    /** Records the name of the theme applied. */
    static void setTheme(String name) {
        // Null is stored as "", so getTheme never returns null.
        Environment.theme = name == null ? "" : name;
    }

    static String getTheme() {
        return Environment.theme;
    }

    /** The plain environment of the computer, with the shared folder set for it. */
    final class Environment implements PathResolver {

        static final Environment INSTANCE = new Environment();
        /**
         * Volatile, so a theme set on one thread is seen by others.
         */
        static volatile String theme = "";

        private Path sharedPath;

        /**
         * The private constructor makes INSTANCE the only Environment.
         */
        private Environment() {
        }

        @Override
        public Path getSharedPath() {
            return sharedPath;
        }

        public void setSharedPath(Path sharedPath) {
            this.sharedPath = sharedPath;
        }
    }

    /** The defaults of the view tools' settings, used while none is set. */
    public static int getDefaultSpeed() {
        // Plain constants: each call gives the same value, and nothing here stores a setting.
        return 5;
    }

    public static int getDefaultMaxSpeed() {
        return 10;
    }

    public static int getDefaultOffset() {
        return 5;
    }

    public static int getDefaultCount() {
        return 5;
    }

    public static double getDefaultSensitivity() {
        return 0.5;
    }

    public static double getDefaultWillStop() {
        return 1.0;
    }

    /** The style of <code>mode</code>: the one applied last, or the mode's default. */
    default ShapeStyle resolve(DemoMode mode) {
        ShapeStyle style = AppContext2.getInstance().getStyle(mode);
        // With no style stored, a new default style is made on every call.
        return style == null ? new ShapeStyle(mode) : style;
    }

    /** <code>path</code> made absolute and without redundant parts. */
    public static java.nio.file.Path resolve(java.nio.file.Path path) {
        // A relative path is made absolute from the working folder. normalize drops "." and
        // "name/.." parts without reading the file system, so "a/./b/../c" ends in "a/c".
        return path.toAbsolutePath().normalize();
    }
}
