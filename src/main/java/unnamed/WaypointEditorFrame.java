/*
 * Provides a Swing window for recording a path as a list of waypoints, each taken from the
 * position and rotation of a scene object picked by name. The constructor loads the project's
 * objects into name-keyed maps and a combo box, then fills the table from any samples the path
 * already holds. Picking an object sets a baseline position and angle set; each Add click builds a
 * Waypoint from the difference between the current object and that baseline, appends it to the
 * path and the table, and moves the baseline forward. Save names, saves and registers the path,
 * Cancel skips that, and both then reapply every object's stored properties before hiding the
 * frame. Several branches depend on whether EntryListFrame.getFlags() returns null.
 */
package unnamed;

import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Point3;
import geometry.Point32;
import geometry.Vector3;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class WaypointEditorFrame extends JFrame implements KeyHandler, MouseListener
{
  private JPanel mainPanel;
  private JTextField distanceField;
  JTable table;
  /**
   * Project whose objects and budgets the editor reads; the constructor sets it from its argument.
   */
  Project3 project = null;
  private DefaultTableModel tableModel;
  Folder selection;
  /**
   * Objects listed from the project at construction; stays null when no project is given.
   */
  private ArrayList<Category3> objects;
  /**
   * Baseline position that the next waypoint is measured from; the combo listener and the Add
   * button both move it.
   */
  private Point3 lastPosition = new Point3();
  /**
   * Baseline rotation angles, paired with lastPosition; the Add button subtracts one entry of it
   * to get a waypoint's angle change.
   */
  private double[] lastAngles = new double[3];
  /**
   * Maps each object name to its object; with duplicate names the object listed last wins.
   */
  HashMap<String, Category3> objectsByName = new HashMap<String, Category3>();
  /**
   * Properties captured from each object at construction, which applyTransforms reapplies when the
   * frame closes.
   */
  private HashMap<String, Properties2> transformsByName =
      new HashMap<String, Properties2>();
  HashMap<String, Budget> pathsByName =
      new HashMap<String, Budget>();
  private JTextField nameField;
  /**
   * Path being edited; the constructor replaces a null argument with a new Budget, so it is
   * non-null once construction finishes.
   */
  Budget path = null;

  /**
   * Table of labels, titles and layout constraints, indexed throughout the constructor and
   * showObjectInfo and filled once by the static initializer.
   */
  private static final String[] strings;

  //Decodes the two encoded string tables into strings
  static
  {
    String[] decoded = new String[60];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    // Length of the first chunk; later chunk lengths are read from the encoded text itself.
    char chunkLength = '\u0014';
    int position = -1;
    //The first table is decoded with key 95, the second with key 63
    int key = 95;
    boolean secondTable = false;
    while(encodedLength > 0)
    {
      position++;
      // Cuts the next chunk of chunkLength characters starting just after the current position.
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch(index % 7)
        {
          case 0:
            mask = 42;
            break;
          case 1:
            mask = 81;
            break;
          case 2:
            mask = 40;
            break;
          case 3:
            mask = 66;
            break;
          case 4:
            mask = 76;
            break;
          case 5:
            mask = 127;
            break;
          default:
            mask = 42;
            break;
        }
        // Each character is XORed with the table key combined with a mask that cycles by index
        // modulo 7, so positions 0 and 6 share the same mask.
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while(index < chars.length);
      // Decoded entries are stored in order, so their index in strings is their position across
      // both tables.
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if(position < encodedLength)
      {
        //Each further chunk is preceded by its length
        chunkLength = encoded.charAt(position);
        continue;
      }
      // After the second table has been read the loop ends; after the first it resets its state to
      // read the second table with key 63.
      if(secondTable)
      {
        break;
      }
      encoded = "";
      encodedLength = "".length();
      chunkLength = '\u0016';
      position = -1;
      key = 63;
      secondTable = true;
    }
    strings = decoded;
  }

  /**
   * Launch the application.
   */
  public static void main(String[] args)
  {
    // Starts the application by scheduling AppStarter2 on the AWT event dispatch thread.
    EventQueue.invokeLater(new AppStarter2());
  }

  public Project3 getProject()
  {
    return this.project;
  }

  public void setProject(Project3 project)
  {
    this.project = project;
  }

  public HashMap<String, Category3> getObjectsByName()
  {
    return objectsByName;
  }

  public HashMap<String, Budget> getPathsByName()
  {
    return pathsByName;
  }

  public ArrayList<Budget> getPaths()
  {
    // Budgets of the project serve as the list of paths; both this getter and getPathsList return
    // the same list.
    return this.project.getBudgets();
  }

  public ArrayList<Budget> getPathsList()
  {
    return this.project.getBudgets();
  }

  /**
   * Create the frame.
   */
  public WaypointEditorFrame(Project3 currentProject, Budget path)
  {
    super();
    int[] flags = EntryListFrame.getFlags();
    super.setTitle(strings[3]);
    this.project = currentProject;
    this.path = path;
    // A new path is numbered one past the current path count: with two existing paths it gets
    // number 3, and strings[6] with 3 appended as its name.
    if(this.path == null)
    {
      StringBuilder nameBuilder = new StringBuilder(strings[6]);
      int pathCount = 0;
      if(this.getPathsList() != null)
      {
        pathCount = this.getPathsList().size();
      }
      nameBuilder.append(pathCount + 1);
      String pathName = nameBuilder.toString();
      this.path = new Budget
                          (
                            currentProject,
                            (this.getPathsList() != null ?
                                this.getPathsList().size()
                                :
                                0) + 1,
                            pathName
                          );
    }
    // Keeps the editor above other windows while objects are picked in the scene.
    this.setAlwaysOnTop(true);
    super.setBounds(100, 100, 450, 300);
    this.mainPanel = new JPanel();
    this.mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    super.setContentPane(this.mainPanel);
    this.mainPanel.setLayout(new MigLayout("", strings[48], strings[13]));
    // Focus changes on this frame are handed to WindowFocusHandler3 together with the project.
    super.addWindowFocusListener(new WindowFocusHandler3(this, currentProject));
    JPanel inputPanel = new JPanel();
    this.mainPanel.add(inputPanel, strings[46]);
    inputPanel.setLayout(new MigLayout("", strings[34], strings[19]));
    this.objects = null;
    if(this.project != null)
    {
      this.objects = this.project.listObjects();
    }
    inputPanel.add(new JLabel(strings[58]), strings[26]);
    final JTextField pathNameField = new JTextField();
    pathNameField.setText(this.path.getName());
    pathNameField.setColumns(10);
    inputPanel.add(pathNameField, strings[20]);
    String[] objectNames = null;
    if(this.objects != null)
    {
      objectNames = new String[this.objects.size()];
      int index = 0;
      //Without flags the first object is read before the bounds check
      boolean checkBounds = flags != null;
      // Fills objectNames and both maps in one pass, keyed by object name.
      while(true)
      {
        if(checkBounds)
        {
          if(index >= this.objects.size())
          {
            break;
          }
          checkBounds = false;
        }
        else
        {
          Category3 object = this.objects.get(index);
          objectNames[index] = object.getName();
          objectsByName.put(object.getName(), object);
          transformsByName.put(object.getName(), object.getProperties());
          index++;
          checkBounds = true;
        }
      }
    }
    JComboBox comboBox;
    if(objectNames != null && objectNames.length > 0)
    {
      comboBox = new JComboBox(objectNames);
      // When no flags are set the filled combo is swapped for an empty one, so no object names are
      // offered.
      if(flags == null)
      {
        comboBox = new JComboBox();
      }
    }
    else
    {
      comboBox = new JComboBox();
    }
    final JComboBox objectCombo = comboBox;
    objectCombo.addActionListener(new ActionListener()
    {
      // Sets the baseline from the newly selected object, so the first waypoint after a selection
      // is measured from that object.
      public void actionPerformed(ActionEvent event)
      {
        int[] listenerFlags = EntryListFrame.getFlags();
        String objectLabel = (String)objectCombo.getSelectedItem();
        Category3 linked = objectsByName.get(objectLabel);
        //Remember the position and angles of the selected object
        if(linked instanceof EntryRef)
        {
          // For an entry reference, computeAngles writes the local position into lastPosition and
          // returns the linked object's world angles.
          lastAngles = computeAngles(linked, lastPosition);
          if(listenerFlags != null)
          {
            return;
          }
        }
        // Otherwise, or when flags are null, the baseline comes from the world matrix: m03, m13
        // and m23 hold its translation column.
        Matrix3 worldMatrix = linked.getWorldMatrix();
        lastPosition.set(worldMatrix.m03, worldMatrix.m13, worldMatrix.m23);
        lastAngles = Presets.toAngles(new Matrix4(worldMatrix));
      }
    });
    inputPanel.add(new JLabel(strings[38]), strings[41]);
    inputPanel.add(objectCombo, strings[0]);
    JButton linkButton = new JButton(strings[53]);
    linkButton.addActionListener(new ActionListener()
    {
      // Moves the selected object into the scene's active group.
      public void actionPerformed(ActionEvent event)
      {
        String objectLabel = (String)objectCombo.getSelectedItem();
        int[] listenerFlags = EntryListFrame.getFlags();
        Category3 linked = objectsByName.get(objectLabel);
        Properties2 properties = new Properties2();
        if(linked instanceof Item2)
        {
          // An item is detached first; if there is no active group the method returns and the item
          // stays detached.
          project.getScene().detach((BaseItem)linked);
          if(project.getScene().getActiveGroup() == null)
          {
            return;
          }
          project.getScene().attachItem((Item2)linked, project.getScene().getActiveGroup(), null);
          if(listenerFlags != null)
          {
            return;
          }
        }
        if(linked instanceof EntryRef)
        {
          properties.put(strings[29], linked);
          if(project.getScene().getActiveGroup() == null)
          {
            return;
          }
          // An entry reference is attached to the active group, which must exist for this step to
          // run.
          project.getScene().attachEntry((EntryRef)linked, project.getScene().getActiveGroup());
        }
      }
    });
    inputPanel.add(linkButton, strings[55]);
    JButton infoButton = new JButton(strings[8]);
    infoButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        showObjectInfo(objectCombo);
      }
    });
    inputPanel.add(infoButton, strings[56]);
    inputPanel.add(new JLabel(strings[45]), strings[10]);
    final JComboBox actionTypeCombo = new JComboBox(new String[] {"", "", ""});
    inputPanel.add(actionTypeCombo, strings[49]);
    inputPanel.add(new JLabel(strings[47]), strings[43]);
    this.distanceField = new JTextField();
    inputPanel.add(this.distanceField, strings[9]);
    this.distanceField.setColumns(10);
    this.distanceField.setText("");
    // Unit chosen here converts the typed value into a waypoint duration.
    final JComboBox unitCombo = new JComboBox(AmountUnit.values());
    inputPanel.add(unitCombo, strings[37]);
    inputPanel.add(new JLabel(strings[1]), strings[32]);
    this.nameField = new JTextField();
    inputPanel.add(this.nameField, strings[11]);
    this.nameField.setColumns(10);
    JButton addButton = new JButton(strings[51]);
    addButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        // Current row count becomes the new waypoint's index: with three rows shown the new
        // waypoint gets index 3.
        int rowCount = tableModel.getRowCount();
        String objectLabel = (String)objectCombo.getSelectedItem();
        Category3 linked = objectsByName.get(objectLabel);
        int[] listenerFlags = EntryListFrame.getFlags();
        //Position and angles for the currently selected object
        Point3 currentPosition = new Point3();
        double[] currentAngles = null;
        boolean fromEntry = false;
        if(linked instanceof EntryRef)
        {
          currentAngles = computeAngles(linked, currentPosition);
          fromEntry = listenerFlags != null;
        }
        if(!fromEntry)
        {
          Matrix3 worldMatrix = linked.getWorldMatrix();
          currentPosition.set(worldMatrix.m03, worldMatrix.m13, worldMatrix.m23);
          currentAngles = Presets.toAngles(new Matrix4(worldMatrix));
        }
        // Text that LengthUnit.parse returns null for adds nothing and leaves the baseline
        // unchanged.
        Double distance = LengthUnit.parse(distanceField.getText());
        if(distance == null)
        {
          return;
        }
        AmountUnit amountUnit = (AmountUnit)unitCombo.getSelectedItem();
        // Converted with the selected unit and truncated to a whole long.
        long duration = (long)AmountUnit.convert(Double.valueOf(distance), amountUnit);
        String name = nameField.getText();
        String actionType = (String)actionTypeCombo.getSelectedItem();
        float delta = 0.0F;
        //Change of angle since the last record, for the chosen action type
        angleDelta:
        {
          if(actionType.equalsIgnoreCase(""))
          {
            delta = (float)((float)currentAngles[0] - lastAngles[0]);
            if(listenerFlags != null)
            {
              break angleDelta;
            }
          }
          if(actionType.equalsIgnoreCase(""))
          {
            delta = (float)((float)currentAngles[1] - lastAngles[1]);
            if(listenerFlags != null)
            {
              break angleDelta;
            }
          }
          if(actionType.equalsIgnoreCase(""))
          {
            delta = (float)((float)currentAngles[2] - lastAngles[2]);
          }
        }
        // Offset from the baseline: last (1, 2, 3) and current (4, 2, 0) give (3, 0, -3).
        Point3 offset = new Point3();
        offset.set
        (
          currentPosition.x - lastPosition.x,
          currentPosition.y - lastPosition.y,
          currentPosition.z - lastPosition.z
        );
        Waypoint step = new Waypoint
        (
          rowCount,
          WaypointEditorFrame.this.path,
          (float)offset.x,
          (float)offset.y,
          (float)offset.z,
          delta,
          actionType,
          duration,
          name
        );
        WaypointEditorFrame.this.path.addSample(step);
        double excursionX = step.getPosition().x;
        double excursionY = step.getPosition().y;
        double excursionZ = step.getPosition().z;
        // Angle change is shown in degrees: a delta of 0.5 radians appears as about 28.65.
        Object[] rowData = new Object[]{
                rowCount,
                excursionX,
                excursionY,
                excursionZ,
                delta * 180.0F / Math.PI,
                actionType,
                FormHelper.formatDuration(duration),
                name};
        tableModel.addRow(rowData);
        // Baseline moves to this object, so each waypoint is relative to the one recorded before
        // it.
        lastPosition.set(currentPosition);
        lastAngles = currentAngles;
      }
    });
    inputPanel.add(addButton, strings[14]);
    JScrollPane scrollPane = new JScrollPane();
    this.mainPanel.add(scrollPane, strings[59]);
    Object[] columnNames = new Object[] {strings[12], strings[31], strings[57], strings[35], strings[40], strings[44], strings[27], strings[50]};
    this.tableModel = new ObjectTableModel(this, null, columnNames);
    // Existing samples are shown with their own stored index, position, angle, label, duration and
    // note.
    if(this.path.getSamples().size() > 0)
    {
      Iterator iterator = this.path.getSamples().iterator();
      //Without flags the first sample is read before hasNext is checked
      boolean checkNext = flags != null;
      while(true)
      {
        if(checkNext)
        {
          if(!iterator.hasNext())
          {
            break;
          }
          checkNext = false;
        }
        else
        {
          Waypoint sample = (Waypoint)iterator.next();
          double excursionX = sample.getPosition().x;
          double excursionY = sample.getPosition().y;
          double excursionZ = sample.getPosition().z;
          double angleValue = sample.getAngle();
          String actionType = sample.getLabel();
          sample.getDuration();
          sample.getNote();
          Object[] rowData = new Object[]{
                    sample.getIndex(),
                    excursionX, excursionY, excursionZ, angleValue,
                    actionType,
                    FormHelper.formatDuration(sample.getDuration()),
                    sample.getNote()};
          tableModel.addRow(rowData);
          checkNext = true;
        }
      }
    }
    // Table uses the shared model, so rows added by the Add button appear immediately; clicks go
    // to TableClickListener.
    this.table = new ResultTable(this, tableModel);
    scrollPane.setViewportView(this.table);
    this.table.addMouseListener(new TableClickListener(this));
    JPanel buttonPanel = new JPanel();
    this.mainPanel.add(buttonPanel, strings[17]);
    JButton saveButton = new JButton(strings[54]);
    saveButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        int[] listenerFlags = EntryListFrame.getFlags();
        // Name from the path-name field is applied before saving.
        WaypointEditorFrame.this.path.setName(pathNameField.getText());
        WaypointEditorFrame.this.path.save();
        //path is the constructor argument: null when a new path is created
        if(path == null)
        {
          // A new path is added to the project only when the project has a budget list, and then
          // updated as well when flags are null.
          if(getPathsList() != null)
          {
            currentProject.addBudget(WaypointEditorFrame.this.path);
            if(listenerFlags == null)
            {
              project.updateBudget(WaypointEditorFrame.this.path);
            }
          }
        }
        else
        {
          project.updateBudget(WaypointEditorFrame.this.path);
        }
        // Restores every object through its stored properties before the frame is hidden, not
        // disposed.
        applyTransforms();
        setVisible(false);
      }
    });
    buttonPanel.setLayout(new MigLayout("", strings[25], strings[7]));
    buttonPanel.add(saveButton, strings[16]);
    JButton cancelButton = new JButton(strings[21]);
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        // Cancel performs the same restore as Save but keeps the path's changes out of the
        // project.
        applyTransforms();
        setVisible(false);
      }
    });
    buttonPanel.add(cancelButton, strings[2]);
    // Without a diagnostics state, a new five-element array makes getFlags non-null, so listeners
    // created earlier take their flags-set branches on later events.
    if(Diagnostics.getState() == null)
    {
      EntryListFrame.setFlags(new int[5]);
    }
  }

  /**
   * Stores the local position of the given entry object in position and
   * returns the rotation angles of the world matrix it is linked to.
   */
  private double[] computeAngles(Category3 objectCategory, Point3 position)
  {
    // Caller must have checked that the object is an EntryRef, or the cast fails.
    Matrix3 entryWorldMatrix = ((EntryRef) objectCategory).getLinked().getWorldMatrix();
    Matrix3 localMatrix = objectCategory.getLocalMatrix();
    // Position comes from the object's own local translation, but the angles come from the world
    // matrix of the object it links to.
    position.set(localMatrix.m03, localMatrix.m13, localMatrix.m23);
    return Presets.toAngles(new Matrix4(entryWorldMatrix));
  }

  /**
   * Show position and angles of the object selected in the combo box
   */
  private void showObjectInfo(JComboBox objectCombo)
  {
    int[] flags = EntryListFrame.getFlags();
    String objectLabel = (String)objectCombo.getSelectedItem();
    Category3 linked = objectsByName.get(objectLabel);
    // Object is updated before its matrices are read, so the shown values reflect that update.
    linked.update(new Point32());
    Point3 currentPosition = new Point3();
    double[] currentAngles = null;
    boolean fromEntry = false;
    if(linked instanceof EntryRef)
    {
      currentAngles = computeAngles(linked, currentPosition);
      fromEntry = flags != null;
    }
    // Unlike the Add button, a plain object reports its local matrix here rather than its world
    // matrix.
    if(!fromEntry)
    {
      Matrix3 localMatrix = linked.getLocalMatrix();
      currentPosition.set(localMatrix.m03, localMatrix.m13, localMatrix.m23);
      currentAngles = Presets.toAngles(new Matrix4(localMatrix));
    }
    Vector3 vector3 =
        ConfigBuilder.toVector
        (
          currentPosition.x,
          currentPosition.y,
          currentPosition.z
        );
    // Every click opens a new window, and it is disposed when closed.
    JFrame infoFrame = new JFrame(strings[36]);
    infoFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    infoFrame.getContentPane().setLayout(new MigLayout("", strings[42], strings[52]));
    JPanel panel = new JPanel();
    panel.setLayout(new MigLayout("", strings[42], strings[4]));
    panel.setBorder(new TitledBorder
        (
          new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
          strings[36],
          TitledBorder.CENTER,
          TitledBorder.TOP,
          null,
          null
        ));
    infoFrame.getContentPane().add(panel, strings[39]);
    panel.add(new JLabel(strings[23]), strings[39]);
    JTextField xField = new JTextField();
    xField.setText(String.valueOf(FormHelper.roundToThousandths(vector3.x)));
    xField.setColumns(10);
    panel.add(xField, strings[33]);
    JTextField yField = new JTextField();
    yField.setText(String.valueOf(FormHelper.roundToThousandths(vector3.y)));
    yField.setColumns(10);
    panel.add(yField, strings[18]);
    JTextField zField = new JTextField();
    zField.setText(String.valueOf(FormHelper.roundToThousandths(vector3.z)));
    zField.setColumns(10);
    panel.add(zField, strings[28]);
    panel.add(new JLabel(strings[5]), strings[24]);
    JTextField angleXField = new JTextField();
    // Angles are converted from radians to degrees before rounding: 1.0 becomes about 57.2958
    // before FormHelper.roundToThousandths formats it.
    angleXField.setText(String.valueOf(FormHelper.roundToThousandths(currentAngles[0] * 180.0 / Math.PI)));
    angleXField.setColumns(10);
    panel.add(angleXField, strings[15]);
    JTextField angleYField = new JTextField();
    angleYField.setText(String.valueOf(FormHelper.roundToThousandths(currentAngles[1] * 180.0 / Math.PI)));
    angleYField.setColumns(10);
    panel.add(angleYField, strings[22]);
    JTextField angleZField = new JTextField();
    angleZField.setText(String.valueOf(FormHelper.roundToThousandths(currentAngles[2] * 180.0 / Math.PI)));
    angleZField.setColumns(10);
    panel.add(angleZField, strings[30]);
    infoFrame.pack();
    infoFrame.setVisible(true);
  }

  /**
   * Applies an identity transform with its stored properties to every object
   */
  private void applyTransforms()
  {
    int[] flags = EntryListFrame.getFlags();
    int index = 0;
    //Without flags the first object is handled before the bounds check
    boolean checkBounds = flags != null;
    while(true)
    {
      if(checkBounds)
      {
        if(index >= objects.size())
        {
          return;
        }
        checkBounds = false;
        continue;
      }
      Category3 object = objects.get(index);
      // Properties are looked up by name, so objects that share a name all receive the properties
      // stored for the last of them.
      Properties2 properties = transformsByName.get(object.getName());
      Matrix4 identity = new Matrix4();
      identity.setIdentity();
      object.applyTransform(identity, properties, true, true, true, true);
      index++;
      checkBounds = true;
    }
  }

  @Override
  public boolean handleKey(KeyEvent event)
  {
    // Every key, Control included, returns true.
    switch(event.getKeyCode())
    {
      case KeyEvent.VK_CONTROL:
        return true;
      default:
        return true;
    }
  }

  /**
   * Mouse events on this listener have no effect; table clicks are handled by TableClickListener.
   */
  @Override
  public void mouseClicked(MouseEvent event)
  {
  }

  @Override
  public void mouseEntered(MouseEvent event)
  {
  }

  @Override
  public void mouseExited(MouseEvent event)
  {
  }

  @Override
  public void mousePressed(MouseEvent event)
  {
  }

  @Override
  public void mouseReleased(MouseEvent event)
  {
  }
}
