package unnamed;

/** The editable columns that a surface adds to an entry's: none beyond its centre and axes, which are shown only. */
public enum SurfaceColumn implements Column {
}
