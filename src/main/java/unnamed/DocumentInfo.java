package unnamed;

import java.nio.file.Path;

/** What is known of a document: the folder of the project it belongs to, where relative paths start. */
public class DocumentInfo {

    private final Path projectFolder;
    private String label = "";

    public DocumentInfo(Path projectFolder) {
        this.projectFolder = projectFolder;
    }

    public Path getProjectFolder() {
        return projectFolder;
    }

    /** Where the source <code>path</code> of a page of <code>status</code> is: relative ones in the project's folder. */
    public Path resolveSourcePath(Path path, PageStatus status) {
        return path == null || path.isAbsolute() ? path : projectFolder.resolve(path);
    }

    /** The name of the colour map the document is shown with. */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
