package unnamed;

import java.util.Locale;

import javax.swing.JComponent;

/** Sets the language of the program's windows and of Java's texts. */
public final class LocaleManager {

    private static volatile Locale locale = Locale.getDefault();

    private LocaleManager() {
    }

    public static Locale getLocale() {
        return locale;
    }

    /** Makes <code>l</code> the language of windows made from now on. */
    public static void setLocale(Locale l) {
        locale = l;
        JComponent.setDefaultLocale(l);
    }

    /** Makes <code>l</code> the default language of Java's texts too. */
    public static void refresh(Locale l) {
        setLocale(l);
        Locale.setDefault(l);
    }

    public static void apply(Locale l) {
        setLocale(l);
    }

    public static void applyLocale(Locale l) {
        setLocale(l);
    }

    /** Goes back to <code>l</code> after a language was tried out. */
    public static void restoreLocale(Locale l) {
        setLocale(l);
    }
}
