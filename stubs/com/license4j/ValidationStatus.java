/*
 * STAND-IN for the License4J licence service (com.license4j), which no package registry serves.
 * It is not the real library: it refuses every licence, whatever key, file or date it is given.
 */
package com.license4j;

/** Stand-in (see the note at the top): the validation results of a licence. */
public enum ValidationStatus {
    LICENSE_VALID, LICENSE_INVALID, LICENSE_EXPIRED, LICENSE_MAINTENANCE_EXPIRED, MISMATCH_PRODUCT_ID, MISMATCH_HARDWARE_ID
}
