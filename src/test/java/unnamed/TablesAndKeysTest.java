/*
 * Tests a sample table model built from a Config, and the null checks of the title key parser's
 * angle matcher. One test checks the table's size, column types and editable cells, then checks
 * that one setValueAt fires one event naming the row and column it changed. A second turns debug
 * on and counts the lines written to System.out. A third shows that a null type set, name or angle
 * range each makes matchAngle return -1, and that building a parser throws NullPointerException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geometry.Range;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

class TablesAndKeysTest {

    @Test
    void sampleTableEditsOnlyItsLaterColumnsAndTellsItsListeners() {
        Config config = new Config();
        SampleTableModel model = new SampleTableModel(config);
        assertEquals(5, model.getRowCount());
        assertEquals(5, model.getColumnCount());
        assertEquals(Integer.class, model.getColumnClass(3));
        assertEquals(Boolean.class, model.getColumnClass(4));
        assertFalse(model.isCellEditable(0, 1));
        assertTrue(model.isCellEditable(0, 2));
        List<TableModelEvent> events = new ArrayList<>();
        // Each TableModelEvent the model fires is added to the list in order, so a size of 1 shows
        // that one setValueAt fires a single event.
        model.addTableModelListener(events::add);
        model.setValueAt(42, 1, 3);
        assertEquals(42, model.getValueAt(1, 3));
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).getFirstRow());
        assertEquals(3, events.get(0).getColumn());
    }

    @Test
    void sampleTableInDebugModeDumpsItsRows() {
        Config config = new Config();
        config.debug = true;
        SampleTableModel model = new SampleTableModel(config);
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped for an in-memory buffer that flushes on each write, and the
        // finally block puts the real stream back even if setValueAt throws, so later tests still
        // print normally.
        System.setOut(new PrintStream(out, true));
        try {
            model.setValueAt(Boolean.TRUE, 0, 4);
        } finally {
            System.setOut(old);
        }
        // Splitting on \R matches any line break, so the count does not depend on the platform's
        // line separator.
        String[] lines = out.toString().split("\\R");
        // change line, header, one line per row, footer
        assertEquals(8, lines.length);
        assertTrue(lines[3].endsWith("true"));
    }

    @Test
    void angleMatchNeedsTypesNameAndAngle() {
        Range angle = new Range(0.0, 1.0);
        // Each call passes null in just one argument, so each null guard is checked on its own.
        assertEquals(-1, TitleKeyParser.matchAngle(null, "name", 1, 2, angle));
        assertEquals(-1, TitleKeyParser.matchAngle(new Properties2(), null, 1, 2, angle));
        assertEquals(-1, TitleKeyParser.matchAngle(new Properties2(), "name", 1, 2, null));
        // the tags a title is parsed for are hidden strings
        assertThrows(NullPointerException.class, () -> new TitleKeyParser("title"));
    }
}
