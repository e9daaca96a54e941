package unnamed;

/** What is dragged from one view of the program to another. */
public interface Transfer {
}
