package unnamed;

import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JRadioButton;

/**
 * Builds the program's toolbar buttons: icons from an icon folder (normal, rollover, pressed, selected),
 * an action, a text and a tooltip message.
 */
public class ButtonFactory2 {

    /** The icon names of a button: normal, rollover and selected. */
    public static List<String> createIconSet(String normal, String rollover, String selected) {
        return Arrays.asList(normal, rollover, selected);
    }

    /** The icon names of a button: normal and selected. */
    public static List<String> createIconButton(String normal, String selected) {
        return Arrays.asList(normal, selected);
    }

    /** The icon names given. */
    public static List<String> asList(String... names) {
        return Arrays.asList(names);
    }

    public static List<String> createButtonIcon(String[] names) {
        return Arrays.asList(names);
    }

    public static JButton createButton(Messages group, String icon, String rollover, String pressed, String selected,
            String folder, String text, Action action, Messages tooltip, int size) {
        return configure(new JButton(), Arrays.asList(icon, rollover, selected, pressed), folder, text, action, tooltip, size);
    }

    public static JButton createButton(Messages group, List<String> icons, String folder, String text, Action action,
            Messages tooltip, int size) {
        return configure(new JButton(), icons, folder, text, action, tooltip, size);
    }

    public static JRadioButton createRadioButton(Messages group, String icon, String rollover, String pressed,
            String selected, String folder, String text, Action action, Messages tooltip, int size) {
        return configure(new JRadioButton(), Arrays.asList(icon, rollover, selected, pressed), folder, text, action, tooltip,
                size);
    }

    public static JRadioButton createIconRadioButton(Messages group, List<String> icons, String folder, String text,
            Action action, Messages tooltip, int size) {
        return configure(new JRadioButton(), icons, folder, text, action, tooltip, size);
    }

    public static JRadioButton createToggleButton(Messages group, List<String> icons, String folder, String text,
            Action action, Messages tooltip, int size) {
        return configure(new JRadioButton(), icons, folder, text, action, tooltip, size);
    }

    private static <B extends AbstractButton> B configure(B button, List<String> icons, String folder, String text,
            Action action, Messages tooltip, int size) {
        if (action != null) {
            button.setAction(action);
        }
        button.setText(text);
        button.setIcon(IconLoader2.load(folder, icons.get(0), size));
        if (icons.size() > 1) {
            button.setRolloverIcon(IconLoader2.load(folder, icons.get(1), size));
        }
        if (icons.size() > 2) {
            button.setSelectedIcon(IconLoader2.load(folder, icons.get(2), size));
        }
        if (icons.size() > 3) {
            button.setPressedIcon(IconLoader2.load(folder, icons.get(3), size));
        }
        if (tooltip != null) {
            button.setToolTipText(tooltip.toString());
        }
        button.setFocusPainted(false);
        return button;
    }

    /** An action that runs <code>action</code>. */
    public static Action toAction(Runnable action) {
        return new javax.swing.AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                action.run();
            }
        };
    }
}
