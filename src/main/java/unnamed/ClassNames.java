package unnamed;

/**
 * Names of classes as they are written and as class loaders take them.
 */
public final class ClassNames {

    private ClassNames() {
    }

    /**
     * The binary name of the class written <code>name</code>: a class file's path (a/b/C.class) or a
     * qualified name becomes a.b.C.
     */
    public static String toBinaryName(String name) {
        String binary = name.endsWith(".class") ? name.substring(0, name.length() - ".class".length()) : name;
        // The suffix goes first, so its dot isn't treated as a separator. Both slashes are mapped,
        // so a\b\C.class also gives a.b.C.
        return binary.replace('/', '.').replace('\\', '.');
    }
}
