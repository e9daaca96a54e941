/*
 * Buffers bytes in memory along with a SourceFile owner.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

class TaggedByteArrayOutputStream extends ByteArrayOutputStream implements Comparable<TaggedByteArrayOutputStream> {

    final SourceFile owner;

    TaggedByteArrayOutputStream(SourceFile owner) {
        super();
        this.owner = owner;
    }

    @Override
    public int compareTo(TaggedByteArrayOutputStream another) {
        // The arguments are swapped so larger buffers sort first: counts 9 and 5 put the 9-byte
        // stream ahead.
        return Integer.compare(another.count, this.count);
    }

    public int getCount() {
        return this.count;
    }

    public SourceFile getOwner() {
        return this.owner;
    }
}
