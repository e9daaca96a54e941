package unnamed;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * The steps taken on the shared documents: each is made, added, and then committed (kept as done) or completed
 * (committed, and the validation state it asks for given to its document).
 */
public class ActionManager {

    /**
     * Records are kept in the order added and never removed here.
     */
    private final List<ActionRecord> records = new ArrayList<>();

    public ActionRecord createRecord(ActionType2 type, Document4 document) {
        return new ActionRecord(type, document);
    }

    public void addRecord(ActionRecord record) {
        records.add(record);
    }

    /** The steps added, oldest first. */
    public List<ActionRecord> getRecords() {
        // A copy, so callers can't add or drop records behind the manager.
        return new ArrayList<>(records);
    }

    public void commitRecord(ActionRecord record) {
        record.commit();
        Log.logger.debug(record.getType() + " " + record.getDocument().getFilePath());
    }

    /** Commits the step and puts its document in the state the step leads to. */
    public void completeRecord(ActionRecord record) {
        // The record is committed before its document's state changes.
        commitRecord(record);
        DocState state = switch (record.getType()) {
            case ASK_FOR_VALIDATION -> DocState.PENDING;
            case VALIDATION -> DocState.VALIDATED;
            case REFUSAL -> DocState.REFUSED;
            // Every other step type leaves the document's state as it is.
            default -> record.getDocument().getState();
        };
        record.getDocument().setState(state);
    }

    /** Tells the user the lines (on standard error without a display). */
    public void showMessage(Object[] lines) {
        StringBuilder text = new StringBuilder();
        for (Object line : lines) {
            // The newline goes only between lines: {"a", "b"} gives "a\nb"; an empty array gives
            // empty text.
            text.append(text.length() > 0 ? "\n" : "").append(line);
        }
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(text);
        } else {
            // The dialog is modal, so this call returns only once the user closes it.
            JOptionPane.showMessageDialog(null, text.toString());
        }
    }
}
