/*
 * Keeps a profile of detail level, quality level, an enabled flag and two integer values, and
 * moves it between the shared PlayMode, ColorCorrection and Codec state and a settings file.
 * createFromCurrent reads that shared state into a profile, and applySettings writes a profile
 * back through the static override ceilings. initialize captures two profiles, current and
 * snapshot, and then feeds the file's lines into snapshot through parseLine. It then lowers the
 * static ceilings by available heap through applyMemoryTier and pushes snapshot out unless the
 * active flag is set. writeChanges later uses current as the baseline for deciding which fields to
 * print.
 */
package unnamed;

import annotations.NonNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;
import bench.OpenClContext;

public class QualitySettings {
    public static final DetailLevel defaultDetail;
    private static final String keyA;
    private static final String keyB;
    private static final String keyC;
    private static final String keyD;
    private static final String keyE;
    private static final String keyF;
    /**
     * Baseline profile taken by initialize before the file is read; writeChanges prints only the
     * fields that differ from it, and prints all of them while it is null.
     */
    private static QualitySettings current;
    /**
     * Target of parseLine during loadConfig and of applySettings(true); initialize must have
     * assigned it before either of them runs.
     */
    private static QualitySettings snapshot;
    /**
     * Ceilings read by getQuality and getDetail; applyMemoryTier lowers them when heap is small,
     * and callers may assign them directly.
     */
    public static QualityLevel overrideQuality;
    public static DetailLevel overrideDetail;
    /**
     * Ceiling for getFallbackQuality and the starting fallbackQuality of every new instance;
     * applyMemoryTier can drop it to VERY_LOW.
     */
    private static QualityLevel defaultQuality;
    /**
     * Atomic so that activate, deactivate and isActive see one value across threads; while it is
     * set, initialize skips pushing snapshot and applySettings logs a warning.
     */
    private static final AtomicBoolean active;
    /**
     * Both flags start true, and in this class they are only ever cleared, by applyMemoryTier, and
     * never set back.
     */
    private static boolean highQualityAllowed;
    private static boolean shadowsAllowed;
    /**
     * Filled once by the static block; its entries supply the file name, the key/value separator,
     * the accepted keys and the log and output text.
     */
    private static final String[] stringTable;
    @NonNull
    private DetailLevel detail;
    private QualityLevel quality;
    /**
     * Not touched by set, copyFrom or equals, so it keeps whatever defaultQuality held when the
     * instance was built.
     */
    private QualityLevel fallbackQuality;
    public int primaryValue;
    public int secondaryValue;
    public boolean enabled;

    static {
        // Decodes the string table from two blocks of length-prefixed chunks
        String[] strings = new String[34];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\r';
        // Starts one before the first length char, so the increment at the top of each pass skips
        // that length char and lands on the chunk's first payload char.
        int position = -1;
        // Each block has its own key, and it is combined with the per-position mask so the same
        // stored char decodes differently in the two blocks.
        int key = 2;
        boolean lastBlock = false;
        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // A chunk of at most one char is decoded once before any length check
            boolean checkLength = chars.length > 1;
            while (!checkLength || index < chars.length) {
                int mask;
                // The mask cycles with period 7 over the chunk index, so chunk positions 0 and 7
                // use the same mask.
                switch (index % 7) {
                    case 0:
                        mask = 85;
                        break;
                    case 1:
                        mask = 91;
                        break;
                    case 2:
                        mask = 82;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    case 4:
                        mask = 33;
                        break;
                    case 5:
                        mask = 38;
                        break;
                    default:
                        mask = 85;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
                checkLength = true;
            }
            strings[count++] = new String(chars).intern();
            // After the chunk, position sits on the char holding the next chunk's length; while
            // that is still inside the block, it is read and the loop decodes the next chunk.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // lastBlock stops the loop after the second block; without it, the reset below would
            // run again.
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '?';
            position = -1;
            key = 116;
            lastBlock = true;
        }
        // Slots are filled in decode order, so the fixed indices used below and across the class
        // depend on that order.
        stringTable = strings;
        keyC = stringTable[5];
        keyA = stringTable[3];
        keyE = stringTable[11];
        keyB = stringTable[6];
        keyD = stringTable[9];
        keyF = stringTable[21];
        defaultDetail = DetailLevel.MEDIUM;
        overrideDetail = DetailLevel.HIGH;
        overrideQuality = QualityLevel.MEDIUM;
        defaultQuality = QualityLevel.MEDIUM;
        highQualityAllowed = true;
        shadowsAllowed = true;
        active = new AtomicBoolean(false);
    }

