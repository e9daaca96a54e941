package unnamed;

import java.awt.Color;

import c.DoublePoint;
import geometry.Vector3;

/** The solid part of a planar shape: a box or a cylinder that closes it. */
public interface CapShape {

    void setEnabled(boolean enabled);

    /** Brings the part's geometry up to date. */
    void update();

    void setStyleKey(String key, boolean notify);

    void setColor(Color color, boolean notify, boolean undoable);

    void setLabel(String label);

    /** The signed distance of the point from the part's surface, negative inside. */
    double getDistance(double x, double y, double z);

    Orientation getBounds();

    /** The part's scene node for the view. */
    SceneNode.Built createNode(Viewport viewport, Origin owner);

    /** Where the ray from <code>base</code> along the unit <code>ray</code> first meets the part; null if it misses. */
    Intersection hitTest(DoublePoint base, Vector3 ray);
}
