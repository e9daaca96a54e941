package unnamed;

import geometry.Matrix4;

/**
 * A named set of a project's settings that items are filed under: the settings it derives from, its
 * transform and its length unit.
 */
public class ProjectSettings implements FileFormat {

    private final ProjectSettings parent;
    private final Matrix4 transform;
    private final FilterKind kind;
    private final String name;
    private final LengthUnit unit;

    public ProjectSettings(ProjectSettings parent, Matrix4 transform, FilterKind kind, String name, LengthUnit unit) {
        // Every field is final, so a settings object never changes once it is made.
        this.parent = parent;
        this.transform = transform;
        this.kind = kind;
        this.name = name;
        this.unit = unit;
    }

    @Override
    public String getName() {
        return name;
    }

    public FilterKind getKind() {
        return kind;
    }

    @Override
    public String toString() {
        // String.valueOf, so a null name prints "null" instead of throwing.
        return String.valueOf(name);
    }
}
