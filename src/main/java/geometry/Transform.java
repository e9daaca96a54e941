package geometry;

/** A 4x4 transform between frames. */
public class Transform extends Matrix4 {
}
