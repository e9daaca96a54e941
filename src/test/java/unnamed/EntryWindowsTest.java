/*
 * Swing tests for the waypoint list frame, the duration units, point rows, the budget editor
 * window, the entry editor dialog and the item list dialog. Each window test builds and drives its
 * components on the event dispatch thread through invokeAndWait. It finds child components by type
 * with Components.find and picks them by their position in the list that call returns, so a change
 * in a window's layout order changes which button or field get(0) or get(1) means. Where a
 * constructor or a button throws, the test asserts the NullPointerException and checks its stack
 * trace to tie it to the expected call.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowFocusListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The entry windows: a budget's waypoints as the list window shows them, their durations, an entry's editor,
 * the item list that adds, removes and stores an item's points.
 */
class EntryWindowsTest {

    @Test
    void listFrameShowsTheWaypointsOfABudget() throws Exception {
        // invokeAndWait blocks until the body has run on the event thread; an assertion failing
        // inside it comes back wrapped in an InvocationTargetException, which fails the test.
        SwingUtilities.invokeAndWait(() -> {
            Project3 project = new Project3();
            Budget budget = new Budget(project, 1, "route");
            // The heading is π/2 radians and the duration 90 500 ms; the table checks below read
            // these back converted.
            budget.addSample(new Waypoint(1, budget, 1f, 2f, 3f, (float) (Math.PI / 2), "turn", 90_500, "first"));
            budget.addSample(new Waypoint(2, budget, 4f, 5f, 6f, 0f, "move", 0, "second"));
            EntryListFrame frame = new EntryListFrame(project, budget);
            try {
                JTable table = Components.find(frame.getContentPane(), JTable.class).get(0);
                assertEquals(2, table.getRowCount());
                assertEquals(1, table.getValueAt(0, 0));
                // Column 2 holds the waypoint's second coordinate, 2f, compared as a double.
                assertEquals(2.0, (double) table.getValueAt(0, 2), 1e-6);
                // Column 4 shows the heading in degrees: π/2 rad becomes 90.0, within 1e-4 because
                // the value went through a float.
                assertEquals(90.0, (double) table.getValueAt(0, 4), 1e-4);
                assertEquals("turn", table.getValueAt(0, 5));
                assertEquals("second", table.getValueAt(1, 7));
                // column 6, the duration, is written with hidden unit names after its numbers
                assertFalse(table.isCellEditable(0, 7));

                // Calls the frame's first focus listener directly with null events, so no real
                // focus change is needed: gaining focus puts the frame in the project's focus
                // tracker, and losing it leaves the tracker empty.
                WindowFocusListener focus = frame.getWindowFocusListeners()[0];
                focus.windowGainedFocus(null);
                assertTrue(project.getFocusTracker().contains(frame));
                focus.windowLostFocus(null);
                assertTrue(project.getFocusTracker().isEmpty());
            } finally {
                // Disposed in finally so that a failed assertion does not leave the frame open for
                // later tests.
                frame.dispose();
            }
        });
    }

    @Test
    void durationsAreKeptInMillisecondsAndShownInTheirLargestUnit() {
        // 1.5 minutes is 1.5 × 60 000 = 90 000 ms.
        assertEquals(90_000, AmountUnit.convert(1.5, AmountUnit.MINUTES), 1e-9);
        // 90 500 ms is more than one minute and less than one hour, so minutes is the unit chosen;
        // 500 ms, less than a second, stays in milliseconds.
        assertEquals(AmountUnit.MINUTES, FormHelper.largestTimeUnit(90_500));
        assertEquals(AmountUnit.MILLISECONDS, FormHelper.largestTimeUnit(500));
        // Two days plus 5 ms still reports DAY, so a remainder in a smaller unit does not lower
        // the chosen unit.
        assertEquals(AmountUnit.DAY, FormHelper.largestTimeUnit((long) AmountUnit.convert(2, AmountUnit.DAY) + 5));
    }

    @Test
    void pointRowWithoutAMatrixHasEmptyFieldsAndNoDistances() {
        // With no matrix, the row's x field starts empty and no distance label is made, so
        // xDiffLabel is null.
        NodeRef row = FormHelper.addPointRow(new javax.swing.JPanel(), "offset", "", null, new java.util.concurrent.atomic.AtomicInteger(1));
        assertEquals("", row.xField.getText());
        assertEquals(null, row.xDiffLabel);
    }

