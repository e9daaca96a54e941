/*
 * STAND-IN for the License4J licence service (com.license4j), which no package registry serves.
 * It is not the real library: it refuses every licence, whatever key, file or date it is given.
 */
package com.license4j;

import java.util.Date;

/** Stand-in (see the note at the top): the text of a licence. A refused licence has none of its fields. */
public class LicenseText {

    public Date getLicenseExpireDate() {
        return null;
    }

    public Long getLicenseGenerationDateTime() {
        return null;
    }

    public long getLicenseID() {
        return 0L;
    }

    public String getUserFullName() {
        return null;
    }

    public String getUserEMail() {
        return null;
    }

    public String getUserCompany() {
        return null;
    }

    public String getCustomSignedFeature(String name) {
        return null;
    }
}
