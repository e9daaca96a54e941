package unnamed;

/** A function a script can call: its name and the number of arguments it needs. */
public interface Signature {

    String getName();

    /**
     * How many arguments a call must pass to this function.
     */
    int getArgumentCount();
}
