/*
 * Builds a Swing editor window for one Account2 ledger's time entries: a title field, a comment
 * field, a billable check box, start and end date pickers, and a table of the ledger's entries.
 * The constructor lays out empty titled panels, and buildWindow must be called afterwards to fill
 * them and the button bar. The add button appends a new TimeEntry straight into the ledger's entry
 * list and mirrors it as a table row. Every label, column name and layout constraint comes from
 * the static strings table, which the static initializer fills once. The static sharedText value,
 * when set, makes every new frame start its pickers from defaults.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class ProjectFrame extends JFrame implements KeyHandler, MouseListener {
	private JPanel contentPanel;
	private JTextField notesField;

	protected JTable table;

	protected Project3 library = null;
	protected AppContext3 settings = null;
	protected DefaultTableModel tableModel;
	
	protected MainWindow4 context;
	protected Folder item;
	protected Account2 ledger;
	protected HashMap<String, Account2> ledgers = new HashMap<String, Account2>();
	
	protected JComboBox typeBox;
	protected JTextField titleField;
	protected DateTimeDialog startPicker;
	protected DateTimeDialog endPicker;
	protected JTextField commentField;
	
	protected JPanel buttonPanel = new JPanel();
	protected JPanel detailsPanel;
	protected JPanel timePanel;
	protected JPanel tablePanel;
	protected JScrollPane tableScroll;
	protected JPanel formPanel;
	private JScrollPane contentScroll;
	protected JCheckBox billableBox;

	private static String sharedText = null;
	/**
	 * Filled once by the static initializer and indexed by position everywhere in the class, so
	 * reordering its entries changes every label and layout constraint.
	 */
	private static final String[] strings;

	static {
		String[] result = new String[73];
		
		int count = 0;
		
		String source = "";
		
		int sourceLength = source.length();
		// Only the first chunk's length comes from this constant; each later chunk's length is
		// read from the single character just before it.
		char chunkLen = 12;
		int pos = -1;
		int key = 117;

		// Each part holds length-prefixed chunks, XORed with the part's key and a position-based mask
		labelA: while (sourceLength > 0) {
			
			// ++pos skips the length character, so with pos at -1 the first chunk is characters 0
			// to 11; pos += chunkLen then lands on 12, whose value gives the next length, and the
			// next chunk starts at 13.
			String chunk = source.substring(++pos, pos + chunkLen);

			char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				// The mask cycles every seven characters: position 0 uses 0x5F, 1 uses 0x7F, and
				// position 9 (9 % 7 = 2) uses 0x4C, each combined with the current key.
				chars[index] = (char) (chars[index] ^ (key ^ (index % 7 == 0 ? 0x5F : index % 7 == 1 ? 0x7F : index % 7 == 2 ? 0x4C : index % 7 == 3 ? 0x20 : index % 7 == 4 ? 0x61 : index % 7 == 5 ? 0x77 : 0x75)));
				index++;
			} while (index < chars.length);
			
			String decodedString = (new String(chars)).intern();
			
			switch (key) {
			case 107:
				result[count++] = decodedString;

				// Key 107 marks the second part, so running past its end stops decoding
				// altogether.
				if ((pos += chunkLen) >= sourceLength) {
					break labelA;
				}

				chunkLen = source.charAt(pos);
				break;
			default:
				result[count++] = decodedString;

				if ((pos += chunkLen) < sourceLength) {

					chunkLen = source.charAt(pos);
					break;

				}

				// The first part is used up, so decoding moves to the second part with a new key
				// and a first chunk length of 39; results keep filling the same array after the
				// first part's strings.
				source = "";
				sourceLength = source.length();
				chunkLen = 39;
				pos = -1;
				key = 107;

			}

		}
		strings = result;

	}

	public static void main(String[] args) {
		// Builds and shows the window on the Swing event thread.
		EventQueue.invokeLater(new Launcher());
	}
	
	public Project3 getLibrary() {
		return library;
	}

	public void setLibrary(Project3 library) {
		this.library = library;
	}
	
	public HashMap<String, Account2> getLedgers() {
		return ledgers;
	}
	
	public ArrayList<Folder> getFolders() {
		return library.getFolders();
	}

	/**
	 * The context's dispatcher becomes library and supplies settings, so the context must already
	 * hold one.
	 */
	public ProjectFrame(String title, MainWindow4 context, Account2 ledger) {
		this.context = context;
		this.library = this.context.getDispatcher();
		this.settings = library.getAppContext();
		
		this.ledger = ledger;
		
		if (this.ledger != null) {
			// The ledger's folder supplies the pickers' starting time; with no ledger, item stays
			// null.
			this.item = (Folder) this.ledger.getFolder();
		}
		
		setTitle(title);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentScroll = new JScrollPane(contentPanel);
		setContentPane(contentScroll);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new MigLayout("", strings[20], strings[43]));
		if (this.item != null) {
			startPicker = new DateTimeDialog(2, item.getCalendar().getTime(), false);
			endPicker = new DateTimeDialog(2, item.getCalendar().getTime(), false);
		}
		// A set sharedText overrides the folder-based pickers made just above, so both pickers
		// start from defaults.
		if (this.item == null || getSharedText() != null) {
			startPicker = new DateTimeDialog(2, false);
			endPicker = new DateTimeDialog(2, false);
		}
		formPanel = new JPanel();
		contentPanel.add(formPanel, strings[28]);
		formPanel.setLayout(new MigLayout("", strings[65], strings[29]));
		
		detailsPanel = new JPanel();
		detailsPanel.setLayout(new MigLayout("", strings[65], strings[44]));
		detailsPanel.setBorder(
				new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[61], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		this.formPanel.add(detailsPanel, strings[66]);
		
	
		timePanel = new JPanel();
		timePanel.setLayout(new MigLayout("", strings[65], strings[44]));
		timePanel.setBorder( new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[38], TitledBorder.CENTER,
				TitledBorder.TOP, null, null));
		
		this.formPanel.add(timePanel, strings[40]);
		
		tablePanel = new JPanel();
		tablePanel.setLayout(new MigLayout("", strings[65], strings[44]));
		tablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[3], TitledBorder.CENTER,
				TitledBorder.TOP, null, null));
		
		tableScroll = new JScrollPane();
		tablePanel.add(tableScroll, strings[66]);
		formPanel.add(tablePanel, strings[49]);
		
		buttonPanel.setLayout(new MigLayout("", strings[0], strings[42]));
		// buildButtonBar adds this panel again with other constraints; Swing moves an
		// already-added component, so that later placement wins.
		contentPanel.add(buttonPanel, strings[60]);
		
		addWindowFocusListener(new FocusRefresher(this));
		validate();
		repaint(50);
	}
	
	public void buildWindow() {
		buildSections();
		buildButtonBar();
	}

	protected void buildSections() {
		buildDetailsPanel();
		buildTimePanel();
		buildTable();
	}

	protected void buildDetailsPanel() {
		JLabel titleLabel = new JLabel(strings[21]);
		detailsPanel.add(titleLabel, strings[1]);
		
		titleField = new JTextField();
		// A frame opened without a ledger starts with an empty title.
		String info = (ledger != null) ? ledger.getName() : "";
		titleField.setText(info);
		
		detailsPanel.add(titleField, strings[56]);
		titleField.setColumns(10);
	}

	protected void buildTimePanel() {
		JLabel commentLabel = new JLabel(strings[5]);
		timePanel.add(commentLabel, strings[9]);
		commentField = new JTextField();
		commentField.setText("");
		timePanel.add(commentField, strings[48]);
		commentField.setColumns(10);
		
		JPanel pickerButtons = new JPanel();
		pickerButtons.setLayout(new MigLayout("", strings[65], strings[44]));
		
		JLabel billableLabel = new JLabel(strings[15]);
		timePanel.add(billableLabel, strings[2]);
		
		billableBox = new JCheckBox(strings[70], true);
		timePanel.add(billableBox, strings[45]);
		// The listener gets the panel holding the start and end buttons, so toggling billing can
		// act on them.
		billableBox.addActionListener(new FlagToggleListener(this, pickerButtons));
		
		JButton startButton = new JButton(strings[37]);
		startButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				startPicker.setVisible(true);
				
			}
			
		});
		pickerButtons.add(startButton, strings[18]);
		
		JButton endButton = new JButton(strings[46]);
		endButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				endPicker.setVisible(true);
			}
			
		});
		pickerButtons.add(endButton, strings[4]);

		JButton addButton = new JButton(strings[63]);
		addButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Reads the form at click time, so a ledger is required here and both pickers must
				// return dates.
				String text = commentField.getText();
				boolean selected = billableBox.isSelected();
				Date start = startPicker.getDate();
				Date end = endPicker.getDate();
				long diff = end.getTime() - start.getTime();
				// The new id is one past the current entry count, so a ledger with 3 entries gets
				// id "4".
				TimeEntry entry = new TimeEntry(new StringBuilder().append((ledger.getEntries().size() + 1)).toString(), text, ledger.getDate().getTime(), selected,
						start.getTime(), end.getTime());
				// The entry goes into the ledger's own list at once, so it persists even if the
				// frame is later just hidden.
				ledger.getEntries().add(entry);
				Object[] row = new Object[5];
				row[0] = entry.getId();
				row[1] = entry.getText();
				row[2] = FormHelper.formatFlag(entry.isBillable());
				Date startDate = new Date(entry.getStart());
				row[3] = DateFormats.format(startDate, strings[36]);
				row[4] = DateFormats.format(new Date(entry.getEnd()), strings[36]);
				tableModel.addRow(row);
			}
			
		});
		timePanel.add(addButton, strings[23]);
		JSeparator firstSeparator = new JSeparator();
		timePanel.add(firstSeparator, strings[52]);
		JSeparator secondSeparator = new JSeparator();
		this.timePanel.add(secondSeparator, strings[53]);
	}

	protected void buildTable() {
		Object[] columnNames = getColumnNames();
		// The model is created empty and filled by loadRows before the table is built on it.
		tableModel = new EntryTableModel(this, null, columnNames);
		loadRows();		
		table = new EntryTable(this, tableModel);
		tableScroll.setViewportView(table);
		
		addTableListener();
	}
	
	protected void addTableListener() {
		table.addMouseListener(new TableMouseListener2(this));
	}

	/**
	 * Turns each stored entry into a five-column row: id, text, billable flag, start and end
	 * times, in the order getColumnNames gives.
	 */
	protected void loadRows() {
		if (this.ledger.getEntries().size() > 0) {
			Iterator<TimeEntry> iter = this.ledger.getEntries().iterator();
			while (iter.hasNext()) {
				TimeEntry entry = iter.next();
				Object[] row = new Object[5];
				row[0] = entry.getId();
				row[1] = entry.getText();
				row[2] = FormHelper.formatFlag(entry.isBillable());
				Date startDate = new Date(entry.getStart());
				row[3] = DateFormats.format(startDate, strings[64]);
				row[4] = DateFormats.format(new Date(entry.getEnd()), strings[36]);
				
				tableModel.addRow(row);
			}
		}
	}

	protected Object[] getColumnNames() {
		Object[] columnNames = new Object[5];
		columnNames[0] = strings[35];
		columnNames[1] = strings[54];
		columnNames[2] = strings[10];
		columnNames[3] = strings[19];
		columnNames[4] = strings[50];
		return columnNames;
	}

	protected void buildButtonBar() {
		// Re-adds buttonPanel with this method's constraints before its buttons are created.
		contentPanel.add(buttonPanel, strings[27]);
		buildActionButtons();
		buildPickerButton();
	}

	protected void buildActionButtons() {
		JButton firstButton = new JButton(strings[7]);
		// Both buttons only hide the frame; entries already added stay in the ledger and the frame
		// is not disposed.
		firstButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				setVisible(false);
			}
		});
		buttonPanel.add(firstButton, strings[34]);
		
		JButton secondButton = new JButton(strings[14]);
		secondButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				setVisible(false);
			}
		});
		buttonPanel.add(secondButton, strings[67]);
	}

	private void buildPickerButton() {
		String blurb = "";
		String toolTip = "";
		// The same description text serves as the button's label, action command and tooltip.
		int mnemonic = 32;
		String description = strings[39];
		String key = strings[62];
		String actions = description;
		String actionCommand = description;
		String tipText = description;
		String imageName = null;
		// The help text is built on each call and passed to the button along with the other
		// settings.
		Messages messages = new Messages(null, buildHelpText());
		JButton results = ButtonFactory2.createButton(null, actions, actionCommand, tipText, description, key, imageName, new CommandListener(this, ""), 
				messages, mnemonic);
		
		results.setSelected(false);
		buttonPanel.add(results, strings[57]);
	}

	/**
	 * Joins fixed table entries in a set order; strings[68] appears repeatedly between groups.
	 */
	public String buildHelpText() {
		String insertion = strings[22];
		String text = strings[30];
		text += strings[47];
		// The strings[22] segment, wrapped in strings[69] and strings[17], is added only when that
		// entry is non-null.
		if (insertion != null) {
			text += strings[69] + insertion + strings[17];
		}
		text += strings[8];
		text += strings[71];
		text += strings[33];
		text += strings[13];
		text += strings[72];
		text += strings[41];
		text += strings[59];
		text += strings[68];
		
		text += strings[24];
		text += strings[51];
		text += strings[55];
		text += strings[68];
		text += strings[58];
		text += strings[11];
		text += strings[32];
		text += strings[68];
		text += strings[6];
		text += strings[25];
		text += strings[68];
		text += strings[16];
		text += strings[12];
		text += strings[68];
		text += strings[26];
		text += strings[31];
		return text;
	}

	@Override
	public boolean acceptKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.VK_CONTROL:
			return true;
		}
		return true;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
	}
	
	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}
	

	@Override
	public void mouseReleased(MouseEvent e) {
	}
	
	/**
	 * Static, so the value is shared by every frame and affects each one constructed afterwards.
	 */
	public static void setSharedText(String text) {
		sharedText = text;
	}

	public static String getSharedText() {
		return sharedText;
	}

	/** Opens a project frame on a new node of a new main window's scene. */
	static class Launcher implements Runnable {
		/**
		 * Any exception while building or showing the frame is logged, and no window is shown.
		 */
		public void run() {
			try {
				MainWindow4 window = new MainWindow4(new AppContext4(), new Properties2());
				ProjectFrame frame = new ProjectFrame("", window, new Account2());
				frame.buildWindow();
				frame.setVisible(true);
			} catch (Exception e) {
				Log.logger.error(Log.describe(e));
			}
		}
	}
}
