package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;

/**
 * A shared file in the subscriptions table: where it is, what project it holds, who sent it, when, and
 * its state against the entry imported from it. Two entries of the same path are the same entry.
 */
public class FileEntry {

    private final Path path;
    private String id;
    private String name;
    private String projectName;
    private String projectId;
    private String originUser;
    private String origin;
    private String importedId;
    private Date date;
    private Double charge;
    private FileStatus status = FileStatus.UNDEFINED;
    private TransferState transferState;
    private boolean updatePending;
    private boolean ignored;
    private boolean filteredOut;
    private Account account;
    private EntryRef entryRef;
    private DocumentView documentView;

    public FileEntry(Path path) {
        // Only the absolute path is kept, unnormalized, so a/./b and a/b count as different
        // entries.
        this.path = path.toAbsolutePath();
        // A path with no file name, such as a root, throws NullPointerException here.
        this.name = path.getFileName().toString();
        reload();
    }

    /** Reads an entry from a line written by {@link #toLine(String)} with a tab as separator. */
    public static FileEntry parse(String line) {
        // The -1 limit keeps trailing empty fields, so a line ending in empty fields still counts
        // eight parts.
        String[] parts = line.split("\t", -1);
        // Gives null for fewer than eight fields or an empty path.
        if (parts.length < 8 || parts[0].isEmpty()) {
            return null;
        }
        FileEntry entry = new FileEntry(Paths.get(parts[0]));
        entry.id = parts[1];
        entry.name = parts[2];
        entry.projectName = parts[3];
        entry.projectId = parts[4];
        entry.originUser = parts[5];
        // Throws IllegalArgumentException for a status name FileStatus does not have. A null field
        // written by toLine comes back as the text "null".
        entry.status = FileStatus.valueOf(parts[6]);
        // Only "true", with case ignored, gives true.
        entry.ignored = Boolean.parseBoolean(parts[7]);
        return entry;
    }

    /** The entry as one line: path, id, name, project name and id, sender, status, ignored. */
    public String toLine(String delim) {
        // Eight fields in the order parse reads them. A delimiter inside a value shifts the fields
        // that follow it.
        return path + delim + id + delim + name + delim + projectName + delim + projectId + delim + originUser + delim
                + status + delim + ignored;
    }

    /** Reads the file's date again; it is none when the file is gone. */
    public void reload() {
        File file = path.toFile();
        // A missing file leaves the date null.
        date = file.exists() ? new Date(file.lastModified()) : null;
    }

    /** Takes the file data of <code>other</code> (not its state). */
    public void copyFrom(FileEntry other) {
        // Path, status, importedId, ignored, filteredOut, account and the loaded entry and view
        // stay as they are.
        id = other.id;
        name = other.name;
        projectName = other.projectName;
        projectId = other.projectId;
        originUser = other.originUser;
        origin = other.origin;
        date = other.date;
        charge = other.charge;
        transferState = other.transferState;
    }

    public boolean isValid() {
        // False only for a path with no file name, such as a root.
        return path.getFileName() != null;
    }

    public Path getPath() {
        return path;
    }

    public String getPathString() {
        return path.toString();
    }

    public String getFileName() {
        return path.getFileName().toString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The name of the entry's file as it is written on disk. */
    public String getDisplayName() {
        return getFileName();
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getOriginUser() {
        return originUser;
    }

    public String getOrigin() {
        return origin;
    }

    public String getImportedId() {
        return importedId;
    }

    public String getDetails() {
        return projectName + " (" + projectId + ")";
    }

    public Date getDate(boolean refresh) {
        if (refresh) {
            // Reads the disk first, so a file deleted since gives null.
            reload();
        }
        return date;
    }

    public Double getCharge(boolean refresh) {
        return charge;
    }

    public FileStatus getStatus() {
        return status;
    }

    /** The state shown in the table and the edit dialog: the status's name. */
    public String getState() {
        // The constant's name, so renaming a FileStatus constant changes what is shown.
        return status.name();
    }

    public void setStatus(FileStatus status) {
        this.status = status;
    }

    public void markStatus(FileStatus status) {
        setStatus(status);
    }

    public void changeStatus(FileStatus status) {
        setStatus(status);
    }

    public TransferState getTransferState() {
        return transferState;
    }

    public TransferState getSubscriptionState() {
        return transferState;
    }

    public void setUpdatePending(boolean updatePending) {
        this.updatePending = updatePending;
    }

    public boolean isUpdatePending() {
        return updatePending;
    }

    /** Whether an entry was imported from the file; a deleted file's entry counts only if <code>evenDeleted</code>. */
    public boolean isImported(boolean evenDeleted) {
        // e.g. a deleted file's import counts only with evenDeleted true. Without an importedId it
        // never counts.
        return importedId != null && (evenDeleted || status != FileStatus.DELETED);
    }

    /** Whether the file was initialized from an imported entry. */
    public boolean isInitialized() {
        return importedId != null;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    /** Whether the file is taken in whatever its status: a file sent by the program's own account. */
    public boolean isForced() {
        // Compared by identity with the current account, so an equal but distinct Account does not
        // count. False with no account.
        return account != null && account == AccountManager.getInstance().getCurrentAccount();
    }

    public boolean isFiltered() {
        return filteredOut;
    }

    public void setFilteredOut(boolean filteredOut) {
        this.filteredOut = filteredOut;
    }

    /** Whether the entry is left out of the counts: an ignored one. */
    public boolean isExcluded() {
        return ignored;
    }

    public boolean isApproved() {
        return transferState == TransferState.APPROVED;
    }

    public Account getAccount() {
        return account;
    }

    public EntryRef getEntryRef(boolean load) {
        return entryRef;
    }

    public DocumentView getDocumentView(boolean load) {
        return documentView;
    }

    @Override
    public boolean equals(Object o) {
        // Equal by absolute path alone, whatever the other fields hold; hashCode uses the same
        // field.
        return o instanceof FileEntry && ((FileEntry) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path);
    }

    // ---- as a document edited and written by the program

    private String comment;
    private String createdBy;
    private String modifiedBy;
    private String owner;
    private boolean suspended;
    private int version;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /** Sets the transfer state; <code>notify</code> tells the table of it (the table reads it when drawn). */
    public void setTransferState(TransferState state, boolean notify) {
        this.transferState = state;
    }

    /** The hash of the environment that made the file. */
    public String getHash() {
        return createdBy;
    }

    public void setCreatedBy(String hash) {
        this.createdBy = hash;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String hash) {
        this.modifiedBy = hash;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setSuspension(boolean suspended) {
        this.suspended = suspended;
    }

    /** The number of times the file was written. */
    public int getVersion() {
        return version;
    }

    void nextVersion() {
        version++;
    }

    /** The entry of the file, made if it has none and <code>create</code>. */
    public EntryRef toEntry(boolean create) {
        // Made once and then kept, so later calls return it even with create false. With no entry
        // and create false, it gives null.
        if (entryRef == null && create) {
            entryRef = new EntryRef((Store) null, path, null);
            // Takes the date as last read, which is null if the file was gone then.
            entryRef.setCreated(date);
        }
        return entryRef;
    }

    /** Deletes the file; true if it is gone. */
    public boolean delete() {
        try {
            // deleteIfExists also succeeds for a file already gone, so the status becomes DELETED
            // either way. On an error the status is left as it was.
            java.nio.file.Files.deleteIfExists(path);
            status = FileStatus.DELETED;
            return true;
        } catch (java.io.IOException e) {
            Log.logger.error(e.toString());
            return false;
        }
    }
}
