/*
 * Wraps an Editor view in a panel with a four-button toolbar and passes most calls straight to
 * that view. The constructor builds and registers the view, takes its title and description from
 * the given Curve, and lays out two button rows. Each button reports to actionPerformed, which
 * fits the diagram, steps the zoom between two bounds or resets the view, and ends by turning on
 * auto-fit. A static Checks2 array, set by the constructor and read on each click, decides how far
 * one click carries on.
 */
package unnamed;

import annotations.NonNull;
import geometry.Point32;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JPanel;

public class EditorToolPanel extends JPanel implements ActionListener {

    private static final long serialVersionUID = 1L;

    protected final Editor view;
    private JPanel host;
    private int buttonSize = 32;
    /**
     * Set by the constructor and used by showHandCursor, selectDefaultMode and applyNodeToSite;
     * actionPerformed asks the view for its site instead.
     */
    private Curve site;
    /**
     * Shared by every instance: the static initializer clears it, and a constructor sets a
     * one-slot array when Checks2.current() returns null.
     */
    private static Checks2[] holder;

    /**
     * Zoom moves between zoomMin and zoomMax by zoomStep: starting at 200 with delta +100, clicks
     * give 300, 400, 300, 200, 300 and so on.
     */
    private int zoomMin = 200;
    private int zoomMax = 400;
    private int zoomLevel = zoomMin;
    private int zoomDelta;
    private int zoomStep = 100;

    {
        zoomDelta = zoomStep;
    }

    public @NonNull Editor getView() {
        return view;
    }

    public void setReadOnly(boolean value) {
        view.setReadOnly(value);
    }

    public void setToolsVisible(boolean value) {
        view.setToolsVisible(value);
    }

    /**
     * Sizes are scaled by the zoom model's factor, so with a factor of 1.5 a 10 by 20 node is
     * passed on as 15 by 30.
     */
    public void drawScaled(Point32 node, Account account, float nw, float nh) {
        if (view == null)
            return;
        float scale = view.getZoomModel().getFactor();
        view.drawScaled(node, account, nw * scale, nh * scale);
    }

    public void setSite(Curve son) {
        view.setSite(son);
    }

    public Curve getSite() {
        return view.getSite();
    }

    public DocumentInfo getSelectedNode() {
        return view.getSelectedNode();
    }

    public double getScale() {
        return view.getScale();
    }

    public void setSelectedNode(DocumentInfo node) {
        view.setSelectedNode(node);
    }

    public void applyNodeToSite(DocumentInfo nodedef) {

        Checks2[] pc = getHolder();

        if (view != null) {
            // The command is evaluated for nodedef first, then executed with properties that carry
            // the view and nodedef.
            Object rv = site.getCommandManager().evaluate(Command.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, nodedef);
            Properties2 properties = new Properties2();
            properties.put(debug[22], this.view);
            properties.put(debug[39], nodedef);
            // An identity test that holds when evaluate returns the shared Boolean.FALSE instance;
            // the command then runs on a new single-thread executor and this method returns at
            // once, otherwise it runs on the calling thread.
            if (rv == Boolean.valueOf(false)) {
                Executors.newSingleThreadExecutor().submit(
                    () -> site.getCommandManager().execute(Command.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, properties));
                if (pc == null) {
                    return;
                }
            } else {
                site.getCommandManager().execute(Command.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, properties);
            }
        }
    }
    /**
     * An exception from any set-up step is caught below and logged, and construction goes on,
     * leaving the panel partly built; site stays null if the failure comes before it is assigned.
     */
    public EditorToolPanel(AppContext3 context, DocumentInfo modelTree, Curve site) {
        super();
        Checks2[] pc = getHolder();
        view = new Editor(context, EditorMode.AUTOMATIC, "");
        try {
            // A second Editor, not view, is registered here; view is registered after its title,
            // description and active flag are set.
            context.register((ViewComponent) new Editor(context, EditorMode.AUTOMATIC, ""));
            view.getCanvas().reset();
            view.setModel(modelTree, null, null);
            String title;

            try {
                // With no site, fallback strings from the debug table stand in for the title and
                // description.
                title = site != null ? site.getTitle() : debug[34];
            } catch (Exception ex) {
                throw ex;
            }
            String description;

            try {
                description = site != null ? site.getDescription() : debug[13];
            } catch (Exception ex) {
                throw ex;
            }
            view.setTitle(debug[14] + title);
            view.setDescription(debug[23] + description);
            view.setActive(true);
            context.register(this.view);
            this.site = site;
            host = this;
            Font fonttaula = new Font(debug[25], Font.PLAIN, 3);
            setLayout(new BorderLayout());
            // The top bar holds a left-aligned row with the first two buttons and a right-aligned
            // row with the other two.
            JPanel figurak = new JPanel();
            figurak.setLayout(new BorderLayout(0, 0));
            JPanel somethingHangsHere = new JPanel();
            somethingHangsHere.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
            figurak.add(somethingHangsHere, debug[16]);

            JPanel somethingHangsHere0 = new JPanel();
            somethingHangsHere0.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));
            figurak.add(somethingHangsHere0, debug[3]);
            List iconList = ButtonFactory2.createIconList(
                    context.getResources().getIcon(
                            (Object) debug[28], debug[31]
                    ),
                    context.getResources().getIcon(
                            (Object) debug[6], debug[35]
                    )
            );
            JButton jButton = ButtonFactory2.createButton(
                    Messages.TOOLBAR, iconList,
                    "",
                    debug[24], null, new Messages(debug[0]), buttonSize
            );

