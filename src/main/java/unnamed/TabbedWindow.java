/*
 * Collects named components in a static synchronized map and shows them as the tabs of one lazily
 * created frame. The single instance copies the map's entries into its tab list once, when
 * getInstance first creates it. Each later getInstance call rebuilds the tabbed pane from that
 * list and shows the frame. As the frame's window and focus listener, it registers its key handler
 * with AppContext3 on open, activation or focus gain, and unregisters it on focus loss,
 * deactivation or closing.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

public class TabbedWindow extends WindowAdapter {

    private JFrame frame;
    private static TabbedWindow instance;
    private final List<TabEntry> tabs = new ArrayList<>();
    /**
     * Accepts every key event by returning true.
     */
    private KeyHandler listener = (e -> {
        return true;
    });
    private final static String title;
    /**
     * Backed by a HashMap, so tab order follows the map's iteration order, not the order of addTab
     * calls.
     */
    private static Map<String, JComponent> components;

    public TabbedWindow(final Map<String, JComponent> comp) {
        Map<String, JComponent> map = comp;
        // Runs once per instance, so entries added to the map later are not copied into tabs.
        map.entrySet().stream().map(entry->new TabEntry(entry.getKey(), entry.getValue())).forEach(tabs::add);
    }

    public static void addTabs(String name, final Layer[] layer) {
        addTab(name, ComponentArrays.toComponent(layer));
    }

    private static boolean accepts(String name) {
        return false;
    }

    public static void addTab(String name, final JComponent comp) {
        // The map is always updated; a live instance is only told through onTabAdded.
        components.put(name, comp);
        if (instance != null) {
            instance.onTabAdded(name, comp);
        }
    }

    public static Map<String, JComponent> getComponents() {
        return components;
    }

    private void onTabAdded(String name, final JComponent comp) {
    }

    public static JFrame getInstance() {
        if (instance == null) {
            instance = new TabbedWindow(components);
        }
        // Each call builds a new tabbed pane, even when the frame already exists.
        return instance.buildFrame();
    }

    private JFrame buildFrame() {
        JTabbedPane tabbedPane;
        // windowClosing sets the frame to null, so a fresh frame is made here and gets the
        // listeners once.
        if (this.frame == null) {
            this.frame = new JFrame(new Messages(TabbedWindow.title).toString());
            this.frame.addWindowListener(this);
            this.frame.addWindowFocusListener(this);
        }
        tabbedPane = new JTabbedPane();
        Iterator iterator = this.tabs.iterator();

        while (iterator.hasNext()) {
            TabEntry tab = (TabEntry) iterator.next();
            tabbedPane.addTab((new Messages(tab.title)).toString(), tab.component);
        }
        this.frame.setContentPane(tabbedPane);
        this.frame.setVisible(true);
        this.frame.pack();
        return this.frame;
    }

    @Override
    public void windowGainedFocus(final WindowEvent e) {
        AppContext3.instance().register(this.listener);
    }

    @Override
    public void windowOpened(final WindowEvent e) {
        AppContext3.instance().register(this.listener);
    }

    @Override
    public void windowActivated(final WindowEvent e) {
        AppContext3.instance().register(this.listener);
    }

    @Override
    public void windowLostFocus(final WindowEvent e) {
        AppContext3.instance().unregister(this.listener);
    }

    @Override
    public void windowClosing(final WindowEvent e) {
        AppContext3.instance().unregister(this.listener);
        this.frame.dispose();
        // Dropping the frame lets getInstance build a new one, while the instance and its tab list
        // are kept.
        this.frame = null;
    }

    @Override
    public void windowDeactivated(final WindowEvent e) {
        AppContext3.instance().unregister(this.listener);
    }


    /** The key handler of this window: a function of the key events routed to it. */
    interface KeyHandler extends unnamed.KeyHandler {
        @Override
        boolean handleKeyEvent(java.awt.event.KeyEvent e);
    }

    // Decodes the window title
    static {
        final char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 7) {
                case 0: key = 56; break;
                case 1: key = 39; break;
                case 2: key = 50; break;
                case 3: key = 64; break;
                case 4: key = 82; break;
                case 5: key = 20; break;
                default: key = 83; break;
            }
            chars[i] = (char) (chars[i] ^ (61 ^ key));
            i++;
        }
        title = new String(chars).intern();
        // Set in the static initializer, so the map exists before any static method of the class
        // can run.
        components = Collections.synchronizedMap(new HashMap<>());
    }
}
