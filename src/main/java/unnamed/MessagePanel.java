/*
 * A Swing EntryListener of type MESSAGE that puts its title row, main button and wrapping text
 * area into an inner panel rather than into itself. getPanelFor sets up the main button from the
 * ViewUtils secondary flag, gives the inner panel a raised bevel border with padding, and returns
 * that inner panel. Titles longer than 40 characters are cut and given a suffix from the string
 * table. Text and title changes only call controller.update, and main-button clicks go to a
 * listener the EventBus creates for this panel.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class MessagePanel extends JPanel implements EntryListener {

	private static final long serialVersionUID = 2703316629242484504L;
	private List<String> items = new ArrayList<String>();
	private int index = -1;
	private static final MessageType type;
	/**
	 * Holds every visible child; the MessagePanel itself gets no children, and this panel is what
	 * getPanelFor returns.
	 */
	private JPanel panel;
	private JTextArea textArea;
	private JLabel titleLabel;
	private EventBus controller;
	private JButton mainButton;
	private JPanel labelPanel;
	private static final String[] strings;
	static {
		// Holds 14 entries; the constructor, setTitle and getPanelFor index into them.
		String[] tmp = new String[14];
		int idx = 0;
		// Decodes the string table: every chunk is XOR-ed with a segment key and a 7-entry table
		int[] table = { 21, 103, 1, 64, 40, 125, 28 };
		String str = "";
		int length = str.length();
		int shift = 8;
		int start = -1;
		outer: while (length > 0) {
			int segmentKey = 8;
			String chunk = str.substring(++start, start + shift);
			int phase = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int pos = 0;
				do {
					chars[pos] ^= segmentKey ^ table[pos % 7];
					pos++;
				} while (pos < chars.length);
				String decoded = new String(chars).intern();
				if (phase == 0) {
					tmp[idx++] = decoded;
					if ((start += shift) >= length) {
						break outer;
					}
					shift = str.charAt(start);
				} else {
					tmp[idx++] = decoded;
					if ((start += shift) < length) {
						shift = str.charAt(start);
						continue outer;
					}
					str = "";
					length = str.length();
					shift = 6;
					start = -1;
				}
				segmentKey = 99;
				chunk = str.substring(++start, start + shift);
				phase = 0;
			}
		}
		strings = tmp;
		type = MessageType.MESSAGE;
	}
	{
		// An instance initializer runs before the constructor body, so the label already exists
		// when the constructor puts it into the title box.
		titleLabel = new JLabel(strings[1]);
	}
	@Override
	public List<String> getItems() {
		return items;
	}

	@Override
	public void addItem(String item) {
		items.add(item);
	}

	@Override
	public void addItems(String[] itemArray) {
		for (String item : itemArray) {
			items.add(item);
		}
	}

	@Override
	public void removeItem(String item) {
		items.remove(item);
	}

	@Override
	public void removeItems(String[] itemArray) {
		for (String item : itemArray) {
			items.remove(item);
		}
	}

	@Override
	public void setDetails(String string1, String string2) {
	}

	@Override
	public void notifyController() {
		controller.handleEntry(this);
	}

	@Override
	public HelpInfo getDescriptor() {
		return null;
	}

	@Override
	public AbstractButton getMainButton() {
		return mainButton;
	}

	public MessagePanel(EventBus controller) {
		this.controller = controller;
		// Unlike ActionListPanel, only one item is seeded here.
		this.items.add(strings[11]);
		panel = new JPanel();
		panel.setLayout(new MigLayout("", strings[12], strings[7]));
		labelPanel = new JPanel();
		panel.add(labelPanel, strings[8]);
		labelPanel.setLayout(new MigLayout("", strings[0], strings[5]));
		// Placed after the label in the horizontal box, the glue takes up the spare width and
		// keeps the label at the left.
		Component horizontalGlue = Box.createHorizontalGlue();
		Box titleBox = Box.createHorizontalBox();
		labelPanel.add(titleBox, strings[2]);
		titleBox.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		titleBox.add(titleLabel);
		titleBox.add(horizontalGlue);
		mainButton = new JButton("");
		labelPanel.add(mainButton, strings[4]);
		mainButton.addActionListener(controller.createListener(MessagePanel.this));
		textArea = new JTextArea();
		textArea.setWrapStyleWord(true);
		panel.add(textArea, strings[13]);
		textArea.setLineWrap(true);
		textArea.setText(strings[3]);
		textArea.setOpaque(false);
		// Lays out the inner panel now, because it has no parent that would do so.
		panel.validate();
	}

	@Override
	public void setIndex(int i) {
		index = i;
	}

	@Override
	public int getIndex() {
		return index < 0 ? -1 : index;
	}

	@Override
	public MessageType getType() {
		return type;
	}

	@Override
	public void setText(String text) {
		// The size limit is applied again before each text change.
		textArea.setMaximumSize(Constants.MAX_TEXT_SIZE);
		textArea.setText(text);
		refresh();

	}

	@Override
	public void setTitle(String title) {
		// A 50-character title keeps its first 40 characters plus the suffix; a title of exactly
		// 40 stays as it is. A null title throws NullPointerException.
		if (title.length() > 40) {
			title = title.substring(0, 40) + strings[10];
		}
		titleLabel.setText(title);
		refresh();
	}

	@Override
	public JPanel getPanelFor(ViewMode mode) {
		// Reads the secondary flag, which nothing in this class changes.
		int flag = ViewUtils.getSecondaryFlag();
		switch (mode) {
		case HOVER:
			getMainButton().setText("");
			getMainButton().setIcon(null);
			// This is the reverse of ActionListPanel: HOVER stops when the flag is nonzero and
			// falls through to the LIST setup when it is 0.
			if (flag != 0) {
				break;
			}
			// an unset flag also applies the list setup
		case LIST:
			getMainButton().setText("");
			getMainButton().setIcon(IconLoader2.loadIcon(strings[9], strings[6], 16));
			break;
		default:
			break;
		}
		// A new compound border is set on every call, replacing the previous one.
		this.panel.setBorder(new CompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED),
				BorderFactory.createEmptyBorder(1, 5, 0, 5)));
		this.panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		getPreferredSize();
		return this.panel;
	}

	@Override
	public String getTitle() {
		return titleLabel.getText();
	}

	@Override
	public void refresh() {
		// Unlike ActionListPanel, this only notifies the bus and does not revalidate or repaint.
		controller.update();
	}
}
