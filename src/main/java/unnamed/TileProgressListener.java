package unnamed;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;

/**
 * Hands the progress of reading a page's image to the tiler: the reading takes the share
 * <code>pass</code> of what is left of the task (half of it for a reduced image).
 */
public class TileProgressListener implements IIOReadProgressListener {

    private final PageTiler tiler;
    private final float pass;
    private final XmlContext context;
    private final boolean reduced;

    public TileProgressListener(PageTiler tiler, float pass, XmlContext context, boolean reduced, ImageReader reader) {
        this.tiler = tiler;
        this.pass = pass;
        this.context = context;
        this.reduced = reduced;
    }

    @Override
    public void imageProgress(ImageReader source, float percentageDone) {
        // This read's share of the percent still left. Base 40, pass 0.5 and a reduced image give
        // 60 * 0.5 * 0.5 = 15.
        float share = (100f - tiler.progressBase) * pass * (reduced ? 0.5f : 1f);
        // Adds to the base in proportion to the percent done: halfway through that read it adds
        // 7.5.
        tiler.updateProgress(context, true, tiler.progressBase, share * percentageDone / 100f, null);
    }

    /**
     * Only image progress is reported; the other events do nothing.
     */
    @Override
    public void sequenceStarted(ImageReader source, int minIndex) {
    }

    @Override
    public void sequenceComplete(ImageReader source) {
    }

    @Override
    public void imageStarted(ImageReader source, int imageIndex) {
    }

    @Override
    public void imageComplete(ImageReader source) {
    }

    @Override
    public void thumbnailStarted(ImageReader source, int imageIndex, int thumbnailIndex) {
    }

    @Override
    public void thumbnailProgress(ImageReader source, float percentageDone) {
    }

    @Override
    public void thumbnailComplete(ImageReader source) {
    }

    @Override
    public void readAborted(ImageReader source) {
    }
}
