/*
 * STAND-IN for the License4J licence service (com.license4j), which no package registry serves.
 * It is not the real library: it refuses every licence, whatever key, file or date it is given.
 */
package com.license4j;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** Stand-in (see the note at the top): the identifier of this machine that licences are bound to. */
public final class HardwareID {

    private HardwareID() {
    }

    /** An identifier made from the host name (a hash of it, in hex). */
    public static String getHardwareIDFromHostName() {
        String name;
        try {
            name = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            name = "localhost";
        }
        return Integer.toHexString(name.hashCode()).toUpperCase();
    }
}
