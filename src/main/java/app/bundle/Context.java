package app.bundle;

import bundle.Config;

/**
 * Where the program's bundle processors are made.
 */
public final class Context {

    /** Makes a processor for a configuration. */
    public static final Factory factory = new Factory();

    /** Makes processors of the images of files (see {@link Factory#load}). */
    public static final Factory imageLoader = factory;
    /** The program's context: it wraps images as sources and gives the configuration of a source. */
    public static final Context instance = new Context();

    /**
     * One context only: use Context.instance.
     */
    private Context() {
    }

    /** The configuration of the image of <code>source</code>. */
    public Config tileOf(bundle.Source source) {
        // A new configuration on every call, made from the source's image.
        return new Config(source.toBufferedImage());
    }

    /** <code>image</code> wrapped as a source. */
    public Wrapped wrap(java.awt.image.BufferedImage image) {
        return new Wrapped(new bundle.Source(image));
    }

    /** An image wrapped for the bundles. */
    public static final class Wrapped {
        private final bundle.Source source;

        Wrapped(bundle.Source source) {
            this.source = source;
        }

        public bundle.Source source() {
            return source;
        }
    }

    /** Makes processors. */
    public static final class Factory {

        Factory() {
        }

        /** A new processor of the parts <code>config</code> names. */
        public Processor create(Config config) {
            return new Processor(config);
        }

        /** A new processor of the image in the file <code>path</code>; its image is null where none can be read. */
        public Processor load(java.nio.file.Path path) {
            try {
                // ImageIO.read gives null, not an exception, where no reader takes the file; that
                // null image is passed on as well.
                return create(javax.imageio.ImageIO.read(path.toFile()));
            } catch (java.io.IOException e) {
                // The cast picks the BufferedImage overload, not create(Config); an unreadable
                // file gives a processor, not an exception.
                return create((java.awt.image.BufferedImage) null);
            }
        }

        /** A new processor of the image <code>image</code>. */
        public Processor create(java.awt.image.BufferedImage image) {
            return create(new Config(image));
        }
    }
}
