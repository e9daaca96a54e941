package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JDialog;

/** Keeps the modal dialogs that are open, the last opened on top, and knows the video codecs there are. */
public class AppContext2 {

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
        modals.remove(dialog);
        modals.add(dialog);
    }

    public void closeModal(JDialog dialog) {
        modals.remove(dialog);
    }
}
