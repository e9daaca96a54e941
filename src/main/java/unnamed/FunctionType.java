package unnamed;

/** The functions that give a value of the element a script runs on. */
public enum FunctionType implements Signature {
    /**
     * The number is how many arguments the function takes; both ancestor forms take three.
     */
    NAME(0), PROP(1), PROP_ANCESTOR(3), PROP_ANCESTOR_IF_UNSET(3), PATH(0), GET_FLAG(1);

    private final int argumentCount;

    FunctionType(int argumentCount) {
        this.argumentCount = argumentCount;
    }

    @Override
    public String getName() {
        // The constant's name in lower case, e.g. PROP_ANCESTOR gives prop_ancestor.
        return name().toLowerCase();
    }

    @Override
    public int getArgumentCount() {
        return argumentCount;
    }

    /** The function called <code>name</code>; null if there is none. */
    public static FunctionType fromName(String name) {
        for (FunctionType f : values()) {
            // Case is ignored, so PROP and prop find the same function; a null name finds none.
            if (f.getName().equalsIgnoreCase(name)) {
                return f;
            }
        }
        return null;
    }
}
