package unnamed;

/**
 * What a long fit looks at to know whether the user cancelled it.
 */
public interface CancelToken {

    boolean isCancelled();

    /** Whether <code>token</code> (if any) was cancelled. */
    static boolean isCancelled(CancelToken token) {
        // A null token stands for work that cannot be cancelled, so it always reads as not
        // cancelled.
        return token != null && token.isCancelled();
    }

    /** Shows the work starting on <code>progress</code>, when there is one. */
    static void start(ProgressDialog2 progress, String message) {
        ProgressDialog2.show(progress, message);
    }

    /** Shows the work ended on <code>progress</code>, when there is one. */
    static void close(ProgressDialog2 progress) {
        ProgressDialog2.close(progress);
    }
}
