package unnamed;

/** A change of the program's settings, as told to a {@link SettingsObserver}. */
public class ChangeEvent3 {
}
