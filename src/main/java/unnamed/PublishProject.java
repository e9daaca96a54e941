package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * A project to publish: its name, description, date, kind, demo mode and publish state, kept in its project
 * file; the other files of the project file's folder are what it publishes. Opening one makes it the project
 * being published (see {@link AppContext2#getCurrentProject()}).
 */
public class PublishProject {

    private final Path file;
    private String name = "";
    private String description = "";
    private Date date;
    /**
     * These defaults stand for a new project, and for keys missing from the file.
     */
    private Category category = Category.NONE;
    private DemoMode demoMode = DemoMode.DISABLED;
    private PublishState state = PublishState.DESIGN;
    private Path publishPath;
    private boolean changed;

    /** The project kept in <code>file</code>; a new one where the file is not there yet. */
    public PublishProject(Path file) {
        this.file = file;
        // A missing file is no error. The project starts with its defaults and is written only on
        // save().
        if (Files.isRegularFile(file)) {
            Properties p = new Properties();
            try (InputStream in = Files.newInputStream(file)) {
                p.load(in);
            } catch (IOException e) {
                // On a read error the properties stay empty, so the defaults below apply.
                Log.logger.error("cannot read " + file + ": " + e.getMessage());
            }
            name = p.getProperty("name", "");
            description = p.getProperty("description", "");
            String time = p.getProperty("date");
            // A date that is not a number throws NumberFormatException.
            date = time == null ? null : new Date(Long.parseLong(time));
            // A name that is no constant of the enum throws IllegalArgumentException, as do the
            // two lines after it.
            category = Category.valueOf(p.getProperty("category", Category.NONE.name()));
            demoMode = DemoMode.valueOf(p.getProperty("demoMode", DemoMode.DISABLED.name()));
            state = PublishState.valueOf(p.getProperty("state", PublishState.DESIGN.name()));
            String published = p.getProperty("publishPath");
            publishPath = published == null ? null : Paths.get(published);
        }
        // Every project made becomes the current one, even if its file was not read.
        AppContext2.instance().setCurrentProject(this);
    }

    /** Writes the project to its file. */
    public void save() {
        Properties p = new Properties();
        p.setProperty("name", name);
        p.setProperty("description", description);
        // A null date is left out, and reading treats a missing key as null, so null survives
        // saving and reading again.
        if (date != null) {
            p.setProperty("date", String.valueOf(date.getTime()));
        }
        p.setProperty("category", category.name());
        p.setProperty("demoMode", demoMode.name());
        p.setProperty("state", state.name());
        if (publishPath != null) {
            p.setProperty("publishPath", publishPath.toString());
        }
        // Overwrites the whole file. On failure the error is only logged, and the file may be left
        // half written.
        try (OutputStream out = Files.newOutputStream(file)) {
            p.store(out, "publish project");
        } catch (IOException e) {
            Log.logger.error("cannot write " + file + ": " + e.getMessage());
        }
    }

    /** The files the project publishes: those beside its project file. */
    public List<Path> getFiles() {
        List<Path> files = new ArrayList<>();
        // Compared as absolute paths, because listing an absolute folder gives absolute paths.
        try (Stream<Path> list = Files.list(file.toAbsolutePath().getParent())) {
            // Folders are left out; files in subfolders are not searched.
            list.filter(f -> Files.isRegularFile(f) && !f.equals(file.toAbsolutePath())).forEach(files::add);
        } catch (IOException e) {
            Log.logger.error("cannot list " + file.getParent() + ": " + e.getMessage());
        }
        return files;
    }

    /** Starts looking for changes of name, description, date or kind anew. */
    public void reset() {
        changed = false;
    }

    /** Whether the name, description, date or kind changed since {@link #reset()}. */
    public boolean isChanged() {
        return changed;
    }

    /** The project was compiled: it is kept so. */
    public void onCompiled() {
        // Saved at once, unlike the setters, which change only the object.
        state = PublishState.COMPILED;
        save();
    }

    /**
     * Uses |= so the flag, once set, stays set until reset(), even if a value is changed back.
     */
    private <T> T changed(T old, T value) {
        changed |= !Objects.equals(old, value);
        return value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = changed(this.name, name);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = changed(this.description, description);
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = changed(this.date, date);
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = changed(this.category, category);
    }

    public DemoMode getDemoMode() {
        return demoMode;
    }

    public void setDemoMode(DemoMode demoMode) {
        // Demo mode, state and publish path do not mark the project changed.
        this.demoMode = demoMode;
    }

    public PublishState getState() {
        return state;
    }

    public void setState(PublishState state) {
        this.state = state;
    }

    public Path getPublishPath() {
        return publishPath;
    }

    public void setPublishPath(Path publishPath) {
        this.publishPath = publishPath;
    }
}
