/*
 * A Swing window that shows each FeatureFlag as a row, with its title, its keyword and one column
 * per EdfMode, and writes that grid to a semicolon-separated file. refreshColumns fills the table
 * and builds one visibility checkbox per mode column, and setColumnWidths hides unchecked columns
 * by giving them zero width. exportTable asks for a target file through chooseFile and writes the
 * table as shown. The same kind of file can be written without a window: main calls
 * writeColumnConfig when the first argument matches a fixed keyword, and otherwise applies a theme
 * and starts the GUI on the event thread.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.Style;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;
import org.jdesktop.swingx.JXTable;

public class ExportWindow extends JFrame {
	private static final long serialVersionUID = -1385175209613859822L;

	public Style regularStyle;
	public Style boldStyle;
	public Style italicStyle;

	private BannerPanel topPanel;
	private JPanel panel;
	private JPanel bottomPanel;
	private JButton exportButton;
	
	/**
	 * Set to CANCEL_OPTION by close; nothing shown here assigns any other value.
	 */
	public int result=JOptionPane.CANCEL_OPTION;
	public String pendingText="";
	
	ActionListener escapeAction = (evt)->close();

	private JXTable table;
	private JScrollPane scrollPane;
	private ExportWindow frame;
	/**
	 * Indexed by table column, so slots 0 and 1 (title and keyword) stay null and mode checkboxes
	 * start at index 2.
	 */
	private JCheckBox[] columnBoxes;
	/**
	 * Applies to the title-bar close only; close() below just hides the window.
	 */
	private final int closeAction=JFrame.DISPOSE_ON_CLOSE;

	// Encoded string table, decoded once when the class is loaded
	private static final String[] STRINGS;

	static {
		// Builds STRINGS by splitting the encoded text into chunks and XOR-ing each character with
		// key ^ mask, where mask cycles through seven values by position within the chunk. Every
		// visible text, layout constraint and resource path in this class is read from STRINGS by
		// index.
		String[] decoded = new String[60];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 8;
		int pos = -1;
		int key = 83;
		boolean lastBlock = false;
		while (encodedLength > 0) {
			pos++;
			// The first chunk's length is the preset value, and each later length is read from the
			// character that follows the previous chunk.
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 10;
					break;
				case 1:
					mask = 21;
					break;
				case 2:
					mask = 28;
					break;
				case 3:
					mask = 111;
					break;
				case 4:
					mask = 60;
					break;
				case 5:
					mask = 110;
					break;
				default:
					mask = 52;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Entries are stored in decode order, which is why STRINGS indices are fixed positions
			// that callers must keep in step.
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			// After the first block runs out, a second block is decoded once with its own key and
			// start length; lastBlock stops the loop after that.
			if (lastBlock) {
				break;
			}
			// switch to the second encoded block
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 13;
			pos = -1;
			key = 47;
			lastBlock = true;
		}
		STRINGS = decoded;
	}

	/**
	 * Escape and the close button both call close(), and the export button is the root pane's
	 * default button, so Enter starts an export.
	 */
	public ExportWindow() {
		setDefaultCloseOperation(closeAction);

		frame = this;

		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		JRootPane rootPane = this.getRootPane();
		rootPane.registerKeyboardAction(escapeAction, escapeKeyStroke,JComponent.WHEN_IN_FOCUSED_WINDOW);
		Image img = Toolkit.getDefaultToolkit().getImage(ExportWindow.class.getResource(STRINGS[18]));
		this.setIconImage(img);

		// Handles title-bar closing through WindowCloseListener, separately from the Escape and
		// button paths.
		this.addWindowListener(new WindowCloseListener(this));
		
		setTitle(STRINGS[57]);
		setSize(888, 795);
		getContentPane().setLayout(new MigLayout("", STRINGS[29], STRINGS[53]));

		topPanel = new BannerPanel();
		getContentPane().add(topPanel, STRINGS[26]);

		panel = new JPanel();
		panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(panel, STRINGS[9]);
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		scrollPane = new JScrollPane();
		getContentPane().add(scrollPane, STRINGS[58]);

		table = new JXTable();
		scrollPane.setViewportView(table);

		bottomPanel = new JPanel();
		bottomPanel.setBorder(null);
		getContentPane().add(bottomPanel, STRINGS[13]);
		bottomPanel.setLayout(new MigLayout(STRINGS[8], STRINGS[3], STRINGS[25]));

		JPanel panel_3 = new JPanel();
		bottomPanel.add(panel_3, STRINGS[39]);
		panel_3.setLayout(new MigLayout(STRINGS[16], STRINGS[42], STRINGS[30]));

		JButton button = new JButton(STRINGS[50]);
		button.setActionCommand(STRINGS[5]);
		button.setIcon(IconLoader2.load(STRINGS[31], STRINGS[10], 16));
		button.addActionListener((evt)->close());
		panel_3.add(button, STRINGS[35]);

		exportButton = new JButton(STRINGS[11]);
		exportButton.setFont(new Font(STRINGS[54], Font.BOLD, 11));
		exportButton.setActionCommand(STRINGS[23]);
		exportButton.setIcon(IconLoader2.load(STRINGS[34], STRINGS[40], 16));
		exportButton.addActionListener((evt)->onExport());
		getRootPane().setDefaultButton(exportButton);

		panel_3.add(exportButton, STRINGS[24]);
	}

	/**
	 * Must run before the window is used for export: it installs the table model and enables the
	 * export button. Column 0 is the flag title, column 1 its keyword, then one column per EdfMode
	 * in enum order.
	 */
	final void refreshColumns() {
		// Create a new DefaultTableModel object
        DefaultTableModel model = new DefaultTableModel(0, 0);
        // Two extra slots keep box indices equal to table column indices; for example, with 5
        // modes the array has 7 slots and boxes fill 2 to 6.
        columnBoxes=new JCheckBox[EdfMode.values().length + 2];

        int edfMode_icnt=0;
        // Add the first column property name
        model.addColumn(STRINGS[51]);
       
        // Add the property values as remaining columns
        String[] diagnosticInfo=DiagnosticInfo.getInfo();
        edfMode_icnt++;
        model.addColumn(STRINGS[32]);
        // Modes whose columns are shown initially
        EdfMode[] defaultShownModes={EdfMode.DISCOVERPLUS, EdfMode.STANDARD, EdfMode.EXPERT, EdfMode.EDFAVANCEE};
        for (EdfMode edfMode : EdfMode.values()) {
        	// The counter is already 1 after the keyword column, so the first mode lands at index
        	// 2, matching its model column.
        	edfMode_icnt++;
           	String edfModeLabel=edfMode.getLabel();
        	boolean amSelected=false;
           	for(EdfMode currentmode:defaultShownModes) {
           		if(edfMode.equals(currentmode)) {
           			amSelected=true;
           		}
           	}
	    	// Each ColumnToggleListener is given this column index, and only the modes in
	    	// defaultShownModes start checked.
	    	columnBoxes[edfMode_icnt]=new JCheckBox(edfModeLabel);
	    	columnBoxes[edfMode_icnt].setSelected(amSelected);
	        columnBoxes[edfMode_icnt].addActionListener(new ColumnToggleListener(this,edfMode_icnt));
	        panel.add(columnBoxes[edfMode_icnt]);
        	model.addColumn(edfModeLabel);
        }
        
        // One buffer is reused for every row; DefaultTableModel.addRow copies the array into a new
        // row vector, so later rows don't overwrite earlier ones.
        String[] rowEntry=new String[EdfMode.values().length + 2];
        // For each property, add a row to the model
        for (FeatureFlag fFlag : FeatureFlag.values()) {
        	int column_cnt=0;
        	rowEntry[column_cnt]=fFlag.getTitle();
        	column_cnt++;
        	rowEntry[column_cnt]=fFlag.getKeyword();
        	for (EdfMode edfMode : EdfMode.values()) {
        	EdfModeCheck.check(edfMode);
        	
        		if(edfMode.equals(EdfMode.EXPERT)) {
        			if(fFlag==FeatureFlag.ExportFormat_STEP) {
        		 		boolean broken_link=true;
        	       		System.out.println(broken_link);
        			}
        		}
        	
        		column_cnt++;
        		rowEntry[column_cnt]="";
        		// A required flag gets the same marker in every mode column; a flag that isn't
        		// required leaves them all empty.
        		if(fFlag.isRequired()) {
        			rowEntry[column_cnt]=STRINGS[37];
        		}
        	}
        	model.addRow(rowEntry);
        }

		table.setModel(model);
        // Get the "Property" column and set its minimum and maximum width
        TableColumn propertyColumn = table.getColumnModel().getColumn(0);
        propertyColumn.setMinWidth(100);
        propertyColumn.setMaxWidth(200);
        propertyColumn.setPreferredWidth(150);
    	TableColumn flagColumn = table.getColumnModel().getColumn(1);
        flagColumn.setMinWidth(150);
        flagColumn.setMaxWidth(250);
        flagColumn.setPreferredWidth(200);
        
        // Set the minimum and maximum width of all property value columns
        for (int i = 2; i < EdfMode.values().length + 2; i++) {
        	// Mode columns get 70 to 100 pixels, or zero if their checkbox is unchecked.
        	setColumnWidths(i, 70, 100);
        }
        
        exportButton.setEnabled(true);

        // Update the table display
        frame.validate();
        frame.toFront();
    }
	
    /**
     * Hides a column by setting its min, max and preferred widths to 0. The column stays in the
     * model, so exportTable still writes it. For a checked column called with (70, 100), the
     * preferred width is 70 and the max is 100.
     */
    void setColumnWidths(int col, int minWidth, int maxWidth) {
        JCheckBox isShown = columnBoxes[col];
        // Columns 0 and 1 have no checkbox and end here, with a message on standard error.
        if(isShown==null) {
        	System.err.println(STRINGS[38] + col);
        	return;
        }
        if(col>table.getColumnModel().getColumnCount()) {
        	System.err.println(STRINGS[47] + col);
        	return;
        }
        TableColumn column = table.getColumnModel().getColumn(col);
        if (!columnBoxes[col].isSelected()) {
            // If the column checkbox is not checked, set widths to 0
            minWidth = 0;
            maxWidth = 0;
        }
        column.setMinWidth(minWidth);
        column.setMaxWidth(maxWidth);
        column.setPreferredWidth(minWidth);
        frame.validate();
    }

    private void refreshColumn(int i, boolean isShown) {
        TableColumn column = table.getColumnModel().getColumn(i);
        isShown=columnBoxes[i].isSelected();
        frame.validate();
    }

	private void onExport() {
		exportTable();
	}

	/**
	 * Hides the window without disposing it, so it can be shown again with its table intact.
	 */
	final void close() {
		result = JOptionPane.CANCEL_OPTION;
		setVisible(false);
	}

	/**
	 * Writes the same grid as the window without any table. Names in requested_columns are matched
	 * to EdfMode labels ignoring case, and an empty list means every mode in enum order.
	 */
	public static void writeColumnConfig(String fileName,ArrayList<String> requested_columns) throws FileNotFoundException,IllegalArgumentException {
		// Create a new File object for the file to be written
		String[] diagnosticInfo=DiagnosticInfo.getInfo();

		File file = new File(fileName);

		// Use a try-with-resources block to automatically close the writer when finished
		try (PrintWriter writer = new PrintWriter(file)) {
			// Sized for every mode. Slots past the last match stay null and are skipped below.
			EdfMode[] exported_columns=new EdfMode[EdfMode.values().length];
			if(!requested_columns.isEmpty()) {
				int exported_columns_cnt=0;
				int column_cnt=0;
				for(String column:requested_columns) {
					for (EdfMode mode : EdfMode.values()) {
						if(column.equalsIgnoreCase(mode.getLabel())) {
							exported_columns[exported_columns_cnt]=mode;
							exported_columns_cnt++;
							break;
						}
					}
					column_cnt++;
					// The counters part only when a name matched no mode. For example,
					// ["STANDARD","FOO"] gives 1/1 and then 2/1, so the error names FOO. The
					// writer is already open at that point, so the file is left created but empty.
					if(column_cnt!=exported_columns_cnt) {
						throw new IllegalArgumentException(column + STRINGS[27]);
					}
				}
			}
			else {
				exported_columns=EdfMode.values();
			}
			
			// Write the column headers to the file
			StringBuilder sv=new StringBuilder(STRINGS[59]);
			String separator=";";
			for (EdfMode edfMode : exported_columns) {
				if(edfMode==null) {
					continue;
				}
				// The header is the fixed prefix, then ";label" for each chosen mode, then a
				// trailing ";".
				sv.append(separator+edfMode.getLabel());
			}
			sv.append(separator);
			writer.println(sv.toString());

			// For each property, write a row to the file
			for (FeatureFlag fFlag : FeatureFlag.values()) {
				// Write the property name and its values to the file
				sv=new StringBuilder("");
				// Each row is title;keyword followed by one cell per chosen mode and a closing
				// ";", so a non-required flag with two modes becomes "title;keyword;;;".
				sv.append(fFlag.getTitle()+separator+fFlag.getKeyword());
				for (EdfMode edfMode : exported_columns) {
					if(edfMode==null) {
						continue;
					}
					EdfModeCheck.check(edfMode);
					String flagValue="";
					if(fFlag.isRequired()) {
						flagValue=STRINGS[15];
					}
					sv.append(separator+flagValue);
				}
				sv.append(separator);
				writer.println(sv.toString());
			}
		} 
	}

	public static void main(String[] args) {
		// Command line mode: write the column configuration file instead of opening the window
		if(args.length>0 && args[0].equals(STRINGS[6])) {
			// A second argument, the output file, is required. Any further arguments are column
			// names that are upper-cased and deduplicated before matching.
			if(args.length<2) {
				throw new IllegalArgumentException(STRINGS[14]);
			}
			String fileName=args[1];
			ArrayList<String> requestedColumns=new ArrayList<>();
			for(int i=0;i+2<args.length;i++) {
				if(!requestedColumns.contains(args[i+2].toUpperCase())) {
					requestedColumns.add(args[i+2].toUpperCase());
				}
			}
			try {
				writeColumnConfig(fileName, requestedColumns);
				System.out.println(STRINGS[43] + fileName);
			} catch (FileNotFoundException e) {
				System.err.println(STRINGS[36] + fileName);
			} catch (IllegalArgumentException e) {
				System.err.println(e.getMessage());
			}
			// Returns without starting the GUI, even when writing failed; failures are only
			// printed to standard error.
			return;
		}

		// Create a new Properties object that represents the theme
		Properties props = new Properties();
		props.put(STRINGS[45], "");
		props.put(STRINGS[12], STRINGS[17]);
		props.put(STRINGS[55], STRINGS[46]);
		props.put(STRINGS[7], STRINGS[46]);
		props.put(STRINGS[48], STRINGS[52]);
		props.put(STRINGS[28], STRINGS[49]);
		props.put(STRINGS[21], STRINGS[19]);

		// A theme or look-and-feel failure is only logged at debug level, and startup goes on with
		// whatever look and feel is in effect.
		try {
			// Set the theme using the Properties object
			AluminiumLookAndFeel.setTheme(props);

			// Set the look and feel of your application
			UIManager.setLookAndFeel(STRINGS[33]);
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}
		// The window itself is created by AppStarter on the Swing event thread.
		EventQueue.invokeLater(new AppStarter());
	}

	
	/**
	 * Returns null when the dialog is not approved. The default name is dir/fname+extension, and
	 * extension is appended to the full path whenever the chosen name's extension does not equal
	 * it, ignoring case.
	 */
	private File chooseFile(Path dir, String fname, String extension) {
		File exportFile = dir.resolve(fname + extension).toFile(); 
		
		AppFileChooser fileChooser = new AppFileChooser(dir.toFile());
		fileChooser.setDialogTitle(Translator.translate(STRINGS[44]));
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		fileChooser.setSelectedFile(exportFile);
		
		// Cleared so that a cancelled dialog cannot return the preselected default file.
		exportFile = null;
		
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			exportFile = fileChooser.getSelectedFile();
			
			String ext = FilenameUtils.getExtension(exportFile.getName());
			if (!ext.equalsIgnoreCase(extension))
				exportFile = new File(exportFile + extension);
			
			return exportFile;
		}

		return null;
	}
	
	/**
	 * Returns true only when the file was fully written. Cancelling the chooser, declining to
	 * overwrite, a failed delete or an IOException all return false.
	 */
	private boolean exportTable() {
		File exportFileCSV = chooseFile(Paths.get(System.getProperty(STRINGS[0])), STRINGS[22], STRINGS[4]);
		
		if (exportFileCSV == null)
			return false;
		
		File exportFile=exportFileCSV;
		boolean accept = true;
		// An existing file needs confirmation and is then deleted first; if the delete does not
		// succeed, an error dialog is shown and nothing is written.
		if (exportFile.exists()) {
			int opt = JOptionPane.showConfirmDialog(this, STRINGS[41], STRINGS[1], JOptionPane.OK_CANCEL_OPTION);
			if (opt != JOptionPane.OK_OPTION)
				return false;
			try {
				accept = exportFile.delete();
			} catch (Exception e1) {
				accept = false;
			}
		}
		
		if (!accept) {
			JOptionPane.showMessageDialog(this, STRINGS[56] + STRINGS[22] + STRINGS[2], STRINGS[20], JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		try {
			FileWriter fileWriter = new FileWriter(exportFile, false);
			PrintWriter printWriter = new PrintWriter(fileWriter);
			String separator=";";
			int rowCount=table.getRowCount();
			int colCount=table.getColumnCount();
			Object[] columns=new Object[table.getColumnCount()];
			Object[] rowEntries=new Object[table.getRowCount()];

			StringBuilder formatted = new StringBuilder();
			// Header line with the column names
			for (int col = 0; col < colCount; col++) {
				// Reads names and values through the table view, so the output follows the current
				// column order and includes zero-width hidden columns, each cell followed by ";".
				String columnName=table.getColumnName(col);
				formatted.append(columnName+separator);
			}
			printWriter.println(formatted);

			for(int row=0;row<table.getRowCount();row++) {
				formatted = new StringBuilder();
				// Append each cell of the row
				for(int col=0;col<colCount;col++) {
					// The cast relies on every cell being a String, which holds for the model
					// built by refreshColumns.
					String tableValueAt=(String)table.getValueAt(row,col);
					formatted.append(tableValueAt+separator);
				}
				printWriter.println(formatted);
			}

			printWriter.close();
			fileWriter.close();
		} catch (IOException e) {
			Log.logger.debug(Log.describe(e));
			return false;
		}
		
		return true;
	}

}
