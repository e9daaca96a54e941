package unnamed;

/**
 * Describes the runtime that the program's metadata is written with.
 */
public class MetadataSpec {

    public static String describe() {
        // A property that is not set shows as "null" in the text.
        return System.getProperty("java.vm.name") + " " + System.getProperty("java.version");
    }
}
