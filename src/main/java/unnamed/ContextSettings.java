package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * The settings kept from one start of the program to the next, such as the chosen language, in
 * <code>~/.program/settings.properties</code>. A setting that is set is written at once.
 */
public final class ContextSettings {

    /**
     * Null until first read and again after reload; only touched under the class lock.
     */
    private static Properties values;

    private ContextSettings() {
    }

    /** The settings file. */
    public static Path getFile() {
        return AppContext.getHomeDir().resolve(AppContext.CONFIG_FOLDER).resolve("settings.properties");
    }

    private static synchronized Properties values() {
        if (values == null) {
            values = new Properties();
            Path file = getFile();
            // A missing or unreadable file leaves the settings empty; a read failure is logged,
            // not thrown.
            if (Files.exists(file)) {
                try (InputStream in = Files.newInputStream(file)) {
                    values.load(in);
                } catch (IOException e) {
                    Log.logger.error("cannot read " + file + ": " + e.getMessage());
                }
            }
        }
        return values;
    }

    public static synchronized String get(String key) {
        return values().getProperty(key);
    }

    /** Sets a setting (null removes it) and writes the settings. */
    public static synchronized void set(String key, String value) {
        if (value == null) {
            values().remove(key);
        } else {
            values().setProperty(key, value);
        }
        // Every set writes the whole file, so a run of changes writes it once for each.
        save();
    }

    /** The chosen language's tag, null if none was chosen. */
    public static String getLocaleTag() {
        return get("locale");
    }

    public static void setLocaleTag(String tag) {
        set("locale", tag);
    }

    /** Writes the settings to their file. */
    public static synchronized void save() {
        Path file = getFile();
        try {
            // Creates the folder when it is missing, so a save with no folder yet still writes the
            // file.
            Files.createDirectories(file.getParent());
            try (OutputStream out = Files.newOutputStream(file)) {
                values().store(out, "program settings");
            }
        } catch (IOException e) {
            // A failed write is only logged; the values stay in memory.
            Log.logger.error("cannot write " + file + ": " + e.getMessage());
        }
    }

    /** Forgets what was read, so that the next use reads the file again. */
    public static synchronized void reload() {
        values = null;
    }
}
