/*
 * Builds a two-column panel from a settings object by reflection: one label and spinner per
 * public, non-final int or double field, each spinner writing its value back into that field on
 * every change.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/** Makes the panel that edits a settings object: a field for each of its public number settings. */
public final class SettingsPanelFactory {

    private SettingsPanelFactory() {
    }

    public static JComponent createPanel(Object settings) {
        JPanel panel = new JPanel(new MigLayout("wrap 2"));
        // getFields lists public fields only, static ones included; static fields are read and set
        // with the object ignored.
        for (Field field : settings.getClass().getFields()) {
            int modifiers = field.getModifiers();
            Class<?> type = field.getType();
            // Final fields cannot be set and other types have no spinner, so boolean settings get
            // no row.
            if (Modifier.isFinal(modifiers) || (type != double.class && type != int.class)) {
                continue;
            }
            try {
                // Ints step by 1, doubles by 0.001, both practically unbounded.
                SpinnerNumberModel model = type == int.class
                        ? new SpinnerNumberModel(field.getInt(settings), Integer.MIN_VALUE, Integer.MAX_VALUE, 1)
                        : new SpinnerNumberModel(field.getDouble(settings), -Double.MAX_VALUE, Double.MAX_VALUE, 0.001);
                JSpinner spinner = new JSpinner(model);
                spinner.addChangeListener(e -> {
                    try {
                        // The model holds an Integer or a Double matching the field's type, which
                        // set unboxes.
                        field.set(settings, spinner.getValue());
                    } catch (IllegalAccessException ex) {
                        Log.logger.debug(Log.describe(ex));
                    }
                });
                panel.add(new JLabel(field.getName()));
                panel.add(spinner);
            } catch (IllegalAccessException ex) {
                Log.logger.debug(Log.describe(ex));
            }
        }
        return panel;
    }
}
