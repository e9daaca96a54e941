package math;

import org.jogamp.vecmath.Matrix4d;

/** A rigid transform; its rotation and translation are read with get(Matrix3d) and get(Vector3d). */
public class Config extends Matrix4d {
}
