package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Highlights the text field while it has focus and forwards each focus change to the listener. The
 * prior background is kept in the static Colors.savedBackground, which every instance shares, so
 * it holds the color of whichever field gained focus last.
 */
class TextFieldFocusListener extends FocusAdapter {
  
  private final JTextField textField;
  
  private final AppContext3 listener;
  
  TextFieldFocusListener(JTextField searchField, AppContext3 listener) {
    super();
    textField = searchField;
    this.listener = listener;
  }

  @Override
  public void focusGained(FocusEvent evt) {
    Colors.savedBackground = textField.getBackground();
    textField.setBackground(Theme.focusBackground);
    this.listener.onFocusGained();
  }

  @Override
  public void focusLost(FocusEvent evt) {
    textField.setBackground(Colors.savedBackground);
    this.listener.onFocusLost();
  }
}
