package unnamed;

import java.util.function.Function;

/**
 * A view of a box (an {@link Orientation}) made for a {@link Page}: it starts once attached, in the
 * viewport it is shown in, with its flags.
 */
public class AnglePage extends Viewport {

    private final Orientation box;
    private Page context;
    private Viewport viewport;
    /**
     * Zero until setFlags is called.
     */
    private byte flags;
    /**
     * False from construction; once init sets it, nothing here sets it back.
     */
    private boolean started;

    public AnglePage(Orientation box) {
        super(512, 512, 1.0, 0.0, 0.0);
        this.box = box;
    }

    /** Makes the pages of the boxes handed to it. */
    public static Function<Orientation, AnglePage> factory() {
        // The constructor fits Function, so each box applied gives a new page.
        return AnglePage::new;
    }

    public Orientation getBox() {
        return box;
    }

    public void setContext(Page context) {
        this.context = context;
    }

    /**
     * Null until setContext is called.
     */
    public Page getContext() {
        return context;
    }

    /** The viewport the page is shown in; null for its own. */
    public void setViewport(Viewport viewport) {
        this.viewport = viewport;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public byte getFlags() {
        return flags;
    }

    /** Starts the page: it is shown from now on. */
    public void init() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
