package unnamed;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import geometry.Matrix3;
import geometry.Point32;
import geometry.Point33;

public class ScenePropertiesDialog extends EditorContext {
	JTable table;
	ItemEditorPanel itemEditor = null;
	DefaultTableModel tableModel;
	Folder scene;
	private ArrayList<Account> pendingNodes = new ArrayList<Account>();
	private JTextField xDisplay = new JTextField();
	private JTextField yDisplay = new JTextField();
	private JTextField zDisplay = new JTextField();
	private JTextField zField = new JTextField();
	private JTextField yField = new JTextField();
	private JTextField xField = new JTextField();
	private JTextField nameField = new JTextField();
	private Point32 position = new Point32();
	private final EventListenerList listenerList = new EventListenerList();
	private ButtonGroup modeGroup = null;
	private JPanel cameraPanel;
	JPanel fieldsPanel;
	private static final String[] STRINGS;

	// Decodes the string table used by this dialog
	static {
		String[] decoded = new String[71];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u000e';
		int offset = -1;
		outer: while (packedLength > 0) {
			int key = 76;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int phase = -1;
			while (true) {
				int currentPhase = phase;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int chunkKey = key;
				int checking;
				if (charCount <= 1) {
					checking = 0;
				} else {
					checking = 1;
				}
				while (true) {
					if (checking != 0) {
						if (limit <= index) {
							String value = new String(buffer).intern();
							switch (currentPhase) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										break;
									}
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										continue outer;
									}
									packed = "";
									packedLength = ""
											.length();
									chunkLength = '\t';
									offset = -1;
									break;
							}
							key = 93;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							phase = 0;
							break;
						}
						checking = 0;
						continue;
					}
					int mask = chunkKey;
					char[] target = buffer;
					int slot = index;
					while (true) {
						char current = target[slot];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 6;
								break;
							case 1:
								salt = 15;
								break;
							case 2:
								salt = 34;
								break;
							case 3:
								salt = 65;
								break;
							case 4:
								salt = 34;
								break;
							case 5:
								salt = 73;
								break;
							default:
								salt = 70;
								break;
						}
						target[slot] = (char) (current ^ (mask ^ salt));
						index++;
						if (chunkKey != 0) {
							checking = 1;
							break;
						}
						mask = chunkKey;
						target = buffer;
						slot = chunkKey;
					}
				}
			}
		}
		STRINGS = decoded;
	}

	public ArrayList<Folder> getSceneList() {
		return this.project.getFolders();
	}

	public JRadioButton getSelectedButton() {
		Enumeration<AbstractButton> elements = modeGroup.getElements();
		while (elements.hasMoreElements()) 
		{
		    AbstractButton button = elements.nextElement();
		    if (button.isSelected()) 
		    {
		        return (JRadioButton)button;
		    }
		}
		return null;
	}

	public void addPositionListener(ItemEventListener listener) 
	{
		ItemEventListener[] listeners = (ItemEventListener[]) this.listenerList.getListeners(ItemEventListener.class);
		for (int i = 0;  i < listeners.length; i++)
		{
		    if (listeners[i] == listener) 
		    {
		    	return;
		    }
		}
		listenerList.add(ItemEventListener.class, listener);
	}

	public void removePositionListener(ItemEventListener listener) {
		listenerList.remove(ItemEventListener.class, listener);
	}
	
	public ItemEventListener[] getPositionListeners()
	{
        return listenerList.getListeners(ItemEventListener.class);
	}
	
	public ScenePropertiesDialog(String title, MainWindow4 parent, Folder scene) 
	{
		super(title, parent, (byte) 6);
		this.scene = scene;
		if (this.scene == null) 
		{
			Matrix3 identity = new Matrix3();
			identity.setIdentity();
			this.scene = new Folder(this.project, "" + (this.getSceneList() != null ? this.getSceneList().size() : 0) + 1, "", 0L, identity);
			Matrix3 currentTemplate = new Matrix3();
			currentTemplate.setIdentity();
			this.scene.setTransform(currentTemplate);
		}
		this.initialize();
	}

	@Override
	protected void buildContent() {
		this.contentPanel = new ContentPanel(this, (byte) 7);
		this.container.add(this.contentPanel, STRINGS[15]);
		this.initContent();
	}

	@Override
	protected void save() {
		this.saveButton.setName(STRINGS[62]);
		if (this.scene.getEntries().size() == 0 && this.pendingNodes.size() == 0) {
			int useDeletion = JOptionPane.showConfirmDialog(this, STRINGS[31], STRINGS[49], JOptionPane.YES_NO_OPTION);
			if (useDeletion == JOptionPane.NO_OPTION) {
				return;
			}
		}
		this.applyFields();
		this.scene.addEntries(this.pendingNodes);
		if (!this.project.getFolders().contains(this.scene)) {
			if (this.getSceneList() != null) {
				this.project.addFolder(this.scene);
			}
		} else {
			this.project.folderChanged(this.scene);
		}
		this.setVisible(false);
	}

	@Override
	protected void cancel() {
		int useDeletion = JOptionPane.showConfirmDialog(this, STRINGS[40], STRINGS[5], JOptionPane.YES_NO_OPTION);
		if (useDeletion == JOptionPane.YES_OPTION) {
			this.setVisible(false);
		}
	}

	private void applyFields() {
		this.scene.setName(this.nameField.getText());
		float x = Float.parseFloat(this.xField.getText());
		float y = Float.parseFloat(this.yField.getText());
		float z = Float.parseFloat(this.zField.getText());
		CoordinateConverter ent = References.getInstance().getConverter();
		Point32 sourcePosition = ent.fromDisplay(x, y, z, true);
		Point33 posgl3D = new Point33(sourcePosition);
		Matrix3 t1 = new Matrix3();
		t1.setIdentity();
		t1.m03 = posgl3D.x;
		t1.m13 = posgl3D.y;
		t1.m23 = posgl3D.z;
		this.scene.setTransform(t1);
		for (EntryBase ent3 : this.scene.getEntries()) 
		{
			Account ent2 = (Account)ent3;
			ent2.getTransform();
			ent2.updatePosition();
		}
		if (this.getSelectedButton().getText() == STRINGS[16])
		{
			this.scene.setMode(SequenceMode.valueOf(STRINGS[56]));
		}
		else
		{
			this.scene.setMode(SequenceMode.valueOf(STRINGS[45]));
		}
	}

	public void buildTable(JPanel sceneTab, JPanel tablePanel) {
		sceneTab.add(tablePanel, STRINGS[42]);
		tablePanel.setLayout(new MigLayout("", STRINGS[26], STRINGS[13]));
		tablePanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.WHITE, null), STRINGS[47], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		JScrollPane scrollPane = new JScrollPane();
		tablePanel.add(scrollPane, STRINGS[32]);
		Object[] columnNames = new Object[]{STRINGS[12], STRINGS[44], STRINGS[57], STRINGS[65], STRINGS[29], STRINGS[35], STRINGS[28], STRINGS[50]};
		this.tableModel = new SceneTableModel(this, null, columnNames);
		if (this.scene.getEntries().size() > 0) 
		{
			for (EntryBase ent : this.scene.getEntries()) 
			{
				try 
				{
					this.addRow((Account)ent);
				} 
				catch (Throwable t) 
				{
					System.out.println(t.toString());
				}
			}
		}
		this.table = new SceneTable(this, this.tableModel);
		scrollPane.setViewportView(this.table);
		this.table.addMouseListener(new TableMouseListener4(this));
	}

	public void buildCameraPanel(JPanel cameraTab) {
		cameraTab.setLayout(new MigLayout("", STRINGS[26], STRINGS[13]));
		cameraTab.setBorder(new TitledBorder(new EtchedBorder(1, Color.WHITE, null), STRINGS[22], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		this.cameraPanel = new JPanel();
		this.cameraPanel.setLayout(new MigLayout("", STRINGS[26], STRINGS[13]));
		cameraTab.add(this.cameraPanel, STRINGS[63]);
		JCheckBox toggleField = new JCheckBox(STRINGS[11]);
		cameraTab.add(toggleField, STRINGS[20]);
		toggleField.addActionListener(new CheckBoxToggleListener(this, cameraTab));
		this.fieldsPanel = new FieldsPanel(this);
		fieldsPanel.setLayout(new MigLayout("", STRINGS[26], STRINGS[13]));
		this.buildNamePanel(this.cameraPanel);
		this.buildPositionFields(this.fieldsPanel, true);
	}

	private void buildNamePanel(JPanel container) {
		JLabel lblName = new JLabel(STRINGS[33]);
		container.add(lblName, STRINGS[21]);
		this.nameField = new JTextField();
		this.nameField.setText(this.scene.getName());
		container.add(this.nameField, STRINGS[2]);
		this.nameField.setColumns(10);
	}

	private void buildPositionFields(JPanel container, boolean enabled) {
		JLabel lblPosition = new JLabel(STRINGS[24]);
		lblPosition.setEnabled(enabled);
		container.add(lblPosition, STRINGS[21]);
		Matrix3 trans = this.scene.getTransform();
		Point32 pos = new Point32();
		CoordinateConverter ent = References.getInstance().getConverter();
		if (trans != null)
		{
			pos = ent.toDisplay(trans.getM03(), trans.getM13(), trans.getM23(), true);
		}
		this.position = new Point32(pos.x, pos.y, pos.z);
		this.xField.setEnabled(enabled);
		container.add(this.xField, STRINGS[25]);
		this.xField.setColumns(10);
		this.xField.setText("" + this.position.x);
		ChangeListener listener = event -> 
		{
			this.position.x = Float.parseFloat(this.xField.getText());
			this.xDisplay.setText("" + FormHelper.format(this.position.x));
			this.notifyPositionListeners();
		};
		ComponentUtil.addChangeListener(this.xField, listener);
		this.yField.setEnabled(enabled);
		container.add(this.yField, STRINGS[38]);
		this.yField.setColumns(10);
		this.yField.setText("" + this.position.y);
		listener = (event -> {
			this.position.y = Float.parseFloat(this.yField.getText());
			this.yDisplay.setText("" + FormHelper.format(this.position.y));
			this.notifyPositionListeners();
		});
		ComponentUtil.addChangeListener(this.yField, listener);
		this.zField.setEnabled(enabled);
		container.add(this.zField, STRINGS[0]);
		this.zField.setColumns(10);
		this.zField.setText("" + this.position.z);
		listener = (event -> {
			this.position.z = Float.parseFloat(this.zField.getText());
			this.zDisplay.setText("" + FormHelper.format(this.position.z));
			this.notifyPositionListeners();
		});
		ComponentUtil.addChangeListener(this.zField, listener);
		JLabel lblMode = new JLabel(STRINGS[46]);
		lblMode.setEnabled(enabled);
		container.add(lblMode, STRINGS[19]);
		JRadioButton sequenceButton = new JRadioButton(STRINGS[60]);
		JRadioButton roomButton = new JRadioButton(STRINGS[27]);
		if (this.scene.getMode() == SequenceMode.Sequenceur_Camera) {
			roomButton.setSelected(true);
		} else {
			sequenceButton.setSelected(true);
		}
		this.modeGroup = new ButtonGroup();
		this.modeGroup.add(sequenceButton);
		this.modeGroup.add(roomButton);
		sequenceButton.setEnabled(enabled);
		roomButton.setEnabled(enabled);
		container.add(sequenceButton, STRINGS[52]);
		container.add(roomButton, STRINGS[7]);
	}

	public void buildAddPanel(JPanel sceneTab, JPanel addPanel) {
		JPanel itemPanel = new JPanel();
		itemPanel.setLayout(new MigLayout("", STRINGS[59], STRINGS[4]));
		sceneTab.add(itemPanel, STRINGS[1]);
		this.itemEditor = new ItemEditorPanel(this, new Account(this.scene, this.project));
		this.addPositionListener(this.itemEditor);
		this.addEditorListener(this.itemEditor);
		this.graphicsEngine.register(this.itemEditor);
		itemPanel.add(this.itemEditor, STRINGS[67]);
		this.addAddButton(itemPanel);
	}

	private void addAddButton(JPanel addPanel) {
		JButton addOrphanNode = new JButton(STRINGS[66]);
		ActionListener actionListener = ev -> {
			Account newAccount = new Account(this.scene, this.project);
			this.itemEditor.applyTo(newAccount);
			int childrenCount = this.tableModel.getRowCount() + 1;
			newAccount.setNumber("" + childrenCount);
			this.addRow(newAccount);
			this.pendingNodes.add(newAccount);
		};
		addOrphanNode.addActionListener(actionListener);
		addPanel.add(addOrphanNode, STRINGS[19]);
	}

	private void addRow(Account nodeItem) 
	{
		String number = nodeItem.getNumber();
		String name = nodeItem.getName();
		String description = nodeItem.getItem().getDescription();
		String part = nodeItem.getPart() != null ? nodeItem.getPart().getLabel() : "";
		String position = nodeItem.getPart() != null ? FormHelper.format(nodeItem.getPart().getPosition()) : "";
		String category = nodeItem.getCategory() != null ? nodeItem.getCategory().getName() : "";
		String ref = nodeItem.getReference();
		String remarks = nodeItem.getRemarks() != null ? nodeItem.getRemarks() : "";
		String[] columnInfos = new String[] { number, name, description, part, position, category, ref, remarks };
		this.tableModel.addRow(columnInfos);
	}

	@Override
	public String describe() 
	{
		String description = STRINGS[37];
		String longName = STRINGS[30] + STRINGS[51];
		if (description != null) 
		{
			longName = longName + STRINGS[14] + description + STRINGS[8];
		}
		longName = longName + STRINGS[17];
		longName = longName + STRINGS[39];
		longName = longName + STRINGS[53];
		longName = longName + STRINGS[68];
		longName = longName + STRINGS[58];
		longName = longName + STRINGS[48];
		longName = longName + STRINGS[34];
		longName = longName + STRINGS[55];
		longName = longName + STRINGS[36];
		longName = longName + STRINGS[3];
		longName = longName + STRINGS[10];
		longName = longName + STRINGS[55];
		longName = longName + STRINGS[64];
		longName = longName + STRINGS[18];
		longName = longName + STRINGS[41];
		longName = longName + STRINGS[55];
		longName = longName + STRINGS[9];
		longName = longName + STRINGS[6];
		longName = longName + STRINGS[55];
		longName = longName + STRINGS[43];
		longName = longName + STRINGS[23];
		longName = longName + STRINGS[55];
		longName = longName + STRINGS[69];
		longName = longName + STRINGS[54];
		return longName;
	}
	
	private void notifyPositionListeners() 
	{
		final PropertyEvent evt = new PropertyEvent();
		evt.put(STRINGS[70], this.position);
		for (ItemEventListener listener : this.getPositionListeners()) 
		{
			listener.propertyChanged(evt);
		}
	}
	
	private void notifyIfGuarded()
	{
		if (getSelection()!=null && getSelection().length > 0)
		{
			final PropertyEvent evt = new PropertyEvent();
			evt.put(STRINGS[61], this.position);
			for (ItemEventListener listener : this.getPositionListeners()) 
			{
				listener.propertyChanged(evt);
			}
		}
	}
}
