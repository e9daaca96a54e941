package unnamed;

import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/**
 * Builds the program's toolbar buttons: icons from an icon folder (normal, rollover, pressed, selected),
 * an action, a text and a tooltip message.
 */
public class ButtonFactory2 {

    /** The icon names of a button: normal, rollover and selected. */
    public static List<String> createIconSet(String normal, String rollover, String selected) {
        // Fixed-size list in the order configure reads: 0 normal, 1 rollover, 2 selected.
        return Arrays.asList(normal, rollover, selected);
    }

    /** Same as {@link #createIconSet}. */
    public static List<String> createIconList(String normal, String rollover, String selected) {
        return createIconSet(normal, rollover, selected);
    }

    /** The icon names of a button: normal and selected. */
    public static List<String> createIconButton(String normal, String selected) {
        // Normal stands in for rollover so that selected lands at index 2, where configure looks
        // for it.
        return Arrays.asList(normal, normal, selected);
    }

    /** The icon names given. */
    public static List<String> asList(String... names) {
        // Backed by the array given, so later writes to it show in the list.
        return Arrays.asList(names);
    }

    public static List<String> createButtonIcon(String[] names) {
        return Arrays.asList(names);
    }

    public static JButton createButton(Messages group, String icon, String rollover, String pressed, String selected,
            String folder, String text, Action action, Messages tooltip, int size) {
        // Listed as icon, rollover, selected, pressed, the order configure reads, not the
        // parameters' order.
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

    /** Same as {@link #createIconRadioButton}. */
    public static JRadioButton createRadioButton(Messages group, List<String> icons, String folder, String text,
            Action action, Messages tooltip, int size) {
        return createIconRadioButton(group, icons, folder, text, action, tooltip, size);
    }

    public static JRadioButton createToggleButton(Messages group, List<String> icons, String folder, String text,
            Action action, Messages tooltip, int size) {
        return configure(new JRadioButton(), icons, folder, text, action, tooltip, size);
    }

    /** The icon names of a button: normal and selected (as {@link #createIconButton}). */
    public static List<String> getResourceNames(String normal, String selected) {
        return createIconButton(normal, selected);
    }

    /** A toggle button with the icons <code>icons</code> of <code>folder</code>; its text is the tooltip's where <code>showText</code>. */
    public static javax.swing.JToggleButton createToggleButton(Messages group, List<String> icons, String folder,
            Messages tooltip, int size, boolean showText) {
        // Without showText the text is null, so the button shows only its icon.
        return configure(new javax.swing.JToggleButton(), icons, folder, showText ? tooltip.toString() : null, null,
                tooltip, size);
    }

    private static <B extends AbstractButton> B configure(B button, List<String> icons, String folder, String text,
            Action action, Messages tooltip, int size) {
        // The action goes in first: setAction copies its name, icon and description, which the
        // calls below then replace, so a null text clears the action's name.
        if (action != null) {
            button.setAction(action);
        }
        button.setText(text);
        // Icons needs at least one name or get(0) throws; each further index is optional.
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
        // A null tooltip leaves the one taken from the action.
        if (tooltip != null) {
            button.setToolTipText(tooltip.toString());
        }
        // The focus ring is not painted.
        button.setFocusPainted(false);
        return button;
    }

    /** Same as {@link #toAction(Runnable)}. */
    public static Action createAction(Runnable action) {
        return toAction(action);
    }

    private Messages group;
    private Messages tooltip;
    private String icon;
    private int size;
    private ButtonState state;
    private boolean showText;
    private Class<? extends AbstractButton> type;
    private AbstractButton button;
    /**
     * Built once per item; it calls press, so it reaches whichever button was made last.
     */
    private final Action action = toAction(() -> press());

    /**
     * An item of a toolbar, made into a button or a menu item on demand.
     *
     * @param group the text of the item
     * @param showText whether its button shows the text beside the icon
     * @param type the kind of button it makes
     */
    public ButtonFactory2(Messages group, Messages tooltip, String icon, int size, ButtonState state, boolean showText,
            Class<? extends AbstractButton> type) {
        this.group = group;
        this.tooltip = tooltip;
        this.icon = icon;
        this.size = size;
        this.state = state;
        this.showText = showText;
        this.type = type;
    }

    /** The item's button, a new one each time; the item's action presses the last one made. */
    public AbstractButton createButton() {
        try {
            // Type needs an accessible no-argument constructor; any reflective failure becomes an
            // IllegalStateException.
            button = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Empty, not null, text when showText is off.
        button.setText(showText ? group.toString() : "");
        button.setIcon(IconLoader2.load("icons", icon, size));
        // Set only by the constructors that take them; otherwise there is no rollover or selected
        // icon.
        if (rolloverIcon != null) {
            button.setRolloverIcon(IconLoader2.load("icons", rolloverIcon, size));
        }
        if (selectedIcon != null) {
            button.setSelectedIcon(IconLoader2.load("icons", selectedIcon, size));
        }
        button.setToolTipText(tooltip.toString());
        // Any state but ENABLED disables the button; only HIDDEN hides it, so hidden buttons are
        // disabled too.
        button.setEnabled(state == ButtonState.ENABLED);
        button.setVisible(state != ButtonState.HIDDEN);
        button.setFocusPainted(false);
        return button;
    }

    /** A menu item of the item, which runs <code>onSelect</code>. */
    public javax.swing.JMenuItem createMenuItem(Action onSelect) {
        // The item first takes its text and icon from onSelect; the calls below replace them.
        javax.swing.JMenuItem item = new javax.swing.JMenuItem(onSelect);
        item.setText(group.toString());
        item.setIcon(IconLoader2.load("icons", icon, size));
        item.setToolTipText(tooltip.toString());
        item.setEnabled(state == ButtonState.ENABLED);
        return item;
    }

    /** Presses the item's last button: its listeners are told as if it were clicked. */
    public Action getAction() {
        return action;
    }

    /**
     * Does nothing before the first createButton or while that button is disabled.
     */
    private void press() {
        if (button != null && button.isEnabled()) {
            // Zero hold time: the listeners run at once on the calling thread.
            button.doClick(0);
        }
    }

    /** An action that runs <code>action</code>. */
    public static Action toAction(Runnable action) {
        // The action has no name or icon of its own.
        return new javax.swing.AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                action.run();
            }
        };
    }

