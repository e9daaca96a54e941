package unnamed;

/**
 * A folder of a project's scene, that holds its items.
 */
public class Folder {
    private final java.util.List<Entry> entries = new java.util.ArrayList<>();
    private Object item;
    private final java.util.List<Account2> accounts = new java.util.ArrayList<>();

    /** The kind of the folder's current item: 1 for an entry, else 0. */
    public int getKind() {
        return item instanceof Entry ? 1 : 0;
    }

    /** The folder's current item, or null. */
    public Object getItem() {
        return item;
    }

    /** Adds <code>entry</code> to the folder (once) and makes it the current item. */
    public void addEntry(Entry entry) {
        if (!entries.contains(entry)) {
            entries.add(entry);
        }
        item = entry;
    }

    /** The folder's account of number <code>number</code>, or null. */
    public Account2 find(String number) {
        for (Account2 account : accounts) {
            if (account.getNumber().equals(number)) {
                return account;
            }
        }
        return null;
    }
}
