package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.SwingWorker;

/** Loads the projects of an import one after the other in the background, reporting its progress. */
public class ImportWorker extends SwingWorker<Void, Void> {

    private final List<Project2> results = new ArrayList<>();
    private final BiConsumer<Float, String> progress;
    private final Runnable finished;
    private Logger2 logger;

    /**
     * @param owner    the window the import runs for, or null
     * @param dialog   where the progress shows
     * @param progress takes the progress in percent, with the name of the file being loaded
     * @param finished run when all were loaded
     */
    public ImportWorker(Object owner, ProgressDialog dialog, BiConsumer<Float, String> progress, Runnable finished) {
        this.progress = progress;
        this.finished = finished;
    }

    public void attachLogger(Logger2 logger) {
        this.logger = logger;
    }

    public Logger2 getLogger() {
        return logger;
    }

    /** The projects to load. */
    public List<Project2> getResults() {
        return results;
    }

    @Override
    protected Void doInBackground() {
        // Only the projects in the getResults list when the worker runs are loaded.
        for (int i = 0; i < results.size(); i++) {
            Project2 project = results.get(i);
            // Progress is given before each load and runs on the worker thread: 4 projects give 0,
            // 25, 50 and 75.
            progress.accept(100.0F * i / results.size(), project.getFile().getName());
            // A failed load is logged with its file path and the rest still load; without a logger
            // nothing records it.
            if (project.tryLoad() == null && logger != null) {
                logger.error(project.getFile().getPath());
            }
        }
        return null;
    }

    @Override
    protected void done() {
        // Runs on the event dispatch thread, also after cancellation or an exception.
        finished.run();
    }
}
