package unnamed;

/**
 * A source file of an index, whose written content a {@link TaggedByteArrayOutputStream} is tagged with.
 */
public class SourceFile {
}
