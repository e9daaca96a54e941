package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The part of the workspace that work goes to: a project, and the shapes attached to it.
 */
public class Bone {

    private final Project project;
    /**
     * Kept in attach order, repeats included; getShapes hands out this list itself, so edits
     * through it change the bone.
     */
    private final List<Outcome> shapes = new ArrayList<>();

    public Bone(Project project) {
        this.project = project;
    }

    public Project project() {
        return project;
    }

    /** Attaches a shape. */
    public void attach(Outcome shape) {
        shapes.add(shape);
    }

    public List<Outcome> getShapes() {
        return shapes;
    }

    // ---- as the node of a shared document: its statuses, its share button and source

    private final java.util.Map<ProcessTypes, DocumentStatus> statuses = new java.util.EnumMap<>(ProcessTypes.class);
    private final java.util.Map<Operation, Object> properties = new java.util.HashMap<>();
    /**
     * Every change told is appended, repeats included, and nothing in this class removes one, so
     * the list only grows.
     */
    private final List<ChangeType> changes = new ArrayList<>();
    private String shareValue;
    private boolean selected;

    public void setStatus(DocumentStatus status, ProcessTypes process) {
        statuses.put(process, status);
    }

    /** Sets the validation status; <code>notify</code> tells the views of it. */
    public void setStatus(DocumentStatus status, boolean notify) {
        // This overload always sets the validation process's status; notify only adds a light
        // group change after it.
        setStatus(status, ProcessTypes.ValidationProcess);
        if (notify) {
            notifyChange(ChangeType.GROUP_MODIFIED_LIGHT, false);
        }
    }

    /** The status in <code>process</code>; NONE if none was set. */
    public DocumentStatus getStatus(ProcessTypes process) {
        // A process never set reads as NONE, never null.
        return statuses.getOrDefault(process, DocumentStatus.NONE);
    }

    /** Tells of a change (kept in the order told). */
    public void notifyChange(ChangeType type, boolean undoable) {
        changes.add(type);
    }

    /** Tells of a change as far as <code>scope</code>. */
    public void fire(ChangeType type, boolean undoable, Scope scope) {
        notifyChange(type, undoable);
    }

    /** The changes told, oldest first. */
    public List<ChangeType> getChanges() {
        // A copy, so callers neither see later changes in it nor can alter the record through it.
        return new ArrayList<>(changes);
    }

    public Object getProperty(Operation key) {
        return properties.get(key);
    }

    public void setProperty(Operation key, Object value) {
        properties.put(key, value);
    }

    /** The file the node's document is shared from. */
    public String getShareValue() {
        return shareValue;
    }

    public void setShareValue(String shareValue) {
        this.shareValue = shareValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
