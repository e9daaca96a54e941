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
}
