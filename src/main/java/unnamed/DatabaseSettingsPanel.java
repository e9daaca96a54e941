/*
 * Builds a Swing settings window for a ledger account. It has a name field, combos listing the
 * item's other accounts, and a default check box tied to add and remove buttons. When the
 * MY4D_EXTENDED feature flag is on, it also has an extended panel of radio buttons, column combos
 * and buttons for a hidden filter window and a settings dialog. The class overrides ProjectFrame
 * hooks to fill its time panel, button bar, table headers, rows and table mouse listener.
 * populateCombos must run before addExtendedControls, since the latter reads profileCombo and the
 * name-to-account map. Most labels and layout constraints come from a static string table built
 * when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public  class DatabaseSettingsPanel extends ProjectFrame implements KeyHandler, MouseListener
 {	
	 /**
	  * Maps each account name offered in the combos to its account; filled by populateCombos and
	  * read when the selected profile is resolved to its category's columns. Accounts sharing a
	  * name keep only the last one put.
	  */
	 HashMap<String, Account2> tjByName = new HashMap<>();
	 /**
	  * Returned by reference from getDataMap, so callers share and may change this map.
	  */
	 private  HashMap<String, Budget> tableInfoByName = new HashMap<>();
	  NodeRef primaryNode = null;
	  NodeRef secondaryNode = null;
	  private ArrayList<Category3> categories;
	  JComboBox profileCombo;
	  JComboBox serverCombo = null;
	  private JTextField filterField;
	  private JComboBox modeCombo;
	  private JComboBox typeCombo;
	  JTextField nameField;
	  private String []  choices;
	  JComboBox fieldCombo;
	  JComboBox valueCombo;
	  /**
	   * Column metadata of this ledger's own category, keyed by column name; fieldCombo lists the
	   * same names.
	   */
	  HashMap<String, ColumnMeta> columnsByName = new HashMap<>();
	  /**
	   * Column metadata of the category of the account selected in profileCombo when the extended
	   * controls were built; valueCombo lists the same names.
	   */
	  HashMap<String, ColumnMeta> targetColumnsByName = new HashMap<>();
	  JComboBox sourceCombo;
	  JComboBox targetCombo;
	  ActionHandler3 handlerQ;
	  ActionHandler3 handlerR;
	  ActionHandler3 handlerS;
	  ActionHandler3 handlerT;
	  ActionHandler3 handlerU;
	  ActionHandler3 handlerV;
	  JButton sendButton = null;
	  JComboBox selectCombo = null;
	  NodeRef pendingY = null;
	  NodeRef pendingZ = null;
	  private ProjectFrame parentPanel = null;
	  JTextField hostField = null;
	  JCheckBox enableCheck;
	  JButton addButton; 
	  JButton deleteButton;
	  JLabel statusLabel;
	  JLabel hintLabel;
	  JCheckBox optionCheck;
	  JRadioButton altRadio = null;
	  JPanel mainPanel;
	  private JCheckBox toggleCheck;
	  JPanel extraPanel;
	  ProjectFrame dialog;
	JCheckBox defaultCheck;
	 
	public static void main(String[] args)
	 {
		 // Swing components should be created on the event dispatch thread, so the launcher is
		 // queued there instead of running on the main thread.
		 EventQueue.invokeLater(new LauncherTask ());
	 }

	 @Override
	public  HashMap<String, Account2> getLedgers()
	{
		// Returns the live map, not a copy.
		return tjByName;
	}

	public  HashMap<String, Budget> getDataMap()
	{
		return tableInfoByName;
	}

	@Override
	public  ArrayList<Folder> getFolders() 
	{
		return library.getFolders();
	}

	public DatabaseSettingsPanel(String title, MainWindow4 mainWindow, Account2 item)
	{
		super(title, mainWindow, item);
		// detailsPanel and timePanel come from the superclass constructor; their titled borders
		// are set before the window is built.
		detailsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings3[72], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		timePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings3[12], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		buildWindow();
		
	}
	
	private void openDefaultDialog()
	{
		// Shows every optional field of the settings dialog.
		openDialog(true, true, true, true, true, true);
	}

	final void openDialog(boolean hasName, boolean hasType, boolean hasLabel, boolean hasMode, boolean hasResolver, boolean hasSource ) 
	{
		// the flags select which fields the dialog shows
		ProjectFrame settingsDialog = new SettingsDialog4(this, strings3[66], context, ledger, hasName, hasType, hasLabel, hasMode, hasResolver, hasSource);
		settingsDialog.timePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings3[51], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		// The dialog's table panel is taken out of its form before buildWindow, so the dialog
		// opens without a table section.
		settingsDialog.formPanel.remove(settingsDialog.tablePanel);
		settingsDialog.buildWindow();
		// A new dialog is made on each call and no reference to it is kept here.
		settingsDialog.setVisible(true);
		
	}
	
	@Override
	  protected void buildTimePanel() 
		{   
		
						mainPanel = new JPanel();
						mainPanel.setLayout(new MigLayout("", strings3[7], strings3[34]));
						timePanel.add(mainPanel, strings3[30]);
						toggleCheck = new JCheckBox(strings3[20]);
						timePanel.add(toggleCheck, strings3[13]);
						// extraPanel is created and given a layout here but is not added to
						// timePanel in this method.
						extraPanel = new ExtendedPanel(this);
					
					    toggleCheck.addActionListener(new ToggleListener2(this));
						extraPanel.setLayout(new MigLayout("", strings3[25], strings3[49]));
					
						// populateCombos must come before addExtendedControls, which reads
						// profileCombo's selection and tjByName.
						populateCombos();
						addExtendedControls(true);
						addActionButton();
		}
			
	private void addActionButton() 
	{
		// This local button shadows the addButton field, which keeps the value set by
		// addExtendedControls.
		JButton addButton = new JButton(strings3[70]);
		addButton.addActionListener(new RefreshListener(this));
		timePanel.add(addButton, strings3[2]);
		
	}

	private void populateCombos()
	{
		categories = null;
		if (library != null) categories = library.listObjects();
	    choices = null;
		// Sized one less than the entry count because the loop skips the ledger's own entry; with
		// no entries choices stays null and the loop body never runs.
		if (item.getEntries().size() > 0) choices = new String[item.getEntries().size()-1]; //exclude parents own name
		int k = 0;
		for ( EntryBase e :  item.getEntries())
	    {
	    	 Account2 acct = (Account2) e;
	    	 // Identity comparison: the edited ledger is left out of both combos and of tjByName.
	    	 if ( acct == ledger ) continue;
	    	 acct.getCategory();
	    	 choices[k++] = acct.getName();
	    	 tjByName.put(acct.getName(), acct);
	   }
		// With null or empty choices the combo starts with no items.
		if ( choices != null && choices.length > 0 )
	    {
		   serverCombo = new JComboBox(choices);
	    }
		else
		{
			serverCombo = new JComboBox();
		}
		JLabel dbLabel = new JLabel(strings3[65]);
		mainPanel.add(dbLabel, strings3[62]);
		nameField = new JTextField();
		nameField.setText("");
		nameField.setColumns(10);
		mainPanel.add(nameField, strings3[44]);
		JLabel profileLabel = new JLabel(strings3[41]);
		mainPanel.add(profileLabel, strings3[42]);
	
		if ( choices != null && choices.length > 0 )
	    {
		   // profileCombo holds the same names as serverCombo; JComboBox selects the first name by
		   // default, and addExtendedControls uses that selection.
		   profileCombo = new JComboBox(choices);
	    }
		else
		{
			profileCombo = new JComboBox();
		}
		profileCombo.addActionListener(new ProfileComboListener(this));
		mainPanel.add(profileCombo, strings3[6]);
		// buttonPanel is not added to mainPanel here; it is handed to DefaultCheckListener, the
		// only object keeping a reference to it after this method returns.
		final JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("", strings3[25],strings3[49]));
		JLabel defaultLabel = new JLabel(strings3[47]);
		  
		mainPanel.add(defaultLabel, strings3[26]);
		defaultCheck = new JCheckBox(strings3[59], true);
		mainPanel.add(defaultCheck, strings3[18]);
		defaultCheck.addActionListener(new DefaultCheckListener(this, buttonPanel));
		JButton addButton = new JButton(strings3[9]);
		addButton.addActionListener(new AddButtonListener(this));
		buttonPanel.add(addButton, strings3[44]);
	
		
		JButton removeButton = new JButton(strings3[32]);
		removeButton.addActionListener(new RemoveButtonListener(this));
		buttonPanel.add(removeButton, strings3[16]);
	    
	}


	private void addExtendedControls(boolean flag) 
	{
		// optionCheck is set even when the feature flag is off, so the field is never null after
		// this call; with the flag on it is replaced below.
		optionCheck = new JCheckBox(strings3[39]);
		// The remaining extended fields are assigned only when MY4D_EXTENDED is enabled; otherwise
		// they keep their earlier values, null on first build.
		if ( FeatureFlag.MY4D_EXTENDED.isEnabled() )
		{
			JLabel overrideLabel = new JLabel(strings3[55]);
			overrideLabel.setEnabled(flag);
			
			extraPanel.add(overrideLabel, strings3[68]);
			JButton dialogButton = new JButton(strings3[46]);
			dialogButton.addActionListener(event -> {
				DatabaseSettingsPanel.this.openDefaultDialog();
			});
			dialogButton.setEnabled(flag);
			extraPanel.add(dialogButton, strings3[48]);
			JRadioButton enabledRadio = new JRadioButton(strings3[61]);
			enabledRadio.setMnemonic(KeyEvent.VK_B);
			enabledRadio.setActionCommand(strings3[63]);
			enabledRadio.setSelected(true);
			enabledRadio.addActionListener(new RadioEnableListener(this));
			enabledRadio.setEnabled(flag);
			extraPanel.add(enabledRadio, strings3[64]);
			altRadio = new JRadioButton(strings3[52]);
			altRadio.setMnemonic(KeyEvent.VK_C);
			altRadio.setActionCommand(strings3[3]);
			altRadio.addActionListener(new RadioToggleListener(this));
			altRadio.setEnabled(flag);
			extraPanel.add(altRadio, strings3[73]); 
			// Grouping makes the two radio buttons mutually exclusive, with enabledRadio selected
			// at start.
			ButtonGroup group = new ButtonGroup();
			group.add(enabledRadio);
			group.add(altRadio);
			String []  options = new String[1];
			   options[0] = strings3[1];
			if ( options != null && options.length > 0 )
		    {
			   selectCombo = new JComboBox(options);
		    }
			else
			{
				selectCombo = new JComboBox();
			}
			// selectCombo and sendButton start disabled whatever flag says.
			selectCombo.setEnabled(false);
			selectCombo.addActionListener(new NoOpActionListener(this));
			extraPanel.add(selectCombo, strings3[40]);
			// The filter window is built once here and kept hidden in the dialog field;
			// ShowWindowListener receives this panel and can reach it through that field.
			dialog = new FilterPanel(this, strings3[71], context, ledger); // not initially visible
			dialog.timePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings3[50], TitledBorder.CENTER, TitledBorder.TOP, null, null));
			dialog.formPanel.remove(dialog.tablePanel);
			dialog.buildWindow();
			dialog.setVisible(false); 
			sendButton = new JButton(strings3[28]);
			sendButton.setEnabled(false);
			sendButton.addActionListener(new ShowWindowListener(this));
			extraPanel.add(sendButton, strings3[56]);
			optionCheck = new JCheckBox(strings3[5]);
			optionCheck.addActionListener(new CheckboxVisibilityListener(this));
			optionCheck.setEnabled(flag);
			extraPanel.add(optionCheck, strings3[24]);
			statusLabel = new JLabel(strings3[54]);
			statusLabel.setVisible(false);
			statusLabel.setEnabled(false);
			// The later call decides, so the label's enabled state equals flag while it starts
			// hidden.
			statusLabel.setEnabled(flag);
			extraPanel.add(statusLabel, strings3[27]);
			
			String []  columns = null;
			// Columns of the ledger's category fill fieldCombo and columnsByName; if
			// FormHelper.asItem yields null or no list, fieldCombo starts empty.
			Category3 category = ledger.getCategory();
			
			List<ColumnMeta> columnList = null;
			Item2 item = FormHelper.asItem(category);
			if ( item != null)
			{
				columnList =  item.items();
			}
			if ( columnList != null )
			{
				columns = new String[columnList.size()];
				// Duplicate column names all appear in the combo, but the map keeps the later
				// column for that name.
				for (int k = 0; k < columnList.size(); ++k)
				{
					ColumnMeta column = columnList.get(k);
					columns[k] = column.getName();
					columnsByName.put(column.getName(), column); 
				}
			}
			if ( columns != null && columns.length > 0 )
			{
				fieldCombo = new JComboBox(columns);
			}
			else
			{
			    fieldCombo = new JComboBox();
			}
			// Hidden at start; the enabled state again ends as flag.
			fieldCombo.setVisible(false); 
			fieldCombo.setEnabled(false); 
			fieldCombo.setEnabled(flag); 
			extraPanel.add(fieldCombo, strings3[10]); 
			addButton = new JButton(strings3[15]);
			addButton.addActionListener(new DispatchActionListener(this));
			addButton.setVisible(false);
			addButton.setEnabled(false);
			addButton.setEnabled(flag);
			extraPanel.add(addButton, strings3[11]);
			hintLabel = new JLabel(strings3[31]);
			hintLabel.setVisible(false);
			hintLabel.setEnabled(false);
			hintLabel.setEnabled(flag);
			extraPanel.add(hintLabel, strings3[17]);
			// The first profile name selects the account whose category supplies the target
			// columns; with an empty combo or an unknown name, category2 stays null and valueCombo
			// starts empty.
			String selectedName = (String) profileCombo.getSelectedItem();
			Account2 ledger2 = tjByName.get(selectedName);
			Category3 category2 = null;
			if ( ledger2 != null )
			{
				category2 = ledger2.getCategory();
			}
		
			Item2 item2 = null;
			if ( category2 != null )
			{
				item2 = FormHelper.asItem(category2);
			}

			List<ColumnMeta> columnList2 = null;
			if ( item2 != null)
			{
				columnList2 =  item2.items();
			}
			String []  columns2 = null;
			if ( columnList2 != null )
			{
				columns2 = new String[columnList2.size()];
				for (int k = 0; k < columnList2.size(); ++k)
				{
					ColumnMeta column = columnList2.get(k);
					columns2[k] = column.getName();
					targetColumnsByName .put(column.getName(), column); 
				}
			}

			if ( columns2 != null && columns2.length > 0 )
			{
				valueCombo = new JComboBox(columns2); 
				
			}
			else
			{
				valueCombo = new JComboBox();
			}
			valueCombo.setVisible(false);
			valueCombo.setEnabled(false);
			valueCombo.setEnabled(flag);
			extraPanel.add(valueCombo, strings3[22]); 
			// Like the other column controls, deleteButton starts hidden with its enabled state
			// ending as flag.
			deleteButton = new JButton(strings3[69]);
			deleteButton.setVisible(false);
			deleteButton.setEnabled(false);
			deleteButton.addActionListener(new ComboSelectionListener2(this));
			deleteButton.setEnabled(flag);
			extraPanel.add(deleteButton, strings3[4]);		
		}
	}

	@Override
	protected Object[] getColumnNames() 
	{
		// Nine headers, one for each slot loadRows fills; the two must stay in step.
		Object[] columnNames = { strings3[67], strings3[21], strings3[8],
				strings3[57], strings3[43],strings3[33], 
				strings3[35], strings3[14], strings3[45] };
		return columnNames;
	}

	@Override
	protected void loadRows()
	{
		
			 if ( this.ledger.getRecords().size() > 0 )
			 {
				  // Each record becomes one nine-slot row appended to tableModel in iteration
				  // order.
				  for (Iterator iter = this.ledger.getRecords().iterator(); iter.hasNext(); ) 
				  {
					  RecordRow rr = (RecordRow) iter.next();
					  Object [] row = new Object[9];
					  row[0] = rr.getNumber();
					  row[1] = rr.getText();
					  // A record with no node shows an empty string instead of null in the third
					  // column.
					  if ( rr.getNode() != null)
					  {
					       row[2] = rr.getNode().getName();
					  }
					  else
					  {
						  row[2] = "";
					  }
					  // Slots 3 to 5 hold fixed text from the string table, with slots 4 and 5
					  // sharing one entry.
					  row[3] = strings3[36];
					  row[4] = strings3[23];
					  row[5] = strings3[23];
					  row[6] = FormHelper.asItem(rr.getObject());
					  // Start and end are passed to Date as millisecond times and formatted with
					  // two different patterns from the string table.
					  row[7] = DateFormats.format(new Date(rr.getStart()), strings3[38]);
					  row[8] = DateFormats.format(new Date(rr.getEnd()), strings3[58]);
					  tableModel.addRow(row);
				  }
			 }
	}
	 
	@Override
	protected void addTableListener() 
	{
		table.addMouseListener(new TableMouseListener3(this));	    
	}

	 @Override
	protected void buildActionButtons() 
	{
		JButton btnNewButton = new JButton(strings3[60]);
		btnNewButton.addActionListener(new ButtonBarListener(this));
		// buttonPanel here is the frame's inherited field, not the local panel of populateCombos;
		// its layout is set before the two buttons are added.
		buttonPanel.setLayout(new MigLayout("", strings3[19], strings3[53]));
		buttonPanel.add(btnNewButton, strings3[0]);
		JButton btnNewButton2 = new JButton(strings3[29]);
		btnNewButton2.addActionListener(new ButtonBarListener2(this));
		buttonPanel.add(btnNewButton2, strings3[37]);
		
	}
	 
	private static final String[] strings3;

	static 
	{
		// decodes the string table; the packed data comes in two parts with different keys
		String[] table = new String[74];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Length of the first chunk; each later chunk's length is read from the character that
		// follows the previous chunk.
		char chunkLength = '\u0019';
		int pos = -1;
		int key = 103;
		boolean secondPart = false;
		while (packedLength > 0)
		{
			pos++;
			// pos is stepped past the length character before the chunk is cut out.
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do
			{
				int mask;
				switch (j % 7)
				{
					case 0:
						mask = 10;
						break;
					case 1:
						mask = 6;
						break;
					case 2:
						mask = 12;
						break;
					case 3:
						mask = 105;
						break;
					case 4:
						mask = 111;
						break;
					case 5:
						mask = 87;
						break;
					default:
						mask = 58;
						break;
				}
				// Each character is XORed with the part's key combined with a mask that cycles
				// through seven values by position within the chunk.
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			}
			while (j < chars.length);
			// Strings are interned and stored in load order, so table indexes follow the order of
			// chunks across both parts.
			table[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(pos);
				continue;
			}
			// When the first part runs out, the second part is loaded with its own first length
			// and key; after the second part, the loop stops.
			if (secondPart)
			{
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u001b';
			pos = -1;
			key = 71;
			secondPart = true;
		}
		// Assigned once; the labels and layout constraints above index into this array.
		strings3 = table;
	}

	/** Opens a database panel on a new node of a new main window's scene. */
	static class LauncherTask implements Runnable {
		public void run() {
			try {
				// A fresh context and properties are made for a standalone window, and the panel
				// edits a newly constructed Account2.
				MainWindow4 window = new MainWindow4(new AppContext4(), new Properties2());
				new DatabaseSettingsPanel("", window, new Account2()).setVisible(true);
			} catch (Exception e) {
				// An exception during start-up is logged instead of propagating out of run.
				Log.logger.error(Log.describe(e));
			}
		}
	}
}
