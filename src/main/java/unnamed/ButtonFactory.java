package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

import java.awt.event.ActionListener;

/** Adds the buttons of a dockable's title. */
public final class ButtonFactory {

    private ButtonFactory() {
    }

    /** Adds to <code>source</code> a button with <code>text</code> and the icon <code>icon</code> that runs <code>listener</code>. */
    public static SimpleButtonAction addButton(DefaultDockActionSource source, String text, String icon, int size,
            ActionListener listener) {
        SimpleButtonAction button = new SimpleButtonAction();
        button.setText(Translator.translate(text));
        button.setIcon(IconLoader2.load("icons", icon, size));
        button.addActionListener(listener);
        source.add(button);
        return button;
    }
}
