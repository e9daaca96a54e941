package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A dialog that edits a part of the main window's scene: its content (built by {@link #buildContent()}) above a row
 * of buttons, a help button that shows {@link #describe()}, a save button and a cancel button, as its button bits
 * ask (1 help, 2 save, 4 cancel). Its content panel holds a scene tab (the node table, bit 1, and the add panel, bit
 * 4) and a camera tab (bit 2). The editors in it are told of the model's changes.
 */
public abstract class EditorContext extends JDialog {
    private static final long serialVersionUID = 1L;

    /** The main window it edits for, or null. */
    protected final MainWindow4 document;
    /** The scene it edits. */
    protected Project3 project;
    /** The engine that draws the scene: editors register with it to follow the drawn items. */
    protected final App2 graphicsEngine = App2.getInstance();
    protected final JPanel container = new JPanel(new BorderLayout());
    protected ContentPanel contentPanel;
    protected JButton saveButton;
    protected JButton cancelButton;
    /**
     * The button bits are 1 help, 2 save and 4 cancel. Any other bits are ignored.
     */
    private final byte buttons;
    private final java.util.List<unnamed.events.ModelChangeListener> editorListeners = new java.util.ArrayList<>();
    /**
     * This is empty, not null, when nothing is selected.
     */
    protected Object[] selection = new Object[0];

    protected EditorContext(String title, MainWindow4 parent, byte buttons) {
        super(parent, title);
        this.document = parent;
        // Without a main window, the application's open project is edited.
        this.project = parent != null ? parent.getDispatcher() : App3.getInstance().getProject();
        this.buttons = buttons;
    }

    public MainWindow4 getDocument() {
        return document;
    }

    public Project3 getScene() {
        return project;
    }

    /** The application of the scene. */
    public AppContext3 getProject() {
        // Without a main window, this falls back to the shared application instance.
        return document != null ? document.getClient() : AppContext4.getInstance();
    }

    /** Builds the dialog: its content, then its buttons. */
    protected void initialize() {
        // The container must be the content pane before buildContent runs, since the content is
        // put in it.
        setContentPane(container);
        buildContent();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if ((buttons & 1) != 0) {
            JButton help = new JButton("?");
            help.addActionListener(e -> JOptionPane.showMessageDialog(this, describe()));
            buttonPanel.add(help);
        }
        // Both buttons are made whatever the bits, so saveButton and cancelButton are never null
        // after initialize. The bits only decide which of them are shown. Their labels are the
        // look and feel's option pane texts.
        saveButton = new JButton(javax.swing.UIManager.getString("OptionPane.okButtonText"));
        saveButton.addActionListener(e -> save());
        cancelButton = new JButton(javax.swing.UIManager.getString("OptionPane.cancelButtonText"));
        cancelButton.addActionListener(e -> cancel());
        if ((buttons & 2) != 0) {
            buttonPanel.add(saveButton);
        }
        if ((buttons & 4) != 0) {
            buttonPanel.add(cancelButton);
        }
        container.add(buttonPanel, BorderLayout.SOUTH);
        // The dialog is sized to its content once the buttons are in.
        pack();
    }

    /** Fills the content panel: the parts its bits ask for, in tabs. */
    protected void initContent() {
        JTabbedPane tabs = new JTabbedPane();
        JPanel sceneTab = new JPanel();
        // contentPanel must already be set, by buildContent, before this runs.
        if ((contentPanel.parts & 1) != 0) {
            buildTable(sceneTab, new JPanel());
        }
        if ((contentPanel.parts & 4) != 0) {
            buildAddPanel(sceneTab, new JPanel());
        }
        // The scene tab is always added, even when bits 1 and 4 are both clear.
        tabs.addTab(getTitle(), sceneTab);
        if ((contentPanel.parts & 2) != 0) {
            JPanel cameraTab = new JPanel();
            buildCameraPanel(cameraTab);
            // Both tabs carry the dialog's title.
            tabs.addTab(getTitle(), cameraTab);
        }
        contentPanel.add(tabs, BorderLayout.CENTER);
    }

    /** Puts the table of the edited nodes in <code>tablePanel</code> on <code>sceneTab</code>. */
    public void buildTable(JPanel sceneTab, JPanel tablePanel) {
    }

    /** Puts the editor of a new node and its add button on <code>sceneTab</code>. */
    public void buildAddPanel(JPanel sceneTab, JPanel addPanel) {
    }

    /** Puts the camera settings on <code>cameraTab</code>. */
    public void buildCameraPanel(javax.swing.JPanel cameraTab) {
    }

    /** Makes the content panel and puts it in the container. */
    protected abstract void buildContent();

    /** Keeps the edits and closes. */
    protected abstract void save();

    /** Drops the edits and closes. */
    protected abstract void cancel();

    /** What the dialog's fields and buttons do. */
    public abstract String describe();

    /** Has <code>editor</code> told of the changes of the model it edits. */
    public void addEditorListener(unnamed.events.ModelChangeListener editor) {
        // Editors are kept in the order added, and one added twice is kept twice.
        editorListeners.add(editor);
    }

    /** The selected nodes of the scene. */
    public Object[] getSelection() {
        return selection;
    }
}
