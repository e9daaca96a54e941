/*
 * Decides whether the licensed program may run by locating a license file, loading it and checking
 * it against the host, then setting the activated flag. The main constructor runs the checks in a
 * fixed order: find the file, load it, then check the product name, validation status and expiry,
 * host ID, user name, and finally an optional password prompt. Most failed checks show a dialog
 * and return early, so the checker stays unactivated. loadLicense parses the file through
 * LicenceFactory and copies selected fields into a LicenseManager. A static string table, filled
 * once at class load, supplies message text and comparison values.
 */
package unnamed;

import annotations.Nullable;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.ValidationStatus;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseChecker {
    /**
     * Expiry warning window in days: a license with 0 to 10 days left, inclusive, gets a warning
     * but still activates.
     */
    private final long warningDays                     = 10l;
    /**
     * Product type handed to LicenceFactory when parsing every license text.
     */
    private final static         ProductType product                  = ProductType.MYSURVEYPROJECT;
    public final static boolean debug                          = false;
    /**
     * Becomes true only at the end of the host-file constructor, so any early return leaves it
     * false.
     */
    private             boolean activated                      = false;
    private             LicenseManager license;

    /**
     * Filled once by the static initializer below; code reads entries by index for dialog text,
     * field comparisons and an attribute name.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        // The table has 47 slots; the two data segments below fill consecutive indices through the
        // shared counter.
        String[] decoded = new String[47];
        int count = 0;
        String data = "";
        int length = data.length();
        // The first chunk's length is given here; each later chunk's length is the char that
        // follows the previous chunk in the data.
        char chunkLength = '\u001d';
        int pos = -1;
        outer:
        while ( length > 0 ) {
            pos++;
            // pos starts at -1, so the increment skips the length char: the first chunk is
            // substring(0, 29), then pos becomes 29, the next length is read at 29, and the next
            // chunk starts at 30.
            decoded[count++] = decode( data.substring( pos, pos + chunkLength ), 107 );
            if ( ( pos += chunkLength ) < length ) {
                chunkLength = data.charAt( pos );
                continue;
            }
            // The second segment is decoded with key 44 instead of 107, and its entries continue
            // after the first segment's.
            data = "";
            length = data.length();
            chunkLength = '[';
            pos = -1;
            while ( length > 0 ) {
                pos++;
                decoded[count++] = decode( data.substring( pos, pos + chunkLength ), 44 );
                if ( ( pos += chunkLength ) < length ) {
                    chunkLength = data.charAt( pos );
                    continue;
                }
                // Leaves both loops once the second segment is used up, so the first segment is
                // not re-entered.
                break outer;
            }
        }
        strings = decoded;
    }

    /**
     * XORs each char with key ^ mask, where the mask cycles through seven constants by index mod
     * 7; for example, index 8 gives mask 9, and with key 107 the XOR value is 98.
     */
    private static String decode( String chunk, int key ) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        // The body runs before the bounds test, so the chunk must hold at least one char.
        do {
            int mask;
            switch ( index % 7 ) {
                case 0:
                    mask = 57;
                    break;
                case 1:
                    mask = 9;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 121;
                    break;
                case 4:
                    mask = 42;
                    break;
                case 5:
                    mask = 108;
                    break;
                default:
                    mask = 28;
                    break;
            }
            chars[index] = (char)( chars[index] ^ ( key ^ mask ) );
            index++;
        } while ( index < chars.length );
        // Interning makes equal decoded strings share one instance.
        return new String( chars ).intern();
    }

    public boolean isActivated() {
        return activated;
    }

    /**
     * Private, so only this class's constructors change the flag.
     */
    private void setActivated( boolean activated ) {
        this.activated = activated;
    }

    public LicenseManager getLicense() {
        return license;
    }

    /**
     * Sets the license of this licenseChecker instance.
     *
     * @param license
     */
    public void setLicense( LicenseManager license ) {
        this.license = license;
    }

    /**
     * Returns days between two dates, rounded up
     *
     * @param d1
     * @param d2
     */
    public int daysBetween( Date d1, Date d2 ) {
        // Divides the millisecond difference by the milliseconds in a day as a double and rounds
        // up: 1.5 days gives 2, and -0.5 gives 0. A date earlier today therefore still counts as 0
        // days left, and an earlier d2 gives a negative result.
        return (int)Math.ceil( ( d2.getTime() - d1.getTime() ) / ( 1000.0 * 60 * 60 * 24 ) );
    }

    /**
     * FileFilter for locating a license file.
     */
    public final static FileFilter2 fileFilter                   = new FileNameMapper( strings[25] );

    public LicenseChecker( Window parent, final PathResolver environAdapter, HostDetails hostDetails ) {

        // Gives every dialog below a non-null owner.
        if ( parent == null )
            parent = new JFrame();
        setActivated( false );
        // When the host reports no license file, the whole block is skipped and the checker ends
        // up activated.
        if ( hostDetails.hasLicenseFile() ) {

            final java.nio.file.Path hostLicenseDir = hostDetails.getLicenseFile();
            // Takes only the first match found in the host's license directory.
            final File licenseFile = findLicenseFile( hostLicenseDir.toFile() );

            if ( licenseFile == null ) {
                JOptionPane.showMessageDialog( parent, strings[7] + strings[33] + hostLicenseDir + strings[43] + strings[1], strings[13], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon() );
                return;
            }
            /*
             * Load license file
             */
            license = loadLicense( parent, licenseFile );
            // loadLicense shows its own dialog for read, parse and activation failures, so this
            // returns without another message.
            if ( license == null )
                return;

            /*
             * Check product
             */
            if ( license.getProductName() == null || !license.getProductName().equals( hostDetails.getExpectedProductName() ) ) {
                String msg = strings[38] + strings[8];
                if ( license.getProductName() == null ) {
                    msg += strings[46];
                    JOptionPane.showMessageDialog( parent, msg, strings[19], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon() );
                    return;
                }

                msg += license.getProductName() + strings[35];
                JOptionPane.showMessageDialog( parent, msg, strings[19], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon() );
                return;
            }

            // ValidationStatus
            License license2 = license.getLicense();

            // The expiry date is required because the days-left check below depends on it.
            if ( license2.getLicenseText() == null || license2.getLicenseText().getLicenseExpireDate() == null ) {
                String msg = strings[34];
                msg += strings[26];
                JOptionPane.showMessageDialog( parent, msg, strings[14], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon() );
                return;
            }
            final long licenseID = license2.getLicenseText().getLicenseID();

            // Only LICENSE_VALID passes to the expiry check; any other status is reported along
            // with the license ID.
            if ( !license2.getValidationStatus().equals( ValidationStatus.LICENSE_VALID ) ) {
                String msg = strings[40] + licenseID + strings[21];
                msg += strings[35];
                msg += strings[35];
                msg += strings[22];
                JOptionPane.showMessageDialog( parent, msg, strings[27], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon() );
                return;
            }
            else {
                Date licenseExpireDate = license2.getLicenseText().getLicenseExpireDate();
                int daysleft = daysBetween( new Date(), licenseExpireDate );
                // For example, 10 or 0 days left shows a warning and continues to the next check,
                // while -1 shows an error and returns.
                if ( daysleft <= warningDays && daysleft >= 0 ) {
                    String msg = strings[41] + licenseID + strings[23];
                    msg += strings[35];
                    msg += strings[35];
                    if ( daysleft == 1 )
                        msg += strings[11];
                    else
                        msg += strings[42] + daysleft + strings[10] + strings[35];
                    JOptionPane.showMessageDialog( parent, msg, strings[6], JOptionPane.WARNING_MESSAGE, ResourceLocator.getLogoIcon() );
                }
                else if ( daysleft < 0 ) {
                    String msg = strings[24] + licenseID + strings[30];
                    msg += strings[35];
                    msg += strings[35];
                    msg += strings[39];
                    JOptionPane.showMessageDialog( parent, msg, strings[31], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon() );
                    return;
                }
            }

            /*
             * Check ID
             */
            String msg;
            // The host-ID check runs only when the customer name, which loadLicense takes from the
            // LICHWID field, is non-empty and differs from table entry 37; the host ID is padded
            // with padKey and then compared exactly.
            if ( license.getCustomerName() != null && !license.getCustomerName().equals( "" ) && !license.getCustomerName().equals( strings[37] ) ) {
                hostDetails.getHostName().substring( 0, 2 );
                String hid = padKey( hostDetails.getHostId() );

                if ( hid == null || !license.getCustomerName().equals( hid ) ) {
                    msg = strings[20] + strings[45];
                    JOptionPane.showMessageDialog( parent, msg, strings[18], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon() );
                    return;
                }
            }

            /*
             * Check username
             */
            if ( license.getCustomerEmail() != null && !license.getCustomerEmail().equals( "" ) && !license.getCustomerEmail().equals( strings[9] ) ) {

                String userName = environAdapter.getUserName();
                if ( userName == null )
                    userName = "";

                if ( !license.getCustomerEmail().equalsIgnoreCase( userName ) ) {
                    msg = strings[28] + strings[15];
                    JOptionPane.showMessageDialog( parent, msg, strings[0], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon() );
                    return;
                }
            }
            // Auto-activate licenses need a non-empty entry from PasswordDialog; an empty or null
            // result returns silently, and the entered text is stored as the product version.
            if ( license.isAutoActivate() ) {
                String password = new PasswordDialog( parent ).prompt();
                if ( password == null || password.equals( "" ) ) {
                    return;
                }
                /*
                 * Set product version
                 */
                license.setProductVersion( password );
            }
        }
        // Reached only when there is no license file or every check has passed.
        setActivated( true );
    }

    /*
     * Loads the license from the given file without running the checks.
     */
    public LicenseChecker( File licenseFile ) {

        /*
          * Load license file
          */
        license = loadLicense( null, licenseFile );
    }

    /**
     * Returns null when nothing in the directory matches fileFilter; otherwise it returns the
     * first file in FileFinder's result order.
     */
    private static File findLicenseFile( File parent ) {

        final List< File > licenseFiles = FileFinder.listFiles( parent, fileFilter, false );
        if ( licenseFiles.isEmpty() )
            return null;

        return licenseFiles.get( 0 );
    }

    /**
     * Reads and parses the license file and wraps the license.
     *
     * @param licenseFile
     */
    public static LicenseManager loadLicense( Component parent, File licenseFile ) {

        LicenseManager code = null;
        License readLicenseFile = null;
        // With a null file, parsing is skipped and readLicenseFile stays null.
        if ( licenseFile != null ) {
            try {
                // Table entry 29 is the fallback message; it is replaced by the parsed license's
                // activation status whenever parsing returns a license.
                String activationMessage = strings[29];
                String licenseTextToValidate = FileUtils.readFileToString( licenseFile );
                readLicenseFile = new LicenceFactory( licenseTextToValidate, product ).parse();

                if ( readLicenseFile != null ) {
                    activationMessage = readLicenseFile.getActivationStatus().toString();
                }
                // Only completed or not-required activation is accepted; the empty branch lets
                // these cases continue to field extraction.
                if ( activationMessage.equals( ActivationStatus.ACTIVATION_COMPLETED.toString() ) ||
                        activationMessage.equals( ActivationStatus.ACTIVATION_NOT_REQUIRED.toString() ) ) {

                }
                else {
                    JOptionPane.showMessageDialog( parent, strings[32] + activationMessage + strings[4], strings[3], JOptionPane.ERROR_MESSAGE );
                    return null;
                }
            }
            catch ( IOException err ) {
                // Read failures get a fixed message, while other exceptions below also show
                // Log.describe(err).
                JOptionPane.showMessageDialog( parent, strings[44], strings[16], JOptionPane.ERROR_MESSAGE );
                return null;
            }
            catch ( Exception err ) {

                JOptionPane.showMessageDialog( parent, strings[36] + Log.describe( err ), strings[12], JOptionPane.ERROR_MESSAGE );
                return null;
            }
        }
        // Field mapping: PROJECTID becomes the product name, LICDNS the customer email, LICHWID
        // the customer name and KEYSTRING the company, which is padded; the constructor checks
        // against these values.
        final String productName = LicenceFactory.getField( readLicenseFile, LicenseField.PROJECTID.name() );
        final String keyCode = LicenceFactory.getField( readLicenseFile, LicenseField.LICCODE.name() );
        final String customerId = LicenceFactory.getField( readLicenseFile, LicenseField.LICDNS.name() );
        final String customerName = LicenceFactory.getField( readLicenseFile, LicenseField.LICHWID.name() );
        final String customerCompany = LicenceFactory.getField( readLicenseFile, LicenseField.KEYSTRING.name() );
        readLicenseFile.getValidationStatus().toString();
        // A LicenseManager is created only when the license has text; otherwise null is returned.
        if ( readLicenseFile.getLicenseText() != null ) {
            code = new LicenseManager( ProductType.MYSURVEYPROJECT, readLicenseFile, licenseFile );
            code.setProductName( productName );
            // Auto-activation is on when the key code matches table entry 5 or 2, ignoring case.
            code.setAutoActivate( keyCode.equalsIgnoreCase( strings[5] ) || keyCode.equalsIgnoreCase( strings[2] ) );
            if ( customerName != null )
                code.setCustomerName( customerName );
            if ( customerId != null )
                code.setCustomerEmail( customerId );

            code.setCustomerCompany( padKey( customerCompany ) );
        }
        // Called after the fields have been copied, on every path that gets past the try block.
        LicenceFactory.release( readLicenseFile, false );
        return code;
    }

    /**
     * Pads the key up to a length of 44.
     *
     * @param key
     * @return the padded key
     */
    public static String padKey( String key ) {
        // A null key is passed through as null, so callers such as the host-ID check must handle
        // it.
        if ( key == null )
            return null;

        while ( key.length() < 44 )
            key = key + "";

        return key;
    }

    @Nullable
    public static String volumeSerialHex( final Path nameElement ) {
        // Excluded paths return null without touching the file system.
        if ( PathFilter.isExcluded( nameElement ) )
            return null;

        try {
            // Uses the file store of the path's root, reads the attribute named by table entry 17,
            // parses it as a decimal int and converts it to upper-case hex; for example, "255"
            // gives "FF".
            final FileStore fileStore = Files.getFileStore( nameElement.getRoot() );

            if ( fileStore == null )
                return null;

            final String volumeSerial = fileStore.getAttribute( strings[17] ).toString();
            if ( volumeSerial == null )
                return null;

            // Non-numeric text, or a value above Integer.MAX_VALUE, throws NumberFormatException,
            // which is not caught here.
            String s1 = Integer.toHexString( Integer.parseInt( volumeSerial.trim() ) ).toUpperCase();
            final int toobig = 8;

            while ( s1.length() < toobig )
                s1 = "" + s1;

            return s1;
        } catch ( IOException err ) {
            // I/O errors are logged and reported to the caller as null.
            Log.logger.error( err );
            return null;
        }

    }

}
