package unnamed;

import javax.swing.AbstractButton;

/**
 * The program's button factory: its toolbar buttons are made by {@link ButtonFactory2}'s static builders, and an
 * instance is a toolbar item as there.
 */
public class ButtonFactory extends ButtonFactory2 {

    public ButtonFactory(Messages group, Messages tooltip, String icon, int size, ButtonState state, boolean showText,
            Class<? extends AbstractButton> type) {
        super(group, tooltip, icon, size, state, showText, type);
    }
}
