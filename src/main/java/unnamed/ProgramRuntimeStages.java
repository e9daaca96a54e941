package unnamed;

/**
 * The stages an application goes through, in order.
 */
public enum ProgramRuntimeStages {
    /**
     * isInStage compares by declaration order, so a new stage must be placed where it falls in the
     * run.
     */
    CREATED, INITIALIZING, INITIALIZED, RUNNING, STOPPED;

    /** The stage that one application has reached. */
    public static final class Runtime {
        /**
         * The field is volatile so that a stage set on one thread is seen by readers on others.
         */
        private volatile ProgramRuntimeStages stage = CREATED;

        public ProgramRuntimeStages getStage() {
            return stage;
        }

        public void setStage(ProgramRuntimeStages stage) {
            this.stage = stage;
        }

        /** True once the application has reached <code>s</code> (or a later stage). */
        public boolean isInStage(ProgramRuntimeStages s) {
            return stage.compareTo(s) >= 0;
        }
    }
}
