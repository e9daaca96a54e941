/*
 * A Swing file chooser that adds app-wide behaviour: a shared default start directory, a window
 * icon, system look-and-feel styling and a suspension flag cleared while any dialog is showing.
 * The static helpers build a throwaway chooser, preset its directory, file name and filters, then
 * call showPathDialog. That method shows the dialog and turns the approved file into an absolute
 * Path, adding an extension when asked. The static initializer fills the texts table used for a UI
 * colour key and the fallback filter description.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import javafx.stage.FileChooser;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileFilter;

public class AppFileChooser extends JFileChooser implements FileChooserProvider
{
    /**
     * Kept by createDialog so a later setDialogIcon call can update a dialog that is already
     * built.
     */
    private JDialog dialog;
    /**
     * Null until setDialogIcon is called; createDialog then falls back to the default icon
     * resource.
     */
    private Image dialogIcon;
    /**
     * Static, so one value is shared by every chooser, and a change affects choosers created
     * afterwards.
     */
    private static File defaultDirectory;
    
    
    /**
     * Filled once by the static initializer; index 0 is read in updateUI and index 1 in
     * showPathDialog.
     */
    private static final String[] texts;
    
    
    public static void setDefaultDirectory(File defaultDirectory)
    {
        AppFileChooser.defaultDirectory = defaultDirectory;
    }
    
    public File getDefaultDirectory()
    {
        return defaultDirectory;
    }

    /**
     * A null argument is passed straight to setCurrentDirectory, which in Swing opens the user's
     * default directory.
     */
    public AppFileChooser(File mostRecentFile)
    {
        setCurrentDirectory(mostRecentFile);
        addComponentListener(new DefaultDirectoryListener(this));
    }
    
    public AppFileChooser()
    {
        // Reads the shared default at construction time, so later setDefaultDirectory calls do not
        // move this chooser.
        this(defaultDirectory);
    }
    
    /**
     * This method applies {@link #defaultDirectory} to show the current view of file chooser under the selected directory.
     */
    public void applyDefaultDirectory()
    {
        // A missing or deleted directory leaves the current view as it is instead of pointing the
        // chooser at a path that does not exist.
        if (defaultDirectory == null || !defaultDirectory.exists()) return;
        setCurrentDirectory(defaultDirectory);
    }
    

    /**
     * customize the appearence of file chooser dialogue
     */
    @Override
    protected JDialog createDialog(Component parent) throws HeadlessException
    {
        JDialog dialog = super.createDialog(parent);
        dialog.setIconImage(dialogIcon != null ? dialogIcon : Toolkit.getDefaultToolkit().getImage(ResourceLocator.getDefaultIconUrl()));
        this.dialog = dialog;
        return dialog;
    }
    
    @Override
    public int showOpenDialog(Component parent)
    {
        // The flag is cleared only while the modal dialog is open; the call blocks until it
        // closes, and the flag is then set back.
        DialogSuspension.setSuspended(false);
        int retVal = super.showOpenDialog(parent);
        DialogSuspension.setSuspended(true);
        return retVal;
    }
    
    @Override
    public void approveSelection()
    {
        super.approveSelection();
        if (getSelectedFile() == null) return;
    }
    
    @Override
    public void setFileSelectionMode(int mode)
    {
        super.setFileSelectionMode(mode);
        // Only DIRECTORIES_ONLY adds the extra filter, and each such call adds another instance.
        if (mode == DIRECTORIES_ONLY) addChoosableFileFilter(new DirectoryFileFilter());
    }
    
    @Override
    public int showDialog(Component parent, String approveButtonText)
    {
        DialogSuspension.setSuspended(false);
        int retVal = super.showDialog(parent, approveButtonText);
        DialogSuspension.setSuspended(true);
        return retVal;
    }
    
    @Override
    public int showSaveDialog(Component parent)
    {
        DialogSuspension.setSuspended(false);
        int retVal = super.showSaveDialog(parent);
        DialogSuspension.setSuspended(true);
        return retVal;
    }

    
    /**
     * Sets the dialog icon from the given resource name.
     * @param string the resource name of the icon
     */
    public void setDialogIcon(String string)
    {
        dialogIcon = Toolkit.getDefaultToolkit().getImage(ResourceLocator.resolveResource(string));
        if (dialog != null) dialog.setIconImage(dialogIcon);
    }
    
    @Override
    public void updateUI()
    {
        // build the chooser's UI with the system look and feel, then restore the previous one
        LookAndFeel backup = UIManager.getLookAndFeel();
            try
            {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
            catch (Throwable ex)
            {
                // A null backup tells the code below to skip both the background colour and the
                // restore, since the look and feel did not change.
                backup = null;
            }
        
        super.updateUI();
        
        if (backup != null)
        {
            // Runs before the restore, so the colour is looked up under the system look and feel
            // that the UI was just built with.
            setBackground(UIManager.getColor(texts[0]));
            setOpaque(true);
            try
            {
                UIManager.setLookAndFeel(backup);
            }
            catch (UnsupportedLookAndFeelException ex)
            {
                Log.logger.debug(Log.stackTrace(ex));
            }
        }
    }
    
    
    public File resolveSelectedFile(FileNameMapper mapper, boolean mustExist)
    {
        File file = getSelectedFile();
        // The mapper decides what comes back, so mustExist is applied there, not in this class.
        File verified = mapper.map(file, mustExist);
        return verified;
    }
    
    /**
     * Shows a directory chooser without filters.
     */
    public static Path chooseFile(String titleActual, Path givenPath, Component parent)
    {
        // Directories only, with no filters and no preset file name, so no extension is ever
        // added.
        Path answer = chooseFileWithFilters(titleActual, givenPath, null, parent, DIRECTORIES_ONLY, null, false);
        return answer;
    }
    
    public static Path chooseFileWithFilters(String titleActual, Path givenPath, String chooseFileName, Component parent, int fileSel, List<ExtensionFileFilter> filters, boolean checkExtension)
    {
        AppFileChooser guide = new AppFileChooser();
        if (givenPath != null) guide.setCurrentDirectory(givenPath.toFile());
        if (!Checks.isNullOrEmpty(chooseFileName))
        {
            if (checkExtension && !Checks.isEmpty(filters))
            {
                // The last filter is used because showPathDialog leaves the last one in the list
                // as the current filter.
                ExtensionFileFilter lastFilt = filters.get(filters.size() - 1);
                String[] exts = lastFilt.getExtensions();
                // The first extension is appended exactly as stored, with no separator added; the
                // name is then set as a relative File.
                chooseFileName += "" + exts[0];
            }
            guide.setSelectedFile(new File(chooseFileName));
        }
        guide.setDialogTitle(titleActual);
        Path file = guide.showPathDialog(titleActual, parent, fileSel, filters, checkExtension);
        return file;
    }
    
    /**
     * Shows the dialog and returns the chosen path, or null if it was not approved.
     */
    public Path showPathDialog(String titleActual, Component parent, int fileSel, List<ExtensionFileFilter> filters, boolean checkExtension)
    {
        this.setMultiSelectionEnabled(false);
        boolean flag = DebugFlags.isEnabled();
            this.setFileSelectionMode(fileSel);
        // The accept-all filter is offered only when no filter list is given.
        this.setAcceptAllFileFilterUsed(filters == null);
        if (filters != null) 
        {
            Iterator<ExtensionFileFilter> iterator = filters.iterator();
            // The loop alternates between a hasNext check and setting the next filter, so each
            // filter in turn becomes current and the last one stays selected.
            boolean checkNext = !flag;
            while (true)
            {
                if (checkNext)
                {
                    if (!iterator.hasNext()) break;
                    checkNext = false;
                }
                else
                {
                    this.setFileFilter(iterator.next());
                    checkNext = true;
                }
            }
        }
        // the selected option is expected to use approval option
        int selectedOption = this.showDialog(parent, titleActual);
        if (selectedOption != APPROVE_OPTION) return null;
        File file = this.getSelectedFile();
        FileFilter fileFilt = this.getFileFilter();
        ExtensionFileFilter filter;
        // When the current filter is not an ExtensionFileFilter, or the debug flag is set, a
        // fallback filter with the default extensions is used and checkExtension is turned off, so
        // the path is only made absolute.
        if (fileFilt instanceof ExtensionFileFilter && !flag)
        {
            filter = (ExtensionFileFilter) this.getFileFilter();
        }
        else
        {
            filter = new ExtensionFileFilter(texts[1], FileNameMapper.DEFAULT_EXTENSIONS);
            checkExtension = false;
        }
        Path path = file.toPath();
        // Only when checking is on and the path matches none of the filter's extensions is the
        // first extension applied through DebugFlags.resolve.
        if (checkExtension && !DebugFlags.matches(path, filter.getExtensions()))
        {
            path = DebugFlags.resolve(path, filter.getExtensions()[0], true);
        }
        else
        {
            path = path.toAbsolutePath();
        }
        return path;
    }
    
    
    @Override
    @NonNull
    public ChooserResult choose(ChooserContext context, File parent, String titleActual, List<FileChooser.ExtensionFilter> filters, Messages messages)
    {
        // This provider method always throws, so callers must use the Swing show methods of this
        // class.
        throw new UnsupportedException();
    }
    
    
    static
    {
        // Two slots, one for each text index this class reads.
        final String[] initials = new String[2];
        int counter = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk is 16 chars long; the length of each later chunk is stored as the char
        // just after the previous chunk.
        char chunkLength = '\u0010';
        int offset = -1;
        while (packedLength > 0)
        {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do
            {
                int mask;
                // The mask depends on the char's position within its chunk, cycling every 7 chars,
                // and is combined with 32 before the XOR.
                switch (pos % 7)
                {
                    case 0:
                        mask = 59;
                        break;
                    case 1:
                        mask = 51;
                        break;
                    case 2:
                        mask = 40;
                        break;
                    case 3:
                        mask = 14;
                        break;
                    case 4:
                        mask = 63;
                        break;
                    case 5:
                        mask = 53;
                        break;
                    default:
                        mask = 89;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (32 ^ mask));
                pos++;
            }
            while (pos < chars.length);
            initials[counter++] = new String(chars).intern();
            // The offset now points at the next chunk's length char, so reading stops once it
            // passes the end of the packed text.
            if ((offset += chunkLength) < packedLength)
            {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        
        texts = initials;
        
        // Stays null until setDefaultDirectory is called, so no-arg choosers start in Swing's
        // default directory.
        defaultDirectory = null;
    }
}
