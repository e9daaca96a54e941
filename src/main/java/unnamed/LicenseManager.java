/*
 * Keeps one product's license state for the application. It finds the data and backup files, reads
 * license text from an install-path license file or from those files, validates it through
 * LicenceFactory and license4j, and forwards the resulting mode to Distribution. checkLicense is
 * the entry point: it calls prepareFiles, which sets dataFile, backupFile and requestedStatus, and
 * then loadLicense, which relies on those fields. The mode fields are shared instance state, and
 * setStatus is the path that forwards a mode to Distribution. Activation rewrites the backup file
 * through writeLicenseFile, which puts a header from formatHeader before the license text.
 */
package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseManager {
    /**
     * These public constants are assigned from the strings array in the static initializer, so
     * they hold values only after that block has run.
     */
    public static final String applicationName;
    public static final String licenseFileExtension;
    public static final String supportEmail;
    public static final String vendorName;
    /**
     * Appended to the install path in hasLicenseFile to form licensePath.
     */
    private static String licenseFileSuffix;
    /**
     * Parsed in loadLicense and used as the reference date when the license generation date is
     * compared.
     */
    private static String buildDate;
    /**
     * Parent for message dialogs; checkLicense and prepareFiles replace it.
     */
    private Component parentComponent = null;
    /**
     * Passed to LicenceFactory.apply after a license is loaded or activated.
     */
    public boolean activateOnStart = true;
    private License license = null;
    private File licenseFile = null;
    private ProductType product = null;
    /**
     * Mode last forwarded through setStatus. checkLicense treats null or UNDEFINED as a failed
     * check.
     */
    EdfMode status = EdfMode.UNDEFINED;
    /**
     * Set by prepareFiles; it is false only when the data directory is missing and cannot be
     * created.
     */
    private boolean ready = false;
    private File dataFile = null;
    private File backupFile = null;
    /**
     * Built by hasLicenseFile. loadLicense reads it only when requestedStatus is defined.
     */
    private String licensePath = null;
    /**
     * Stays empty unless loadLicense finds owner words in the license text.
     */
    private String licenseOwner = "";
    /**
     * Holds the path of the file the license was read from, not the license content.
     */
    private String licenseCode = "";
    /**
     * requestedStatus reflects whether the install-path file exists, loadedStatus comes from a
     * file header, and currentStatus is the mode loadLicense settles on before it calls setStatus.
     */
    private EdfMode loadedStatus = null;
    private EdfMode requestedStatus = null;
    private EdfMode currentStatus = null;
    /**
     * Set to true in loadLicense once a generation date has been compared with the build date;
     * loadLicenseFromString resets it.
     */
    private boolean valid = false;
    /**
     * True when the license generation date is later than the reference date.
     */
    private boolean clockTampered = false;
    /**
     * Data-file payload after stripHeader has removed its header.
     */
    private String licenseData = null;
    private static Icon dialogIcon;
    private boolean autoActivate = false;
    private String productVersion = null;
    private String productName = null;
    private String customerName = null;
    private String customerEmail = null;
    private String customerCompany = null;
    /**
     * Once true, writeLicenseFile returns at once without writing.
     */
    private boolean written = false;
    /**
     * Filled once in the static initializer. Every use in the class reads a fixed index.
     */
    private static final String[] strings;

    public void setLicense(License l) {
        this.license = l;
        return;
    }

    public License getLicense() {
        return this.license;
    }

    public void setLicenseFile(File lf) {
        this.licenseFile = lf;
        return;
    }

    public File getLicenseFile() {
        return this.licenseFile;
    }

    public ProductType getProductType() {
        return this.product;
    }

    public EdfMode getStatus() {
        return this.status;
    }

    /**
     * Mode changes that must reach Distribution have to go through here; assigning the field alone
     * would leave Distribution unchanged.
     */
    public void setStatus(EdfMode s) {
        this.status = s;
        Distribution.setMode(this.status);
        return;
    }

    public boolean isReady() {
        return this.ready;
    }

    public File getDataFile() {
        return this.dataFile;
    }

    public File getBackupFile() {
        return this.backupFile;
    }

    public String getLicenseOwner() {
        return this.licenseOwner;
    }

    public String getLicenseCode() {
        return this.licenseCode;
    }

    public EdfMode getLoadedStatus() {
        return this.requestedStatus;
    }

    public EdfMode getCurrentStatus() {
        return this.currentStatus;
    }

    /**
     * Does not notify Distribution. Call setStatus afterwards, as activateLicense does.
     */
    public void setCurrentStatus(EdfMode status) {
        this.currentStatus = status;
        return;
    }

    public boolean isValid() {
        return this.valid;
    }

    public String getLicenseData() {
        return this.licenseData;
    }

    static {
        // Decodes the string table used by this class
        String[] decoded = new String[64];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Only the first chunk has a fixed length. Each later length is read from the character
        // that follows the previous chunk.
        int chunkLength = 16;
        int position = -1;
        int key = 62;
        boolean lastBlock = false;
        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 124;
                        break;
                    case 1:
                        mask = 41;
                        break;
                    case 2:
                        mask = 92;
                        break;
                    case 3:
                        mask = 85;
                        break;
                    case 4:
                        mask = 64;
                        break;
                    case 5:
                        mask = 93;
                        break;
                    default:
                        mask = 60;
                        break;
                }
                // Each character is XORed with the block key combined with a mask chosen by its
                // position modulo 7, so position 8 uses the same mask as position 1.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Decoded chunks fill the array in order, which fixes the index of every entry used
            // below.
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // After the first block the loop switches to a second source with its own key and
            // first chunk length. lastBlock ends the loop after that block.
            data = "";
            dataLength = "".length();
            chunkLength = 3;
            position = -1;
            key = 119;
            lastBlock = true;
        }
        strings = decoded;
        // These assignments read fixed indices, so they must come after decoding.
        applicationName = strings[40];
        supportEmail = strings[42];
        licenseFileExtension = strings[56];
        vendorName = strings[21];
        licenseFileSuffix = strings[19];
        buildDate = strings[0];
        // Icon at size 24, later used for the loadLicense dialogs.
        dialogIcon = IconLoader2.loadIcon(strings[53], strings[45], 24);
    }

    public LicenseManager(ProductType product) {
        super();
        this.product = product;
        return;
    }

    public LicenseManager(ProductType product, License license, File licenseFile) {
        super();
        this.product = product;
        this.license = license;
        this.licenseFile = licenseFile;
        return;
    }

    public boolean checkLicense(AppContext appContext, boolean showDialog) {
        // A new JFrame serves as the dialog parent and is handed to ExitHandler when a dialog is
        // needed.
        JFrame frame = new JFrame();
        this.parentComponent = frame;
        // Must run before loadLicense, which reads the backupFile, dataFile and requestedStatus it
        // sets. Its boolean result is not checked here.
        this.prepareFiles(frame, appContext);
        this.license = this.loadLicense(frame);
        if (this.license != null) {
            // The license string is shortened before logging; a null string is replaced by a table
            // entry.
            String string = this.license.getLicenseString();
            if (string == null) {
                string = strings[33];
            }
            else if (string.indexOf("") > -1) {
                string = string.substring(0, string.indexOf("") + 1);
            }
            Log.logger.info(strings[47] + string);
            // A failed environment check ends the method before any validation dialog is shown.
            if (!DiagnosticInfo.checkEnvironment(appContext.getEnvironment())) {
                return false;
            }
            if (this.license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
                // A valid license still forces the dialog when activation is required or no
                // activation days remain.
                if (this.license.isActivationRequired() || this.license.getLicenseActivationDaysRemaining(null) == 0) {
                    showDialog = true;
                    Log.logger.info(strings[4]);
                    JOptionPane.showMessageDialog(this.parentComponent, Translator.translate(strings[35]), Translator.translate(strings[20]), 2);
                }
            }
            else if (this.license.getValidationStatus() == null) {
                Log.logger.info(strings[29]);
                JOptionPane.showMessageDialog(this.parentComponent, Translator.translate(strings[15]), Translator.translate(strings[12]), 0);
                showDialog = true;
            }
            else {
                String string2 = "";
                String string3 = "";
                varifyLabel : {
                    // Expired and maintenance-expired licenses report their expiry date, formatted
                    // with a table pattern. Any other status is reported by its enum name.
                    if (this.license.getValidationStatus() == ValidationStatus.LICENSE_EXPIRED || this.license.getValidationStatus() == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED) {
                        String string4 = new SimpleDateFormat(strings[38]).format(this.license.getLicenseText().getLicenseExpireDate());
                        string3 = Translator.translate(strings[30]) + " " + string4 + strings[57];
                        string2 = Translator.translate(strings[26]);
                        Log.logger.info(strings[6] + string4);
                        break varifyLabel;
                    }
                    string3 = Translator.translate(strings[32]) + this.license.getValidationStatus() + "";
                    string2 = Translator.translate(strings[22]);
                    Log.logger.info(string3);
                }
                Log.logger.info(strings[52]);
                JOptionPane.showMessageDialog(this.parentComponent, string3 + Translator.translate(strings[43]), string2, 2);
                showDialog = true;
            }
        }
        else if (appContext.isDialogForced()) {
            showDialog = true;
        }
        if (showDialog) {
            ExitHandler.handle(frame, appContext);
        }
        boolean settingsValid = appContext.getSettings().isValid();
        // Returns false when no mode was set or the settings are invalid, even if a license was
        // loaded.
        if (this.getStatus() == null || this.getStatus() == EdfMode.UNDEFINED || !settingsValid) {
            Log.logger.info(strings[44]);
            return false;
        }
        return true;
    }

    public boolean prepareFiles(Component startupDialog, AppContext appContext) {
        Path path5;
        String string;
        this.parentComponent = startupDialog;
        // Reset before hasLicenseFile may raise it, so a result from an earlier call does not
        // carry over.
        this.requestedStatus = EdfMode.UNDEFINED;
        Path basePath = DebugFlags.basePath;
        String dir = "";
        // The special-cased product type takes its prefix from ProductType and never checks for
        // the install-path file. Other products use the context prefix and add a table suffix to
        // the file names when that file exists.
        switch (this.getProductType()) {
            case MYSURVEYADMIN: {
                string = ProductType.MYSURVEYADMIN.getFilePrefix();
                path5 = appContext.getDataDirectory();
                break;
            }
            default: {
                string = appContext.getFilePrefix();
                path5 = appContext.getDataDirectory();
                if (this.hasLicenseFile(appContext)) {
                    dir = strings[23];
                }
            }
        }
        File appDir = path5.toFile();
        // Set to true before the directory check, so only a failed mkdirs clears it.
        this.ready = true;
        if (!appDir.exists() && !appDir.mkdirs()) {
            JOptionPane.showMessageDialog(this.parentComponent, Translator.translate(strings[51]) + path5, Translator.translate(strings[36]), 0);
            this.ready = false;
        }
        // Names are built as prefix, optional suffix, then a fixed table ending. Both files are
        // computed even when the directory could not be created.
        this.dataFile = path5.resolve(string + dir + strings[2]).toFile();
        this.backupFile = path5.resolve(string + dir + strings[54]).toFile();
        return this.isReady();
    }

    /**
     * Stores licensePath and sets requestedStatus to EDFSTANDARD when the file exists. When the
     * file is absent, requestedStatus is left unchanged.
     */
    public boolean hasLicenseFile(AppContext appContext) {
        this.licensePath = appContext.getInstallPath() + licenseFileSuffix;
        File licFile = new File(this.licensePath);
        if (licFile.exists()) {
            this.requestedStatus = EdfMode.EDFSTANDARD;
            return true;
        }
        return false;
    }

    /**
     * Reads either the install-path file, with the backup file able to override the mode or the
     * text, or the backup file alone. If no file is found, or reading throws IOException, it falls
     * back to the data file.
     */
    public License loadLicense(Component dialogParent) {
        try {
            boolean fileStatus = false;
            boolean fromLicensePath = false;
            String verifyCode = "";
            this.licenseCode = "";
            // A defined requestedStatus means hasLicenseFile found the install-path file.
            if (EdfMode.isDefined(this.requestedStatus)) {
                fromLicensePath = true;
                fileStatus = true;
                this.licenseCode = this.licensePath;
                verifyCode = FileUtils.readFileToString(new File(this.licensePath));
                this.currentStatus = this.requestedStatus;
                if (this.backupFile.exists()) {
                    String originalCode = FileUtils.readFileToString(this.backupFile);
                    this.loadedStatus = EdfMode.EDFSTANDARD;
                    // A backup file that starts with the marker supplies only the mode, and an
                    // undefined mode falls back to EDFSTANDARD. A backup file without the marker
                    // replaces the license text instead.
                    if (originalCode.startsWith(strings[13])) {
                        this.loadedStatus = EdfMode.fromHeader(originalCode);
                        if (!EdfMode.isDefined(this.loadedStatus)) {
                            this.loadedStatus = EdfMode.EDFSTANDARD;
                        }
                    } else {
                        verifyCode = originalCode;
                    }
                    this.currentStatus = this.loadedStatus;
                    Log.logger.info(strings[5] + this.currentStatus.getCode() + strings[50] + this.licenseCode);
                }
            } else {
                // With no install-path file, the mode starts as UNDEFINED and the backup file
                // alone decides it.
                this.loadedStatus = EdfMode.UNDEFINED;
                this.licenseCode = this.backupFile.getAbsolutePath();
                if (this.backupFile.exists()) {
                    fileStatus = true;
                    String originalCode = FileUtils.readFileToString(this.backupFile);
                    if (originalCode.startsWith(strings[8])) {
                        this.loadedStatus = EdfMode.fromHeader(originalCode);
                        // The text starts 4 characters after the last occurrence of the marker. If
                        // that occurrence starts at index 10, the text starts at 14, and a file of
                        // length 14 or less leaves verifyCode empty.
                        int codeStart = originalCode.lastIndexOf(strings[8]);
                        if (originalCode.length() > codeStart + 4) {
                            verifyCode = originalCode.substring(codeStart + 4);
                        }
                    } else {
                        verifyCode = originalCode;
                    }
                    this.currentStatus = this.loadedStatus;
                    Log.logger.info(strings[3] + this.currentStatus.getCode() + strings[9] + this.licenseCode);
                }
            }
            if (fileStatus == true) {
                String[] verifyStrings = verifyCode.split(" ");
                // The owner is taken when the text has more than four space-separated words and
                // the second matches a table entry. For example, words A K C D E give owner "C D".
                if (verifyCode.startsWith("") && verifyStrings.length > 4 && verifyStrings[1].equals(strings[24])) {
                    this.licenseOwner = verifyStrings[2] + " " + verifyStrings[3];
                }
                // Empty text means no license, and the data file is not read.
                if (verifyCode.equals("")) {
                    this.license = null;
                } else {
                    LicenceFactory lf = new LicenceFactory(verifyCode, this.product);
                    this.license = lf.createLicense(false);
                    // Only a license read from the backup file is cross-checked. If the mode
                    // encoded in the license differs from the header mode, the generation date is
                    // compared with the build date.
                    if (!fromLicensePath) {
                        EdfMode verifyStatus = LicenceFactory.getMode(this.license);
                        if (verifyStatus != this.currentStatus) {
                            if (verifyStatus != null) {
                                Log.logger.error(strings[59] + this.currentStatus.getCode() + strings[60] + verifyStatus.getCode() + "");
                            } else {
                                Log.logger.error(strings[14]);
                            }
                            if (this.license == null || this.license.getLicenseText() == null) {
                                Log.logger.error(strings[27] + verifyCode);
                            } else {
                                Long lgd = this.license.getLicenseText().getLicenseGenerationDateTime();
                                if (lgd != null) {
                                    Date dateOfLicense = new Date(lgd);
                                    Log.logger.error(strings[11] + dateOfLicense);
                                    Date today = new Date();
                                    // If buildDate cannot be parsed, today keeps the current
                                    // system time and the comparison uses that instead.
                                    try {
                                        today = DateFormats.getDateFormat().parse(buildDate);
                                    }
                                    catch (ParseException e) {
                                        Log.logger.error(strings[31] + buildDate);
                                    }
                                    this.valid = true;
                                    // A generation date after the reference date counts as clock
                                    // tampering. In that case the license's own mode wins and the
                                    // backup file is rewritten with it; otherwise only an
                                    // information dialog appears and the header mode stays.
                                    this.clockTampered = dateOfLicense.compareTo(today) > 0;
                                }
                                if (this.clockTampered) {
                                    String title = Translator.translate(strings[25]);
                                    JOptionPane.showMessageDialog(dialogParent, MessageFormat.format(Translator.translate(strings[39]), new Object[]{this.currentStatus, verifyStatus}), title, 2, dialogIcon);
                                    Log.logger.error(MessageFormat.format(strings[61], new Object[]{this.currentStatus, verifyStatus}));
                                    this.currentStatus = verifyStatus;
                                    this.writeLicenseFile(this.backupFile, this.currentStatus.getCode(), this.license.getLicenseString());
                                } else {
                                    JOptionPane.showMessageDialog(dialogParent, Translator.translate(strings[37]), Translator.translate(strings[48]), 1, dialogIcon);
                                }
                            }
                        }
                    }
                    // The data file is read whenever non-empty license text was processed, whether
                    // or not validation succeeded.
                    if (this.dataFile.exists()) {
                        this.licenseData = this.stripHeader(FileUtils.readFileToString(this.dataFile));
                    }
                }
                // When a file was found but no license resulted, modes that came from the
                // install-path file are cleared to UNDEFINED. A mode taken from the backup file
                // alone is kept, and either way the mode is forwarded.
                if (this.license == null) {
                    this.setLicense(null);
                    if (this.requestedStatus != EdfMode.UNDEFINED) {
                        this.requestedStatus = EdfMode.UNDEFINED;
                        this.currentStatus = EdfMode.UNDEFINED;
                    }
                    this.setStatus(this.currentStatus);
                } else {
                    this.setStatus(this.currentStatus);
                    LicenceFactory.apply(this.license, this.activateOnStart);
                    this.setLicense(this.license);
                }
                return this.license;
            }
        }
        catch (IOException e) {
            // An IOException from the first stage is logged, and the method falls through to the
            // data-file path.
            Log.logger.warn(e);
        }
        // Fallback: the data-file header gives the mode, and the stripped payload is validated
        // with DEFAULT_KEY and the value 3. If the data file is absent, the license field is
        // returned unchanged and may be null.
        try {
            if (this.dataFile.exists()) {
                String dataContent = FileUtils.readFileToString(this.dataFile);
                this.loadedStatus = EdfMode.fromHeader(dataContent);
                this.currentStatus = this.loadedStatus;
                this.licenseData = this.stripHeader(dataContent);
                Log.logger.info(strings[16] + this.currentStatus.getCode() + strings[9] + this.dataFile);
                LicenceFactory lf = new LicenceFactory(this.licenseData, 3, LicenceFactory.DEFAULT_KEY, this.getProductType());
                this.license = lf.validateLicense();
                this.setStatus(this.currentStatus);
            }
            return this.license;
        }
        catch (IOException e) {
            Log.logger.error(e);
            return null;
        }
    }

    /**
     * Sets all three mode fields to one value and marks written, so later writeLicenseFile calls,
     * including the one in activateLicense, skip writing.
     */
    public void setLicenseAndStatus(License lic, EdfMode status) {
        this.license = lic;
        this.requestedStatus = status;
        this.currentStatus = this.requestedStatus;
        this.loadedStatus = this.requestedStatus;
        this.setStatus(this.requestedStatus);
        this.written = true;
        return;
    }

    /**
     * Overwrites the file with a header line followed by the license string, with no trailing
     * newline. Returns true when skipped because of written. On IOException it logs, shows an
     * error dialog and returns false.
     */
    public boolean writeLicenseFile(File licFile, String status, String licString) {
        if (this.written) {
            return true;
        }
        try (final FileWriter fw = new FileWriter(licFile, false)) {
            final PrintWriter pw = new PrintWriter(fw);
            pw.println(formatHeader(status));
            pw.print(licString);
            // Closing the PrintWriter flushes its buffer into fw before the log line reports the
            // write.
            pw.close();
            Log.logger.info(strings[17] + status + strings[58] + licFile.getAbsolutePath());
            return true;
        }
        catch (IOException e) {
            Log.logger.error(strings[46] + status + strings[18] + licFile.getAbsolutePath());
            Log.logger.error(e);
            String message = Translator.translate(strings[34]) + "\n" + licFile.getAbsolutePath();
            JOptionPane.showMessageDialog(this.parentComponent, message, Translator.translate(strings[49]), 0);
            return false;
        }
    }

    /**
     * Builds the first line written by writeLicenseFile by placing the status code between two
     * table entries.
     */
    public static String formatHeader(String status) {
        return strings[28] + status + strings[62];
    }

    /**
     * The payload starts after the length of a table prefix, without checking that the string
     * begins with it, and ends at the first end marker after that point. If the marker is absent,
     * indexOf returns -1 and substring throws.
     */
    public static String extractPayload(String dataString) {
        int payloadStart = strings[10].length();
        int payloadEnd = dataString.indexOf(strings[63], payloadStart);
        return dataString.substring(payloadStart, payloadEnd);
    }

    /**
     * Uses the same rule as the backup parsing in loadLicense. Null gives an empty string, text
     * without the marker is returned whole, and a marker with nothing after its 4-character offset
     * gives an empty string.
     */
    public String stripHeader(String content) {
        String result = "";
        if (content == null) {
            return "";
        }
        if (content.startsWith(strings[8])) {
            int codeStart = content.lastIndexOf(strings[8]);
            if (content.length() <= codeStart + 4) {
                return result;
            }
            result = content.substring(codeStart + 4);
        } else {
            result = content;
        }
        return result;
    }

    public boolean isAutoActivate() {
        return this.autoActivate;
    }

    public void setAutoActivate(boolean autoActivate) {
        this.autoActivate = autoActivate;
    }

    public String getProductVersion() {
        return this.productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerEmail() {
        return this.customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getCustomerCompany() {
        return this.customerCompany;
    }

    public void setCustomerCompany(String customerCompany) {
        this.customerCompany = customerCompany;
    }

    /**
     * Returns an empty string when there is no license, no license text, a null field or another
     * field kind, so callers never receive null.
     */
    public String getUserInfo(UserField uf) {
        if (this.license == null) {
            return "";
        }
        LicenseText licText = this.license.getLicenseText();
        if (licText == null) {
            return "";
        }
        switch (uf) {
            case USER_NAME: {
                return licText.getUserFullName() != null ? licText.getUserFullName() : "";
            }
            case USER_MAIL: {
                return licText.getUserEMail() != null ? licText.getUserEMail() : "";
            }
            case USER_COMPANY: {
                return licText.getUserCompany() != null ? licText.getUserCompany() : "";
            }
            default:
                return "";
        }
    }

    /**
     * Validates the trimmed text without storing the license or notifying Distribution; only valid
     * and currentStatus are reset. The argument must not be null because trim is called on it.
     */
    public License loadLicenseFromString(String licenseString) {
        this.valid = false;
        this.currentStatus = EdfMode.UNDEFINED;
        licenseString = licenseString.trim();
        LicenceFactory lf = new LicenceFactory(licenseString, 3, LicenceFactory.DEFAULT_KEY, this.getProductType());
        return lf.validateLicense();
    }

    public void activateLicense() {
        License createdLicense;
        License license = this.getLicense();
        // An auto-activated license is accepted when activation completed or is not required.
        // Otherwise nothing changes.
        if (license != null && ((createdLicense = LicenseValidator.autoActivate(license)).isActivationCompleted() || !createdLicense.isActivationRequired())) {
            this.setLicense(createdLicense);
            EdfMode verifyStatus = LicenceFactory.getMode(createdLicense);
            // The mode encoded in the activated license overrides currentStatus when the two
            // differ.
            if (verifyStatus != this.getCurrentStatus()) {
                Log.logger.error(strings[1] + this.getCurrentStatus().getCode() + strings[7] + verifyStatus.getCode() + "");
                Log.logger.error(strings[41] + verifyStatus.getCode());
                this.setCurrentStatus(verifyStatus);
            }
            this.setStatus(this.getCurrentStatus());
            // The backup file gets the license string only when activation completed; otherwise it
            // gets a table placeholder.
            String licData = strings[55];
            if (createdLicense.isActivationCompleted()) {
                // this.license is the activated license here, because setLicense ran above.
                licData = this.license.getLicenseString();
            }
            this.writeLicenseFile(this.getBackupFile(), this.getCurrentStatus().getCode(), licData);
            LicenceFactory.apply(this.license, this.activateOnStart);
        }
    }
}
