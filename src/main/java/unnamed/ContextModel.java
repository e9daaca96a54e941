package unnamed;

/** The context of a project's load that shows in a progress view. */
public class ContextModel extends XmlContext {

    private final Project2 project;
    private final ProgressDialog2 context;

    public ContextModel(Project2 project, ProgressDialog2 context) {
        this.project = project;
        this.context = context;
    }

    /**
     * The progress dialog given at construction; it is never replaced.
     */
    @Override
    public ProgressDialog2 getContext() {
        return context;
    }
}
