package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Point32;
import geometry.Point33;
import geometry.Quaternion2;

import net.miginfocom.swing.MigLayout;
import unnamed.events.ModelChangeListener;

public class ItemEditorPanel extends JPanel implements LayerEventListener, ItemEventListener, ModelChangeListener {
	
    protected EditorContext context = null; 

    protected MainWindow4 document;

    protected Project3 scene = null;
    
    protected AppContext3 project = null;

    protected Folder itemHolder;

    protected Account2 item;
    
    private EntryPickerFrame groupDialog = null;
	
    private HashMap<String, Category3> itemsByName = new HashMap<String, Category3>();

    private HashMap<String, ColumnMeta> partsByName = new HashMap<String, ColumnMeta>();

    private HashMap<Long, Properties2> transformsById = new HashMap<Long, Properties2>();

    private HashMap<String, Budget> layersByName = new HashMap<String, Budget>();

    private JTextField xField;
    private JTextField yField;
    private JTextField zField;

    private ArrayList<Category3> itemList = null;
	private Category3 selectedItem;
	private Budget selectedLayer = null;
	
	private JComboBox itemCombo;
	private JComboBox layerCombo;
	
	JComboBox partCombo = null;

	private JComboBox unitCombo;
	private JTextField nameField;
	private JTextField distanceField;
	
	    private Point32 offset = new Point32();
	    private JLabel zLabel;
	    private JLabel yLabel;
	    private JLabel xLabel;
	
	    private Point32 position = new Point32();
	    private Point32 delta = new Point32();

    private JCheckBox groupCheck;
	    private JPanel selectionPanel;
    JPanel detailPanel;
	    private JCheckBox autoCheck;
    
    private static final String[] strings;
    
