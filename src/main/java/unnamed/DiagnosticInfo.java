package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.license4j.License;
import com.license4j.ValidationStatus;

/**
 * The licence information of this installation: the licence read through {@link LicenseManager} (from
 * the licence files of the data folder, from a licence text or from a key), whether it is valid and
 * activated, and what the licence dialog shows of it.
 */
public class DiagnosticInfo extends Bootstrap {

    /**
     * Static, so one key list is shared by every instance and is set through setKeys.
     */
    private static String[] keys;

    private final AppContext context;
    private final LicenseManager manager;
    private License license;
    private boolean enabled = true;
    private EdfMode edfMode = EdfMode.UNDEFINED;
    private String errorMessage = "";
    private String loadError = "";
    private File licenseFile;

    /** The licence of <code>product</code> stored in the data folder. */
    public DiagnosticInfo(AppContext context, ProductType product) {
        this.context = context;
        this.manager = new LicenseManager(product);
        manager.prepareFiles(null, context);
        license = manager.loadLicense(null);
        // With no licence stored the message is "no licence installed"; a valid licence leaves it
        // empty.
        errorMessage = license == null ? "no licence installed" : describe(license);
    }

    /** The licence given as a text, for the application. */
    public DiagnosticInfo(AppContext context, String licenceText) {
        this(context, ProductType.MYSURVEYAPPLICATION, licenceText);
    }

    /** The licence of <code>product</code> given as a key or licence text. */
    public DiagnosticInfo(AppContext context, ProductType product, String key) {
        // Unlike the data-folder constructor, this one prepares no files and loads nothing stored;
        // only key is checked.
        this.context = context;
        this.manager = new LicenseManager(product);
        applyLicenseKey(key);
    }

    private static String describe(License l) {
        ValidationStatus s = l.getValidationStatus();
        // An empty message means the licence is valid; any other status is named in the message.
        return s == ValidationStatus.LICENSE_VALID ? "" : "licence refused: " + s;
    }

    /** Checks <code>key</code> through the licence manager; false if it is refused (see {@link #getErrorMessage()}). */
    public boolean applyLicenseKey(String key) {
        // A null, empty or blank key clears the licence without calling the manager, so the
        // manager keeps whatever it held before.
        if (key == null || key.trim().isEmpty()) {
            license = null;
            errorMessage = "no licence key given";
            return false;
        }
        license = manager.loadLicenseFromString(key);
        // The manager gets the result even when it is null or refused, so it always holds the last
        // key tried.
        manager.setLicense(license);
        errorMessage = license == null ? "licence key not readable" : describe(license);
        return isLicenseValid();
    }

