package unnamed;

import java.nio.file.Path;

/**
 * Answers questions about the user's environment: the user's name and the current theme.
 */
public class PathResolver {

    private static final PathResolver instance = new PathResolver();
    private static volatile String theme = "";

    public static PathResolver getInstance() {
        return instance;
    }

    /** The name pattern of shared project files. */
    public static final FilePattern FILE_PATTERN = new FilePattern("*.xml");

    private Path sharedPath;

    /** The folder where shared project files arrive, or <code>null</code> when none is set. */
    public Path getSharedPath() {
        return sharedPath;
    }

    public void setSharedPath(Path sharedPath) {
        this.sharedPath = sharedPath;
    }

    /** The folder of <code>account</code>'s files: its workspace, made if <code>create</code>. */
    public Path getAccountPath(Account account, boolean create) {
        Path path = account.getWorkspace();
        if (create) {
            path.toFile().mkdirs();
        }
        return path;
    }

    /** The folder used when <code>account</code>'s own cannot be made: the default folder. */
    public Path getFallbackDir(Account account, boolean create) {
        return DefaultPaths.defaultPath;
    }

    /** The resolver of the program's environment. */
    public static PathResolver getDefault() {
        return instance;
    }

    /** The name of the environment: the user's name. */
    public String getName() {
        return getUserName();
    }

    /** The program's root folder: the default (working) folder. */
    public String getRootDirectory() {
        return getPath().toString();
    }

    /** The folder of the environment: the default (working) folder. */
    public Path getPath() {
        return DefaultPaths.defaultPath;
    }

    /** The label of an environment that cannot be told: the computer's system. */
    public static String defaultLabel() {
        return System.getProperty("os.name");
    }

    /** The label of the environment: the user's name and "@". */
    public String getLabel() {
        return getUserName() + "@";
    }

    /** The detail of the environment: the computer's name, or the system when it has none. */
    public String getDetail() {
        try {
            return java.net.InetAddress.getLocalHost().getHostName();
        } catch (java.io.IOException e) {
            return defaultLabel();
        }
    }

    /** The name of the profile that reports are written for: the user's name. */
    public String getProfileName() {
        return getUserName();
    }

    /** The name of the user running the program. */
    public String getUserName() {
        return System.getProperty("user.name");
    }

    /** Records the name of the theme applied. */
    public static void setTheme(String name) {
        theme = name == null ? "" : name;
    }

    public static String getTheme() {
        return theme;
    }

    /** The defaults of the view tools' settings, used while none is set. */
    public static int getDefaultSpeed() {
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
    public ShapeStyle resolve(DemoMode mode) {
        ShapeStyle style = AppContext2.getInstance().getStyle(mode);
        return style == null ? new ShapeStyle(mode) : style;
    }

    /** <code>path</code> made absolute and without redundant parts. */
    public static java.nio.file.Path resolve(java.nio.file.Path path) {
        return path.toAbsolutePath().normalize();
    }
}
