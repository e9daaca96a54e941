package unnamed;

/** The element a {@link Node3D} was made from; its descriptor tells what it is. */
public class SourceElement {

    /**
     * Fixed at construction; nothing checks it for null.
     */
    private final TextSource descriptor;

    public SourceElement(TextSource descriptor) {
        this.descriptor = descriptor;
    }

    public TextSource getDescriptor() {
        return descriptor;
    }
}
