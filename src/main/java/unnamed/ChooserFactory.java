package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Shows a file chooser for a task: its filters, given in the JavaFX form ("*.ext" patterns), are offered as
 * the chooser's filters, and the answer comes back as a {@link ChooserResult}.
 */
public final class ChooserFactory {

    private ChooserFactory() {
    }

    /** Lets the user choose as <code>context</code> says (one file to open unless told otherwise) in its folder. */
    public static ChooserResult show(ChooserContext context, File initialFile, String title, List<ExtensionFilter> filters,
            ExtensionFilter selectedFilter, Messages accessory) {
        // A given file wins over the context's folder; choose then opens in the file's parent and
        // selects it.
        File start = initialFile != null ? initialFile : context.getDirectory();
        return choose(context.getMode(), start, title, filters, selectedFilter, accessory);
    }

    /** Lets the user choose as <code>context</code> says, among <code>filters</code>, from <code>initialFile</code>. */
    public static ChooserResult show(ChooserContext context, File initialFile, List<ExtensionFilter> filters) {
        return show(context, initialFile, "", filters, null, null);
    }

    /** Lets the user choose a file as <code>mode</code> says, showing <code>message</code>; null if none was chosen. */
    public static File chooseFile(ChooserMode mode, File start, Messages message) {
        return choose(mode, start, "", null, null, message).getFile();
    }

    /**
     * Lets the user choose as <code>mode</code> says, starting at <code>start</code> (a folder, or a file in it).
     *
     * @param filters        the filters offered; none means every file
     * @param selectedFilter the filter selected first
     * @param accessory      a message shown beside the files, or null
     */
    public static ChooserResult choose(ChooserMode mode, File start, String title, List<ExtensionFilter> filters,
            ExtensionFilter selectedFilter, Messages accessory) {
        // A file start opens its folder, since the constructor takes a folder; null opens the
        // chooser's default folder.
        JFileChooser chooser = new JFileChooser(start != null && start.isFile() ? start.getParentFile() : start);
        if (start != null && start.isFile()) {
            chooser.setSelectedFile(start);
        }
        chooser.setDialogTitle(title);
        chooser.setMultiSelectionEnabled(mode == ChooserMode.OPEN_MANY);
        chooser.setFileSelectionMode(mode == ChooserMode.DIRECTORY ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
        if (accessory != null) {
            chooser.setAccessory(new JLabel(accessory.getText()));
        }
        Map<FileFilter, ExtensionFilter> offered = new HashMap<>();
        if (filters != null && !filters.isEmpty()) {
            // With filters given, the catch-all filter is dropped so only the listed ones show; a
            // filter listing "*" stands for it instead.
            chooser.setAcceptAllFileFilterUsed(false);
            for (ExtensionFilter filter : filters) {
                // JavaFX patterns become the bare extensions FileNameExtensionFilter wants, for
                // example "*.las" becomes "las". A filter needs at least one extension, since
                // FileNameExtensionFilter refuses an empty list.
                String[] extensions = filter.getExtensions().stream()
                        .map(e -> e.startsWith("*.") ? e.substring(2) : e).toArray(String[]::new);
                FileFilter swingFilter = Arrays.asList(extensions).contains("*") ? chooser.getAcceptAllFileFilter()
                        : new FileNameExtensionFilter(filter.getDescription(), extensions);
                offered.put(swingFilter, filter);
                chooser.addChoosableFileFilter(swingFilter);
                // Matched by identity, so selectedFilter must be one of the objects in filters.
                if (filter == selectedFilter) {
                    chooser.setFileFilter(swingFilter);
                }
            }
        }
        // With a null parent the dialog has no owner window; the call returns only once it is
        // closed.
        int answer = mode == ChooserMode.SAVE ? chooser.showSaveDialog(null) : chooser.showOpenDialog(null);
        if (answer != JFileChooser.APPROVE_OPTION) {
            return new ChooserResult(false, null, null);
        }
        // The single-file modes also give a list, so the result is built the same way for every
        // mode.
        List<File> files = mode == ChooserMode.OPEN_MANY ? Arrays.asList(chooser.getSelectedFiles())
                : new ArrayList<>(List.of(chooser.getSelectedFile()));
        // Maps the filter in force back to the JavaFX one. This is null when no filters were
        // given, so nothing was mapped.
        return new ChooserResult(true, files, offered.get(chooser.getFileFilter()));
    }
}
