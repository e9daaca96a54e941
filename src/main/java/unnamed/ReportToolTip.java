/*
 * A Swing tooltip with a yellow background, plus two static builders that assemble text from a
 * string table decoded once when the class loads. buildReport wraps host fields, and then each
 * service, in fixed table pieces through wrapTag, and closes with fixed trailing pieces.
 * buildStyle concatenates a fixed sequence of table pieces.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolTip;

public class ReportToolTip extends JToolTip {
    private static final long serialVersionUID = 1L;

    /**
     * The tooltip is bound to the given component before the background is set.
     */
    public ReportToolTip(JComponent component) {
        setComponent(component);
        setBackground(Color.YELLOW);
    }

    /**
     * The result is built as opening piece, elementType, piece, title, piece, value, then two
     * closing pieces, so elementType appears only once, ahead of the title.
     */
    private static String wrapTag(String title, String value, String elementType) {
        return new StringBuilder(d64[56]).append(elementType).append(d64[8]).append(title).append(d64[55]).append(value).append(d64[50]).append(d64[54]).toString();
    }

    /**
     * Output order is fixed opening pieces, six host entries, one entry plus separator per
     * service, then closing pieces. Only the first four titles pass through Translator.
     */
    public static String buildReport(HostDetails host) {
        StringBuilder sb = new StringBuilder();
        sb.append(d64[24]);
        sb.append(d64[53]);
        sb.append(d64[61]);
        sb.append(d64[35]);
        sb.append(d64[63]);
        sb.append(d64[44]);
        sb.append(d64[42]);
        sb.append(d64[18]);
        sb.append(d64[5]);
        sb.append(d64[11]);
        sb.append(d64[17]);
        sb.append(d64[3]);
        sb.append(d64[47]);
        sb.append(d64[21]);

        // Address and port are joined by a table piece into a single value.
        sb.append(wrapTag(Translator.translate(d64[51]), host.getAddress() + d64[43] + host.getPort(), d64[28]));
        sb.append(wrapTag(Translator.translate(d64[62]), host.getName(), d64[45]));
        sb.append(wrapTag(Translator.translate(d64[15]), host.getSystemName() + d64[46] + host.getSystemVersion(), d64[28]));
        sb.append(wrapTag(Translator.translate(d64[26]), String.valueOf(host.getUptime()), d64[48]));
        // Used and total memory are joined by one table piece and followed by another.
        sb.append(wrapTag(d64[20], host.getUsedMemory() + d64[34] + host.getTotalMemory() + d64[32], d64[28]));
        sb.append(wrapTag(d64[9], host.getDescription(true), d64[48]));

        // Entries follow the map's forEach order, and an empty map adds nothing between the host
        // entries and the closing pieces.
        host.getServices().forEach((key, service) -> {
            sb.append(wrapTag(d64[59] + key, service, d64[57]));
            sb.append(d64[25]);
        });

        sb.append(d64[27]);
        sb.append(d64[49]);
        sb.append(d64[58]);
        sb.append(d64[1]);
        sb.append(d64[39]);

        return sb.toString();
    }

    /**
     * Twenty-four table pieces are appended in a fixed order.
     */
    public static String buildStyle(String prefix) {
        String style = "";
        style += d64[13];
        style += d64[19];
        style += d64[41];
        style += d64[52];
        style += d64[22];
        style += d64[23];
        style += d64[4];
        style += d64[37];
        style += d64[40];
        style += d64[12];
        style += d64[6];
        style += d64[30];
        style += d64[29];
        style += d64[16];

        // The flag only decides whether Checks2.check runs, and the returned style is the same
        // either way.
        boolean debug = DebugFlags.isEnabled();

        style += d64[7];
        style += d64[31];
        style += d64[0];
        style += d64[60];
        style += d64[38];
        style += d64[14];
        style += d64[10];
        style += d64[36];
        style += d64[33];
        style += d64[2];

        if (debug) {
            Checks2.check(new String[3]);
        }

        return style;
    }


    /**
     * Filled once by the static initializer with 64 slots, matching indices 0 to 63 used above.
     */
    private static final String d64[];


    // Decodes the string table: two encoded chunks, each made of length-prefixed parts,
    // every character XOR-ed with the chunk key and a 7-step mask.
    static {
        String[] decoded = new String[64];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int partLength = 57;
        int position = -1;
        int key = 118;
        boolean lastChunk = false;
        while (dataLength > 0) {
            position++;
            // Position starts one before the part, so the length character is skipped; the first
            // part takes characters 0 to 56.
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask repeats every 7 characters within a part. For example, i = 8 gives mask
                // 95, so with key 118 the character is XOR-ed with 118 ^ 95 = 41.
                switch (i % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 95;
                        break;
                    case 2:
                        mask = 51;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    case 4:
                        mask = 71;
                        break;
                    case 5:
                        mask = 102;
                        break;
                    default:
                        mask = 85;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);

            decoded[count++] = new String(chars).intern();
            position += partLength;
            // When more data remains, the character at position gives the next part's length.
            if (position < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (lastChunk) {
                break;
            }
            // The second chunk restarts with key 92 and a first part length of 25.
            data = "";
            dataLength = data.length();
            partLength = 25;
            position = -1;
            key = 92;
            lastChunk = true;
        }
        d64 = decoded;
    }
}
