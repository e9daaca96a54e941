package unnamed;

/**
 * Finds the host of a project: the record in the project's folder.
 */
public final class HostResolver {

    private HostResolver() {
    }

    /**
     * @return the project's {@link HostDetails}, or the text of the reason why there is none
     */
    public static Object resolveHost(Project project, AppContext context, DocumentIndex index) {
        // Callers tell the outcomes apart by type: a String is the reason there is no host.
        if (project == null) {
            return "no project";
        }
        HostDetails host = project.getHost();
        if (host == null) {
            return "no project file in " + project.getDir();
        }
        // Registered on every successful call, so the service always holds the last host resolved.
        App3.getInstance().putService(HostDetails.class, host);
        return host;
    }
}
