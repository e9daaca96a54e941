package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The status panel shows the rows of the node it is given, and lays them out again on the changes it follows. */
class StatusPanelTest {

    /** A node of a type none of the (hidden) type names match; counts how often the panel reads it. */
    static class Node implements Element2 {
        /**
         * Records every getFileState call, so the test can count how often the panel lays out the
         * rows.
         */
        final List<String> reads = new ArrayList<>();
        public String getIdentifier() { return "N-1"; }
        public String getGroup() { return "group"; }
        public String getTypeName() { return "Unlisted"; }
        public String getLabel() { return "node"; }
        public Object getAttribute(String name) { return null; }
        public String formatValue(Env query) { return ""; }
        public int getStatus(Env query) { return -1; }
        public String getOrigin(String type) { return ""; }
        public boolean isValid(int mode) { return true; }
        public int getFileState() { reads.add("file state"); return 1; }
        public int getModeState() { return 1; }
        public int getRecordState(int mode) { return 1; }
        public int getFlagState(String flag) { return 0; }
        public int getPrimaryCode() { return 0; }
        public int getSecondaryCode() { return 0; }
        public int getCategoryCode() { return 0; }
    }

    @Test
    void showsTheSelectedNodeAndFollowsItsChanges() throws Exception {
        // The panel is built and changed on the event thread; a failed assertion comes back
        // through invokeAndWait and fails the test.
        SwingUtilities.invokeAndWait(() -> {
            Options model = new Options();
            StatusPanel panel = new StatusPanel(null, null, model);
            // Component 0 holds the rows; it is empty until a node is set.
            Container rows = (Container) panel.getComponent(0);
            assertEquals(0, rows.getComponentCount());

            Node node = new Node();
            panel.setCurrentNode(node);
            // an unlisted type: the "no details" row and the five column headers; the row's value label is
            // not added, as its layout constraint is built from a hidden string (new StringBuilder(null))
            assertEquals(6, rows.getComponentCount());
            assertEquals("", ((JLabel) rows.getComponent(0)).getText());
            // One layout reads the file state once.
            assertEquals(1, node.reads.size());

            // a finished structure change and a name change lay the rows out again; a step of a change
            // still going on, and changes the panel does not follow, do not
            panel.onChange(new ChangeEvent2(model, ChangeType.STRUCTURE_MODIFIED, null, true));
            panel.onChange(new ChangeEvent2(model, ChangeType.VALUE_CHANGED, null));
            // The unfinished step (last argument true) and the value change caused no new read.
            assertEquals(1, node.reads.size());
            panel.onChange(new ChangeEvent2(model, ChangeType.STRUCTURE_MODIFIED, null, false));
            panel.onChange(new ChangeEvent2(model, ChangeType.NAME_MODIFIED, null));
            // The finished structure change and the name change each lay out again: 1 + 2 = 3
            // reads.
            assertEquals(3, node.reads.size());
            // Laying out again replaces the rows rather than adding to them, so there are still 6.
            assertEquals(6, rows.getComponentCount());
        });
    }

    @Test
    void withoutAModelShowsNothing() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // With a null model, setting a node builds no rows and never reads the node.
            StatusPanel panel = new StatusPanel(null, null, null);
            Node node = new Node();
            panel.setCurrentNode(node);
            assertEquals(0, ((Container) panel.getComponent(0)).getComponentCount());
            assertEquals(0, node.reads.size());
        });
    }
}
