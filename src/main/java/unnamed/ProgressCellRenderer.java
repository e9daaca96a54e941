/*
 * Draws a progress column from the row's state rather than from the cell value. A positive
 * progress value shows that row's progress bar. A value of zero or below is used as an index into
 * Row.statuses, and that status label is shown as text. Errors are logged and leave an empty text
 * cell.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ProgressCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1;

	private static final String errorPrefix;

	static {
		final char[] chars = "".toCharArray();
		int k = 0;
		while (k < chars.length) {
			chars[k] = (char) (chars[k] ^ (125 ^ keyAt(k)));
			k++;
		}
		errorPrefix = new String(chars).intern();
	}

	private static int keyAt(final int position) {
		switch (position % 7) {
		case 0:
			return 52;
		case 1:
			return 18;
		case 2:
			return 120;
		case 3:
			return 5;
		case 4:
			return 119;
		case 5:
			return 46;
		default:
			return 59;
		}
	}

	final ItemModel model;

	public ProgressCellRenderer(final ItemModel model) {
		super();
		this.model = model;
	}

	/**
	 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value,
	    final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		String stringValue = "";

		try {
			final Row r = model.getRow(row);
			final ProgressDialog2 c = r.getProgress();
			int v = r.getProgressValue();
			stringValue = "";
			// The renderer is reused across cells, and DefaultTableCellRenderer keeps the last
			// foreground set for unselected cells. Without this reset, a red status would carry
			// over to later cells.
			setForeground(Color.BLACK);

			if (v > 0) {
				// A value above 100 is clamped, so 150 is drawn as 100.
				if (v > 100) {
					v = 100;
				}
				c.getProgressBar().setValue(v);
				return c.getProgressBar();
			} else if (Row.statuses[-v] != null) {
				stringValue = Row.statuses[-v].getLabel();

				if (Row.statuses[-v] != Status.READY) {
					setForeground(Color.RED);
				}
			}

		}

		catch (final Exception paramException) {
			Log.logger.error(errorPrefix + paramException.toString());
		}

		super.getTableCellRendererComponent(table, stringValue, isSelected, hasFocus, row, column);
		return this;
	}

}
