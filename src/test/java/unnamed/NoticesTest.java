/*
 * Checks that MessagePanels number themselves by their place on a shared EventBus and leave it
 * when their main button is pressed. It then records which constructions and clicks end in a
 * NullPointerException. Windows opened in the second test are disposed in finally whatever the
 * outcome.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class NoticesTest {

    @Test
    void noticesJoinTheirBusAndLeaveItWhenTheirButtonIsPressed() {
        EventBus bus = new EventBus();
        MessagePanel first = new MessagePanel(bus);
        MessagePanel second = new MessagePanel(bus);
        // Indices follow the order of joining the bus: first gets 0, second gets 1.
        assertEquals(0, first.getIndex());
        assertEquals(1, second.getIndex());

        second.setTitle("Shared file arrived");
        second.setText("plan.xml from anna");
        assertEquals("Shared file arrived", second.getTitle());
        second.addItems(new String[] { "plan", "anna" });
        second.removeItem("anna");
        assertTrue(second.getKeywords().contains("plan"));
        assertEquals(MessageType.MESSAGE, second.getType());

        JPanel shown = second.getPanelFor(ViewMode.LIST);
        // createComponent hands back the panel that getPanelFor already gave for the same mode,
        // not a new one.
        assertSame(shown, second.createComponent(ViewMode.LIST));
        assertNotNull(second.getMainButton().getIcon());

        first.getMainButton().doClick();
        // Pressing the first panel's button takes it off the bus, and the second moves down to
        // index 0.
        assertEquals(0, second.getIndex());
    }

    @Test
    void hiddenStringsStopTheActionNoticeAndTheSearch() {
        // the action notice's icons are named by hidden strings
        assertThrows(NullPointerException.class, () -> new ActionListPanel(new EventBus()));

        Constants owner = new Constants();
        owner.entries.put("first", new MessagePanel(new EventBus()));
        JFrame window = new JFrame();
        try {
            window.add(owner.anchor);
            window.pack();
            window.setVisible(true);
            // the search's choices start with a hidden one, which its sorted set cannot take
            NullPointerException stop = assertThrows(NullPointerException.class, owner.anchor::doClick);
            assertTrue(List.of(stop.getStackTrace()).stream().anyMatch(e -> e.getClassName().equals(SearchComboBox.class.getName())));
            // The frame already exists when the search throws, which is why finally must dispose
            // it too.
            assertNotNull(owner.frame);
        } finally {
            window.dispose();
            owner.frame.dispose();
        }
    }
}
