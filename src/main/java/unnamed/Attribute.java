package unnamed;

/** The display attributes of an object: its colour, and whether it is drawn, on the map, in 3D. */
public enum Attribute implements Column {
    COLOR, DRAWN, DRAWN_IN_MAP, DRAWN_IN_3D
}
