package unnamed;

/**
 * How a publishing or rendering step ended.
 */
public enum PublishResult {
    /**
     * SUCCESS alone means the step worked; every other constant is a way of not finishing.
     */
    SUCCESS, UNKNOWN, SKIPPED, ABORT, UNPREPARED, WRITE_FAILED, PROJECTION, VOLUME_PARAMS, DL_BUFFERS, OCL_NOT_READY,
    OCL_KERNEL_ERROR
}
