package unnamed;

import org.jogamp.java3d.ShaderAttributeValue;

/**
 * A number handed to an overlay's shader, such as how far it has faded in.
 */
public class FadeValue {

    private final ShaderAttributeValue attribute;

    FadeValue(ShaderAttributeValue attribute) {
        this.attribute = attribute;
    }

    public void setValue(float value) {
        // Only passes the value on to the shader attribute; no range is checked here.
        attribute.setValue(value);
    }
}
