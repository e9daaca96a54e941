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

    private Context() {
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
                return create(javax.imageio.ImageIO.read(path.toFile()));
            } catch (java.io.IOException e) {
                return create((java.awt.image.BufferedImage) null);
            }
        }

        /** A new processor of the image <code>image</code>. */
        public Processor create(java.awt.image.BufferedImage image) {
            return create(new Config(image));
        }
    }
}
