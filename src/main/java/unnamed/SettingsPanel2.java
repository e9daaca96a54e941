/*
 * Shows five numeric spinners laid out with MigLayout, each seeded from a static Settings field
 * and bounded by its own model. Pressing OK copies all five spinner values back to Settings at
 * once. Nothing is written while the spinners change, only on that press. Labels come from Lang
 * lookups keyed by entries of a string table that the class initializer fills, and the layout and
 * placement constraints are read from the same table.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel2 extends JPanel {

    private static final long serialVersionUID = 1L;

    public SettingsPanel2() {

        setLayout(new MigLayout("", STRINGS[7], STRINGS[15]));

        JLabel labelband1 = new JLabel(Lang.get(STRINGS[18]));
        // SpinnerNumberModel throws IllegalArgumentException when the starting value lies outside
        // its bounds, so each Settings field must already be in range here, for example 3 to 10
        // for band1.
        SpinnerNumberModel modelBand1 = new SpinnerNumberModel(Settings.band1, 3, 10, 1);
        JSpinner spinband1 = new JSpinner();
        spinband1.setModel(modelBand1);
        add(labelband1, STRINGS[2]);
        add(spinband1, STRINGS[3]);

        JLabel labelband2 = new JLabel(Lang.get(STRINGS[0]));
        SpinnerNumberModel modelBand2 = new SpinnerNumberModel(Settings.band2, 0.05, 1, 0.05);
        JSpinner spinband2 = new JSpinner();
        spinband2.setModel(modelBand2);
        add(labelband2, STRINGS[10]);
        add(spinband2, STRINGS[11]);

        JLabel labelmg = new JLabel(Lang.get(STRINGS[12]));
        JSpinner spinmg = new JSpinner();
        SpinnerNumberModel modelmg = new SpinnerNumberModel(Settings.mg, 0.1, 1, 0.05);
        spinmg.setModel(modelmg);
        add(labelmg, STRINGS[16]);
        add(spinmg, STRINGS[17]);

        JLabel labelrad = new JLabel(Lang.get(STRINGS[13]));
        JSpinner spinrad = new JSpinner();
        SpinnerNumberModel modelrad = new SpinnerNumberModel(Settings.radius, 1, 50, 1);
        spinrad.setModel(modelrad);
        add(labelrad, STRINGS[14]);
        add(spinrad, STRINGS[5]);

        JLabel labelpad = new JLabel(Lang.get(STRINGS[8]));
        JSpinner spinpad = new JSpinner();
        // Pad is shown in thousandths: a stored 0.002 appears as 2.0, and the 0 to 10 range covers
        // stored values 0 to 0.01.
        SpinnerNumberModel modelpad = new SpinnerNumberModel(Settings.pad * 1000.0, 0, 10, 0.5);
        spinpad.setModel(modelpad);
        add(labelpad, STRINGS[6]);
        add(spinpad, STRINGS[1]);

        JButton okButton = new JButton(Lang.get(STRINGS[4]));
        okButton.addActionListener(e -> {
            int band1  = (int) spinband1.getValue();
            double band2 = (double) spinband2.getValue();
            double mp = (double) spinmg.getValue();
            // The radius model holds integers, so its value is unboxed as int before widening.
            double rd = (int)spinrad.getValue();
            // Undoes the display scaling; a spinner value of 2.5 is stored as 0.0025.
            double pad = (double)spinpad.getValue() / 1000;

            Settings.band1 = band1;
            Settings.band2 = (float)band2;
            Settings.mg = (float) mp;
            Settings.radius = (int) rd;
            Settings.pad = (float) pad;
        });
        add(okButton, STRINGS[9]);
    }

    private static final String[] STRINGS;

    // Decodes the obfuscated string table.
    static {
        String[] strings = new String[19];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int chunkLength = 40;
        int key = 9;
        boolean lastPart = false;
        int pos = -1;
        while (length > 0) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 98;
                        break;
                    case 1:
                        mask = 9;
                        break;
                    case 2:
                        mask = 39;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    case 4:
                        mask = 109;
                        break;
                    case 5:
                        mask = 24;
                        break;
                    default:
                        mask = 44;
                        break;
                }
                // The XOR factor is key ^ mask; at j = 0 it is 9 ^ 98 = 107 in the first part and
                // 6 ^ 98 = 100 in the second.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < length) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            // When the first part runs out the loop reloads the second part; lastPart ends
            // decoding once the second part also runs out.
            if (lastPart) {
                break;
            }
            // the second part is decoded with its own key
            encoded = "";
            length = encoded.length();
            chunkLength = 8;
            key = 6;
            pos = -1;
            lastPart = true;
        }
        STRINGS = strings;
    }

}