    public DetailLevel getDetail() {
        // Callers see overrideDetail whenever isHigherThan reports the stored level above it; the
        // raw field is read only by copyFrom, equals and writeChanges.
        return this.detail.isHigherThan(overrideDetail) ? overrideDetail : this.detail;
    }

    public QualityLevel getQuality() {
        return this.quality.isHigherThan(overrideQuality) ? overrideQuality : this.quality;
    }

    public QualityLevel getFallbackQuality() {
        return this.fallbackQuality.isHigherThan(defaultQuality) ? defaultQuality : this.fallbackQuality;
    }

    public static boolean isHighQualityAllowed() {
        return highQualityAllowed;
    }

    public static boolean isShadowsAllowed() {
        return shadowsAllowed;
    }

    public QualitySettings() {
        this.detail = defaultDetail;
        this.quality = QualityLevel.VERY_LOW;
        this.fallbackQuality = defaultQuality;
        // These defaults are overwritten at the end of each constructor except for
        // fallbackQuality, which none of set, copyFrom or createFromCurrent assigns.
        this.primaryValue = ColorCorrection.getValue(false);
        this.secondaryValue = ColorCorrection.getValue(true);
        this.enabled = false;
        // createFromCurrent uses the five-argument constructor, so there is no recursion back into
        // this one.
        this.copyFrom(createFromCurrent());
    }

    public QualitySettings(DetailLevel detail, QualityLevel quality, boolean enabled, int primaryValue, int secondaryValue) {
        this.detail = defaultDetail;
        this.quality = QualityLevel.VERY_LOW;
        this.fallbackQuality = defaultQuality;
        this.primaryValue = ColorCorrection.getValue(false);
        this.secondaryValue = ColorCorrection.getValue(true);
        this.enabled = false;
        this.set(detail, quality, enabled, primaryValue, secondaryValue);
    }

    public QualitySettings(QualitySettings other) {
        this.detail = defaultDetail;
        this.quality = QualityLevel.VERY_LOW;
        this.fallbackQuality = defaultQuality;
        this.primaryValue = ColorCorrection.getValue(false);
        this.secondaryValue = ColorCorrection.getValue(true);
        this.enabled = false;
        this.copyFrom(other);
    }

    public final void set(DetailLevel detail, QualityLevel quality, boolean enabled, int primaryValue, int secondaryValue) {
        this.detail = detail;
        this.quality = quality;
        this.enabled = enabled;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }

    public final void copyFrom(QualitySettings other) {
        this.set(other.detail, other.quality, other.enabled, other.primaryValue, other.secondaryValue);
    }

