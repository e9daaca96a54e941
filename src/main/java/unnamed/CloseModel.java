package unnamed;

import javax.swing.JFrame;

/**
 * A window of a part of the application (its owner): closing it asks the application whether the window may go;
 * if so the application drops it, the owner cleans up and the window is disposed, else it stays open.
 */
public class CloseModel extends JFrame {
    private static final long serialVersionUID = 1L;

    /** The part that a window shows. */
    public interface Owner {
        AppContext3 getContext();

        /** Lets go of what the part holds once its window is closed. */
        void cleanUp();
    }

    final Owner owner;

    public CloseModel(Owner owner, String title) {
        super(title);
        this.owner = owner;
        // The frame doesn't close itself; the window listener decides, asking the application
        // first, so a refused close leaves it open.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseHandler(this));
    }
}
