package unnamed;

/** The steps of a {@link RecordingDialog}'s recording. */
public enum RecordingState {
    /** Nothing recorded yet: the codec and file may be chosen. */
    READY,
    RECORDING,
    PAUSED,
    /** The recording was stopped and its file is being written out. */
    FINALIZING,
    /** The file is written; the dialog goes back to ready. */
    REINITIALIZING
}
