/*
 * Checks NotificationPanels on a shared EventBus: each new panel takes the next index, and when
 * the first notifies its controller, the second moves down to index 0.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class NotificationPanelTest {

    @Test
    void subscriptionNoticeJoinsItsBusAndLeavesItWhenDismissed() {
        EventBus bus = new EventBus();
        NotificationPanel first = new NotificationPanel(bus);
        NotificationPanel second = new NotificationPanel(bus);
        assertEquals(0, first.getIndex());
        assertEquals(1, second.getIndex());
        assertEquals(MessageType.SUBSCRIPTIONNOTIFICATION, second.getType());

        second.setTitle("New version of plan.xml from anna");
        // setTitle cuts the title just before "from", keeping the trailing space.
        assertEquals("New version of plan.xml ", second.getTitle());
        second.setText("plan.xml was changed");
        assertSame(second, second.createComponent(ViewMode.LIST));

        first.notifyController();
        assertEquals(0, second.getIndex());
    }
}
