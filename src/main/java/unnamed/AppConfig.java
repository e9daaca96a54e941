/*
 * Reads per-table display settings for the main window's project tables out of one shared static
 * Properties2, building each key as the table's word plus a suffix, such as "primary.columns" or
 * "senary.treeColumn". The private helpers do all the reading and supply defaults, and each public
 * getter only passes its table's prefix to one helper. No state is cached here, so every call
 * reads globalSettings again and sees any change made to it since.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The settings of the main window's nine project tables, kept in the global settings: for each table (primary to
 * nonary) its columns (a comma-separated list, by default one column "name"), whether it is drawn as a tree and its
 * tree column, the folder it reads, its colour trie and its icon paddings.
 */
public final class AppConfig {
    /** The program-wide settings the tables are set up from. */
    public static final Properties2 globalSettings = new Properties2();

    /**
     * The private constructor keeps the class from being instantiated; every member is static.
     */
    private AppConfig() {
    }

    /**
     * Returns the stored comma-separated text split into names, or the single column "name" when
     * the key is absent. Parts are not trimmed, so "name, size" gives "name" and " size" with a
     * leading space. Java's split drops trailing empty parts, so "name,size," gives two entries,
     * while an empty stored string gives one empty name.
     */
    private static String[] columns(String table) {
        String text = globalSettings.getString(table + ".columns", "name");
        return text.split(",");
    }

    /**
     * Without a stored value the table is drawn flat, not as a tree.
     */
    private static boolean isTree(String table) {
        return globalSettings.getBoolean(table + ".tree", false);
    }

    /**
     * Index into the table's column list; with no stored value, column 0, the first column, holds
     * the tree.
     */
    private static int treeColumn(String table) {
        return globalSettings.getInt(table + ".treeColumn", 0);
    }

    /**
     * Unlike the other helpers this has no real default: callers get null when no folder is stored
     * and must handle it.
     */
    private static String directory(String table) {
        return globalSettings.getString(table + ".directory", null);
    }

    /**
     * Any stored value that is not an ArrayList, including a missing key, yields a new empty list.
     * That list is never put back into globalSettings, so adding to it stores nothing.
     */
    private static ArrayList colorTrie(String table) {
        Object value = globalSettings.get(table + ".colorTrie");
        return value instanceof ArrayList ? (ArrayList) value : new ArrayList();
    }

    /**
     * As with colorTrie, a missing or non-Properties2 value yields a new empty Properties2 that is
     * not stored, so settings put into it are lost.
     */
    private static Properties2 iconPads(String table) {
        Object value = globalSettings.get(table + ".iconPads");
        return value instanceof Properties2 ? (Properties2) value : new Properties2();
    }

    /**
     * Each public getter below only fixes the table prefix, so getPrimaryColumns reads the key
     * "primary.columns".
     */
    public static String[] getPrimaryColumns() {
        return columns("primary");
    }

    public static boolean isPrimaryTree() {
        return isTree("primary");
    }

    public static int getPrimaryTreeColumn() {
        return treeColumn("primary");
    }

    public static String getPrimaryDirectory() {
        return directory("primary");
    }

    public static ArrayList getPrimaryColorTrie() {
        return colorTrie("primary");
    }

    public static Properties2 getPrimaryIconPadProperties() {
        return iconPads("primary");
    }

    public static String[] getSecondaryColumns() {
        return columns("secondary");
    }

    public static boolean isSecondaryTree() {
        return isTree("secondary");
    }

    public static int getSecondaryTreeColumn() {
        return treeColumn("secondary");
    }

    public static String getSecondaryDirectory() {
        return directory("secondary");
    }

    public static ArrayList getSecondaryColorTrie() {
        return colorTrie("secondary");
    }

    public static String[] getTertiaryColumns() {
        return columns("tertiary");
    }

    public static boolean isTertiaryTree() {
        return isTree("tertiary");
    }

    public static int getTertiaryTreeColumn() {
        return treeColumn("tertiary");
    }

    public static String getTertiaryDirectory() {
        return directory("tertiary");
    }

    /**
     * The quaternary getters follow the same pattern, reading keys such as "quaternary.columns"
     * and "quaternary.directory".
     */
    public static String[] getQuaternaryColumns() {
        return columns("quaternary");
    }

    public static boolean isQuaternaryTree() {
        return isTree("quaternary");
    }

    public static int getQuaternaryTreeColumn() {
        return treeColumn("quaternary");
    }

    public static String getQuaternaryDirectory() {
        return directory("quaternary");
    }

    public static ArrayList getQuaternaryColorTrie() {
        return colorTrie("quaternary");
    }

    public static String[] getQuinaryColumns() {
        return columns("quinary");
    }

    public static boolean isQuinaryTree() {
        return isTree("quinary");
    }

    public static int getQuinaryTreeColumn() {
        return treeColumn("quinary");
    }

    public static String getQuinaryDirectory() {
        return directory("quinary");
    }

    public static ArrayList getQuinaryColorTrie() {
        return colorTrie("quinary");
    }

    public static Properties2 getQuinaryIconPadProperties() {
        return iconPads("quinary");
    }

    public static String[] getSenaryColumns() {
        return columns("senary");
    }

    public static boolean isSenaryTree() {
        return isTree("senary");
    }

    public static int getSenaryTreeColumn() {
        return treeColumn("senary");
    }

    public static String getSenaryDirectory() {
        return directory("senary");
    }

    public static ArrayList getSenaryColorTrie() {
        return colorTrie("senary");
    }

    public static String[] getSeptenaryColumns() {
        return columns("septenary");
    }

    public static boolean isSeptenaryTree() {
        return isTree("septenary");
    }

    public static int getSeptenaryTreeColumn() {
        return treeColumn("septenary");
    }

    public static String getSeptenaryDirectory() {
        return directory("septenary");
    }

    public static ArrayList getSeptenaryColorTrie() {
        return colorTrie("septenary");
    }

    public static String[] getOctonaryColumns() {
        return columns("octonary");
    }

    public static boolean isOctonaryTree() {
        return isTree("octonary");
    }

    public static int getOctonaryTreeColumn() {
        return treeColumn("octonary");
    }

    public static String getOctonaryDirectory() {
        return directory("octonary");
    }

    public static ArrayList getOctonaryColorTrie() {
        return colorTrie("octonary");
    }

    public static Properties2 getOctonaryIconPadProperties() {
        return iconPads("octonary");
    }

    public static String[] getNonaryColumns() {
        return columns("nonary");
    }

    public static boolean isNonaryTree() {
        return isTree("nonary");
    }

    public static int getNonaryTreeColumn() {
        return treeColumn("nonary");
    }

    public static String getNonaryDirectory() {
        return directory("nonary");
    }

    /**
     * Reads "nonary.iconPads", falling back to an empty, unstored Properties2 as described in
     * iconPads.
     */
    public static Properties2 getNonaryIconPadProperties() {
        return iconPads("nonary");
    }
}
