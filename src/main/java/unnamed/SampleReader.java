package unnamed;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads the samples of a layer of a project file one by one or in batches (the layout is told at
 * {@link BaseLayer}); a file that ends before the layer's samples do fails with an {@link EOFException}.
 */
public class SampleReader {

    private final BaseLayer layer;
    private final int valueBytes;
    private final DataInputStream in;
    private final ByteBuffer sample;
    /**
     * The number of samples read so far; hasNext compares it with the layer's count.
     */
    public long readCount;

    public SampleReader(File file, BaseLayer layer, int dataFormat) throws IOException {
        this.layer = layer;
        // Any format other than 4 bytes is read as 8-byte doubles.
        this.valueBytes = dataFormat == Float.BYTES ? Float.BYTES : Double.BYTES;
        FileHeader header = FileIO.readHeader(file);
        this.in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            // Skipping the header's data offset plus the layer's offset lands on the layer's first
            // sample. On failure the stream is closed before the exception is rethrown, since the
            // caller never gets a reader to close.
            in.skipNBytes(header.dataOffset() + layer.offset);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        // One sample holds one value per channel, so 3 channels of doubles take 24 bytes.
        this.sample = ByteBuffer.allocate(valueBytes * layer.size()).order(ProjectLoader.byteOrder);
        // A layer with no samples closes the file at once.
        if (!hasNext()) {
            in.close();
        }
    }

    /** Closes the file; a reader that stops before the last sample must call this. */
    public void close() throws IOException {
        in.close();
    }

    public boolean hasNext() {
        return readCount < layer.sampleCount;
    }

    private void read() throws IOException {
        if (!hasNext()) {
            throw new EOFException("all " + layer.sampleCount + " samples of " + layer.name + " are read");
        }
        sample.clear();
        // readFully fills the whole array or throws EOFException when the file ends early.
        in.readFully(sample.array());
        readCount++;
        // The file closes after the last sample, so a reader that reads to the end needs no close
        // call.
        if (!hasNext()) {
            in.close();
        }
    }

    private double value(int channel) {
        // These are absolute reads at channel × value size, so channel 2 of doubles starts at byte
        // 16.
        return valueBytes == Float.BYTES ? sample.getFloat(channel * valueBytes) : sample.getDouble(channel * valueBytes);
    }

    public ValueSeries next() throws IOException {
        read();
        ValueSeries series = new ValueSeries(layer);
        for (int c = 0; c < layer.size(); c++) {
            series.values[c] = value(c);
        }
        return series;
    }

    /** The next samples, at most <code>size</code> of them. */
    public SampleTable nextBatch(int size) throws IOException {
        // The size is capped at the samples left, so the last batch can be smaller, and it is 0
        // once all samples are read.
        SampleTable table = new SampleTable(layer, (int) Math.min(size, layer.sampleCount - readCount));
        for (int row = 0; row < table.samples; row++) {
            read();
            for (int c = 0; c < layer.size(); c++) {
                table.data[c][row] = value(c);
            }
        }
        return table;
    }
}
