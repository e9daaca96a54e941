package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The owner of the progress shown while the application works: the progress dialogs of running work are
 * attached to it until the work is done.
 */
public class Constants {

    private final List<ProgressDialog3> attached = new CopyOnWriteArrayList<>();

    public void attach(ProgressDialog3 dialog) {
        attached.add(dialog);
    }

    /** Lets go of <code>dialog</code>, and closes it: its work is done. */
    public void detach(ProgressDialog3 dialog) {
        attached.remove(dialog);
        dialog.finish();
    }

    public List<ProgressDialog3> getAttached() {
        return attached;
    }
}
