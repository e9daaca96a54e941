package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JDialog;

/** Keeps the modal dialogs that are open, the last opened on top, and knows the video codecs there are. */
public class AppContext2 {

    private static final AppContext2 instance = new AppContext2();

    public static AppContext2 getInstance() {
        return instance;
    }

    /** The codecs that views can be recorded with. */
    public Collection<Codec> getCodecs() {
        return List.of(Codec.MJPEG);
    }

    private final List<JDialog> modals = new ArrayList<>();

    public void openModal(JDialog dialog) {
        modals.remove(dialog);
        modals.add(dialog);
    }

    public void closeModal(JDialog dialog) {
        modals.remove(dialog);
    }

    /** The profile the views take images in now. */
    private ProfileKind profileKind = ProfileKind.ORIG;
    private final java.util.Map<DemoMode, ShapeStyle> styles = new java.util.EnumMap<>(DemoMode.class);
    private boolean cancelRequested;
    private boolean replaceAll;

    /** Whether the offset of the demonstration styles is locked against change. */
    public static boolean offsetLocked;

    public ProfileKind getProfileKind() {
        return profileKind;
    }

    public void setProfileKind(ProfileKind profileKind) {
        this.profileKind = profileKind;
    }

    /** What the views show in <code>kind</code>; null for none. */
    public static String getDescription(ProfileKind kind) {
        return kind == null ? null : kind.name();
    }

    /** The point groups of <code>within</code> (all when null) whose extent is at least <code>size</code>. */
    public java.util.List<Candidate> findMatches(java.util.Collection<Candidate> within, float size) {
        java.util.List<Candidate> matches = new ArrayList<>();
        for (Candidate c : within == null ? AppContext3.getCandidates() : within) {
            if (c.extent >= size) {
                matches.add(c);
            }
        }
        return matches;
    }

    /** Readies the styles for a new apply: no cancel is asked for. */
    public void prepareApply() {
        cancelRequested = false;
    }

    public void requestCancel() {
        cancelRequested = true;
    }

    public boolean isCancelRequested() {
        return cancelRequested;
    }

    /** Whether the last style applied replaced the styles of every mode. */
    public boolean isReplaceAll() {
        return replaceAll;
    }

    /** Keeps a copy of <code>style</code> as the style of its mode; of every mode when <code>all</code>. */
    public void applyStyle(ShapeStyle style, boolean all) {
        replaceAll = all;
        for (DemoMode mode : all ? DemoMode.values() : new DemoMode[] {style.getMode()}) {
            styles.put(mode, new ShapeStyle(style).setMode(mode));
        }
    }

    /** The style kept for <code>mode</code>; null if none was applied. */
    public ShapeStyle getStyle(DemoMode mode) {
        return styles.get(mode);
    }
}
