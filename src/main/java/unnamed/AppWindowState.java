/*
 * Builds and runs one Swing window that shows a filterable result tree over the project's data
 * tree. The toolbar offers an always-on-top mode button, a directory scan, an optional file
 * import, a report dialog, and tolerance and zoom spinners. open creates the instance once through
 * the private constructor and then shows its frame. The constructor wires the data tree, tree
 * model, ResultTree and filter panel, and publishes them into GameSettings.overrides. Directory
 * and import actions feed files through Commands into a new DocumentView, while static fields keep
 * the last directory, the always-on-top flag and the window size.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Implements DismissableDialog for key handling and dismissal, and Supplier<JFrame> so callers
 * reach the frame through get.
 */
public class AppWindowState implements DismissableDialog, Supplier<JFrame> {
  /**
   * Starting folder for both file choosers; only chooseDirectory sets it, so it is null until the
   * first scan, and import then starts in the last scanned folder.
   */
  private static File lastDir;
  /**
   * Read when the frame is built and when the mode button is created; nothing in this class writes
   * it after static initialization.
   */
  static boolean alwaysOnTop;
  /**
   * Applied after pack in the constructor, so it replaces the packed preferred size.
   */
  static Dimension windowSize;
  /**
   * One-entry array used as the filter panel's paths when GameSettings.getLabel returns null; it
   * reads strings, so it is filled after the table.
   */
  private static final String[] defaultPaths;

  private AppContext4 appContext;
  /**
   * While false, handleKey consumes no key and isDismissable returns true; nothing in this class
   * assigns it.
   */
  boolean filterEnabled;

  JRadioButton modeButton;
  // Singleton instance
  private static AppWindowState instance;
  JFrame frame;
  private Commands commands;
  /**
   * Holds the toolbar added by refreshToolBar; the toolbar the constructor builds is a local and
   * is not stored here.
   */
  private JToolBar toolBar;
  /**
   * Mirrors the checkbox in the toolbar and is passed to processDirectory; each new toolbar resets
   * it to false.
   */
  private boolean boxChecked;
  /**
   * Reached only through setMarks and getMarks; the static initializer sets it to null before
   * building the table.
   */
  private static int[] marks;
  private static final String[] strings;

  // Decodes the string table.
  static {
    // Holds up to 112 entries, and count advances once for each chunk that is read.
    String[] decoded = new String[112];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    setMarks(null);
    // The chunk length is a char used as a number; after each chunk, the next character of data
    // gives the length of the following chunk.
    char chunkLength = ',';
    // Combined with a per-position mask; the second block restarts with key 3 and a first chunk
    // length of 0x12.
    int key = 28;
    boolean lastBlock = false;
    int pos = -1;
    while (dataLength > 0) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int charIndex = 0;
      do {
        int mask;
        // The masks repeat every seven characters, so character i is XORed with key ^ mask[i % 7];
        // with key 28, index 0 and index 7 both use 28 ^ 18 = 14.
        switch (charIndex % 7) {
          case 0:
            mask = 18;
            break;
          case 1:
            mask = 45;
            break;
          case 2:
            mask = 96;
            break;
          case 3:
            mask = 25;
            break;
          case 4:
            mask = 36;
            break;
          case 5:
            mask = 26;
            break;
          default:
            mask = 49;
            break;
        }
        chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
        charIndex++;
      } while (charIndex < chars.length);
      // Interned, so equal entries share one String instance.
      decoded[count++] = new String(chars).intern();
      // Moves pos onto the length character of the next chunk; the pre-increment at the top of the
      // loop then steps past it.
      pos += chunkLength;
      if (pos < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      // The second block has been consumed, so the loop ends here.
      if (lastBlock) {
        break;
      }
      // Switches to the second block; pos restarts at -1 so the pre-increment lands on index 0.
      data = "";
      dataLength = data.length();
      chunkLength = '\u0012';
      pos = -1;
      key = 3;
      lastBlock = true;
    }
    strings = decoded;
    lastDir = null;
    alwaysOnTop = false;
    windowSize = new Dimension(1000, 800);
    // Must follow the assignment of strings, since it reads entry 33.
    defaultPaths = new String[] { strings[33] };
  }

  public AppContext4 getAppContext() {
    return appContext;
  }

  /**
   * Creates the window lazily on the first call; later calls ignore the argument and only show the
   * existing frame.
   */
  public static void open(AppContext3 appContext3) {
    if (instance == null) {
      instance = new AppWindowState(appContext3);
    }

    instance.show();
  }

