/*
 * Shows a file chooser as an application-modal dialog, with its setup supplied by subclass hooks,
 * and records the outcome. showChooser collects the extension filters, sorted unless
 * shouldSortFilters returns false, along with the initial directory, initial file, selected filter
 * and accessory, and passes them to ChooserFactory.show. On approval it stores the returned files
 * and then calls acceptFile and acceptFilter. selectedFiles starts as an empty list.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JDialog;

public abstract class FileChooserDialog extends JDialog {


  private static final long serialVersionUID = -5460344758856904363L;

  @NonNull
  protected AppContext3 owner;

  @NonNull
  public List<File> getSelectedFiles() {
    return selectedFiles;
  }

  @NonNull
  protected List<File> selectedFiles = new ArrayList<>();

  protected FileChooserDialog(final Window owner, final AppContext3 libraryContext) {
    super(owner, ModalityType.APPLICATION_MODAL);
    // The field holds the context, not the window, and a null context throws NullPointerException
    // here.
    this.owner = Objects.requireNonNull(libraryContext);
  }

  @Nullable
  public abstract List<ExtensionFilter> getExtensionFilters();

  @NonNull
  public abstract ChooserContext getInitialDirectory();

  @Nullable
  public abstract File getInitialFile();

  protected abstract boolean acceptFile(@Nullable File file);

  @Nullable
  public abstract ExtensionFilter getSelectedFilter();

  protected abstract boolean acceptFilter(@Nullable ExtensionFilter extensionFilter);

  protected Messages getAccessory() {
    return null;
  }

  // Whether the extension filters get sorted before the chooser is shown.
  protected boolean shouldSortFilters() {
    return true;
  }

  public boolean showChooser() {

    List<ExtensionFilter> filters = getExtensionFilters();

    if (shouldSortFilters())
    {
        FileSorter.sort(filters);
    }


    ChooserResult result = ChooserFactory.show(getInitialDirectory(), getInitialFile(), "", filters,
        getSelectedFilter(), getAccessory());

    if (result != null && result.isApproved()) {
      selectedFiles = result.getFiles();
      // Only the first selected file is passed to acceptFile, after DefaultPaths.resolve.
      acceptFile(DefaultPaths.resolve(getSelectedFiles().get(0)));
      acceptFilter(result.getFilter());

      return true;
    }

    return false;
  }

  /**
   * Falls back to the account's last path when initialFile is null, then to its directory if that
   * path does not exist.
   */
  public static File resolveFile(@Nullable File initialFile, @NonNull AppContext appContext,
      @NonNull Account account) {
    if (Checks.isNull(initialFile)) {
      initialFile = appContext.getLastPath(account).toFile();
    }

    if (!initialFile.exists()) {
      initialFile = appContext.getDirectory(account, false).toFile();
    }
    return initialFile;
  }
}
