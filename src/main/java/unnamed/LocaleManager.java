package unnamed;

import java.util.Locale;

import javax.swing.JComponent;

/** Sets the language of the program's windows and of Java's texts. */
public final class LocaleManager {

    /**
     * Volatile, so a locale set on one thread is seen by readers on others.
     */
    private static volatile Locale locale = Locale.getDefault();

    private LocaleManager() {
    }

    public static Locale getLocale() {
        return locale;
    }

    /** Makes <code>l</code> the language of windows made from now on. */
    public static void setLocale(Locale l) {
        locale = l;
        // Only components made from now on take this default; existing ones keep theirs, which is
        // why observers are told.
        JComponent.setDefaultLocale(l);
        // Observers run on the caller's thread, in the order they registered, with null as the
        // Observable and the locale as argument.
        for (java.util.Observer o : localeObservers) {
            o.update(null, l);
        }
    }

    /**
     * Copy-on-write: registering while observers are being told neither fails nor joins the round
     * under way.
     */
    private static final java.util.List<java.util.Observer> localeObservers = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Has <code>observer</code> told when the language of the windows changes. */
    public static void register(java.util.Observer observer) {
        localeObservers.add(observer);
    }

    /** Makes <code>l</code> the default language of Java's texts too. */
    public static void refresh(Locale l) {
        setLocale(l);
        // Windows first, then the JVM default; only this method changes the JVM default.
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

    /** The spinner text of a quantity that uses the general number of decimals. */
    public static final String NO_DECIMALS = "-";

    private static Integer decimals = Integer.valueOf(2);
    /**
     * An absent entry means the specs use the general number.
     */
    private static final java.util.Map<PipeSpecs, Integer> specDecimals = new java.util.EnumMap<>(PipeSpecs.class);

    /** The decimals of <code>specs</code> (null: it uses the general number), or the general number when <code>specs</code> is null. */
    public static Integer getDecimals(PipeSpecs specs) {
        return specs == null ? decimals : specDecimals.get(specs);
    }

    /** Sets the decimals of <code>specs</code> (null: use the general number), or the general number when <code>specs</code> is null. */
    public static void setDecimals(PipeSpecs specs, Integer value) {
        if (specs == null) {
            decimals = value;
        } else if (value == null) {
            specDecimals.remove(specs);
        } else {
            specDecimals.put(specs, value);
        }
        // A general change reaches every kind; a change for specs reaches only their own unit
        // type.
        for (UnitType type : UnitType.values()) {
            if (specs == null || specs.getType() == type) {
                fireChanged(type);
            }
        }
    }

    /** The spinner text of <code>value</code> decimals; null is {@link #NO_DECIMALS} where <code>ownValue</code>, else the general number. */
    public static String toSpinnerValue(Integer value, boolean ownValue) {
        if (value == null) {
            // With its own value the dash means "use the general number"; otherwise that number
            // itself is shown.
            return ownValue ? NO_DECIMALS : String.valueOf(decimals);
        }
        return String.valueOf(value);
    }

    /**
     * Keyed by the kind's key; used only inside the class's synchronized methods.
     */
    private static final java.util.Map<String, java.util.Observable> observed = new java.util.HashMap<>();

    /** Has <code>observer</code> told when the units or decimals of the kind named <code>key</code> change. */
    public static synchronized void addObserver(java.util.Observer observer, String key) {
        // One Changes per key, made at the first registration for it.
        observed.computeIfAbsent(key, k -> new Changes()).addObserver(observer);
    }

    /** Tells the observers of the kind <code>type</code> that its units or decimals changed. */
    static synchronized void fireChanged(UnitType type) {
        // A kind no one registered for tells no one.
        Changes changes = (Changes) observed.get(type.getKey());
        if (changes != null) {
            changes.fire(type);
        }
    }

    /**
     * The quantity in <code>text</code>, a number in the language of the windows, in the pivot unit of
     * <code>type</code>; null when the text is not such a number.
     */
    public static Conversion<?> parse(String text, UnitType type) {
        java.text.ParsePosition position = new java.text.ParsePosition(0);
        String trimmed = text.trim();
        // Grouping and decimal marks follow the window language: under a German locale "1,5" is
        // 1.5.
        Number number = java.text.NumberFormat.getNumberInstance(locale).parse(trimmed, position);
        // The whole text must be used: parse alone would read "12abc" as 12.
        if (number == null || position.getIndex() < trimmed.length()) {
            return null;
        }
        switch (type) {
        case LENGTH:
            return new Conversion<>(LengthUnit.PIVOT, number.doubleValue());
        case SURFACE:
            return new Conversion<>(AreaUnit.PIVOT, number.doubleValue());
        case VOLUME:
            return new Conversion<>(VolumeUnit.PIVOT, number.doubleValue());
        case ANGLE:
            return new Conversion<>(RotationUnit.PIVOT, number.doubleValue());
        default:
            // Any other kind is taken as a time in seconds.
            return new Conversion<>(AmountUnit.SECONDS, number.doubleValue());
        }
    }

    @SuppressWarnings("deprecation")
    private static final class Changes extends java.util.Observable {
        void fire(Object what) {
            // notifyObservers tells no one unless the object was marked changed first.
            setChanged();
            notifyObservers(what);
        }
    }
}
