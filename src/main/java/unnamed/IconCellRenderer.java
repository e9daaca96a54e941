/*
 * Shows a table cell as a centered 20-pixel icon with a tooltip, both read from the cell value,
 * which must be an Item3. If reading the value or loading the icon fails, the error is logged and
 * the cell is still returned with empty text.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class IconCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1;

	private static final String errorPrefix;

	static {
		final char[] chars = "".toCharArray();
		int k = 0;
		while (k < chars.length) {
			// Each character is XORed with 82 combined with a key that repeats every seven
			// positions.
			chars[k] = (char) (chars[k] ^ (82 ^ keyAt(k)));
			k++;
		}
		errorPrefix = new String(chars).intern();
	}

	private static int keyAt(final int position) {
		switch (position % 7) {
		case 0:
			return 12;
		case 1:
			return 30;
		case 2:
			return 127;
		case 3:
			return 105;
		case 4:
			return 86;
		case 5:
			return 23;
		default:
			return 22;
		}
	}

	final ItemModel model;

	IconCellRenderer(final ItemModel model) {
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
		try {
			String tooltip = "";
			String color = "";
			String iconPath = "";

			// A value that is not an Item3 throws ClassCastException here, and the catch below
			// logs it.
			tooltip = ((Item3) value).getTooltip();
			iconPath = ((Item3) value).getIconPath();

			setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
			setToolTipText(tooltip); // Important for the tooltip to work
			setIcon(IconLoader2.loadIcon(iconPath, 20));
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		catch (final Exception paramException) {
			Log.logger.error(errorPrefix + paramException.toString());
		}
		// Passing "" leaves the cell with no text, so only the icon shows. The superclass call
		// also applies the selection colors and focus state for this cell.
		super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
		return this;
	}

}
