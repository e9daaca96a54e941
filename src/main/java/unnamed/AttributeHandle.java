package unnamed;

import org.jogamp.java3d.ShaderAttributeValue;

/** One named value that a shader appearance hands its shaders; setting it changes what they draw. */
public class AttributeHandle {

    private final ShaderAttributeValue attribute;

    AttributeHandle(ShaderAttributeValue attribute) {
        this.attribute = attribute;
    }

    /** Sets the value (a number, a tuple or a flag, as {@link ShaderFactory#setAttribute} takes it). */
    public void set(Object value) {
        attribute.setValue(ShaderFactory.toShaderValue(value));
    }
}
