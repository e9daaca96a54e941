package unnamed;

/** The centre columns every shape has, under the name the planar shape knows them by. */
public final class BaseParameter {

    /**
     * The same constants as CenterColumn, so both names compare equal with ==.
     */
    public static final CenterColumn CENTER_X = CenterColumn.CENTER_X;
    public static final CenterColumn CENTER_Y = CenterColumn.CENTER_Y;
    public static final CenterColumn CENTER_Z = CenterColumn.CENTER_Z;

    private BaseParameter() {
    }
}
