package unnamed;

import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * The program's name, version and build, read from the jar's manifest or from property files, and the
 * Java and system it runs on.
 */
public final class SystemInfo {

    /**
     * These defaults stand until load or loadManifest replaces them; for name and version,
     * whichever runs last wins.
     */
    private static String name = "Program";
    private static String version = "1.0-SNAPSHOT";
    private static String build = "";
    private static String buildDate = "";

    private SystemInfo() {
    }

    /** A version as shown to the user. */
    public static final class Version {
        private final String text;

        Version(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /** The program's build: its version, number and date. */
    public static final class Build {
        public Version getVersion() {
            // Read at each call, so a Build made before a load sees the values loaded later.
            return new Version(version);
        }

        public String getNumber() {
            return build;
        }

        public String getDate() {
            return buildDate;
        }
    }

    /** Takes the name, version and build from property files (keys name, version, build, date). */
    public static void load(Properties specification, Properties implementation, Properties buildTime) {
        // A missing key keeps the current value. All three Properties must be non-null: name comes
        // from specification, version from implementation, build and date from buildTime.
        name = specification.getProperty("name", name);
        version = implementation.getProperty("version", version);
        build = buildTime.getProperty("build", build);
        buildDate = buildTime.getProperty("date", buildDate);
    }

    /** Takes the name and version from the manifest's Implementation-Title and -Version. */
    public static void loadManifest(Manifest manifest) {
        // Without a manifest every value is left as it is.
        if (manifest == null) {
            return;
        }
        Attributes a = manifest.getMainAttributes();
        // A missing attribute keeps the current value. The build number and date are never taken
        // from the manifest.
        name = a.getValue(Attributes.Name.IMPLEMENTATION_TITLE) != null ? a.getValue(Attributes.Name.IMPLEMENTATION_TITLE) : name;
        version = a.getValue(Attributes.Name.IMPLEMENTATION_VERSION) != null ? a.getValue(Attributes.Name.IMPLEMENTATION_VERSION) : version;
    }

    public static Build getBuildInfo() {
        return new Build();
    }

    public static String getName() {
        return name;
    }

    public static String getVersion() {
        return version;
    }

    public static String getBuild() {
        return build;
    }

    public static String getBuildDate() {
        return buildDate;
    }

    public static String osName() {
        return System.getProperty("os.name");
    }

    public static String osVersion() {
        return System.getProperty("os.version");
    }

    public static String osArch() {
        return System.getProperty("os.arch");
    }

    public static String getOsName() {
        return osName();
    }

    public static String getOsVersion() {
        return osVersion();
    }

    public static String getOsInfo() {
        // Name, version and architecture, joined by single spaces.
        return osName() + " " + osVersion() + " " + osArch();
    }

    public static String getVmName() {
        return System.getProperty("java.vm.name");
    }

    public static String getJavaInfo() {
        // "Java", the java.version property and the VM name, separated by single spaces.
        return "Java " + System.getProperty("java.version") + " " + getVmName();
    }
}
