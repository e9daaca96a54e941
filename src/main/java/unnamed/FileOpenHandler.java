/*
 * Contract for a handler that opens files of certain formats: it says which sources and names it
 * accepts, loads a file through handleFile and builds the file chooser filters. The name and file
 * checks both lead into acceptsEntry, so an implementation decides acceptance in that one method.
 */
package unnamed;

import java.io.File;
import java.util.List;

import geometry.Matrix4;
import javafx.stage.FileChooser.ExtensionFilter;

public interface FileOpenHandler {
  default boolean acceptsSource(final ExportTask task) {
    return false;
  }
  boolean handleFile(final File file,
                     final Removable job,
                     final HelpInfo info,
                     final Matrix4 viewMatrix);
  boolean supportsWrite();
  boolean acceptsEntry(final FileFilter2 entry);
  default boolean acceptsName(final String name) {
    return acceptsEntry(new NameFilter(name));
  }
  /**
   * Only the file's name is checked, never its contents or path.
   */
  default boolean acceptsFile(final File file) {
    return acceptsName(file.getName());
  }
  ExtensionFilter buildExtensionFilter(final List<ExtensionFilter> extensionList,
      final List<String> incompatible);
  ExtensionFileFilter resolveItems(
      final List<ExtensionFileFilter> availableFormats,
      final List<FileFilter2> incompatibleFormats);
}
