package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/** Settings panel for stroke appearance: color, amount, size and dashed mode, with presets. */
public class StylePanel extends JPanel {

  private static final long serialVersionUID = -6616527905946889856L;

  private AppContext4 settings;
  private MutableOptions profile = new MutableOptions();

  private PresetHistory recentPresets = new PresetHistory();

  private JButton colorButton;
  private JSlider amountSlider;
  private JSlider sizeSlider;
  private JCheckBox checkBox;

  private JComboBox<Options2> presetCombo;
  private JColorChooser colorChooser;

  private boolean updating = false;

  public static final int DEFAULT_SIZE = 50;

  public static final double SCALE_FACTOR = 1d / 5d;

  private List<Options2> presets =
      Checks.listOf(
          new Options2[] {
            profile, Preset.SMALL, Preset.MEDIUM, Preset.POWERFUL,
          });

  /**
   * Creates the style editor for the settings of the given target.
   *
   * @param target source of the settings edited by this panel
   */
  public StylePanel(AppContext5 target) {

    settings = target.getSettings();

    LayoutBuilder layout = new LayoutBuilder();

    setLayout(
        layout.layoutConstraints(s[13]).columnConstraints(s[12]).rowConstraints(s[21]).build());

    add(buildColorPanel());
    add(buildControlPanel());

    loadSettings();
  }

