package unnamed;

import java.util.ArrayList;

/**
 * A numbered, named group of waypoints of a project, in their order.
 */
public class Budget {
    private final Project3 project;
    private final int number;
    private String name;
    /**
     * Kept in adding order, repeats allowed; getSamples hands out this list itself.
     */
    final ArrayList<Waypoint> items = new ArrayList<>();

    public Budget(Project3 project, int number, String name) {
        this.project = project;
        this.number = number;
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Waypoint> getSamples() {
        return items;
    }

    public void addSample(Waypoint waypoint) {
        items.add(waypoint);
    }

    public void remove(Waypoint waypoint) {
        // Removes only the first equal entry; a waypoint not held is ignored.
        items.remove(waypoint);
    }

    /** Keeps the group's edits: it lives in its project's memory, so there is no file to write. */
    public void save() {
    }
}
