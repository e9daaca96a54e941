package unnamed;

/** Something told when the program's settings change. */
public interface SettingsObserver {

    void onSettingsChanged(ChangeEvent3 event);
}