    // Decodes the string table: length-prefixed segments, each XOR-ed with a key and a 7-value mask
    static {
        String[] decoded = new String[83];
        int stringsCount = 0;
        String stringsBlob = "";
        int blobLength = stringsBlob.length();
        char segmentLength = '\u0015';
        int stringIdx = -1;
        int key = 73;
        boolean lastBlob = false;
        while (blobLength > 0) {
            stringIdx++;
            char[] chars = stringsBlob.substring(stringIdx, stringIdx + segmentLength).toCharArray();
            int pos = 0;
            do {
                int xorValue;
                switch (pos % 7) {
                    case 0:
                        xorValue = 68;
                        break;
                    case 1:
                        xorValue = 14;
                        break;
                    case 2:
                        xorValue = 126;
                        break;
                    case 3:
                        xorValue = 65;
                        break;
                    case 4:
                        xorValue = 95;
                        break;
                    case 5:
                        xorValue = 31;
                        break;
                    default:
                        xorValue = 63;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ xorValue));
                pos++;
            } while (pos < chars.length);
            decoded[stringsCount++] = new String(chars).intern();
            if ((stringIdx += segmentLength) < blobLength) {
                segmentLength = stringsBlob.charAt(stringIdx);
                continue;
            }
            if (lastBlob) {
                break;
            }
            // the remaining strings come from a second blob with its own key
            stringsBlob = "";
            blobLength = stringsBlob.length();
            segmentLength = '\u0007';
            stringIdx = -1;
            key = 123;
            lastBlob = true;
        }
        strings = decoded;
    }
    
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new EditorLauncher());
	}

	public Account2 getItem() {
		return item;
	}

	public HashMap<String, Category3> getItemsByName() {
		return itemsByName;
	}

	public HashMap<String, Budget> getLayersByName() {
		return layersByName;
	}

	/**
	 * Create the panel.
	 */
	public ItemEditorPanel(EditorContext context, Account2 item) {
        this.context = context;

        if (this.context == null) return;

        document = context.getDocument();

        scene = context.getScene();

        project = context.getProject();

		this.item = item;

        itemHolder = (Folder) item.getContainer();

        if (this.item == null || document == null || scene == null) return;

        setBounds(100, 100, 450, 300);

        String[] strings = ItemEditorPanel.strings;
        setLayout(new MigLayout("", strings[4], strings[46]));
        setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), strings[5], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        if (!this.item.getLinks().isEmpty()) {
            groupDialog = new EntryPickerFrame(strings[73], scene, this.item);
        }
        Matrix3 name = this.itemHolder.getWorldTransform();
        Account n = App2.getInstance().getCoordinates();
        if (name != null) offset = n.toDisplay(name.m03, name.m13, name.m23, true);
        buildComponents();
        loadItemValues();
    }

    private void loadItemValues() {
        if (item != null) {
            if (item.getSourceItem() != null) {
                itemCombo.setSelectedItem(item.getSourceItem().getName());
            }
            if (item.getSourceItem() != null) {
                selectedItem = item.getSourceItem();
            }
            if (item.getLayer() != null) {
                layerCombo.setSelectedItem(item.getLayer().getName());
            }
            Budget layer = item.getLayer();
            if (layer != null) {
                selectedLayer = layer;
            }
            long milliseconds = item.getDuration();
            AmountUnit unit = FormHelper.largestTimeUnit(milliseconds);
            double value = milliseconds / AmountUnit.convert(Integer.valueOf(1), unit);
            distanceField.setText(value + "");
            unitCombo.setSelectedItem(unit);

            Matrix3 pivotTransform = item.getWorldTransform();
            Matrix3 transform = item.getLocalTransform();
            Account n = App2.getInstance().getCoordinates();
            if (pivotTransform != null) {
                position = n.toDisplay(pivotTransform.getM03(), pivotTransform.getM13(), pivotTransform.getM23(), true);
            }
            Point32 delta = new Point32();
            if (transform != null) {
                delta = n.toDisplay(transform.getM03(), transform.getM13(), transform.getM23(), true);
            }

            this.delta = delta;
            xField.setText(pivotTransform != null ? FormHelper.roundToThousandths(position.x) + "" : "");
            yField.setText(pivotTransform != null ? FormHelper.roundToThousandths(position.y) + "" : "");
            zField.setText(pivotTransform != null ? FormHelper.roundToThousandths(position.z) + "" : "");
            xLabel.setText(strings[53] + (delta.x >= 0.0 ? strings[6] : "") + FormHelper.roundToThousandths(delta.x) + "");
            yLabel.setText(strings[10] + (delta.y >= 0.0 ? strings[6] : "") + FormHelper.roundToThousandths(delta.y) + "");
            zLabel.setText(strings[65] + (delta.z >= 0.0 ? strings[6] : "") + FormHelper.roundToThousandths(delta.z) + "");
            if (item.getPart() != null) {
                partCombo.setSelectedItem(item.getPart().getName());
            }
        }
    }

    protected void buildComponents() {
        selectionPanel = new JPanel();
        String[] strings = ItemEditorPanel.strings;
        selectionPanel.setLayout(new MigLayout("", strings[23], strings[16]));
        add(selectionPanel, strings[68]);
        autoCheck = new JCheckBox(strings[56]);
        add(autoCheck, strings[57]);
        autoCheck.addActionListener(new ToggleListener(this));
        detailPanel = new PartsPanel(this);
        detailPanel.setLayout(new MigLayout("", strings[23], strings[69]));

        buildPanels();
        setControlsEnabled(true);
        validate();
        repaint(50L);
    }
	
	private void buildNameRow() {
        String[] strings = ItemEditorPanel.strings;
        JLabel label = new JLabel(strings[63]);
        selectionPanel.add(label, strings[22]);
        nameField = new JTextField();
        nameField.setText(item != null ? item.getLabel() : "");
        nameField.setColumns(10);
        selectionPanel.add(nameField, strings[50]);
    }

    private void buildPanels() {
        buildNameRow();
        buildItemRow();
        buildLayerRow();
    }
	
	private void setControlsEnabled(boolean enabled) {
        buildDistanceRow(enabled);
        buildGroupRow(enabled);
        buildPositionRow(enabled);
        buildPartRow(enabled);
    }

    private void buildPartRow(boolean enabled) {
        String[] strings = ItemEditorPanel.strings;
        JLabel label = new JLabel(strings[77]);
        label.setEnabled(enabled);
        detailPanel.add(label, strings[13]);
        buildPartCombo(enabled);
        JButton button = new JButton(strings[51]);
        button.setEnabled(true);
        button.addActionListener(event -> {
            String key = (String) itemCombo.getSelectedItem();
            Category3 source = itemsByName.get(key);
            Item2 folder = FormHelper.asItem(source);
            scene.getAppContext().edit(folder, context);
        });
        button.setEnabled(enabled);
        detailPanel.add(button, strings[29]);
    }
	
	private void buildDistanceRow(boolean enabled) {
        String[] strings = ItemEditorPanel.strings;
        JLabel label = new JLabel(strings[27]);
        label.setEnabled(enabled);
        detailPanel.add(label, strings[44]);
        distanceField = new JTextField();
        distanceField.setEnabled(enabled);
        detailPanel.add(distanceField, strings[36]);
        distanceField.setColumns(10);
        distanceField.setText("");
		unitCombo = new JComboBox(AmountUnit.values());
		unitCombo.setEnabled(enabled);
		detailPanel.add(unitCombo, strings[31]);
	}
	
	private void buildLayerRow() {
        JLabel label = new JLabel(strings[64]);
        selectionPanel.add(label, strings[61]);

        buildLayerCombo();

        JButton button = new JButton(strings[70]);
        button.addActionListener(event -> {
            new EntryListFrame(scene, selectedLayer).setVisible(true);
        });
        selectionPanel.add(button, strings[41]);
    }
	
	private void buildGroupRow(boolean enabled) {
		if (item.getLinks().size() == 0) return;
		
		String[] strings = ItemEditorPanel.strings;
		groupCheck = new JCheckBox(strings[54]);
		JButton groupButton = new JButton(strings[0]);
		groupButton.setEnabled(false);
		if (!item.getLinks().isEmpty()) {
			groupButton.setEnabled(true);
			groupCheck.setSelected(true);
		}
		
		groupCheck.addActionListener(event -> {
			groupButton.setEnabled(((JCheckBox) event.getSource()).isSelected());
		});
		groupCheck.setEnabled(enabled);
		detailPanel.add(groupCheck, strings[72]);
		groupButton.addActionListener(event -> {
			groupDialog.setVisible(true);
			groupDialog.pack();
		});
		detailPanel.add(groupButton, strings[32]);
	}
	
	private void buildPositionRow(boolean enabled) {
        String[] strings = ItemEditorPanel.strings;
        JLabel label = new JLabel(strings[19]);
        label.setEnabled(enabled);
        detailPanel.add(label, strings[37]);

        buildPositionFields(enabled);

        JButton snapButton = new JButton(strings[26]);
        snapButton.addActionListener(event -> {
            Account n = App2.getInstance().getCoordinates();
            Point32 local = n.toModel(position.x, position.y, position.z, true);

            Matrix3 world = new Matrix3();
            world.setIdentity();
            world.m03 = (float) local.x;
            world.m13 = (float) local.y;
            world.m23 = (float) local.z;

            Properties2 props = selectedItem.getProperties();
            Matrix3 specScale = FormHelper.extractSpec(props, selectedItem);
            Quaternion2 quat = new Quaternion2();
            specScale.getRotationScale(quat);

            world.setRotation(quat);
            selectedItem.applyTransform(new Matrix4(world), props, false, true, true, true);
            if (!(selectedItem instanceof Item2)) {
                if (selectedItem instanceof EntryRef && project.getActiveScene() != null) {
                    project.updateEntryRef((EntryRef) selectedItem, project.getActiveScene());
                }
                return;
            }
            scene.getAppContext().refresh((Removable) selectedItem);
            if (project.getActiveScene() == null) return;
            project.updateItem((Item2) selectedItem, project.getActiveScene(), null);
        });
        snapButton.setEnabled(enabled);
        detailPanel.add(snapButton, strings[66]);
    }
	
	private void buildItemRow() {
		JLabel label = new JLabel(strings[14]);
		selectionPanel.add(label, strings[35]);

		buildItemCombo();

		JButton button = new JButton(strings[48]);
		button.addActionListener(event -> {
			Properties2 props = transformsById.get(selectedItem.getId());
			Matrix4 matrix4 = new Matrix4();
			matrix4.setIdentity();
			Matrix4 world = matrix4;
			selectedItem.applyTransform(world, props, true, true, true, true);
            if (selectedItem instanceof Item2) {
                scene.getAppContext().refresh((Removable) selectedItem);
                if (scene.getAppContext().getActiveScene() == null) return;
                scene.getAppContext().updateItem((Item2) selectedItem, scene.getAppContext().getActiveScene(), null);
				return;
            } else {
                if (selectedItem instanceof EntryRef && scene.getAppContext().getActiveScene() != null) {
                    scene.getAppContext().updateEntryRef((EntryRef) selectedItem, scene.getAppContext().getActiveScene());
                }
            }
        });
		selectionPanel.add(button, strings[20]);
	}
	
	public void applyEdits() {
		applyTo(item);
	}
	
	public void applyTo(Account2 target) {
		double duration = Double.parseDouble(distanceField.getText());

		AmountUnit unit = (AmountUnit) unitCombo.getSelectedItem();
		long durationInMillis = (long) AmountUnit.convert(Double.valueOf(duration), unit);
		
		float posX = Float.parseFloat(xField.getText());
		float posY = Float.parseFloat(yField.getText());
		float posZ = Float.parseFloat(zField.getText());
		
		Account n = App2.getInstance().getCoordinates();
		Point32 transformOffset = n.toModel(posX - offset.x, posY - offset.y, posZ - offset.z, true);

		Matrix3 transform = new Matrix3();
		transform.setIdentity();
		transform.m03 = (float) transformOffset.x;
		transform.m13 = (float) transformOffset.y;
		transform.m23 = (float) transformOffset.z;
		
		String partId = (String) partCombo.getSelectedItem();
		ColumnMeta part = partsByName.get(partId);
		target.setLabel(nameField.getText());
        target.setSourceItem(selectedItem);
        target.setLayer(selectedLayer);
        target.setDuration(durationInMillis);
        target.setLocalTransform(transform);

		Point33 center = new Point33();
		
		if (part != null) {
			center = new Point33(part.getCenter());
		}
		Point32 localCenter = new Point32(center.x, center.y, center.z);
		target.setCenter(localCenter);
		target.setPart(part);
		Properties2 props = transformsById.get(selectedItem.getId());
		target.setProperties(props);
		target.setResolvedReference(selectedItem.resolve(item.getReference()));

		if (groupCheck != null && groupCheck.isSelected()) {
			ArrayList selections = groupDialog.getSelected();
			Iterator links = target.getLinks().iterator();
			while (links.hasNext()) {
				ItemLink linked = (ItemLink) links.next();
				if (selections.contains(linked)) continue;

				linked.unlink(target);
				target.removeLink(linked);
			}

			Iterator selected = selections.iterator();
			while (selected.hasNext()) {
				Account2 sel = (Account2) selected.next();
				if (target.getLinks().contains(sel)) continue;

				target.addLink((ItemLink) sel);
				sel.link(target);
			}
			target.refreshLinks();
		}
		if (target != null) {
			scene.folderChanged((Folder) target.getContainer());
		}
	}
	
	private void buildPartCombo(boolean enabled) {
		String[] parts = null;

        Item2 folder = FormHelper.asItem(selectedItem);
		List<ColumnMeta> partsList = folder != null ? folder.items() : null;
		if (partsList != null) {
			parts = new String[partsList.size()];
			for (int i = 0; i < partsList.size(); i++) {
				ColumnMeta mode_ = partsList.get(i);
				parts[i] = mode_.getName();
				partsByName.put(mode_.getName(), mode_);
			}
		}

		if (!(parts != null && parts.length > 0)) {
			partCombo = new JComboBox();
            partCombo.setEnabled(enabled);
			detailPanel.add(partCombo, strings[17]);
		} else {
			partCombo = new JComboBox(parts);
            partCombo.setEnabled(enabled);
			detailPanel.add(partCombo, strings[17]);
		}
	}

	
	private void buildPositionFields(boolean enabled) {
        String[] strings = ItemEditorPanel.strings;
        xField = new JTextField();
		xField.setEnabled(enabled);
		detailPanel.add(xField, strings[80]);
		xField.setColumns(10);
        xField.setText(selectedItem != null ? FormHelper.roundToThousandths(position.x) + "" : "");

		ChangeListener xState = changeEvent -> {
            position.x = Float.parseFloat(xField.getText());
            delta.x = position.x - offset.x;

            xLabel.setText(strings[58] + (delta.x >= 0.0 ? strings[6] : "") + FormHelper.roundToThousandths(delta.x) + "");

        };

        ComponentUtil.addChangeListener(xField, xState);
        xLabel = new JLabel(strings[12] + (delta.x >= 0.0 ? strings[74] : "") + FormHelper.roundToThousandths(delta.x) + "");
        xLabel.setEnabled(enabled);
        detailPanel.add(xLabel, strings[9]);
        yField = new JTextField();
		yField.setEnabled(enabled);
		detailPanel.add(yField, strings[43]);
		yField.setColumns(10);

		yField.setText(selectedItem != null ? FormHelper.roundToThousandths(position.y) + "" : "");
        ChangeListener yState = e -> {
            position.y = Float.parseFloat(yField.getText());
            delta.y = position.y - offset.y;
            yLabel.setText(strings[33] + (delta.y >= 0.0 ? strings[6] : "") + FormHelper.roundToThousandths(delta.y) + "");
        };

        ComponentUtil.addChangeListener(yField, yState);
        yLabel = new JLabel(strings[78] + (delta.y >= 0.0 ? strings[6] : "") + FormHelper.roundToThousandths(delta.y) + "");
        yLabel.setEnabled(enabled);
		detailPanel.add(yLabel, strings[21]);
		zField = new JTextField();
		zField.setEnabled(enabled);
		detailPanel.add(zField, strings[76]);
		zField.setColumns(10);

		zField.setText(selectedItem != null ? FormHelper.roundToThousandths(position.z) + "" : "");
        ChangeListener zState = changeEvent -> {
            position.z = Float.parseFloat(zField.getText());
            delta.z = position.z - offset.z;
            zLabel.setText(strings[40] + (delta.z >= 0.0 ? strings[6] : "") + FormHelper.roundToThousandths(delta.z) + "");
        };

        ComponentUtil.addChangeListener(zField, zState);
        zLabel = new JLabel(strings[52] + (delta.z >= 0.0 ? strings[6] : "") + FormHelper.roundToThousandths(delta.z) + "");
        zLabel.setEnabled(enabled);
		detailPanel.add(zLabel, strings[62]);
	}
	
	private void buildLayerCombo() {
        ArrayList<Budget> layers = scene.getBudgets();
		String[] items = null;
		if (layers != null) {
			items = new String[layers.size()];
			for (int i = 0; i < layers.size(); i++) {
				Budget layer = layers.get(i);
				items[i] = layer.getName();
				layersByName.put(layer.getName(), layer);
			}
		}

		if (!(items != null && items.length > 0)) {
			layerCombo = new JComboBox();
		} else {
			layerCombo = new JComboBox(items);
		}
		String key = (String) layerCombo.getSelectedItem();
		selectedLayer = layersByName.get(key);
		layerCombo.addActionListener(event -> {
			String lk = (String) layerCombo.getSelectedItem();
			selectedLayer = layersByName.get(lk);
		});

		selectionPanel.add(layerCombo, strings[25]);
	}

	private void buildItemCombo() {
		itemList = scene.listObjects();
		
		String[] items = null;
        if (itemList != null) {
            items = new String[itemList.size()];
            for (int i = 0; i < itemList.size(); i++) {
                Category3 source = itemList.get(i);
                items[i] = source.getName();
                itemsByName.put(source.getName(), source);
                transformsById.put(source.getId(), source.getProperties());
            }
        }
		if (!(items != null && items.length > 0)) {
			itemCombo = new JComboBox();
		} else {
			itemCombo = new JComboBox(items);
		}
		selectionPanel.add(itemCombo, strings[3]);

		String key = (String) itemCombo.getSelectedItem();
		selectedItem = itemsByName.get(key);

        itemCombo.addActionListener(e -> {
            String key1 = (String) itemCombo.getSelectedItem();
            selectedItem = itemsByName.get(key1);
            nameField.setText(selectedItem != null ? selectedItem.getName() : "");
            Matrix3 world = selectedItem.getWorldMatrix();

            Account n = App2.getInstance().getCoordinates();
            if (world != null) {
                position = n.toDisplay(world.getM03(), world.getM13(), world.getM23(), true);
            }
            xField.setText(selectedItem != null ? FormHelper.roundToThousandths(position.x) + "" : "");
            yField.setText(selectedItem != null ? FormHelper.roundToThousandths(position.y) + "" : "");
            zField.setText(selectedItem != null ? FormHelper.roundToThousandths(position.z) + "" : "");
            Item2 folder = FormHelper.asItem(selectedItem);

            List<ColumnMeta> partsList = folder != null ? folder.items() : null;
            String[] parts = new String[0];

            partsByName.clear();
            if (partsList != null) {
                parts = new String[partsList.size()];
                for (int i = 0; i < partsList.size(); i++) {
                    ColumnMeta mode_ = partsList.get(i);
                    parts[i] = mode_.getName();
                    partsByName.put(mode_.getName(), mode_);

                }
            }
            partCombo.setModel(new DefaultComboBoxModel(parts));

        });
	}
	
	public String buildText() {
		String[] strings = ItemEditorPanel.strings;
		String value = strings[38];

		String text = strings[59];
		text = text + strings[18];
		if (value != null) text = text + strings[39] + value + strings[1];

		text = text + strings[34];
		text = text + strings[2];
		text = text + strings[55];
        text = text + strings[81];
        text = text + strings[79];
		text = text + strings[7];
		text = text + strings[28];
        text = text + strings[82];
        text = text + strings[8];
		text = text + strings[45];
		text = text + strings[11];
        text = text + strings[82];
		text = text + strings[15];
		text = text + strings[42];
		text = text + strings[75];
        text = text + strings[82];
        text = text + strings[30];

        text = text + strings[71];
        text = text + strings[82];
        text = text + strings[24];
        text = text + strings[49];

        return text;
	}
	
	public void applyAllTransforms() {
        for (int i = 0; i < itemList.size(); i++) {
            Category3 item = itemList.get(i);
			Properties2 props = transformsById.get(item.getId());
			Matrix4 matrix4 = new Matrix4();
			matrix4.setIdentity();
			Matrix4 world = matrix4;

			item.applyTransform(world, props, true, true, true, true);
		}
	}

	private void refreshItems() {
        itemList = scene.listObjects();
		String[] items = null;
		itemsByName.clear();
		transformsById.clear();
		if (itemList != null) {
			items = new String[itemList.size()];
			for (int i = 0; i < itemList.size(); i++) {
				Category3 source = itemList.get(i);
				items[i] = source.getName();
				itemsByName.put(source.getName(), source);
                transformsById.put(source.getId(), source.getProperties());
            }
		}
		String itemkey = (String) itemCombo.getSelectedItem();

		itemCombo.setModel(new DefaultComboBoxModel(items));
		itemCombo.setSelectedItem(itemkey);
	}
	
	private void refreshLayers() {
		ArrayList<Budget> layers = scene.getBudgets();
		String[] items = null;
		layersByName.clear();
		if (layers != null) {
			items = new String[layers.size()];
			for (int i = 0; i < layers.size(); i++) {
				Budget layer = layers.get(i);
				items[i] = layer.getName();
				layersByName.put(layer.getName(), layer);
			}
		}
		String layerkey = (String) layerCombo.getSelectedItem();
        layerCombo.setModel(new DefaultComboBoxModel(items));
        layerCombo.setSelectedItem(layerkey);
    }

    @Override
    public void itemTransformChanged(SelectionEvent event) {
        String[] strings = ItemEditorPanel.strings;
        Project3 project = (Project3) event.get(strings[47]);
        Item2 source = (Item2) event.get(strings[67]);
        if (selectedItem == source) {
            Matrix3 world = selectedItem.getWorldMatrix();
            Account n = App2.getInstance().getCoordinates();
            position = n.toDisplay(world.getM03(), world.getM13(), world.getM23(), true);
            xField.setText(FormHelper.roundToThousandths(position.x) + "");
            yField.setText(FormHelper.roundToThousandths(position.y) + "");
            zField.setText(FormHelper.roundToThousandths(position.z) + "");
        }
    }

    @Override
    public void projectOpened(SelectionEvent event) {
    }

    @Override
    public void projectClosed(SelectionEvent event) {
    }

    @Override
    public void projectSaved(SelectionEvent event) {
    }

    @Override
    public void itemSelected(SelectionEvent event) {
    }

    @Override
    public void itemDeselected(SelectionEvent event) {
    }

    @Override
    public void itemRenamed(SelectionEvent event) {
    }

    @Override
    public void itemShown(SelectionEvent event) {
    }

    @Override
    public void itemHidden(SelectionEvent event) {
    }

    @Override
    public void groupAdded(SelectionEvent event) {
    }

    @Override
    public void groupRemoved(SelectionEvent event) {
    }

    @Override
    public void groupModified(SelectionEvent event) {

    }

    @Override
    public void layerAdded(SelectionEvent event) {
        refreshLayers();
    }

    @Override
    public void layerModified(SelectionEvent event) {
    }

    @Override
    public void layerRemoved(SelectionEvent event) {
        refreshLayers();
    }

    @Override
    public void itemAdded(SelectionEvent event) {
        refreshItems();
    }

    @Override
    public void itemModified(SelectionEvent event) {

    }

    @Override
    public void itemRemoved(SelectionEvent event) {
        refreshItems();
    }

    @Override
    public void viewAdded(SelectionEvent event) {
    }

    @Override
    public void viewRemoved(SelectionEvent event) {
    }

    @Override
    public void viewModified(SelectionEvent event) {

    }

    @Override
    public void selectionCleared(SelectionEvent event) {
    }

    @Override
    public void historyChanged(SelectionEvent event) {

    }

    @Override
    public void unitChanged(PropertyEvent event) {
    }

    @Override
    public void precisionChanged(PropertyEvent event) {
    }

    @Override
    public void axisChanged(PropertyEvent event) {
    }

    @Override
    public void scaleChanged(PropertyEvent event) {
    }

    @Override
    public void formatChanged(PropertyEvent event) {
    }

    @Override
    public void originChanged(PropertyEvent event) {
        offset = (Point32) event.get(strings[60]);
        xField.setText(FormHelper.roundToThousandths(offset.x + delta.x) + "");
        yField.setText(FormHelper.roundToThousandths(offset.y + delta.y) + "");
        zField.setText(FormHelper.roundToThousandths(offset.z + delta.z) + "");
    }

    @Override
    public void modelChanged(ChangeEvent2 event) {
        switch (event.getType()) {
            case SPECIFIC_DATA_MODIFIED: {
                Item2 folder = event.getItem();
                List<ColumnMeta> partsList = null;
                if (selectedItem instanceof Item2) {
                    Item2 selFolder = (Item2) selectedItem;
                    partsList = folder != null ? selFolder.items() : null;
                } else if (selectedItem instanceof EntryRef) {
                    Item2 selFolder = ((EntryRef) selectedItem).getReferencedItem();
                    partsList = folder != null ? selFolder.items() : null;
                }

                String[] parts = new String[0];
                partsByName.clear();
                if (partsList != null) {
                    parts = new String[partsList.size()];
                    for (int i = 0; i < partsList.size(); i++) {
                        ColumnMeta modelPart = partsList.get(i);
                        parts[i] = modelPart.getName();
                        partsByName.put(modelPart.getName(), modelPart);
                    }
                }
                partCombo.setModel(new DefaultComboBoxModel(parts));
                break;
            }
            default:
                break;
        }
    }

	/** Opens an item editor on a new node of a new scene of a new main window. */
	static class EditorLauncher implements Runnable {
		public void run() {
			try {
				MainWindow4 window = new MainWindow4(new AppContext4(), new Properties2());
				ScenePropertiesDialog dialog = new ScenePropertiesDialog("", window, null);
				javax.swing.JFrame frame = new javax.swing.JFrame();
				frame.setContentPane(new ItemEditorPanel(dialog, new Account(dialog.scene, window.getDispatcher())));
				frame.pack();
				frame.setVisible(true);
			} catch (Exception e) {
				Log.logger.error(Log.describe(e));
			}
		}
	}
}
