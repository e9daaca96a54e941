package unnamed;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Talks to an instance of the program that is already running: with none running (the only case this
 * program knows of) it is inactive, and a start goes on by itself.
 */
public class LicenceHelper {

    /**
     * Written only by stop(); volatile so a stop made on another thread is seen by isActive().
     */
    private volatile boolean active;

    /** True while another instance answers. */
    public boolean isActive() throws RemoteException {
        return active;
    }

    /**
     * Hands the start's options to the running instance.
     *
     * @return true if that instance took them over
     */
    public boolean call(Map<String, String> params) throws RemoteException {
        // Always false: no instance takes the options over, so the caller carries on with its own
        // start.
        return false;
    }

    /** Tells the running instance about the options this application was run with. */
    public void callRemote(Map<String, String> arguments) {
        // The arguments are only logged at debug level.
        Log.logger.debug("no running instance to tell about " + arguments);
    }

    /** Stops talking to other instances. */
    public void stop() {
        active = false;
    }
}
