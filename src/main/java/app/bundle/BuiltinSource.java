package app.bundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import unnamed.FileFilter2;

/**
 * The parts shipped with the program itself, as resources of its own: one shared task for each.
 */
public final class BuiltinSource implements Source<String> {

    private final Map<String, LoadTask> tasks = new HashMap<>();

    BuiltinSource() {
    }

    /** The shared task that loads the resource <code>name</code> through <code>fetcher</code>. */
    public synchronized LoadTask taskFor(ViewFetcher fetcher, String name) {
        // One task for each fetcher and name pair, made on first asking and shared after; the lock
        // keeps two callers from both making one.
        return tasks.computeIfAbsent(fetcher + ":" + name, key -> new ResourceTask(fetcher, name));
    }

    @Override
    public LoadTask resolve(Context context, Input<String> input, Object... options) {
        // Every input resolved here is loaded through the BUNDLE fetcher.
        return taskFor(ViewFetcher.BUNDLE, input.getValue());
    }

    /** Loads one resource of the program. */
    private static final class ResourceTask extends LoadTask {

        private final String name;

        ResourceTask(ViewFetcher fetcher, String name) {
            super(fetcher);
            this.name = name;
        }

        @Override
        protected StreamSource loadDirect() throws IOException {
            // Class.getResourceAsStream looks a name up relative to this class's package unless it
            // starts with '/'.
            try (InputStream in = BuiltinSource.class.getResourceAsStream(name)) {
                // A missing resource gives null, not an exception.
                if (in == null) {
                    throw new IOException("no resource " + name);
                }
                // The whole resource is read into memory; the stream is closed before returning.
                return StreamSource.fromBytes(in.readAllBytes(), format());
            }
        }

        @Override
        public FileFilter2 format() {
            final String suffix = name.substring(Math.max(0, name.lastIndexOf('.')));
            return () -> suffix;
        }

        @Override
        public String describe() {
            return name;
        }
    }
}
