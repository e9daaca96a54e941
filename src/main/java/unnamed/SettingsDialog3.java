/*
 * Builds a tabbed Swing settings dialog and moves values between its controls, the session
 * (AppContext4, reached through AppContext5.getContext()) and the render settings of the document
 * open in the active page. The constructor builds every tab, then syncControls fills the controls
 * from RenderSettings defaults and the current document. On each setVisible(true), loadFromProject
 * copies session properties into the sliders. User edits flow from pushSettings to writeSettings
 * to applyToProject, which redraws every editor showing that document. The shared boolean updating
 * stops these paths from re-entering each other, and a static string table and flag array, set up
 * once in the static initializer, are read by almost every method.
 */
package unnamed;

import d.NonNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Settings window that the session tracks through registerDialog/unregisterDialog while it is
 * showing; as a DismissableDialog it also answers key events through handleKey.
 */
public class SettingsDialog3 extends JDialog implements DismissableDialog {


    private static final long serialVersionUID = 1L;
    /**
     * Required session handle, checked for null in the constructor; every read of session state,
     * config and page view goes through it.
     */
    @NonNull
    private AppContext5 model;



    private JPanel contentPane;
    private JTabbedPane tabs;
    private JPanel generalPanel;
    private JRadioButton defaultRadio;
    private JRadioButton secondRadio;
    private JRadioButton thirdRadio;
    private JPanel radioPanel;
    private JPanel secondOptionsPanel;
    private JPanel unitsGroupPanel;
    private JPanel sliderGroupPanel;
    private JPanel checkPanel;
    private JPanel mapTab;
    private ActionPanel outputTab;
    private JPanel firstOptionsPanel;
    private UnitComboBox styleCombo;
    private JCheckBox toggleTwo;
    private JCheckBox toggleOne;
    private JComboBox<Object> unitCombo;
    private JSlider heightSlider;
    private JSlider thicknessSlider;
    private JSlider spacingSlider;
    private JSlider ratioSlider;
    private JSlider scaleSlider;

    private JSlider lengthSlider;
    private JSlider distanceSlider;
    private JSlider detailSlider;
    private JSlider depthSlider;
    private JSlider radiusSlider;
    JSlider gridSlider;
    private JSlider gridDepthSlider;
    private JSlider gridRadiusSlider;
    JSlider rangeSlider;
    JSlider maxDistanceSlider;
    JSlider minDistanceSlider;
    /**
     * Re-entry guard. While it is true, pushSettings, writeSettings, applyScaleChange,
     * applyDensityChange, applyHeightChange, applyRangeChange and syncControls return without
     * acting. This keeps control updates made by code from being written back as user edits.
     */
    private boolean updating = false;
    /**
     * Shared by the Escape binding; it calls dispose, so closing with Escape also unregisters the
     * dialog from the session.
     */
    private ActionListener closeListener = (ActionEvent actionEvent) -> dispose();
    private FloatingPanel floatingPanel;
    private JLabel titleLabel;

    /**
     * Static, so the last selected tab is remembered across all dialog instances; onTabChanged
     * writes it and refreshTabVisibility restores it.
     */
    private static int lastTabIndex;

    /**
     * Reasserts a 430x450 minimum before every layout pass, so the minimum holds even after
     * setResizable(true) lets the user shrink the window.
     */
    @Override
    public void doLayout() {
        setMinimumSize(new Dimension(430, 450));

        super.doLayout();
    }

    /**
     * Session from the model; it supplies properties, curves, the active page, quality and dialog
     * registration.
     */
    @NonNull
    private AppContext4 getSession() {
        return model.getContext();
    }

    /**
     * Builds the whole dialog on construction. Any exception during the build is logged, and the
     * dialog is left with whatever tabs were added before the failure.
     */
    public SettingsDialog3( JFrame frame, @NonNull AppContext5 model) {
        super(frame);

        this.model = Objects.requireNonNull(model,strings[159] );

        // Keeps this dialog usable while other modal dialogs are open, because modality in the
        // toolkit does not block it.
        setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

        // Escape works from any focused child of the window, not just from the root pane.
        getRootPane().registerKeyboardAction(closeListener, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        try {
            setSize(437, 500);
            setLocationRelativeTo(model.getMainComponent());

            setTitle(Translator.translate(strings[83]));
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

            setResizable(true);
            contentPane = new JPanel();
            contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
            contentPane.setLayout(new BorderLayout(0, 0));
            setContentPane(contentPane);


            tabs = new JTabbedPane(JTabbedPane.TOP);


            tabs.setBorder(null);
            // The tab pane fills the content pane; the table entry is a BorderLayout constraint.
            contentPane.add(tabs, strings[147]);

            // The three mode radios are created here, before buildGeneralTab, because
            // buildGeneralTab adds them to radioPanel and refreshTabVisibility reads them.
            defaultRadio = new JRadioButton(Translator.translate(strings[16]));
            secondRadio = new JRadioButton(Translator.translate(strings[21]));
            thirdRadio = new JRadioButton(Translator.translate(strings[10]));
            radioPanel = new JPanel();
            radioPanel.setBorder(null);


            buildGeneralTab();
            buildDisplayTab();

            // Order of tabs: general, display, then up to four optional tabs when touch-screen
            // mode is off, then map and output. Tab indices therefore differ between
            // configurations, which affects selectTab and the restored lastTabIndex.
            if (!FeatureFlag.TOUCH_SCREEN.isEnabled()) {
                addViewTab();
                addDemoTab();
                addSegmentationTab();
                addFloatingTab();
            }

            addMapTab();
            addOutputTab();



            // The listener is added after all tabs exist, so adding tabs does not overwrite
            // lastTabIndex.
            tabs.addChangeListener(this::onTabChanged);
            // syncControls runs before refreshTabVisibility so that the option panels are shown or
            // hidden according to the radio chosen from the document's settings.
            syncControls();
            refreshTabVisibility();
        } catch (Exception ex) {
            Log.logger.error(Log.format(ex));
        }
    }


    /**
     * Builds a colour chooser with an empty preview area and with every chooser panel removed
     * whose display name matches one of five table entries. Display names come from the current
     * look and feel, so the panels that survive depend on it.
     */
    public static JColorChooser createColorChooser() {
        Checks2[] checkArray = getFlags();
        JColorChooser colorChooser = new JColorChooser();
        colorChooser.setPreviewPanel(new JPanel());
        AbstractColorChooserPanel panels[] = colorChooser.getChooserPanels();
        // The panel array is fetched once before the loop, so removing panels while iterating does
        // not disturb the loop.
        for (AbstractColorChooserPanel accp : panels) {
            String displayName = accp.getDisplayName();
            if (displayName.equals(strings[135])
                    || displayName.equals(strings[4])
                    || displayName.equals(strings[99])
                    || displayName.equals(strings[138])
                    || displayName.equals(strings[22])) {
                colorChooser.removeChooserPanel(accp);
            }
        }
        return colorChooser;
    }


    /**
     * Builds the first tab: a unit/mode group and a slider group inside MigLayout panels, with the
     * constraints taken from the string table. It depends on the three radios and radioPanel
     * already existing.
     */
    private void buildGeneralTab() {
        generalPanel = new JPanel();
        generalPanel.setBorder(null);
        tabs.addTab(Translator.translate(strings[38]), null, generalPanel, null);
        generalPanel.setLayout(new MigLayout(strings[40], strings[104], strings[60]));

        unitsGroupPanel = new JPanel();
        unitsGroupPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Translator.translate(strings[90]), TitledBorder.LEADING, TitledBorder.TOP, null));
        generalPanel.add(unitsGroupPanel, strings[136]);
        unitsGroupPanel.setLayout(new MigLayout("", strings[145], strings[41]));

