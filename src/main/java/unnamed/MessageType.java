package unnamed;

import javax.swing.JOptionPane;

/**
 * Kind of a message shown to the user, with the matching {@link JOptionPane} message type.
 */
public enum MessageType {
    ERROR(JOptionPane.ERROR_MESSAGE), WARNING(JOptionPane.WARNING_MESSAGE), INFORMATION(JOptionPane.INFORMATION_MESSAGE),
    QUESTION(JOptionPane.QUESTION_MESSAGE), MESSAGE(JOptionPane.PLAIN_MESSAGE),
    /**
     * MESSAGEWITHACTION shows as a question and SUBSCRIPTIONNOTIFICATION as information, so
     * several kinds share one JOptionPane type.
     */
    MESSAGEWITHACTION(JOptionPane.QUESTION_MESSAGE), SUBSCRIPTIONNOTIFICATION(JOptionPane.INFORMATION_MESSAGE);

    private final int optionType;

    MessageType(int optionType) {
        this.optionType = optionType;
    }

    public int getOptionType() {
        return optionType;
    }
}