  /**
   * Casts the context to AppContext4, so any other AppContext3 causes a ClassCastException before
   * the toolbar or tree is built.
   */
  private AppWindowState(AppContext3 appContext3) {
    Project project = App2.getProject();
    DataSource dataSource = project.getDataSource();
    project.getDefaultDirectory();
    project.getTempDirectory();

    Window parentFrame = appContext3.getMainFrame();
    frame = new ManagedFrame(this);
    appContext = (AppContext4) appContext3;
    frame.addWindowFocusListener(new FocusHandler2(this));

    this.commands = new Commands(appContext, project);

    URL iconUrl = ResourceLocator.resolveResource(strings[29]);
    List<Image> icons = new ArrayList<>();
    // Loads the same icon URL at six sizes, 10 to 20 in steps of 2, so the window system can pick
    // the closest size for each place it draws the icon.
    icons.add(IconLoader.load(iconUrl, 10));
    icons.add(IconLoader.load(iconUrl, 12));
    icons.add(IconLoader.load(iconUrl, 14));
    icons.add(IconLoader.load(iconUrl, 16));
    icons.add(IconLoader.load(iconUrl, 18));
    icons.add(IconLoader.load(iconUrl, 20));
    frame.setIconImages(icons);

    String title = Messages.format(strings[38], new Object[0]);
    String resultTitle = strings[6];
    DataTree PropertyTree_DefaultTree = dataSource.getTree();
    // Activated before its renderer is read and handed to the tree model.
    PropertyTree_DefaultTree.setActive(true);
    Renderer RendererTree_PropertyTree = PropertyTree_DefaultTree.getRenderer();
    String[] paths = GameSettings.getPlugins();
    boolean isProcessed = GameSettings.isActive();
    int rowLimit = GameSettings.getLimit();
    GameSettings.getTitle();

    // The plugin paths are split into two property sets, which go to ResultTree with the config,
    // the row limit, the item list and the child properties.
    Properties2 paneExpansion = ListCodec.toLeftProperties(paths);
    Properties2 metrics = ListCodec.toRightProperties(paths);

    ArrayList properties = GameSettings.getItems();
    Properties2 riskMarginProperties = GameSettings.getChild();

    FileTreeModel treeModel = new FileTreeModel(RendererTree_PropertyTree, paths);
    treeModel.addTreeModelListener(new TreeListener());
    ResultTree resultTree =
        new ResultTree(
            PropertyTree_DefaultTree,
            treeModel,
            GameSettings.config,
            isProcessed,
            rowLimit,
            paneExpansion,
            metrics,
            properties,
            riskMarginProperties);
    // Registered with both the App2 instance and the App3 tracker; table settings are applied
    // before sorting, scrolling and full expansion are turned on.
    App2.getInstance().register(resultTree);

    App3.getTracker().register(resultTree);
    resultTree.applySettings(appContext.getTableSettings());
    resultTree.setAutoCreateRowSorter(true);
    resultTree.setHorizontalScrollEnabled(true);
    resultTree.expandAll();

    FilterPanel2 topPanel = null;
    // Falls back to defaultPaths when GameSettings.getLabel returns null; otherwise the label is
    // split into the filter paths.
    String[] unsetPaths = defaultPaths;
    String initialFilter = GameSettings.getLabel();

    // Always initialize the filter panel
    if (initialFilter != null) {

      unsetPaths = initialFilter.split("");
    }
    topPanel = new FilterPanel2(appContext, unsetPaths);

    // The result tree listens to the filter panel, so filter changes reach the tree.
    topPanel.addFilterListener(resultTree);

    JPanel treePane = new JPanel(new BorderLayout());
    // The filter panel and the scrolled tree are added with string-table entries as their
    // BorderLayout constraints.
    treePane.add(topPanel, strings[36]);

    treePane.add(new JScrollPane(resultTree), strings[72]);

    // Publishes the data tree, result tree, pane and both titles under string-table keys,
    // replacing whatever GameSettings.overrides held before.
    Properties2 RecordProperties = new Properties2();
    RecordProperties.put(strings[53], PropertyTree_DefaultTree);
    RecordProperties.put(strings[31], resultTree);
    RecordProperties.put(strings[95], treePane);

    RecordProperties.put((Object) strings[100], (Object) title);
    RecordProperties.put((Object) strings[40], (Object) resultTitle);
    GameSettings.overrides = RecordProperties;

    PropertyTree_DefaultTree.setSelectionListener((SelectionListener3) null);

    JToolBar mainToolBar = createToolBar();

    // Without a result handler, the toolbar component matched by the strings[18] name is disabled
    // until a directory scan finishes.
    if (commands.getResultHandler() == null) {
      for (Component c : mainToolBar.getComponents()) {
        if (c.getName() == strings[18]) {
          c.setEnabled(false);
        }
      }
    }
    // This toolbar is added directly and never stored in the toolBar field.
    frame.getContentPane().add(strings[36], mainToolBar);

    frame.getContentPane().add(strings[37], treePane);
    frame.setTitle(Messages.format(strings[109], new Object[0]));
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    frame.pack();
    // Runs after pack so windowSize wins; the frame is then placed relative to the application's
    // main frame.
    frame.setSize(windowSize);
    frame.setLocationRelativeTo(parentFrame);
    frame.setAlwaysOnTop(alwaysOnTop);
    frame.toFront();
  }

