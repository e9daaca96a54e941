package unnamed;

/**
 * A message of the program, shown in the chosen language.
 */
public class Messages {
}
