/*
 * Tests for WaypointEditorFrame, which shows a Budget's waypoints in a JTable beside text fields
 * and action buttons, and for Presets.toAngles. The Swing tests build the frame on the event
 * thread and dispose it in a finally block. They pick buttons by position after dropping those
 * with no action listeners, so the order of the buttons is part of what is checked. The angle test
 * needs no Swing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowFocusListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import geometry.Matrix4;

/** The waypoint editor: a budget's waypoints in its table, renaming and saving the budget, and its angles. */
class WaypointEditorTest {

    @Test
    void editorShowsTheWaypointsAndSavesTheRenamedBudget() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Project3 project = new Project3();
            Budget budget = new Budget(project, 1, "route");
            // Only the budget named old is added to the project, yet after saving, the edited
            // budget is the one found at index 0 of the project's budgets.
            project.addBudget(new Budget(project, 1, "old"));
            // The table shows the value 2f in column 2, the type turn in column 5 and the text
            // first in column 7, which is not editable.
            budget.addSample(new Waypoint(0, budget, 1f, 2f, 3f, 0.5f, "turn", 0, "first"));
            WaypointEditorFrame frame = new WaypointEditorFrame(project, budget);
            try {
                JTable table = Components.find(frame.getContentPane(), JTable.class).get(0);
                assertEquals(1, table.getRowCount());
                assertEquals(2.0, (double) table.getValueAt(0, 2), 1e-6);
                assertEquals("turn", table.getValueAt(0, 5));
                assertEquals("first", table.getValueAt(0, 7));
                assertFalse(table.isCellEditable(0, 7));

                List<JTextField> fields = Components.find(frame.getContentPane(), JTextField.class);
                assertEquals("route", fields.get(0).getText());
                fields.get(0).setText("renamed");
                // The frame's first focus listener accepts a null event; on gaining focus it adds
                // the frame to the project's focus tracker.
                WindowFocusListener focus = frame.getWindowFocusListeners()[0];
                focus.windowGainedFocus(null);
                assertTrue(project.getFocusTracker().contains(frame));
                focus.windowLostFocus(null);

                // the buttons are named by hidden strings: save is the first of the bottom row (after add, link, info)
                List<JButton> buttons = Components.find(frame.getContentPane(), JButton.class);
                buttons.removeIf(b -> b.getActionListeners().length == 0);
                // Five buttons keep an action listener; save sits at index 3.
                assertEquals(5, buttons.size());
                // Saving copies the name field's text to the budget and hides the frame.
                buttons.get(3).doClick();
                assertEquals("renamed", budget.getName());
                assertSame(budget, project.getBudgets().get(0));
                assertFalse(frame.isVisible());
            } finally {
                frame.dispose();
            }
        });
    }

    @Test
    void newBudgetStopsAtItsHiddenName() {
        // a new budget is named from a hidden (null) prefix: new StringBuilder(null)
        assertThrows(NullPointerException.class, () -> new WaypointEditorFrame(new Project3(), null));
    }

    @Test
    void anglesOfARotation() {
        Matrix4 m = new Matrix4();
        m.rotZ(0.3);
        assertArrayEquals(new double[] {0, 0, 0.3}, Presets.toAngles(m), 1e-9);
        Matrix4 y = new Matrix4();
        y.rotY(-0.4);
        Matrix4 x = new Matrix4();
        x.rotX(0.2);
        m.mul(y);
        m.mul(x);
        assertArrayEquals(new double[] {0.2, -0.4, 0.3}, Presets.toAngles(m), 1e-9);
    }

    @Test
    void addWithTheDistanceLeftEmptyAddsAWaypointOfNoDuration() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Project3 project = new Project3();
            geometry.Matrix3 place = new geometry.Matrix3();
            place.setIdentity();
            // The identity matrix with m03 set to 2 places the object at x = 2, which the added
            // waypoint's position picks up.
            place.m03 = 2;
            // The anonymous object supplies the name and title crane, id 1 and the same matrix as
            // both world and local matrix; its other methods return null or empty properties, or
            // do nothing.
            project.listObjects().add(new Category3() {
                public String getName() { return "crane"; }
                public long getId() { return 1; }
                public String getTitle() { return "crane"; }
                public void setLocation(geometry.Point32 location) { }
                public Orientation getOrientation() { return null; }
                public Object resolve(String reference) { return null; }
                public Properties2 getProperties() { return new Properties2(); }
                public geometry.Matrix3 getWorldMatrix() { return place; }
                public geometry.Matrix3 getLocalMatrix() { return place; }
                public void update(geometry.Point32 offset) { }
                public void applyTransform(Matrix4 t, Properties2 p, boolean x, boolean y, boolean z, boolean r) { }
            });
            Budget budget = new Budget(project, 1, "route");
            WaypointEditorFrame frame = new WaypointEditorFrame(project, budget);
            try {
                // The second text field is the distance, and it starts empty for a new frame.
                assertEquals("", Components.find(frame.getContentPane(), JTextField.class).get(1).getText());
                List<JButton> buttons = Components.find(frame.getContentPane(), JButton.class);
                buttons.removeIf(b -> b.getActionListeners().length == 0);
                buttons.get(2).doClick(); // add: the last of link, info, add
                assertEquals(1, budget.getSamples().size());
                // With the distance left empty, the new waypoint gets a duration of 0 and the
                // object's x position of 2.
                assertEquals(0, budget.getSamples().get(0).getDuration());
                assertEquals(2.0, budget.getSamples().get(0).getPosition().x, 1e-6);
            } finally {
                frame.dispose();
            }
        });
    }
}
