/*
 * STAND-IN for the License4J licence service (com.license4j), which no package registry serves.
 * It is not the real library: it refuses every licence, whatever key, file or date it is given.
 */
package com.license4j;

/** Stand-in (see the note at the top): the activation results of a licence. */
public enum ActivationStatus {
    ACTIVATION_COMPLETED, ACTIVATION_NOT_REQUIRED, ACTIVATION_FAILED, ACTIVATION_REQUIRED
}
