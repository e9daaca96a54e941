/*
 * Builds Swing form rows and converts values for them: point rows show a matrix's translation
 * column as x, y and z fields with difference labels, and check rows pair an enabled box with
 * optional min, max and error limits that Limits reads and fills. It also formats durations and
 * calendars, parses dates, writes text lines to a DataOutputStream, and builds arc and blend
 * rotation matrices. Layout constraints, labels, suffixes and date patterns all come from the
 * static strings table, which the static initializer fills before any method runs. The static
 * cache is shared by every caller, and arcMatrix and buildBlendMatrix branch on whether it is
 * null.
 */
package unnamed;

import geometry.Matrix3;
import geometry.Point3;
import geometry.Point33;

import java.io.DataOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FormHelper {
    private static final String EMPTY = "";
    private static final String NEWLINE = "\n";
    /**
     * Shared through setCache/getCache, which read and write it with no synchronization; arcMatrix
     * and buildBlendMatrix take a different path when it is null.
     */
    private static Checks2[] cache;
    /**
     * Holds 39 entries, all referenced by index in the methods below, so reordering the table
     * breaks every layout constraint, suffix and pattern that uses it.
     */
    private static final String[] strings;

    // decodes the obfuscated string table
    static {
        // The size must cover the highest index the methods use, which is 38.
        String[] decoded = new String[39];
        int count = 0;
        Checks2[] flags = new Checks2[5];
        String encoded = "";
        // The outer loop runs only while this length is positive; each chunk starts one position
        // after the character that gives its length.
        int encodedLength = ""
                .length();
        // Only the first chunk length is set here; each later length is read from the character
        // just after the previous chunk.
        char chunkLength = '\t';
        setCache(flags);
        int offset = -1;
        outer: while (encodedLength > 0) {
            // The first text is decoded with this key; after it is used up, the second text is
            // decoded with key 52 and stage 0.
            int key = 74;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int checkBounds;
                // A chunk of one character goes straight to the XOR step; longer chunks check the
                // bound first, and every later character is checked again after its XOR.
                if (charCount <= 1) {
                    checkBounds = 0;
                } else {
                    checkBounds = 1;
                }
                while (true) {
                    if (checkBounds != 0) {
                        if (limit <= position) {
                            // The bound is reached only after every character of the chunk has
                            // been transformed in place, so the stored string is the fully decoded
                            // chunk.
                            String value = new String(buffer).intern();
                            // Stage -1 is the first text and moves on to the second when it ends;
                            // stage 0 is the second text and ends the whole loop when it runs out.
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '?';
                                    offset = -1;
                                    break;
                            }
                            key = 52;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkBounds = 0;
                        continue;
                    }
                    int keyValue = currentKey;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int mask = keyValue;
                        char original = target[targetIndex];
                        int salt;
                        // The salt cycles with the character's position modulo 7, so positions 1
                        // and 8 get the same salt; each character is XORed with key XOR salt.
                        switch (position % 7) {
                            case 0:
                                salt = 31;
                                break;
                            case 1:
                                salt = 57;
                                break;
                            case 2:
                                salt = 10;
                                break;
                            case 3:
                                salt = 19;
                                break;
                            case 4:
                                salt = 118;
                                break;
                            case 5:
                                salt = 117;
                                break;
                            default:
                                salt = 11;
                                break;
                        }
                        out[outIndex] = (char) (original ^ (mask ^ salt));
                        position++;
                        if (currentKey != 0) {
                            checkBounds = 1;
                            break;
                        }
                        keyValue = currentKey;
                        target = buffer;
                        targetIndex = currentKey;
                    }
                }
            }
        }
        // Assigned once here, so the final field is set only after both texts have been processed.
        strings = decoded;
    }

    /**
     * Truncates toward zero instead of rounding: 1.23456 becomes 1234 then 1.234, and -1.23456
     * becomes -1.234. Once value*1000 passes the int range, the cast clamps, so 3e6 gives
     * 2147483.647.
     */
    public static float roundToThousandths(double value) {
        return ((int) (value * 1000)) / 1000f;
    }

    /**
     * Same as addPointRowOptional with difference labels always turned on.
     */
    public static NodeRef addPointRow(JPanel panel, String label, String diffPrefix, Matrix3 pointA, AtomicInteger y) {
        return addPointRowOptional(panel, label, diffPrefix, pointA, y, true);
    }

    /**
     * Lays out a label and x, y and z fields on row y, filled from the matrix's translation column
     * m03, m13 and m23. Difference labels go on row y+1, and y then moves forward by two. A null
     * matrix leaves the fields empty and adds no difference labels.
     */
    public static NodeRef addPointRowOptional(JPanel panel, String label, String diffPrefix, Matrix3 pointA, AtomicInteger y, boolean enableDiff) {
        Checks2[] temp = getCache();

        NodeRef fields = new NodeRef();

        fields.label = new JLabel(label + EMPTY);
        fields.diffPrefix = diffPrefix;
        fields.showDiff = enableDiff;
        panel.add(fields.label, strings[6] + y.get() + strings[16]);
        fields.matrix = pointA;
        fields.xField = new JTextField();
        fields.xField.setColumns(10);
        fields.xField.setText(pointA != null ? (roundToThousandths(pointA.m03) + EMPTY) : EMPTY);
        panel.add(fields.xField, strings[18] + y.get() + strings[32]);

        if (enableDiff && pointA != null) {
            // The difference is the parsed field text minus the matrix value, so right after
            // creation it shows only the truncation residue: m03 = 1.23456 gives field 1.234,
            // difference -0.00056, shown as 0.0 with no sign prefix because the difference is
            // negative.
            float athreeval = Float.parseFloat(fields.xField.getText());
            fields.xDiffLabel = new JLabel();
            fields.xDiffLabel.setText(EMPTY + diffPrefix + strings[17] + ((athreeval - pointA.m03 >= 0.0f) ? strings[22] : EMPTY) + roundToThousandths(athreeval - pointA.m03) + EMPTY);
            panel.add(fields.xDiffLabel, strings[24] + (y.get() + 1) + strings[12]);
        }

        fields.yField = new JTextField();
        fields.yField.setColumns(10);
        fields.yField.setText(pointA != null ? (roundToThousandths(pointA.m13) + EMPTY) : EMPTY);
        panel.add(fields.yField, strings[3] + y.get() + strings[12]);

        if (enableDiff && pointA != null) {
            float bthreeval = Float.parseFloat(fields.yField.getText());
            fields.yDiffLabel = new JLabel();
            fields.yDiffLabel.setText(EMPTY + diffPrefix + strings[25] + ((bthreeval - pointA.m13 >= 0.0f) ? strings[1] : EMPTY) + roundToThousandths(bthreeval - pointA.m13) + EMPTY);
            panel.add(fields.yDiffLabel, strings[33] + (y.get() + 1) + strings[12]);
        }

        fields.zField = new JTextField();
        fields.zField.setColumns(10);
        fields.zField.setText(pointA != null ? (roundToThousandths(pointA.m23) + EMPTY) : EMPTY);
        panel.add(fields.zField, strings[30] + y.get() + strings[12]);

        if (enableDiff && pointA != null) {
            float cthreeval = Float.parseFloat(fields.zField.getText());
            fields.zDiffLabel = new JLabel();
            fields.zDiffLabel.setText(EMPTY + diffPrefix + strings[20] + ((cthreeval - pointA.m23 >= 0.0f) ? strings[1] : EMPTY) + roundToThousandths(cthreeval - pointA.m23) + EMPTY);
            panel.add(fields.zDiffLabel, strings[23] + (y.get() + 1) + strings[12]);
        }
        // The row after y is reserved for difference labels even when none were added, so the next
        // row always starts two below.
        y.set(y.get() + 2);
        if (Checks2.getState() == null)setCache(new Checks2[1]);
        return fields;
    }

    /**
     * Defaults to empty limit texts with both boxes selected, which also places the limit widgets
     * on the panel.
     */
    public static ActionHandler3 addCheckRow(JPanel panel, String label, int y) {
        return addCheckRowFull(panel, label, y, "", "", "", true, true);
    }

    /**
     * Everything sits on the single row y. The limit fields always start disabled, whatever the
     * two flags say, until a listener or fillCheckRow turns them on. The readonly flag both
     * selects the limit box and decides whether the limit widgets are added at all.
     */
    public static ActionHandler3 addCheckRowFull(JPanel panel, String label, int y, String min, String max, String error, boolean enabled, boolean readonly) {
        ActionHandler3 fields = new ActionHandler3();
        fields.name = label;

        fields.enabledBox = new JCheckBox(label, false);
        fields.enabledBox.setSelected(enabled);
        fields.limitedBox = new JCheckBox(strings[0], false);
        fields.limitedBox.setSelected(readonly);
        JLabel msgdiff = new JLabel(strings[28]);
        msgdiff.setEnabled(false);
        fields.minField = new JTextField(min);
        fields.minField.setColumns(10);
        fields.minField.setEnabled(false);
        fields.maxField = new JTextField(max);
        fields.maxField.setColumns(10);
        fields.maxField.setEnabled(false);
        fields.errorField = new JTextField(error);
        fields.errorField.setColumns(10);
        fields.errorField.setEnabled(false);

        // Ticking the limit box turns the message label and all three limit fields on or off
        // together.
        fields.limitedBox.addActionListener((e) -> {
            JCheckBox src = (JCheckBox) e.getSource();
            msgdiff.setEnabled(src.isSelected());
            fields.minField.setEnabled(src.isSelected());
            fields.maxField.setEnabled(src.isSelected());
            fields.errorField.setEnabled(src.isSelected());
        });

        // The limit box is always cleared here. setSelected fires no ActionEvent, so the limit
        // box's own listener does not run, and the fields are disabled directly below. Re-enabling
        // leaves the fields off until the limit box is ticked again.
        fields.enabledBox.addActionListener((e) -> {
            boolean nextsel = ((JCheckBox) e.getSource()).isSelected();
            fields.limitedBox.setEnabled(nextsel);
            fields.limitedBox.setSelected(false);
            if (!nextsel) {
                msgdiff.setEnabled(nextsel);
                fields.minField.setEnabled(nextsel);
                fields.maxField.setEnabled(nextsel);
                fields.errorField.setEnabled(nextsel);
            }
        });

        panel.add(fields.enabledBox, strings[27] + y + strings[12]);
        // With readonly false, only the enabled box is placed, but the limit widgets are still
        // created and returned.
        if (readonly) {
            panel.add(fields.limitedBox, strings[24] + y + strings[12]);
            panel.add(msgdiff, strings[33] + y + strings[12]);
            panel.add(fields.minField, strings[23] + y + strings[12]);
            panel.add(fields.maxField, strings[11] + y + strings[12]);
            panel.add(fields.errorField, strings[29] + y + strings[12]);
        }
        return fields;
    }

    /**
     * Returns silently when either argument is null. Float.parseFloat throws NumberFormatException
     * on blank or non-numeric text, so each of the three fields must hold a number first, and the
     * empty defaults from addCheckRow do not.
     */
    public static void collectCheckRow(ActionHandler3 fields, Limits spec) {
        if (fields == null || spec == null)return;
        spec.set(fields.name,
                fields.enabledBox.isSelected(),
                fields.limitedBox.isSelected(),
                Float.parseFloat(fields.minField.getText()),
                Float.parseFloat(fields.maxField.getText()),
                Float.parseFloat(fields.errorField.getText())
        );
    }

    /**
     * Everything is disabled first and then re-enabled with the same rules the listeners follow:
     * the limit box only when enabled, and the limit fields only when both enabled and limited.
     * The message label is not touched.
     */
    public static void fillCheckRow(Limits spec, ActionHandler3 fields) {
        fields.enabledBox.setSelected(spec.enabled);
        fields.limitedBox.setSelected(spec.limited);
        fields.minField.setText(spec.min + EMPTY);
        fields.maxField.setText(spec.max + EMPTY);
        fields.errorField.setText(spec.error + EMPTY);
        fields.limitedBox.setEnabled(false);
        fields.minField.setEnabled(false);
        fields.maxField.setEnabled(false);
        fields.errorField.setEnabled(false);
        if (spec.enabled) {
            fields.limitedBox.setEnabled(true);
            if (spec.limited) {
                fields.minField.setEnabled(true);
                fields.maxField.setEnabled(true);
                fields.errorField.setEnabled(true);
            }
        }
    }

    /**
     * Peels off days, hours, minutes, seconds and milliseconds by dividing by each unit's size
     * from AmountUnit.convert and keeping the remainder. Zero components are left out, so a
     * duration of two hours and five seconds prints only the hour and second parts, and zero gives
     * an empty string.
     */
    public static String formatDuration(long duration) {
        long days = (long) (duration / AmountUnit.convert(Integer.valueOf(1), AmountUnit.DAY));
        duration = (long) (duration % AmountUnit.convert(Integer.valueOf(1), AmountUnit.DAY));
        long hours = (long) (duration / AmountUnit.convert(Integer.valueOf(1), AmountUnit.HOURS));
        duration = (long) (duration % AmountUnit.convert(Integer.valueOf(1), AmountUnit.HOURS));
        long minutes = (long) (duration / AmountUnit.convert(Integer.valueOf(1), AmountUnit.MINUTES));
        duration = (long) (duration % AmountUnit.convert(Integer.valueOf(1), AmountUnit.MINUTES));
        long seconds = (long) (duration / AmountUnit.convert(Integer.valueOf(1), AmountUnit.SECONDS));
        duration = (long) (duration % AmountUnit.convert(Integer.valueOf(1), AmountUnit.SECONDS));
        long millis = (long) (duration / AmountUnit.convert(Integer.valueOf(1), AmountUnit.MILLISECONDS));
        duration = (long) (duration % AmountUnit.convert(Integer.valueOf(1), AmountUnit.MILLISECONDS));
        return EMPTY + ((days != 0 ? days + strings[7] : EMPTY) + (hours != 0 ? hours + strings[26] : EMPTY) + (minutes != 0 ? minutes + strings[13] : EMPTY) + (seconds != 0 ? seconds + strings[34] : EMPTY) + (millis != 0 ? millis + strings[15] : EMPTY));
    }

    /**
     * Returns the first unit, from days down to milliseconds, whose component is nonzero, so one
     * and a half hours gives HOURS. A duration below one millisecond unit, zero included, falls
     * through to SECONDS.
     */
    public static AmountUnit largestTimeUnit(long duration) {
        AmountUnit unit = AmountUnit.SECONDS;
        long days = (long) (duration / AmountUnit.convert(Integer.valueOf(1), AmountUnit.DAY));
        duration = (long) (duration % AmountUnit.convert(Integer.valueOf(1), AmountUnit.DAY));
        if (days != 0) {
            return AmountUnit.DAY;
        }
        long hours = (long) (duration / AmountUnit.convert(Integer.valueOf(1), AmountUnit.HOURS));
        duration = (long) (duration % AmountUnit.convert(Integer.valueOf(1), AmountUnit.HOURS));
        if (hours != 0) {
            return AmountUnit.HOURS;
        }
        long minutes = (long) (duration / AmountUnit.convert(Integer.valueOf(1), AmountUnit.MINUTES));
        duration = (long) (duration % AmountUnit.convert(Integer.valueOf(1), AmountUnit.MINUTES));
        if (minutes != 0) {
            return AmountUnit.MINUTES;
        }
        long seconds = (long) (duration / AmountUnit.convert(Integer.valueOf(1), AmountUnit.SECONDS));
        duration = (long) (duration % AmountUnit.convert(Integer.valueOf(1), AmountUnit.SECONDS));
        if (seconds != 0) {
            return AmountUnit.SECONDS;
        }
        long millis = (long) (duration / AmountUnit.convert(Integer.valueOf(1), AmountUnit.MILLISECONDS));
        duration = (long) (duration % AmountUnit.convert(Integer.valueOf(1), AmountUnit.MILLISECONDS));
        if (millis != 0) {
            return AmountUnit.MILLISECONDS;
        }
        return unit;
    }

    /**
     * Tries two French-locale patterns in turn and copies the whole parsed instant into the
     * calendar. If both fail, the second space-separated token is split into day, month and year
     * parts. The year gets the table prefix, and the month drops by one because Calendar months
     * start at zero. Only the date fields are set, so the time of day stays as it was. Too few
     * tokens or parts throw ArrayIndexOutOfBoundsException, and non-numeric parts throw
     * NumberFormatException.
     */
    public static void parseDateInto(String title, Calendar dateToSetIn) {
        SimpleDateFormat titleFormat = new SimpleDateFormat(strings[21], Locale.FRANCE);
        Date newDate = new Date();
        try {
            newDate = titleFormat.parse(title);
        } catch (ParseException ignored) {
            titleFormat = new SimpleDateFormat(strings[2],
                    Locale.FRANCE);
            try {
                newDate = titleFormat.parse(title);
            } catch (ParseException ignored2) {
                String[] tokens = title.split(" ");
                String[] date = tokens[1].split(strings[10]);
                dateToSetIn.set(Integer.parseInt(strings[31] + date[2]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[0]));
                int month = dateToSetIn.get(Calendar.MONTH);
                int hour = dateToSetIn.get(Calendar.HOUR_OF_DAY);
                int year = dateToSetIn.get(Calendar.YEAR);
                int day = dateToSetIn.get(Calendar.DAY_OF_MONTH);
                return;
            }
        }
        dateToSetIn.setTime(newDate);
    }

    public static String formatCalendar(Calendar calendar) {
        String addition = EMPTY;
        // Calendar months start at zero, so one is added for display.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Day, month, year, hour and minute are joined directly; only the gap before the hour
        // changes, with the table entry used when the hour has one digit and a space otherwise.
        return addition + (day < 10 ? EMPTY : EMPTY) + (day) + EMPTY + (month < 10 ? EMPTY : EMPTY) + month + EMPTY + year + (hour < 10 ? strings[35] : " ") + hour+ EMPTY + (minute < 10 ? EMPTY : EMPTY) + minute;
    }

    /**
     * Inverts the map into a TreeMap keyed by each value, so names come out in ascending value
     * order. When two names share a value, the one that the HashMap iterates over last replaces
     * the other, so only one name per value is written.
     */
    public static boolean writeSortedMap(DataOutputStream stream, HashMap<String, Integer> be) {
        Checks2[] temp = getCache();

        TreeMap<Integer, String> sortedList = new TreeMap<>();
        for (Map.Entry<String, Integer> sort : be.entrySet())
            sortedList.put(sort.getValue(), sort.getKey());

        try {
            String key = EMPTY;
            for (Map.Entry<Integer, String> record : sortedList.entrySet()) {
                int index = record.getKey();
                String name = record.getValue();

                key += name;
                key += EMPTY;
            }
            // writeBytes keeps only the low byte of each char, so non-Latin-1 names are altered.
            stream.writeBytes(key + NEWLINE);
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
        }
        return true;
    }

    /**
     * Writes five table entries as one line; failures are logged, and true is returned either way.
     */
    public static boolean writeHeader(DataOutputStream datastream) {
        try {
            String key = EMPTY;
            key += strings[36];
            key += EMPTY;
            key += strings[19];
            key += EMPTY;
            key += strings[9];
            key += EMPTY;
            key += strings[5];
            key += EMPTY;
            key += strings[4];
            key += EMPTY;
            datastream.writeBytes(key + NEWLINE);
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
        }
        return true;
    }
    /**
     * Returns null for null properties. For an Item2 or Curve, the matrix is read from this object
     * directly. For anything else, the first entry's value is treated as a nested Properties2, and
     * its matrix is read from there.
     */
    public static Matrix3 extractSpec(Properties2 props, Category3 selection) {
        if (props == null)return null;
        Matrix3 spec = null;
        if (selection instanceof Item2 || selection instanceof Curve) {
            spec = new Matrix3((Matrix3) props.get(strings[8]));
        } else {
            Set entries = props.entries();
            // More than one entry only prints a warning; the first one returned by the iterator is
            // still used.
            if (entries.size() > 1) {
                System.err.println(strings[38]);
            }
            Iterator iterator = entries.iterator();
            // With no entries the result stays null.
            if (iterator.hasNext()) {
                Properties2 value = (Properties2) ((Map.Entry) iterator.next()).getValue();
                spec = new Matrix3((Matrix3) value.get(strings[14]));
            }
        }
        return spec;
    }

    /**
     * Gives an Item2 unchanged, or the first item of an EntryRef, with a warning when it holds
     * more than one; any other type or null gives null.
     */
    public static Item2 asSelection(Category3 selection) {
        Item2 sec = null;
        if (selection instanceof Item2) {
            sec = (Item2) selection;
        } else if (selection instanceof EntryRef) {
            EntryRef curve = (EntryRef) selection;
            if (curve.itemCount() > 1) {
                System.err.println(strings[37]);
            }
            sec = curve.firstItem();
        }
        return sec;
    }

    /**
     * Builds a 2D rotation about the end point, set in the upper-left block with the translation
     * in m03 and m13. Start and end must differ, since w is a divisor.
     */
    public static Matrix3 arcMatrix(double startXd, double startYd, double endXd, double endYd, double radiusd, double ratiod) {
        Checks2[] temp = getCache();
        float startX = (float) startXd;
        float startY = (float) startYd;
        float endX = (float) endXd;
        float endY = (float) endYd;
        float radius = (float) radiusd;

        float u = endX - startX;
        float v = endY - startY;
        float w = (float) Math.sqrt(u * u + v * v);
        // Ratios up to this limit use the solved rotation; larger ratios use the plain chord
        // direction.
        float mindeg = (w - v) / radius;
        float t, c; // cosine and sine of the rotation

        Matrix3 matrix = new Matrix3();
        matrix.setIdentity(); // start with initialisation to identity
        if (ratiod <= mindeg) {
            // The solved pair satisfies t·u − c·v = root and c·u + t·v = v + ratio·radius. This
            // needs u nonzero and w² ≥ (v + ratio·radius)². Example: start (0,0), end (1,0),
            // radius 2 and ratio 0.25 give root 0.866, c 0.5 and t 0.866, a 30° turn.
            float root = (float) Math.sqrt(w * w - (v + ratiod * radius) * (v + ratiod * radius));
            c = (v * (u - root) + (float) ratiod * radius * u) / (w * w);
            t = (c * v + root) / u;
            // With a null shared cache, the solved values are replaced by the chord-direction pair
            // from the other branch.
            if (temp == null) {
                c = u / w;
                t = v / w;
            }
        } else {
            // With the start at (0,0) and the end at (1,0), this gives c = 1 and t = 0, a quarter
            // turn.
            c = u / w;
            t = v / w;
        }
        matrix.m00 = t;
        matrix.m01 = -c;
        matrix.m10 = c;
        matrix.m11 = t;
        // translation that makes the rotation turn about the end point
        float nl = endX * (1 - t) + endY * c;
        float ml = -endX * c + endY * (1-t);
        // For the 30° example, nl = 1·(1−0.866) = 0.134 and ml = −0.5, which keeps (1,0) in place.
        matrix.m03 = nl;
        matrix.m13 = ml;
        return matrix;
    }

    /**
     * The rows n0, n1 and their cross product form a basis. Both points are projected onto the
     * first two rows, and the arc rotation is built in that plane. The result is the product of
     * mwInv, the arc matrix and mw in that order, which carries the planar rotation back into the
     * original frame.
     */
    public static Matrix3 buildBlendMatrix(Point33 p0d, Point33 p1d, Point3 n0d, Point3 n1d, double Rd, double percentd, boolean clockwise) {
        final Point3 n0 = n0d, n1 = n1d;

        Point3 up = GeometryUtil.cross(n0, n1);

        Matrix3 mw = new Matrix3();
        mw.setIdentity();

        mw.m00 = n0.x;
        mw.m01 = n0.y;
        mw.m02 = n0.z;

        mw.m10 = n1.x;
        mw.m11 = n1.y;
        mw.m12 = n1.z;


        Checks2[] temp = getCache();

        mw.m20 = up.x;
        mw.m21 = up.y;
        mw.m22 = up.z;

        Matrix3 mwInv = new Matrix3(mw);
        mwInv.invert();

        // Only the first two basis rows are used, so each point's component along the cross
        // product is dropped before arcMatrix.
        double initialx = p0d.x * mw.m00 + p0d.y * mw.m01 + p0d.z * mw.m02;
        double initialy = p0d.x * mw.m10 + p0d.y * mw.m11 + p0d.z * mw.m12;

        double targetx = p1d.x * mw.m00 + p1d.y * mw.m01 + p1d.z * mw.m02;
        double targety = p1d.x * mw.m10 + p1d.y * mw.m11 + p1d.z * mw.m12;

        // Clockwise runs use 1 − percent, so percent 0.3 solves the arc at ratio 0.7.
        Matrix3 matrix = arcMatrix(initialx, initialy, targetx, targety, Rd, clockwise ? 1 - percentd : percentd);

        // Multiplying by the inverse of the ratio-1 arc matrix makes the clockwise rotation
        // relative to the end of the full arc.
        if (clockwise) {
            Matrix3 prefind = arcMatrix(initialx, initialy, targetx, targety, Rd, 1);
            Matrix3 invprefind = new Matrix3(prefind);
            invprefind.invert();

            matrix.mul(invprefind);
        }
        Matrix3 circleSegment = new Matrix3();
        circleSegment.setIdentity();
        circleSegment.mul(mwInv);
        circleSegment.mul(matrix);
        circleSegment.mul(mw);
        if (temp == null)Checks2.setState(new String[5]);
        return circleSegment;
    }

    /**
     * Replaces the shared array for all callers at once; addPointRowOptional also calls this when
     * Checks2 has no state.
     */
    public static void setCache(Checks2[] checks2s) {
        cache = checks2s;
    }
    public static Checks2[] getCache() {
        return cache;
    }

    /** <code>value</code> rounded to thousandths, as text. */
    public static String format(double value) {
        return String.valueOf(roundToThousandths(value));
    }

    /** <code>point</code>'s coordinates rounded to thousandths, as text. */
    public static String format(geometry.Point32 point) {
        return format(point.x) + ", " + format(point.y) + ", " + format(point.z);
    }

    /** A flag as a check mark: ticked or not. */
    public static String formatFlag(boolean flag) {
        return flag ? "\u2611" : "\u2610";
    }

    /** The item that <code>object</code> is, or that it refers to; null for other objects. */
    public static Item2 asItem(Category3 object) {
        if (object instanceof Item2) {
            return (Item2) object;
        }
        // Unlike asSelection, an EntryRef gives its referenced item and no warning is printed.
        return object instanceof EntryRef ? ((EntryRef) object).getReferencedItem() : null;
    }
}
