package unnamed;

import java.nio.file.Path;

/**
 * A shared document as the import table keeps it: a file sent between users, whose owner and status
 * are asked of a {@link SharedFileStatus}.
 */
public interface Document4 {

    /**
     * The file itself; DocumentFactory copies the new document's file from it.
     */
    Path getPath();

    /**
     * The file's path as text; DocumentFactory takes the copy's extension from it.
     */
    String getFilePath();

    /** The file's name. */
    String getName();

    String getLabel();

    /** The file's name without its extension. */
    String getTitle();

    String getDescription();

    /** The user the document belongs to. */
    String getOwner();

    /** Where the document came from: the user who sent it. */
    Object getOrigin();

    String getNote();

    /** Where the document stands in its validation; null for one outside any validation. */
    DocState getState();

    void setState(DocState state);

    /** The document's status against what was taken in, here (<code>remote</code> false) or at its sender's. */
    FileStatus getItemStatus(boolean remote);

    FileStatus getItemStatus();

    /** What the user asked to do with the document. */
    ActionType2 getAction();

    boolean isShared();

    /** True for a document kept on this machine only. */
    boolean isLocalOnly();

    /** What shows the document here (or at its sender's). */
    Handler getHandler(boolean remote);

    DocumentView getView(boolean load);
}