            jButton.addMouseListener(new FirstToolButtonListener(this));
            jButton.addActionListener(this);
            somethingHangsHere.add(jButton);
            iconList = ButtonFactory2.createIconList(
                    context.getResources().getIcon(
                            (Object) debug[4],
                            debug[7]
                    ),
                    context.getResources().getIcon(
                            (Object) debug[27],
                            debug[33]
                    )
            );
            jButton = ButtonFactory2.createButton(
                    Messages.TOOLBAR, iconList,
                    "", debug[2], null, new Messages(debug[21]), buttonSize
            );

            jButton.addMouseListener(new SecondToolButtonListener(this));
            jButton.addActionListener(this);
            somethingHangsHere.add(jButton);
            iconList = ButtonFactory2.createIconList(
                    context.getResources().getIcon(
                            (Object) debug[32],
                            debug[8]
                    ),
                    context.getResources().getIcon(
                            (Object) debug[11],
                            debug[36]
                    )
            );
            jButton = ButtonFactory2.createButton(
                    Messages.TOOLBAR, iconList,
                    "",
                    debug[10], null, new Messages(debug[37]), buttonSize
            );

            jButton.addMouseListener(new ThirdToolButtonListener(this));
            jButton.addActionListener(this);
            somethingHangsHere0.add(jButton);
            iconList = ButtonFactory2.createIconList(
                    context.getResources().getIcon(
                            (Object) debug[18],
                            debug[15]
                    ),
                    context.getResources().getIcon(
                            (Object) debug[1],
                            debug[5]
                    )
            );
            jButton = ButtonFactory2.createButton(
                    Messages.TOOLBAR, iconList,
                    "",
                    debug[17], null, new Messages(debug[19]), buttonSize
            );

