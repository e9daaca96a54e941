package unnamed;

import java.nio.file.Path;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/** The scans that a conversion dialog offers to place its image at, by their path. */
public class ScanListModel extends DefaultComboBoxModel<Path> {

    private static final long serialVersionUID = 1L;

    final ConversionDialog owner;

    public ScanListModel(ConversionDialog owner, List<Path> scans) {
        // The paths are copied in order, so later changes to scans do not reach the model.
        super(scans.toArray(new Path[0]));
        this.owner = owner;
    }
}
