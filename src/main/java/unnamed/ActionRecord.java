package unnamed;

/** A step taken on a shared document (made, changed, validated ...), with the user's comment; kept once committed. */
public class ActionRecord {

    private final ActionType2 type;
    private final Document4 document;
    /**
     * Null until setComment is called.
     */
    private String comment;
    private boolean committed;

    public ActionRecord(ActionType2 type, Document4 document) {
        this.type = type;
        this.document = document;
    }

    public ActionType2 getType() {
        return type;
    }

    public Document4 getDocument() {
        return document;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isCommitted() {
        return committed;
    }

    /**
     * Package-private and one-way: a committed record can't be uncommitted.
     */
    void commit() {
        committed = true;
    }
}
