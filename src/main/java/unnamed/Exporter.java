/*
 * Writes a binary record through a DataOutputStream, big-endian: the box's minimum then maximum
 * corner as six doubles, the point size, the settings' level count, then the option count and each
 * option's key and value in insertion order.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/** Writes an index's box and options in a format of {@link ExportFormat}. */
public final class Exporter {

    private Exporter() {
    }

    public static void export(Orientation box, OutputStream stream, int pointSize, ExportFormat format,
            BuildConfig settings, ExportOptions options) throws IOException {
        // Closing the DataOutputStream at the end of the try also closes the caller's stream.
        try (DataOutputStream out = new DataOutputStream(stream)) {
            geometry.Vector3 min = box.getMin();
            geometry.Vector3 max = box.getMax();
            out.writeDouble(min.x);
            out.writeDouble(min.y);
            out.writeDouble(min.z);
            out.writeDouble(max.x);
            out.writeDouble(max.y);
            out.writeDouble(max.z);
            out.writeInt(pointSize);
            out.writeInt(settings.getLevels());
            out.writeInt(options.size());
            for (Map.Entry<String, Object> option : options.entrySet()) {
                // String.valueOf writes a null key or value as "null", and writeUTF throws when a
                // string encodes to more than 65535 bytes.
                out.writeUTF(String.valueOf(option.getKey()));
                out.writeUTF(String.valueOf(option.getValue()));
            }
        }
    }
}
