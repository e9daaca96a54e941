package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows or hides one edition's column of the export window as its check box is ticked or cleared. */
class ColumnToggleListener implements ActionListener {

    final ExportWindow owner;
    final int column;

    ColumnToggleListener(ExportWindow owner, int column) {
        this.owner = owner;
        this.column = column;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The check state is not read here: ticking and clearing both make the same call for this
        // column.
        owner.setColumnWidths(column, 70, 100);
    }
}
