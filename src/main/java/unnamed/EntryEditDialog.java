/*
 * Shows a small always-on-top window for naming an entry and choosing its time, then stores the
 * result in a folder. The constructor builds the whole form, and the button listeners share the
 * `sample` and `stamp` fields. Clicking the time button fills `stamp`, and clicking OK reads it,
 * so the chosen date applies only if that button was pressed first. Every label and layout
 * constraint is an index into the `STRINGS` table, which is filled by the static initializer when
 * the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class EntryEditDialog extends JFrame implements KeyHandler,
		MouseListener
{
	/**
	 * Assigned before the null-folder check so that this final field is set on every path,
	 * including the early return.
	 */
	private final JPanel contentPanel;
	private Project3 project = null;
	/**
	 * Holds the last date dialog opened by the time button; it stays null when the button is never
	 * pressed, and each click replaces it.
	 */
	private DateTimeDialog stamp;
	Folder folder = null;
	/**
	 * The entry being edited; it stays null until OK creates one when the folder does not already
	 * hold an entry.
	 */
	private Entry sample = null;

	public static void main(String[] args)
	{
		// Builds the window on the event dispatch thread through EditDialogLauncher.
		EventQueue.invokeLater(new EditDialogLauncher());
	}

	public EntryEditDialog(Project3 project, Folder folder)
	{
		setTitle(STRINGS[5]);
		
		contentPanel = new JPanel();
		
		this.project = project;
		this.folder = folder;
		
		// make sure we're in an entry list context
		if (folder == null)
		{
			// Returning here leaves a titled frame that is never shown, has no content pane set
			// and has no controls.
			return;
		}

		JPanel inputPanel = new JPanel();

		// create content panel
		contentPanel.setLayout(new MigLayout("", STRINGS[28],
				STRINGS[18]));

		// main input panel
		contentPanel.add(inputPanel, STRINGS[1]);
		setContentPane(contentPanel);
		// focus listener bound to the project
		this.addWindowFocusListener(new EditDialogFocusListener(this, project));
		
		// edit the folder's current entry when it holds one
		if (folder.getKind() == 1)
		{
			// Only when getKind() returns 1 is the folder's item treated as an Entry, which
			// prefills the name field and the time dialog's start.
			sample = (Entry) folder.getItem();
		}
		
		// create the main input panel
		inputPanel.setLayout(new MigLayout("",STRINGS[13],STRINGS[12]));
		inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), STRINGS[29], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		// create controls
		JLabel item4 = new JLabel(STRINGS[16]);
		inputPanel.add(item4, STRINGS[26]);
		
		// name field
		JTextField itemNameEntry = new JTextField();
		itemNameEntry.setText(sample != null ? sample.getName() : "");
		itemNameEntry.setColumns(10);
		inputPanel.add(itemNameEntry,STRINGS[23]);
		
		// time selection
		JLabel timeLabel = new JLabel(STRINGS[34]);
		inputPanel.add(timeLabel,STRINGS[30]);
		
		JButton timeButton = new JButton(STRINGS[15]);
		timeButton.addActionListener(e -> {
			// Opens the time dialog at the edited entry's start time, or at the current time when
			// there is no entry yet.
			Date target = sample != null ? sample.getStartCalendar().getTime() : new Date();
			stamp = new DateTimeDialog(2,target);
		}
		);
		
		inputPanel.add(timeButton, STRINGS[20]);
		// create button panel
		JPanel buttonPanel = new JPanel();
		contentPanel.add(buttonPanel, STRINGS[17]);

		// create controls
		JButton ok = new JButton(STRINGS[7]);
		ok.addActionListener(
   				 e -> {
   					String value = itemNameEntry.getText();
   					// A new Entry is created only at OK time, so Cancel never creates one.
   					if (sample == null) {
   						sample = new Entry();
   					}
   					sample.setName(value);
   					// The same chosen date goes into both start and end; without a dialog both
   					// calendars keep their earlier values.
   					if (stamp != null) {
   						sample.getStartCalendar().setTime(stamp.getDate());
   						sample.getEndCalendar().setTime(stamp.getDate());
   					}
   					
   					// addEntry is called on every OK, whether the entry is new or was already in
   					// the folder.
   					this.folder.addEntry(sample);
   					setVisible(false);
				}); 
		
		buttonPanel.setLayout(new MigLayout("", STRINGS[35],STRINGS[25]));
		buttonPanel.add(ok, STRINGS[3]);

		JButton cancel = new JButton(STRINGS[6]);
		cancel.addActionListener(
	   				 e -> {
	   					setVisible(false);
					}); 
		buttonPanel.add(cancel, STRINGS[11]);

		// The help button's message text comes from describe().
		JButton help = ButtonFactory2.createButton(null, STRINGS[33],
				STRINGS[33], STRINGS[33],
				STRINGS[33], STRINGS[14],
				null, new ButtonAction(this, ""),
				new Messages(describe()),
				32);
		help.setSelected(false);
		buttonPanel.add(help,STRINGS[21]);

		// finish the dialog
		this.setAlwaysOnTop(true);
		this.setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(400, 200));
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setVisible(true);
		// pack runs after the frame is shown and resizes it to the 400x200 preferred size,
		// replacing the 450x300 from setBounds.
		this.pack();
	}
	
	/**
	 * Joins fixed table strings in order; the part wrapping description is added only when that
	 * table entry is non-null.
	 */
	public String describe()
	{
		// create the description
		String description = STRINGS[31];
		String itemName = STRINGS[2];
		String result = itemName + STRINGS[24];
		if (description != null) 
		{
			result += STRINGS[22]
			        + description + STRINGS[0];
		}
		result += STRINGS[36];
		result += STRINGS[10];
		result += STRINGS[9];

		result += STRINGS[4];
		result += STRINGS[19];
		result += STRINGS[8];
		result += STRINGS[32];
		result += STRINGS[27];

		return result;
	}

	@Override
	public boolean handleKey(KeyEvent event)
	{
		// Both branches return true, so every key is reported as handled.
		switch (event.getKeyCode())
		{
		case KeyEvent.VK_CONTROL:
			return true;
		default:
			return true;
		}
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
	}
	
	private static final String[] STRINGS;

	// decodes two encoded parts, each a run of chunks led by their length
	static
	{
		// Each chunk's characters are XORed with key ^ mask, where mask cycles through seven
		// values by position k % 7, and the results fill the table in order.
		final String[] ss = new String[37];
		int n = 0;
		String s = "";
		int length = s.length();
		char c = '\f';
		int key = 11;
		boolean lastPart = false;
		int pos = -1;
		while (length > 0)
		{
			++pos;
			char[] chars = s.substring(pos, pos + c).toCharArray();
			int k = 0;
			do
			{
				int mask;
				switch (k % 7)
				{
				case 0:
					mask = 16;
					break;
				case 1:
					mask = 83;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 65;
					break;
				case 4:
					mask = 127;
					break;
				case 5:
					mask = 84;
					break;
				default:
					mask = 59;
					break;
				}
				chars[k] = (char) (chars[k] ^ (key ^ mask));
				k++;
			}
			while (k < chars.length);
			ss[n++] = new String(chars).intern();
			// The character just after a chunk gives the next chunk's length; reaching the end of
			// the first part switches to the second part with its own key and starting length.
			if ((pos += c) < length)
			{
				c = s.charAt(pos);
				continue;
			}
			if (lastPart)
			{
				break;
			}
			s = "";
			length = "".length();
			c = '\f';
			pos = -1;
			key = 77;
			lastPart = true;
		}
		STRINGS = ss;
	}
}
