/*
 * A browsing window that shows items in a filterable table and, when Settings2.enabled holds, a
 * perspective view beside it in a split pane. The constructor wires a WindowController to the
 * session, the table, the filter panel and the toolbar. Selection-change events set the selected
 * item and its parent. The toolbar toggles then decide which of those two
 * setSelection/refreshSelection pass to the view. Progress events are turned into tasks queued on
 * the Swing event thread. A static block turns test mode on and fills a table of strings used for
 * log text, layout positions, property keys and labels.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import org.apache.logging.log4j.Logger;

public class MainWindow2
		   extends JFrame
		   implements ProgressListener, KeyHandler, SelectionListener, TaskListener
{

	public static final double HALF_RATIO = 0.5;

	public static final String defaultTitle;

	public static final int DEFAULT_MODE = 0;

	/**
	 * Holds the most recently constructed window, since every constructor call overwrites it.
	 */
	private static MainWindow2 instance;

	private PerspectiveView viewPanel;

	/**
	 * Only ever null or a selectable item, as enforced in setSelection.
	 */
	private Item2 selectedItem;

	private Item2 selectedParent;

	public WindowController controller;

	AppContext3 session = null;

	HelpInfo eventHelper = new HelpInfo();

	private String name = "";

	ProgressDialog2 registry = new ProgressDialog2();

	/**
	 * While false, handleKey consumes no keys.
	 */
	boolean keyNavEnabled = false;

	long lastUpdate;

	private Properties2 options = new Properties2();

	private JRadioButton firstButton = null;

	private JRadioButton secondButton = null;

	private JRadioButton thirdButton = null;

	private boolean includeSelf = true;

	private boolean enabledFlag = true;

	private boolean includeParent = true;

	private static boolean testMode;

	private static final String[] strings;

	public static MainWindow2 getInstance()
	{
		return instance;
	}

	public Item2 getSelectedItem()
	{
		return this.selectedItem;
	}

	public Item2 getSelectedParent()
	{
		return this.selectedParent;
	}

	public AppContext3 getSession()
	{
		return this.session;
	}

	public String getWindowName()
	{
		return this.name;
	}

	public boolean isIncludeSelf()
	{
		return this.includeSelf;
	}

	public boolean isEnabledFlag()
	{
		return this.enabledFlag;
	}

	public boolean isIncludeParent()
	{
		return this.includeParent;
	}

	public void setIncludeSelf(boolean includeSelf)
	{
		this.includeSelf = includeSelf;
	}

	public void setEnabledFlag(boolean enabledFlag)
	{
		this.enabledFlag = enabledFlag;
	}

	public void setIncludeParent(boolean includeParent)
	{
		this.includeParent = includeParent;
	}

	public MainWindow2(AppContext3 session, Properties2 props, String name, Properties2 options)
	{

		// debugFlag is the inverse of test mode, which the static block turns on. It is therefore
		// false unless setTestMode(false) ran before construction.
		boolean production = isProduction();

		boolean debugFlag = production;

		Store store = App2.getProject().getStore();

		Logger logger = Log.LOGGER;

		logger.info(strings[7]);

		instance = this;

		setAlwaysOnTop(false);

		this.session = session;

		this.name = name;

		this.options = options;

		addWindowFocusListener(new MainWindowFocusListener(this));

		URL url = ResourceLocator.resolveResource(strings[24]);

		setIconImage(Toolkit.getDefaultToolkit().getImage(url));

		this.controller = new WindowController(this.session, this);

		this.session.addController(this.controller);

		App3.getInstance().addListener((AppListener) this.controller);

		this.controller.setWindow(this);

		this.controller.setStore(store);

		Renderer renderer = this.controller.getRenderer();

		String[] labelStrings = Settings2.getNames();

		String newline = "\n";

		String list = "";

		if (labelStrings != null)
		{
			if (debugFlag)
			{
				Launcher.run(new String[2]);
			}

			// Only the loop variable is modified, not the array. For labels ["a", "b"] the log
			// list becomes "a\nb\n".
			for (String s : labelStrings)
			{
				list += (s += newline);
			}
		}

		logger.info(strings[18] + list);

		boolean active = Settings2.isAllowed();

		int limit = Settings2.getLimit();

		Properties2 leftProps = ListCodec.toLeftProperties(labelStrings);

		Properties2 rightProps = ListCodec.toRightProperties(labelStrings);

		ArrayList entries = Settings2.getPropertyList();

		Properties2 treeOptions = Settings2.getNestedProperties();

		FileTreeModel model = new FileTreeModel(renderer, labelStrings);

		model.addTreeModelListener(new TreeListener());

		ItemTable table = new ItemTable(this.controller, model, this.options, active,
								  limit, leftProps, rightProps, entries, treeOptions);
		this.controller.setTable(table);
		App2.getInstance().register(table);
		table.applySettings(this.session.getTableSettings());
		table.setAutoCreateRowSorter(true);

		String[] tabs = session.getTabNames();

		String label = Settings2.getPrimaryValue();

		// A primary value replaces the session's tab names with its single characters, so "abc"
		// gives tabs "a", "b" and "c".
		if (label != null)
		{
			tabs = label.split("");
		}

		FilterPanel2 filterPanel = new FilterPanel2(session, tabs);

		filterPanel.addFilterListener(table);

		JPanel tablePanel = new JPanel(new BorderLayout());

		tablePanel.add(filterPanel, strings[23]);

		tablePanel.add(new JScrollPane(table), strings[5]);

		JToolBar toolbar = createToolBar();

		getContentPane().add(strings[14], toolbar);

		if (Settings2.enabled)
		{
			initViewPanel();

			// Orientation 1 places the table on the left and the view on the right.
			JSplitPane splitter = new JSplitPane(1, tablePanel, viewPanel);

			splitter.setOneTouchExpandable(true);

			// The divider starts at 60% of the width, and the resize weight gives the table a
			// quarter of any later extra space.
			splitter.setDividerLocation(0.6d);

			splitter.setResizeWeight(0.25d);

			getContentPane().add(strings[22], splitter);

			if (debugFlag)
			{
				getContentPane().add(strings[22], tablePanel);
			}

		}

		else
		{
			getContentPane().add(strings[22], tablePanel);
		}

		setTitle(Messages.get(strings[12], new Object[0]));

		// Two is DISPOSE_ON_CLOSE, so closing releases the window.
		setDefaultCloseOperation(2);

		pack();

		// This fixed size overrides the size just computed by pack.
		setSize(1300, 800);

		setLocationRelativeTo(session.getMainFrame());
	}

	/**
	 * Creates the view in manual update mode with its toolbar, overlay, status and interaction
	 * switched off and three quality levels disabled. It then registers the view with the session
	 * as a view listener, a source and a view. The view state's style is set before its source is
	 * handed to the session.
	 */
	private void initViewPanel()
	{
		this.viewPanel = new PerspectiveViewPanel(this, this.session, UpdateMode.MANUAL, true, null);
		this.viewPanel.setViewId(strings[20]);

		this.viewPanel.setToolbarVisible(false);

		this.viewPanel.setQualityEnabled(Quality.SCAN, false, true);
		this.viewPanel.setQualityEnabled(Quality.UHD, false, true);
		this.viewPanel.setQualityEnabled(Quality.SCANUHD, false, true);

		this.viewPanel.setOverlayEnabled(false);
		this.viewPanel.setStatusVisible(false);
		this.viewPanel.setAutoRefresh(true);
		this.viewPanel.setInteractive(false);

		// A small minimum size lets the split-pane divider squeeze the view almost shut.
		this.viewPanel.setMinimumSize(new Dimension(20, 20));

		this.viewPanel.setCaption(strings[2]);
		this.viewPanel.setDescription(strings[13]);

		this.viewPanel.setSyncEnabled(true);

		this.session.addViewListener((ViewListener) this.viewPanel);

		this.viewPanel.getViewState().setStyle(DisplayStyle.ESON);

		this.viewPanel.getViewState().setAnimated(false);

		this.session.addSource(this.viewPanel.getViewState().getSource());

		this.session.addView(this.viewPanel);
	}

	/**
	 * Does nothing when no view panel was built because Settings2.enabled was false.
	 */
	public void forwardEvent(Model event)
	{
		if (viewPanel != null)
		{
			viewPanel.process(event);
		}
	}

	public void showWindow(boolean visible)
	{
		Project project = App2.getProject();

		// The view is activated and given the current project before the frame appears. Hiding the
		// frame leaves the view untouched.
		if (visible && viewPanel != null)
		{
			viewPanel.setActive(visible);

			viewPanel.setProject(project);
		}

		setVisible(visible);
	}

	/**
	 * Builds a horizontal, non-floating bar from two bordered groups. One group holds three radio
	 * buttons for the include-self, enabled and include-parent flags, each starting from the
	 * flag's current value. The other holds a single command button.
	 */
	private JToolBar createToolBar()
	{
		JToolBar mainBar = new JToolBar(0);

		mainBar.setFloatable(false);

		String text = strings[21];
		String title = "";

		Messages noMessages = null;
		int ke = 26;

		JToolBar editBar = new JToolBar();

		editBar.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));

		Messages type = Messages.DEFAULT;

		JRadioButton radioButton = ButtonFactory2.createRadioButton(type, strings[8], strings[0], strings[0], strings[0], text, null, new IncludeSelfAction(this, ""), noMessages, ke);

		editBar.add(radioButton);

		this.firstButton = radioButton;

		this.firstButton.setSelected(isIncludeSelf());

		radioButton = ButtonFactory2.createRadioButton(type, strings[16], strings[16], strings[16], strings[16], text, null, new EnabledFlagAction(this, title), noMessages, ke);

		editBar.add(radioButton);

		this.secondButton = radioButton;

		this.secondButton.setSelected(isEnabledFlag());

		radioButton = ButtonFactory2.createRadioButton(type, strings[1], strings[6], strings[10], strings[9], text, null, new IncludeParentAction(this, title), noMessages, ke);

		editBar.add(radioButton);

		this.thirdButton = radioButton;

		this.thirdButton.setSelected(isIncludeParent());

		mainBar.add(editBar);

		mainBar.addSeparator();

		JToolBar groupBar = new JToolBar();

		groupBar.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));

		ToolbarCommandAction commandListener = new ToolbarCommandAction(this, title);

		groupBar.add(ButtonFactory2.createButton(null, ButtonFactory2.createButtonIcon(new String[] { strings[11] }), text, null, commandListener, noMessages, ke));

		mainBar.add(groupBar);

		mainBar.addSeparator();

		mainBar.invalidate();

		return mainBar;
	}

	/**
	 * The event's properties must hold Integer values for the count, level and index keys.
	 * Otherwise unboxing throws a NullPointerException.
	 */
	@Override
	public void onProgress(ProgressEvent event)
	{
		boolean test = isTestMode();

		Properties2 props = event.getProperties();

		ProgressCategory category = (ProgressCategory) props.getValue(strings[19]);

		int studycount = (Integer) props.getValue(strings[17]);

		int level = (Integer) props.getValue(strings[15]);

		int index = (Integer) props.getValue(strings[3]);

		double ratio = (Double) props.getValue(strings[26]);

		if (registry != null)
		{
			// Level 3 queues the finish task. In test mode it then only stores the ratio, skipping
			// the step and value updates.
			if (level == 3)
			{
				SwingUtilities.invokeLater(new ProgressFinishTask(this));

				if (test)
				{
					props.setValue(strings[4], Double.valueOf(ratio));

					return;
				}
			}

			SwingUtilities.invokeLater(new ProgressStepTask(this));

			// The ratio is scaled to a whole percentage by truncation, so 0.456 becomes 45.
			SwingUtilities.invokeLater(new ProgressValueTask(this, (int) (ratio * 100d)));
		}

		// The ratio is written back even when registry is null.
		props.setValue(strings[4], Double.valueOf(ratio));
	}

	@Override
	public void setVisible(boolean set)
	{
		boolean test = isTestMode();

		// In test mode a shown window stays in the window registry. Otherwise the add is followed
		// at once by a remove.
		if (set)
		{
			AppContext3.getWindowRegistry().add(this);

			if (test)
			{
				;
			}

			else
			{
				AppContext3.getWindowRegistry().remove(this);
			}
		}

		else
		{
			AppContext3.getWindowRegistry().remove(this);
		}

		super.setVisible(set);
	}

	@Override
	public boolean handleKey(KeyEvent e)
	{
		if (keyNavEnabled)
		{
			// These key codes are Home, End and the four arrow keys, which are consumed only while
			// key navigation is on.
			switch (e.getKeyCode())
			{
			case 36:
			case 35:
			case 38:
			case 40:
			case 37:
			case 39:
				return true;

			default:
				break;
			}

		}

		return false;
	}

	public void setSelection(Item2 item)
	{
		// A null or non-selectable item clears both the item and its parent.
		this.selectedItem = ((item != null) && (item.isSelectable())) ? item : null;

		this.selectedParent = ((this.selectedItem != null) ? this.selectedItem.getParentItem() : null);

		refreshSelection(true);
	}

	/**
	 * When nothing is selected, or both include toggles are off, an empty set is still passed so
	 * the view shows no items. A set keeps the item and its parent from appearing twice if they
	 * are the same object. syncViewFlag additionally refreshes the view state.
	 */
	public void refreshSelection(boolean syncViewFlag)
	{
		if (viewPanel == null)
		{
			return;
		}

		Set roots = new HashSet();

		if (this.selectedItem != null)
		{
			if (this.includeSelf)
			{
				roots.add(this.selectedItem);
			}

			if ((this.includeParent) && (this.selectedParent != null))
			{
				roots.add(this.selectedParent);
			}

		}

		// Without a selection the application's current project is used.
		Project project = (this.selectedItem != null) ? this.selectedItem.getProject() : App2.getProject();

		this.viewPanel.showItems(roots, project, false);

		if (syncViewFlag)
		{
			this.viewPanel.getViewState().refresh(true);
		}
	}

	@Override
	public void onChange(ChangeEvent2 event)
	{
		ChangeType type = event.getType();

		// Only selection changes are handled, and every other change type is ignored.
		switch (type)
		{
		case SELECTION_CHANGED:
			setSelection(Checks.toItem(event.getValue()));

			break;
		default:
		}
	}

	@Override
	public void taskAdded(TaskEvent event)
	{
	}

	@Override
	public void taskStarted(TaskEvent event)
	{
	}

	@Override
	public void taskProgressed(TaskEvent event)
	{
	}

	@Override
	public void taskFinished(TaskEvent event)
	{
	}

	@Override
	public void taskRemoved(TaskEvent event)
	{
	}

	public static void setTestMode(boolean flag)
	{
		testMode = flag;
	}

	public static boolean isTestMode()
	{
		return testMode;
	}

	public static boolean isProduction()
	{
		if (isTestMode() == false)
		{
			return true;
		}

		return false;
	}

	/**
	 * XORs each character with key combined with a mask that cycles over seven positions (index %
	 * 7), then interns the result. The loop body runs before the length check, so piece must be
	 * non-empty.
	 */
	private static String decode(String piece, int key)
	{
		char[] chars = piece.toCharArray();

		int index = 0;

		do
		{
			int mask;

			switch (index % 7)
			{
			case 0:
				mask = 86;
				break;
			case 1:
				mask = 12;
				break;
			case 2:
				mask = 85;
				break;
			case 3:
				mask = 124;
				break;
			case 4:
				mask = 36;
				break;
			case 5:
				mask = 57;
				break;
			default:
				mask = 84;
				break;
			}

			chars[index] = (char) (chars[index] ^ (key ^ mask));

			index++;
		}
		while (index < chars.length);

		return new String(chars).intern();
	}

	/**
	 * Test mode is switched on as soon as the class loads.
	 */
	static
	{
		setTestMode(true);

		String[] decoded = new String[27];

		int count = 0;

		String source = "";

		int pieceLength = 17;

		int key = 54;

		int offset = -1;

		boolean lastSource = false;

		// two packed sources; every piece after the first of a source is preceded by its length
		while (source.length() > 0)
		{
			// Stepping past one character skips the length prefix; for the first piece, which has
			// no prefix, it moves offset from -1 to 0.
			offset++;

			decoded[count++] = decode(source.substring(offset, offset + pieceLength), key);

			offset += pieceLength;

			if (offset < source.length())
			{
				// The character that follows a piece gives the length of the next piece.
				pieceLength = source.charAt(offset);

				continue;
			}

			if (lastSource)
			{
				break;
			}

			// After the first source runs out, the loop switches once to the second source, with
			// piece length 26 and key 53.
			lastSource = true;

			source = "";

			pieceLength = 26;

			key = 53;

			offset = -1;
		}

		strings = decoded;

		// The title comes from slot 25 of the 27-entry table.
		defaultTitle = strings[25];
	}
}
