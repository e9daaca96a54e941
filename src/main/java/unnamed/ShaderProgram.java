package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.GLSLShaderProgram;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.Shader;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.ShaderAttributeSet;
import org.jogamp.java3d.ShaderAttributeValue;
import org.jogamp.java3d.SourceCodeShader;
import org.jogamp.java3d.TextureUnitState;

import app.bundle.Processor;

/**
 * A GLSL shader of the map's overlays: its vertex and fragment sources are the resources
 * <code>path.vert</code> and <code>path.frag</code>. It makes the appearances that render with it and binds
 * the values handed to it.
 */
public class ShaderProgram {

    private final GLSLShaderProgram program = new GLSLShaderProgram();
    private final List<String> attributeNames = new ArrayList<>();

    private ShaderProgram(String path) {
        // Both sources are read here, once. A missing or unreadable resource gives an empty source
        // and a log line, not an exception.
        program.setShaders(new Shader[] {
                new SourceCodeShader(Shader.SHADING_LANGUAGE_GLSL, Shader.SHADER_TYPE_VERTEX, read(path + ".vert")),
                new SourceCodeShader(Shader.SHADING_LANGUAGE_GLSL, Shader.SHADER_TYPE_FRAGMENT, read(path + ".frag")) });
    }

    /** The shader of the sources at <code>path</code>. */
    public static ShaderProgram forPath(String path) {
        return new ShaderProgram(path);
    }

    private static String read(String resource) {
        try (InputStream in = ShaderProgram.class.getResourceAsStream(resource)) {
            if (in == null) {
                Log.logger.error("no shader source " + resource);
                // An empty source lets the program be made anyway.
                return "";
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return "";
        }
    }

    /** A new appearance that renders with this shader and <code>options</code>. */
    public ShaderAppearance createAppearance(RenderingAttributes options) {
        ShaderAppearance appearance = new ShaderAppearance();
        appearance.setShaderProgram(program);
        appearance.setRenderingAttributes(options);
        ShaderAttributeSet attributes = new ShaderAttributeSet();
        attributes.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_READ);
        attributes.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_WRITE);
        appearance.setShaderAttributeSet(attributes);
        // Capabilities have to be set before the appearance goes live; these let its values be
        // read and its texture units be swapped while it shows.
        appearance.setCapability(ShaderAppearance.ALLOW_SHADER_ATTRIBUTE_SET_READ);
        appearance.setCapability(ShaderAppearance.ALLOW_TEXTURE_UNIT_STATE_READ);
        appearance.setCapability(ShaderAppearance.ALLOW_TEXTURE_UNIT_STATE_WRITE);
        return appearance;
    }

    /** Puts the texture of <code>material</code> in the texture unit <code>unit</code> of <code>appearance</code>; null empties it. */
    public void setTexture(ShaderAppearance appearance, int unit, Processor material) {
        TextureUnitState[] units = appearance.getTextureUnitState();
        // The units grow to hold unit + 1 and keep the ones there. For example, one unit and unit
        // 2 give three, with unit 1 empty.
        if (units == null || units.length <= unit) {
            TextureUnitState[] more = new TextureUnitState[unit + 1];
            if (units != null) {
                System.arraycopy(units, 0, more, 0, units.length);
            }
            appearance.setTextureUnitState(more);
        }
        appearance.setTextureUnitState(unit, material == null ? null
                : new TextureUnitState(material.load().join(), null, null));
    }

    /**
     * Sets the value <code>name</code> of <code>appearance</code>; where <code>ifBound</code>, only a value
     * bound already is set, else it is bound first.
     */
    public void setParameter(ShaderAppearance appearance, String name, float value, boolean ifBound) {
        ShaderAttributeValue bound = (ShaderAttributeValue) appearance.getShaderAttributeSet().get(name);
        if (bound == null) {
            if (ifBound) {
                return;
            }
            // An unbound value is bound first, at 0, then set.
            bindParameter(appearance, name, Float.class).setValue(value);
            return;
        }
        bound.setValue(value);
    }

    /** Binds the value <code>name</code> of <code>appearance</code>, 0 to start with. */
    public FadeValue bindParameter(ShaderAppearance appearance, String name, Class<Float> type) {
        // A new value at 0; put replaces any attribute of that name on the appearance.
        ShaderAttributeValue value = new ShaderAttributeValue(name, 0.0f);
        value.setCapability(ShaderAttributeValue.ALLOW_VALUE_WRITE);
        appearance.getShaderAttributeSet().put(value);
        // The names are kept once each. The program is shared by every appearance made here, so
        // its names are set again only when a new one comes.
        if (!attributeNames.contains(name)) {
            attributeNames.add(name);
            program.setShaderAttrNames(attributeNames.toArray(new String[0]));
        }
        return new FadeValue(value);
    }
}
