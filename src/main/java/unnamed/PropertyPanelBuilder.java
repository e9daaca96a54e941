/*
 * Builds a Swing property panel for one ColumnFactory as a tree of Layer groups. The tree has a
 * main group of display, option and name rows with a collapsible extra group, then a group of
 * registered actions, then a record row. createPanel wraps that tree in a component, and describe
 * flattens the same tree into text lines. Every label comes from lookupTable, which the static
 * initializer fills once. Two static AtomicBoolean flags hold the expanded or collapsed state, and
 * every instance shares them.
 */
package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Abstract base: subclasses can replace the public or protected row builders and choice lists, and
 * every panel is assembled from what they return.
 */
public abstract class PropertyPanelBuilder implements PropertySource {

    /*
     * placeholder item used where a row is hidden
     */
    public static final EmptyItem emptyItem;

    public static final int FIRST_SECTION = 1;

    public static final int SECOND_SECTION = 2;

    public static final int THIRD_SECTION = 3;

    /**
     * Layout handed to each localize button; built once and shared by all instances.
     */
    protected static LayoutBuilder localizeSettings;

    /**
     * Size passed to the drawn, drawn-in-map, drawn-in-3d and localize buttons.
     */
    protected static int widgetSize;

    /**
     * Layout used by the outer main group that buildMainGroup returns.
     */
    static Environment groupSettings;

    /**
     * Indexed label and key strings; every later lookup uses a fixed index, so the order of
     * entries set here must not change.
     */
    private static final String[] lookupTable;

    /**
     * Bound to the extra-rows group; shared by every instance, so expanding it in one panel
     * expands it in all.
     */
    private static AtomicBoolean visibleFlag;
    /**
     * Bound to the registered-actions group; it starts true and, like visibleFlag, is shared
     * across instances.
     */
    private static AtomicBoolean collapsedFlag;

