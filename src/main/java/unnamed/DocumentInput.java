package unnamed;

import app.bundle.Input;
import app.bundle.Source;

/**
 * A document to be shown in a view mode, as the source <code>resolver</code> is asked to load its image.
 */
public class DocumentInput implements Input<Document2> {

    /**
     * The same source for the whole input, set once.
     */
    public final Source<?> resolver;
    private final Document2 document;
    private final ViewMode2 viewMode;

    public DocumentInput(Source<?> resolver, Document2 document, ViewMode2 viewMode) {
        this.resolver = resolver;
        this.document = document;
        this.viewMode = viewMode;
    }

    /**
     * The input's value is the document, the same one getDocument gives.
     */
    @Override
    public Document2 getValue() {
        return document;
    }

    public Document2 getDocument() {
        return document;
    }

    public ViewMode2 getViewMode() {
        return viewMode;
    }
}