    /** Reads a licence file and checks its text. */
    public boolean loadLicenseFile(File file) {
        licenseFile = file;
        try {
            // Cleared before each read, so only the latest failure shows; the other messages come
            // from applyLicenseKey.
            loadError = "";
            // The file is decoded as UTF-8, and its whole content is passed on untrimmed.
            return applyLicenseKey(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            loadError = e.getMessage();
            errorMessage = "cannot read " + file + ": " + e.getMessage();
            return false;
        }
    }

    /** The flags that steer the licence dialogs; none are set. */
    public static String[] controlFlags() {
        return null;
    }

    public static String[] getState() {
        return null;
    }

    public static String[] getInfo() {
        return null;
    }

    public static String[] getParsedCommandLine() {
        return null;
    }

    public static String[] getKeys() {
        return keys;
    }

    public static void setKeys(String[] newKeys) {
        keys = newKeys;
    }

    /** Checks that the licence may be used in <code>environment</code>: any environment is accepted. */
    public static boolean checkEnvironment(String environment) {
        // Only null is refused.
        return environment != null;
    }

    public AppContext getContext() {
        return context;
    }

    public LicenseManager getLicenseManager() {
        return manager;
    }

    public boolean hasLicense() {
        return license != null;
    }

    public boolean isLicenseValid() {
        return license != null && license.getValidationStatus() == ValidationStatus.LICENSE_VALID;
    }

    /** True if the licence is valid. */
    public boolean isValid() {
        return isLicenseValid();
    }

    /** True if the licence is valid and its features are on. */
    public boolean isActive() {
        // enabled gates only isActive; isValid and isDialogRequired ignore it.
        return enabled && isLicenseValid();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isActivated() {
        return license != null && license.isActivationCompleted();
    }

    public boolean isActivationNotRequired() {
        return license != null && !license.isActivationRequired();
    }

    public boolean canActivate() {
        return isLicenseValid() && !isActivated();
    }

    public boolean canDeactivate() {
        return isActivated();
    }

    public boolean canLoadLicenseFile() {
        return true;
    }

    /** The licence dialog is shown whenever the licence is not valid. */
    public boolean isDialogRequired() {
        return !isLicenseValid();
    }

    public boolean requiresModeChoice() {
        return !EdfMode.isDefined(edfMode);
    }

    public EdfMode getEdfMode() {
        return edfMode;
    }

    public EdfMode getMode() {
        return edfMode;
    }

    public void setEdfMode(EdfMode mode) {
        // Null is stored as UNDEFINED, so getLicenseDetails can always call getLabel.
        edfMode = mode == null ? EdfMode.UNDEFINED : mode;
    }

    public boolean isTrial() {
        return false;
    }

    public boolean isExpired() {
        return license != null && license.getValidationStatus() == ValidationStatus.LICENSE_EXPIRED;
    }

    /** A key in the "XXXXXX-XXXXXX-…" form is a Cryptlex key; anything else a License4J text. */
    public LicenceFormat getFormat() {
        String text = license == null ? null : license.getLicenseString();
        // After trimming, four or more hyphen-joined groups of six capitals or digits:
        // "AB12CD-EF34GH-IJ56KL-MN78OP" is CRYPTLEX. Three groups, lower case or no licence give
        // LICENSE4J.
        return text != null && text.trim().matches("[0-9A-Z]{6}(-[0-9A-Z]{6}){3,}") ? LicenceFormat.CRYPTLEX : LicenceFormat.LICENSE4J;
    }

    public LicenceFormat getLicenceFormat() {
        return getFormat();
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getLoadError() {
        return loadError;
    }

    public String getStatusText() {
        return license == null ? "no licence" : String.valueOf(license.getValidationStatus());
    }

    public String getLicenseId() {
        return license == null || license.getLicenseText() == null ? "" : String.valueOf(license.getLicenseText().getLicenseID());
    }

    public String getLicenseType() {
        return getFormat().name();
    }

    public String getLicenseDetails() {
        return manager.getProductType() + " " + edfMode.getLabel();
    }

    @Override
    public String getProductName() {
        // Falls back to the inherited name when the manager has no product type.
        return manager.getProductType() == null ? super.getProductName() : manager.getProductType().name();
    }

    public String getExpirationText() {
        Date d = license == null || license.getLicenseText() == null ? null : license.getLicenseText().getLicenseExpireDate();
        return formatDate(d);
    }

    /** The date as yyyy-MM-dd, "" for none. */
    public String formatDate(Date date) {
        // A formatter is made for each call because SimpleDateFormat keeps mutable state; the
        // default time zone applies.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public String getUserField(UserField field) {
        return manager.getUserInfo(field);
    }

    /** The licence file read last, or the manager's backup file if <code>backup</code>. */
    public File getLicenseFile(boolean backup) {
        // licenseFile is null until loadLicenseFile is called, and it is kept even when that read
        // fails.
        return backup ? manager.getBackupFile() : licenseFile;
    }

    /** The licence's value for <code>item</code> as shown in a list. */
    public String getEntry(String item) {
        return item + ": " + getStatusText();
    }

    /** Labels are translated. */
    public boolean useUntranslatedLabels() {
        return false;
    }

    /** Forgets the licence. */
    public void dispose() {
        // Both this object and the manager drop the licence, so neither reports the old one.
        license = null;
        manager.setLicense(null);
    }

    private boolean extraMode;

    /** Whether the extra mode of the views is on. */
    public boolean isExtraMode() {
        return extraMode;
    }

    public void toggleExtraMode() {
        extraMode = !extraMode;
    }
}
