package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
* Displays table panels as tabs within a JTabbedPane.
* Each table is accompanied by a filter panel.
*/
public class TabbedTablePanel
{
	public static Color highlightColor;

	/**
	* Base name for the key of a stored List. This is appended with an identifier.
	*/
	public static final String listPrefix;
	/**
	* Base name for the key of a stored array. This is appended with an identifier.
	*/
	public static final String arrayPrefix;
	public static final String intPrefix;
	public static final String titleKey;
	public static final String defaultKey;

	/**
	* The row count used when no other number is stored.
	*/
	public static final int defaultRowCount = 18;

	/**
	* The default filter items, used when none are stored.
	*/
	protected static final String[] defaultItems;

	/**
	* The container that holds the tabbed pane, or the sole panel once the tabs are unwrapped.
	*/
	protected JPanel rootPanel;
	/**
	* The tabbed pane holding the panels, created when the first panel is added.
	*/
	protected JTabbedPane tabbedPane = null;

	/**
	* The panel most recently added.
	*/
	private JPanel currentPanel = null;

	private static final String[] labels;

	static
	{
		String[] decoded = new String[25];
		int labelCount = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkSize = 12;
		int position = -1;
		int key = 43;
		boolean lastPart = false;
		while (packedLength > 0)
		{
			position++;
			char[] piece = packed.substring(position, position + chunkSize).toCharArray();
			int charIndex = 0;
			//Each character is masked with the part's key and a seven-step cycle
			do
			{
				int mask;
				switch (charIndex % 7)
				{
				case 0:
					mask = 38;
					break;
				case 1:
					mask = 32;
					break;
				case 2:
					mask = 6;
					break;
				case 3:
					mask = 112;
					break;
				case 4:
					mask = 92;
					break;
				case 5:
					mask = 64;
					break;
				default:
					mask = 11;
					break;
				}
				piece[charIndex] = (char)(piece[charIndex] ^ (key ^ mask));
				charIndex++;
			}
			while (charIndex < piece.length);
			decoded[labelCount++] = new String(piece).intern();
			position += chunkSize;
			if (position < packedLength)
			{
				//The character after a piece holds the length of the next piece
				chunkSize = packed.charAt(position);
				continue;
			}
			if (lastPart) break;
			packed = "";
			packedLength = packed.length();
			chunkSize = 14;
			position = -1;
			key = 63;
			lastPart = true;
		}
		labels = decoded;
		defaultKey = labels[17];
		listPrefix = labels[15];
		arrayPrefix = labels[20];
		titleKey = labels[14];
		intPrefix = labels[12];
		highlightColor = new Color(0f, .5f, 0f);
		defaultItems = new String[] {labels[8], labels[19], labels[10]};
	}

	/**
	* A constructor that provides a container for the table panels.
	* @param rootPanel : the container to hold the tabbed pane
	*/
	public TabbedTablePanel(JPanel rootPanel)
	{
		this.rootPanel = rootPanel;
	}
	/**
	* Provides a panel containing a table and a filter panel for it, and adds it as a tab.
	* @param tableContext : the source of the table's data, caption, icon and tooltip
	* @param settings : the stored settings from which the filter items may be loaded
	* @param table : the table to filter
	* @return the freshly-generated panel
	*/
	public JPanel buildTablePanel(final TableContext tableContext, Properties2 settings, SortableTable table)
	{
		boolean database = false;
		String topicCode = tableContext.getCode();

		tableContext.attachTable(table);
		table.setRows(tableContext.getSource().getRows());
		/*The table will act to sort the data itself*/
		table.setAutoCreateRowSorter(true);
		table.setHorizontalScrollEnabled(true);
		database = SortableTable.isMarked();
		table.setFilter(null);
		String[] filterItems = TabbedTablePanel.defaultItems;
		String str = TabbedTablePanel.loadStringValue(settings, topicCode);
		if (str != null)
		{
			filterItems = str.split("");
		}
		/*Create an input panel*/
		FilterPanel2 searchBox = new FilterPanel2(tableContext.getSource(), filterItems);
		searchBox.addFilterListener(table);
		String[] labels = TabbedTablePanel.labels;
		String layoutConstraints = labels[0],
			xSpec = labels[1],
			rowSpec = labels[4];

		LayoutBuilder layoutBuilder = new LayoutBuilder(layoutConstraints, xSpec, rowSpec);
		JPanel rDisplayPanel = new JPanel(layoutBuilder.build());
		rDisplayPanel.add(searchBox, labels[21]);
		rDisplayPanel.add(new JScrollPane(table), labels[24]);
		/*Add the panel as a tab with its caption*/
		this.addTab(rDisplayPanel, tableContext.getTitle(), tableContext.getIcon(), tableContext.getToolTip());
		if (database) Checks2.store(new String[1]);
		return rDisplayPanel;
	}