  /**
   * Rebuilds the toolbar.
   */
  final void refreshToolBar() {

    // Removes the previously stored toolbar, if any, before adding a new one under the strings[55]
    // constraint.
    if (toolBar != null) {
      frame.getContentPane().remove(toolBar);
    }
    toolBar = createToolBar();
    frame.getContentPane().add(strings[55], toolBar);
  }

  /**
   * revalidate and repaint follow setVisible so a reused frame shows components changed by
   * refreshToolBar.
   */
  public void show() {
    frame.setVisible(true);
    frame.revalidate();
    frame.repaint();
  }

  /**
   * Builds fresh components on each call, replacing modeButton and resetting boxChecked to false.
   */
  private JToolBar createToolBar() {

    // 0 is the horizontal orientation constant.
    JToolBar toolBar = new JToolBar(0);
    toolBar.setFloatable(false);

    String toolbarButtonGroup = strings[52];
    String toolbarFilterSelection = null;
    int iconSize = AppContext.getIconSize();
    // A non-positive size from AppContext falls back to 32 pixels.
    if (iconSize <= 0) {
      iconSize = 32;
    }

    this.modeButton =
        ButtonFactory2.createRadioButton(
            Messages.DEFAULT,
            strings[56],
            strings[87],
            strings[15],
            strings[78],
            toolbarButtonGroup,
            toolbarFilterSelection,
            new ActionHandler2(this, ""),
            new Messages(strings[79]),
            iconSize);

    // Starts in the state of the static alwaysOnTop flag.
    this.modeButton.setSelected(alwaysOnTop);
    toolBar.add(this.modeButton);

    toolBar.add(createSeparator());
    // Choose directory
    toolBar.add(
        ButtonFactory2.createButton(
            null,
            strings[42],
            strings[23],
            strings[22],
            strings[16],
            toolbarButtonGroup,
            toolbarFilterSelection,
            ButtonFactory2.toAction(this::chooseDirectory),
            new Messages(strings[65]),
            iconSize));
    // Added only when Features reports import as enabled; it reuses the directory button's icon
    // entries.
    if (Features.isImportEnabled()) {
      toolBar.add(
          ButtonFactory2.createButton(
              null,
              strings[42],
              strings[23],
              strings[22],
              strings[16],
              toolbarButtonGroup,
              toolbarFilterSelection,
              ButtonFactory2.toAction(this::importFile),
              new Messages(strings[4]),
              iconSize));
    }
    toolBar.add(createSeparator());
    JButton procButton =
        ButtonFactory2.createButton(
            null,
            strings[47],
            strings[10],
            strings[28],
            strings[82],
            toolbarButtonGroup,
            toolbarFilterSelection,
            ButtonFactory2.toAction(() -> {
              ReportDialog dialog = new ReportDialog(frame, commands);
              dialog.open();
            }),
            new Messages(strings[7]),
            iconSize);
    // The name lets later code find this button among the toolbar's components.
    procButton.setName(strings[76]);
    // Disabled when Commands has no result handler yet.
    if (commands.getResultHandler() == null) {
      procButton.setEnabled(false);
    }

    toolBar.add(procButton);
    this.boxChecked = false;
    JCheckBox recursiveCb = new JCheckBox(strings[92]);
    recursiveCb.addActionListener(e -> {
      boxChecked = recursiveCb.isSelected();
    });
    toolBar.add(recursiveCb);

    toolBar.add(Box.createHorizontalGlue());
    // Spinner range 1 to 10 in steps of 1, starting at the stored tolerance; SpinnerNumberModel
    // throws IllegalArgumentException if that start lies outside the bounds.
    double tolerance = DisplaySettings.getTolerance();
    SpinnerNumberModel tolSpinnerModel = new SpinnerNumberModel(tolerance, 1d, 10d, 1d);
    tolSpinnerModel.addChangeListener(e -> {
      // The value is passed as text and parsed back by applyTolerance, so a spinner value of 3.0
      // becomes "3.0" and then the double 3.0.
      applyTolerance(tolSpinnerModel.getValue().toString());
    });
    toolBar.add(new JLabel(strings[39]));
    JSpinner tolSpinner = new JSpinner(tolSpinnerModel);
    tolSpinner.setMaximumSize(new Dimension(150, 25));
    toolBar.add(tolSpinner);
    double zoom = DisplaySettings.getZoom();
    // Same pattern as tolerance, with a range of 1 to 20.
    SpinnerNumberModel zoomSpinnerModel = new SpinnerNumberModel(zoom, 1d, 20d, 1d);
    zoomSpinnerModel.addChangeListener(e -> {
      applyZoom(zoomSpinnerModel.getValue().toString());
    });
    toolBar.add(new JLabel(strings[25]));
    JSpinner zoomSpinner = new JSpinner(zoomSpinnerModel);
    zoomSpinner.setMaximumSize(new Dimension(150, 25));
    toolBar.add(zoomSpinner);
    // Final button is created with a null action.
    toolBar.add(ButtonFactory2.createButton(
        Messages.DEFAULT,
        strings[103],
        strings[83],
        strings[83],
        strings[83],
        toolbarButtonGroup,
        toolbarFilterSelection, null,
        new Messages(strings[88]),
        iconSize));

    return toolBar;
  }

