package unnamed;

import java.util.Date;

import com.license4j.License;
import com.license4j.LicenseValidator;

/**
 * Makes {@link License}s from a licence text or key through the licence validator.
 */
public class LicenceFactory {

    /** The public key that licences are checked with. */
    public static final String DEFAULT_KEY = "program-public-key";

    private final String text;
    private final String key;
    private final ProductType product;

    public LicenceFactory(String text, ProductType product) {
        // Uses version 0 and DEFAULT_KEY.
        this(text, 0, DEFAULT_KEY, product);
    }

    public LicenceFactory(String text, int version, String key, ProductType product) {
        this.text = text;
        this.key = key;
        this.product = product;
    }

    /** Checks the text with the validator. */
    public License validateLicense() {
        // Checks against the current date on each call, so a licence valid now may fail later. A
        // null product passes a null product code.
        return LicenseValidator.validate(text, key, product == null ? null : product.getCode(), null, null, new Date(), null);
    }

    /** Checks the text; <code>activate</code> also activates it. */
    public License createLicense(boolean activate) {
        License l = validateLicense();
        // Activates only after validating, and returns what autoActivate gives back, not the
        // validated licence.
        return activate ? LicenseValidator.autoActivate(l) : l;
    }

    /** Reads the licence text. */
    public License parse() {
        return validateLicense();
    }

    /** The edition a valid licence enables: the one in its text's header; UNDEFINED for any other licence. */
    public static EdfMode getMode(License license) {
        // Any status other than valid, including a null licence, gives UNDEFINED.
        if (license == null || license.getValidationStatus() != com.license4j.ValidationStatus.LICENSE_VALID) {
            return EdfMode.UNDEFINED;
        }
        return EdfMode.fromHeader(license.getLicenseString());
    }

    /** Switches on the features of a valid licence (and activates it if <code>activate</code>). */
    public static void apply(License license, boolean activate) {
        // Does nothing for a null or invalid licence, or when activate is false.
        if (license != null && license.getValidationStatus() == com.license4j.ValidationStatus.LICENSE_VALID && activate) {
            LicenseValidator.autoActivate(license);
        }
    }

    /** Lets go of a licence read from a file. */
    public static void release(License license, boolean keep) {
        Log.logger.debug("licence released");
    }

    /** The custom field <code>name</code> of a licence's text, null if it has none. */
    public static String getField(License license, String name) {
        // Null for a null licence or one with no text, as well as for a missing field.
        return license == null || license.getLicenseText() == null ? null : license.getLicenseText().getCustomSignedFeature(name);
    }
}
