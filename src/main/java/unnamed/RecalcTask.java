package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.SwingWorker;

/**
 * Calculates the shapes of entries again, one after the other, in the background: each entry takes its
 * settings first. Its listeners are told the progress after each entry (as the values "task", "job",
 * "mode" (3 when done), "segment" and "progress", the share done), and the log gets a line per entry.
 */
public class RecalcTask extends SwingWorker<Integer, Integer> {

    private final List<Origin> origins;
    private final List<Properties2> settings;
    private final HelpInfo log;
    private final List<ProgressListener> listeners = new ArrayList<>();
    private final List<Runnable> whenDone = new ArrayList<>();

    RecalcTask(List<Origin> origins, List<Properties2> settings, HelpInfo log) {
        // The origins are copied, but the settings list is not: changes to it still reach the
        // task.
        this.origins = new ArrayList<>(origins);
        this.settings = settings;
        this.log = log;
    }

    public void attach(ProgressListener listener) {
        listeners.add(listener);
    }

    void whenDone(Runnable action) {
        whenDone.add(action);
    }

    /** Stops the task after the entry it is at. */
    public void cancel() {
        // Does not interrupt: the loop notices only between entries, so the entry at hand is
        // finished.
        cancel(false);
    }

    @Override
    protected Integer doInBackground() {
        int done = 0;
        // settings must have at least as many entries as origins, matched by index.
        for (int i = 0; i < origins.size() && !isCancelled(); i++) {
            Origin origin = origins.get(i);
            // Settings are applied before reset and recalculation, so those steps use the new
            // values.
            origin.applyProperties(settings.get(i), true);
            origin.reset();
            origin.setTimestamp(new Date(), true);
            origin.setOutdated(false);
            origin.markChanged(ChangeKind.RECALCULATE_SHAPE, false);
            if (log != null) {
                log.put(String.valueOf(origin.getName()), "calculated");
            }
            done++;
            // Mode 3 only for the last entry. For 4 entries, the second reports progress 0.5.
            fire(i, done == origins.size() ? 3 : 1, (double) done / origins.size());
        }
        return done;
    }

    /**
     * Called on the worker thread, so listeners are not called on the event thread.
     */
    private void fire(int job, int mode, double progress) {
        Properties2 values = new Properties2();
        values.put("task", this);
        values.put("job", job);
        values.put("mode", mode);
        values.put("segment", 0);
        values.put("progress", progress);
        ProgressEvent event = new ProgressEvent(values);
        listeners.forEach(l -> l.onProgress(event));
    }

    @Override
    protected void done() {
        // Runs on the event thread, also after a cancel.
        whenDone.forEach(Runnable::run);
    }
}
