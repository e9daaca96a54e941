/*
 * Loads a model by reading the whole file in 64 KiB blocks, reporting the fraction read after each
 * block. It then completes a future with a Model of the path and the byte count, or completes it
 * exceptionally on an I/O error.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

/**
 * A model read from a file, in blocks, telling the share read after each one.
 */
public class FileModelSource extends ModelSource {

    private final Path path;
    private final String name;
    private ModelFuture<Model> future = new ModelFuture<>();

    public FileModelSource(Project project, Path path, String name, String format, boolean shared) {
        this.path = path;
        this.name = name;
    }

    @Override
    public void load(Consumer<Float> progress) {
        // A finished future is replaced so that a repeated load starts fresh; holders of the old
        // future from getFuture do not see the new result.
        if (future.isDone()) {
            future = new ModelFuture<>();
        }
        try (InputStream in = Files.newInputStream(path)) {
            // At least 1, so an empty file does not divide by zero.
            long size = Math.max(1, Files.size(path));
            byte[] block = new byte[65536];
            long read = 0;
            for (int n; (n = in.read(block)) > 0;) {
                read += n;
                if (progress != null) {
                    progress.accept((float) read / size);
                }
            }
            future.complete(new Model(path, read));
        } catch (IOException e) {
            future.completeExceptionally(e);
        }
    }

    @Override
    public boolean isReady() {
        return future.isDone() && !future.isCompletedExceptionally();
    }

    @Override
    public Model getModel() {
        return isReady() ? future.join() : null;
    }

    public ModelFuture<Model> getFuture() {
        return future;
    }
}
