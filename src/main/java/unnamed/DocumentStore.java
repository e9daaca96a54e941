/*
 * Tracks documents shared through a list of directories read from application settings, and works
 * out each document's share status and share button from its state and whether the current user
 * owns it. The constructor loads the directory list, the user id and the share mode, and later
 * calls rely on these: getFirstPath needs a non-empty list, and isOwnedBy and canAct read the user
 * id and the mode. Validation and refusal requests become records in the controller's action
 * manager, with an import table listener attached to each. Message and icon keys come from a text
 * table decoded once when the class loads.
 */
package unnamed;

import annotations.NonNull;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Manages files shared through directories
 */
public class DocumentStore implements SharedFileStatus {

    /**
     * Table with 25 slots, filled once by the static block and read by fixed index throughout the
     * class.
     */
    private final static String[] strings;

    static {
        String[] decoded = new String[25];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\'';
        int offset = -1;
        // First block, each chunk prefixed by its length
        while (packedLength > 0) {
            // Pre-incrementing offset skips the length char just read. With an initial length L,
            // the first chunk is substring(0, L); offset then becomes L, charAt(L) gives the next
            // length, and the next chunk starts at L + 1.
            String chunk = packed.substring(++offset, offset + chunkLength);
            // Each chunk is XOR-decoded and stored in the next free slot, so entries keep the
            // order of the packed data.
            decoded[count++] = decode(chunk, 17);
            // Parsing stops once the offset reaches or passes the end of the packed string.
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        // The second block uses the same chunk layout with its own starting length and key 117,
        // and count carries on after the first block's entries.
        packed = "";
        packedLength = "".length();
        chunkLength = '+';
        offset = -1;
        // Second block, decoded with another key
        while (packedLength > 0) {
            String chunk = packed.substring(++offset, offset + chunkLength);
            decoded[count++] = decode(chunk, 117);
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        strings = decoded;
    }

	/**
	 * First shared directory as a File, set only when the path list is not empty.
	 */
	private File workingDirectory;
	private Config5 context;
    /**
     * Stays null if the constructor returns early on an empty path list; isOwnedBy then throws
     * NullPointerException.
     */
    private String userId;
	private final App2 controller;
    private final AppContext settings;
    /**
     * Unmodifiable list of shared directories in settings order; index 0 is the one getFirstPath
     * and copyToDirectory use.
     */
    private final List<Path> paths;
    /**
     * Keeps USER unless the constructor reads a preference, which happens only when at least one
     * path is configured.
     */
    private ShareMode mode = ShareMode.USER;

    public DocumentStore(Config5 config, @NonNull AppContext appContext, Settings prefs, @NonNull App2 app) {
        this.controller = Objects.requireNonNull(app);
        this.settings = Objects.requireNonNull(appContext);
        this.context = config;
        List<Path> pathList = new ArrayList<>();
        // Each string in this settings list becomes one Path, in list order.
        List<String> lines = appContext.getStringList(strings[3]);

        for (String line: lines) {
            pathList.add(Paths.get(line));
        }
        this.paths = Collections.unmodifiableList(pathList);
        // With no directories the constructor logs and stops, leaving userId and workingDirectory
        // null and mode at USER.
        if (paths.isEmpty()) {
            if (Log.logger != null) {
                Log.logger.error(strings[8]);
            }
            return;
        }
        workingDirectory = getFirstPath().toFile();
        userId = AppContext.getInstance().getUserId();
        String prefValue = prefs.getValue(userId);
        // The stored preference is upper-cased to match an enum name, so "validation" gives
        // VALIDATION; an unknown name makes valueOf throw IllegalArgumentException.
        mode = ShareMode.valueOf(prefValue.toUpperCase());

        switch (mode) {
            case USER:
            case VALIDATION:
            default:
        }

    }

    /**
     * Creates an ASK_FOR_VALIDATION record and registers it. The import table listener is attached
     * before completeRecord is called.
     */
    public void askValidation(Document4 document) {
        ActionType2 type = ActionType2.ASK_FOR_VALIDATION;
        ActionManager actionManager = controller.getActionManager();
        ActionRecord record = actionManager.createRecord(type, document);
        actionManager.addRecord(record);
        controller.getImportTable().addListener(document, record);
        actionManager.completeRecord(record);
    }

    /**
     * Copies the document's file into the first shared directory.
     *
     * @param document
     */
    public void copyToDirectory(Document4 document) {
        try {
            String path = getFirstPath().toString();
            // The first shared directory is resolved through the application context before
            // copying.
            String resolved = AppContext.getInstance().resolve(path, false);
            // The third argument makes commons-io keep the file's last-modified date on the copy.
            FileUtils.copyFileToDirectory(new File(document.getFilePath()), new File(resolved), true);
        } catch (java.io.IOException s) {
            // A failed copy is only logged at debug level.
            Log.logger.debug(Log.describe(s));
        }
        // Runs whether or not the copy succeeded.
        controller.getImportTable().applyStatus(document, document.getItemStatus());
    }

    /**
     * Creates a new document from the entry of the refused document,
     * labelled as refused
     *
     * @param document
     */
    public void sendRefusal(Document4 document) {
        ValidationResult result = null;
        // The new document's label joins fixed text, the Refused pending state and the refused
        // document's own label.
        String label = strings[15] + PendingState.Refused + strings[18] + strings[2] + document.getLabel();

        try {
            Files.createTempDirectory(FilenameUtils.getBaseName(document.getPath().toString()));
            DocumentView read = document.getView(true);

            Bone example = read != null ? read.getEntry() : null;

            // Without a view or an entry, the method logs and returns here, before the status
            // refresh at its end.
            if (example == null) {
                Log.logger.error(strings[11]);
                return;
            }
            String title = document.getTitle();
            Path path = AppContext.getInstance().getWorkingDirectory();
            // The new document uses the refused document's entry as its template. It keeps the
            // same title, owner and note, is created in the application working directory and
            // carries the refused label.
            result = DocumentFactory.create(null, example, AppContext.getInstance(), title, path
                , document.getOwner(), "", document.getNote(), document
                , true, label);
            // FILEOK fires a light group change globally on the entry; any other status shows an
            // error dialog instead.
            if (result.getStatus() == DocumentStatus.FILEOK) {
                example.fire(ChangeType.GROUP_MODIFIED_LIGHT, false, Scope.globally);
            } else {
                String msg = Messages2.getMessage(strings[21]);

                JOptionPane.showMessageDialog(null, msg, Messages2.getMessage(strings[9])
                    , JOptionPane.ERROR_MESSAGE);
            }
        } catch (java.io.IOException s) {
            Log.logger.error(strings[19] + s.toString());
        }
        // Reached after success, a failed creation or an IOException, but not after the early
        // return above.
        controller.getImportTable().applyStatus(document, document.getItemStatus());
    }

    /**
     * Validation request for the document
     *
     * @param document
     */
    public void requestValidation(Document4 document) {
        if (controller == null) {
            return;
        }
        // Same record flow as askValidation, with the VALIDATION action type.
        ActionType2 type = ActionType2.VALIDATION;
        ActionManager actionManager = controller.getActionManager();
        ActionRecord record = actionManager.createRecord(type, document);
        actionManager.addRecord(record);
        controller.getImportTable().addListener(document, record);
        actionManager.completeRecord(record);
    }

    /**
     * Refusal request for the document
     *
     * @param document
     */
    public void requestRefusal(Document4 document) {
        if (controller == null) {
            return;
        }
        // Same record flow as askValidation, with the REFUSAL action type.
        ActionType2 type = ActionType2.REFUSAL;
        ActionManager actionManager = controller.getActionManager();
        ActionRecord record = actionManager.createRecord(type, document);
        actionManager.addRecord(record);
        controller.getImportTable().addListener(document, record);
        actionManager.completeRecord(record);
    }

    public Path getFirstPath() {
        // Throws IndexOutOfBoundsException when no directory was configured.
        return this.paths.get(0);
    }

    public List<Path> getPaths() {
        // The returned list is unmodifiable, so callers cannot change the configured directories.
        return this.paths;
    }

    /**
     * Whether the document is pending, refused or validated
     *
     * @param document
     * @return
     */
    public boolean isProcessed(Document4 document) {
        // A null document is logged and treated as not processed.
        if (document == null) {
            Log.logger.error(strings[5] + document + strings[6]);
            return false;
        }
        // Only the three share states count as processed; any other state gives false.
        switch (document.getState()) {
            case PENDING:
            case REFUSED:
            case VALIDATED:
                return true;
            default:
                return false;
        }
    }

    /**
     * Control the ability to act on the document
     *
     * @param document
     *
     * @return
     */
    public boolean canAct(Document4 document) {
        // In validation mode any document can be acted on; in user mode only the current user's
        // own documents.
        if (this.mode == ShareMode.VALIDATION || this.isOwnedBy(document)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check if the document belongs to current user
     *
     * @param document
     *
     * @return
     */
    @Override
    public boolean isOwnedBy(Document4 document) {
        // Compares the user id with the owner, so a null owner gives false.
        return this.userId.equals(document.getOwner());
    }

    /**
     * Validation mode
     *
     * @return
     */
    public boolean isValidationMode() {
        return this.mode.equals(ShareMode.VALIDATION);
    }

    /**
     * Current share mode
     *
     * @return
     */
    public ShareMode getMode() {
        return mode;
    }

    /**
     * Sets up a bone's share button from the imported document its share value points to. Returns
     * true when the button gets a tooltip, or when the document is marked deleted; otherwise
     * returns false.
     */
    public boolean updateButtons(Bone bone) {
        ButtonFactory button = (ButtonFactory) bone.getProperty(Flag.SHARE);
        String source = bone.getShareValue();
        String sourcePath = ShareHelper.resolve(source);
        // A share value that resolves to null or empty returns false before the bone is changed.
        if (sourcePath == null || sourcePath.equals("")) {
            return false;
        }
        Path path = Paths.get(sourcePath);
        Document4 document = controller.getImportTable().findEntry(path);

        String tooltip = null;
        String icon = null;
        Messages message = Messages.defaultMessage;
        ActionListener listener = null;

        // The bone is selected before any checks, so it stays selected even when the method
        // returns false.
        bone.setSelected(true);
        Availability availability = button.availability;

        /*
		 * Document missing from the import table, deleted, or without state
		 */
        if (document == null || document.getItemStatus() == ItemStatus.DELETED || document.getState() == null) {
            // A deleted document returns true and leaves the button untouched; a missing or
            // stateless one clears the button text and returns false.
            if (document != null && document.getItemStatus() == ItemStatus.DELETED) {
                return true;
            } else {
                button.withText(null);
                return false;
            }
        } else {
            switch (document.getState()) {
                case PENDING:
                    // An owner's pending document gets a disabled button and the outgoing-pending
                    // status.
                    if (this.isOwnedBy(document)) {
                        availability = Availability.DISABLED;
                        icon = strings[7];
                        tooltip = strings[23];
                        bone.setStatus(DocumentStatus.OUTPENDING, true);
                        break;
                    }
                    // A validator who is not the owner gets an enabled button that hands the
                    // document to controller.accept. A non-owner in user mode gets neither branch,
                    // so no icon is chosen and the method returns false.
                    if (this.isValidationMode() && !this.isOwnedBy(document)) {
                        availability = Availability.ENABLED;
                        icon = strings[14];
                        tooltip = strings[17];
                        bone.setStatus(DocumentStatus.INPENDING, true);
                        message = new Messages(strings[10]);
                        listener = (e -> {
                            controller.accept(document);
                        });
                        break;
                    }
                    break;
                case REFUSED:
                    // Refused and validated buttons are always disabled. The validator's branch
                    // still attaches a listener.
                    availability = Availability.DISABLED;
                    if (this.isOwnedBy(document)) {
                        icon = strings[12];
                        tooltip = strings[4];
                        bone.setStatus(DocumentStatus.INREFUSED, true);
                        break;
                    }
                    if (this.isValidationMode() && !this.isOwnedBy(document)) {
                        icon = strings[16];
                        tooltip = strings[1];
                        bone.setStatus(DocumentStatus.OUTREFUSED, true);
                        listener = ShareHelper.createRefusalListener(document, controller);
                        break;
                    }
                    break;
                case VALIDATED:
                    availability = Availability.DISABLED;
                    if (this.isOwnedBy(document)) {
                        icon = strings[0];
                        tooltip = strings[20];
                        bone.setStatus(DocumentStatus.INVALIDATED, true);
                        break;
                    }
                    if (this.isValidationMode() && !this.isOwnedBy(document)) {
                        icon = strings[13];
                        tooltip = strings[24];
                        bone.setStatus(DocumentStatus.OUTVALIDATED, true);
                        listener = (ActionEvent e) -> {
                            try {
                                // Deletes the validated file. The import table is refreshed
                                // afterwards even if deletion fails, and the failure is only
                                // logged.
                                Files.delete(document.getPath());

                            } catch (java.io.IOException ex) {
                                if (Log.logger != null) {
                                    Log.logger.error(strings[22] + document.getFilePath() + "\n" + ex.toString());
                                }
                            }

                            controller.getImportTable().updateAll();
                        };
                        break;
                    }
                    break;
                default:
                    break;
            }
        }

        // Written back even when the method returns false; in that case it keeps the button's
        // earlier value.
        button.availability = availability;
        // The button is configured only when a state branch chose both an icon and a tooltip. It
        // gets size 16, empty text, the tooltip and the message, which stays the default outside
        // the validator's pending case.
        if (tooltip != null && icon != null) {
            button.withSize(Integer.valueOf(16))
                .withText("")
                .withTooltip(new Messages(tooltip))
                .withLabel(message);

            if (listener != null) {
                button.getButton().addActionListener(listener);
            }
            return true;
        } else {
            return false;
        }
    }

    @NonNull
    @Override
    public DocumentStatus getStatus(Document4 document) {
        // Returns null for a document without a state.
        DocState state = document.getState();

        if (state == null) {
            return null;
        }

        // Direction depends on ownership. An owner's pending document is OUTPENDING, but a refused
        // or validated one is INREFUSED or INVALIDATED; a non-owner gets the opposite of each. Any
        // other state is NONE.
        switch (state) {
            case PENDING:
                return this.isOwnedBy(document) ? DocumentStatus.OUTPENDING : DocumentStatus.INPENDING;
            case REFUSED:
                return this.isOwnedBy(document) ? DocumentStatus.INREFUSED : DocumentStatus.OUTREFUSED;
            case VALIDATED:
                return this.isOwnedBy(document) ? DocumentStatus.INVALIDATED : DocumentStatus.OUTVALIDATED;
            default:
                return DocumentStatus.NONE;
        }

    }

    /**
     * XORs each char with the key combined with one of seven fixed masks chosen by position modulo
     * 7, so position 8 reuses the mask of position 1. Applying it twice with the same key restores
     * the input, and results are interned.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 88;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 99;
                    break;
                case 3:
                    mask = 93;
                    break;
                case 4:
                    mask = 79;
                    break;
                case 5:
                    mask = 15;
                    break;
                default:
                    mask = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