  /**
   * Parses the text into a double; on a NumberFormatException it logs the value and leaves the
   * zoom unchanged.
   */
  private void applyZoom(String zoom) {
    try {
      DisplaySettings.setZoom(Double.parseDouble(zoom));
    } catch (NumberFormatException e) {
      Log.logger.error(strings[5] + zoom + strings[71]);
    }
  }

  /**
   * Same as applyZoom, but for tolerance, with its own log text.
   */
  private void applyTolerance(String value) {
    try {
      DisplaySettings.setTolerance(Double.parseDouble(value));
    } catch (NumberFormatException e) {
      Log.logger.error(strings[41] + value + strings[1]);
    }
  }

  private JToolBar.Separator createSeparator() {
    // Each separator leaves a 30 by 10 gap.
    return new JToolBar.Separator(new Dimension(30, 10));
  }

  /**
   * Returns true only for the six arrow, Home and End keys while filterEnabled is true; every
   * other key, and every key while the filter is off, returns false.
   */
  @Override
  public boolean handleKey(KeyEvent event) {
    // Only process if the filter is turned on
    if (!this.filterEnabled) {
      return false;
    }
    int code = event.getKeyCode();

    boolean appended = true;
    switch (code) {
      case KeyEvent.VK_UP:
      case KeyEvent.VK_DOWN:
      case KeyEvent.VK_LEFT:
      case KeyEvent.VK_RIGHT:
      case KeyEvent.VK_HOME:
      case KeyEvent.VK_END:
        appended = true;
        break;
      default:
        appended = false;
    }
    // Only navigation keys are consumed
    return appended;
  }

  @Override
  public boolean isDismissable() {
    // The dialog may be dismissed exactly when the filter is off.
    return !this.filterEnabled;
  }

  @Override
  public JFrame get() {
    return frame;
  }