        // The three radios share one ButtonGroup, so exactly one is selected; defaultRadio starts
        // selected until syncControls reads the document.
        unitsGroupPanel.add(radioPanel, strings[134]);
        final ButtonGroup buttonGroup = new ButtonGroup();
        radioPanel.setLayout(new MigLayout(strings[162], strings[58], strings[56]));
        radioPanel.add(defaultRadio, strings[59]);
        defaultRadio.setSelected(true);
        buttonGroup.add(defaultRadio);
        radioPanel.add(secondRadio, strings[11]);
        buttonGroup.add(secondRadio);
        radioPanel.add(thirdRadio, strings[85]);
        buttonGroup.add(thirdRadio);

        firstOptionsPanel = new JPanel();
        unitsGroupPanel.add(firstOptionsPanel, strings[65]);
        firstOptionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        firstOptionsPanel.setLayout(new MigLayout("", strings[114], strings[69]));

        final JLabel headingLabel = new JLabel(Translator.translate(strings[51]));
        firstOptionsPanel.add(headingLabel, strings[8]);
        headingLabel.setToolTipText(Translator.translate(strings[96]));

        // Range 20–250 is in centimetres, matching the labels and the conversion to metres in
        // writeSettings; for example, 150 is written as 1.5 m.
        heightSlider = new JSlider(20, 250);
        heightSlider.addChangeListener(new FirstRefreshListener(this));
        Colors.installLabels(heightSlider, c ->
                new Conversion<>(LengthUnit.CENTIMETER, c).format(0));
        firstOptionsPanel.add(heightSlider, strings[122]);

        JLabel unitLabel = new JLabel(Translator.translate(strings[120]));
        firstOptionsPanel.add(unitLabel, strings[81]);

        unitCombo = new JComboBox<Object>();
        firstOptionsPanel.add(unitCombo, strings[50]);
        unitCombo.addItem(Translator.translate(strings[97]));
        unitCombo.addItem(Translator.translate(strings[2]));
        // Switching the unit item writes all settings at once through pushSettings, not just the
        // unit index.
        unitCombo.addActionListener((event) -> pushSettings());

        checkPanel = new JPanel();
        unitsGroupPanel.add(checkPanel, strings[77]);
        checkPanel.setBorder(null);

        checkPanel.setLayout(new MigLayout("", strings[158], strings[108]));

        // This check box is created disabled and has no listener.
        final JCheckBox checkBox = new JCheckBox(Translator.translate(strings[55]));
        checkBox.setEnabled(false);
        checkPanel.add(checkBox, strings[121]);

        JCheckBox checkBox1 = new JCheckBox(Translator.translate(strings[140]));
        checkBox1.setEnabled(true);
        // Starts from the current PerspectiveView option and writes the option straight back on
        // every click, without going through pushSettings.
        checkBox1.setSelected(PerspectiveView.isOptionSelected());
        checkPanel.add(checkBox1, strings[30]);
        checkBox1.addActionListener(e -> PerspectiveView.setOptionSelected(checkBox1.isSelected()));

        JLabel lblTunnelMode = new JLabel(Translator.translate(strings[0]));
        lblTunnelMode.setToolTipText(Translator.translate(strings[137]));
        checkPanel.add(lblTunnelMode, strings[47]);

        // Range 10–300 is in decimetres. The labels show value × 0.1 m and writeSettings converts
        // from DECIMETER, so 25 means 2.5 m.
        lengthSlider = new JSlider(10, 300);
        lengthSlider.addChangeListener(new SecondRefreshListener(this));
        Colors.installLabels(lengthSlider, (c) ->
            new Conversion<>(LengthUnit.METRE, c.intValue() * 0.1F).format(1));
        checkPanel.add(lengthSlider, strings[13]);

        JLabel lblDistance = new JLabel(Translator.translate(strings[141]));
        lblDistance.setToolTipText(Translator.translate(strings[119]));
        checkPanel.add(lblDistance, strings[142]);

        // Range 0–40 is whole metres, passed through to setDistance without unit conversion.
        distanceSlider = new JSlider(0, 40);
        distanceSlider.addChangeListener(new ThirdRefreshListener(this));
        Colors.installLabels(distanceSlider, c ->
            new Conversion<>(LengthUnit.METRE, c).format(1));
        checkPanel.add(distanceSlider, strings[101]);

        secondOptionsPanel = new JPanel();
        secondOptionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        unitsGroupPanel.add(secondOptionsPanel, strings[72]);
        secondOptionsPanel.setLayout(new MigLayout("", strings[64], strings[92]));

        styleCombo = new UnitComboBox();
        styleCombo.setEditable(false);
        // Entries must be loaded before setSelectedIndex(0), otherwise index 0 would not exist.
        styleCombo.loadEntries(strings[86]);
        styleCombo.setSelectedIndex(0);
        styleCombo.setFont(new Font(strings[14], Font.BOLD, 12));
        styleCombo.addActionListener(e -> pushSettings());
        secondOptionsPanel.add(styleCombo, strings[153]);

        toggleOne = new JCheckBox(Translator.translate(strings[43]));
        toggleOne.addChangeListener(new FourthRefreshListener(this));
        secondOptionsPanel.add(toggleOne, strings[79]);

        toggleTwo = new JCheckBox(Translator.translate(strings[111]));
        toggleTwo.setHorizontalAlignment(SwingConstants.TRAILING);
        toggleTwo.addChangeListener(new FifthRefreshListener(this));
        secondOptionsPanel.add(toggleTwo, strings[25]);

        JCheckBox checkBox2 = new JCheckBox(Translator.translate(strings[149]));
        secondOptionsPanel.add(checkBox2, strings[54]);
        checkBox2.setVisible(false);

        final JLabel profileTrianglearrowsLabel = new JLabel(Translator.translate(strings[26]));
        profileTrianglearrowsLabel.setToolTipText(Translator.translate(strings[32]));
        secondOptionsPanel.add(profileTrianglearrowsLabel, strings[115]);

        // The slider counts tens of centimetres. The labels show 10 × value cm, and writeSettings
        // uses the same factor, so 5 means 50 cm, or 0.5 m.
        scaleSlider = new JSlider(1, 100);
        scaleSlider.addChangeListener(new ModelChangeListener(this));


        Colors.installLabels(scaleSlider, s ->
            new Conversion<>(LengthUnit.CENTIMETER, 10 * s.intValue()).format(0));

        secondOptionsPanel.add(scaleSlider, strings[48]);

        // The third mode passes false to the model's view-mode setters, while the other two pass
        // true. All three also re-layout and push the settings.
        thirdRadio.addActionListener(e -> applyViewMode(false));
        secondRadio.addActionListener(e -> applyViewMode(true));
        defaultRadio.addActionListener(e -> applyViewMode(true));

