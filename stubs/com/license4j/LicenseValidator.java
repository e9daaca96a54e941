/*
 * STAND-IN for the License4J licence service (com.license4j), which no package registry serves.
 * It is not the real library: it refuses every licence, whatever key, file or date it is given.
 */
package com.license4j;

/** Stand-in (see the note at the top): checks licences, and refuses every one. */
public final class LicenseValidator {

    private LicenseValidator() {
    }

    /** Checks a licence text or key: the licence returned is always refused. */
    public static License validate(String licenseText, String publicKey, String productId, String productEdition,
            String productVersion, java.util.Date currentDate, java.util.Date productReleaseDate) {
        // Ignores key, product and dates, which License4J checks.
        return new License(licenseText);
    }

    /** Activates a licence online: the licence returned is always refused, its activation failed. */
    public static License autoActivate(License license) {
        return new License(license == null ? null : license.getLicenseString());
    }
}