            jButton.addMouseListener(new FourthToolButtonListener(this));
            jButton.addActionListener(this);
            somethingHangsHere0.add(jButton);
            add(figurak, debug[38]);
            add(view, debug[26]);
        } catch (Exception ex) {
            Log.LOGGER.error(debug[20]);
            Log.LOGGER.debug(Log.stackTrace(ex));
        }
        // Filling the shared holder turns on the click chaining in actionPerformed for every
        // instance.
        if (Checks2.current() == null)
            setHolder(new Checks2[1]);
    }

    /**
     * Both helpers use the constructor's site, so they fail if it was never set.
     */
    final void showHandCursor() {
        site.getDiagramPanel().setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
    final void selectDefaultMode() {
        site.setInteractionMode(InteractionMode.DEFAULT);
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        Checks2[] pc = getHolder();
        Curve son = view.getSite();
        String descriptor = ev.getActionCommand();

        // While the holder is set, fitting goes on with a zoom step and a zoom step goes on with the reset.
        boolean fit = false;
        boolean zoom = false;
        if (descriptor.equals(debug[12])) {
            zoom = true;
        } else if (descriptor.equals(debug[29])) {
            view.resetView();
            if (pc == null)
                return;
            Checks2.store(new String[3]);
            fit = true;
        } else if (descriptor.equals(debug[30])) {
            fit = true;
        } else if (!descriptor.equals(debug[9])) {
            return;
        }

        // If the view's site, its diagram holder or root is missing, or fitTo returns false, the
        // click ends without a layout refresh.
        if (fit) {
            if (son == null)
                return;
            ContextDiagramHolder n = son.getDiagramPanel().getDiagramHolder();
            if (n == null || n.getRoot() == null)
                return;
            if (!view.fitTo(n.getRoot().getWidth(), n.getRoot().getHeight(), view.getScale()))
                return;
            this.revalidate();
            view.refreshLayout();
            if (pc == null)
                return;
            zoom = true;
        }

        if (zoom) {
            if (son == null)
                return;
            // At 400 the delta becomes -100, at 200 it becomes +100. Skipping the zoomMin check
            // when the holder is null changes nothing, as a level at zoomMax cannot also be at
            // zoomMin.
            stepCheck:
            {
                if (zoomLevel >= zoomMax) {
                    zoomDelta = -zoomStep;
                    if (pc == null)
                        break stepCheck;
                }
                if (zoomLevel <= zoomMin)
                    zoomDelta = zoomStep;
            }
            zoomLevel = zoomLevel + zoomDelta;
            son.setZoom(zoomLevel, zoomLevel);
            this.revalidate();
            if (pc == null)
                return;
        }

        // Reached with the holder set, or directly for the command that neither fits nor zooms.
        Log.LOGGER.debug(descriptor);
        if (son != null)
            son.setAutoFit(true);
        this.revalidate();
    }

    public static void setHolder(Checks2[] holder) {
        EditorToolPanel.holder = holder;
    }

    public static Checks2[] getHolder() {
        return holder;
    }

    /**
     * Forty strings used as property keys, layout positions, icon and message names, log text and
     * action commands.
     */
    private static final String debug[];

    static {
        // Entries are decoded into text in order. Each chunk character is XORed with key ^ mask,
        // the mask cycling through seven values by position in the chunk; position 0 of the first
        // string uses 79 ^ 59 = 116.
        int i = 0;
        String[] text = new String[40];
        setHolder(null);
        String cipher = "";
        int cipherLength = cipher.length();
        int chunkLength = 33;
        int offset = -1;
        int key = 79;
        boolean secondPart = false;

        // Each entry is preceded by its length; the second string uses its own key.
        while (cipherLength > 0) {
            // After a chunk, offset sits on the next length character, and this step moves past
            // it; starting at -1 makes the first chunk begin at 0.
            offset++;
            char[] chunk = cipher.substring(offset, offset + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 59;
                        break;
                    case 1:
                        mask = 50;
                        break;
                    case 2:
                        mask = 49;
                        break;
                    case 3:
                        mask = 115;
                        break;
                    case 4:
                        mask = 34;
                        break;
                    case 5:
                        mask = 7;
                        break;
                    default:
                        mask = 46;
                        break;
                }
                chunk[j] = (char) (chunk[j] ^ (key ^ mask));
                j++;
            } while (j < chunk.length);
            text[i++] = new String(chunk).intern();

            offset += chunkLength;
            if (offset < cipherLength) {
                chunkLength = cipher.charAt(offset);
                continue;
            }
            // When the first string runs out, the loop restarts on the second with a first chunk
            // of 5; after the second it stops.
            if (secondPart)
                break;
            cipher = "";
            cipherLength = cipher.length();
            chunkLength = 5;
            offset = -1;
            key = 31;
            secondPart = true;
        }

        debug = text;
    }
}