  /**
   * Builds the box containing the color swatch button and its chooser.
   *
   * <p>The button opens a modal color chooser; confirming applies the chosen color via {@link
   * #applyColor(Color, boolean)}.
   */
  private JPanel buildColorPanel() {
    ActionListener onOk =
        ev -> {
          Color color = colorChooser.getColor();
          if (color != null) {
            applyColor(color, true);
          }
        };
    ActionListener onCancel = ev -> Log.LOGGER.info(s[2]);

    JPanel colorPanel = new JPanel();
    LayoutBuilder layout = new LayoutBuilder();
    colorPanel.setLayout(
        layout.layoutConstraints(s[20]).columnConstraints(s[16]).rowConstraints(s[0]).build());

    JLabel label = new JLabel(Translator.translate(s[5]));
    label.setToolTipText(Translator.translate(s[3]));
    colorPanel.add(label);

    colorChooser = SettingsDialog3.createColorChooser();

    colorButton = new JButton();
    colorButton.setPreferredSize(new Dimension(60, 25));
    colorButton.setToolTipText(Translator.translate(s[27]));
    colorButton.setVisible(true);
    colorButton.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.BLACK));
    colorButton.setMargin(new Insets(0, 0, 0, 0));

    colorButton.setFocusPainted(false);
    colorButton.setCursor(new Cursor(Cursor.HAND_CURSOR));

    colorButton.addActionListener(
        l -> {
          JDialog dialog =
              JColorChooser.createDialog(
                  this, Translator.translate(s[23]), true, colorChooser, onOk, onCancel);

          dialog.setVisible(true);
        });

    colorPanel.add(colorButton);
    return colorPanel;
  }

  /** Builds the panel with the preset combo, the amount and size sliders and the checkbox. */
  private JPanel buildControlPanel() {
    JPanel controlPanel = new JPanel();
    controlPanel.setBorder(
        new TitledBorder(
            new EtchedBorder(EtchedBorder.RAISED, null, null),
            Translator.translate(s[11]),
            TitledBorder.LEADING,
            TitledBorder.TOP,
            null,
            null));
    controlPanel.setLayout(new MigLayout("", s[25], s[6]));

    JLabel presetLabel = new JLabel(Translator.translate(s[10]));
    presetLabel.setHorizontalAlignment(SwingConstants.LEFT);
    controlPanel.add(presetLabel, s[9]);

    presetCombo = new JComboBox<>(new DefaultComboBoxModel<>(new Vector<>(presets)));

    controlPanel.add(presetCombo, s[28]);

    Options2 startOptions =
        new MutableOptions(
                settings.getSize(),
                (int) (settings.getOpacity() * 100f),
                settings.isDashed())
            .normalize();

    recentPresets.add(startOptions);

    presetCombo.setSelectedItem(startOptions);

    presetCombo.addActionListener(this::onPresetChanged);

    JLabel sliderLabel = new JLabel(Translator.translate(s[4]));
    sliderLabel.setToolTipText(Translator.translate(s[19]));
    sliderLabel.setHorizontalAlignment(SwingConstants.LEFT);
    controlPanel.add(sliderLabel, s[1]);

    amountSlider = new JSlider(0, 100);
    amountSlider.setValue(0);

    SliderLabels.install(amountSlider, v -> String.format(s[14], v));

    amountSlider.addChangeListener(e -> applyAmount(amountSlider.getValue(), true));

    controlPanel.add(amountSlider, s[26]);

    JLabel sizeLabel = new JLabel(Translator.translate(s[22]));
    controlPanel.add(sizeLabel, s[8]);
    sizeSlider = new JSlider(2, 50);

    SliderLabels.install(sizeSlider, v -> String.format(s[24], v));

    sizeSlider.addChangeListener(e -> applySize(sizeSlider.getValue(), true));
    sizeSlider.setToolTipText(Translator.translate(s[17]));
    controlPanel.add(sizeSlider, s[7]);

    checkBox = new JCheckBox(Translator.translate(s[15]), settings.isDashed());
    checkBox.addActionListener(e -> applyEnabled(checkBox.isSelected(), true));
    controlPanel.add(checkBox, s[29]);

    return controlPanel;
  }

  /** Applies the stroke profile defined by the selected preset. */
  private void onPresetChanged(ActionEvent en) {
    Options2 selected = presetCombo.getItemAt(presetCombo.getSelectedIndex());
    applyPreset(selected);
  }

  private void applyPreset(Options2 style) {
    if (updating) return;

    applyAmount(style.getOpacity(), true);
    applyScale(style.getScale(), true);
    applySize(style.getThickness(), true);
  }

  /**
   * Applies the amount from the slider.
   *
   * <p>The value is divided by 100 and stored into the settings. When {@code fireChange} is {@code
   * true}, the preset combo selects the entry matching the current profile.
   */
  private void applyAmount(int amount, boolean fireChange) {

    if (!updating) {
      updating = true;

      float alpha = amount / (100f);

      profile.setOpacity(amount);

      amountSlider.setValue(amount);

      if (fireChange) {
        presetCombo.setSelectedItem(profile.normalize());
      }

      settings.setOpacity(alpha, fireChange);

      updating = false;
    }
  }

  private void applyScale(double value, boolean fireChange) {

    if (!updating) {
      updating = true;

      double scale = value * SCALE_FACTOR;

      settings.setScale(scale, fireChange);

      updating = false;
    }
  }

  private void applyColor(Color color, boolean fireChange) {
    colorButton.setBackground(color);

    if (!updating) {
      updating = true;

      settings.setColor(color, fireChange);

      updating = false;
    }
  }

  public static boolean isSupported(String[] args) {
    return false;
  }

  private void applySize(double size, boolean fireChange) {
    if (!updating) {
      updating = true;
      profile.setThickness((int) size);
      sizeSlider.setValue((int) size);

      if (fireChange) {
        Options2 newStyle = profile.normalize();
        presetCombo.setSelectedItem(newStyle);
      }

      settings.setSize(size, fireChange);

      updating = false;
    }
  }

  private void applyEnabled(boolean enabled, boolean fireChange) {
    if (!updating) {
      updating = true;
      profile.setDashed(enabled);
      checkBox.setSelected(enabled);

      if (fireChange) {
        Options2 newStyle = profile.normalize();
        presetCombo.setSelectedItem(newStyle);
      }

      settings.setDashStyle(enabled ? 1 : 0, fireChange);

      updating = false;
    }
  }

  public void loadSettings() {
    try {
      updating = false;

      double val = (double) settings.getStore().get(s[18]);

      settings.setScale(val, false);

      applyColor(settings.getColor(), false);

      applySize(settings.getSize(), false);

      applyEnabled(settings.isDashed(), false);

    } catch (Exception ex) {
      Log.LOGGER.debug(Log.formatException(ex));

    } finally {
      updating = false;
    }
    syncControls();
  }

  private void syncControls() {
    if (updating) return;
    updating = true;

    try {
      if (amountSlider != null) {
        int percent = (int) (settings.getOpacity() * 100.0);
        amountSlider.setValue(percent);
        Color color = settings.getColor();
        colorButton.setBackground(color);
        int width = (int) Math.round((double) settings.getSize());
        sizeSlider.setValue(width);
        boolean enabled = settings.isDashed();
        checkBox.setSelected(enabled);
      }
    } finally {
      updating = false;
    }
  }

  private double curveValue(int steps, int v) {
    var mode = Config3.getCurveMode();
    if (mode == CurveMode.LEGACY) {
      // LEGACY: quadratic curve over the linear step position
      double t = (double) (v - 1) / (steps - 1);
      double offset = 0.0;
      return offset + t * t * (1.0 - offset);
    } else {
      // otherwise: simple linear step mapping (1..steps -> 0..1)
      return (v - 1) / ((double) (steps - 1));
    }
  }

  private int indexFor(int steps, double position) {
    var mode = Config3.getCurveMode();
    if (mode == CurveMode.LEGACY) {
      // LEGACY: inverse of the quadratic curve
      double offset = 0.0;
      return 1
          + (int)
              Checks.clamp(Math.sqrt((position - offset) / (1.0 - offset)) * steps, 0.0, 99.0);
    } else {
      // otherwise: direct linear mapping, result in [1..steps]
      int idx = (int) (1 + (position * (steps - 1)));
      if (idx < 1) idx = 1;
      if (idx > steps) idx = steps;
      return idx;
    }
  }

  private static final String[] s;

  static {
    String[] decoded = new String[30];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char partLength = '\u0006';
    int pos = -1;
    int key = 95;
    boolean lastData = false;
    // each part is prefixed by its length; characters are xor-ed with the key and a rotating mask
    while (dataLength > 0) {
      pos++;
      char[] chars = data.substring(pos, pos + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 126;
            break;
          case 1:
            mask = 102;
            break;
          case 2:
            mask = 57;
            break;
          case 3:
            mask = 62;
            break;
          case 4:
            mask = 68;
            break;
          case 5:
            mask = 111;
            break;
          default:
            mask = 97;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += partLength;
      if (pos < dataLength) {
        partLength = data.charAt(pos);
        continue;
      }
      if (lastData) {
        break;
      }
      data = "";
      dataLength = data.length();
      partLength = '\r';
      pos = -1;
      key = 19;
      lastData = true;
    }
    s = decoded;
  }
}
