package unnamed;

/**
 * The options that the program's panels record, under the name some of them use: see {@link OptionStore}.
 */
public class OptionRegistry extends OptionStore {
}
