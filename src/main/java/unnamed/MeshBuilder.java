package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.TexCoord2f;

import geometry.Matrix4;
import geometry.Point32;

/** A mesh to export: its vertices, texture coordinates and parts of faces, and the transform to place it. */
public class MeshBuilder {

    public Point32[] vertices;
    public TexCoord2f[] texCoords;
    public List<Part> parts = new ArrayList<>();
    /**
     * Null until setTransform is called.
     */
    private Matrix4 transform;
    private final List<String> faceLabels = new ArrayList<>();
    private boolean finished;

    /** A mesh of the named source (none for null). */
    public MeshBuilder(Object source) {
    }

    public void setTransform(Matrix4 transform) {
        this.transform = transform;
    }

    public Matrix4 getTransform() {
        return transform;
    }

    /**
     * Adds the face under <code>label</code>, with the texture, its coordinates from <code>textureIndex</code>;
     * the index after its corners is given back.
     */
    public int addFace(Poly face, Camera3 frame, String texture, String label, int textureIndex, List<?> appearances,
            boolean flip, double unitU, double offset, int unitSum, boolean smooth, Object extra) {
        // Labels are kept in the order the faces are added, duplicates included.
        faceLabels.add(label);
        // The returned index is where the next face's texture coordinates start: 10 plus a face of
        // 4 corners gives 14.
        return textureIndex + face.indices.size();
    }

    /** Closes the mesh: no face is added after. */
    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