    /** The icon names of a button: normal and selected. */
    public static List<String> createIconList(String normal, String selected) {
        return createIconButton(normal, selected);
    }

    /** The icon names given: normal, then rollover. */
    public static List<String> create(String... names) {
        return Arrays.asList(names);
    }

    /** Same as {@link #createButton(Messages, List, String, String, Action, Messages, int)}. */
    public static AbstractButton create(Messages group, List<String> icons, String folder, String text, Action action,
            Messages tooltip, int size) {
        return createButton(group, icons, folder, text, action, tooltip, size);
    }

    /** A toggle button of <code>icons</code>, <code>action</code> and <code>tooltip</code>. */
    public static JToggleButton createToggle(Messages group, List<String> icons, String folder, String text, Action action,
            Messages tooltip, int size) {
        return configure(new JToggleButton(), icons, folder, text, action, tooltip, size);
    }

    private java.util.List<String> choices = java.util.List.of();
    private java.awt.event.ActionListener callback;
    private String rolloverIcon;
    private String selectedIcon;

    /** An item whose button goes through <code>choices</code> (its icons), the first shown first. */
    public ButtonFactory2(Messages group, Messages tooltip, java.util.List<String> choices, int size, ButtonState state,
            boolean showText, Class<? extends AbstractButton> type) {
        // A null list throws here; an empty one gives a null icon.
        this(group, tooltip, choices.isEmpty() ? null : choices.get(0), size, state, showText, type);
        // Kept as given, not copied.
        this.choices = choices;
    }

    /** As above, with the icon, rollover and selected icons, and what a click does. */
    public ButtonFactory2(Messages group, Messages tooltip, String icon, java.util.List<String> choices, int size,
            ButtonState state, boolean showText, Class<? extends AbstractButton> type, String rolloverIcon,
            String selectedIcon, java.awt.event.ActionListener callback) {
        this(group, tooltip, icon, size, state, showText, type);
        // Null becomes an empty list, so getChoices never returns null.
        this.choices = choices == null ? java.util.List.of() : choices;
        this.callback = callback;
        this.rolloverIcon = rolloverIcon;
        this.selectedIcon = selectedIcon;
    }

    /** An item going through <code>choices</code> (none for null), with what a click does. */
    public ButtonFactory2(Messages group, Messages tooltip, java.util.List<String> choices, int size, ButtonState state,
            boolean showText, Class<? extends AbstractButton> type, String rolloverIcon, String selectedIcon,
            java.awt.event.ActionListener callback) {
        // Null or empty choices give a null icon; the constructor above turns null into an empty
        // list.
        this(group, tooltip, choices == null || choices.isEmpty() ? null : choices.get(0), choices, size, state, showText,
                type, rolloverIcon, selectedIcon, callback);
    }

    /** The icons a button goes through. */
    public java.util.List<String> getChoices() {
        return choices;
    }

    /** The item's button, with what a click does. */
    public AbstractButton createControl() {
        AbstractButton control = createButton();
        if (callback != null) {
            // Each control made gets its own registration of the callback.
            control.addActionListener(callback);
        }
        return control;
    }

    /** The names as a list. */
    public static java.util.List<String> listOf(String[] names) {
        return java.util.Arrays.asList(names);
    }

    /** The icon names given. */
    public static List<String> iconList(String... names) {
        return Arrays.asList(names);
    }

    /** The icon size of a folder of icons named by their size ("icons/32"); 32 where it names none. */
    private static int sizeOf(String folder) {
        // All non-digits are removed and the rest joined: "icons/32" gives 32, but "icons2/16"
        // gives 216.
        String digits = folder == null ? "" : folder.replaceAll("\\D+", "");
        // More digits than an int holds throw NumberFormatException.
        return digits.isEmpty() ? 32 : Integer.parseInt(digits);
    }

    /** A toggle button whose presses go to <code>handler</code>. */
    public static javax.swing.JToggleButton createToggleButton(Messages group, List<String> icons, String folder,
            String text, Action action, Messages tooltip, java.awt.event.ActionListener handler) {
        javax.swing.JToggleButton b = configure(new javax.swing.JToggleButton(), icons, folder, text, action, tooltip,
                sizeOf(folder));
        // The handler runs alongside any action set by configure.
        b.addActionListener(handler);
        return b;
    }

    /** A button whose presses go to <code>handler</code>. */
    public static JButton createButton(Messages group, List<String> icons, String folder, String text, Action action,
            Messages tooltip, java.awt.event.ActionListener handler) {
        JButton b = configure(new JButton(), icons, folder, text, action, tooltip, sizeOf(folder));
        b.addActionListener(handler);
        return b;
    }
}
