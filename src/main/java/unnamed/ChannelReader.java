package unnamed;

import java.util.function.Supplier;

/** Reads the values of one channel of a point record one after another from its data. */
class ChannelReader {

    /** Gives the next value on each call. */
    final Supplier<Number> source;

    /** How many values the data holds. */
    final int count;

    ChannelReader(Supplier<Number> source, int count) {
        this.source = source;
        this.count = count;
    }
}
