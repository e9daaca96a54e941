package unnamed;

import javax.swing.table.AbstractTableModel;

class SampleTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private static final String[] strings;
	private String[] columnNames;
	private Object[][] data;
	final Config settings;

	static {
		final String[] unpacked = new String[27];
		final int count = unpack("", '\u0005', unpacked, 0);
		unpack("", '\u0003', unpacked, count);
		strings = unpacked;
	}

	/*
	 * Reads length-prefixed chunks from the packed text, decodes each one and
	 * stores it from the given position on. Returns the next free position.
	 */
	private static int unpack(final String packed, final char firstLength, final String[] out, int count) {
		final int total = packed.length();
		char length = firstLength;
		int pos = 0;
		while (total > 0) {
			final char[] chars = packed.substring(pos, pos + length).toCharArray();
			int k = 0;
			do {
				chars[k] = (char) (chars[k] ^ (73 ^ keyAt(k)));
				k++;
			} while (k < chars.length);
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= total) {
				return count;
			}
			length = packed.charAt(pos);
			pos++;
		}
		return count;
	}

	private static int keyAt(final int position) {
		switch (position % 7) {
		case 0:
			return 22;
		case 1:
			return 27;
		case 2:
			return 84;
		case 3:
			return 86;
		case 4:
			return 58;
		case 5:
			return 120;
		default:
			return 20;
		}
	}

	SampleTableModel(final Config aSet) {
		settings = aSet;
		columnNames = new String[]{strings[17], strings[7], strings[24], strings[2], strings[10]};

		data = new Object[][]{{strings[18], strings[6], strings[22], new Integer(5), new Boolean(false)}, {strings[13], strings[25], strings[23], new Integer(3), new Boolean(true)},
		    {strings[12], strings[3], strings[19], new Integer(2), new Boolean(false)}, {strings[8], strings[0], strings[15], new Integer(20), new Boolean(true)},
		    {strings[21], strings[14], strings[1], new Integer(10), new Boolean(false)}};
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public int getRowCount() {
		return data.length;
	}

	@Override
	public String getColumnName(final int col) {
		return columnNames[col];
	}

	@Override
	public Object getValueAt(final int row, final int col) {
		return data[row][col];
	}

	@Override
	public Class<? extends Object> getColumnClass(final int c) {
		return getValueAt(0, c).getClass();
	}

	/*
	 * Don't need to implement this method unless your table's editable.
	 */
	@Override
	public boolean isCellEditable(final int row, final int col) {
		// Note that the data/cell address is constant,
		// no matter where the cell appears onscreen.
		if (col < 2) {
			return false;
		}
		return true;
	}

	/*
	 * Don't need to implement this method unless your table's data can change.
	 */
	@Override
	public void setValueAt(final Object value, final int row, final int col) {
		if (settings.debug) {
			System.out.println(strings[20] + row + "" + col + strings[16] + value + strings[26] + value.getClass() + "");
		}
		data[row][col] = value;
		fireTableCellUpdated(row, col);

		if (settings.debug) {
			System.out.println(strings[5]);
			dumpData();
		}
	}

	private void dumpData() {
		int numRows = getRowCount();
		int numCols = getColumnCount();

		for (int i = 0; i < numRows; i++) {
			System.out.print(strings[11] + i + "");
			for (int j = 0; j < numCols; j++) {
				System.out.print(strings[9] + data[i][j]);
			}
			System.out.println();
		}
		System.out.println(strings[4]);
	}

}
