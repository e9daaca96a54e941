/*
 * Builds an editor panel from nested MigLayout sub-panels: a row of toggle buttons and a check
 * box, labelled text fields, a text area with an icon toggle beside it, a vector input preset to
 * sample coordinates, a four-row five-column table, and a footer of labels. Every layout
 * constraint and most label texts are looked up by index in the static strings array. The static
 * initializer fills that array before any constructor can run, so the constructor depends on the
 * array's fixed order. The constructor also reads options from OptionStore and, when they are
 * non-null, passes OptionRegistry a new four-slot array. main only queues a MainWindowTask on the
 * Swing event queue.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import geometry.Vector;
import geometry.Vector3;
import net.miginfocom.swing.MigLayout;

public class RecordEditorPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JTextField nameField;
	private JTextField titleField;
	private JTextField codeField;
	
	RecordEditorPanel self;
	
	/**
	 * Each add call pairs a component with a component constraint from strings, and each MigLayout
	 * takes layout, column and row constraints in that order. Reordering the decoded table would
	 * shift every constraint and label at once.
	 */
	public RecordEditorPanel()
	{
		self = this;
		setLayout(new MigLayout(strings[81], strings[7], strings[47]));
		
		JPanel panel = new JPanel();
		add(panel, strings[71]);
		panel.setLayout(new MigLayout(strings[65], strings[58], strings[61]));
		
		JPanel panel_1 = new JPanel();
		panel.add(panel_1, strings[54]);
		
		JToggleButton tglbtnNewToggleButton = new JToggleButton("");
		panel_1.add(tglbtnNewToggleButton);
		
		JPanel panel_2 = new JPanel();
		panel.add(panel_2, strings[72]);
		// The empty first argument gives this sub-panel no layout constraints, so only its column
		// and row constraints apply.
		panel_2.setLayout(new MigLayout("", strings[42], strings[4]));
		
		JToggleButton tglbtnNewToggleButton_1 = new JToggleButton("");
		panel_2.add(tglbtnNewToggleButton_1, strings[40]);
		
		JToggleButton tglbtnNewToggleButton_2 = new JToggleButton("");
		panel_2.add(tglbtnNewToggleButton_2, strings[41]);
		
		JToggleButton tglbtnNewToggleButton_3 = new JToggleButton("");
		panel_2.add(tglbtnNewToggleButton_3, strings[23]);
		
		JButton btnNewButton = new JButton("");
		panel_2.add(btnNewButton, strings[26]);
		
		JCheckBox chckbxNewCheckBox = new JCheckBox(strings[57]);
		panel.add(chckbxNewCheckBox, strings[18]);
		
		JPanel panel_3 = new JPanel();
		panel_3.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		add(panel_3, strings[63]);
		panel_3.setLayout(new MigLayout("", strings[64], strings[67]));
		
		JPanel panel_4 = new JPanel();
		panel_3.add(panel_4, strings[76]);
		panel_4.setLayout(new MigLayout(strings[65], strings[60], strings[12]));
		
		JLabel lblNewLabel = new JLabel(strings[30]);
		panel_4.add(lblNewLabel, strings[66]);
		
		codeField = new JTextField();
		codeField.setColumns(10);
		
		panel_4.add(codeField, strings[2]);
		
		JPanel panel_5 = new JPanel();
		panel_3.add(panel_5, strings[13]);
		panel_5.setLayout(new MigLayout(strings[65], strings[37], strings[14]));
		
		JLabel lblNewLabel_1 = new JLabel(strings[31]);
		panel_5.add(lblNewLabel_1, strings[24]);
		
		valueField = new JTextField();
		valueField.setColumns(10);
		
		panel_5.add(valueField, strings[3]);
		
		JPanel panel_7 = new JPanel();
		panel_3.add(panel_7, strings[28]);
		panel_7.setLayout(new MigLayout(strings[65], strings[37], strings[62]));
		
		JPanel panel_10 = new JPanel();
		panel_7.add(panel_10, strings[79]);
		panel_10.setLayout(new MigLayout(strings[65], strings[59], strings[82]));
		
		JLabel lblType = new JLabel(strings[1]);
		panel_10.add(lblType, strings[43]);
				
		// The options are read here but only checked after the whole panel is built.
		JToggleButton toggleButton = new JToggleButton("");
		String[] options = OptionStore.getOptions();
		panel_10.add(toggleButton, strings[21]);
		// Margin, border, focus ring and content fill are all switched off, so only the icon is
		// drawn. The icon changes to the selected one while the toggle is on.
		toggleButton.setHorizontalTextPosition(SwingConstants.LEFT);
		toggleButton.setHorizontalAlignment(SwingConstants.RIGHT);
		toggleButton.setMargin(new Insets(0, 0, 0, 0));
		toggleButton.setBorderPainted(false);
		toggleButton.setFocusPainted(false);
		toggleButton.setContentAreaFilled(false);
		toggleButton.setBorder( BorderFactory.createEmptyBorder(0,0,0,0) );
		toggleButton.setIcon(IconLoader2.loadIcon(strings[49], strings[22], 16));
		toggleButton.setSelectedIcon(IconLoader2.loadIcon(strings[75], strings[17], 16));
		
		nameField = new JTextField();
		panel_7.add(nameField, strings[77]);
		nameField.setColumns(10);
		
		JPanel panel_6 = new JPanel();
		panel_3.add(panel_6, strings[70]);
		panel_6.setLayout(new MigLayout(strings[65], strings[37], strings[9]));
		
		JPanel panel_9 = new JPanel();
		panel_6.add(panel_9, strings[79]);
		panel_9.setLayout(new MigLayout(strings[65], strings[38], strings[36]));
		
		JLabel lblNewLabel_2 = new JLabel(strings[32]);
		lblNewLabel_2.setHorizontalAlignment(SwingConstants.LEFT);
		panel_9.add(lblNewLabel_2, strings[10]);
		
		// Styled the same way as the type toggle above: icon only, with a separate icon for the
		// selected state.
		JToggleButton helpButton = new JToggleButton("");
		panel_9.add(helpButton, strings[80]);
		helpButton.setMargin(new Insets(0, 0, 0, 0));
		helpButton.setHorizontalTextPosition(SwingConstants.LEFT);
		helpButton.setHorizontalAlignment(SwingConstants.RIGHT);
		helpButton.setFocusPainted(false);
		helpButton.setContentAreaFilled(false);
		helpButton.setBorderPainted(false);
		helpButton.setBorder( BorderFactory.createEmptyBorder(0,0,0,0) );
		helpButton.setIcon(IconLoader2.loadIcon(strings[75], strings[46], 16));
		helpButton.setSelectedIcon(IconLoader2.loadIcon(strings[75], strings[19], 16));
		
		JTextArea textArea = new JTextArea();
		textArea.setText(strings[73]);
		textArea.setBorder( BorderFactory.createLineBorder(Color.GRAY) );
		panel_6.add(textArea, strings[77]);
		
		JPanel panel_8 = new JPanel();
		panel_3.add(panel_8, strings[8]);
		panel_8.setLayout(new MigLayout(strings[65], strings[37], strings[11]));
		
		JLabel lblNewLabel_3 = new JLabel(strings[20]);
		panel_8.add(lblNewLabel_3, strings[44]);
		
		titleField = new JTextField();
		titleField.setColumns(10);
		panel_8.add(titleField, strings[25]);
		
		JButton btnNewButton_1 = new JButton(strings[0]);
		panel_8.add(btnNewButton_1, strings[33]);
		
		JPanel panel_11 = new JPanel();
		add(panel_11, strings[69]);
		panel_11.setLayout(new MigLayout("", strings[37], strings[14]));
		
		JLabel lblCoordinates = new JLabel(strings[68]);
		panel_11.add(lblCoordinates, strings[16]);
		
		VectorInputField vectorField = new VectorInputField(Messages.DEFAULT, false, ColumnType.POSITION3, ButtonState.ENABLED, null);
		panel_11.add(vectorField, strings[77]);
		// The field starts out showing a fixed sample position rather than an empty value.
		vectorField.setValue((Vector) new Vector3(500480.123, 600879.345, 7000.678));
		
		JPanel panel_12 = new JPanel();
		add(panel_12, strings[50]);
		panel_12.setLayout(new MigLayout("", strings[64], strings[64]));
		
		JScrollPane scrollPane = new JScrollPane();
		panel_12.add(scrollPane, strings[79]);
		
		table = new JTable();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setBackground(SystemColor.controlLtHighlight);
		table.setBorder(null);
		table.setCellSelectionEnabled(true);
		// The model receives this panel, four placeholder rows and five headers. The column
		// indices 0 to 4 used below follow the header order.
		table.setModel(new RecordTableModel(
			this,
			new Object[][] {
				{null, null, null, null, ""},
				{null, null, null, null, null},
				{null, null, null, null, null},
				{null, null, null, null, null},
			},
			new String[] {
				strings[5], strings[51], strings[48], strings[78], strings[6]
			}
		));
		// Column 0 is pinned at 25 pixels because its minimum, maximum and preferred widths are
		// equal. Column 4 cannot be resized and stays between 25 and 40 pixels. Column 3 keeps the
		// table defaults.
		table.getColumnModel().getColumn(0).setPreferredWidth(25);
		table.getColumnModel().getColumn(0).setMinWidth(25);
		table.getColumnModel().getColumn(0).setMaxWidth(25);
		table.getColumnModel().getColumn(1).setPreferredWidth(60);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.getColumnModel().getColumn(2).setMinWidth(60);
		table.getColumnModel().getColumn(4).setResizable(false);
		table.getColumnModel().getColumn(4).setPreferredWidth(40);
		table.getColumnModel().getColumn(4).setMinWidth(25);
		table.getColumnModel().getColumn(4).setMaxWidth(40);
		scrollPane.setViewportView(table);
		
		JPanel panel_13 = new JPanel();
		add(panel_13, strings[34]);
		panel_13.setLayout(new MigLayout("", strings[15], strings[27]));
		
		JLabel lblNewLabel_4 = new JLabel(strings[39]);
		panel_13.add(lblNewLabel_4, strings[16]);
		
		JLabel lblNewLabel_5 = new JLabel(strings[29]);
		panel_13.add(lblNewLabel_5, strings[55]);
		
		JLabel lblNewLabel_6 = new JLabel(strings[74]);
		panel_13.add(lblNewLabel_6, strings[52]);
		
		JLabel lblNewLabel_7 = new JLabel(strings[56]);
		panel_13.add(lblNewLabel_7, strings[53]);
		
		JLabel lblNewLabel_8 = new JLabel(strings[45]);
		panel_13.add(lblNewLabel_8, strings[35]);
		
		// The OptionRegistry call happens only when OptionStore returned a non-null array. It
		// passes a new array of four null entries, not the options that were read.
		if (options != null)
		{
			OptionRegistry.setOptions(new String[4]);
		}
	}

	public static void main (String[] args)
	{
		// main builds nothing directly. It queues the task on the event dispatch thread, where
		// Swing expects components to be created.
		EventQueue.invokeLater(new MainWindowTask());
	}

	private JTable table;
	private static int rowLimit;
	private JTextField valueField;

	/**
	 * Assigned exactly once, at the end of the static initializer, and indexed by the constructor.
	 */
	private static final String[] strings;
	
	// Decodes the UI strings: two encoded blobs of length-prefixed segments,
	// the first XORed with key 14, the second with key 21.
	static
	{
		// The index keeps counting across both blobs, so segments from the second blob are
		// numbered after those of the first. More than 83 segments would overflow this array.
		String[] table = new String[83];
		int index = 0;
		String string = "";
		int length = string.length();
		char block_size = 3;
		// start_index begins at -1 because each pass increments it before reading. The first
		// segment therefore starts at position 0.
		int start_index = -1;
		int key = 14;
		boolean secondBlob = false;
		
		while(length > 0)
		{
			start_index++;
			// The first segment's length is the initial block_size. After that, the char just
			// before each segment gives its length. For example, with block_size 3 the first
			// segment covers chars 0 to 2, char 3 holds the next length n, and that segment covers
			// chars 4 to 3+n.
			char[] chars = string.substring(start_index, start_index + block_size).toCharArray();
			int currentIndex = 0;
			// The do-while touches chars[0] before testing the length, so every segment must
			// contain at least one char.
			do
			{
				int mask;
				// The mask depends on the position within the current segment, taken modulo 7, and
				// restarts at 0 for each segment. Position 8, for instance, uses the same mask as
				// position 1.
				switch (currentIndex % 7)
				{
					case 0:
						mask = 44;
						break;
					case 1:
						mask = 46;
						break;
					case 2:
						mask = 87;
						break;
					case 3:
						mask = 68;
						break;
					case 4:
						mask = 11;
						break;
					case 5:
						mask = 66;
						break;
					default:
						mask = 125;
						break;
				}
				// Each char is XORed with the blob key combined with the position mask. XOR is its
				// own inverse, so the same step that encoded a char restores it.
				chars[currentIndex] = (char)(chars[currentIndex] ^ (key ^ mask));
				currentIndex++;
			}
			while (currentIndex < chars.length);
			
			// intern makes equal decoded strings share one instance.
			table[index++] = new String(chars).intern();
			
			start_index += block_size;
			
			// If more chars remain, the char at start_index becomes the next segment's length. The
			// next pass's increment then skips past it.
			if(start_index < length)
			{
				block_size = string.charAt(start_index);
				continue;
			}
			
			// Reaching the end of the second blob ends decoding. Reaching the end of the first
			// switches to the second blob instead.
			if (secondBlob)
			{
				break;
			}
			
			// The second blob is read the same way but with its own first-segment length and key,
			// and start_index is reset to -1. The index is not reset, so numbering continues.
			string = "";
			length = string.length();
			block_size = 5;
			start_index = -1;
			key = 21;
			secondBlob = true;
		}
		
		// The local table is published to the final field only after both blobs are fully decoded.
		strings = table;
		rowLimit = 400;
	}
}
