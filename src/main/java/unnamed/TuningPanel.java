package unnamed;

import Config.Reading;

import annotations.NonNull;
import annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Settings panel with a list of sections and two option groups that are loaded from and saved to the target.
 */
public class TuningPanel extends JPanel {

    private static final long serialVersionUID = 4624285160587398383L;

    protected @Nullable Runnable onChange;
    protected @NonNull List<Section2> sections = new ArrayList<>();
    @NonNull List<DualAction> bindings = new ArrayList<>();


    @NonNull AppContext5 getTarget() {
        return target;
    }


    @NonNull AppContext4 getController() {
        return target.getApplication();
    }


    private static final int SPINNER_MAX = 40;
    private static final int SPINNER_MIN = 1;

    private JCheckBox smoothBox;
    private JCheckBox reverseBox;
    private JSpinner offsetSpinner;
    private JCheckBox lockBox;
    private JSpinner limitSpinner;
    private JCheckBox invertBox;
    private JSpinner rangeSpinner;
    private JCheckBox flagBox;
    private JSpinner countSpinner;

    /**
     * Owner of the settings edited by this panel; never null.
     */
    @NonNull
    private AppContext5 target;


    TuningPanel(AppContext5 parent, @Nullable Runnable onChange) {
        this.target = Objects.requireNonNull(parent);
        this.onChange = onChange;
        setLayout(new MigLayout("", labels[44], labels[30]));

        JScrollPane scrollPane = new JScrollPane();
        add(scrollPane, labels[37]);

        JPanel panel = new JPanel();
        scrollPane.setViewportView(panel);
        panel.setLayout(new MigLayout(labels[19], labels[30], labels[1]));


        bindings.clear();

        addSections(panel);

        panel.add(buildSmoothPanel());

        panel.add(buildRangePanel());


        refreshAll();

    }


    protected void addSections(JPanel panel) {
        sections.clear();
        panel.add(addSection(RotationState.getDefaultLayers(), RotationState.createDefaultModel().toString()));
        panel.add(addSection(MapKeyHandler.getDefaultLayers(), MapKeyHandler.createDefaultModel().toString()));
        panel.add(addSection(OffsetState.getDefaultLayers(), OffsetState.createDefaultModel().toString()));

    }


    private void notifyChanged() {
        if (onChange != null) {
            onChange.run();
        }

        recount();
    }


    private int total;


    protected int recount() {
        int n = 0;
        for (Section2 section : sections) {
            n += section.countInvalid();
        }

        this.total = n;
        return n;

    }


    private Section2 addSection(@NonNull List<Reading> list, @NonNull String title) {
        Section2 c = new Section2(list, title, onChange);
        sections.add(c);
        return c;
    }


    public boolean applyAll() {
        for (Section2 section : sections) {
            if (!section.apply()) {
                return false;
            }

        }

        for (DualAction action : bindings) {
            action.runFirst();
        }

        return true;
    }


    public boolean commit() {
        for (Section2 section : sections) {
            if (!section.commit()) {
                return false;
            }

        }

        for (DualAction action : bindings) {
            action.runSecond();
        }

        return true;
    }


    public final boolean trySave() {
        if (!hasItems()) {
            return commit();
        }


        CommandFrame c = getTarget().getFrame();

        JOptionPane.showMessageDialog(c, Messages.get(labels[18]), Messages.get(labels[16]), JOptionPane.WARNING_MESSAGE);
        return false;
    }


    private boolean hasItems() {
        return recount() > 0;
    }


    public final boolean refreshAll() {
        applyAll();
        return true;
    }