  /**
   * Lets the user pick one file, reads it into FileReader2 entries, adds them through Commands to
   * a new DocumentView, and logs counts of skipped and rejected entries.
   */
  private void importFile() {
    // Open file chooser
    AppFileChooser fileChooser = new AppFileChooser(lastDir);
    fileChooser.setDialogTitle(strings[48]);
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    // Only the extension filter below is offered; there is no all-files choice.
    fileChooser.setAcceptAllFileFilterUsed(false);
    String[] exts = new String[] {
        strings[97],
        strings[60]
    };
    FileNameExtensionFilter filter = new FileNameExtensionFilter(
        strings[8],
        exts);

    fileChooser.addChoosableFileFilter(filter);
    // Show open dialog
    if (fileChooser.showDialog(frame, strings[46])
        == JFileChooser.APPROVE_OPTION) {
      // if selection occurred.
      Project project = App2.getProject();
      File source = fileChooser.getSelectedFile();
      // A missing, non-file or non-existent selection ends the method without a message.
      if (source == null || !source.isFile() || !source.exists()) {
        return;
      }

      List<FileReader2> readers = FileReader2.readAll(source.toPath());
      // When Checks.isEmpty reports no readers, an error naming the file is logged and nothing is
      // added.
      if (Checks.isEmpty(readers)) {
        Log.logger.error(
            Checks.format(strings[94], new Object[] { source }));
        return;
      }
      // Null readers are counted in skipped, names of readers rejected by addEntry are gathered in
      // splatodon, and addEntry fills attributes per category.
      int skipped = 0;
      Map<Category2, List<String>> attributes = new HashMap<>();
      DocumentView documentView = createView(project);
      List<String> splatodon = new ArrayList<>();
      for (FileReader2 reader : readers) {
        if (reader == null) {
          skipped++;
          continue;
        }

        if (commands.addEntry(reader, project, attributes)) {
          continue;
        }

        splatodon.add(reader.getName());
      }

      // Now update the document.
      for (Category2 category : Category2.values()) {
        List<String> names = attributes.get(category);
        commands.applyCategory(category, documentView, names);
      }

      if (skipped > 0) {
        Log.logger.warn(skipped + strings[61]);
      }

      int missing = splatodon.size();
      if (missing > 0) {
        Log.logger.warn(missing + strings[27]);
        // Joins at most five names; with 8 rejected, five are listed and 8 - 5 = 3 is passed as
        // the remaining count.
        String subset = splatodon.stream().limit(5).collect(Collectors.joining(strings[74]));
        if (missing > 5) {
          Log.logger.warn(Checks.format(strings[80], new Object[] {
              subset,
              missing - 5
          }));
        } else {
          Log.logger.warn(strings[35] + subset + "");
        }
      }

      Log.logger.info(strings[96] + source.toString());
      // Fires a structure change once, after all categories have been applied.
      Notifier notifier = documentView.getNotifier();
      notifier.fireChange(
          ChangeKind.STRUCTURE_MODIFIED,
          documentView,
          false,
          null);
    }
  }

  /**
   * Lets the user pick a folder, remembers it, and scans it on a background thread with a progress
   * dialog, then opens the report dialog.
   */
  private void chooseDirectory() {
    // Open directory chooser
    AppFileChooser fileChooser = new AppFileChooser(AppWindowState.lastDir);
    fileChooser.setDialogTitle(strings[45]);
    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fileChooser.setAcceptAllFileFilterUsed(false);
    // Show open dialog
    if (fileChooser.showDialog(frame, strings[107]) == JFileChooser.APPROVE_OPTION) {
      // if selection occurred.
      File folder = fileChooser.getSelectedFile();
      // A null or non-directory selection ends the method before lastDir changes.
      if (folder == null || !folder.isDirectory()) {
        return;
      }

      Project project = App2.getProject();
      project.getDefaultDirectory();
      project.getTempDirectory();

      // Remember the chosen directory
      AppWindowState.lastDir = folder;
      DocumentView documentView = createView(project);

      // The context's progress owner must be a Constants, or the cast throws a ClassCastException.
      Constants constants = (Constants) appContext.getProgressOwner();
      ProgressDialog3 progressDialog = new ProgressDialog3(constants);
      progressDialog.setHeading(Messages.format(strings[9], new Object[0]));
      Consumer<Float> progressHandler = new Consumer<Float>() {

        @Override
        public void accept(Float value) {
          // Every progress update sets the fraction and the same status text.
          progressDialog.setProgress(value);
          progressDialog.setStatus(Messages.format(strings[21], new Object[0]));
        }

      };
      // The scan starts only when commands is non-null; otherwise the chosen folder is remembered
      // but nothing is processed.
      if (this.commands != null) {
        constants.attach(progressDialog);
        progressDialog.start();
        CompletableFuture.runAsync(() -> {
          // Runs on the default asynchronous executor, with the checkbox state read when the
          // lambda runs.
          commands.processDirectory(folder, documentView, boxChecked, progressHandler);
        }).thenApplyAsync(event -> {
          // This step runs only if processDirectory returns normally; it opens the report, pushes
          // results to the result handler and detaches the progress dialog.
          ReportDialog dialog = new ReportDialog(frame, commands);
          dialog.open();
          commands.getResultHandler().update(commands.getResults(), commands.getDetails(), commands.getOptions());
          // Re-enables the component named strings[18], now that results exist, by searching the
          // stored toolBar field.
          for (Component comp : toolBar.getComponents()) {
            if (strings[18].equals(comp.getName())) {
              if (!comp.isEnabled()) {
                comp.setEnabled(true);
              }
            }
          }

          progressDialog.setStatus(Messages.format(strings[111], new Object[0]));

          constants.detach(progressDialog);
          return true;
        });
      }
    }
  }