        sliderGroupPanel = new JPanel();
        sliderGroupPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Translator.translate(strings[66]), TitledBorder.LEADING, TitledBorder.TOP, null));
        generalPanel.add(sliderGroupPanel, strings[52]);
        sliderGroupPanel.setLayout(new MigLayout("", strings[53], strings[67]));

        final JLabel proximityhintLabel = new JLabel(Translator.translate(strings[102]));
        proximityhintLabel.setToolTipText(Translator.translate(strings[15]));
        sliderGroupPanel.add(proximityhintLabel, strings[128]);

        final JLabel lowEndLabel = new JLabel(Translator.translate(strings[95]));
        lowEndLabel.setHorizontalAlignment(SwingConstants.LEFT);
        sliderGroupPanel.add(lowEndLabel, strings[126]);
        lowEndLabel.setToolTipText(Translator.translate(strings[132]));

        // Same centimetre scale as heightSlider; writeSettings sends 120 as 1.2 m with the
        // thickness factor fixed at 1.
        thicknessSlider = new JSlider(20, 250);
        Colors.installLabels(thicknessSlider, c ->
            new Conversion<>(LengthUnit.CENTIMETER, c).format(0));
        sliderGroupPanel.add(thicknessSlider, strings[94]);
        thicknessSlider.addChangeListener(new ViewChangeListener(this));
        // Spacing in whole centimetres, 1–10, which becomes 0.01–0.1 m.
        spacingSlider = new JSlider(1, 10);
        Colors.installDefaultLabels(spacingSlider);
        sliderGroupPanel.add(spacingSlider, strings[45]);
        spacingSlider.addChangeListener(new OptionChangeListener(this));

        JLabel lblPercent = new JLabel(Translator.translate(strings[82]));
        lblPercent.setToolTipText(Translator.translate(strings[20]));
        sliderGroupPanel.add(lblPercent, strings[155]);

        // Each step of this slider is 200 cm. writeSettings sends 3 as 6 m, and syncControls turns
        // 6 m back into 600 / 200 = 3.
        ratioSlider = new JSlider(1, 10);
        Colors.installDefaultLabels(ratioSlider);
        ratioSlider.addChangeListener(new SettingsChangeListener(this));

        sliderGroupPanel.add(ratioSlider, strings[148]);

        // Fixed bounds on a panel that sits in the tab pane's layout.
        generalPanel.setBounds(0, 0, 425, 500);
    }

    /**
     * String table filled by the static initializer and indexed by position throughout the class:
     * for labels, tooltips, layout constraints, font names, property keys and match keys.
     */
    private static final String[] strings;


    /**
     * Order matters. Panel visibility is refreshed first, then both model view modes are set, then
     * the full settings are pushed to the current document.
     */
    private void applyViewMode(boolean writeToProject) {
        refreshTabVisibility();
        model.setPrimaryViewMode(writeToProject);
        model.setSecondaryViewMode(writeToProject);
        pushSettings();
    }

    /**
     * Builds the second tab: distance sliders, a colour-mode radio group chosen from session
     * properties, a hidden graph panel and an edge-effects panel. The last two use absolute
     * positioning.
     */
    private void buildDisplayTab() {
        JPanel panel = new JPanel();
        tabs.addTab(Translator.translate(strings[23]), null, panel, null);
        panel.setLayout(new MigLayout(strings[129], strings[109], strings[19]));

        JPanel panelLeft = new JPanel();
        panel.add(panelLeft, strings[93]);

        JPanel maxDistancePanel = new JPanel();
        maxDistancePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Translator.translate(strings[44]), TitledBorder.LEADING, TitledBorder.TOP, null));
        panel.add(maxDistancePanel, strings[88]);
        maxDistancePanel.setLayout(new MigLayout("", strings[9], strings[3]));

        JLabel distanceLabel = new JLabel(Translator.translate(strings[124]));
        distanceLabel.setToolTipText(Translator.translate(strings[156]));
        maxDistancePanel.add(distanceLabel, strings[128]);

        JLabel alphaLabel = new JLabel(Translator.translate(strings[123]));
        alphaLabel.setToolTipText(Translator.translate(strings[100]));
        alphaLabel.setHorizontalAlignment(SwingConstants.LEFT);
        maxDistancePanel.add(alphaLabel, strings[126]);

        // The upper bound comes from PlayMode.getLimitA(), and loadFromProject clamps the stored
        // value to the same limit before setting it.
        maxDistanceSlider = new JSlider(1, PlayMode.getLimitA());
        Colors.installLabels(maxDistanceSlider, (c) ->
            new Conversion<>(LengthUnit.METRE, c).format(0));
        maxDistanceSlider.addChangeListener(new IntSliderListener(this));
        maxDistancePanel.add(maxDistanceSlider, strings[94]);

        // Upper bound from PlayMode.getLimitB(); loadFromProject clamps the stored filter value
        // the same way.
        minDistanceSlider = new JSlider(1, PlayMode.getLimitB());
        Colors.installLabels(minDistanceSlider, (c) -> new Conversion<>(LengthUnit.METRE, c).format(0));
        minDistanceSlider.addChangeListener(new SecondSliderListener(this));
        maxDistancePanel.add(minDistanceSlider, strings[161]);

        JPanel colorPanel = new JPanel();

        panel.add(colorPanel, strings[144]);
        colorPanel.setLayout(new MigLayout("", strings[36], strings[84]));

        // Without properties the display mode stays DEFAULT; otherwise the stored string is
        // parsed, with DEFAULT's name as the fallback value.
        Properties2 properties = getSession().getProperties();
        DisplayMode selectedMode = DisplayMode.DEFAULT;

        if ( properties != null)
            selectedMode = Curve.parseDisplayMode(properties.getString((Object) strings[42], DisplayMode.DEFAULT.toString()));

        boolean hasLocalAreas = false;

        // hasLocalAreas stays false when no site is active.
        ProgressReporter wrapper = App.getProgressReporter();
        if(wrapper.getActiveSite() != null)
            hasLocalAreas = wrapper.getActiveSite().hasLocalAreas();

        // The two local-area modes cannot be shown without local areas, so a stored local-area
        // mode falls back to DEFAULT here. This also leaves those two radios disabled.
        if(!hasLocalAreas && (selectedMode == DisplayMode.DISPLAY_ATTACHED_SITE_LOCAL_AREAS || selectedMode == DisplayMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS))
            selectedMode = DisplayMode.DEFAULT;

        JLabel colorsLabel = new JLabel(Translator.translate(strings[24]));
        colorPanel.add(colorsLabel, strings[112]);

        if(!hasLocalAreas)
            colorsLabel.setText(Translator.translate(strings[70]));

        // Radios are kept in display order, so a mode's index selects one. Index 0 selects none,
        // and index 3 selects radios[2], the attached-site radio.
        JRadioButton[] radios = new JRadioButton[4];

        JRadioButton defaultRadio = new JRadioButton(Translator.translate(strings[157]));
        colorPanel.add(defaultRadio, strings[78]);
        defaultRadio.setEnabled(true);
        radios[0] = defaultRadio;

        JRadioButton nearestCubeRadio = new JRadioButton(Translator.translate(strings[98]));
        colorPanel.add(nearestCubeRadio, strings[6]);
        nearestCubeRadio.setEnabled(true);
        radios[1] = nearestCubeRadio;

        JRadioButton attachedRadio = new JRadioButton(Translator.translate(strings[107]));
        colorPanel.add(attachedRadio, strings[130]);
        attachedRadio.setEnabled(hasLocalAreas);
        radios[2] = attachedRadio;

        JRadioButton nearestSiteRadio = new JRadioButton(Translator.translate(strings[63]));
        colorPanel.add(nearestSiteRadio, strings[80]);
        nearestSiteRadio.setEnabled(hasLocalAreas);
        radios[3] = nearestSiteRadio;

        ButtonGroup group = new ButtonGroup();
        group.add(defaultRadio);
        group.add(nearestCubeRadio);
        group.add(attachedRadio);
        group.add(nearestSiteRadio);

        if(selectedMode.getIndex() > 0){
            radios[selectedMode.getIndex()-1].setSelected(true);
        }


        // Built complete but hidden. Its children use absolute bounds because the panel has a null
        // layout.
        final JPanel graphSubtabPanel = new JPanel();
        graphSubtabPanel.setLayout(null);
        graphSubtabPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Translator.translate(strings[139]), TitledBorder.LEADING, TitledBorder.TOP, null));
        panel.add(graphSubtabPanel, strings[160]);
        graphSubtabPanel.setVisible(false);

        final JLabel graphViewLabel = new JLabel(Translator.translate(strings[143]));
        graphViewLabel.setToolTipText(Translator.translate(strings[34]));

        graphViewLabel.setBounds(10, 77, 64, 14);
        graphSubtabPanel.add(graphViewLabel);

        final UnitComboBox graphViewCombo = new UnitComboBox();
        graphViewCombo.setSelectedIndex(0);
        graphViewCombo.loadEntries(strings[62]);
        graphViewCombo.setFont(new Font(strings[74], Font.BOLD, 12));
        graphViewCombo.setEditable(false);

        graphViewCombo.setBounds(10, 20, 218, 20);
        graphSubtabPanel.add(graphViewCombo);

        final JCheckBox showGridCheckBox = new JCheckBox(Translator.translate(strings[105]));

        showGridCheckBox.setBounds(253, 20, 58, 23);
        graphSubtabPanel.add(showGridCheckBox);

        final JCheckBox showProjectedCheckBox = new JCheckBox(Translator.translate(strings[35]));
        showProjectedCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
        showProjectedCheckBox.setBounds(313, 20, 70, 23);
        graphSubtabPanel.add(showProjectedCheckBox);

        JLabel lblDetail = new JLabel(Translator.translate(strings[164]));
        lblDetail.setToolTipText(Translator.translate(strings[76]));
        lblDetail.setBounds(10, 54, 55, 14);
        graphSubtabPanel.add(lblDetail);

        detailSlider = new JSlider(1, 100);
        detailSlider.setBounds(70, 51, 330, 20);
        Colors.installDefaultLabels(detailSlider);
        graphSubtabPanel.add(detailSlider);

        depthSlider = new JSlider(1, 30);
        depthSlider.setBounds(70, 74, 330, 20);
        Colors.installDefaultLabels(depthSlider);
        graphSubtabPanel.add(depthSlider);

        radiusSlider = new JSlider(1, 10);
        radiusSlider.setBounds(70, 97, 330, 20);
        Colors.installDefaultLabels(radiusSlider);
        graphSubtabPanel.add(radiusSlider);

        JLabel lblEye = new JLabel(Translator.translate(strings[33]));
        lblEye.setToolTipText(Translator.translate(strings[28]));

        lblEye.setBounds(10, 100, 64, 14);
        graphSubtabPanel.add(lblEye);

        JSlider arrowPositionSlider = new JSlider(1, 100);
        arrowPositionSlider.setBounds(70, 120, 330, 20);
        graphSubtabPanel.add(arrowPositionSlider);

        Colors.installDefaultLabels(arrowPositionSlider);

        JLabel lblArrows = new JLabel(Translator.translate(strings[151]));
        lblArrows.setBounds(10, 123, 64, 14);
        graphSubtabPanel.add(lblArrows);
        lblArrows.setToolTipText(Translator.translate(strings[150]));

        final JPanel edgeEffectsPanel = new JPanel();
        edgeEffectsPanel.setLayout(null);
        edgeEffectsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Translator.translate(strings[39]), TitledBorder.LEADING, TitledBorder.TOP, null));
        panel.add(edgeEffectsPanel, strings[75]);

        final JLabel silhouetteLabel = new JLabel(Translator.translate(strings[31]));
        silhouetteLabel.setToolTipText(Translator.translate(strings[68]));
        silhouetteLabel.setHorizontalAlignment(SwingConstants.LEFT);
        silhouetteLabel.setBounds(10, 53, 58, 14);
        edgeEffectsPanel.add(silhouetteLabel);

        gridSlider = new JSlider(1, 100);
        gridSlider.setBounds(70, 50, 330, 20);
        Colors.installDefaultLabels(gridSlider);
        edgeEffectsPanel.add(gridSlider);
        gridSlider.addChangeListener(new EdgeSliderListener(this));

        // This slider and gridRadiusSlider are created disabled and end up hidden, because the
        // second setVisible(false) overrides the earlier setVisible(true).
        gridDepthSlider = new JSlider(1, 10);
        gridDepthSlider.setEnabled(false);
        gridDepthSlider.setVisible(true);
        gridDepthSlider.setBounds(70, 73, 330, 20);
        Colors.installDefaultLabels(gridDepthSlider);
        edgeEffectsPanel.add(gridDepthSlider);
        gridDepthSlider.setVisible(false);

        gridRadiusSlider = new JSlider(1, 10);
        gridRadiusSlider.setEnabled(false);
        gridRadiusSlider.setVisible(true);
        gridRadiusSlider.setBounds(70, 96, 330, 20);
        Colors.installDefaultLabels(gridRadiusSlider);
        edgeEffectsPanel.add(gridRadiusSlider);
        gridRadiusSlider.setVisible(false);

        JLabel featheringLabel = new JLabel(Translator.translate(strings[7]));
        featheringLabel.setToolTipText(Translator.translate(strings[118]));
        featheringLabel.setHorizontalAlignment(SwingConstants.LEFT);
        featheringLabel.setBounds(10, 30, 58, 14);
        edgeEffectsPanel.add(featheringLabel);

        // rangeSlider and gridSlider hold percentages; loadFromProject multiplies stored fractions
        // by 100 before setting them, so 0.35 becomes 35.
        rangeSlider = new JSlider(1, 100);
        rangeSlider.setVisible(true);
        Colors.installDefaultLabels(rangeSlider);
        rangeSlider.setBounds(70, 27, 330, 20);
        edgeEffectsPanel.add(rangeSlider);
        rangeSlider.addChangeListener(new PercentSliderListener(this));

    }

    /**
     * Adds the style tab only when the 3D view feature is active and the session's quality is not
     * VERY_LOW.
     */
    private void addViewTab() {

        if (FeatureFlag.view3D.isActive() && !Quality.VERY_LOW.matches(getSession().getQuality())) {
            StylePanel newPanel = new StylePanel(model);
            tabs.addTab(Translator.translate(strings[89]), null, newPanel, null);
        }
    }

    private void addMapTab() {

        mapTab = createMapPanel();
        tabs.addTab(Translator.translate(strings[163]), null, mapTab, null);
    }

    private void addOutputTab() {
        outputTab = createOutputPanel();
        tabs.addTab(Translator.translate(strings[127]), null, outputTab, null);
    }

    /**
     * Adds the device settings tab, wrapped for vertical scrolling, when either of two features is
     * enabled. A failure while building the panel is logged and only this tab is skipped.
     */
    private void addDemoTab() {
        if (!FeatureFlag.DEMOL_VIEW.isEnabled() && !FeatureFlag.CloudSegmentation.isEnabled()) {
            return;
        }
        try {
            DeviceSettingsPanel demoSettingsPane = new DeviceSettingsPanel();
            tabs.addTab(strings[5], null, wrapInScroll(demoSettingsPane), null);
        } catch (Exception ex) {
            Log.logger.error(Log.format(ex));

        }
    }

    /**
     * Adds the segmentation tab when any of three features is enabled. The tab is added even if
     * the factory returns no panel, in which case it is empty.
     */
    private void addSegmentationTab() {
        if (!(FeatureFlag.anyEnabled(FeatureFlag.ObjectConstruction, FeatureFlag.DebugMode, FeatureFlag.AutoDetection))) {
            return;
        }
        try {
            JComponent settingsPanel = SettingsPanelFactory.createPanel(new Settings4(getSession()));
            JPanel tabPanel = new JPanel();
            tabPanel.setLayout(new MigLayout(strings[133], strings[29], strings[146]));
            if (settingsPanel != null) {
                tabPanel.add(settingsPanel);
            }
            tabs.addTab(strings[71], null, tabPanel, null);
        } catch (Exception ex) {
            Log.logger.error(Log.format(ex));
        }
    }

    /**
     * Adds the floating panel tab only under the POC or debug feature. floatingPanel therefore
     * stays null otherwise, which refreshFloating checks.
     */
    private void addFloatingTab() {
        if (FeatureFlag.POCFeatures.isEnabled() || FeatureFlag.DebugMode.isEnabled()) {
            floatingPanel = buildFloatingPanel();
            tabs.addTab(Translator.translate(strings[73]), null, floatingPanel, null);
        }
    }

    private void addLhTab() {
        SettingsPanel2 lhSettingsPanel = new SettingsPanel2();
        tabs.addTab(Translator.translate(strings[131]), null, wrapInScroll(lhSettingsPanel), null);
    }

    /**
     * Records the selected index in the shared static and re-validates the newly shown tab so it
     * is laid out at its current size.
     */
    private void onTabChanged(ChangeEvent event) {
        Component comp = tabs.getSelectedComponent();
        lastTabIndex = tabs.getSelectedIndex();
        if (comp != null)
            comp.validate();
    }


    /**
     * Vertical scrolling only, so wide content is squeezed to the tab width instead of scrolling
     * sideways.
     */
    private JScrollPane wrapInScroll(Component component) {
        JScrollPane scrollPane = new JScrollPane(component);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        return scrollPane;
    }

    /**
     * Builds the panel that edits PlayMode's static ranges, gains, pans and zoom. A radio pair
     * picks which set (primary or secondary) the controls show and write.
     */
    private FloatingPanel buildFloatingPanel() {
        // Holds an optional flag that reloadFromProject prefers over the current context's display
        // kind when choosing the mode.
        FlagState stateHolder = new FlagState(this);

        // Both range controls run 0–255 and start from the secondary range values.
        LabeledControl seriesOneControl = new LabeledControl(Translator.translate(strings[46]), 0, 255, PlayMode.rangeBMin);
        LabeledControl seriesTwoControl = new LabeledControl(Translator.translate(strings[18]), 0, 255, PlayMode.rangeBMax);

        // Marks every session curve as not up to date so it is redrawn. With the flag array
        // present this is a plain loop over all curves.
        Runnable repaintSeries = () -> {
            Checks2[] checkArray = getFlags();
            Iterator iterator = getSession().getCurves().iterator();
            // without the flag array the first element is taken unchecked
            boolean checkNext = checkArray != null;
            while (!checkNext || iterator.hasNext()) {
                ((Curve) iterator.next()).setUpToDate(false);
                checkNext = true;
            }
        };

        JRadioButtonMenuItem isoRadio = new JRadioButtonMenuItem(Translator.translate(strings[116]));
        JRadioButtonMenuItem lnbRadio = new JRadioButtonMenuItem(Translator.translate(strings[12]));
        ButtonGroup modeGroup = new ButtonGroup();
        modeGroup.add(isoRadio);
        modeGroup.add(lnbRadio);

        // Writes the two range controls into the A range when the first mode is selected, and into
        // the B range otherwise. It then debounces the redraw, so a burst of control changes
        // triggers a single repaint.
        ActionListener applyListener = e -> {

            Checks2[] checkArray = getFlags();

            if(isoRadio.isSelected()){
                PlayMode.rangeAMin = seriesOneControl.getCurrentValue();
                PlayMode.rangeAMax = seriesTwoControl.getCurrentValue();

                // With no flag array, edits in the first mode also copy into the B range, so both
                // ranges end up equal.
                if(checkArray == null) {
                    PlayMode.rangeBMin = seriesOneControl.getCurrentValue();
                    PlayMode.rangeBMax = seriesTwoControl.getCurrentValue();
                }
            }
            else{
                PlayMode.rangeBMin = seriesOneControl.getCurrentValue();
                PlayMode.rangeBMax = seriesTwoControl.getCurrentValue();
            }

            Scheduler.debounce(repaintSeries, 500000000L, 50L);
        };

        seriesOneControl.setEnabled(true);
        seriesTwoControl.setEnabled(true);

        seriesOneControl.addValueListener(applyListener);
        seriesTwoControl.addValueListener(applyListener);

        // Volume, position and speed run −100 to 100. PlayMode converts between these integers and
        // its float gain, pan and zoom values in both directions.
        int initialVolume = PlayMode.gainToInt(PlayMode.gainPrimary);
        LabeledControl volumeControl = new LabeledControl(Translator.translate(strings[57]), -100, 100, initialVolume);

        int initialPosition = PlayMode.ratioToInt(PlayMode.panPrimary);
        LabeledControl positionControl = new LabeledControl(Translator.translate(strings[49]), -100, 100, initialPosition);

        int initialSpeed = PlayMode.zoomToInt(PlayMode.zoomLevel);
        LabeledControl speedControl = new LabeledControl(Translator.translate(strings[103]), -100, 100, initialSpeed);

        // Refreshes every control from PlayMode for the selected mode. The first mode shows
        // primary values and the A range, with the range controls locked and speed editable. The
        // second mode shows secondary values and the B range, with the range controls editable and
        // speed locked.
        ChangeListener syncControls = e -> {

            Checks2[] checkArray = getFlags();

            if (isoRadio.isSelected()) {
                volumeControl.setCurrentValue(PlayMode.gainToInt(PlayMode.gainPrimary));
                positionControl.setCurrentValue(PlayMode.ratioToInt(PlayMode.panPrimary));
                speedControl.setCurrentValue(PlayMode.zoomToInt(PlayMode.zoomLevel));
                seriesOneControl.setCurrentValue(PlayMode.rangeAMin);
                seriesTwoControl.setCurrentValue(PlayMode.rangeAMax);
                seriesOneControl.setEnabled(false);
                seriesTwoControl.setEnabled(false);
                speedControl.setEnabled(true);

                // With the flag array present the first mode stops here. Without it, execution
                // falls through and the second-mode values overwrite those just set.
                if(checkArray != null)
                    return;
            }

            volumeControl.setCurrentValue(PlayMode.gainToInt(PlayMode.gainSecondary));
            positionControl.setCurrentValue(PlayMode.ratioToInt(PlayMode.panSecondary));
            speedControl.setCurrentValue(PlayMode.zoomToInt(PlayMode.zoomLevel));
            seriesOneControl.setCurrentValue(PlayMode.rangeBMin);
            seriesTwoControl.setCurrentValue(PlayMode.rangeBMax);
            seriesOneControl.setEnabled(true);
            seriesTwoControl.setEnabled(true);
            speedControl.setEnabled(false);
        };

        // Chooses the mode for the radios and refreshes the controls. The state holder's flag wins
        // when it is set; otherwise the mode is the first one unless the current context's display
        // kind is GRAY. With no context, the second mode is chosen.
        Runnable reloadFromProject = () -> {
            Checks2[] checkArray = getFlags();
            boolean preferIsoMode = false;

            findMode:
            {
                if (stateHolder.flag != null) {
                    preferIsoMode = stateHolder.flag;
                    // With no flag array, the context check still runs and can override the
                    // holder's value.
                    if (checkArray != null)
                        break findMode;
                }
                Context diagramContext = Context.getCurrent();
                if (diagramContext != null) {
                    preferIsoMode = diagramContext.getViewSettings().getDisplayKind() != DisplayKind.GRAY;
                }
            }

            // Changing the radio fires isoRadio's change listener, which already runs
            // syncControls. That is why, with the flag array present, the code returns instead of
            // syncing a second time.
            if (isoRadio.isSelected() != preferIsoMode) {
                isoRadio.setSelected(preferIsoMode);
                lnbRadio.setSelected(!preferIsoMode);
                if(checkArray != null)
                    return;
            }
            syncControls.stateChanged(null);
        };

        // The panel receives reloadFromProject so that it can refresh its values itself;
        // refreshFloating relies on this.
        FloatingPanel panel = new FloatingPanel(this, 1, reloadFromProject);

        panel.addFocusListener(new CombinedFocusListener(this, repaintSeries, reloadFromProject));
        panel.addComponentListener( new LayoutComponentListener(this, repaintSeries, reloadFromProject, isoRadio, lnbRadio, stateHolder));

        // Converts the three integer controls back to PlayMode floats and stores them for the
        // selected mode. Speed is written only in the first mode, matching the enabled state set
        // by syncControls. The redraw runs immediately, not debounced.
        ActionListener valueListener = e -> {

            Checks2[] checkArray = getFlags();
            float volume = PlayMode.intToGain(volumeControl.getCurrentValue().intValue());
            float position = PlayMode.intToRatio(positionControl.getCurrentValue().intValue());
            float speed = PlayMode.intToZoom(speedControl.getCurrentValue().intValue());

            if (isoRadio.isSelected()) {
                PlayMode.gainPrimary = volume;
                PlayMode.panPrimary = position;
                PlayMode.zoomLevel = speed;

                // With no flag array, first-mode volume and position are mirrored into the
                // secondary values as well.
                if(checkArray == null) {
                    PlayMode.gainSecondary = volume;
                    PlayMode.panSecondary = position;
                }
            } else {
                PlayMode.gainSecondary = volume;
                PlayMode.panSecondary = position;
            }

            repaintSeries.run();
        };

        // Only isoRadio is listened to; because the two radios share a group, switching to the
        // other one also changes isoRadio and triggers the sync.
        isoRadio.addChangeListener(syncControls);
        volumeControl.addValueListener(valueListener);
        positionControl.addValueListener(valueListener);
        speedControl.addValueListener(valueListener);

        Box seriesRow = Box.createHorizontalBox();
        seriesRow.add(isoRadio);
        seriesRow.add(lnbRadio);
        panel.add(seriesRow);

        Box seriesControlsRow = Box.createHorizontalBox();
        seriesControlsRow.add(seriesOneControl);
        seriesControlsRow.add(seriesTwoControl);
        panel.add(seriesControlsRow);

        panel.add(new JSeparator(SwingConstants.HORIZONTAL));

        Box volumePositionRow = Box.createHorizontalBox();
        volumePositionRow.add(volumeControl);
        volumePositionRow.add(positionControl);
        panel.add(volumePositionRow);

        panel.add(speedControl);

        // Lets the speed row stretch to the dialog's full maximum width while keeping its own
        // height.
        speedControl.setMaximumSize(new Dimension(getMaximumSize().width, speedControl.getMaximumSize().height));

        panel.add(new JSeparator(SwingConstants.HORIZONTAL));

        JButton resetButton = new JButton(strings[106]);
        // Resets PlayMode to its defaults, redraws, then reloads the mode and controls so the
        // panel shows the reset values.
        resetButton.addActionListener(e -> {
            PlayMode.resetDefaults();

            repaintSeries.run();
            reloadFromProject.run();
        });
        panel.add(resetButton);

        return panel;
    }

    /**
     * Safe to call in every configuration: it does nothing when the floating tab was never built
     * or is hidden.
     */
    public void refreshFloating() {
        if (floatingPanel != null && floatingPanel.isVisible())
            floatingPanel.refreshValues();
    }


    private JPanel createMapPanel() {
        return new ViewPanel(model);
    }

    private ActionPanel createOutputPanel() {
        return new ActionPanel(ActionRegistry.getInstance());
    }


    /**
     * Indices at or beyond the tab count are ignored. Because optional tabs depend on features,
     * the same index can name different tabs.
     */
    public void selectTab(int index) {
        if (index < tabs.getTabCount()) {
            tabs.setSelectedIndex(index);
            tabs.getSelectedComponent().invalidate();
        }
    }

    /**
     * Shows the first options panel only for the default radio and the second only for the second
     * radio; the third radio hides both. The remembered tab is then reselected.
     */
    private void refreshTabVisibility() {
        boolean showFirstOptions = defaultRadio.isSelected();
        boolean showSecondOptions = secondRadio.isSelected();
        firstOptionsPanel.setVisible(showFirstOptions);
        secondOptionsPanel.setVisible(showSecondOptions);
        firstOptionsPanel.revalidate();
        secondOptionsPanel.revalidate();
        unitsGroupPanel.revalidate();
        // Restores the tab shared across instances; it runs on every mode change as well as at
        // construction.
        tabs.setSelectedIndex(lastTabIndex);
        revalidate();
    }

    public static boolean isUnsupported(String[] parts) {
        return false;
    }


    /**
     * Each of these apply methods holds updating around the session setter. A change the setter
     * triggers back into this dialog is then ignored instead of looping.
     */
    private void applyScaleChange(double scale, boolean refreshViews) {
        if (!updating) {
            updating = true;
            getSession().setScaleValue(scale, refreshViews);
            updating = false;
        }
    }

    final void applyDensityChange(double density, boolean refreshViews) {
        if (!updating) {
            updating = true;
            getSession().setDensityValue(density, refreshViews);
            updating = false;
        }
    }


    final void applyHeightChange(double height, boolean refreshViews) {
        if (!updating) {
            updating = true;
            getSession().setHeightValue(height, refreshViews);
            updating = false;
        }
    }

    /**
     * Unlike the other apply methods, this one checks the guard without setting it.
     */
    final void applyRangeChange(double value, boolean refreshViews) {
        if (!updating) {
            getSession().setRangeValue(value, refreshViews);
        }
    }


    /**
     * Writes the current controls into the render settings of the active page's document. If any
     * link from model to config, page view, editor, document or settings is null, it stops without
     * writing.
     */
    final void pushSettings() {
        if (updating) return;
        if (model == null) return;

        Config2 state = model.getConfig();
        HtmlPageView htmlPanel = state != null ? state.getPageView() : null;
        if (htmlPanel == null) return;

        Editor editor = htmlPanel.getEditor();
        if (editor == null) return;

        DocumentInfo doc = editor.getDocument();
        if (doc == null) return;

        RenderSettings settings = doc.getRenderSettings();
        if (settings == null) return;

        writeSettings(doc, settings);
    }

    /**
     * Copies every control into settings with unit conversion, then redraws. Any exception is
     * logged at debug level and dropped, so a failed write leaves the document partly updated.
     */
    private void writeSettings(DocumentInfo doc, RenderSettings settings) {
        if (updating) return;
        try {
            if (settings != null) {
                boolean showGeneral = defaultRadio.isSelected();
                boolean showSecond = secondRadio.isSelected();
                // The default and second modes come from the radios. The alternate mode is always
                // cleared, so choosing the third radio leaves all three modes off.
                settings.setDefaultMode(showGeneral);
                settings.setSecondMode(showSecond);
                settings.setAlternateMode(false);

                settings.setUnitIndex(unitCombo.getSelectedIndex());

                // For example, a slider value of 150 cm becomes 1.5 m.
                float heightCenti = heightSlider.getValue();
                settings.setHeight(new Conversion(LengthUnit.CENTIMETER, heightCenti).convertTo(LengthUnit.METRE).floatValue());

                float lengthDeci = lengthSlider.getValue();
                settings.setLength(new Conversion(LengthUnit.DECIMETER, lengthDeci).convertTo(LengthUnit.METRE).floatValue());

                float distanceMeters = distanceSlider.getValue();
                settings.setDistance(new Conversion(LengthUnit.METRE, distanceMeters).floatValue());

                // The slider counts tens of centimetres, so 7 means 70 cm, or 0.7 m.
                float scaleCenti = scaleSlider.getValue() * 10;
                settings.setScale(new Conversion(LengthUnit.CENTIMETER, scaleCenti).convertTo(LengthUnit.METRE).floatValue());

                float thicknessCenti = thicknessSlider.getValue();
                settings.setThicknessFactor(1.0F);
                settings.setThickness(new Conversion(LengthUnit.CENTIMETER, thicknessCenti).convertTo(LengthUnit.METRE).floatValue());

                float spacingCenti = spacingSlider.getValue();
                settings.setSpacing(new Conversion(LengthUnit.CENTIMETER, spacingCenti).convertTo(LengthUnit.METRE).floatValue());

                // A value of 3 means 600 cm, sent as 6 m; syncControls reverses this with integer
                // division by 200.
                float percentCenter = ratioSlider.getValue() * 200;
                settings.setRatio(new Conversion(LengthUnit.CENTIMETER, percentCenter).convertTo(LengthUnit.METRE).floatValue());

                settings.setStyle((String) styleCombo.getSelectedEntry());

                // Bit field: toggleOne sets bit 1 and toggleTwo sets bit 2, so both checked gives
                // 3 and neither gives 0.
                int flags = 0;
                if (toggleOne.isSelected()) flags += 1;
                if (toggleTwo.isSelected()) flags += 2;

                settings.setDisplayFlags(flags);

                // Only reached after all settings are written, so the views are redrawn with the
                // complete new state.
                applyToProject();

            }
        } catch (Exception e) {
            Log.logger.debug(Log.format(e));
        }
    }


    /**
     * Redraws the active editor, then every curve's tool panel view that shows the same document.
     * It stops without redrawing when the model, page view or document is missing.
     */
    private void applyToProject() {
        Checks2[] checkArray = getFlags();
        if (model == null) {
            return;
        }
        Config2 state = model.getConfig();
        HtmlPageView htmlPanel = state != null ? state.getPageView() : null;
        if (htmlPanel == null) {
            return;
        }
        Editor activeEditor = htmlPanel.getEditor();
        DocumentInfo doc = activeEditor.getDocument();

        if (doc == null) {
            return;
        }

        if(activeEditor == htmlPanel.getEditor()) {
            activeEditor.refreshView();
            Iterator iterator = getSession().getCurves().iterator();

            // without the flag array the first element is taken unchecked
            boolean checkNext = checkArray != null;
            while (!checkNext || iterator.hasNext()) {
                Curve series = (Curve) iterator.next();
                EditorToolPanel photoGLCanvas = series.getToolPanel();

                // Curves without a tool panel, or whose view shows another document, are skipped.
                if (photoGLCanvas != null) {
                    Editor holder = photoGLCanvas.getView();
                    if (holder.getDocument() == doc) {
                        holder.refreshView();
                    }
                }
                checkNext = true;
            }
        }
    }


    /**
     * Derives a sampling step from the document image's larger side divided by 70, capped at 100.
     * Without an image, 1000 / 70 = 14. A 3000×2000 image gives 3000 / 70 = 42, and an 8000-pixel
     * side gives 114, which is capped to 100.
     */
    public int computeSampleStep(DocumentInfo doc) {
        Checks2[] checkArray = getFlags();
        float imageSize = 1000f;
        if (doc.hasImage() && doc.getImage() != null) {
            String imageName = doc.getImage().getFileName();
            Path imagePath = doc.getDirectory().resolve(imageName);
            Dimension dim = ImageWriter.readSize(imagePath.toFile());
            // For a portrait image with the flag array present, the height is used. With no flag
            // array the width is used instead.
            if (dim.height > dim.width) {
                imageSize = dim.height;
                if(checkArray == null)
                    imageSize = dim.width;
            } else {
                imageSize = dim.width;
            }
        }
        int step = (int) (imageSize / 70);
        if (step > 100) {
            step = 100;
        }
        return step;
    }

    /**
     * Adjusts a value by key. Five table keys halve it with integer division (7 becomes 3), one
     * key triples it (7 becomes 21), and any other key leaves it unchanged.
     */
    public int scaleForKey(String key, int value) {
        Checks2[] checkArray = getFlags();
        int half = value / 2;

        int result;
        if (key.equals(strings[27]) || key.equals(strings[91]) || key.equals(strings[1])
                || key.equals(strings[37]) || key.equals(strings[117])) {
            result = half;
        } else if (key.equals(strings[113])) {
            result = value * 3;
        } else {
            result = value;
        }
        // without the flag array every key ends up with the plain value
        return checkArray != null ? result : value;
    }

    /**
     * Copies stored session properties into the session scale and four sliders. The whole body
     * runs under updating, so any path into the guarded methods does nothing here, and the guard
     * is cleared in finally even on failure.
     */
    public void loadFromProject() {
        try {
            updating = true;
            // Each property is cast to Double. A missing or differently typed value throws, and
            // the catch skips every remaining step.
            double scaleValue = (Double) getSession().getProperties().getValue(strings[125]);
            getSession().setBaseScale(scaleValue, false);

            double densityValue = (Double) getSession().getProperties().getValue(strings[87]);
            // Stored fractions become slider percentages, so 0.35 sets 35.
            densityValue *= 100;
            gridSlider.setValue((int) densityValue);

            double heightValue = (Double) getSession().getProperties().getValue(strings[17]);
            heightValue *= 100;
            rangeSlider.setValue((int) heightValue);

            double filterValue = (Double) getSession().getProperties().getValue(strings[61]);
            // Clamped to the slider's upper limit before casting, so an out-of-range stored value
            // shows as the maximum.
            filterValue = Math.min(filterValue, PlayMode.getLimitB());
            minDistanceSlider.setValue((int) filterValue);

            double toleranceVal = (Double) getSession().getProperties().getValue(strings[154]);
            toleranceVal = Math.min(toleranceVal, PlayMode.getLimitA());
            maxDistanceSlider.setValue((int) toleranceVal);

        } catch (Exception e) {
            Log.logger.debug(Log.format(e));
        } finally {
            updating = false;
        }
        // Runs after updating is cleared, because syncControls returns at once while the guard is
        // set.
        syncControls();
    }

    /**
     * Unregisters from the session before disposing, so the session does not keep a closed dialog.
     */
    @Override
    public void dispose() {
        getSession().unregisterDialog(this);
        super.dispose();
    }

    /**
     * Showing reloads values from the session and registers the dialog; hiding unregisters it.
     * With no flag array the dialog is unregistered again right after registering.
     */
    @Override
    public void setVisible(boolean show) {
        Checks2[] checkArray = getFlags();
        if (show) {
            loadFromProject();
            getSession().registerDialog(this);
            if (checkArray == null) {
                getSession().unregisterDialog(this);
            }
        } else {
            getSession().unregisterDialog(this);
        }
        super.setVisible(show);
    }

    /**
     * Sets the controls from the active page's unit index, the RenderSettings defaults and the
     * current document's mode flags. It runs under updating, so the controls' listeners do not
     * push these values back.
     */
    private void syncControls(){

        if (updating)
            return;
        updating = true;
        try {
            // Falls back to unit index 0 when there is no active page or it has no unit settings.
            int unitIndex = 0;
            HtmlPageView currentPage = getSession().getActivePage();
            if (currentPage != null && currentPage.getEditor().getUnitSettings() != null) {
                unitIndex = currentPage.getEditor().getUnitSettings().getUnitIndex();
            }
            unitCombo.setSelectedIndex(unitIndex);

            float heightMeters = RenderSettings.getDefaults().getHeight();
            // Inverse of writeSettings: 1.5 m becomes 150 on the slider.
            int heightTenths = Math.round(new Conversion(LengthUnit.METRE, heightMeters).convertTo(LengthUnit.CENTIMETER).floatValue());
            heightSlider.setValue(heightTenths);

            float lengthMeters = RenderSettings.getDefaults().getLength();
            int waypointDistanceMeters = Math.round(new Conversion(LengthUnit.METRE, lengthMeters).convertTo(LengthUnit.DECIMETER).floatValue());
            lengthSlider.setValue(waypointDistanceMeters);

            float pathWidthMeters = RenderSettings.getDefaults().getDistance();
            int pathWidthTenths = Math.round(new Conversion(LengthUnit.METRE, pathWidthMeters).floatValue());
            distanceSlider.setValue(pathWidthTenths);

            float thicknessMeters = RenderSettings.getDefaults().getThickness();
            int thicknessTenths = Math.round(new Conversion(LengthUnit.METRE, thicknessMeters).convertTo(LengthUnit.CENTIMETER).floatValue());
            thicknessSlider.setValue(thicknessTenths);

            // Reads getRatio into ratioSlider through the 200 cm step; for example, 6 m becomes
            // 600 / 200 = 3.
            float spacingMeters = RenderSettings.getDefaults().getRatio();
            int spacingTenths = Math.round(new Conversion(LengthUnit.METRE, spacingMeters).convertTo(LengthUnit.CENTIMETER).floatValue());
            ratioSlider.setValue(spacingTenths / 200);

            float scaleMeters = RenderSettings.getDefaults().getScale();
            int scaleTenths = Math.round(new Conversion(LengthUnit.METRE, scaleMeters).convertTo(LengthUnit.CENTIMETER).floatValue());
            // Scale in metres back to tens of centimetres, so 0.5 m becomes 50 cm and 50 / 10 = 5.
            scaleSlider.setValue(scaleTenths / 10);

            // Does nothing when there is no document settings object, leaving the radio selection
            // unchanged.
            findSettings().ifPresent(settings -> {
                boolean showGeneral = settings.isDefaultMode();
                Checks2[] checkArray = getFlags();
                boolean showSecond = settings.isSecondMode();

                // With the flag array present the first true mode wins, in the order default,
                // second, third. Without it, every branch falls through and the third radio ends
                // up selected.
                if (showGeneral) {
                    defaultRadio.setSelected(true);
                    if(checkArray != null)
                        return;
                }
                if (showSecond) {
                    secondRadio.setSelected(true);
                    if(checkArray != null)
                        return;
                }
                thirdRadio.setSelected(true);
            });

        } finally {
            updating = false;
        }
    }

    /**
     * The same lookup chain as pushSettings, where any null link gives an empty result.
     */
    private Optional<RenderSettings> findSettings() {
        return Optional.ofNullable(model.getConfig())
                .map(Config2::getPageView)
                .map(HtmlPageView::getEditor)
                .map(Editor::getDocument)
                .map(DocumentInfo::getRenderSettings);
    }

    /**
     * Reports the key as handled only while this dialog is the active window.
     */
    @Override
    public boolean handleKey(KeyEvent e) {
        return isActive();
    }

    /**
     * Static array installed by the static initializer and read throughout the class; setFlags can
     * replace it, including with null, which changes the branches noted above.
     */
    private static Checks2[] flagArray;

    public static void setFlags(Checks2[] flags){
        flagArray = flags;
    }
    public static Checks2[] getFlags(){
        return flagArray;
    }


    // decodes the string table: each chunk is xored with its key and a seven-step pattern
    static{
        // Builds the 165-entry string table and installs a new five-element flag array before
        // anything else reads it. It also resets the shared tab index.
        String[] originalStrings = new String[165];
        int counter = 0;
        Checks2[] checks = new Checks2[5];
        String encrypted = "";
        int stringLength = encrypted.length();
        setFlags(checks);
        char multiplier = '/';
        int index_1 = -1;
        decrypt:
        while (stringLength > 0) {
            int firstChar = 6;
            index_1++;
            // Each chunk's length comes from the character just before it. After a chunk is
            // stored, the index moves past it and the next character becomes the following chunk's
            // length.
            String chunk = encrypted.substring(index_1, index_1 + multiplier);
            int caseSelector = -1;
            while (true) {
                char[] characters = chunk.toCharArray();
                int index_2 = 0;
                do {
                    int pattern;
                    // The pattern value depends on the character's position modulo 7; for example,
                    // position 9 uses the same value as position 2.
                    switch (index_2 % 7) {
                        case 0:
                            pattern = 39;
                            break;
                        case 1:
                            pattern = 40;
                            break;
                        case 2:
                            pattern = 35;
                            break;
                        case 3:
                            pattern = 59;
                            break;
                        case 4:
                            pattern = 126;
                            break;
                        case 5:
                            pattern = 77;
                            break;
                        default:
                            pattern = 103;
                            break;
                    }
                    // Each character is XORed with the chunk key combined with the position
                    // pattern. Chunks in the first pass use key 6 and those in the later pass use
                    // key 127.
                    characters[index_2] = (char) (characters[index_2] ^ (firstChar ^ pattern));
                    index_2++;
                } while (index_2 < characters.length);
                // Interned strings let equal table entries share one instance; the string is
                // stored at the next counter slot in order.
                String finalString = new String(characters).intern();
                switch (caseSelector) {
                    case 0:
                        originalStrings[counter++] = finalString;
                        index_1 += multiplier;
                        if (index_1 < stringLength) {
                            multiplier = encrypted.charAt(index_1);
                            break;
                        }
                        break decrypt;
                    default:
                        originalStrings[counter++] = finalString;
                        index_1 += multiplier;
                        if (index_1 < stringLength) {
                            multiplier = encrypted.charAt(index_1);
                            continue decrypt;
                        }
                        encrypted = "";
                        stringLength = encrypted.length();
                        multiplier = (char) 30;
                        index_1 = -1;
                        break;
                }
                firstChar = 127;
                index_1++;
                chunk = encrypted.substring(index_1, index_1 + multiplier);
                caseSelector = 0;
            }
        }
        // Published to the static table only after every chunk is processed.
        strings = originalStrings;
        lastTabIndex = 0;
    }
}
