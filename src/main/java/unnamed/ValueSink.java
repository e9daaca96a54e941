package unnamed;

/** Takes the values of a sample one named channel at a time. */
public interface ValueSink {

    /**
     * Called once per channel of a sample, with any kind of Number.
     */
    void accept(String name, Number value);
}
