package unnamed;

/**
 * The program's event bus as the settings dialog sees it: it also keeps the session's two switches that the dialog
 * shows, and hands on the entry changes waiting before a file chooser opens.
 */
public class AppContext2Holder extends EventBus {

    private boolean featureOn;
    private boolean secondOn;

    public void setFeatureOn(boolean on) {
        featureOn = on;
    }

    public void setSecondOn(boolean on) {
        secondOn = on;
    }

    /** Numbers the entries waiting, so that their lists are up to date. */
    public void flushPending() {
        // Call this before the file chooser opens, so that the chooser sees the entries as
        // update() leaves them.
        update();
    }
}