    @Test
    void editorWindowStopsAtItsHiddenColumnNames() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // the editor that adds waypoints keys its columns by their (hidden, null) names: columns[i].toString()
            NullPointerException e = assertThrows(NullPointerException.class, () -> new MainWindow3(new Project3(), null));
            // The stack trace, as text, must name MainWindow3's constructor, which ties the
            // exception to building the window and not to the project set up before it.
            assertTrue(Log.stackTrace(e).contains("MainWindow3.<init>"));
        });
    }

    @Test
    void editorWindowNumbersANewBudgetAfterTheProjectsBudgets() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Project3 project = new Project3();
            project.addBudget(new Budget(project, 1, "a"));
            project.addBudget(new Budget(project, 2, "b"));
            // An AWT Frame is listed by Frame.getFrames() once its superclass constructor has run,
            // so the window can be found below even though its own constructor threw.
            assertThrows(NullPointerException.class, () -> new MainWindow3(project, null));
            // the half-built window is still among the frames; its new budget's name prefix is hidden (null)
            MainWindow3 window = (MainWindow3) Arrays.stream(Frame.getFrames())
                    .filter(f -> f instanceof MainWindow3 && ((MainWindow3) f).getProject() == project).findFirst().get();
            // Disposed before the assertion, so the frame is released even if the check fails; its
            // group stays readable afterwards.
            window.dispose();
            // The project holds budgets 1 and 2, so the new budget is numbered 3.
            assertEquals("null3", window.group.getName());
        });
    }

    @Test
    void entryEditorShowsTheFoldersEntryAndStopsAtTheHiddenDatePattern() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Folder folder = new Folder();
            Entry entry = new Entry();
            entry.setName("Meeting");
            folder.addEntry(entry);
            // A folder holding one entry reports kind 1.
            assertEquals(1, folder.getKind());
            EntryEditDialog dialog = new EntryEditDialog(new Project3(), folder);
            try {
                JTextField name = Components.find(dialog.getContentPane(), JTextField.class).get(0);
                assertEquals("Meeting", name.getText());
                // the time button opens the date and time dialog, whose set-up formats with a hidden pattern
                JButton time = Components.find(dialog.getContentPane(), JButton.class).get(0);
                NullPointerException e = assertThrows(NullPointerException.class, time::doClick);
                // The trace names SimpleDateFormat's constructor, so the exception comes from
                // building the date formatter, not from the button's own code.
                assertTrue(Log.stackTrace(e).contains("SimpleDateFormat.<init>"));
            } finally {
                dialog.dispose();
            }
        });
    }

    @Test
    void entryEditorStoresANewEntryWhenTheTimeButtonWasNotPressed() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Folder folder = new Folder();
            EntryEditDialog dialog = new EntryEditDialog(new Project3(), folder);
            try {
                Components.find(dialog.getContentPane(), JTextField.class).get(0).setText("Call");
                // The second button stores the entry: with the time button never pressed, the
                // folder's item becomes an Entry named by the text field.
                Components.find(dialog.getContentPane(), JButton.class).get(1).doClick();
                assertEquals("Call", ((Entry) folder.getItem()).getName());
            } finally {
                dialog.dispose();
            }
        });
    }

    @Test
    void itemListAddsRemovesAndStoresPoints() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Item2 model = new Item2("part", null, null);
            ColumnMeta first = new ColumnMeta();
            model.addItem(first);
            ItemListDialog dialog = new ItemListDialog(model, null);
            List<JButton> buttons = Components.find(dialog.getContentPane(), JButton.class);
            // Buttons are taken by position: the first removes a point, the second adds one, and
            // the last is OK.
            JButton remove = buttons.get(0), add = buttons.get(1), ok = buttons.get(buttons.size() - 1);
            JTable table = Components.find(dialog.getContentPane(), JTable.class).get(0);
            assertEquals(1, table.getRowCount());

            // Adding a point starts editing its new row; cancelling that edit lets the setValueAt
            // calls below write to the model directly.
            add.doClick();
            table.getCellEditor().cancelCellEditing();
            assertEquals(2, table.getRowCount());
            // Column 2 is the point's name and column 3 its x, as the checks after OK read them
            // back.
            table.setValueAt("Corner", 1, 2);
            table.setValueAt(2.5, 1, 3);

            // the edit button removes the chosen point, when it can be changed
            add.doClick();
            table.getCellEditor().cancelCellEditing();
            // Row 2 is the second added point; the remove button is enabled because a new point
            // can be changed.
            table.setRowSelectionInterval(2, 2);
            assertTrue(remove.isEnabled());
            remove.doClick();
            assertEquals(2, table.getRowCount());

            // OK writes the rows back and closes the dialog: the model ends with two items, the
            // added one holds the edited name and x, and the first is the same ColumnMeta object,
            // not a copy.
            ok.doClick();
            assertFalse(dialog.isDisplayable());
            assertEquals(2, model.items().size());
            assertEquals("Corner", model.get(1).name);
            assertEquals(2.5, model.get(1).x, 0);
            assertTrue(model.get(0) == first);
        });
    }

    @Test
    void itemListActsOnTheChosenPointsOfASortedTable() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Item2 model = new Item2("part", null, null);
            // "b" cannot be changed and "a" can; they are added in that order, so "a" is model row
            // 1.
            ColumnMeta fixed = new ColumnMeta(), free = new ColumnMeta();
            fixed.name = "b";
            fixed.editable = false;
            free.name = "a";
            model.addItem(fixed);
            model.addItem(free);
            ItemListDialog dialog = new ItemListDialog(model, null);
            JButton remove = Components.find(dialog.getContentPane(), JButton.class).get(0);
            JTable table = Components.find(dialog.getContentPane(), JTable.class).get(0);
            // Sorting column 2 ascending shows "a" above "b", the reverse of their model order.
            table.getRowSorter().setSortKeys(List.of(new javax.swing.RowSorter.SortKey(2, javax.swing.SortOrder.ASCENDING)));
            // the first row shown is the changeable point "a", the second in the list
            table.setRowSelectionInterval(0, 0);
            // The removal acts on the model row behind view row 0, so the changeable "a" goes and
            // "b" stays.
            remove.doClick();
            assertEquals(1, table.getRowCount());
            // Read through getModel(), so the check does not depend on the sort.
            assertEquals("b", table.getModel().getValueAt(0, 2));
            // the added point, last in the list, is the row chosen for its name wherever the sort shows it
            Components.find(dialog.getContentPane(), JButton.class).get(1).doClick();
            dialog.dispose();
            // The selected view row, converted back, is model row 1, where the added point was
            // appended after "b".
            assertEquals(1, table.convertRowIndexToModel(table.getSelectedRow()));
        });
    }
}
