package Config;

import unnamed.Messages;

/**
 * An action of a view that the user binds to mouse buttons: its name, its label, its default binding and the
 * binding chosen. The binding chosen is kept while the program runs.
 */
public class Reading {

    private final String name;
    private final Messages label;
    private final InputBinding defaultBinding;
    /**
     * Not final: only the chosen binding changes while the program runs; the default stays as
     * made.
     */
    private InputBinding binding;

    public Reading(String name, Messages label, InputBinding defaultBinding) {
        this.name = name;
        this.label = label;
        this.defaultBinding = defaultBinding;
        // A new reading starts bound to its default, so getBinding never differs from it before
        // setBinding is called.
        this.binding = defaultBinding;
    }

    public String getName() {
        return name;
    }

    public Messages getLabel() {
        return label;
    }

    public InputBinding getDefaultBinding() {
        return defaultBinding;
    }

    public InputBinding getBinding() {
        return binding;
    }

    public void setBinding(InputBinding binding) {
        this.binding = binding;
    }
}
