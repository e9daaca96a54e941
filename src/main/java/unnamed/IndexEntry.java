package unnamed;

/**
 * The points of one cell of an index, buffered until they are written; the fullest entries sort first.
 */
class IndexEntry extends TaggedByteArrayOutputStream {

    /**
     * All buffering comes from the superclass, tagged with its source file.
     */
    IndexEntry(SourceFile owner) {
        super(owner);
    }
}
