/*
 * Lets callers check a shared document's owner and share status.
 */
package unnamed;

public interface SharedFileStatus {

    public boolean isOwnedBy(Document4 document);

    public DocumentStatus getStatus(Document4 document);

}
