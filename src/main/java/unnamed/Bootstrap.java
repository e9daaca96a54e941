package unnamed;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * What a licence request or a problem report says about this installation: the product, its version and
 * build, the system, and where such a report is sent.
 */
public class Bootstrap {

    /**
     * Static, so every instance and every report shares the one value.
     */
    private static String[] userData;

    /** Name, mail and company the user gave for reports, null until given. */
    public static String[] getUserData() {
        return userData;
    }

    public static void setUserData(String[] data) {
        userData = data;
    }

    public String getProductName() {
        return SystemInfo.getName();
    }

    public String getVersionInfo() {
        return SystemInfo.getVersion() + " (" + SystemInfo.getJavaInfo() + ", " + SystemInfo.getOsInfo() + ")";
    }

    public String getBuildInfo() {
        return "build " + SystemInfo.getBuild() + " " + SystemInfo.getBuildDate();
    }

    /** The text of a report: product, version, build, and the licence request if <code>licenceRequest</code>. */
    public String getReportText(boolean licenceRequest) {
        // Three lines, each ending in a newline: the opening with the product name, the version
        // with Java and system in brackets, then the build.
        return (licenceRequest ? "Licence request for " : "Report about ") + getProductName() + "\n" + getVersionInfo()
                + "\n" + getBuildInfo() + "\n";
    }

    /** The address of the support page that takes the report, with the report as its query. */
    public URL getReportUrl(boolean licenceRequest) {
        // The system property program.supportUrl replaces the default local address.
        String base = System.getProperty("program.supportUrl", "http://localhost/support");
        try {
            // The report is UTF-8 form-encoded, so its newlines and spaces (as +) fit into the
            // query.
            return new URL(base + "?text=" + URLEncoder.encode(getReportText(licenceRequest), StandardCharsets.UTF_8));
        } catch (MalformedURLException e) {
            Log.logger.error("bad support address " + base + ": " + e.getMessage());
            // Null after logging; callers must check before opening it.
            return null;
        }
    }
}
