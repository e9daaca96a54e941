/*
 * Reads and writes a project's record as a Java properties file in the project's folder. fromPath
 * parses the file into a new instance, and save writes the same keys back, so the two must change
 * together. The path field is shared by save and getLicenseFile, and both do nothing useful while
 * it is null, as it is for local(). The rest of the class reports facts about the running machine
 * from JVM system properties, InetAddress and Runtime.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * The host of a project: the project's record (name, description, version, identifier, folder,
 * protection) kept in the file {@value #FILE_NAME} of the project's folder, and the machine it runs on.
 */
public class HostDetails extends Account {

    /** Name of the project file in a project's folder. */
    public static final String FILE_NAME = "project.properties";
    /** Key of the project's name in the project file; a file without it is no project file. */
    public static final String HOST_KEY = "project.name";

    /**
     * Each new instance gets a random identifier. fromPath replaces it with the file's project.id
     * when that key is present, so a file without the key yields a different identifier on every
     * read until it is saved.
     */
    private String identifier = UUID.randomUUID().toString();
    /**
     * The project's folder, not the file.
     */
    private Path path;
    private Settings settings = new Settings();
    private boolean protectedProject;
    private boolean restricted;
    private Date date;
    private Path licenseFile;
    /**
     * getServices returns this map itself, so callers share and may change it.
     */
    private final Map<String, String> services = new LinkedHashMap<>();

    public HostDetails() {
    }

    public HostDetails(String name, Path path) {
        super(name, path);
        this.path = path;
    }

    /** The machine this program runs on, with no project. */
    public static HostDetails local() {
        HostDetails host = new HostDetails();
        // The machine record is named after the host name and has no folder, so save returns false
        // for it.
        host.setName(host.getHostName());
        return host;
    }

