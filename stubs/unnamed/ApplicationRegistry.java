/*
 * STAND-IN for the registry of the platform the program runs in, through which it would reach its
 * services; this machine has no such platform, so there is no registry.
 */
package unnamed;

import java.util.Map;
import java.util.function.Consumer;

/** Stand-in (see the note at the top): there is no registry here. */
public final class ApplicationRegistry {

    private ApplicationRegistry() {
    }

    /** The registry of the platform: none here (null). */
    public static ApplicationRegistry getInstance() {
        return null;
    }

    /** The platform's service for requests. */
    public RequestService requestService() {
        return LicenceService::request;
    }

    /** Answers requests of the program. */
    public interface RequestService {

        void request(Map<String, String> request, Consumer<Map<String, String>> answer);
    }
}
