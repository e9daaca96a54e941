/*
 * Shows a modal dialog for choosing a date, a time of day, or both, starting from a given Date.
 * The constructor builds a date picker and hour, minute and second spinners, and the mode decides
 * which of them are shown. OK merges the picker's day with the spinner values into a shared
 * Calendar, sets the confirmed flag and closes the dialog; Cancel clears the flag and closes it.
 * Callers read isConfirmed and getDate once the dialog has closed.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXDatePicker;

public class DateTimeDialog
    extends JDialog
{
  /**
   * Mode values passed to the constructor: any mode other than TIME_ONLY shows the date panel, and
   * any mode other than DATE_ONLY shows the time panel, so DATE_TIME shows both.
   */
  public static final int DATE_ONLY = 0;
  public static final int TIME_ONLY = 1;
  public static final int DATE_TIME = 2;

  /**
   * Set only by the two buttons; it stays false if the dialog is closed without pressing either of
   * them.
   */
  private boolean confirmed;

  /**
   * Seeded with the constructor's date and overwritten only by the OK handler, so getDate returns
   * the original date if OK was never pressed.
   */
  private Calendar calendar;

  private JSpinner hourSpinner;

  private JSpinner minuteSpinner;

  private JSpinner secondSpinner;
  /**
   * Filled once by the static initializer; the constructor reads titles, labels, layout
   * constraints and the picker's date pattern from it by index.
   */
  private static final String[] texts;

  // Decodes the dialog's texts from two packed strings.
  static {
    String[] decode = new String[23];
    int decodeIndex = 0;
    String encoded = "";
    int decodeLength = "".length();
    char decodeMask = 0x06;
    int decodePos = -1;
    outer:
    while (decodeLength > 0) {
      int decodeKey = 104;
      decodePos++;
      // Each piece is XORed with a key and a repeating seven-step pattern; the character that
      // follows a piece gives the length of the next piece.
      String piece = encoded.substring(decodePos, decodePos + decodeMask);
      int decodeOffset = -1;
      while (true) {
        char[] decodeChars = piece.toCharArray();
        int decodeI = 0;
        do {
          decodeChars[decodeI] ^= decodeKey ^
                                 (decodeI % 7 == 0? ':' :
                                  decodeI % 7 == 1? '2' :
                                  decodeI % 7 == 2? 'w' :
                                  decodeI % 7 == 3? 'S' :
                                  decodeI % 7 == 4? 'Q' :
                                  decodeI % 7 == 5? 'Q' :
                                  7
                                 );
          decodeI++;
        } while (decodeI < decodeChars.length);
        String decodeTmp = new String(decodeChars).intern();
        switch (decodeOffset) {
        case 0:
          decode[decodeIndex++] = decodeTmp;
          if ((decodePos += decodeMask) < decodeLength) {
            decodeMask = encoded.charAt(decodePos);
            break;
          }
          break outer;
        default:
          decode[decodeIndex++] = decodeTmp;
          if ((decodePos += decodeMask) < decodeLength) {
            decodeMask = encoded.charAt(decodePos);
            continue outer;
          }
          encoded = "";
          decodeLength = "".length();
          decodeMask = 0x1b;
          decodePos = -1;
          break;
        }
        decodeKey = 107;
        decodePos++;
        piece = encoded.substring(decodePos, decodePos + decodeMask);
        decodeOffset = 0;
      }
    }
    texts = decode;
  }
   
  public DateTimeDialog(
      int mode)
  {
    this(mode, new Date());
  }

  public DateTimeDialog(
      int mode,
      boolean isVisible)
  {
    this(mode, new Date(), isVisible);
  }
 
  public DateTimeDialog(
      int mode,
      Date date)
  {
    this(mode, date, true);
  }

  public DateTimeDialog(
      int mode,
      Date date,
      boolean isVisible)
  {
	// When this key is non-null, the title is always texts[22], whatever the mode.
	String key = OptionsDialog.getKey();
    confirmed = false;
  
    if (mode == DATE_ONLY && key == null)
          setTitle(texts[5]);
        else if (mode == TIME_ONLY && key == null)
          setTitle(texts[6]);
        else
          setTitle(texts[22]);

    
    // Because the dialog is modal, setVisible(true) at the end blocks until a button disposes the
    // dialog, so the constructor returns only after the user has chosen.
    setModal(true);



    JPanel content = new JPanel();
    content.setLayout(new MigLayout("",texts[17],texts[12]));
    setContentPane(content);

    JPanel pnlDateTime = new JPanel();
    content.add(pnlDateTime, texts[1]);

    JButton cancel = new JButton(texts[3]);

    pnlDateTime.setLayout(new MigLayout("",texts[15],texts[7]));
    pnlDateTime.setBorder(new TitledBorder(
                new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), 
                texts[13], 
                TitledBorder.CENTER, 
                TitledBorder.TOP, null, null));

    calendar = Calendar.getInstance();
    calendar.setTime(date);

    JPanel pnlDate = new JPanel();
    
    JXDatePicker picker = new JXDatePicker();
    picker.setDate(calendar.getTime());
    picker.setFormats(new SimpleDateFormat(texts[9]));

    pnlDate.add(picker);

    if (mode != TIME_ONLY)
      pnlDateTime.add(pnlDate, texts[16]);

    JPanel pnlTime = new JPanel();
    pnlTime.setLayout(new FlowLayout(FlowLayout.CENTER));

    pnlTime.add(new JLabel(texts[4]));
    // The spinners are built even in DATE_ONLY mode, and OK always reads them, so hidden fields
    // pass on the seed date's hour, minute and second.
    hourSpinner = new JSpinner(new HourSpinnerModel(this, calendar.get(Calendar.HOUR_OF_DAY)));
    pnlTime.add(hourSpinner);

    pnlTime.add(new JLabel(texts[10]));
    minuteSpinner = new JSpinner(new MinuteSpinnerModel(this, calendar.get(Calendar.MINUTE)));
    pnlTime.add(minuteSpinner);

    pnlTime.add(new JLabel(texts[8]));
    secondSpinner = new JSpinner(new SecondSpinnerModel(this, calendar.get(Calendar.SECOND)));
    pnlTime.add(secondSpinner);

    if (mode != DATE_ONLY)
      pnlDateTime.add(pnlTime, texts[14]);

    JPanel pnlButtons = new JPanel();
    content.add(pnlButtons, texts[21]);

    JButton ok = new JButton(texts[19]);
    ok.addActionListener((event)-> {
        confirmed = true;
        Calendar calendarDate = Calendar.getInstance();
        // Falls back to the seed date when the picker is empty, for example when the user has
        // cleared its field.
        calendarDate.setTime(picker.getDate() != null ? picker.getDate() : calendar.getTime());
        // Only year, month and day come from the picker, and the time comes from the spinners; for
        // example, picking 5 March with spinners at 14, 30 and 0 gives 5 March 14:30:00.
        calendar.set(
            calendarDate.get(Calendar.YEAR),
            calendarDate.get(Calendar.MONTH),
            calendarDate.get(Calendar.DAY_OF_MONTH),
            ((Number)hourSpinner.getValue()).intValue(),
            ((Number)minuteSpinner.getValue()).intValue(),
            ((Number)secondSpinner.getValue()).intValue());
        dispose();
    });
    
    pnlButtons.setLayout(new MigLayout("",texts[2],texts[0]));
    pnlButtons.add(ok, texts[20]);
    
    cancel = new JButton(texts[11]);
    cancel.addActionListener((event)-> {
        confirmed = false;
        dispose();
    });
    pnlButtons.add(cancel, texts[18]);
    
    pack();
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the packed dialog on the screen: a 400×200 dialog on a 1920×1080 screen is placed at
    // (760, 440).
    setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);

    setAlwaysOnTop(true);
    setVisible(isVisible);
    if(Diagnostics.getState()==null){OptionsDialog.apply("");}
  }

  /**
   * Only meaningful after the dialog has closed; it is true only if OK was the last button
   * pressed.
   */
  public boolean isConfirmed()
  {
    return confirmed;
  }

  /**
   * Returns a new Date built from the calendar, so callers can't change the dialog's stored value
   * through it.
   */
  public Date getDate(){
    return calendar.getTime();
  }

}
