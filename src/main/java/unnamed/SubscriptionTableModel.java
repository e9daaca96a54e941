/*
 * Presents a list of FileEntry objects as a table, one entry per row, with columns looked up by
 * index through FileColumn.byIndex. The list is held by reference, so callers that change it must
 * call refresh to repaint. Only the selection column is editable. An edit there goes to the
 * subscription service as an action rather than changing the entry directly, and the row is then
 * repainted.
 */
package unnamed;

import java.util.List;

import javax.swing.table.AbstractTableModel;

class SubscriptionTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -1849750454719642016L;
	private final List<FileEntry> items;

	public SubscriptionTableModel(final List<FileEntry> items) {
		super();
		this.items = items;
	}

	public void refresh() {
		this.fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return items.size();
	}

	@Override
	public int getColumnCount() {
		return FileColumn.values().length - 1;
	}

	@Override
	public String getColumnName(final int rowIndex) {
		// The parameter is a column index, despite its name.
		return FileColumn.byIndex(rowIndex).getTitle();
	}

	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		return FileColumn.byIndex(columnIndex).getType();
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		try {
			final FileEntry it = this.items.get(rowIndex);

			switch (FileColumn.byIndex(columnIndex)) {

			case idColumn:
				return it.getId();

			case nameColumn:
				return it.getName();

			case projectNameColumn:
				return it.getProjectName();

			case projectIdColumn:
				return it.getProjectId();

			case originUserColumn:
				return it.getOriginUser();

			case originColumn:
				return it.getOrigin();

			case dateColumn:
				return it.getDate(false);

			case fileNameColumn:
				return it.getFileName();

			case chargeColumn:
				return it.getCharge(false);

			case importedIdColumn:
				return it.getImportedId();

			case filteredColumn:
				return it.isFiltered();

			case ignoredColumn:
				return it.isIgnored();

			case subscriptionState:
				if (it.getSubscriptionState() == null) {
					return "";
				}
				return it.getSubscriptionState().getName();

			case stateColumn:
				// An ignored entry reports IGNORE whatever its stored state, which matches the
				// selection column, the inverse of isIgnored.
				if (it.isIgnored()) {
					return ActionType2.IGNORE;
				}
				return it.getState();

			case selectionColumn:
				return !it.isIgnored();

			default:
				return null;

			}
		} catch (final Exception paramException) {
			// Any failure, such as a row index past the end of the list, is logged at debug level
			// and the cell shows null.
			Log.logger.debug(Log.getStackTrace(paramException));
		}

		return null;
	}

	public FileEntry getItem(final int row) {
		return items.get(row);
	}

	@Override
	public boolean isCellEditable(final int row, final int column) {
		if (column == FileColumn.selectionColumn.getIndex()) {
			return true;
		}
		return false;
	}

	@Override
	public void setValueAt(final Object value, final int row, final int column) {
		try {
			final FileEntry item = items.get(row);

			boolean changed = true;
			switch (FileColumn.byIndex(column)) {

			case selectionColumn:
				// The checkbox value is inverted: unchecking (false) requests IGNORE, and checking
				// (true) requests SUBSCRIBE.
				final boolean newValue = !(Boolean) value;
				AppContext3.getInstance().getSubscriptionService().setAction(item, newValue ? ActionType2.IGNORE : ActionType2.SUBSCRIBE);
				break;

			default:
				changed = false;
			}

			if (changed) {
				// The whole row is repainted rather than one cell, so the state column is redrawn
				// along with the checkbox.
				fireTableRowsUpdated(row, row);
			}

		} catch (final Exception paramException) {
			Log.logger.debug(Log.getStackTrace(paramException));
		}
	}

}
