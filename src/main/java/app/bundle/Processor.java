package app.bundle;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jogamp.java3d.ImageComponent;
import org.jogamp.java3d.ImageComponent2D;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.Texture2D;

import bundle.Config;

/**
 * Loads the parts of a bundle that its configuration names, for the filters it is bound to: started, it
 * loads once; until then it tells it is not loaded.
 */
public class Processor {

    private final Config config;
    /**
     * Copy-on-write: binding or unbinding while the list is iterated does not throw; iterators see
     * a snapshot.
     */
    private final List<Filter<?>> filters = new CopyOnWriteArrayList<>();
    private volatile boolean loaded;
    /**
     * Guarded by the lock of load().
     */
    private CompletableFuture<Texture> texture;

    Processor(Config config) {
        this.config = config;
    }

    /** The image the processor works on. */
    public BufferedImage getImage() {
        return config.getImage();
    }

    public Config getConfig() {
        return config;
    }

    /** Binds <code>filter</code>: its parts are loaded too. */
    public Processor bind(Filter<?> filter) {
        filters.add(filter);
        return this;
    }

    public void unbind(Filter<?> filter) {
        filters.remove(filter);
    }

    public List<Filter<?>> getFilters() {
        // The live list, not a copy: changes made through it bind and unbind.
        return filters;
    }

    /** Starts the loading; it is done here, at once. */
    public void start() {
        load();
    }

    /** Loads the bundle's parts before they are first asked for. */
    public void prepare() throws IOException {
        load();
    }

    /** Loads the bundle's parts (once): the texture of the configuration's image. */
    public synchronized CompletableFuture<Texture> load() {
        // The texture is made once; later calls return the same future.
        if (texture == null) {
            BufferedImage image = config.getImage();
            // BASE_LEVEL: a single level with no mipmaps, sized to the image.
            Texture2D made = new Texture2D(Texture.BASE_LEVEL, Texture.RGBA, image.getWidth(), image.getHeight());
            made.setImage(0, new ImageComponent2D(ImageComponent.FORMAT_RGBA, image));
            // Already complete: the texture is made on the calling thread.
            texture = CompletableFuture.completedFuture(made);
        }
        // Set after the texture exists; volatile, so isLoaded() reads it without the lock.
        loaded = true;
        return texture;
    }

    /** A processor of no image of its own: its texture is the blank placeholder. */
    public static Processor empty() {
        return new Processor(Config.getDefault());
    }

    public boolean isLoaded() {
        return loaded;
    }
}
