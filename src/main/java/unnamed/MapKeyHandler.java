/*
 * Map tool that pans the view with the arrow keys or by pointer and zooms with Ctrl+0, Ctrl+minus
 * and Ctrl+plus. Each frame, computeTransform takes the viewport origin as a translation. While
 * DEF_LAYER is enabled it first tries a pointer-driven pan through applyTransform and
 * computeOffset, whose behaviour depends on the pan mode. If that yields nothing, it builds a
 * direction from the pressed arrow keys and scales it to a step. Pan mode, speed and sensitivity
 * are static, so every instance shares them.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import Config.Buffer;
import Config.Reading;

import geometry.Matrix4;
import geometry.Point32;
import geometry.Range;
import geometry.Vector2;

import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

public class MapKeyHandler extends AbstractMapTool {

    /**
     * Decoded when the class loads. Index 0 names DEF_LAYER, index 2 builds its Messages and index
     * 1 gives the default model.
     */
    private static final String[] TEXTS = decodeTexts();
    /**
     * Also the starting value of speed.
     */
    static final double ZOOM_STEP = 5;
    private static final double FAST_PAN_STEP = 10;
    /**
     * A TreeSet, so the constructor registers the keys in ascending key-code order.
     */
    static final Set<Integer> NAV_KEYS = createKeySet();
    /**
     * Static, so every handler shares it.
     */
    static double speed = ZOOM_STEP;
    private static PanMode panMode = PanMode.SMOOTH;
    static double sensitivity = 0.5;
    private static final double PERCENT_POINT = 100.0;
    /**
     * Must stay below TEXTS, because static fields initialize in declaration order and TEXTS would
     * still be null here otherwise.
     */
    public static final @NonNull Reading DEF_LAYER = new Reading(TEXTS[0], new Messages(TEXTS[2]), new Buffer(1024));

    // Splits the packed literal into length-prefixed chunks and decodes each one
    private static String[] decodeTexts() {
        String packed = "";
        String[] texts = new String[3];
        int count = 0;
        // Trace: index starts at -1 and becomes 0, so the first chunk is chars 0 to 18. Then
        // charAt(18) gives the next length L, and the increment at the top of the loop skips that
        // prefix char, so the next chunk is chars 19 to 19+L.
        int index = -1;
        int chunkLength = 18;
        while (packed.length() > 0) {
            index++;
            texts[count++] = decode(packed.substring(index, index + chunkLength), 103);
            index += chunkLength;
            if (index >= packed.length()) {
                return texts;
            }
            chunkLength = packed.charAt(index);
        }
        return texts;
    }

    /**
     * Same position-mod-7 XOR scheme as the other decoders here, but with its own masks.
     */
    private static String decode(String encoded, int key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 107;
                    break;
                case 1:
                    mask = 115;
                    break;
                case 2:
                    mask = 87;
                    break;
                case 3:
                    mask = 5;
                    break;
                case 4:
                    mask = 120;
                    break;
                case 5:
                    mask = 108;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    /**
     * The four arrow keys plus Shift and Control. handleKeyPressed consumes these, and the
     * constructor registers them.
     */
    static Set<Integer> createKeySet() {
        return new TreeSet<>(Checks.listOf(KeyEvent.VK_DOWN,
                 KeyEvent.VK_LEFT,
                 KeyEvent.VK_RIGHT,
                 KeyEvent.VK_UP,
                 KeyEvent.VK_SHIFT,
                 KeyEvent.VK_CONTROL));
    }

    public static List<Reading> getDefaultLayers() {
        return Checks.listOf(DEF_LAYER);
    }

    @NonNull
    public static Messages createDefaultModel() {
        return new Messages(TEXTS[1]);
    }

    public MapKeyHandler(Context context) {
        super(context);
        // Registers each navigation key with no handler. computeTransform then reads the arrow
        // keys through keys.anyPressed.
        for (int keyCode : NAV_KEYS) {
            registerKey(keyCode, null);
        }
    }
 
    @Override
    protected synchronized Matrix4 computeTransform(Matrix4 baseTransform, double elapsed) {
        Viewport vp = viewport;
        Point32 origin = new Point32();
        // Only the origin is wanted, so the other geometry outputs are passed as null.
        vp.readGeometry(null, origin, null, null);
        Matrix4 tx2 = Presets.identity();
        tx2.setTranslation(origin.toVector());
        double easeFactor = toStep(getOptionValue(speedOption)) * elapsed;
        // Pointer panning takes priority while DEF_LAYER is enabled. Only a null result from
        // applyTransform lets control fall through to the arrow keys.
        if (isEnabled(DEF_LAYER)) {
            
            Matrix4 easeStep = applyTransform(vp, interaction, currentTransform(), easeFactor);
            if (easeStep != null) {
                return Presets.compose(tx2, easeStep);
            }
        }

        // The key step is FAST_PAN_STEP (10) times the speed option before toStep. For example, an
        // option of 2 gives toStep(20) times elapsed.
        double step = toStep(FAST_PAN_STEP * getOptionValue(speedOption)) * elapsed;
        Vector2 dir = new Vector2(0, 0);

        // 40, 38, 37 and 39 are the AWT codes for down, up, left and right. Opposite keys cancel
        // out, so holding left and right together leaves x at 0.
        if (keys.anyPressed(40)) {
            dir.y -= 1;
        }
        if (keys.anyPressed(38)) {
            dir.y += 1;
        }
        if (keys.anyPressed(37)) {
            dir.x += 1;
        }
        if (keys.anyPressed(39)) {
            dir.x -= 1;
        }
        // When scaleTo reports failure, no key pan is applied this frame and null is returned.
        if (!dir.scaleTo(GeometryUtil.distance(step))) {
            return null;
        }
        // The direction is translated through a matrix built from the viewport rotation, so key
        // panning follows the rotated view.
        Matrix4 inverterseRotation = Presets.rotate(Presets.identity(), vp.getRotation());
        Matrix4 manualTx = translate(inverterseRotation, dir);
        return Presets.compose(tx2, manualTx);
    }

    @Nullable
    static Matrix4 applyTransform(Viewport vp, InteractionState state, Matrix4 baseTransform, double elapsed) {
        // Reads the static mode once, so the offset calculation and the SMOOTH branch below use
        // the same value.
        PanMode mode = panMode;
        Vector2 direction = computeOffset(vp, state, mode);
        if (direction == null) {
            return null;
        }

        Matrix4 baseTx = baseTransform;
        // Only SMOOTH scales by elapsed and replaces the base with the rotation matrix. MANUAL
        // translates the given base transform by the unscaled offset.
        if (mode == PanMode.SMOOTH) {
            direction.scale(elapsed);
            Matrix4 invertedRotation = Presets.rotate(Presets.identity(), vp.getRotation());
            baseTx = invertedRotation;
        }

        return AbstractMapTool.translate(baseTx, direction);
    }

    static Vector2 computeOffset(Viewport vp, InteractionState state, PanMode mode) {
        // MANUAL uses the state's computed target, and SMOOTH uses the anchor-to-cursor offset. A
        // mode that neither case matches gives null, which applyTransform returns as no transform.
        switch (mode) {
            case MANUAL -> {
                return AbstractMapTool.viewOffset(vp, state.computeTarget());
            }
            case SMOOTH -> {
                return AbstractMapTool.viewOffset(vp, computeCenterOffset(state, vp));
            }
        }
        return null;
    }

    @Override
    protected boolean handleKeyPressed(KeyEvent evt) {
        boolean isShiftDown = evt.isShiftDown();
        boolean isControlDown = evt.isControlDown();

        // Arrow-style cases do not fall through. Without Control, these keys leave the switch and
        // go on to the navigation check and super.
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_0, KeyEvent.VK_NUMPAD0 -> {
                if (isControlDown) {
                    navigate(true, false, isShiftDown);
                    return true;
                }
            }
            case KeyEvent.VK_MINUS, KeyEvent.VK_SUBTRACT -> {
                if (isControlDown) {
                    navigate(false, false, isShiftDown);
                    return true;
                }
            }
            case KeyEvent.VK_EQUALS, KeyEvent.VK_ADD -> {
                if (isControlDown) {
                    navigate(false, true, isShiftDown);
                    return true;
                }
            }
        }

        // Navigation keys are consumed here, so the superclass never sees them. All other keys go
        // to super.
        if (NAV_KEYS.contains(evt.getKeyCode()) || super.handleKeyPressed(evt)) {
            return true;
        }
        return false;
    }

    public void navigate(boolean global, boolean deep, boolean isShiftDown) {
        // A new ZoomCommand is built and run at once for each call.
        ZoomCommand cmd = new ZoomCommand(global, deep, isShiftDown);
        cmd.execute();
    }

    @NonNull
    static Vector2 computeCenterOffset(InteractionState state, Viewport vp) {
        Optional<Range> anchor = state.anchor;
        Range cursor = state.position;
        // The result is a zero vector unless both the anchor and the cursor are present.
        if (anchor.isPresent() && cursor != null) {
            Range cpos = anchor.get();
            int viewportHeight = vp.getWidth();
            // The factor is 100 times the extent divided by the viewport width, in floating point.
            // For example, extent 2 and width 400 give 0.5. A zero width gives Infinity or NaN,
            // not an exception.
            double sens = PERCENT_POINT * (float) vp.getExtent() / viewportHeight;
            Vector2 offset = GeometryUtil.difference(cursor, cpos);
            offset.scale(sens);
            return offset;
        }
        return new Vector2(0, 0);
    }

    public static void setPanMode(PanMode mode) {
        // Static, so the change applies to every handler on its next applyTransform.
        panMode = mode;
    }

    public static PanMode getPanMode() {
        return panMode;
    }

    public static void setSpeed(int aSpeed) {
        // Stored as a double and shared by all instances.
        speed = aSpeed;
    }

    public static double getSpeed() {
        return speed;
    }

    public static void setSensitivity(double aSensitivity) {
        sensitivity = aSensitivity;
    }

    public static double getSensitivity() {
        return sensitivity;
    }

    @Override
    protected boolean canHandle(MapEvent evt) {
        // Accepts every map event, whatever its type, as long as DEF_LAYER is enabled.
        return isEnabled(DEF_LAYER);
    }
}
