/*
 * STAND-IN for the License4J licence service (com.license4j), which no package registry serves.
 * It is not the real library: it refuses every licence, whatever key, file or date it is given.
 */
package com.license4j;

import java.util.Date;

/**
 * Stand-in (see the note at the top): a licence as the validator returns it. Every licence it makes is
 * refused: {@link ValidationStatus#LICENSE_INVALID}, activation failed, no text.
 */
public class License {

    private final String licenseString;

    License(String licenseString) {
        this.licenseString = licenseString;
    }

    public String getLicenseString() {
        return licenseString;
    }

    public ValidationStatus getValidationStatus() {
        return ValidationStatus.LICENSE_INVALID;
    }

    public ActivationStatus getActivationStatus() {
        return ActivationStatus.ACTIVATION_FAILED;
    }

    /** A refused licence has no licence text. */
    public LicenseText getLicenseText() {
        return null;
    }

    public boolean isActivationRequired() {
        return true;
    }

    public boolean isActivationCompleted() {
        return false;
    }

    /**
     * Ignores the date; License4J counts days from it.
     */
    public int getLicenseActivationDaysRemaining(Date date) {
        return 0;
    }
}
