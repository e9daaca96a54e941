package unnamed;

/**
 * Controls a running application: it can be asked to quit.
 */
public class AppContext5 {

    private final AppContext4 application;
    private boolean quitting;

    public AppContext5(AppContext4 application) {
        this.application = application;
    }

    public AppContext4 getApplication() {
        return application;
    }

    public boolean isQuitting() {
        return quitting;
    }

    /** Closes the application's windows and marks it stopped. */
    public void quit() {
        quitting = true;
        application.close();
    }
}
