package unnamed;

import java.nio.file.Path;

/**
 * A project whose presets are published: its own folder is where they come from, and its folder
 * <code>publish</code> the default place they go to.
 */
public class PresetProject extends Account {

    public PresetProject(String name, Path workspace) {
        super(name, workspace);
    }

    public Path getSourceDirectory() {
        return getWorkspace();
    }

    public Path getDestinationDirectory() {
        // A subfolder of the source folder, so the published presets sit inside it.
        return getWorkspace().resolve("publish");
    }
}
