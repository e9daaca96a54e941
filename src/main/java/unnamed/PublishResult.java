package unnamed;

/**
 * How a rendering or an export ended.
 */
public enum PublishResult {
    UNKNOWN,
    SUCCESS,
    SKIPPED,
    ABORT,
    OCL_NOT_READY,
    OCL_KERNEL_ERROR,
    VOLUME_PARAMS,
    UNPREPARED,
    PROJECTION,
    DL_BUFFERS,
    WRITE_FAILED
}
