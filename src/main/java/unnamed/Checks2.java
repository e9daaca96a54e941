/*
 * Keeps one class-wide array of flag strings in a static field. Each void method replaces that
 * array with the one passed in. Each method returning String[] hands back whatever array was
 * stored last, so all of them read and write the same state. The array is held by reference, so
 * edits made through it by one caller are seen by every other caller.
 */
package unnamed;

/**
 * Holds the flags that the program's classes record while they work.
 */
public class Checks2 {

    /**
     * Null until some method stores an array; one value shared across the whole process, not per
     * instance.
     */
    private static String[] flags;

    public static String[] getFlags() {
        return flags;
    }

    public static void setFlags(String[] newFlags) {
        // Keeps the caller's array itself rather than a copy, so later changes to its elements
        // show through every getter.
        flags = newFlags;
    }

    public static String[] current() {
        return flags;
    }

    public static void store(String[] newFlags) {
        flags = newFlags;
    }

    public static void check(String[] newFlags) {
        flags = newFlags;
    }

    private static Checks2[] instances;

    public static Checks2[] instances() {
        return instances;
    }

    public static String[] getCheckResult() {
        return flags;
    }

    public static void report(String[] newFlags) {
        flags = newFlags;
    }

    public static String[] lastError() {
        return flags;
    }

    public static String[] getCurrent() {
        return flags;
    }

    public static String[] getState() {
        return flags;
    }

    public static void verify(String[] newFlags) {
        flags = newFlags;
    }

    public static void setState(String[] newFlags) {
        flags = newFlags;
    }

    public static void setEntries(String[] newFlags) {
        flags = newFlags;
    }

    public static void init(String[] newFlags) {
        flags = newFlags;
    }

    public static void register(String[] newFlags) {
        flags = newFlags;
    }

    public static void setNames(String[] newFlags) {
        flags = newFlags;
    }

    /** The hook the checks report to; null where none is set. */
    public static Checks2[] getHook() {
        return instances;
    }

    public static void run(String[] newFlags) {
        flags = newFlags;
    }

    public static String[] getLastError() {
        return flags;
    }

    /**
     * Created eagerly when the class loads, so getInstance returns this same object on each call
     * and never null.
     */
    private static final Checks2 instance = new Checks2();

    /** The checks in force. */
    public static Checks2 getInstance() {
        return instance;
    }
}
