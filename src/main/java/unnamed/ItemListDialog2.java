/*
 * Shows the application's items in a list dialog, with a detail editor beside the list for the
 * selected item. reloadItems fills the list from App2.getItems(true) and restores a selection. The
 * list's selection and mouse listeners call back into this dialog, and showEditor swaps the editor
 * panel when the selected item changes. The context menu and activate open a data source or
 * project in the current entry's view, then make the selected item the application's current item.
 * showDialog registers the dialog as a key handler with MainController while it is visible.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class ItemListDialog2 extends JDialog implements KeyHandler
{
	private static final long serialVersionUID = 1L;
	private ColumnFactory currentEditor;
	private JComponent detailPanel;
	/**
	 * Package-private so the selection and mouse listeners built with this dialog can reach the
	 * same list the dialog rebuilds and reads.
	 */
	JList<FileFormat> list;

	public ItemListDialog2(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		
		Container cont = getContentPane();
		cont.setLayout(new MigLayout("", strings[6], strings[7]));
		
		list = new JList<>();
		JScrollPane scroll1 = new JScrollPane(list);
		getContentPane().add(scroll1, strings[3]);
		
		list.setCellRenderer(new ItemCellRenderer(null, true));
		list.addListSelectionListener(new SelectionListener2(this));
		
		list.addMouseListener(new ItemMouseListener(this));
		
		setPreferredSize(new Dimension(600, 600));
		
		// Fills the list before the dialog is placed, so the first selection, and through the
		// listener possibly the first editor, exist before it is shown.
		reloadItems();
		setLocationRelativeTo(frame);
	}

	protected final boolean showContextMenu(MouseEvent e)
	{
		FileFormat item = list.getSelectedValue();
		
		// Each action captures the item selected when the menu opened, so a later selection change
		// does not change what the entry acts on.
		MenuEntry enterDataGroup = new MenuEntry(new Messages(strings[9]), false, strings[4], () -> activate(item));
		MenuEntry defGrp = new MenuEntry(new Messages(strings[8]), true, strings[0], () -> setCurrentItem(item));
		// This local list of entries shadows the JList field, which is why the presenter below is
		// given this.list.
		List<MenuEntry> list = new ArrayList<>();
		list.add(enterDataGroup);
		list.add(defGrp);

		// The add-project entry is offered only for DataSource items; other items get just the
		// first two entries.
		if (item instanceof DataSource)
		{
			DataSource source = (DataSource) item;
			
			MenuEntry addProj = new MenuEntry(new Messages(strings[5]), false, strings[1], () -> MainController.getInstance().addProject(source));
			list.add(addProj);
		}
		
		MenuPresenter menu = new MenuPresenter(this.list, list, e.getPoint());
		menu.setOwner(this.list);
		menu.show();

		// Returns true whatever the selection, even when the selected item is null.
		return true;
	}

	protected void activate(FileFormat item)
	{
		EntryRef file = App2.getCurrentEntry();

		DocumentView wnd = file.getView();
		// The two type checks are independent, so an item that is both a DataSource and
		// ProjectSettings is opened both ways; an item of neither type opens nothing but still
		// becomes current.
		if (item instanceof DataSource)
		{
			DataSource source = (DataSource) item;
			Store.open(source, wnd, source.getTarget());
		}

		if (item instanceof ProjectSettings)
		{
			ProjectSettings project = (ProjectSettings) item;
			DataSource.openProject(project, wnd);
		}
		
		updateSelection();
	}
	
	public void showDialog()
	{
		MainController.getInstance().addKeyHandler(this);
		// For a modal dialog setVisible blocks until the dialog closes, so the handler stays
		// registered exactly while it is open.
		setVisible(true);
		MainController.getInstance().removeKeyHandler(this);
	}

	void reloadItems()
	{
		FileFormat selectedItem = null;
		
		// The selection is read before setModel, because JList.setModel clears the selection.
		if (!list.isSelectionEmpty())
		{
			selectedItem = list.getSelectedValue();
		}
		
		ProjectSettings cg = App2.getInstance().getCurrentProject(); 
		FileFormat[] groups = App2.getItems(true);
		
		DefaultListModel<FileFormat> model = new DefaultListModel<>();
		
		for (FileFormat source : groups)
		{
			model.addElement(source);
		}
		
		list.setModel(model);
		
		// With nothing previously selected, the entry equal to the application's current project
		// is selected, and the scan stops at the first match.
		if (selectedItem == null)
		{
			for (int pos = 0; pos < list.getModel().getSize(); pos++)
			{
				FileFormat current = list.getModel().getElementAt(pos);
				
				if (cg.equals(current))
				{
					list.setSelectedIndex(pos);
					break;
				}
			}			
		}
		else
		{
			list.setSelectedValue(selectedItem, false);
		}
	}
	
	private void showEditor()
	{
		ColumnFactory nextEditor = list.getSelectedValue();
		
		// Returning when the selected item is already being edited keeps repeated selection events
		// from rebuilding the panel; a null selection leaves the last editor in place.
		if (currentEditor == nextEditor || nextEditor == null)
		{
			return;
		}
		
		Container cont = getContentPane();
		
		if (detailPanel != null)
		{
			// The old panel is removed first, so only one detail panel is ever in the content
			// pane.
			cont.remove(detailPanel);
		}
		
		currentEditor = nextEditor;
		detailPanel = EditorPanels.createEditor(nextEditor);
		
		cont.add(detailPanel, strings[2]);
		
		// pack resizes the dialog to the new panel's preferred size before the container is
		// revalidated and repainted.
		pack();
		cont.validate();
		cont.repaint();
	}

	final void updateSelection()
	{
		FileFormat item = list.getSelectedValue();
		setCurrentItem(item);
	}

	private void setCurrentItem(FileFormat item)
	{
		App2.getInstance().setCurrentItem(item);
		// updateUI reinstalls the list's UI delegate, which re-renders every cell after the
		// current item changes.
		list.updateUI();
	}

	final void refreshEditor()
	{
		showEditor();		
	}
	
	@Override
	public boolean handleKey(KeyEvent ev)
	{
		// Returns false for every key event.
		return false;
	}
	
	public void reload()
	{
		reloadItems();
		// The items are reloaded first, so the editor follows the selection that reloadItems
		// restored.
		refreshEditor();
	}
	
	private static final String[] strings;

	static
	{
		String[] decoded = new String[10];
		// The second call starts at the count returned by the first, so its strings go straight
		// after the first batch in the same ten-slot table.
		int count = decodeChunks("", 27, 21, decoded, 0);
		decodeChunks("", 40, 75, decoded, count);
		strings = decoded;
	}

	// Chunks follow each other; every chunk but the first is prefixed by its length
	private static int decodeChunks(String data, int firstLength, int key, String[] target, int count)
	{
		int length = firstLength;
		int pos = 0;

		while (data.length() > 0)
		{
			target[count++] = decodeChunk(data.substring(pos, pos + length), key);
			pos += length;

			if (pos >= data.length())
			{
				return count;
			}

			length = data.charAt(pos);
			pos++;
		}
		return count;
	}

	/**
	 * XORs each char with key ^ mask, where mask cycles through seven constants by position modulo
	 * 7. For key 21, position 8 gives 8 % 7 = 1, mask 60, and 21 ^ 60 = 41. The do-while reads
	 * index 0 before testing the length, so the chunk must be non-empty. The result is interned,
	 * so equal results share one instance.
	 */
	private static String decodeChunk(String chunk, int key)
	{
		char[] chars = chunk.toCharArray();
		int pos = 0;

		do
		{
			int mask;

			switch (pos % 7)
			{
				case 0:
					mask = 6;
					break;
				case 1:
					mask = 60;
					break;
				case 2:
					mask = 35;
					break;
				case 3:
					mask = 94;
					break;
				case 4:
					mask = 108;
					break;
				case 5:
					mask = 63;
					break;
				default:
					mask = 2;
					break;
			}

			chars[pos] = (char) (chars[pos] ^ (key ^ mask));
			pos++;
		}
		while (pos < chars.length);

		return new String(chars).intern();
	}
}
