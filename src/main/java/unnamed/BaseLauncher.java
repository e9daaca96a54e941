package unnamed;

/**
 * Base of the program's launchers: makes the application, runs it and hands the status on.
 */
public abstract class BaseLauncher {

    /** Makes the application that {@link #run} runs. */
    protected abstract AppContext4 createApplication(String[] args);

    /** Runs the application and tells how the start ended. */
    protected abstract LicenceStatus run(AppContext3 builder, String[] args);

    /** Acts on the status of the run, for example by ending the process. */
    protected abstract void handleResult(LicenceStatus status);

    /**
     * Makes the application with {@link #createApplication}, runs it with {@link #run} and hands the
     * status to {@link #handleResult}. A run that fails with an exception is told to the user and ends
     * as {@link LicenceStatus#FAILED}.
     */
    protected static void launch(BaseLauncher launcher, String[] args) {
        // A null args becomes an empty array, so createApplication and run never get null.
        String[] arguments = args == null ? new String[0] : args;
        AppContext4 application = launcher.createApplication(arguments);
        LicenceStatus status;
        // Only run is guarded, and only against RuntimeException; a failure in createApplication
        // goes on to the caller.
        try {
            status = launcher.run(application, arguments);
        } catch (RuntimeException e) {
            Log.logger.error(Log.stackTrace(e));
            application.notifyUser(new Notice(Log.stackTrace(e)), new Notice(e.getClass().getSimpleName()),
                    MessageType.ERROR, null);
            status = LicenceStatus.FAILED;
        }
        // A null status from run also ends as FAILED, so handleResult never gets null.
        launcher.handleResult(status == null ? LicenceStatus.FAILED : status);
    }
}
