package unnamed;

/**
 * Hands a job's report to the log, where the user follows the program's work.
 */
public class JobEvent implements Runnable {

    /**
     * The report whose description is logged each time this runs.
     */
    private final JobStatus status;

    public JobEvent(JobStatus status) {
        this.status = status;
    }

    @Override
    public void run() {
        Log.logger.info(status.describe());
    }
}
