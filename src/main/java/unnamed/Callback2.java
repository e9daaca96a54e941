package unnamed;

/**
 * Hands a report to the log, where the user follows the program's work.
 */
public class Callback2 implements Runnable {

    private final ReportBase report;

    public Callback2(ReportBase report) {
        this.report = report;
    }

    @Override
    public void run() {
        // Logged at info level, with the report's describe() text as it is.
        Log.logger.info(report.describe());
    }
}
