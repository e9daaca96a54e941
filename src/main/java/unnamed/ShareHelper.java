package unnamed;

import java.awt.event.ActionListener;

/** Finds the file a node is shared from, and makes the actions of its share button. */
public final class ShareHelper {

    private ShareHelper() {
    }

    /** The file of the share value <code>source</code>; null for none. */
    public static String resolve(String source) {
        // A null or empty source gives null without asking the context.
        return source == null || source.isEmpty() ? null : AppContext.getInstance().resolve(source, false);
    }

    /** What ends the refusal of <code>document</code> once its sender has seen it: the step is committed. */
    public static ActionListener createRefusalListener(Document4 document, App2 app) {
        return event -> {
            // The record is added, then the import table listens for it, and only then is it
            // committed.
            ActionManager manager = app.getActionManager();
            ActionRecord record = manager.createRecord(ActionType2.FINALIZE_REFUSAL, document);
            manager.addRecord(record);
            app.getImportTable().addListener(document, record);
            manager.commitRecord(record);
        };
    }
}
