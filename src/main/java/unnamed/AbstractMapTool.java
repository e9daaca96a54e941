package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.DoubleSupplier;

import javax.swing.JComponent;
import javax.swing.Timer;

import Config.Reading;
import geometry.Matrix4;
import geometry.Point32;
import geometry.Vector2;
import geometry.Vector3;

/**
 * A tool that moves a map view seen from above with the keyboard and the mouse. Attached to a component, it follows
 * the keys and buttons held down and, at each tick of its timer, moves the view by the transform that
 * {@link #computeTransform} gives for the time gone by.
 */
public abstract class AbstractMapTool implements KeyListener, MouseListener, MouseMotionListener, ActionListener {

    /** The keys held down. */
    protected static class Keys {
        /**
         * Key codes are added on press and removed on release. This is a set, so auto-repeat
         * presses add nothing new.
         */
        private final Set<Integer> pressed = new HashSet<>();

        /**
         * With no codes given, the result is false.
         */
        public boolean anyPressed(int... codes) {
            for (int code : codes) {
                if (pressed.contains(code)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Shared by all tools and set by attach(), any key press or any mouse press.
     */
    private static AbstractMapTool active;

    protected final Context context;
    protected Viewport viewport;
    protected final InteractionState interaction = new InteractionState();
    protected final Keys keys = new Keys();
    /** The speed the view moves at, in hundredths of its height a second. */
    protected DoubleSupplier speedOption = () -> 1.0;

    /**
     * The viewport attach() was given, which zoomHome() returns to.
     */
    private Viewport home;
    /**
     * The view's middle when a button went down; null outside a drag.
     */
    private Point32 dragOrigin;
    private final Map<Integer, Runnable> keyActions = new HashMap<>();
    /**
     * A Swing timer fires on the event thread, so ticks never run at the same time as the
     * listeners.
     */
    private final Timer timer = new Timer(40, this);
    private long lastTick;

    protected AbstractMapTool(Context context) {
        this.context = context;
    }

    /** The tool of the view that last had the keyboard; null before one had it. */
    public static AbstractMapTool getActive() {
        return active;
    }

    /** Follows the keys and the mouse in <code>view</code>, showing <code>start</code> first, and starts the ticks. */
    public void attach(JComponent view, Viewport start) {
        viewport = start;
        home = start;
        view.setFocusable(true);
        view.addKeyListener(this);
        view.addMouseListener(this);
        view.addMouseMotionListener(this);
        // Set before the timer starts, so the first tick measures time from attaching.
        lastTick = System.nanoTime();
        timer.start();
        active = this;
    }

    public void stop() {
        timer.stop();
    }

    public Viewport getViewport() {
        return viewport;
    }

    protected void setViewport(Viewport vp) {
        viewport = vp;
    }

    /** Runs <code>action</code> (if any) when the key is pressed; the tool takes the key. */
    protected void registerKey(int keyCode, Runnable action) {
        keyActions.put(keyCode, action);
    }

    /** True when the tool takes the key. */
    protected boolean handleKeyPressed(KeyEvent evt) {
        // A key registered with a null action is still taken, so its events are consumed with no
        // effect.
        if (!keyActions.containsKey(evt.getKeyCode())) {
            return false;
        }
        Runnable action = keyActions.get(evt.getKeyCode());
        if (action != null) {
            action.run();
        }
        return true;
    }

    /** Whether the tool takes a mouse event. */
    protected boolean canHandle(MapEvent evt) {
        return false;
    }

    /**
     * The view's new placing, <code>elapsed</code> seconds after the last; null to leave it. <code>baseTransform</code>
     * is {@link #currentTransform()}.
     */
    protected abstract Matrix4 computeTransform(Matrix4 baseTransform, double elapsed);

    /** Whether the buttons held down are those the reading is bound to. */
    protected boolean isEnabled(Reading reading) {
        return interaction.matches(reading.getBinding());
    }

    protected double getOptionValue(DoubleSupplier option) {
        return option.getAsDouble();
    }

    /** A speed in hundredths of the view's height a second, in world units a second. */
    protected double toStep(double value) {
        // For example, a value of 2 with an extent of 500 units gives 10 units per second.
        return value * viewport.getExtent() / 100.0;
    }

    /** The move back from the view's middle to where it was when the drag began; none out of a drag. */
    protected Matrix4 currentTransform() {
        Matrix4 result = Presets.identity();
        if (dragOrigin != null) {
            Point32 origin = new Point32();
            viewport.readGeometry(null, origin, null, null);
            // Only x and y are set because the view is seen from above. For example, a drag begun
            // at (10, 5) with the middle now at (12, 8) gives a move of (-2, -3).
            result.setTranslation(new Vector3(dragOrigin.x - origin.x, dragOrigin.y - origin.y, 0.0));
        }
        return result;
    }

    /** <code>base</code> followed by a move by <code>offset</code>. */
    protected static Matrix4 translate(Matrix4 base, Vector2 offset) {
        Matrix4 move = Presets.identity();
        move.setTranslation(new Vector3(offset.x, offset.y, 0.0));
        return Presets.compose(base, move);
    }

    /** A step in pixels as a step on the ground (y up); null for none. */
    protected static Vector2 viewOffset(Viewport vp, Vector2 pixels) {
        if (pixels == null) {
            return null;
        }
        // y is negated because screen y grows downward while ground y grows upward. For example,
        // (20, 10) pixels at zoom 2 give (10, -5).
        return new Vector2(pixels.x / vp.getZoom(), -pixels.y / vp.getZoom());
    }

    /** Shows the ground the view showed first. */
    public void zoomHome() {
        setViewport(home);
    }

    /** Shows the ground about the same middle <code>factor</code> times larger. */
    public void zoom(double factor) {
        Point32 origin = new Point32();
        viewport.readGeometry(null, origin, null, null);
        // Only the zoom changes; the size and the middle are kept.
        setViewport(new Viewport(viewport.getWidth(), viewport.getHeight(), viewport.getZoom() * factor, origin.x,
                origin.y));
    }

    /** Moves the view by the tool's transform for the time gone by. */
    public void step(double elapsed) {
        Matrix4 t = computeTransform(currentTransform(), elapsed);
        if (t == null) {
            return;
        }
        Vector3 middle = new Vector3();
        // Reads the translation part; its x and y become the new middle, and the zoom is kept.
        t.get(middle);
        setViewport(new Viewport(viewport.getWidth(), viewport.getHeight(), viewport.getZoom(), middle.x, middle.y));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        long now = System.nanoTime();
        // Measured rather than taken as 40 ms, since ticks can come late; 40000000 ns gives 0.04
        // s.
        double elapsed = (now - lastTick) / 1e9;
        lastTick = now;
        step(elapsed);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        active = this;
        keys.pressed.add(e.getKeyCode());
        if (handleKeyPressed(e)) {
            // Consumed only when the tool takes the key, so other listeners still see the rest.
            e.consume();
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        keys.pressed.remove(e.getKeyCode());
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    private void onMouse(MouseEvent e) {
        MapEvent evt = new MapEvent(e);
        // Updated before the checks below, so a release can tell whether another button is still
        // held.
        interaction.onEvent(evt);
        if (evt.type == MapEvent.Type.MOUSE_PRESSED) {
            // Takes the keyboard so that keys move the view after a click.
            e.getComponent().requestFocusInWindow();
            active = this;
            dragOrigin = new Point32();
            // Each press restarts the drag from the current middle, even if another button is
            // already held.
            viewport.readGeometry(null, dragOrigin, null, null);
        } else if (evt.type == MapEvent.Type.MOUSE_RELEASED && !interaction.isAnyPressed()) {
            // The drag ends only when the last button is released.
            dragOrigin = null;
        }
        // canHandle is false here, so nothing is consumed unless a subclass overrides it.
        if (canHandle(evt)) {
            e.consume();
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        onMouse(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        onMouse(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        onMouse(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        onMouse(e);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        interaction.onHoverChange(new ViewEvent(this, ViewEventKind.EVT_TYPE_MOUSE_ENTER));
    }

    @Override
    public void mouseExited(MouseEvent e) {
        interaction.onHoverChange(new ViewEvent(this, ViewEventKind.EVT_TYPE_MOUSE_LEAVE));
    }
}
