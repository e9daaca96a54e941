package unnamed;

import java.io.File;
import java.nio.file.Path;

import org.apache.commons.io.FilenameUtils;

/**
 * A document file found in a shared folder: its owner, its status against what was taken in from it, and where it
 * stands in a validation. Its view holds the part of the workspace its status is shown on.
 */
public class SharedDocument implements Document4 {

    private final Path path;
    private final String owner;
    private final Object origin;
    private String note;
    private DocState state;
    /**
     * A document starts as NEW, with a subscription as its action.
     */
    private FileStatus status = FileStatus.NEW;
    private ActionType2 action = ActionType2.SUBSCRIBE;
    private long lastModified;
    private final DocumentView view;
    private final Bone bone = new Bone(null);

    /** The document of the file <code>path</code>, of <code>owner</code>, come from <code>origin</code>. */
    public SharedDocument(Path path, String owner, Object origin) {
        this.path = path;
        this.owner = owner;
        this.origin = origin;
        // File.lastModified gives 0 for a missing file, so a file that appears later reads as
        // outdated.
        this.lastModified = path.toFile().lastModified();
        // The view and its entry are made once here; getView always returns this one.
        this.view = new DocumentView(new EntryRef((Store) null, path, null));
        view.setEntry(bone);
        // The entry carries the file's path as its share value.
        bone.setShareValue(path.toString());
    }

    /** Reads the file's status again: deleted, changed since last read (outdated), or as it was. */
    FileStatus refresh() {
        File file = path.toFile();
        if (!file.exists()) {
            status = FileStatus.DELETED;
        } else if (file.lastModified() != lastModified) {
            lastModified = file.lastModified();
            status = FileStatus.OUTDATED;
        }
        return status;
    }

    @Override
    public Path getPath() {
        return path;
    }

    @Override
    public String getFilePath() {
        return path.toString();
    }

    @Override
    public String getName() {
        return path.getFileName().toString();
    }

    @Override
    public String getLabel() {
        return getName();
    }

    @Override
    public String getTitle() {
        return FilenameUtils.getBaseName(getName());
    }

    @Override
    public String getDescription() {
        return getFilePath();
    }

    @Override
    public String getOwner() {
        return owner;
    }

    @Override
    public Object getOrigin() {
        return origin;
    }

    @Override
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public DocState getState() {
        return state;
    }

    @Override
    public void setState(DocState state) {
        this.state = state;
    }

    /**
     * The remote flag is ignored: a shared file has only one status.
     */
    @Override
    public FileStatus getItemStatus(boolean remote) {
        return status;
    }

    @Override
    public FileStatus getItemStatus() {
        return status;
    }

    void setItemStatus(FileStatus status) {
        this.status = status;
    }

    @Override
    public ActionType2 getAction() {
        return action;
    }

    void setAction(ActionType2 action) {
        this.action = action;
    }

    @Override
    public boolean isShared() {
        return true;
    }

    @Override
    public boolean isLocalOnly() {
        return false;
    }

    @Override
    public Handler getHandler(boolean remote) {
        // Every handler hands out the same entry.
        return () -> bone;
    }

    @Override
    public DocumentView getView(boolean load) {
        return view;
    }
}
