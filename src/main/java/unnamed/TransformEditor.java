/*
 * Edits where one entity sits and how far it may move. The dialog shows a position row and an
 * offset row taken from a combined world matrix, six limit rows, and an optional named preset,
 * then writes them back to the entity when OK is pressed. The constructor stores the entity and
 * its category, then calls buildWindow. It then fills the widgets that the build overrides create,
 * so those overrides must have run before any field is filled. The shared offset matrix is first
 * set while the details panel is built and is recomputed in the constructor from the entity's own
 * transform.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Point32;
import net.miginfocom.swing.MigLayout;

public class TransformEditor extends ProjectFrame {

   private JPanel panel;

   private static final String[] strings2;

   /**
    * Category of the edited entity, read in the constructor; every panel builder and button
    * handler dereferences it.
    */
   Category3 selected;

   /**
    * Properties of the selected category, passed to applyTransform when the transform is reset.
    */
   Properties2 parent;

   private Account2 entity;

   /**
    * Maps each preset name to its Budget so the combo box, which holds only names, can resolve a
    * choice back to an object; filled by createPresetPicker.
    */
   private HashMap<String,Budget> presets;

   /**
    * Product of the project's sample world matrix and a transform; its translation column m03, m13
    * and m23 feeds both point rows.
    */
   private Matrix3 offset;

   /**
    * The six limit rows fieldA to fieldF pair in order with xBounds, yBounds, zBounds, xAlt, yAlt
    * and zAlt of the entity's bounds, both when filling and when collecting.
    */
   private ActionHandler3 fieldA;

   private ActionHandler3 fieldB;

   private ActionHandler3 fieldC;

   private ActionHandler3 fieldD;

   private ActionHandler3 fieldE;

   private ActionHandler3 fieldF;

   private PresetPicker presetPicker;

   private NodeRef positionFields;

   private NodeRef offsetFields;

   /**
    * The library's pending list; on OK the entity is appended when the library cannot look up the
    * selected category.
    */
   private ArrayList<Account2> pendingEntities;

   public HashMap<String,Budget> getPresets() {
      return this.presets;
   }

   /**
    * Nothing is built or filled when the entity or its category is null.
    */
   public TransformEditor(MainWindow4 parent, Account2 b1) {
      super(strings2[14], parent, null);
      this.selected = null;
      this.parent = null;
      this.entity = null;
      this.presets = new HashMap<String,Budget>();
      this.offset = null;
      this.fieldA = null;
      this.fieldB = null;
      this.fieldC = null;
      this.fieldD = null;
      this.fieldE = null;
      this.fieldF = null;
      this.entity = b1;
      if (this.entity != null) {
         // Each section gets a lowered etched border with its title centered at the top, using the
         // TitledBorder and EtchedBorder constants.
         this.detailsPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), strings2[9], 2, 2, null, null));
         this.timePanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), strings2[28], 2, 2, null, null));
         this.tablePanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), strings2[17], 2, 2, null, null));
         this.selected = this.entity.getCategory();
         if (this.selected != null) {
            this.pendingEntities = this.library.getPending();
            this.parent = this.selected.getProperties();
            this.buildWindow();
            Matrix3 matrix = this.entity.getTransform();
            this.entity.commit();
            Project project = App2.getCurrent().getProject();
            // The offset is the sample world matrix multiplied by the entity's transform, so its
            // translation is the entity's position expressed through the world matrix.
            if (matrix != null) {
               Log.logger.error(strings2[43]);
               Matrix4 sampleWorld = Account.matrixOf(project, true);
               this.offset = new Matrix3(sampleWorld);
               this.offset.mul(matrix);
            }

            // With no transform the position fields are blanked, and OK cannot parse them until
            // numbers are entered.
            this.positionFields.xField.setText(matrix != null ? (new StringBuilder()).append(FormHelper.roundToThousandths(this.offset.m03)).toString() : "");
            this.positionFields.yField.setText(matrix != null ? (new StringBuilder()).append(FormHelper.roundToThousandths(this.offset.m13)).toString() : "");
            this.positionFields.zField.setText(matrix != null ? (new StringBuilder()).append(FormHelper.roundToThousandths(this.offset.m23)).toString() : "");
            // The offset may still be set from the category's world matrix in buildDetailsPanel
            // even when the entity has no transform. Each offset field shows the translation plus
            // the world point of the entity's location. For a translation of (1, 2, 3) and a world
            // point of (0.5, 0, -1), the fields show 1.5, 2 and 2.
            if (this.offset != null) {
               Point32 worldPt = project.locate(this.entity.getLocation(), true);
               this.offsetFields.xField.setText((new StringBuilder()).append(FormHelper.roundToThousandths(this.offset.m03 + worldPt.x)).toString());
               this.offsetFields.yField.setText((new StringBuilder()).append(FormHelper.roundToThousandths(this.offset.m13 + worldPt.y)).toString());
               this.offsetFields.zField.setText((new StringBuilder()).append(FormHelper.roundToThousandths(this.offset.m23 + worldPt.z)).toString());
               // Each label adds a second piece of text only when the world coordinate is zero or
               // positive.
               this.offsetFields.xDiffLabel.setText((new StringBuilder(strings2[13])).append(worldPt.x >= 0.0 ? strings2[27] : "").append(FormHelper.roundToThousandths(worldPt.x)).append("").toString());
               this.offsetFields.yDiffLabel.setText((new StringBuilder(strings2[46])).append(worldPt.y >= 0.0 ? strings2[11] : "").append(FormHelper.roundToThousandths(worldPt.y)).append("").toString());
               this.offsetFields.zDiffLabel.setText((new StringBuilder(strings2[23])).append(worldPt.z >= 0.0 ? strings2[11] : "").append(FormHelper.roundToThousandths(worldPt.z)).append("").toString());
            }
            Limits check = this.entity.getBounds().xBounds;
            Limits check1 = this.entity.getBounds().yBounds;
            Limits check2 = this.entity.getBounds().zBounds;
            Limits check3 = this.entity.getBounds().xAlt;
            Limits check4 = this.entity.getBounds().yAlt;
            Limits check5 = this.entity.getBounds().zAlt;
            // Copies each Limits object into its row, in the same axis order used when collecting
            // on OK.
            FormHelper.fillCheckRow(check, this.fieldA);
            FormHelper.fillCheckRow(check1, this.fieldB);
            FormHelper.fillCheckRow(check2, this.fieldC);
            FormHelper.fillCheckRow(check3, this.fieldD);
            FormHelper.fillCheckRow(check4, this.fieldE);
            FormHelper.fillCheckRow(check5, this.fieldF);
            // A stored budget turns the picker on and unlocks its combo and edit button, which
            // createPresetPicker leaves disabled.
            if (this.entity.getBudget() != null) {
               this.presetPicker.enabledBox.setSelected(true);
               this.presetPicker.selectedPreset = this.entity.getBudget();
               this.presetPicker.presetCombo.setSelectedItem(this.entity.getBudget().getName());
               this.presetPicker.enabledBox.setEnabled(true);
               this.presetPicker.presetCombo.setEnabled(true);
               this.presetPicker.editButton.setEnabled(true);
            }

         }
      }
   }

   @Override
   protected void buildDetailsPanel() {
      JLabel titleLabel = new JLabel(strings2[42]);
      this.detailsPanel.add(titleLabel, strings2[15]);
      JLabel titleLabelContent = new JLabel(this.selected.getTitle());
      this.detailsPanel.add(titleLabelContent, strings2[6]);
      JButton pasteTransform = new JButton(strings2[24]);
      // Resets the category to the identity transform. An Item2 is then detached and reattached to
      // the active group; with no active group it stays detached. An EntryRef is attached only
      // when an active group exists.
      pasteTransform.addActionListener(e -> {
         Matrix4 nullTransform = new Matrix4();
         nullTransform.setIdentity();
         this.selected.applyTransform(nullTransform, this.parent, true, true, true, true);
         if (this.selected instanceof Item2) {
            this.library.getScene().detach((Removable)this.selected);
            if (this.library.getScene().getActiveGroup() == null) {
               return;
            }

            this.library.getScene().attachItem((Item2)this.selected, this.library.getScene().getActiveGroup(), null);
         } else if (this.selected instanceof EntryRef && this.library.getScene().getActiveGroup() != null) {
            this.library.getScene().attachEntry((EntryRef)this.selected, this.library.getScene().getActiveGroup());
         }

      });
      this.detailsPanel.add(pasteTransform, strings2[7]);
      Matrix3 matrix = this.selected.getWorldMatrix();
      Project project = App2.getCurrent().getProject();
      // One counter is passed to both point-row builders, so they share row numbering.
      AtomicInteger rowCounter = new AtomicInteger(1);
      if (matrix != null) {
         Log.logger.error(strings2[8]);
         Matrix4 sampleWorld = Account.matrixOf(project, true);
         this.offset = new Matrix3(sampleWorld);
         this.offset.mul(matrix);
      }

      this.positionFields = FormHelper.addPointRowOptional(this.detailsPanel, strings2[0], "", this.offset, rowCounter, false);
      this.positionFields.reset();
      this.positionFields.setEditable(true);
      this.positionFields.setCompact(true);
      JButton resetOffset = new JButton(strings2[12]);
      // Parses the three position fields, which must hold valid floats or parseFloat throws. It
      // then moves the category's location to a new Point32 and reattaches it to the active group
      // by the same rules as the identity button.
      resetOffset.addActionListener(e -> {
         Point32 value = project.pointAt(Float.parseFloat(this.positionFields.xField.getText()), Float.parseFloat(this.positionFields.yField.getText()), Float.parseFloat(this.positionFields.zField.getText()), true);
         Matrix3 value1 = new Matrix3();
         value1.setIdentity();
         value1.m03 = (float)value.x;
         value1.m13 = (float)value.y;
         value1.m23 = (float)value.z;
         this.selected.setLocation(new Point32());
         Properties2 initProps = new Properties2();
         if (this.selected instanceof Item2) {
            this.library.getScene().detach((Removable)this.selected);
            if (this.library.getScene().getActiveGroup() == null) {
               return;
            }

            this.library.getScene().attachItem((Item2)this.selected, this.library.getScene().getActiveGroup(), null);
         } else if (this.selected instanceof EntryRef) {
            initProps.setValue(strings2[35], this.selected);
            if (this.library.getScene().getActiveGroup() != null) {
               this.library.getScene().attachEntry((EntryRef)this.selected, this.library.getScene().getActiveGroup());
            }
         }

      });
      this.detailsPanel.add(resetOffset, strings2[37]);
      if (matrix != null) {
         Log.logger.error(strings2[8]);
         Matrix4 sampleWorld = Account.matrixOf(project, true);
         this.offset = new Matrix3(sampleWorld);
         this.offset.mul(matrix);
      }

      // Built from the offset computed just above, so the offset row starts from the same matrix
      // as the position row.
      JPanel detailsPanel = this.detailsPanel;
      String fieldLabel = strings2[38];
      Matrix3 offset = this.offset;
      this.offsetFields = FormHelper.addPointRowOptional(detailsPanel, fieldLabel, strings2[34], offset, rowCounter, true);
      this.offsetFields.reset();
      this.offsetFields.setEditable(true);
      this.offsetFields.setCompact(true);
      this.positionFields.chainTo(this.offsetFields);
   }

   @Override
   protected void buildTimePanel() {
      JLabel titleLabel = new JLabel(strings2[41]);
      this.timePanel.add(titleLabel, strings2[16]);
      JLabel spanLabel = new JLabel(strings2[10]);
      this.timePanel.add(spanLabel, strings2[39]);
      JLabel altLabel = new JLabel(strings2[25]);
      this.timePanel.add(altLabel, strings2[5]);
      // Rows are numbered 1 to 6 below the three header labels; their order must match the bounds
      // order used in the constructor and on OK.
      this.fieldA = FormHelper.addCheckRowFull(this.timePanel, strings2[26], 1, "", "", "", false, true);
      this.fieldB = FormHelper.addCheckRowFull(this.timePanel, strings2[44], 2, "", "", "", false, true);
      this.fieldC = FormHelper.addCheckRowFull(this.timePanel, strings2[3], 3, "", "", "", false, true);
      this.fieldD = FormHelper.addCheckRowFull(this.timePanel, strings2[20], 4, "", "", "", false, true);
      this.fieldE = FormHelper.addCheckRowFull(this.timePanel, strings2[36], 5, "", "", "", false, true);
      this.fieldF = FormHelper.addCheckRowFull(this.timePanel, strings2[31], 6, "", "", "", false, true);
   }

   @Override
   protected void buildTable() {
      // The picker must exist before the constructor reads it to restore a stored budget.
      this.presetPicker = this.createPresetPicker();
   }

   @Override
   protected void buildActionButtons() {
      JButton okButton = new JButton(strings2[32]);
      // All six point fields must hold valid floats, or parseFloat throws NumberFormatException
      // and the rest of the handler is skipped. Name and category are assigned before that parse.
      okButton.addActionListener(e -> {
         this.entity.setName(this.selected.getTitle());
         this.entity.setCategory(this.selected);
         float posX = Float.parseFloat(this.positionFields.xField.getText());
         float posY = Float.parseFloat(this.positionFields.yField.getText());
         float posZ = Float.parseFloat(this.positionFields.zField.getText());
         float offX = Float.parseFloat(this.offsetFields.xField.getText());
         float offY = Float.parseFloat(this.offsetFields.yField.getText());
         float offZ = Float.parseFloat(this.offsetFields.zField.getText());
         Project project = App2.getCurrent().getProject();
         Log.logger.error(strings2[1]);
         project.pointAt(posX, posY, posZ, true);
         // The stored transform is an identity matrix whose translation is the typed position.
         Matrix3 matrix = new Matrix3();
         matrix.setIdentity();
         matrix.m03 = posX;
         matrix.m13 = posY;
         matrix.m23 = posZ;
         this.entity.setTransform(matrix);
         // The offset is stored relative to the position: for a position of (1, 2, 3) and an
         // offset of (4, 2, 0), the stored value is (3, 0, -3).
         Point32 value4 = new Point32(offX - posX, offY - posY, offZ - posZ);
         this.entity.setOffset(value4);
         // The preset is written only when the box is ticked. Unticking it leaves any earlier
         // budget on the entity.
         if (this.presetPicker.enabledBox.isSelected()) {
            this.entity.setBudget(this.presetPicker.selectedPreset);
         }

         Limits check = this.entity.getBounds().xBounds;
         Limits check1 = this.entity.getBounds().yBounds;
         Limits check2 = this.entity.getBounds().zBounds;
         Limits check3 = this.entity.getBounds().xAlt;
         Limits check4 = this.entity.getBounds().yAlt;
         Limits check5 = this.entity.getBounds().zAlt;
         // Copies each row back into the matching Limits object, in the same axis order the
         // constructor used to fill the rows.
         FormHelper.collectCheckRow(this.fieldA, check);
         FormHelper.collectCheckRow(this.fieldB, check1);
         FormHelper.collectCheckRow(this.fieldC, check2);
         FormHelper.collectCheckRow(this.fieldD, check3);
         FormHelper.collectCheckRow(this.fieldE, check4);
         FormHelper.collectCheckRow(this.fieldF, check5);
         if (this.library.lookup(this.selected) == null) {
            this.pendingEntities.add(this.entity);
         }

         this.setVisible(false);
      });
      this.buttonPanel.setLayout(new MigLayout("", strings2[33], strings2[29]));
      this.buttonPanel.add(okButton, strings2[30]);
      JButton cancelButton = new JButton(strings2[47]);
      cancelButton.addActionListener(e -> {
         // The option type 0 is YES_NO_OPTION and a result of 0 is YES_OPTION, so the dialog hides
         // only when the user confirms.
         if (JOptionPane.showConfirmDialog(this, strings2[45], strings2[4], 0) == 0) {
            this.setVisible(false);
         }

      });
      this.buttonPanel.add(cancelButton, strings2[22]);
   }

   private PresetPicker createPresetPicker() {
      PresetPicker picker = new PresetPicker();
      ArrayList<Budget> budgets = null;
      // With no library or no budgets, the combo box starts empty and selections resolve to null.
      if (this.library != null) {
         budgets = this.library.getBudgets();
      }

      String[] presetStrings = null;
      if (budgets != null) {
         presetStrings = new String[budgets.size()];

         // Names are stored in list order. A repeated name shows twice in the combo, but the map
         // keeps the later budget for it.
         for(int i = 0; i < budgets.size(); ++i) {
            Budget preset = budgets.get(i);
            presetStrings[i] = preset.getName();
            this.presets.put(preset.getName(), preset);
         }
      }

      if (presetStrings != null && presetStrings.length > 0) {
         picker.presetCombo = new JComboBox<String>(presetStrings);
      } else {
         picker.presetCombo = new JComboBox<String>();
      }

      picker.presetCombo.setEnabled(false);
      // Each combo change resolves the chosen name through the presets map, so the picker always
      // holds the Budget object, not the name.
      picker.presetCombo.addActionListener(e -> {
         String selectedName = (String)picker.presetCombo.getSelectedItem();
         picker.selectedPreset = this.presets.get(selectedName);
      });
      picker.editButton = new JButton(strings2[21]);
      picker.editButton.setEnabled(false);
      picker.enabledBox = new JCheckBox(strings2[18], false);
      // Ticking the box enables the combo and edit button and takes the current combo item as the
      // selection. Unticking disables them but still refreshes the selection.
      picker.enabledBox.addActionListener(e -> {
         JCheckBox source = (JCheckBox)e.getSource();
         picker.presetCombo.setEnabled(source.isSelected());
         picker.editButton.setEnabled(source.isSelected());
         String selectedName = (String)picker.presetCombo.getSelectedItem();
         picker.selectedPreset = this.presets.get(selectedName);
      });
      this.tablePanel.add(picker.enabledBox, strings2[19]);
      this.tablePanel.add(picker.presetCombo, strings2[2]);
      // Opens an entry list for the chosen preset; nothing happens if the name has no budget.
      picker.editButton.addActionListener(e -> {
         String selectedName = (String)picker.presetCombo.getSelectedItem();
         Budget preset = this.presets.get(selectedName);
         if (preset != null) {
            new EntryListFrame(this.library, preset).setVisible(true);
         }

      });
      this.tablePanel.add(picker.editButton, strings2[40]);
      return picker;
   }

   // Decodes the string table: two encoded blocks of length-prefixed parts, each XOR-masked with its own key.
   static {
      // Slots are filled in order by the start index, so each string's position in strings2 is
      // fixed by its order in the blocks.
      String[] strs = new String[48];
      int start = 0;
      String body = "";
      int ord = body.length();
      // Length of the first part. Each later length is read from the character just after the
      // previous part.
      char partLength = '\u0012';
      int cursor = -1;
      int key = 118;
      boolean secondBlock = false;

      while(ord > 0) {
         // Steps past the length character, or past the start marker on the first pass, to the
         // first character of the part.
         cursor++;
         String block = body.substring(cursor, cursor + partLength);
         char[] chars = block.toCharArray();
         int index = 0;

         do {
            int mask;
            // The mask repeats every seven characters, and XOR with key ^ mask undoes itself, so
            // the same table encodes and decodes.
            switch (index % 7) {
               case 0:
                  mask = 122;
                  break;
               case 1:
                  mask = 51;
                  break;
               case 2:
                  mask = 3;
                  break;
               case 3:
                  mask = 102;
                  break;
               case 4:
                  mask = 23;
                  break;
               case 5:
                  mask = 82;
                  break;
               default:
                  mask = 104;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while(index < chars.length);

         strs[start++] = new String(chars).intern();
         cursor += partLength;
         // More characters in the block means the next character is the following part's length.
         if (cursor < ord) {
            partLength = body.charAt(cursor);
            continue;
         }

         if (secondBlock) {
            break;
         }

         // After the first block is used up, decoding moves to the second block with its own first
         // length and key. After the second block, the loop ends.
         body = "";
         ord = body.length();
         partLength = '\t';
         cursor = -1;
         key = 28;
         secondBlock = true;
      }
      strings2 = strs;
   }
}
