package unnamed;

/** A right click on a database panel's row removes that record from its node, once confirmed. */
class TableMouseListener3 extends TableMouseListener2 {

    TableMouseListener3(DatabaseSettingsPanel panel) {
        // The panel is passed as the frame; only the list removed from differs.
        super(panel);
    }

    /** The node's records. */
    @Override
    java.util.List<?> rows() {
        return frame.ledger.getRecords();
    }
}