  private DocumentView createView(Project project) {
    // Every view made here uses the TagElements kind for its title, unit and reference properties,
    // with 0 as the time value.
    ElementKind kind = ElementKind.TagElements;
    Properties2 reference = DialogSuspension.getProperties(kind);
    String title = kind.getTitle();
    String entriesUnit = kind.getUnit();
    long now = 0L;

    DataSource dataSource = project.getDataSource();
    return dataSource.createView(title, entriesUnit, now, reference).getView(); // Retrieve the actual view.
  }

  /**
   * Concatenates string-table entries into one text, with the min and max alpha formatted by
   * String.format and five icon descriptions inserted; rowBreak is lineEnd followed by
   * strings[86].
   */
  public String describe() {
    String leftMargin = strings[70];
    String lineEnd = strings[49];
    String rowBreak = lineEnd + strings[86];
    String text = strings[99];
    text = text + strings[106];
    text = text + strings[104];
    text = text + strings[13];
    text = text + strings[0];
    text = text + strings[101];
    text = text + strings[64];
    text = text + strings[67];
    text = text + strings[11] + leftMargin + strings[108];
    text = text + strings[77];
    text = text + strings[44];
    text = text + strings[89];
    text = text + rowBreak;
    text = text + strings[12];
    String minAlpha = String.format(strings[26], Double.valueOf(GameSettings.getMinAlpha()));
    String maxAlpha = String.format(strings[57], Double.valueOf(GameSettings.getMaxAlpha()));
    text = text + strings[102] + iconDescription(strings[58]) + strings[93] + lineEnd;
    text = text + strings[17];
    text = text + strings[2] + maxAlpha + strings[24];
    text = text + rowBreak;
    text = text + strings[59] + iconDescription(strings[43]) + strings[3] + lineEnd;
    text = text + strings[32] + minAlpha + strings[68] + maxAlpha + strings[34];
    text = text + strings[66];
    text = text + rowBreak;
    text = text + strings[59] + iconDescription(strings[14]) + strings[3] + lineEnd;
    text = text + strings[50] + minAlpha + strings[98];
    text = text + rowBreak;
    text = text + strings[73];
    text = text + strings[75];
    text = text + strings[105];
    text = text + strings[54];
    text = text + strings[62];
    text = text + rowBreak;
    text = text + strings[81];
    text = text + strings[59] + iconDescription(strings[51]) + strings[3] + lineEnd;
    text = text + strings[19];
    text = text + rowBreak;
    text = text + strings[59] + iconDescription(strings[63]) + strings[3] + lineEnd;
    text = text + strings[20];
    text = text + rowBreak;
    text = text + strings[75];
    text = text + strings[75];
    text = text + strings[105];
    text = text + strings[54];
    text = text + strings[91];
    text = text + strings[75];
    text = text + strings[69];
    text = text + rowBreak;
    text = text + strings[30];
    text = text + strings[84];
    return text;
  }

  private String iconDescription(String iconUrlLoc) {
    // Looks up the icon address in the config under the given key and loads it at 32 pixels.
    String iconAddress = (String) GameSettings.config.getValue(iconUrlLoc);
    ImageIcon icon = IconLoader2.load("", iconAddress, 32);
    String iconDescription = icon.getDescription();
    // A non-null description is returned after a text replacement; a null one is logged with the
    // key and yields an empty string.
    if (iconDescription != null) {
      return iconDescription.replace(strings[90], strings[85]);
    } else {
      Log.logger.error(strings[110] + iconUrlLoc);
      return "";
    }
  }

  public static void setMarks(int[] marks) {
    // Replaces the shared array; the static initializer calls this with null.
    AppWindowState.marks = marks;
  }

  public static int[] getMarks() {
    return marks;
  }

}
