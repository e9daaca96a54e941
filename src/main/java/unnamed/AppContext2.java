package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JDialog;

/** Keeps the modal dialogs that are open, the last opened on top, and knows the video codecs there are. */
public class AppContext2 {

    /**
     * Made once when the class loads; getInstance() and instance() both return this one object.
     */
    private static final AppContext2 instance = new AppContext2();

    /** The type of the files the file panel opens and saves: lists of files. */
    public static final FileNameMapper fileNamer = new FileNameMapper("txt");

    private static final FileService fileService = new FileService();

    /** The files open in the program. */
    public static FileService getFileService() {
        return fileService;
    }

    public static AppContext2 getInstance() {
        return instance;
    }

    /** The codecs that views can be recorded with. */
    public Collection<Codec> getCodecs() {
        return List.of(Codec.MJPEG);
    }

    private final List<JDialog> modals = new ArrayList<>();

    public void openModal(JDialog dialog) {
        // Removing first means a dialog opened again moves to the end, the top, and is never
        // listed twice.
        modals.remove(dialog);
        modals.add(dialog);
    }

    public void closeModal(JDialog dialog) {
        // Closing a dialog that is not listed changes nothing.
        modals.remove(dialog);
    }

    private final java.util.Map<DemoMode, ShapeStyle> styles = new java.util.EnumMap<>(DemoMode.class);
    private boolean cancelRequested;
    private boolean replaceAll;

    /** Whether the offset of the demonstration styles is locked against change. */
    public static boolean offsetLocked;

    /** The profile the views take images in now. */
    public ProfileKind getProfileKind() {
        return ProfileKind.ORIG;
    }

    /** What the views show in <code>kind</code>; null for none. */
    public static String getDescription(ProfileKind kind) {
        return kind == null ? null : kind.name();
    }

    /** The point groups of <code>within</code> (all when null) whose extent is at least <code>size</code>. */
    public java.util.List<Candidate> findMatches(java.util.Collection<Candidate> within, float size) {
        java.util.List<Candidate> matches = new ArrayList<>();
        // A null within searches the shared list of AppContext3.getCandidates(); an empty within
        // gives an empty result.
        for (Candidate c : within == null ? AppContext3.getCandidates() : within) {
            // The test is at least, so a group whose extent equals size is kept.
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
        // Set before any style is stored, so it tells how the last call was made.
        replaceAll = all;
        // With all, every mode gets a style; otherwise only the mode the style already names.
        for (DemoMode mode : all ? DemoMode.values() : new DemoMode[] {style.getMode()}) {
            // Each mode gets its own new ShapeStyle, so the modes never share one object with each
            // other or with the caller.
            styles.put(mode, new ShapeStyle(style).setMode(mode));
        }
    }

    /** The style kept for <code>mode</code>; null if none was applied. */
    public ShapeStyle getStyle(DemoMode mode) {
        return styles.get(mode);
    }

    // ---- publishing: the project being published, its compile into the output folder

    private PublishProject currentProject;
    private java.util.concurrent.CompletableFuture<PublishResult> compiling;
    private boolean blocking;
    private boolean stopping;
    private java.nio.file.Path publishPath;

    /** Same as {@link #getInstance()}. */
    public static AppContext2 instance() {
        return instance;
    }

    /** The project being published; null while none is open. */
    public PublishProject getCurrentProject() {
        return currentProject;
    }

    void setCurrentProject(PublishProject project) {
        currentProject = project;
    }

    /** Lets go of the projects; when <code>close</code>, they are no longer the project being published. */
    public void releaseProjects(java.util.List<PublishProject> projects, boolean close) {
        if (close && projects.contains(currentProject)) {
            currentProject = null;
        }
    }

    /** The files the current project publishes; none while there is no project. */
    public java.util.Set<java.nio.file.Path> getFilesToPublish() {
        // Without a project the result is an immutable empty set; with one it is a new set in the
        // project's order that callers may change.
        return currentProject == null ? java.util.Set.of() : new java.util.LinkedHashSet<>(currentProject.getFiles());
    }

    /** Where the current project is compiled to: a folder of its name in the program's folder. */
    public java.nio.file.Path getOutputDirectory() {
        String name = currentProject == null ? "" : currentProject.getName();
        return AppContext.getInstance().getConfigDir().resolve("publish").resolve(name);
    }

    /**
     * Compiles the current project: copies its files into the output folder, emptied first. <code>progress</code>,
     * if given, is told each file copied.
     */
    public java.util.concurrent.CompletableFuture<PublishResult> compile(java.util.function.Consumer<java.nio.file.Path> progress) {
        // Files and folder are taken on the calling thread before the work starts, so a project
        // change during the compile does not affect this run.
        java.util.Set<java.nio.file.Path> files = getFilesToPublish();
        java.nio.file.Path output = getOutputDirectory();
        // Cleared before the new run, so a stop asked for an earlier compile does not end this one
        // at once.
        stopping = false;
        compiling = java.util.concurrent.CompletableFuture.supplyAsync(() -> {
            // If the folder cannot be readied, nothing is copied.
            if (!DebugFlags.prepare(output, true)) {
                return PublishResult.WRITE_FAILED;
            }
            for (java.nio.file.Path f : files) {
                // The stop is seen only between files: a copy under way finishes, and files
                // already copied stay in the folder.
                if (stopping) {
                    return PublishResult.ABORT;
                }
                try {
                    // The target is named by the file name alone, so two files of the same name
                    // from different folders leave only the one copied last.
                    java.nio.file.Files.copy(f, output.resolve(f.getFileName()),
                            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                } catch (java.io.IOException e) {
                    // The first failed copy ends the compile; later files are not tried, and
                    // progress is not told of the failed one.
                    return PublishResult.WRITE_FAILED;
                }
                if (progress != null) {
                    // Called on the worker thread, after each copy that succeeded.
                    progress.accept(f);
                }
            }
            return PublishResult.SUCCESS;
        });
        return compiling;
    }

    public boolean isRunning() {
        // False before any compile and after reset().
        return compiling != null && !compiling.isDone();
    }

    /** Stops the compile; with <code>wait</code>, waits until it has stopped. */
    public void halt(boolean wait, boolean cancel, java.awt.Component parent) {
        // A false cancel never clears a stop already asked for.
        stopping = cancel || stopping;
        if (wait && compiling != null) {
            // handle() turns a failed compile into a null result, so the join does not throw;
            // without a stop it waits for every file.
            compiling.handle((r, e) -> r).join();
        }
    }

    public void stop() {
        stopping = true;
    }

    public boolean isStopping() {
        // A stop asked for while nothing runs reports false.
        return stopping && isRunning();
    }

    /** Forgets the compile that ran. */
    public void reset() {
        // A compile still under way goes on; only its future is forgotten, so isRunning() turns
        // false.
        compiling = null;
        stopping = false;
    }

    /** The demo mode changed: what was compiled for the former one no longer holds. */
    public void demoModeChanged() {
        reset();
    }

    /** Whether the program's windows wait while a compile runs. */
    public boolean isBlocking() {
        return blocking;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    /** The folder the project was last published to. */
    public void setPublishPath(java.nio.file.Path path) {
        publishPath = path;
    }

    /** Lays out and draws the program's windows again. */
    public void refresh() {
        ComponentUtil.refresh();
    }
}