    /**
     * Reads the project whose folder (or project file) is <code>path</code>.
     *
     * @param create make a new project record where the folder has no project file
     * @return the project, null if there is none and <code>create</code> is false
     */
    public static HostDetails fromPath(Path path, boolean create) {
        // Either the folder or the project file itself is accepted: "/p/project.properties" and
        // "/p" both give the folder "/p". A path with no file name, such as a root, is used as the
        // folder.
        Path dir = path.getFileName() != null && path.getFileName().toString().equals(FILE_NAME) ? path.getParent() : path;
        Path file = dir.resolve(FILE_NAME);
        if (!Files.exists(file)) {
            if (!create) {
                return null;
            }
            // The new record is named after the folder, or "project" for a root. Nothing is
            // written until save is called.
            HostDetails host = new HostDetails(dir.getFileName() == null ? "project" : dir.getFileName().toString(), dir);
            return host;
        }
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(file)) {
            p.load(in);
        } catch (IOException e) {
            // A file that cannot be read is treated like no project: it is logged and null is
            // returned.
            Log.logger.error("cannot read " + file + ": " + e.getMessage());
            return null;
        }
        // A file that exists but lacks the name key is not a project file.
        if (p.getProperty(HOST_KEY) == null) {
            return null;
        }
        HostDetails host = new HostDetails(p.getProperty(HOST_KEY), dir);
        host.setDescription(p.getProperty("project.description"));
        host.setVersion(p.getProperty("project.version"));
        host.setAuthor(p.getProperty("project.author"));
        host.identifier = p.getProperty("project.id", host.identifier);
        // Boolean.parseBoolean gives false for a missing key or any text other than "true",
        // ignoring case.
        host.protectedProject = Boolean.parseBoolean(p.getProperty("project.protected"));
        host.restricted = Boolean.parseBoolean(p.getProperty("project.restricted"));
        String users = p.getProperty("project.users");
        if (users != null && !users.isBlank()) {
            // Names are split on commas without trimming, so "a, b" gives "a" and " b".
            host.settings.setLicensedUsers(java.util.Arrays.asList(users.split(",")));
        }
        String date = p.getProperty("project.date");
        if (date != null) {
            // The date is stored as milliseconds since the epoch. Text that is not a whole number
            // makes parseLong throw NumberFormatException out of this method.
            host.date = new Date(Long.parseLong(date));
        }
        return host;
    }

    /** Writes the project file into the project's folder, which is made if missing. */
    public boolean save() {
        // Without a folder there is nowhere to write.
        if (path == null) {
            return false;
        }
        Properties p = new Properties();
        p.setProperty(HOST_KEY, getName());
        // Properties refuses null values, so the name, description, version and author must be set
        // before saving.
        p.setProperty("project.description", getDescription());
        p.setProperty("project.version", getVersion());
        p.setProperty("project.author", getAuthor());
        p.setProperty("project.id", identifier);
        p.setProperty("project.protected", String.valueOf(protectedProject));
        p.setProperty("project.restricted", String.valueOf(restricted));
        // The users are joined with commas, the form fromPath splits them back from.
        p.setProperty("project.users", String.join(",", settings.getLicensedUsers()));
        // A date is written only when one is set, so a reread record keeps a null date.
        if (date != null) {
            p.setProperty("project.date", String.valueOf(date.getTime()));
        }
        try {
            // Creates the folder and any missing parents, and does nothing if they already exist.
            Files.createDirectories(path);
            try (OutputStream out = Files.newOutputStream(path.resolve(FILE_NAME))) {
                // Overwrites any existing project file. store writes "project" as a comment line
                // followed by a timestamp line.
                p.store(out, "project");
            }
            return true;
        } catch (IOException e) {
            Log.logger.error("cannot write the project file in " + path + ": " + e.getMessage());
            return false;
        }
    }

    // ---- the project

    public String getIdentifier() {
        return identifier;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
        // The inherited workspace field is kept equal to the folder.
        this.workspace = path;
    }

    public Path getRootPath() {
        return path;
    }

    public String getPathText() {
        return String.valueOf(path);
    }

    public String getHost() {
        return getHostName();
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public boolean isProtected() {
        return protectedProject;
    }

    public void setProtected(boolean value) {
        protectedProject = value;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean value) {
        restricted = value;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDescription(boolean withVersion) {
        // For example, the description "Demo" with the version "1.2" gives "Demo 1.2".
        return withVersion ? getDescription() + " " + getVersion() : getDescription();
    }

    /** The licence file of the project's folder (<code>licence.lic</code>). */
    public Path getLicenseFile() {
        // The licence file always has this fixed name in the folder. Whether it exists is checked
        // only by hasLicenseFile.
        return path == null ? null : path.resolve("licence.lic");
    }

    public boolean hasLicenseFile() {
        Path f = getLicenseFile();
        return f != null && Files.exists(f);
    }

    public String getExpectedProductName() {
        return SystemInfo.getName();
    }

    // ---- the machine

    public String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "localhost";
        }
    }

    public String getAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return "127.0.0.1";
        }
    }

    public String getAddress(boolean withName) {
        return withName ? getHostName() + " (" + getAddress() + ")" : getAddress();
    }

    public int getPort() {
        // Always 0.
        return 0;
    }

    /** An identifier of this machine made from its name. */
    public String getHostId() {
        // The host name's String hash in hexadecimal: the name "a" hashes to 97 and gives "61".
        // Machines with the same name get the same identifier.
        return Integer.toHexString(getHostName().hashCode());
    }

    public String getOsName() {
        return System.getProperty("os.name");
    }

    public String getOsVersion() {
        return System.getProperty("os.version");
    }

    public String getSystemName() {
        return getOsName();
    }

    public String getSystemVersion() {
        return getOsVersion();
    }

    public String getArchitecture() {
        return System.getProperty("os.arch");
    }

    public String getPlatform() {
        return getOsName() + " " + getOsVersion() + " " + getArchitecture();
    }

    public int getProcessorCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    public long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    public long getUsedMemory() {
        return getTotalMemory() - getFreeMemory();
    }

    public String getMemoryInfo() {
        // Integer division truncates to whole mebibytes: 1048575 bytes shows as 0. Both figures
        // are for the JVM heap as Runtime reports it.
        return getUsedMemory() / (1024 * 1024) + " / " + getTotalMemory() / (1024 * 1024) + " MB";
    }

    public long getUptime() {
        // Milliseconds since the JVM started.
        return ManagementFactory.getRuntimeMXBean().getUptime();
    }

    public String getWorkingDirectory() {
        return System.getProperty("user.dir");
    }

    public String getJavaVersion() {
        return System.getProperty("java.version");
    }

    public String getInstallDirectory() {
        return System.getProperty("java.home");
    }

    public String getProductName() {
        return SystemInfo.getName();
    }

    public String getProductVersion() {
        return SystemInfo.getVersion();
    }

    public String getBuildNumber() {
        return SystemInfo.getBuild();
    }

    public String getBuildDate() {
        return SystemInfo.getBuildDate();
    }

    /** Where reports about the program go. */
    public String getContactAddress() {
        // The system property "program.support" overrides this default.
        return System.getProperty("program.support", "support@localhost");
    }

    /** The services of this host, by name. */
    public Map<String, String> getServices() {
        return services;
    }

    /** Same as {@link #getPort()}. */
    public int getHostPort() {
        return getPort();
    }
}
