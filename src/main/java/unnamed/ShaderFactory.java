package unnamed;

import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.ShaderAttribute;
import org.jogamp.java3d.ShaderAttributeSet;
import org.jogamp.java3d.ShaderAttributeValue;
import org.jogamp.vecmath.Point2i;
import org.jogamp.vecmath.Tuple4d;
import org.jogamp.vecmath.Vector4f;

/**
 * Makes shader appearances for a shader program and sets the named values they hand the program. The program's
 * code is the renderer's; the appearances carry its name and values.
 */
public final class ShaderFactory {

    private final String program;

    private ShaderFactory(String program) {
        this.program = program;
    }

    /** The factory of the shader program of that name. */
    public static ShaderFactory load(String program) {
        return new ShaderFactory(program);
    }

    /** A new appearance whose named values can be set while it shows; the canvas is not needed. */
    public ShaderAppearance newAppearance(Canvas3D canvas) {
        ShaderAppearance appearance = new ShaderAppearance();
        appearance.setName(program);
        // Capabilities have to be set before the appearance goes live; without these, its set of
        // values could not be read or replaced while it shows.
        appearance.setCapability(ShaderAppearance.ALLOW_SHADER_ATTRIBUTE_SET_READ);
        appearance.setCapability(ShaderAppearance.ALLOW_SHADER_ATTRIBUTE_SET_WRITE);
        appearance.setCapability(ShaderAppearance.ALLOW_POINT_ATTRIBUTES_WRITE);
        appearance.setShaderAttributeSet(newAttributeSet());
        return appearance;
    }

    private static ShaderAttributeSet newAttributeSet() {
        ShaderAttributeSet set = new ShaderAttributeSet();
        // Lets values be read and put into the set while it is live, which createHandle and
        // setAttribute do.
        set.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_READ);
        set.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_WRITE);
        return set;
    }

    /** The handle of the appearance's value <code>name</code>, made with the zero of <code>type</code> if it is not set yet. */
    public AttributeHandle createHandle(ShaderAppearance appearance, String name, Class<?> type) {
        ShaderAttribute attribute = appearance.getShaderAttributeSet().get(name);
        // Nothing under the name, or an attribute other than a plain value, gets a new value; put
        // replaces any attribute of that name.
        if (!(attribute instanceof ShaderAttributeValue)) {
            // Integer starts at 0 and Float at 0.0f; any other type starts as a Point2i at (0, 0).
            Object zero = type == Integer.class ? (Object) 0 : type == Float.class ? (Object) 0.0f : new Point2i();
            attribute = newValue(name, zero);
            appearance.getShaderAttributeSet().put(attribute);
        }
        return new AttributeHandle((ShaderAttributeValue) attribute);
    }

    /** Sets the appearance's value <code>name</code>, adding it if it is not there yet. */
    public void setAttribute(ShaderAppearance appearance, String name, Object value) {
        ShaderAttribute attribute = appearance.getShaderAttributeSet().get(name);
        if (attribute instanceof ShaderAttributeValue v) {
            // The value is changed in place, so handles made earlier on it see the change.
            v.setValue(toShaderValue(value));
        } else {
            appearance.getShaderAttributeSet().put(newValue(name, value));
        }
    }

    /** Takes all values off the appearance: its shaders go back to their own defaults. */
    public void resetAppearance(ShaderAppearance appearance) {
        appearance.getShaderAttributeSet().clear();
    }

    private static ShaderAttributeValue newValue(String name, Object value) {
        ShaderAttributeValue attribute = new ShaderAttributeValue(name, toShaderValue(value));
        // Without this the value could not be changed once the appearance is live.
        attribute.setCapability(ShaderAttributeValue.ALLOW_VALUE_WRITE);
        return attribute;
    }

    /** The value as shaders take it: flags as 0 or 1, double tuples of four as float ones. */
    static Object toShaderValue(Object value) {
        if (value instanceof Boolean b) {
            // Shaders take a flag as an int: true is 1, false is 0.
            return b ? 1 : 0;
        }
        if (value instanceof Tuple4d t) {
            // Narrowed to floats, e.g. the doubles (0.5, 1, 0, 1) become the floats (0.5f, 1f, 0f,
            // 1f).
            return new Vector4f(t);
        }
        return value;
    }
}