    @Override
    public boolean equals(Object object) {
        boolean result;
        // fallbackQuality is not compared, so two profiles that differ only in it are equal.
        if (!(object instanceof QualitySettings)) {
            result = false;
        } else {
            QualitySettings other = (QualitySettings) object;
            if (this.quality != other.quality) {
                result = false;
            } else if (this.detail != other.detail) {
                result = false;
            } else if (this.enabled != other.enabled) {
                result = false;
            } else if (this.primaryValue != other.primaryValue) {
                result = false;
            } else if (this.secondaryValue != other.secondaryValue) {
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public static QualitySettings getSnapshot() {
        // The stored snapshot is applied first, and a fresh profile is read back from the shared
        // state, so the result shows the values after the ceilings have clipped them, not the raw
        // stored ones.
        if (snapshot != null) {
            snapshot.applySettings(false);
        }

        return createFromCurrent();
    }

    public static QualitySettings getCurrent() {
        if (current != null) {
            current.applySettings(false);
        }

        return createFromCurrent();
    }

    public static void reload() {
        // With a null path, loadConfig returns before touching any file, so this only recaptures
        // both profiles and re-runs the memory caps.
        initialize((Path) null);
    }

    public static void initialize(Path path) {
        // Both profiles are taken before the file is read, so current keeps the pre-file values
        // and only snapshot receives the parsed lines.
        current = createFromCurrent();
        snapshot = createFromCurrent();
        loadConfig(path);
        applyMemoryTier();
        // Runs after applyMemoryTier, so the values pushed out are already clipped by the lowered
        // ceilings.
        if (!isActive()) {
            snapshot.applySettings(false);
        }

    }

    protected static boolean loadConfig(Path path) {
        Diagnostics[] flags = BuildFlags.getDiagnostics();
        if (path == null) {
            return false;
        } else {
            // The file name comes from the string table and is resolved under the given directory.
            File file = path.resolve(stringTable[15]).toFile();
            if (file.exists()) {
                try (Scanner scanner = new Scanner(file)) {
                    // Without flags the first line is read before checking for more input
                    boolean checkNext = flags != null;
                    while (!checkNext || scanner.hasNextLine()) {
                        snapshot.parseLine(scanner.nextLine());
                        checkNext = true;
                    }
                } catch (FileNotFoundException | NumberFormatException e) {
                    Log.LOGGER.debug(Log.describe(e));
                    return false;
                }
            }
            // True also when the file does not exist, so false means only a null path or a caught
            // exception.
            return true;
        }
    }

    protected static void applyMemoryTier() {
        // The four tier tests below are independent ifs, so a value under several thresholds runs
        // every matching block in order, and the last assignment to overrideQuality wins.
        float maxGb = getMaxMemoryGb();
        float highThreshold = MemoryTier.HIGH.getThresholdGb();
        // The byte figure converts gigabytes back with 1024³; for example, 2.0 prints 2147483648.
        Log.LOGGER.info(stringTable[4] + (new DecimalFormat(stringTable[25])).format(maxGb) + stringTable[13] + stringTable[12] + (long) (maxGb * 1024.0F * 1024.0F * 1024.0F) + stringTable[17]);
        if (maxGb < highThreshold) {
            Log.LOGGER.info(stringTable[14] + String.format(stringTable[2], Float.valueOf(MemoryTier.HIGH.getThresholdGb())) + stringTable[1]);
            overrideDetail = DetailLevel.HIGH;
            Log.LOGGER.info(stringTable[20]);
            defaultQuality = QualityLevel.VERY_LOW;
        }

        if (maxGb < MemoryTier.MEDIUM.getThresholdGb()) {
            Log.LOGGER.info(stringTable[32]);
            overrideDetail = DetailLevel.MEDIUM;
            Log.LOGGER.info(stringTable[26]);
            highQualityAllowed = false;
            Log.LOGGER.info(stringTable[8]);
            shadowsAllowed = false;
        }

        if (maxGb < MemoryTier.LOW.getThresholdGb()) {
            Log.LOGGER.info(stringTable[28]);
            overrideQuality = QualityLevel.LOW;
        }

        if (maxGb < MemoryTier.VERYLOW.getThresholdGb()) {
            Log.LOGGER.info(stringTable[18]);
            overrideQuality = QualityLevel.VERY_LOW;
        }

        // Set on every call, to true exactly when the heap is at or above the HIGH threshold.
        PlayMode.useAltLimits = maxGb >= highThreshold;
    }

    public static float getMaxMemoryGb() {
        // Divides by 2³⁰, so a 4294967296-byte maximum gives 4.0.
        return Runtime.getRuntime().maxMemory() / 1.0737418E9F;
    }

    public static int getProcessorCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static float getRendererValue() {
        return OpenClContext.getInstance().getValue();
    }

    public static long getRendererCount() {
        return OpenClContext.getInstance().getCount();
    }

    public static long getRendererTotal() {
        return OpenClContext.getInstance().getTotal();
    }

    public static QualitySettings createFromCurrent() {
        DetailLevel detail = PlayMode.getQuality();
        Diagnostics[] flags = BuildFlags.getDiagnostics();
        // The inverse of applySettings: VERY_LOW unless snapEnabled, showNotifications and
        // showTooltips are all set, then MEDIUM only if autoScale is also set and flags are
        // present, otherwise LOW; with null flags, a profile applied as MEDIUM reads back as LOW.
        QualityLevel quality = QualityLevel.VERY_LOW;
        if (PlayMode.snapEnabled && PlayMode.showNotifications && PlayMode.showTooltips) {
            if (PlayMode.autoScale && flags != null) {
                quality = QualityLevel.MEDIUM;
            } else {
                quality = QualityLevel.LOW;
            }
        }

        int primary = ColorCorrection.getValue(false);
        int secondary = ColorCorrection.getValue(true);
        boolean enabled = Codec.enabled;
        return new QualitySettings(detail, quality, enabled, primary, secondary);
    }

    public void applySettings(boolean updateSnapshot) {
        Diagnostics[] flags = BuildFlags.getDiagnostics();
        boolean isActive = isActive();
        if (isActive) {
            Log.LOGGER.warn(stringTable[22]);
        }

        // The shared state is written unless the flag is active and flags are present; with null
        // flags it is written even while active, after the warning.
        if (!isActive || flags == null) {
            QualityLevel quality = this.getQuality();
            // Values pass through getQuality and getDetail, so the ceilings apply; quality LOW
            // enables tooltips and notifications only, and MEDIUM or above also enables snap and
            // autoScale.
            PlayMode.showTooltips = PlayMode.showNotifications = !quality.isLowerThan(QualityLevel.LOW);
            PlayMode.snapEnabled = PlayMode.autoScale = !quality.isLowerThan(QualityLevel.MEDIUM);
            PlayMode.setQuality(this.getDetail());
            ColorCorrection.setValue(false, this.primaryValue);
            ColorCorrection.setValue(true, this.secondaryValue);
        }

        // Re-reads the shared state into the static snapshot, which must be non-null by then.
        if (updateSnapshot) {
            snapshot.copyFrom(createFromCurrent());
        }

    }

    void parseLine(String line) {
        Diagnostics[] flags = BuildFlags.getDiagnostics();
        String[] parts = line.split(stringTable[31]);
        // Lines without exactly one separator, such as blank lines or a value that itself contains
        // it, are ignored.
        if (parts.length != 2) {
            return;
        }

        String value = parts[1];
        // Keys match case-insensitively and ignore surrounding spaces, while the value is passed
        // on untrimmed.
        String key = parts[0].trim().toUpperCase();
        int setting;
        // Matches on the hash and then confirms with equals, so a different key with a colliding
        // hash still returns without change.
        switch (key.hashCode()) {
            case -1935514846:
                if (!key.equals(stringTable[33])) {
                    return;
                }
                setting = 4;
                break;
            case -724945116:
                if (!key.equals(stringTable[30])) {
                    return;
                }
                setting = 2;
                break;
            case -667302909:
                if (!key.equals(stringTable[29])) {
                    return;
                }
                setting = 0;
                break;
            case -571351436:
                if (!key.equals(stringTable[23])) {
                    return;
                }
                setting = 1;
                break;
            case 644820730:
                if (!key.equals(stringTable[0])) {
                    return;
                }
                setting = 3;
                break;
            default:
                return;
        }

        // Without flags each case falls through to the following settings
        switch (setting) {
            case 0:
                // Integer.parseInt throws NumberFormatException for a non-numeric value;
                // loadConfig catches it.
                this.primaryValue = Integer.parseInt(value);
                if (flags != null) {
                    return;
                }
            case 1:
                this.secondaryValue = Integer.parseInt(value);
                if (flags != null) {
                    return;
                }
            case 2:
                // An unrecognised name leaves the given default in place instead of throwing.
                this.detail = CollectionUtil.parseEnum(DetailLevel.class, value, defaultDetail);
                if (flags != null) {
                    return;
                }
            case 3:
                this.quality = CollectionUtil.parseEnum(QualityLevel.class, value, QualityLevel.VERY_LOW);
                if (flags != null) {
                    return;
                }
            case 4:
                this.enabled = Boolean.parseBoolean(value);
                return;
        }
    }

    void writeChanges(@NonNull PrintWriter writer) {
        // The header carries the current time in the default locale pattern of SimpleDateFormat.
        writer.println(stringTable[27] + (new SimpleDateFormat()).format(new Date()));
        // Without a baseline every field is written; otherwise only the fields that differ from
        // current, so an unchanged profile produces just the header and the blank line.
        boolean noBaseline = current == null;
        if (noBaseline || current.detail != this.detail) {
            writer.println(stringTable[10] + this.detail.name());
        }

        if (noBaseline || current.quality != this.quality) {
            writer.println(stringTable[7] + this.quality);
        }

        if (noBaseline || current.enabled != this.enabled) {
            writer.println(stringTable[16] + this.enabled);
        }

        // The blank line is always printed, separating the level and flag entries from the two
        // integer entries.
        writer.println("");
        if (noBaseline || current.primaryValue != this.primaryValue) {
            writer.println(stringTable[19] + this.primaryValue);
        }

        if (noBaseline || current.secondaryValue != this.secondaryValue) {
            writer.println(stringTable[24] + this.secondaryValue);
        }

    }

    public static boolean isActive() {
        return active.get();
    }

    public static void deactivate() {
        active.set(false);
    }

    public static void activate() {
        active.set(true);
    }
}
