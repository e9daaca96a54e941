package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class SearchComboBox {

	private final Set<String> items;

	private JPanel panel;
	private JComboBox<String> comboBox;
	ViewUtils view;
	JPopupMenu popup;
	final Constants owner;

	SearchComboBox(Constants newRow) {
		owner = newRow;
		items = new TreeSet<String>();
		view = new ViewUtils();

		owner.frame.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		Constants.popupSize = owner.computePopupSize();

		comboBox = view.getComboBox();
		panel = view.getPanel();
		view.getClearButton().addActionListener(e -> {
			owner.entries.clear();
			items.clear();
			this.comboBox.removeAll();
			this.panel.removeAll();
			owner.refresh();
		});

		items.add("");
		items.add(STRINGS[1]);

		String[] itemArr = new String[items.size()];
		items.toArray(itemArr);
		comboBox.removeAllItems();
		for (String item : itemArr) {
			comboBox.addItem(item);
		}
		comboBox.setEditable(true);
		comboBox.setEditor(new BasicComboBoxEditor());
		comboBox.addActionListener(e -> {
			owner.searchText = comboBox.getSelectedItem().toString();
			owner.refresh();
		});

		populate(owner.searchText);
	}

	void populate(String search) {
		panel.removeAll();
		items.clear();

		int x = owner.anchor.getWidth() - (int) Constants.popupSize.getWidth();
		int y = (int) -Constants.popupSize.getHeight();

		if (this.popup == null) {
			this.popup = new HoverPopupMenu(this);
		}
		this.popup.add(this.view.createContent(Constants.popupSize));
		this.popup.setPopupSize(Constants.popupSize);
		this.popup.show(owner.anchor, x, y);

		int w = this.view.getScrollPane().getViewport().getWidth();
		Component glue = Box.createVerticalGlue();

		// attach items to search drop-down
		for (Map.Entry<String, EntryListener> entry : owner.entries.entrySet()) {
			EntryListener entryView = entry.getValue();
			addItems(entryView);

			if (!"".equals(search) && !matches(entryView)) {
				continue;
			}

			// add an entry to its panel
			if (panel.getComponentCount() > 0) {
				panel.add(Box.createVerticalStrut(2));
			}
			Component c = entry.getValue().createComponent(ViewMode.LIST);
			c.setMaximumSize(new Dimension(w, (int) c.getPreferredSize()
					.getHeight()));
			panel.add(c);

			this.view.validate();
			panel.add(glue);
			c.repaint();
		}

		items.add("");
		items.add(STRINGS[0]);

		String[] itemArr = new String[items.size()];
		items.toArray(itemArr);

		comboBox.setModel(new DefaultComboBoxModel<String>(itemArr));
		comboBox.setEditable(true);

		this.view.revalidate();
		this.view.repaint();
		comboBox.setSelectedItem(owner.searchText);

		this.view.revalidate();
		this.view.repaint();
	}

	private void addItems(EntryListener ev) {
		for (String line : ev.getKeywords()) {
			items.add(line);
		}
	}

	private boolean matches(EntryListener ev) {
		for (String line : ev.getKeywords()) {
			if (line.equals(owner.searchText)) {
				return true;
			}
		}
		return false;
	}

	static Constants getOwner(SearchComboBox cbox) {
		return cbox.owner;
	}
	private static final String[] STRINGS;

	// decodes the packed string table: segments XOR-ed with a rolling key
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u0003';
		int pos = -1;
		while (packedLength > 0) {
			pos++;
			char[] cipher = packed.substring(pos, pos + segmentLength)
					.toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
				case 0:
					key = 58;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 104;
					break;
				case 4:
					key = 78;
					break;
				case 5:
					key = 9;
					break;
				default:
					key = 47;
					break;
				}
				cipher[j] = (char) (cipher[j] ^ (104 ^ key));
				j++;
			} while (j < cipher.length);
			decoded[count++] = new String(cipher).intern();
			pos += segmentLength;
			if (pos >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(pos);
		}
		STRINGS = decoded;
	}
}