    public final JPanel buildSmoothPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(UIManager.getBorder(labels[6]), Translator.translate(labels[10]), TitledBorder.LEADING, TitledBorder.TOP, null));
        panel.setLayout(new MigLayout("", labels[46], labels[41]));


        smoothBox = new JCheckBox(Translator.translate(labels[14]));
        smoothBox.addActionListener(i -> notifyChanged());

        panel.add(smoothBox, labels[9]);


        panel.add(new JLabel(Translator.translate(labels[24])), labels[25]);
        offsetSpinner = new JSpinner();
        offsetSpinner.setToolTipText(Messages.get(labels[13], SPINNER_MIN, SPINNER_MAX));
        offsetSpinner.addChangeListener(i -> notifyChanged());
        offsetSpinner.setModel(new SpinnerNumberModel(5, SPINNER_MIN, SPINNER_MAX, 1));


        panel.add(offsetSpinner, labels[45]);

        reverseBox = new JCheckBox(Translator.translate(labels[4]));
        reverseBox.addActionListener(i -> notifyChanged());
        panel.add(reverseBox, labels[8]);


        lockBox = new JCheckBox(Translator.translate(labels[26]));
        lockBox.setEnabled(true);
        lockBox.addActionListener(i -> notifyChanged());
        panel.add(lockBox, labels[2]);


        panel.add(new JLabel(Translator.translate(labels[17])), labels[35]);

        limitSpinner = new JSpinner();
        limitSpinner.setEnabled(true);
        limitSpinner.setToolTipText(Messages.get(labels[7], SPINNER_MIN, SPINNER_MAX));
        limitSpinner.addChangeListener(i -> notifyChanged());
        limitSpinner.setModel(new SpinnerNumberModel(5, SPINNER_MIN, SPINNER_MAX, 1));
        bindings.add(new DualAction(() -> {
            smoothBox.setSelected(MapKeyHandler.getPanMode() == PanMode.SMOOTH);
            int lim = getLimit();
            reverseBox.setSelected(lim < 0);
            offsetSpinner.setValue(Math.abs(lim));

            limitSpinner.setValue(Math.abs(getMaxSpeed()));

            lockBox.setSelected(target.lock);


        }, () -> {

            PanMode panMode = smoothBox.isSelected() ? PanMode.SMOOTH : PanMode.MANUAL;

            MapKeyHandler.setPanMode(panMode);

            MapKeyHandler.setSpeed(getSignedOffset());
            int max = (Integer) limitSpinner.getValue();
            {
                getController().setMaxSpeed(max);
                target.maxSpeed = max;
            }

            target.lock = lockBox.isSelected();
            getController().setLock(lockBox.isSelected());


        }));
        panel.add(limitSpinner, labels[29]);
        return panel;
    }


    public final JPanel buildRangePanel() {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(UIManager.getBorder(labels[40]), Translator.translate(labels[15]), TitledBorder.LEADING, TitledBorder.TOP, null));
        panel.setLayout(new MigLayout("", labels[47], labels[5]));


        invertBox = new JCheckBox(Translator.translate(labels[23]));
        invertBox.addActionListener(i -> notifyChanged());
        panel.add(invertBox, labels[33]);


        panel.add(new JLabel(Translator.translate(labels[12])), labels[42]);
        rangeSpinner = new JSpinner();
        rangeSpinner.setToolTipText(Messages.get(labels[31], SPINNER_MIN, SPINNER_MAX));
        rangeSpinner.addChangeListener(i -> notifyChanged());
        rangeSpinner.setModel(new SpinnerNumberModel(5, SPINNER_MIN, SPINNER_MAX, 1));


        panel.add(rangeSpinner, labels[38]);


        flagBox = new JCheckBox(Translator.translate(labels[27]));
        flagBox.setEnabled(true);
        flagBox.addActionListener(i -> notifyChanged());
        panel.add(flagBox, labels[0]);


        panel.add(new JLabel(Translator.translate(labels[20])), labels[22]);

        countSpinner = new JSpinner();
        countSpinner.setToolTipText(Messages.get(labels[28], SPINNER_MIN, SPINNER_MAX));
        countSpinner.setEnabled(true);
        countSpinner.addChangeListener(i -> notifyChanged());
        countSpinner.setModel(new SpinnerNumberModel(5, SPINNER_MIN, SPINNER_MAX, 1));

        panel.add(countSpinner, labels[32]);

        panel.add(new JLabel(Translator.translate(labels[34])), labels[48]);

        JSpinner sensitivitySpinner = new JSpinner();
        sensitivitySpinner.setToolTipText(Messages.get(labels[43], SPINNER_MIN, SPINNER_MAX));
        sensitivitySpinner.setEnabled(true);
        sensitivitySpinner.addChangeListener(i -> notifyChanged());
        sensitivitySpinner.setModel(new SpinnerNumberModel(PathResolver.getDefaultSensitivity(), 0.001, 40, 1));
        panel.add(sensitivitySpinner, labels[39]);

        JSpinner willStopSpinner = new JSpinner();
        willStopSpinner.setModel(new SpinnerNumberModel(PathResolver.getDefaultWillStop(), 0.1, 10, 0.2));
        panel.add(new JLabel(Translator.translate(labels[36])), labels[21]);
        panel.add(willStopSpinner, labels[3]);
        willStopSpinner.setToolTipText(Messages.get(labels[11]));
        willStopSpinner.addChangeListener(i -> notifyChanged());

        bindings.add(new DualAction(() -> {

            int offs = getOffset();
            rangeSpinner.setValue(Math.abs(offs));
            invertBox.setSelected(offs > 0);
            countSpinner.setValue(Math.abs(getCount()));


            flagBox.setSelected(target.flag);
            sensitivitySpinner.setValue(MapKeyHandler.getSensitivity());
            willStopSpinner.setValue(target.willStop != 0 ? (double) target.willStop : PathResolver.getDefaultWillStop());

        }, () -> {

            int sp = (Integer) rangeSpinner.getValue();
            if (invertBox.isSelected()) {
                RotationState.setOffset(sp);
            } else {
                RotationState.setOffset(-sp);
            }


            target.count = (Integer) countSpinner.getValue();
            {
                getController().setCount((Integer) countSpinner.getValue());
            }

            target.flag = flagBox.isSelected();
            getController().setFlag(flagBox.isSelected());
            MapKeyHandler.setSensitivity((Double) sensitivitySpinner.getValue());
            target.willStop = (float) ((Double) willStopSpinner.getValue()).doubleValue();


        }));

        return panel;

    }


    private int getCount() {
        int current = this.target.count;
        if (current != 0) {
            return current;
        }

        return PathResolver.getDefaultCount();
    }


    private int getOffset() {
        int current = RotationState.getOffset();
        if (current != 0) {
            return current;
        }

        return PathResolver.getDefaultOffset();
    }


    private int getSignedOffset() {
        int f = (Integer) offsetSpinner.getValue();
        if (reverseBox.isSelected()) {
            f = -f;
        }

        return f;
    }


    private int getLimit() {
        if (MapKeyHandler.getSpeed() != 0) {
            return (int) MapKeyHandler.getSpeed();
        }


        return PathResolver.getDefaultSpeed();
    }


    private int getMaxSpeed() {
        if (this.target.maxSpeed != 0) {
            return this.target.maxSpeed;
        }

        return PathResolver.getDefaultMaxSpeed();
    }


    private static final String[] labels;

    // Decodes the table of layout constraints and message keys used by this panel.
    static {
        String[] decryptedStrings = new String[49];
        int count = 0;
        String lit = "";
        int len = "".length();
        int blkSize = 8;
        int pos = -1;

        outer:
        while (len > 0) {
            int xorBase = 23;
            pos++;
            String ciphertext = lit.substring(pos, pos + blkSize);
            int decryptState = -1;

            while (true) {
                char[] chars = ciphertext.toCharArray();
                int index = 0;
                do {
                    int key;
                    switch (index % 7) {
                        case 0:
                            key = 90;
                            break;
                        case 1:
                            key = 77;
                            break;
                        case 2:
                            key = 80;
                            break;
                        case 3:
                            key = 16;
                            break;
                        case 4:
                            key = 82;
                            break;
                        case 5:
                            key = 63;
                            break;
                        default:
                            key = 76;
                            break;
                    }

                    chars[index] = (char) (chars[index] ^ (xorBase ^ key));
                    index++;
                } while (index < chars.length);

                String decrypted = new String(chars).intern();
                switch (decryptState) {
                    case 0:
                        decryptedStrings[count++] = decrypted;
                        pos += blkSize;
                        if (pos < len) {
                            blkSize = lit.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decryptedStrings[count++] = decrypted;
                        pos += blkSize;
                        if (pos < len) {
                            blkSize = lit.charAt(pos);
                            continue outer;
                        }
                        lit = "";
                        len = "".length();
                        blkSize = 25;
                        pos = -1;
                        break;
                }

                xorBase = 95;
                pos++;
                ciphertext = lit.substring(pos, pos + blkSize);
                decryptState = 0;
            }
        }
        labels = decryptedStrings;

    }

}
