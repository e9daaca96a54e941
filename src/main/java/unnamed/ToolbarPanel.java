package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Observable;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

public class ToolbarPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JPanel buttonPanel;
	public static final String labelB;
	public static final String labelC;
	public static final String labelD;
	public static final int modeFirst = 1;
	public static final int modeSecond = 2;

	private static String buttonLabel;
	private JToggleButton firstToggle;
	private JToggleButton secondToggle;
	private JToggleButton thirdToggle;
	private static final String[] lookupStrings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[14];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char entryLength = '\u0005';
		int position = -1;
		int key = 113;
		boolean secondBlock = false;

		while (packedLength > 0) {
			position++;
			String entry = packed.substring(position, position + entryLength);
			char[] chars = entry.toCharArray();
			int index = 0;

			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 99;
					break;
				case 1:
					mask = 35;
					break;
				case 2:
					mask = 99;
					break;
				case 3:
					mask = 126;
					break;
				case 4:
					mask = 76;
					break;
				case 5:
					mask = 125;
					break;
				default:
					mask = 50;
				}

				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();
			if ((position += entryLength) < packedLength) {
				entryLength = packed.charAt(position);
				continue;
			}

			if (secondBlock) {
				break;
			}

			packed = "";
			packedLength = packed.length();
			entryLength = '\r';
			position = -1;
			key = 3;
			secondBlock = true;
		}

		lookupStrings = decoded;
		labelD = lookupStrings[9];
		labelB = lookupStrings[10];
		labelC = lookupStrings[1];
		buttonLabel = lookupStrings[8];
	}

	public ToolbarPanel(final AppContext appContext, final Container container) {
		this.setBorder(null);

		try {
			this.buttonPanel = new JPanel();
			this.setLayout(new MigLayout(lookupStrings[7], lookupStrings[13], lookupStrings[4]));
			this.setPreferredSize(new Dimension(99, 168));
			this.buttonPanel.setLayout(new MigLayout(lookupStrings[0], lookupStrings[2], lookupStrings[6]));
			this.add(this.buttonPanel, lookupStrings[11]);
			this.firstToggle = new JToggleButton(buttonLabel);
			this.buttonPanel.add(this.firstToggle, lookupStrings[5]);
			this.secondToggle = new JToggleButton(buttonLabel);
			this.buttonPanel.add(this.secondToggle, lookupStrings[3]);
			this.thirdToggle = new JToggleButton(buttonLabel);
			this.buttonPanel.add(this.thirdToggle, lookupStrings[12]);
		} catch (Exception e) {
			Log.logger.error(e);
		}
	}

	public void refresh() {

	}

	public void onObservableChanged(Observable o, Object arg) {
		this.refresh();
	}
	
}
