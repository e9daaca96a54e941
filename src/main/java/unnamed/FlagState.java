/*
 * Pairs a SettingsDialog3 owner with a three-state Boolean flag that starts as null, meaning not
 * yet set.
 */
package unnamed;

final class FlagState {
    final SettingsDialog3 owner;
    Boolean flag;

    FlagState(SettingsDialog3 owner) {
        this.owner = owner;
        flag = null;
    }
}
