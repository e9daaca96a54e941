package unnamed;

import java.util.List;

import geometry.Vector3;

/**
 * A request to fit a shape: the sources to search, the point to start from in a project, the view it is for,
 * its options (as <code>key=value</code> text) and the label of the result.
 */
public class JobRequest {

    public List<ModelSource> shapeSources;
    public Vector3 start;
    public Project project;
    public boolean isNotModal;
    public int notModalFlag;
    public String debugPath;
    /**
     * Held as a plain Object; readers cast it to the type they expect.
     */
    public Object parameters;
    public DocumentView owner;
    public String label;
}
