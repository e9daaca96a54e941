package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.jogamp.vecmath.Point3f;

/** Reports the progress of an account's work; one per account that has work going on. */
public class ProgressReporter {

    private static final Map<Account, ProgressReporter> reporters = new ConcurrentHashMap<>();
    private final Map<String, Object> references = new ConcurrentHashMap<>();

    /** The reporter of <code>account</code>; null if it has none and <code>create</code> is false. */
    public static ProgressReporter forAccount(Account account, boolean create) {
        // computeIfAbsent on a ConcurrentHashMap makes at most one reporter per account, even when
        // threads race.
        return create ? reporters.computeIfAbsent(account, a -> new ProgressReporter()) : reporters.get(account);
    }

    /** The reference (such as the frame of saved locations) kept under <code>key</code>; null if none. */
    public Object lookup(String key) {
        // ConcurrentHashMap rejects null keys, so a null key is answered with null here.
        return key == null ? null : references.get(key);
    }

    private DocumentInfo rootNode;
    private Curve activeSite;

    /** The accounts that have a reporter. */
    public static java.util.Set<Account> getAccounts() {
        // This is a live view of the map's keys, so it changes as reporters are added.
        return reporters.keySet();
    }

    /** The root of the account's document tree; null while it has none. */
    public DocumentInfo getRootNode() {
        return rootNode;
    }

    public void setRootNode(DocumentInfo rootNode) {
        this.rootNode = rootNode;
    }

    /** The site whose work is reported now; null if none. */
    public Curve getActiveSite() {
        return activeSite;
    }

    public void setActiveSite(Curve site) {
        activeSite = site;
    }

    /** The point as "x y z", each rounded to three decimals. */
    public static String formatVector(Point3f point) {
        return round(point.x) + " " + round(point.y) + " " + round(point.z);
    }

    private static double round(float value) {
        // Rounding is done in double, and halves round up. For example, 1.23456f gives 1.235.
        return Math.round(value * 1000.0) / 1000.0;
    }
}