    // decodes the string table, then sets up the static fields
    static {
        // Entries are stored in order through index, up to 54 of them.
        String[] strings = new String[54];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Length of the first chunk; each later chunk length is read from the encoded text at the
        // position just after the previous chunk.
        char chunkLength = '\u0013';
        int pos = -1;

        l1:
        while (encodedLength > 0) {
            // Key for the first encoded source; the second source uses 63.
            int key = 107;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int state = -1;

            while (true) {
                int caseKey = state;
                int stateCopy = state;
                // Each chunk is decoded in place in its own char array, then interned as one table
                // entry.
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int k = 0;
                int limit = charCount;
                char[] chars2 = chars;
                int keyCopy = key;
                int more;
                if (charCount <= 1) {
                    more = 0;
                } else {
                    more = 1;
                }

                while (true) {
                    if (more != 0) {
                        int limit2 = limit;
                        char[] chars3 = chars2;
                        int keyCopy2 = keyCopy;
                        limit = limit2;
                        if (limit2 <= k) {
                            String decoded = new String(chars2).intern();
                            int limit3 = limit;
                            // caseKey is -1 while the first source is read and 0 for the second;
                            // at the end of the second source the whole outer loop ends.
                            switch (caseKey) {
                                case 0:
                                    strings[index++] = decoded;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        break;
                                    }

                                    break l1;
                                default:
                                    strings[index++] = decoded;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        continue l1;
                                    }

                                    // First source exhausted: switch to the second source and
                                    // restart with a new key, length and position.
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\r';
                                    pos = -1;
                                    break;
                            }

                            key = 63;
                            pos++;
                            chunk = encoded.substring(pos, pos + chunkLength);
                            state = 0;
                            break;
                        }

                        more = 0;
                        continue;
                    }

                    int limit4 = keyCopy;

                    char[] chars4 = chars2;

                    int index4 = k;
                    while (true) {
                        char[] chars5 = chars4;
                        int index5 = index4;
                        int key5 = limit4;
                        char c2 = chars4[index4];

                        int mask;
                        // The per-character mask cycles through seven values by position (k % 7)
                        // and is XORed with the key before it is applied to the character.
                        switch (k % 7) {
                            case 0:
                                mask = 98;
                                break;
                            case 1:
                                mask = 112;
                                break;
                            case 2:
                                mask = 103;
                                break;
                            case 3:
                                mask = 69;
                                break;
                            case 4:
                                mask = 69;
                                break;
                            case 5:
                                mask = 82;
                                break;
                            default:
                                mask = 88;
                                break;
                        }

                        chars5[index5] = (char) (c2 ^ (key5 ^ mask));
                        ++k;
                        if (keyCopy == 0) {
                            limit4 = keyCopy;
                            chars4 = chars2;
                            index4 = keyCopy;
                        } else {
                            more = 1;
                            break;
                        }
                    }
                }
            }
        }
        // From here the fields below are set using the decoded entries, so the decoding must come
        // first.
        lookupTable = strings;
        String[] names = PropertyPanelBuilder.lookupTable;
        // The shared placeholder gets a label from entry 45, the default column factory, and a
        // provider with no value.
        emptyItem = new EmptyItem(new Messages(names[45]), ColumnFactory.DEFAULT, new DefaultProvider(null), null);
        localizeSettings = (new LayoutBuilder()).setTitle(names[4]);
        widgetSize = 32;
        // The group layout gets a title and an icon from the table, and an empty tooltip and name.
        groupSettings = (new LayoutBuilder()).setTitle(names[1]).setIcon(names[31]).setTooltip("").setName("");
        visibleFlag = new AtomicBoolean(false);
        collapsedFlag = new AtomicBoolean(true);
    }

    @Override
    public JComponent createPanel(ColumnFactory factory) {
        // The panel is built from exactly the layers that buildGroups returns, so changing
        // buildGroups changes the panel and describe together.
        Layer[] specs = this.buildGroups(factory);

        return ComponentArrays.wrap(specs);
    }

    @Override
    public Layer[] buildGroups(ColumnFactory factory) {
        // Three unlabeled groups in a fixed order: main rows, registered actions, then the record
        // row.
        Layer[] objects = new Layer[]{new Group(null, new Layer[]{this.buildMainGroup(factory)}), new Group(null, this.buildGroupList(factory)), new Group(null, new Layer[]{this.buildActionRow(factory)})};
        return objects;
    }

    @Override
    public String describe(@NonNull ColumnFactory factory) {
        // Environment.names() is read only to steer the loop below; its contents are never used.
        String[] names = Environment.names();
        List<String> result = new ArrayList();
        String[] namesCopy = names;
        // Output starts with five fixed header lines, then the factory label line, then each
        // group's lines.
        addSectionTitles(result);
        String[] table = lookupTable;
        result.add(table[15] + factory.label());
        Layer[] groups = this.buildGroups(factory);
        int count = groups.length;
        int i = 0;

        boolean checkBounds = namesCopy != null;
        if (checkBounds) {
            checkBounds = false;
        } else {
            checkBounds = true;
        }

        while(true) {
            if (checkBounds) {
                if (i < count) {
                    checkBounds = false;
                    continue;
                }
                break;
            }

            Layer s = groups[i];
            // Each top-level group writes its own lines, and those of its children, into result,
            // starting at depth 0.
            s.appendTo(result, 0);
            ++i;
            checkBounds = true;
        }

        // With one line per entry, three groups give at least six header lines before the group
        // output.
        return String.join("\n", result);
    }

    private static void addSectionTitles(List<String> result) {
        String[] table = lookupTable;
        // Header lines are added in this fixed order of table entries.
        result.add(table[26]);
        result.add(table[47]);
        result.add(table[9]);
        result.add(table[41]);
        result.add(table[33]);
    }

    @Override
    public Group buildMainGroup(ColumnFactory factory) {
        // The capacity of 25 only sizes the list at the start; more rows can still be added.
        List<Layer> layers = new ArrayList(25);
        Messages label = new Messages( lookupTable[43]);
        // Core rows come first, then the labeled extra group, so extra rows always appear at the
        // bottom of the main group.
        layers.addAll(this.buildCoreRows(factory));
        List<Layer> extra = this.buildExtraRows(factory);
        // bindState ties the extra group's expanded state to the static visibleFlag, which starts
        // false.
        layers.add(new Group(label, extra).bindState(visibleFlag));
        Layer[] copy = new Layer[layers.size()];
        copy = (Layer[])layers.toArray(copy);
        return new Group(null, 0, groupSettings, copy);
    }

    public List<Layer> buildCoreRows(ColumnFactory factory) {
        // Arguments map in order to propagate, drawn, drawnInMap, drawnIn3d, localize,
        // transparency, copy and color. Here propagate, drawn and copy are hidden and the rest
        // enabled.
        return this.buildRows(factory, ButtonState.HIDDEN, ButtonState.HIDDEN, ButtonState.ENABLED, ButtonState.ENABLED, ButtonState.ENABLED, ButtonState.ENABLED, ButtonState.HIDDEN, ButtonState.ENABLED);
    }

    public List<Layer> buildRows(ColumnFactory factory, ButtonState propagate, ButtonState drawn, ButtonState drawnInMap, ButtonState drawnIn3d, ButtonState localize, ButtonState transparency, ButtonState copy, ButtonState color) {
        // The eight states are split in two: six go to DrawFlags and two to OptionFlags.
        DrawFlags drawFlags = new DrawFlags(drawn, drawnInMap, drawnIn3d, localize, transparency, color);
        OptionFlags optionFlags = new OptionFlags(propagate, copy);
        List<Layer> content = new ArrayList();
        // Row order is fixed: display rows, then option rows, then the name row.
        this.addDisplayRows(factory, drawFlags, content);
        this.addOptionRows(factory, optionFlags, content);
        this.addNameRow(factory, color, content);
        return content;
    }

    private void addOptionRows(ColumnFactory factory, OptionFlags optionFlags, List<Layer> content) {
        List<Layer> items = this.buildOptionItems(factory, optionFlags);
        // Option items sit side by side in a horizontal layout, while display items below use a
        // vertical one.
        LayoutBuilder layout = ComponentUtil.horizontalLayout();
        ((LayoutBuilder)layout).setName("");
        // The option items are copied into an array, so later changes to the list do not reach the
        // group.
        content.add(new Group(null, 1, layout, (Layer[])items.toArray(new Layer[items.size()])));
    }

    private void addDisplayRows(ColumnFactory factory, DrawFlags drawFlags, List<Layer> content) {
        List<Layer> items = this.buildDisplayItems(factory, drawFlags);
        LayoutBuilder layout = ComponentUtil.verticalLayout();
        ((LayoutBuilder)layout).setName("");
        content.add(new Group(null, 1, layout, (Layer[])items.toArray(new Layer[items.size()])));
    }

    private void addNameRow(ColumnFactory factory, ButtonState color, List<Layer> content) {
        String[] names = Environment.names();
        // A hidden color state adds a null layer in place of the name row; the method stops there
        // only when Environment.names() is null.
        if (color == ButtonState.HIDDEN) {
            content.add((Layer)null);
            if (names == null) {
                return;
            }
        }

        Messages empty = Messages.EMPTY;
        // These four table entries become the choices of the show-name toggle.
        String[] choiceKeys = new String[]{lookupTable[5], lookupTable[8], lookupTable[6], lookupTable[16]};
        List<String> choices = ButtonFactory2.listOf(choiceKeys);
        // The show-name toggle is always enabled with size 16, whatever the color state.
        ButtonFactory2 showName = new ButtonFactory2(empty, empty, null, choices, 16, ButtonState.ENABLED, false, JToggleButton.class, null, null, ControlOptions.DEFAULT_ACTION);
        // The name text field itself takes the color state, so a read-only color also makes the
        // name read-only.
        ControlOptions nameControl = new ControlOptions(empty, empty, color, JTextField.class, 0, true);
        LayoutBuilder defaultLayout = ComponentUtil.defaultLayout();
        // Name row: a text field bound to Column.NAME, with the show-name toggle attached through
        // Action2.SHOWNAME.
        content.add(new TextItem(new Messages(lookupTable[20]), Column.NAME, Action2.SHOWNAME, factory, defaultLayout, nameControl, showName));
    }

    private List<Layer> buildDisplayItems(ColumnFactory factory, DrawFlags drawFlags) {
        String[] names = Environment.names();
        List<Layer> items = new ArrayList();
        // Color comes first, then the three drawn states, then localize; each uses
        // createDefaultAttributeItem with empty tooltips.
        items.add(this.createDefaultAttributeItem(factory, Attribute.COLOR, drawFlags.color));
        items.add(this.createDefaultAttributeItem(factory, Attribute.DRAWN, drawFlags.drawn));
        String[] namesCopy = names;
        items.add(this.createDefaultAttributeItem(factory, Attribute.DRAWN_IN_MAP, drawFlags.drawnInMap));
        items.add(this.createDefaultAttributeItem(factory, Attribute.DRAWN_IN_3D, drawFlags.drawnIn3d));
        // Hidden localize adds the placeholder; the localize button is skipped only when
        // Environment.names() is null.
        if (drawFlags.localize == ButtonState.HIDDEN) {
            items.add(emptyItem);
            if (namesCopy == null) {
                return items;
            }
        }

        items.add(this.createLocalizeButton(factory, drawFlags.localize));
        return items;
    }

    private List<Layer> buildOptionItems(ColumnFactory factory, OptionFlags optionFlags) {
        String[] names = Environment.names();
        List<Layer> items = new ArrayList();
        String[] namesCopy = names;
        // Hidden transparency adds the placeholder, and the transparency row is still tried when
        // names are present. addTransparencyRow itself adds nothing unless the factory supports
        // transparency.
        if (optionFlags.transparency == ButtonState.HIDDEN) {
            items.add(emptyItem);
            if (namesCopy != null) {
                this.addTransparencyRow(factory, optionFlags.transparency, items);
            }
        } else {
            this.addTransparencyRow(factory, optionFlags.transparency, items);
        }

        // Propagate follows the same rule as localize: a placeholder, and the real row skipped
        // only when names are null.
        if (optionFlags.propagate == ButtonState.HIDDEN) {
            items.add(emptyItem);
            if (namesCopy == null) {
                return items;
            }
        }

        this.addPropagateRow(factory, optionFlags.propagate, items);
        return items;
    }

    private void addTransparencyRow(ColumnFactory factory, ButtonState transparency, List<Layer> items) {
        // Only an EntryRef that reports transparency support gets this checkbox; for any other
        // factory no item is added at all.
        if (factory instanceof EntryRef && ((EntryRef)factory).supportsTransparency()) {
            String[] table = lookupTable;
            ButtonFactory2 factory2 = new ButtonFactory2(new Messages(table[2]), Messages.EMPTY, (String)null, 0, transparency, false, JCheckBox.class);
            items.add(new ButtonItem(new Messages(table[39]), Flag.TRANPARENCY, factory, factory2, null));
        }

    }

    private void addPropagateRow(ColumnFactory factory, ButtonState propagate, List<Layer> items) {
        String[] table = lookupTable;
        // Propagate is always a checkbox under Flag.PROPAGATE, with its label and tooltip taken
        // from the table.
        ButtonFactory2 factory2 = new ButtonFactory2(new Messages(table[10]), Messages.EMPTY, (String)null, 0, propagate, false, JCheckBox.class);
        items.add(new ButtonItem(new Messages(table[35]), Flag.PROPAGATE, factory, factory2, null));
    }

    private EmptyItem createAttributeItem(ColumnFactory factory, Attribute attribute, ButtonState property, Messages tooltip, Messages extra) {
        // Any attribute whose state is HIDDEN collapses to the shared placeholder before the
        // switch is reached.
        if (property == ButtonState.HIDDEN) {
            return emptyItem;
        } else {
            switch(attribute) {
                case DRAWN:
                    // Each drawn variant gets its choices from an overridable method, so a
                    // subclass can change the choices without touching this switch.
                    List<String> drawnChoices = this.drawnChoices();
                    ButtonFactory2 drawnFactory = new ButtonFactory2(tooltip, extra, drawnChoices, widgetSize, property, false, JToggleButton.class);
                    return new ButtonItem(new Messages(lookupTable[34]), attribute, factory, drawnFactory, null);
                case DRAWN_IN_3D:
                    List<String> drawnIn3dChoices = this.drawnIn3dChoices();
                    ButtonFactory2 drawnIn3dFactory = new ButtonFactory2(tooltip, extra, drawnIn3dChoices, widgetSize, property, false, JToggleButton.class);
                    return new ButtonItem(new Messages(lookupTable[29]), attribute, factory, drawnIn3dFactory, null);
                case DRAWN_IN_MAP:
                    List<String> drawnInMapChoices = this.drawnInMapChoices();
                    ButtonFactory2 drawnInMapFactory = new ButtonFactory2(tooltip, extra, drawnInMapChoices, widgetSize, property, false, JToggleButton.class);
                    return new ButtonItem(new Messages(lookupTable[32]), attribute, factory, drawnInMapFactory, null);
                case COLOR:
                    // Color is a label-only item; an EntryRef factory gets a different label from
                    // other factories.
                    if (factory instanceof EntryRef) {
                        return new EmptyItem(new Messages(lookupTable[18]), Attribute.COLOR, factory, null);
                    }

                    return new EmptyItem(new Messages(lookupTable[25]), Attribute.COLOR, factory, null);
                // Any attribute without a case here also maps to the placeholder.
                default:
                    return emptyItem;
            }
        }
    }

    private EmptyItem createDefaultAttributeItem(ColumnFactory factory, Attribute attribute, ButtonState property) {
        // Both tooltip messages are Messages.EMPTY.
        return this.createAttributeItem(factory, attribute, property, Messages.EMPTY, Messages.EMPTY);
    }

    protected List<String> drawnChoices() {
        // Three table entries make the choices for the drawn toggle; drawnInMapChoices and
        // drawnIn3dChoices follow the same form.
        return ButtonFactory2.listOf(new String[]{lookupTable[30], lookupTable[13], lookupTable[40]});
    }

    protected List<String> drawnInMapChoices() {
        return ButtonFactory2.listOf(new String[]{lookupTable[24], lookupTable[52], lookupTable[44]});
    }

    protected List<String> drawnIn3dChoices() {
        return ButtonFactory2.listOf(new String[]{lookupTable[51], lookupTable[22], lookupTable[49]});
    }

    public EmptyItem createLocalizeButton(ColumnFactory factory, ButtonState localize) {
        // The callback keeps a reference to this builder, which the button runs when pressed.
        LocalizeCallback callback = new LocalizeCallback(this, "");
        // The localize button has two choices.
        List<String> choices = ButtonFactory2.listOf(new String[]{lookupTable[38], lookupTable[14]});
        Messages tooltip = Messages.EMPTY;
        ButtonFactory2 localizeFactory = new ButtonFactory2(tooltip, tooltip, null, choices, widgetSize, localize, false, JButton.class, null, null, callback);
        // Localizable factories get a different row label from other factories.
        String dataLabel = factory instanceof Localizable ? ( lookupTable[19]) : lookupTable[23];
        return new ButtonItem(new Messages(dataLabel), Action2.LOCALIZE, factory, localizeFactory, localizeSettings);
    }

    public List<Layer> buildExtraRows(ColumnFactory factory) {
        // All four states are ENABLED, but buildNoRows ignores them.
        return this.buildNoRows(factory, ButtonState.ENABLED, ButtonState.ENABLED, ButtonState.ENABLED, ButtonState.ENABLED);
    }

    /**
     * Returns a new empty list on each call, so the extra group in buildMainGroup has no rows
     * unless a subclass overrides this.
     */
    public List<Layer> buildNoRows(ColumnFactory factory, ButtonState transparency, ButtonState ghost, ButtonState hidden, ButtonState hidden2) {
        List<Layer> content = new ArrayList();
        return content;
    }

    @Override
    public List<Layer> buildGroupList(ColumnFactory factory) {
        ArrayList<Layer> actionItems = new ArrayList();
        // actionItems stays empty when the registry is not ready, but the actions group is still
        // added with no items.
        this.addRegisteredActions(actionItems, factory);
        List<Layer> groups = new ArrayList();
        // The actions group is bound to collapsedFlag, which starts true.
        groups.add((new Group(new Messages(lookupTable[0]), 0, actionItems.toArray(new Layer[0]))).bindState(collapsedFlag));
        return groups;
    }

    public boolean addRegisteredActions(List<Layer> list, ColumnFactory factory) {
        ActionRegistry registry = ActionRegistry.instance();
        // Nothing is added and false is returned until the registry reports ready.
        if (!registry.isReady()) {
            return false;
        } else {
            // Each source the registry yields is cast to ActionKey, so any other type would fail
            // here with ClassCastException.
            Consumer<ActionSource> consumer = (key) -> {
                this.addActionItem((ActionKey)key, factory, list);
            };
            // A debug line naming the factory is logged only when more than one action is
            // registered.
            if (registry.count() > 1) {
                Log.logger.debug(lookupTable[12] + factory.getValue(Column.NAME));
            }

            // The result is whatever dispatch reports, not whether any item was actually added.
            return registry.dispatch(consumer, factory);
        }
    }

    private boolean addActionItem(ActionKey key, ColumnFactory factory, List<Layer> list) {
        // No item is added for a key with no match, or with a match but no action.
        ActionMatch match = ActionRegistry.find(key, factory);
        if (match != null && match.action != null) {
            RegisteredAction action = match.action;
            // Each matched action becomes a labeled item in the default layout and is logged by
            // name.
            list.add(new EmptyItem(action.label(), action, factory, ComponentUtil.defaultLayout()));
            Log.logger.debug(lookupTable[7] + action.name());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Layer buildActionRow(ColumnFactory factory) {
        // Creator and date-created fields are read-only and removal is enabled.
        return this.buildRecordRow(factory, ButtonState.READ_ONLY, ButtonState.ENABLED, ButtonState.READ_ONLY);
    }

    public Layer buildRecordRow(ColumnFactory factory, ButtonState provider, ButtonState remove, ButtonState clear) {
        String[] table = lookupTable;
        // Layout for the whole record group, built from three table entries.
        LayoutBuilder remLayout = new LayoutBuilder(table[48], table[3], table[17]);
        LayoutBuilder clearLayout = ComponentUtil.defaultLayout();
        LayoutBuilder exportLayout = new LayoutBuilder(table[36], table[11], "");
        exportLayout.setName( table[27]);
        List<String> exports = ButtonFactory2.listOf(new String[]{table[28], table[50]});
        CreateCallback shapeExportFn = new CreateCallback(this, "", factory);
        ControlOptions creator = new ControlOptions(Messages.EMPTY, Messages.EMPTY, provider, JTextField.class);
        // The remove button carries the two export choices and takes the remove state.
        ButtonFactory2 removal = new ButtonFactory2(Messages.EMPTY, Messages.EMPTY, exports, 32, remove, false, JButton.class);
        ControlOptions cleared = new ControlOptions(Messages.EMPTY, Messages.EMPTY, clear, JTextField.class);
        // The export button is always ENABLED and runs a callback that holds this builder and the
        // factory.
        ButtonFactory2 dateMaker = new ButtonFactory2(new Messages(table[21]), Messages.EMPTY
                , null, 32, ButtonState.ENABLED, true, JButton.class, null, null, shapeExportFn);
        // The feature switch is read once per build, so the export button only appears in panels
        // built while it is on.
        boolean isEnabled = Features.isEnabled();

        // Four slots in fixed order: creator, remove, date created, export. A null state or a
        // disabled feature puts the shared placeholder in that slot, so the slot count stays four.
        return new Group(Messages.EMPTY, 2, remLayout
                , new Layer[]{provider != null
                ? new TextItem(new Messages(table[37])
                ,  Column.CREATOR, factory, creator, clearLayout) : emptyItem
                , remove != null
                ? new ButtonItem(new Messages(lookupTable[53])
                , Action2.REMOVE, factory, removal, exportLayout) : emptyItem
                , clear != null
                ? new TextItem(new Messages(lookupTable[46])
                ,  Column.DATE_CREATED, factory, cleared, clearLayout) : emptyItem
                , isEnabled
                ? new ButtonItem(new Messages(lookupTable[42])
                ,  Column.EXPORT, factory, dateMaker, null) : emptyItem});
    }
}
