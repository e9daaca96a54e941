package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The context of one start of the program: its folders (configuration, workspace, data, projects and
 * exports, all under the user's home), the user, the project, the licence information and the settings
 * made during the start. The folders are made when asked for. The last context made is the current one.
 * It is also the 3D scene that the views of the application run in it show.
 */
public class AppContext extends Context implements PathResolver {

    /** Name of the program's folder in the user's home. */
    public static final String CONFIG_FOLDER = ".program";

    private static volatile AppContext instance;
    /**
     * These sets are static, so every context of the process shares them, and a path is never
     * removed once added.
     */
    private static final Set<Path> openProjects = ConcurrentHashMap.newKeySet();
    private static final Set<Path> duplicateProjects = ConcurrentHashMap.newKeySet();

    private final Map<String, Settings> settingsByName = new HashMap<>();
    private final Map<String, List<String>> lists = new HashMap<>();
    private final Map<String, String> names = new HashMap<>();
    private Path rootPath;
    private Path workingDir;
    private Class<?> baseClass;
    private DiagnosticInfo diagnostics;
    private DocumentIndex index;
    private HostDetails account;
    private Path reportPath;
    private String projectName;
    private boolean ready;
    private boolean setupDone;

    protected AppContext() {
        // Every construction, subclasses included, replaces the current context. The last one made
        // wins; earlier ones stay usable but current() no longer returns them.
        instance = this;
    }

    /** Makes the context of this start; it becomes the current one. */
    public static AppContext create() {
        return new AppContext();
    }

    private static final FilterHandler filterHandler = new FilterHandler();

    /** The filters of the views. */
    public static FilterHandler getFilterHandler() {
        return filterHandler;
    }

    /** The current context; null before one is made. */
    public static AppContext current() {
        return instance;
    }

    /** The current context, made on first use. */
    public static AppContext getInstance() {
        AppContext context = instance;
        // Where no context exists yet, one is made here and becomes the current one.
        return context != null ? context : create();
    }

    // ---- folders

    private static Path ensure(Path dir) {
        // Failure is only logged. The path is returned anyway and may not exist, so callers must
        // cope with a missing folder. A folder that already exists is no error.
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            Log.logger.error("cannot make folder " + dir + ": " + e.getMessage());
        }
        return dir;
    }

    /** The user's home, from the system property <code>user.home</code>. */
    public static Path getHomeDir() {
        return Paths.get(System.getProperty("user.home"));
    }

    /** The program's configuration folder, <code>~/.program</code>; it is made if missing. */
    public Path getConfigDir() {
        // Each call makes the folder if it is missing, so even getters such as toString and
        // getSessionSummary touch the file system.
        return ensure(getHomeDir().resolve(CONFIG_FOLDER));
    }

    /** The workspace, where the lock file and the document index go; it is made if missing. */
    public Path getWorkspace() {
        return ensure(getConfigDir().resolve("workspace"));
    }

    /** The folder of the licence data; it is made if missing. */
    public Path getDataDirectory() {
        return ensure(getConfigDir().resolve("data"));
    }

    /** The folder that shared files are taken in from: the shared folder where one is set, else the data folder. */
    public Path importPath() {
        Path shared = PathResolver.getInstance().getSharedPath();
        return shared != null ? shared : getDataDirectory();
    }

    /** The origin that the files of this project carry: the name of its root folder, none while it has none. */
    public String projectFilter() {
        // With root /data/survey the origin is "survey".
        return rootPath == null ? "" : rootPath.getFileName().toString();
    }

    /** The folder where the document index files are read from. */
    public Path getDirectory() {
        return getWorkspace();
    }

    /** Sets the root folder: <code>dir</code>, or its sub-folder <code>name</code> where a name is given. */
    public void setRootPath(Path dir, String name) {
        // A null or empty name uses dir itself; dir /data with name "a" gives /data/a.
        rootPath = name == null || name.isEmpty() ? dir : dir.resolve(name);
        ensure(rootPath);
    }

    public Path getRootPath() {
        // Falls back to the configuration folder while no root has been set, so callers never get
        // null.
        return rootPath != null ? rootPath : getConfigDir();
    }

    /** The root folder as text, ending with the name separator, so that a file name can follow it. */
    public String getRootDir() {
        // With root /home/u/.program this gives "/home/u/.program/" on a system whose separator is
        // "/".
        return getRootPath().toString() + File.separator;
    }

    public String getBaseDir() {
        return getRootDir();
    }

    public Path getBaseDirectory() {
        return getRootPath();
    }

    public String getInstallPath() {
        return getRootDir();
    }

    public void setWorkingDir(String dir) {
        workingDir = dir == null ? null : Paths.get(dir);
    }

    public Path getWorkingDir() {
        return workingDir;
    }

    public void setBaseClass(Class<?> baseClass) {
        this.baseClass = baseClass;
    }

    public Class<?> getBaseClass() {
        return baseClass;
    }

    /** A folder that projects must lie in where an administrator set one (property program.allowedPath). */
    public Path getAllowedPath() {
        String allowed = System.getProperty("program.allowedPath");
        // An empty property counts as unset.
        return allowed == null || allowed.isEmpty() ? null : Paths.get(allowed);
    }

    public String getPathHint() {
        return "The project folder allowed by the administrator does not exist:";
    }

    public String getPathDetail() {
        return String.valueOf(getAllowedPath());
    }

    /** The folder of the projects; it is made if missing. */
    public Path getProjectsDir() {
        return ensure(getConfigDir().resolve("projects"));
    }

    /** The folder of the current project: the working folder if one was given, else one in the projects folder. */
    public Path getProjectPath(boolean create) {
        // The working folder wins over the projects folder. With create false, the folder returned
        // may not exist.
        Path dir = workingDir != null ? workingDir : getProjectsDir().resolve(getProjectName());
        return create ? ensure(dir) : dir;
    }

    /** The folder of the project of <code>host</code>. */
    public Path getProjectDir(HostDetails host, boolean create) {
        // A host with its own path wins over the project folder.
        Path dir = host != null && host.getPath() != null ? host.getPath() : getProjectPath(false);
        return create ? ensure(dir) : dir;
    }

    public Path getLocalPath(HostDetails host, boolean create) {
        return getProjectDir(host, create);
    }

    public Path getDirectory(Account account, boolean create) {
        Path dir = account != null && account.getWorkspace() != null ? account.getWorkspace() : getWorkspace();
        return create ? ensure(dir) : dir;
    }

    /** Same as {@link #getDirectory(Account, boolean)}, without making it: the folder names resolve against. */
    public Path resolver(Account account) {
        return getDirectory(account, false);
    }

    /** The last folder used for <code>account</code>'s files. */
    public Path getLastPath(Account account) {
        String last = ContextSettings.get("lastPath");
        // The stored value is taken as it is, without checking that the folder still exists. With
        // none stored, the account's folder is used.
        return last != null ? Paths.get(last) : getDirectory(account, false);
    }

    /** Records <code>dir</code> as the last folder used. */
    public void putSetting(String dir) {
        ContextSettings.set("lastPath", dir);
    }

    /** The export folder of <code>host</code>'s project, as text. */
    public String getExportDir(HostDetails host) {
        // host is not used: every host gets the same exports folder under the configuration
        // folder.
        return getConfigDir().resolve("exports").toString();
    }

    public String getExportName() {
        return "export";
    }

    /** Exporting the project at start-up is on only where the property program.export is true. */
    public boolean isExportEnabled() {
        // Boolean.getBoolean is true only where the system property is "true", ignoring case.
        return Boolean.getBoolean("program.export");
    }

    /** True where the program can show windows. */
    public boolean isInteractive() {
        return !java.awt.GraphicsEnvironment.isHeadless();
    }

    public boolean isVerbose() {
        return AppContext3.debugEnabled;
    }

    public boolean isDialogForced() {
        return Boolean.getBoolean("program.licenceDialog");
    }

    // ---- the user, the project and the language

    public String getUser() {
        return System.getProperty("user.name");
    }

    public String getUserName() {
        return getUser();
    }

    public String getId() {
        return getUserName();
    }

    public String getName() {
        return getProjectName();
    }

    /** The project's name: set, else the name of the working folder, else "default". */
    public String getProjectName() {
        if (projectName != null) {
            return projectName;
        }
        // A working folder with no file name, such as a file-system root, falls back to "default".
        return workingDir != null && workingDir.getFileName() != null ? workingDir.getFileName().toString() : "default";
    }

    public void setProjectName(String name) {
        projectName = name;
    }

    public String getNewProjectName() {
        // With three entries in the projects folder the name is "project4"; where the folder can't
        // be listed it is "project0". The name is not checked against the existing entries.
        return "project" + (getProjectsDir().toFile().list() == null ? 0 : getProjectsDir().toFile().list().length + 1);
    }

    public String getTemplateName() {
        return "default";
    }

    /** The folder a project goes in unless the user chooses another: the projects folder. */
    public String getDefaultDirectory() {
        return getProjectsDir().toString();
    }

    public String getVersionString() {
        return SystemInfo.getVersion();
    }

    public boolean isNameLocked() {
        return false;
    }

    public boolean isPathFixed() {
        return getAllowedPath() != null;
    }

    public boolean shouldConfirmOverwrite() {
        return true;
    }

    public boolean usesDefaultPath(HostDetails host) {
        // Path.startsWith compares whole name elements, so a folder named "projectsOld" beside
        // "projects" is not under the default path.
        return host == null || host.getPath() == null || host.getPath().startsWith(getProjectsDir());
    }

    /** The folder of <code>host</code>'s project under <code>customDir</code>, or in the projects folder. */
    public Path resolveProjectPath(HostDetails host, boolean create, String customDir) {
        Path base = customDir == null || customDir.isEmpty() ? getProjectsDir() : Paths.get(customDir);
        // The host's name picks the sub-folder; without a host, the project's name does. An empty
        // customDir counts as none.
        Path dir = base.resolve(host == null ? getProjectName() : host.getName());
        return create ? ensure(dir) : dir;
    }

    /** Makes the configuration folder; a context is ready once that is done. */
    public void prepare() {
        getConfigDir();
        ready = true;
    }

    /** The stored language tag (see {@link ContextSettings}), "en" if none was chosen. */
    public static String getLocaleTag() {
        String tag = ContextSettings.getLocaleTag();
        // An empty stored tag counts as unset too.
        return tag == null || tag.isEmpty() ? "en" : tag;
    }

    public static void setLanguage(String tag) {
        ContextSettings.setLocaleTag(tag);
    }

    public static void setLocaleCode(String tag) {
        ContextSettings.setLocaleTag(tag);
    }

    /** Writes the settings made to the configuration folder. */
    public void save() {
        ContextSettings.save();
    }

    /** Forgets what was read of the settings, so that they are read again. */
    public void reset() {
        ContextSettings.reload();
    }

    /** The theme stored in the settings (an index of {@link ThemeManager#themeNames}), Aluminium by default. */
    public LookAndFeelType getTheme() {
        String theme = ContextSettings.get("theme");
        for (LookAndFeelType t : LookAndFeelType.values()) {
            // Matching ignores case. An unset theme matches nothing, so Aluminium is returned.
            if (t.name().equalsIgnoreCase(theme)) {
                return t;
            }
        }
        return LookAndFeelType.ALUMINIUM;
    }

    /** Text of the session for a report: user, project and folders. */
    public String getSessionSummary() {
        return "user=" + getUserName() + ", project=" + getProjectName() + ", workspace=" + getWorkspace();
    }

    public String getEnvironment() {
        return System.getProperty("os.name") + " " + System.getProperty("os.arch");
    }

    // ---- licence and product

    /** The licence key stored in the settings, or null. */
    public String getLicenceKey() {
        return ContextSettings.get("licenceKey");
    }

    public String getFilePrefix() {
        return ProductType.MYSURVEYAPPLICATION.getFilePrefix();
    }

    public String getProductCode() {
        return ProductType.MYSURVEYAPPLICATION.getCode();
    }

    public void setDiagnostics(DiagnosticInfo info) {
        diagnostics = info;
    }

    public DiagnosticInfo getDiagnostics() {
        return diagnostics;
    }

    public DiagnosticInfo getDiagnosticInfo() {
        return diagnostics;
    }

    // ---- settings of the start

    public void setSettings(String name, Settings settings) {
        settingsByName.put(name, settings);
    }

    public Settings getSettings(String name) {
        return settingsByName.get(name);
    }

    /** The settings of the project's host, else the first settings set, else new ones. */
    public Settings getSettings() {
        if (account != null && account.getSettings() != null) {
            return account.getSettings();
        }
        // A HashMap keeps no insertion order, so with several settings the one returned is
        // whichever the map yields first, not necessarily the one set first. A Settings made here
        // is not stored, so each call gives a new one.
        return settingsByName.values().stream().findFirst().orElseGet(Settings::new);
    }

    public void setList(String name, List<String> values) {
        // The list is copied, so later changes to values don't reach it; null stores an empty
        // list.
        lists.put(name, values == null ? new ArrayList<>() : new ArrayList<>(values));
    }

    public List<String> getList(String name) {
        // A missing name gives a new empty list that is not stored. A stored list is returned
        // itself, and changes to it are kept.
        return lists.getOrDefault(name, new ArrayList<>());
    }

    public void setName(String value, String name) {
        // The key is the second argument: setName("x", "k") makes getName("k") give "x".
        names.put(name, value);
    }

    public String getName(String name) {
        return names.get(name);
    }

    public void setIndex(DocumentIndex index) {
        this.index = index;
    }

    public DocumentIndex getIndex() {
        return index;
    }

    public boolean isReady() {
        return ready;
    }

    /** Binds the context to the host's project: its name and its folder. */
    public void bindAccount(HostDetails host) {
        account = host;
        // A host without a name leaves the project name as it was. The context is marked ready
        // even for a null host.
        if (host != null && host.getName() != null) {
            projectName = host.getName();
        }
        ready = true;
    }

    public void setAccount(HostDetails host) {
        account = host;
    }

    public HostDetails getAccount() {
        return account;
    }

    /** Makes the workspace and the project folder. */
    public void initWorkspace() {
        getWorkspace();
        getProjectPath(true);
    }

    /** Deletes the temporary files left in the workspace. */
    public void clean() {
        // Only .tmp files directly in the workspace are deleted. listFiles gives null where the
        // folder can't be read, and then nothing is done.
        File[] temps = getWorkspace().toFile().listFiles((d, n) -> n.endsWith(".tmp"));
        if (temps != null) {
            for (File f : temps) {
                // A file that can't be deleted is logged, and the rest are still tried.
                if (!f.delete()) {
                    Log.logger.warn("cannot delete " + f);
                }
            }
        }
    }

    public void setReportPath(Path reportPath) {
        this.reportPath = reportPath;
    }

    public Path getReportPath() {
        return reportPath;
    }

    /** Ends the set-up: the project folder is marked open by this process. */
    public void finishSetup() {
        // The path is made absolute and normalized so that "a/../b" and "b" count as one project;
        // isDuplicate normalizes the same way.
        Path project = getProjectPath(false).toAbsolutePath().normalize();
        // A second finishSetup for the same folder in this process, from any context, marks it a
        // duplicate.
        if (!openProjects.add(project)) {
            duplicateProjects.add(project);
        }
        setupDone = true;
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    /** True if <code>path</code> is open more than once in this process. */
    public static boolean isDuplicate(Path path) {
        return path != null && duplicateProjects.contains(path.toAbsolutePath().normalize());
    }

    // ---- names of hosts and documents

    /** A name fit for a file name: trimmed, with spaces and separators as underscores; "" for null. */
    public static String normalizeName(String name) {
        // Runs of whitespace, slashes, backslashes and colons become one underscore: " my /proj:x
        // " gives "my_proj_x".
        return name == null ? "" : name.trim().replaceAll("[\\s/\\\\:]+", "_");
    }

    public String getDisplayName(HostDetails host, boolean withVersion) {
        return host == null ? getProjectName() : host.getName() + (withVersion ? " " + host.getVersion() : "");
    }

    public String getDescription(HostDetails host) {
        return host == null ? "" : host.getDescription();
    }

    public String getIdentifier(HostDetails host) {
        return host == null ? getProjectName() : host.getIdentifier();
    }

    public String getAddress() {
        return HostDetails.local().getAddress();
    }

    /** The workspace's name. */
    public String getWorkspaceName() {
        return getWorkspace().getFileName().toString();
    }

    /** The build information of the program. */
    public SystemInfo.Build getBuildInfo() {
        return SystemInfo.getBuildInfo();
    }

    @Override
    public String toString() {
        return "AppContext[" + getConfigDir() + ", project " + getProjectName() + "]";
    }

    static Locale locale() {
        // The whole tag is used as the language code; it is not parsed as a language tag with a
        // region.
        return new Locale(getLocaleTag());
    }

    /** The size of the toolbars' icons the user set; 0 for the default. */
    public static int getIconSize() {
        // Only applyMode changes it; before that it is 0.
        return iconSize;
    }

    private static int iconSize;

    /** How the project lists are shown: the mode last chosen, or "" for the default. */
    public String getViewMode() {
        String mode = ContextSettings.get("viewMode");
        return mode != null ? mode : "";
    }

    public void setViewMode(String mode) {
        ContextSettings.set("viewMode", mode);
    }

    /** Writes the settings chosen for <code>account</code>. */
    public void saveFor(Account account) {
        ContextSettings.save();
    }

    /** The folder of <code>account</code>'s projects. */
    public Path getProjectPath(Account account) {
        return getDirectory(account, false);
    }

    // ---- the shared folders

    /** The list of <code>name</code>: as {@link #getList(String)}. */
    public List<String> getStringList(String name) {
        return getList(name);
    }

    /** The user this program works for: the system user. */
    public String getUserId() {
        return getUser();
    }

    /** Where shared documents come from when this program made them: this context. */
    public Object getLocalOrigin() {
        return this;
    }

    /** The settings set under <code>name</code>; new empty ones if none were. */
    public Settings getSetting(Object name) {
        Settings settings = settingsByName.get(name);
        return settings != null ? settings : new Settings();
    }

    /** The folder new documents are written to: the working folder. */
    public Path getWorkingDirectory() {
        return getWorkingDir();
    }

    /** <code>path</code> against the base folder, if one is set; <code>create</code> makes the folder. */
    public String resolve(String path, boolean create) {
        Path resolved = getBaseDirectory() == null ? Paths.get(path) : getBaseDirectory().resolve(path);
        // A path that is already absolute stays as it is. With create, the resolved path itself is
        // made as a folder.
        return (create ? ensure(resolved) : resolved).toString();
    }

    // ---- the settings dialog's folders and switches, kept in the settings

    private Path storedPath(String key, Path fallback) {
        String value = ContextSettings.get(key);
        // An empty stored value counts as unset, and the fallback is used.
        return value != null && !value.isEmpty() ? Paths.get(value) : fallback;
    }

    /** Where an administrator locked a setting (property program.locked.NAME), the user can't change it. */
    private static boolean isLocked(String name) {
        return Boolean.getBoolean("program.locked." + name);
    }

    /** The folder of <code>account</code>'s shared files. */
    public String getFolderPath(Account account) {
        return storedPath("folderPath", getDirectory(account, false)).toString();
    }

    public void setFolderPath(String path) {
        ContextSettings.set("folderPath", path);
    }

    /** Whether the shared folder is used. */
    public boolean isFeatureOn() {
        // parseBoolean gives false for an unset value; only "true", ignoring case, turns it on.
        return Boolean.parseBoolean(ContextSettings.get("featureOn"));
    }

    public void setFeatureFlag(String on) {
        ContextSettings.set("featureOn", on);
    }

    /** The folder of <code>account</code>'s cache. */
    public Path getCacheDir(Account account) {
        // account is not used: every account gets the same cache folder.
        return storedPath("cacheDir", getConfigDir().resolve("cache"));
    }

    public void setCacheDir(String path) {
        ContextSettings.set("cacheDir", path);
    }

    public boolean isCacheLocked() {
        return isLocked("cache");
    }

    /** The folder of the logs. */
    public Path getLogDir() {
        return storedPath("logDir", getConfigDir().resolve("logs"));
    }

    public void setLogDir(String path) {
        ContextSettings.set("logDir", path);
    }

    public boolean isLogLocked() {
        return isLocked("log");
    }

    /** Whether updates are looked for at the start. */
    public boolean isAutoCheck() {
        return Boolean.parseBoolean(ContextSettings.get("autoCheck"));
    }

    public void setAutoCheck(String on) {
        ContextSettings.set("autoCheck", on);
    }

    /** The folder the user chose for the projects; "" for the default. */
    public String getCustomDir() {
        String dir = ContextSettings.get("customDir");
        return dir != null ? dir : "";
    }

    public void setCustomDir(String path) {
        ContextSettings.set("customDir", path);
    }

    public boolean isCustomLocked() {
        return isLocked("custom");
    }

    /** The folder of the archives. */
    public Path getArchiveDir() {
        return storedPath("archiveDir", getConfigDir().resolve("archive"));
    }

    public void setArchiveDir(String path) {
        ContextSettings.set("archiveDir", path);
    }

    public boolean isArchiveLocked() {
        return isLocked("archive");
    }

    /** The program's folder, where the path picker's application path starts. */
    public String getBasePath() {
        return getBaseDir();
    }

    /** The session's summary: its user, project and workspace; <code>verbose</code> adds the environment. */
    public Object getSummary(Account account, boolean verbose) {
        return verbose ? getSessionSummary() + ", " + getEnvironment() : getSessionSummary();
    }

    /** The language chosen (see {@link #getLocaleTag()}). */
    public static String loadCurrentPath() {
        return getLocaleTag();
    }

    public static void saveCurrentPath(String tag) {
        setLanguage(tag);
    }

    /** Keeps the look the user chose. */
    public void setLookAndFeel(String className) {
        ContextSettings.set("lookAndFeel", className);
    }

    /** Makes <code>size</code> the size of the toolbars' icons and keeps it. */
    public static void applyMode(int size) {
        iconSize = size;
        ContextSettings.set("iconSize", String.valueOf(size));
    }

    /** Writes the settings. */
    public void flush() {
        save();
    }

    /** Same as {@link #saveFor(Account)}. */
    public void persist(Account account) {
        saveFor(account);
    }
}