	/**
	* Adds the panel as a tab with a caption, an optional icon and a tooltip, creating the tabbed pane if there is none yet.
	* @param panel0 : the panel to display
	* @param title : the tab caption to display
	* @param icon : the tab icon, or null
	* @param tip : the tab tooltip
	*/
	public void addTab(JPanel panel0, String title, Icon icon, String tip)
	{
		//Put the panel in the tabbed pane, creating the pane on first use
		if (tabbedPane == null)
		{
			this.tabbedPane = new JTabbedPane();
			rootPanel.add(tabbedPane);
		}
		this.currentPanel = panel0;
		if (icon != null) tabbedPane.addTab(title, icon, panel0, tip);
		else tabbedPane.addTab(title, null, panel0, tip);
	}

	/**
	* Provides an empty panel and adds it as a tab.
	* @param tableSource : the source of the tab's caption and tooltip
	* @return the new panel
	*/
	public JPanel buildTabPanel(TabSource tableSource)
	{
		JPanel panel = new JPanel(new BorderLayout());
		this.addTab(panel, tableSource.getTitle(), null, tableSource.getToolTip());
		return panel;
	}

	/**
	* If we have added a tabbed pane to the dialog only to display a single table, this method reverts this change to the GUI.
	*/
	public void unwrapTabs()
	{
		//With at most one tab, the tabbed pane is replaced by the last panel itself
		if (this.getLastPanel() != null)
		{
			if (tabbedPane != null)
			{
				if (tabbedPane.getTabCount() <= 1)
				{
					rootPanel.remove(tabbedPane);
					tabbedPane.removeTabAt(0);
					tabbedPane = null;
					rootPanel.add(this.getLastPanel());
				}
			}
		}
	}

	/**
	* Copies the stored values for the given code from one settings map into another.
	* @param settings : the settings to read from
	* @param output : the settings to fill, or null to create new ones
	* @param languageCode : the code appended to each key
	* @return the output map with the loaded pairs of values
	*/
	public static Properties2 mergeSettings(Properties2 settings, Properties2 output, String languageCode)
	{
		if (Checks.isEmpty(languageCode)) languageCode = "";
		String[] labels = TabbedTablePanel.labels;
		final String separatorKey = labels[16] + languageCode,
			langKey = labels[2] + languageCode,
			listModeKey = labels[22] + languageCode,
			rowCountLabel = labels[12] + languageCode;
		if (output == null) output = new Properties2();
		if (settings.has(separatorKey))
		{
			String[] details = ((String)settings.getValue(separatorKey)).split("");
			output.setValue(separatorKey, details);
		}
		if (settings.has(listModeKey))
		{
			String filterDescriptionStr = (String)settings.getValue(listModeKey);
			if (filterDescriptionStr != null)
			{
				List<Properties2> langSet;
				langSet = ListCodec.decodeList(filterDescriptionStr);
				output.setValue(listModeKey, langSet);
			}
		}
		if (settings.has(rowCountLabel))
		{
			String rowStr = (String)settings.getValue(rowCountLabel);
			output.setValue(rowCountLabel, ListCodec.parseValue(rowStr));
		}
		if (settings.has(langKey))
		{
			String langId = (String)settings.getValue(langKey);
			output.setValue(langKey, langId);
		}
		return output;
	}

