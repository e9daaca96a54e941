package unnamed;

import java.util.Map;

import javax.swing.JFrame;

/**
 * Shows what the data window's last run came to: the entries taken, and the problems met.
 */
public class ReportDialog {

    private final JFrame owner;
    private final Commands commands;

    public ReportDialog(JFrame owner, Commands commands) {
        this.owner = owner;
        this.commands = commands;
    }

    /** The report: the number of entries taken, then a line for each problem. */
    String report() {
        StringBuilder text = new StringBuilder();
        // Counts the results, not the problem lines.
        text.append(commands.getResults().size()).append(" entries\n");
        // Problems come in the order of the map commands gives.
        for (Map.Entry<String, String> detail : commands.getDetails().entrySet()) {
            text.append(detail.getKey()).append(": ").append(detail.getValue()).append('\n');
        }
        return text.toString();
    }

    /** Shows the report in a window of its own. */
    public void open() {
        // Built on the event thread. report() runs there later, so it shows the commands as they
        // are then, not at this call.
        javax.swing.SwingUtilities.invokeLater(
                () -> new MessageDialog(owner, Messages.get("Report"), Messages.get("Results"), report()).setVisible(true));
    }
}
