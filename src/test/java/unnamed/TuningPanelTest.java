package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** TuningPanel, the bindings tab of SettingsDialog2. */
class TuningPanelTest {

    @Test
    void panelStopsAtItsHiddenBorderNameAfterItsSections() throws Exception {
        // Built on the event thread; a failed assertion inside still fails the test through
        // invokeAndWait.
        SwingUtilities.invokeAndWait(() -> {
            int[] changes = new int[1];
            NullPointerException stop = assertThrows(NullPointerException.class,
                    () -> new TuningPanel(new AppContext4().getController(), () -> changes[0]++));
            // the binding sections are made; the first option group's border has a hidden UI key
            assertEquals("buildSmoothPanel", Arrays.stream(stop.getStackTrace())
                    .filter(e -> e.getClassName().equals(TuningPanel.class.getName())).findFirst().get().getMethodName());
            // The change callback must not fire while sections are loaded.
            assertEquals(0, changes[0], "loading the sections is no change");
        });
    }
}