	/**
	* Retrieves the stored array for this filter, falling back to the default entry.
	* @param settings : the settings to read from
	* @param prefix : a code used to identify the filter
	* @return the saved values for this filter, or null if not available
	*/
	public static String[] loadStringArray(Properties2 settings, String prefix)
	{
		String[] output = null;
		if (settings == null) return null;
		String key = TabbedTablePanel.labels[20] + (Checks.isEmpty(prefix) ? "" : (prefix + ""));
		output = (String[])settings.getValue(key);
		if (output == null)
		{
			key = TabbedTablePanel.labels[18];
			output = (String[])settings.getValue(key);
		}
		return output;
	}
	/**
	* Retrieves the stored list for this filter, falling back to the default entry.
	* @param settings : the settings to read from
	* @param prefix : a code used to identify the filter
	* @return the saved values for this filter, or null if not available
	*/
	public static List<Properties2> loadList(Properties2 settings, String prefix)
	{
		List<Properties2> output = null;
		if (settings == null) return null;
		
		String key = TabbedTablePanel.labels[15] + (Checks.isEmpty(prefix) ? "" : (prefix + ""));
		output = (List<Properties2>)settings.getValue(key);
		if (output == null)
		{
			key = TabbedTablePanel.labels[23];
			output = (List<Properties2>)settings.getValue(key);
		}
		return output;
	}
	/**
	* Retrieves the stored settings for this filter, falling back to the default entry.
	* @param settings : the settings to read from
	* @param prefix : a code used to identify the filter
	* @return the saved values for this filter, or null if not available
	*/
	public static Properties2 loadSettingsSubset(Properties2 settings, String prefix)
	{
		Properties2 output = null;
		
		if (settings == null) return null;
		String key = TabbedTablePanel.labels[13] + (Checks.isEmpty(prefix) ? "" : (prefix + ""));
		output = (Properties2)settings.getValue(key);
		if (output == null)
		{
			key = TabbedTablePanel.labels[9];
			output = (Properties2)settings.getValue(key);
		}
		return output;
	}
	/**
	* Retrieves the stored string for this filter.
	* @param settings : the settings to read from
	* @param prefix : a code used to identify the filter
	* @return the saved value for this filter, or null if not available
	*/
	public static String loadStringValue(Properties2 settings, String prefix)
	{
		String str = null;
		
		if (settings == null) return null;
		String key = TabbedTablePanel.labels[5] + (Checks.isEmpty(prefix) ? "" : (prefix + ""));
		str = (String)settings.getValue(key);
		return str;
	}
	/**
	* Retrieves the stored row count for this filter.
	* @param settings : the settings to read from
	* @param prefix : a code used to identify the filter
	* @return the saved value for this filter, or
	* defaultRowCount if not available
	*/
	public static int loadRowCount(Properties2 settings, String prefix)
	{
		int rowCount = TabbedTablePanel.defaultRowCount;
		String rowStr;
		if (settings == null) return TabbedTablePanel.defaultRowCount;
		prefix = Checks.isEmpty(prefix) ? "" : (prefix + "");
		String key = TabbedTablePanel.labels[3] + prefix;
		if (settings.has(key))
		{
			rowStr = (String)settings.getValue(key);
			rowCount = Integer.parseInt(rowStr);
			return rowCount;
		}
		return TabbedTablePanel.defaultRowCount;
	}
	/**
	* Is a particular table enabled for the currently loaded settings set?
	* @param settings : the settings to read from
	* @param prefix : a code used to identify the table
	* @return whether this option should be enabled
	*/
	public static boolean isEnabled(Properties2 settings, String prefix)
	{
		if (settings == null) return true;
		prefix = Checks.isEmpty(prefix) ? "" : (prefix + "");
		String key = TabbedTablePanel.labels[6] + prefix;
		//True by default
		boolean enabled = true;
		if (settings.has(key))
			enabled = !(((String) settings.getValue(key)).equalsIgnoreCase(TabbedTablePanel.labels[11]));
		return enabled;
	}
	/**
	* Retrieves the saved title for a table.
	* @param settings : the settings to read from
	* @param prefix : the code for the table
	* @return the table name to display, or null if none is stored
	*/
	public static String loadTitle(Properties2 settings, String prefix)
	{
		String title = null;
		if (settings == null) return null;
		prefix = Checks.isEmpty(prefix) ? "" : (prefix + "");
		String key = TabbedTablePanel.labels[7] + prefix;
		title = (String) settings.getValue(key);
		return title;
	}

	/**
	* Informs you of the last panel added to the GUI through addTab.
	* @return the last panel that was added
	*/
	public JPanel getLastPanel()
	{
		return this.currentPanel;
	}

	/**
	* Returns the highest panel in the container - either the tabbedpane, or if that is unused the sole panel.
	* @return the top-level panel or tabbed pane
	*/
	public Component getComponent()
	{
		if (this.tabbedPane != null) return this.tabbedPane;
		return currentPanel;
	}
}
