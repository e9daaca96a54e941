/*
 * CountingPanel replaces refresh with a counter, so each assertion counts how many events led to a
 * refresh. The test runs the panel through unwrapping a Wrapper value, replaceValue, value
 * changes, consumed change events and selection events while busy and while idle. The count rises
 * from 1 to 3, one step for each kind of event that concerns the panel's own value.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** An editor panel refreshes for changes of the value it edits, unless busy or already handled. */
class EditorPanelTest {

    static class CountingPanel extends EditorPanelBase {
        private static final long serialVersionUID = 1L;
        int refreshes;

        CountingPanel() {
            super(new AppContext3());
        }

        @Override
        public void refresh() {
            refreshes++;
        }
    }

    @Test
    void refreshesOnlyForItsOwnValue() {
        CountingPanel panel = new CountingPanel();
        EntryRef ref = new EntryRef(new Store(), null, null);
        Wrapper wrapped = () -> ref;
        class WrappedValue implements ColumnFactory, Wrapper {
            public Object getWrapped() {
                return wrapped.getWrapped();
            }
        }
        // The value given is a Wrapper, and the panel keeps what it wraps: currentValue becomes
        // ref itself.
        panel.setCurrentValue(new WrappedValue());
        assertSame(ref, panel.currentValue);
        assertTrue(panel.replaceValue(ref, ref));
        // A replacement is refused when the old value given is not the current one.
        assertFalse(panel.replaceValue(new EntryRef(null, null, null), ref));

        panel.handleValueChange(ref);
        panel.handleValueChange(new EntryRef(null, null, null));
        // Only the change of ref, the current value, caused a refresh.
        assertEquals(1, panel.refreshes);

        ChangeEvent2 change = new ChangeEvent2(ref);
        panel.handleChangeEvent(change);
        change.consume();
        // Once consumed, the same event no longer refreshes the panel.
        panel.handleChangeEvent(change);
        assertEquals(2, panel.refreshes);

        Binding binding = new Binding(null, null);
        binding.setValue(ref);
        panel.setBusy(true);
        // While the panel is busy, a selection of its own value is ignored.
        panel.handleSelectionEvent(new SelectionEvent(this, binding));
        assertEquals(2, panel.refreshes);
        panel.setBusy(false);
        panel.handleSelectionEvent(new SelectionEvent(this, binding));
        assertEquals(3, panel.refreshes);
    }
}
