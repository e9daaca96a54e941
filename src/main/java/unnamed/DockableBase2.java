package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

import java.awt.BorderLayout;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * A dockable panel with a toolbar above a view of models (its kernel): each model is attached with a
 * handler that describes it, line by line, in the view.
 */
public abstract class DockableBase2 extends BaseDockable {

    /** Describes a model attached to a kernel. */
    public interface Handler {
        void describe(List<String> lines);
    }

    /** The view of the models attached, refreshed on demand. */
    public static class Kernel {
        /** The handler of each kind of model, in the order the kinds were first attached. */
        private final Map<Class<?>, Handler> handlers = new LinkedHashMap<>();
        private final DefaultListModel<String> lines = new DefaultListModel<>();
        private final JScrollPane view = new JScrollPane(new JList<>(lines));
        private String error;

        /**
         * Adds <code>model</code>, shown by <code>handler</code> for <code>host</code>; it takes the place of a
         * model of its kind attached before.
         */
        public void attach(Object model, Object host, Handler handler) {
            // A null model only records the error, and a later successful attach never clears it.
            if (model == null) {
                error = "nothing to attach for " + host;
                return;
            }
            // Only the handler is kept, keyed by the model's class; neither the model nor host is
            // stored.
            handlers.put(model.getClass(), handler);
        }

        /** Shows again what the handlers describe. */
        public void refresh() {
            // Lines are collected before the list is cleared, so a handler that throws leaves the
            // old lines on screen.
            List<String> described = new ArrayList<>();
            handlers.values().forEach(handler -> handler.describe(described));
            // lines backs the JList, so refresh belongs on the event dispatch thread.
            lines.clear();
            described.forEach(lines::addElement);
        }

        public JComponent getView() {
            return view;
        }

        /** The last error; null while there was none. */
        public String getError() {
            return error;
        }
    }

    protected JToolBar toolBar;
    protected Kernel kernel;
    /** What the handlers work for: the application. */
    protected final AppContext5 host;
    /** How many times the content was made. */
    protected final AtomicInteger counter = new AtomicInteger();
    /**
     * Null until initPanel runs, and getPanel returns null before then.
     */
    private JPanel panel;

    protected DockableBase2(AppContext5 context, Path path, Properties2 settings) {
        super(context, path);
        this.host = context;
    }

    /** The folder the panel's files are proposed in. */
    protected abstract java.nio.file.Path getDefaultPath();

    /** The panel's name. */
    public abstract String getName();

    /** The panel holding the toolbar (first) and the kernel's view (second). */
    public JPanel getPanel() {
        return panel;
    }

    protected void initPanel() {
        panel = new JPanel(new BorderLayout());
        // a view put back by an update is laid out and drawn again
        panel.addContainerListener(new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent e) {
                panel.revalidate();
                panel.repaint();
            }
        });
    }

    /** Takes the model the panel shows: a hook; the files are asked of {@link AppContext2#getFileService()} where used. */
    protected void initModel() {
    }

    /**
     * The bar is not floatable, so it stays inside the panel above the view.
     */
    protected JToolBar createToolBar() {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        return bar;
    }

    protected Kernel createKernel(Properties2 settings) {
        return new Kernel();
    }

    /** Puts the toolbar above the kernel's view, in the panel. */
    protected void initLayout() {
        // Needs initPanel, toolBar and kernel first; if any of them is null, these adds throw
        // NullPointerException.
        panel.add(toolBar, BorderLayout.NORTH);
        panel.add(kernel.getView(), BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(panel);
    }

    /** Starts the panel: its title from {@link #getTitleText()}. */
    protected void init(DefaultDockActionSource actions) {
        setTitleText(getTitleText());
    }
}
