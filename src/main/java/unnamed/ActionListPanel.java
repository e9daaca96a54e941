/*
 * A Swing panel that shows a bold title, a wrapping text area, a main button and an icon button,
 * and acts as an EntryListener of type MESSAGEWITHACTION. Clicks on the main button go to a
 * listener made by the EventBus for this panel, while listeners added through addButtonListener
 * get icon-button events whose source is this panel. setText and setTitle end in refresh, which
 * repaints and then calls controller.update. getPanelFor sets up the main button for a ViewMode
 * according to the shared primary flag in ViewUtils and returns this same panel. The constructor
 * also increments that flag when there is no current AppContext.
 */
package unnamed;

import annotation.Nullable;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ActionListPanel extends JPanel implements EntryListener {

	private static final long serialVersionUID = -6785104035489165107L;
	private EventBus controller;
	/**
	 * Stays -1 until setIndex is called; getIndex reports any negative value as -1.
	 */
	private int index = -1;
	private JLabel titleLabel;
	private JTextArea textArea;
	/**
	 * Static and assigned once in the static block, so every instance reports the same type.
	 */
	private static final MessageType type;
	private JButton iconButton;
	/**
	 * Always refers to this panel; getPanelFor returns it, and the constructor reads its size.
	 */
	private ActionListPanel selfPanel;
	private JButton mainButton;
	/**
	 * Duplicates are allowed; the constructor seeds two entries before any caller adds more.
	 */
	private List<String> items = new ArrayList<String>();
	private JPanel labelPanel;
	private static final String[] strings;
	static {
		// Holds 19 entries; the constructor and getPanelFor index into them, up to index 18.
		String[] tmp = new String[19];
		int idx = 0;
		// Decodes the string table: every chunk is XOR-ed with a segment key and a 7-entry table
		int[] table = { 80, 3, 17, 28, 42, 20, 97 };
		String str = "";
		int length = str.length();
		int shift = 22;
		int start = -1;
		outer: while (length > 0) {
			int segmentKey = 109;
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
					shift = 13;
					start = -1;
				}
				segmentKey = 23;
				chunk = str.substring(++start, start + shift);
				phase = 0;
			}
		}
		strings = tmp;
		type = MessageType.MESSAGEWITHACTION;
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
		// Appends in array order and keeps duplicates; a null array throws NullPointerException.
		for (String item : itemArray) {
			items.add(item);
		}
	}

	@Override
	public void removeItem(String item) {
		// List.remove(Object) drops only the first equal entry and does nothing if there is none.
		items.remove(item);
	}

	@Override
	public void removeItems(String[] itemArray) {
		// Each element removes one occurrence, so {"a","a"} removes two copies of "a".
		for (String item : itemArray) {
			items.remove(item);
		}
	}

	@Override
	public void setDetails(String string1, String string2) {
	}

	@Override
	public void doLayout() {
		super.doLayout();
		// Once the size the layout computed is stored as an explicit preferred size, later
		// getPreferredSize calls return the stored value instead of asking the layout.
		setPreferredSize(getPreferredSize());
	}

	@Override
	public void notifyController() {
		// Hands this panel to the bus given to the constructor.
		controller.handleEntry(this);
	}

	@Nullable
	@Override
	public HelpInfo getDescriptor() {
		// Always null, so callers must handle a missing descriptor.
		return null;
	}

	@Override
	public AbstractButton getMainButton() {
		return mainButton;
	}

	public AbstractButton getIconButton() {
		return iconButton;
	}

	/**
	 * This and the next two setters change the icon button, not the main button.
	 */
	public void setButtonTooltip(String tooltipText) {
		iconButton.setToolTipText(tooltipText);
	}

	public void setButtonText(String buttonText) {
		iconButton.setText(buttonText);
	}

	public void setButtonTextAndIcon(String buttonText, Icon icon) {
		iconButton.setText(buttonText);
		iconButton.setIcon(icon);
	}

	public void addButtonListener(final ActionListener listener) {
		// Replaces the event source with this panel before passing the event on, so the listener
		// sees the panel rather than the button.
		ActionListener wrapper = e -> {
			e.setSource(ActionListPanel.this);
			listener.actionPerformed(e);
		};
		iconButton.addActionListener(wrapper);
	}

	public ActionListPanel(EventBus controller) {
		this.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		this.controller = controller;
		selfPanel = this;
		this.items.add(strings[2]);
		// The flag is read before the components are built, and the constructor's last step writes
		// it back plus one.
		int flag = ViewUtils.getPrimaryFlag();
		this.items.add(strings[3]);
		setLayout(new MigLayout("", strings[14], strings[0]));
		labelPanel = new JPanel();
		labelPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		labelPanel.setOpaque(false);
		add(labelPanel, strings[12]);
		labelPanel.setLayout(new MigLayout(strings[7], strings[8], strings[16]));
		titleLabel = new JLabel(strings[5]);
		titleLabel.setFont(new Font(strings[10], Font.BOLD, 11));
		labelPanel.add(titleLabel, strings[11]);
		mainButton = new JButton("");
		add(mainButton, strings[17]);
		mainButton.addActionListener(controller.createListener(ActionListPanel.this));
		textArea = new JTextArea();
		// The panel has not been laid out yet, so this height is normally 0 and only the 150-pixel
		// width sets a real minimum.
		textArea.setMinimumSize(new Dimension(150, (int) selfPanel.getSize().getHeight()));
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		textArea.setText(strings[4]);
		textArea.setOpaque(false);
		add(textArea, strings[18]);
		iconButton = new JButton("");
		iconButton.addActionListener(e -> {

		});
		iconButton.setIcon(new ImageIcon(ActionListPanel.class.getResource(strings[9])));
		iconButton.setSelectedIcon(new ImageIcon(ActionListPanel.class.getResource(strings[13])));
		add(iconButton, strings[6]);
		// With no current context, each construction raises the primary flag by one; for example,
		// a flag of 0 becomes 1.
		if (AppContext.current() == null) {
			ViewUtils.setPrimaryFlag(flag + 1);
		}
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
		textArea.setText(text);
		refresh();

	}

	@Override
	public void setTitle(String title) {
		// The label keeps the truncated, uppercased form, so getTitle returns "ABC" after
		// setTitle("abc").
		String title2 = TextUtils.truncate(title, 25);
		titleLabel.setText(title2.toUpperCase());
		refresh();
	}

	@Override
	public JPanel getPanelFor(ViewMode mode) {
		int flag = ViewUtils.getPrimaryFlag();
		// HOVER clears the button's text and icon, then stops only when the flag is 0; any other
		// flag falls through to LIST, which puts a 16-pixel icon back.
		switch (mode) {
		case HOVER:
			getMainButton().setText("");
			getMainButton().setIcon(null);
			if (flag == 0) {
				break;
			}
			// a set flag also applies the list setup
		case LIST:
			getMainButton().setText("");
			getMainButton().setIcon(IconLoader2.loadIcon(strings[1], strings[15], 16));
			break;
		default:
			break;
		}
		getPreferredSize();
		// Returns the panel itself, with the button set up for the mode.
		return selfPanel;
	}

	@Override
	public String getTitle() {
		return titleLabel.getText();
	}

	@Override
	public void refresh() {
		// The text area is revalidated and repainted first, so the bus update and the panel
		// repaint see its new content.
		textArea.revalidate();
		textArea.repaint();
		controller.update();
		repaint();
	}
}
