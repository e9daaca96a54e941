package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

public class ItemListDialog extends JDialog implements SettingsObserver, KeyHandler {

	private static final long serialVersionUID = 2627537664082565699L;

	private final JPanel mainPanel = new JPanel();
	private JPanel tablePanel;
	private JLabel titleLabel;
	private JButton addButton;
	private JButton editButton;
	private JLabel countLabel;
	
	private ColumnMeta selectedItem;
	private Item2 model;

	ActionListener escapeAction = e -> cancel();

	private ItemTablePanel itemTable;
	private JButton okButton;
	private JButton cancelButton;
	private JPanel buttonPanel;

	private boolean confirmed = false;
	
	public boolean isConfirmed() {
		return confirmed;
	}

	public static void main(String[] argv) {
		EventQueue.invokeLater(new StartupTask());
	}
    
	public ItemListDialog(@NonNull Item2 model, @Nullable Window parent) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		String flag = Columns.describe();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				
		setTitle(Translator.translate(strings[28]));

		try {
			this.model = model;
        	
			// Escape closes the dialog
			KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			rootPane.registerKeyboardAction(escapeAction, stroke,
					JComponent.WHEN_IN_FOCUSED_WINDOW);
		
			setSize(666, 418);
			getContentPane().setLayout(new MigLayout(strings[33], strings[17], strings[13]));
			
			mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(mainPanel, strings[30]);
			mainPanel.setLayout(new MigLayout(strings[6], strings[26], strings[10]));

			titleLabel = new JLabel(Translator.translate(strings[14]));
			titleLabel.setFont(new Font(strings[16], Font.BOLD, 12));
			mainPanel.add(titleLabel, strings[19]);

			editButton = new JButton(Translator.translate(strings[4]));
			editButton.addActionListener(e -> {
				int selectedRow = itemTable.table().convertRowIndexToModel(itemTable.table().getSelectedRow());
				ButtonState state = model.state(selectedRow);
				if (state == ButtonState.ENABLED) {
					itemTable.actions().remove(selectedRow);
				}
				updateCountLabel();
			});
			editButton.setIcon(IconLoader2.load(strings[22], strings[18], 24));
			mainPanel.add(editButton, strings[9]);

			addButton = new JButton(" " + Translator.translate(strings[5]));
			addButton.setIcon(IconLoader2.load(strings[12], strings[21], 16));
			addButton.addActionListener(e -> {
				ColumnMeta addedItem = new ColumnMeta();
				itemTable.add(addedItem);
				updateCountLabel();
				
				JXTable table = itemTable.table();
				int rowIndex = table.convertRowIndexToView(table.getModel().getRowCount() - 1);
				int columnIndex = table.convertColumnIndexToView(Columns.nameColumn.index());
				
				itemTable.table().setRowSelectionInterval(rowIndex, rowIndex);
				editCell(table, rowIndex, columnIndex);
			});
			mainPanel.add(addButton, strings[23]);

			tablePanel = new JPanel();
			tablePanel.setBounds(0, 115, 584, 326);
			mainPanel.add(tablePanel, strings[24]);
			tablePanel.setLayout(new MigLayout(strings[6], strings[13], strings[32]));

			JScrollPane scrollPane = new JScrollPane();
			tablePanel.add(scrollPane, strings[31]);
			itemTable = new ItemTablePanel();
			scrollPane.setViewportView(itemTable.table());

			countLabel = new JLabel(strings[8]);
			mainPanel.add(countLabel, strings[3]);
			itemTable.table().getSelectionModel().addListSelectionListener(selectionListener());

			itemTable.addColumn(Columns.idColumn.index());
			itemTable.addColumn(Columns.editModeColumn.index());

			TableColumnModel columnModel = itemTable.table().getColumnModel();
			columnModel.getColumn(Columns.activeColumn.index()).setPreferredWidth(10);
			columnModel.getColumn(Columns.idColumn.index()).setPreferredWidth(20);
			columnModel.getColumn(Columns.nameColumn.index()).setPreferredWidth(100);
			columnModel.getColumn(Columns.XColumn.index()).setPreferredWidth(70);
			columnModel.getColumn(Columns.YColumn.index()).setPreferredWidth(70);
			columnModel.getColumn(Columns.ZColumn.index()).setPreferredWidth(70);
			columnModel.getColumn(Columns.commentColumn.index()).setPreferredWidth(200);
			
			itemTable.table().setAutoCreateRowSorter(true);
			
			setLocationRelativeTo(parent);
			
			Iterator<ColumnMeta> iterator = this.model.items().iterator();
			// with the flag set, the first item is taken without checking hasNext()
			boolean checkNext = flag == null;
			while (!checkNext || iterator.hasNext()) {
				checkNext = true;
				itemTable.add(iterator.next());
			}
			itemTable.load(this.model.columnOrder());
			
			editButton.setEnabled(false);

			buttonPanel = new JPanel();
			mainPanel.add(buttonPanel, strings[0]);
			buttonPanel.setLayout(new MigLayout(strings[6], strings[29], strings[13]));

			cancelButton = new JButton(Translator.translate(strings[15]));
			cancelButton.addActionListener(e -> cancel());
			cancelButton.setIcon(IconLoader2.load(strings[12], strings[1], 16));
			buttonPanel.add(cancelButton, strings[7]);

			okButton = new JButton(Translator.translate(strings[2]));
			okButton.addActionListener(e -> save());
			okButton.setIcon(IconLoader2.load(strings[12], strings[11], 16));
			buttonPanel.add(okButton, strings[20]);
			
			AppContext4.eventBus().register(this);
		}
		catch (Exception e) {
			Log.logger.error(strings[25], e.getMessage());
		}
        
	}

	private ListSelectionListener selectionListener()
	{
		return e -> 
				{
					if (!e.getValueIsAdjusting()) 
						updateButtons();
				};
	}
    
	private void editCell(JXTable table, int rowIndex, int columnIndex) {
		Rectangle cellRect = table.getCellRect(rowIndex, columnIndex, true);
		table.scrollRectToVisible(new Rectangle(cellRect));
		table.changeSelection(rowIndex, columnIndex, false, false);
		table.editCellAt(rowIndex, columnIndex);
		Component cellEditor = table.getEditorComponent();
		if (cellEditor instanceof JTextField) {
			cellEditor.requestFocusInWindow();
			
			JTextField textEditor = (JTextField) cellEditor;
			textEditor.setText(strings[34] + (rowIndex + 1));
			textEditor.selectAll();
		}
	}
    
	protected void updateButtons() {
		int selectedViewRow = itemTable.table().getSelectedRow();
		
		selectedItem = itemTable.rowModel().get(selectedViewRow < 0 ? -1 : itemTable.table().convertRowIndexToModel(selectedViewRow));
		
		boolean editable = (selectedItem != null) 
				&& model.isEditable() && selectedItem.isEditable();
		
		editButton.setEnabled(editable);
		addButton.setEnabled(model.isEditable());
	}

	public void cancel() {
		confirmed = false;
		this.dispose();
	}

	public void save() {
		String flag = Columns.describe();
		List<ColumnMeta> rows = itemTable.rows();
		int orignalSize = model.originalCount();
		int size = rows.size();
		
		int index = 0;
		int userDefinedCount = 0;
		
		// with the flag set, the first row is processed without the bounds check
		boolean checkBounds = flag == null;
		if (flag != null) {
			Checks2.check(new String[1]);
		}
		
		while (!checkBounds || index < size) {
			checkBounds = true;
			
			ColumnMeta local = rows.get(index);
			
			if (index < orignalSize) {
				
				ColumnMeta old = model.get(index);
				if (old.isEditable()) {
					old.copyFrom(local);
					if (flag != null) {
						model.addItem(local.copy());
					}
				}
			}
			else {
				model.addItem(local.copy());
			}
			
			if (local.type() == ItemType.USER_DEFINED) {
				++userDefinedCount;
			}
			
			++index;
		}
		
		model.setUserCount(userDefinedCount);

		model.commit(itemTable.values(), true);
		
		model.setDirty(false);
		confirmed = true;

		this.dispose();
	}

	private void updateCountLabel() {
		countLabel.setText(strings[27] + itemTable.table().getRowCount());
	}
	
	@Override
	public void onSettingsChanged(ChangeEvent3 event) {
		itemTable.reload();
	}
	
	@Override
	public boolean handleKey(KeyEvent event) {
		return true;
	}

	@Override
	public void dispose() {
		AppContext4.eventBus().unregister(this);
		super.dispose();
	}
	
	private static final String[] strings;

	// decodes the string table: segments of the first part use key 34, of the second part key 80
	static {
		String[] result = new String[35];
		int resultCount = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = '\u0011';
		int stringIndex = -1;
		int key = 34;
		boolean secondPart = false;
		while (dataLength > 0) {
			stringIndex++;
			char[] chars = data.substring(stringIndex, stringIndex + segmentLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 88;
					break;
				case 1:
					mask = 66;
					break;
				case 2:
					mask = 116;
					break;
				case 3:
					mask = 114;
					break;
				case 4:
					mask = 111;
					break;
				case 5:
					mask = 32;
					break;
				default:
					mask = 57;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			result[resultCount++] = new String(chars).intern();
			if ((stringIndex += segmentLength) < dataLength) {
				segmentLength = data.charAt(stringIndex);
			} else if (!secondPart) {
				data = "";
				dataLength = data.length();
				segmentLength = '\u0005';
				stringIndex = -1;
				key = 80;
				secondPart = true;
			} else {
				break;
			}
		}
		strings = result;
	}
}
