package unnamed;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser;

/** Something that lets the user choose files. */
public interface FileChooserProvider {

    /**
     * Lets the user choose files with the given title and JavaFX extension filters.
     */
    ChooserResult choose(ChooserContext context, File parent, String title, List<FileChooser.ExtensionFilter> filters,
            Messages messages);
}
