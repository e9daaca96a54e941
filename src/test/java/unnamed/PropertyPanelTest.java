package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.Components.find;
import static unnamed.LicenceScreensTest.onEdt;

import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The property panel of an entry, with a row for each action a script called. */
class PropertyPanelTest {

    private final PropertyPanelBuilder builder = new PropertyPanelBuilder() {
    };

    @Test
    void thePanelOfAnEntryHasOneControlAProperty() throws Exception {
        EntryRef entry = new EntryRef(new Store(), Path.of("plan.xml"), null);
        JComponent panel = onEdt(() -> builder.createPanel(entry));
        // the name, creator and creation date are text fields; the name shows the entry's name
        List<JTextField> fields = find(panel, JTextField.class);
        assertEquals(List.of("plan.xml", "", ""), fields.stream().map(JTextField::getText).toList());
        // the display buttons shown (map, 3D, localize), the name's toggle and the remove button; hidden ones are left out
        assertEquals(5, find(panel, AbstractButton.class).size());
        // the creator and creation date are read only
        assertTrue(fields.get(0).isEditable());
        assertFalse(fields.get(1).isEditable());
    }

    @Test
    void aCalledActionGetsItsRowWhereItsConditionsHold() {
        ActionRegistry.getInstance().register(new RegisteredAction("flag", new Messages("flag"), 1, (e, args) -> {
        }));
        TokenParser.parseText("flag(\"on\")\n", Defaults2.LOGGER);
        EntryRef entry = new EntryRef(new Store(), Path.of("plan.xml"), null);
        String text = builder.describe(entry);
        // the labels are hidden; the rows' properties show, the registered action's among them
        assertTrue(text.contains("(NAME): plan.xml"), text);
        assertTrue(text.contains(" (flag)"), text);
        List<Layer> groups = builder.buildGroupList(entry);
        assertTrue(((Group) groups.get(0)).getLayers().stream().anyMatch(l -> l.getSource().toString().equals("flag")));
    }

    @Test
    void showingANodeTellsItsToolOfNoChange() throws Exception {
        int[] changes = new int[1];
        Node3 node = new Node3("wall", "north side", new EntryRef(new Store(), Path.of("plan.xml"), null));
        node.setUnit(LengthUnit.INCH);
        PropertiesPanel panel = onEdt(() -> new PropertiesPanel(() -> changes[0]++));
        onEdt(() -> {
            panel.populate(node);
            return null;
        });
        assertEquals(LengthUnit.INCH, panel.getSelectedUnit());
        assertEquals(0, changes[0], "the user changed nothing");
    }

    @Test
    void aValueThatIsNoEntryGetsItsRowsWithoutTheSeeThroughOne() {
        ButtonState on = ButtonState.ENABLED, off = ButtonState.HIDDEN;
        // the see-through row shown, as a builder of other rows may ask; a value that is no entry has no shapes
        List<Layer> rows = builder.buildRows(new DefaultProvider(null), off, off, on, on, on, on, on, on);
        assertEquals(List.of(PropertyPanelBuilder.emptyItem), ((Group) rows.get(1)).getLayers());
    }
}
