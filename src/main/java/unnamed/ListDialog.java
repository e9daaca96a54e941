package unnamed;

import java.awt.Dialog;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

public class ListDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private List<String> items;

  private static final String[] strings;

	/**
	 * Initialize the dialog
	 * 
	 * @param frame                  - parent frame (owner)
	 * @param info                   - diagnostic info
	 * @param items                  - list of items to display
	 */
	public ListDialog(JFrame frame, DiagnosticInfo info, String... items) {
		
    this(frame /* owner */, info, Arrays.asList(items));
	}

	public ListDialog(JFrame frame, DiagnosticInfo info, List<String> items) {
		super(frame, Dialog.ModalityType.APPLICATION_MODAL);
		boolean flag = RuntimeFlag.isSet();
		this.items = items;
		initialize(info);
		if (Checks2.getState() == null) {
			RuntimeFlag.set(!flag);
		}
	}

	private void initialize(DiagnosticInfo info) {

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(strings[3]);
		getContentPane().setLayout(new MigLayout("", strings[7], strings[6]));

		int width = 356;
		int height = width;
		boolean flag = RuntimeFlag.isSet();
		setResizable(false);

		if (getParent() != null) {

			setBounds(getParent().getX(), getParent().getY(), width, height);
			setMaximumSize(new Dimension(getParent().getWidth() / 2, getParent().getHeight() / 2));
		}
		// with the runtime flag set, the default bounds are applied even when there is a parent
		if (getParent() == null || flag) {

			setBounds(100, 100, width, height);
			setMaximumSize(new Dimension(512, 512));
		}

		JScrollPane scrollPane = createItemsPane(info);
		getContentPane().add(scrollPane, strings[2]);

		JButton btnClose = new JButton(strings[9]);
		btnClose.addActionListener(event -> dispose());
		getContentPane().add(btnClose, strings[0]);

		pack();
	}

	/**
	 * Build and return the items pane which contains the list of formatted items
	 * in the given list
	 * 
	 * @return scroll pane which contains the list of items
	 */
	private JScrollPane createItemsPane(DiagnosticInfo info) {

		JPanel itemsPanel = new JPanel();
		boolean flag = RuntimeFlag.isSet();
  	StringBuilder growingInts = new StringBuilder(strings[4]);
  	// with the runtime flag set, the first pass of each loop runs without checking its condition
  	int i = 0;
  	for (boolean skipCheck = flag; skipCheck || i < items.size(); skipCheck = false) {
  		growingInts.append(strings[8]);
  		i++;
  	}
		itemsPanel.setLayout(new MigLayout("", strings[5], growingInts.toString()));

		int count = 0;
		Iterator<String> iterator = items.iterator();
  	for (boolean skipCheck = flag; skipCheck || iterator.hasNext(); skipCheck = false) {
				String item = iterator.next();
				ItemRow itemRow = new ItemRow(info.getEntry(item));
				itemsPanel.add(itemRow, String.format(strings[1], count));
				count++;
				itemsPanel.add(new JSeparator(), String.format(strings[10], count));
				count++;
  	}

		JScrollPane scrollPane = new JScrollPane(itemsPanel);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		if (getParent() != null) {

			scrollPane.setMaximumSize(
				new Dimension(
					getParent().getWidth(), 
					getParent().getHeight() / 2
				)
			);
			if (!flag) return scrollPane;
		}
		scrollPane.setMaximumSize(new Dimension(356, 356));

		return scrollPane;
	}

  static {
    String[] decoded = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\b';
    int position = -1;
    int key = 73;
    boolean lastSection = false;
    while (dataLength > 0) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 95;
            break;
          case 1:
            mask = 111;
            break;
          case 2:
            mask = 48;
            break;
          case 3:
            mask = 34;
            break;
          case 4:
            mask = 105;
            break;
          case 5:
            mask = 3;
            break;
          default:
            mask = 59;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += partLength;
      if (position < dataLength) {
        // each following part starts with its length
        partLength = data.charAt(position);
        continue;
      }
      if (lastSection) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u0006';
      position = -1;
      key = 38;
      lastSection = true;
    }
    strings = decoded;
  }
}
