package unnamed;

/** What a document is shown as: its label and the code of its kind. */
public class DocumentInfo {

    private final String label;
    private final Object code;

    public DocumentInfo(String label, Object code) {
        this.label = label;
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public Object getCode() {
        return code;
    }
}
