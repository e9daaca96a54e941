/*
 * STAND-IN for the licence server the program asks before it may fetch bundles, which can't be had here.
 * It is not the real service: it refuses every request, answering nothing, so the loader's wait for an
 * answer runs out.
 */
package unnamed;

import java.util.Map;
import java.util.function.Consumer;

/** Stand-in (see the note at the top): refuses every request. */
public final class LicenceService {

    private LicenceService() {
    }

    /** Asks for the bundles named in <code>request</code>: refused, <code>answer</code> is never called. */
    public static void request(Map<String, String> request, Consumer<Map<String, String>> answer) {
        Log.logger.warn("licence service stand-in: request refused");
    }
}
