package unnamed;

/**
 * The program's messages as the tool tips of the dock panels name them: the same catalogue as {@link Messages}.
 */
public class Messages2 extends Messages {
}
