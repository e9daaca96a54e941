package unnamed;

/** What lists the items that an {@link ItemCellRenderer} draws. */
public interface ItemSource {
}
