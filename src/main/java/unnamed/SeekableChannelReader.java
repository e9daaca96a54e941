package unnamed;

import java.util.function.Supplier;

/**
 * Reads values packed <code>bitWidth</code> bits each from words of <code>storedWidth</code> bits; a value may
 * begin in the words that the <code>previous</code> reader of the channel left over.
 */
class SeekableChannelReader extends ChannelReader {

    final int bitWidth;
    final int storedWidth;
    final SeekableChannelReader previous;
    final double bias;
    final double scale;

    /** How many bits the values of this reader span. */
    final int stride;

    SeekableChannelReader(int bitWidth, Supplier<Number> source, int count, int storedWidth,
            SeekableChannelReader previous, double bias, double scale) {
        super(source, count);
        this.bitWidth = bitWidth;
        this.storedWidth = storedWidth;
        this.previous = previous;
        this.bias = bias;
        this.scale = scale;
        // With count 3 and bitWidth 12, the values span 36 bits.
        this.stride = count * bitWidth;
    }
}
