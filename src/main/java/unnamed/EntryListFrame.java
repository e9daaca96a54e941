/*
 * Lists the waypoint samples of one budget group in an eight-column table inside an always-on-top
 * frame. The constructor reads each sample's index, position, angle, label, duration and note into
 * a row of the table model. The OK and Cancel buttons only hide the frame. The getters expose the
 * project and two name-keyed maps, which the table, model and listeners receive through `this`.
 * Labels, column names and layout constraints come from a `STRINGS` table, and a shared static
 * `flags` array is set while the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class EntryListFrame extends JFrame implements KeyHandler,
		MouseListener
{
	private final JPanel contentPanel;

	private JTextField filterField;
	private JTable table;
	private Project3 project = null;
	private Budget group = null;
	private DefaultTableModel tableModel;

	/**
	 * Lookup maps keyed by name; this class creates them empty, and the getters return the same
	 * map objects, so callers can fill them.
	 */
	private HashMap<String, Type> typesByName = new HashMap<String, Type>();
	private HashMap<String, Budget> groupsByName = new HashMap<String, Budget>();

	public static void main(String[] args)
	{
		// Starts the frame on the event dispatch thread through ListFrameLauncher.
		EventQueue.invokeLater(new ListFrameLauncher());
	}

	public Project3 getProject()
	{
		return project;
	}

	/**
	 * Set the Project associated with this UI
	 * 
	 * @param project
	 *            the new Project
	 */
	public void setProject(Project3 project)
	{
		this.project = project;
	}

	/**
	 * Function to return the list of types
	 * 
	 * @return The types object containing the list of all types
	 */
	public HashMap<String, Type> getTypesByName()
	{
		return typesByName;
	}

	/**
	 * Function to return all the groups
	 * 
	 * @return The groups object containing all the groups
	 */
	public HashMap<String, Budget> getGroupsByName()
	{
		return groupsByName;
	}

	/**
	 * Function to return all the items
	 * 
	 * @return The items object containing all the items
	 */
	public ArrayList<Folder> getItems()
	{
		// Delegates to the project, so it needs a non-null project.
		return this.project.getFolders();
	}

	public EntryListFrame(Project3 project, Budget group)
	{
		setTitle(STRINGS[13]);
		this.setAlwaysOnTop(true);
		this.setBounds(100, 100, 450, 300);

		this.contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", STRINGS[12], STRINGS[2]));
		// focus listener bound to the project
		this.addWindowFocusListener(new DialogFocusHandler(this, project));
		
		// main layer panel
		JPanel entryList = new JPanel();
		contentPanel.add(entryList,STRINGS[4]);
		
		entryList.setLayout(new MigLayout("", STRINGS[8], STRINGS[1]));
		this.project = project;
		this.group = group;
		
		// layer name label
		entryList.add(new JLabel(this.group.getName()), STRINGS[19]);
		
		// create scrolling table
		JScrollPane scrollPane = new JScrollPane();
		
		contentPanel.add(scrollPane, STRINGS[20]);
		// This titled border with an empty title replaces the EmptyBorder set earlier on the same
		// panel.
		contentPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), "", TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		Object[] columnNames = new Object[] {
				STRINGS[18],
				STRINGS[15], STRINGS[3], STRINGS[16], STRINGS[11],
				STRINGS[5], STRINGS[9], STRINGS[6]
		};
		
		// create table entries
		tableModel = new EntryTableModel3(this,null,columnNames) ;
		table = new EntryTable3(this,tableModel) ;
   
		
		for (Waypoint sample : this.group.getSamples()) {
			 int          sampleId        = sample.getIndex  (      );
			 double          sampleX         = sample.getPosition() .x  ;
			 double          sampleY         = sample.getPosition() .y  ;
			 double          sampleZ         = sample.getPosition() .z  ;
			 // Converts radians to degrees; for example, an angle of π/2 becomes 90.0.
			 double          angleDegrees    = (sample.getAngle()*180.0)/Math.PI ;
			 String               relationship    = sample.getLabel();
			 long                 duration        = sample.getDuration();
			 // The duration is shown as formatted text rather than as a raw number.
			 String duractionString = FormHelper.formatDuration(duration);
			 String               description     = sample.getNote   (      );
			 // The values follow the same order as the eight column names above: index, x, y, z,
			 // angle, label, duration text and note.
			 Object[] item = new Object[] {sampleId, sampleX,
					 sampleY,
					 sampleZ, angleDegrees, relationship,
					 duractionString, description };
			 tableModel.addRow(item);
		}
		
		scrollPane.setViewportView(table);
		
		// add table mouse listener
		table.addMouseListener(new EmptyTableMouseListener(this));

		// create the button panel
		JPanel buttonPanel = new JPanel();
		contentPanel.add(buttonPanel, STRINGS[14]);

		// create the buttons, both simply hide the frame
		JButton ok = new JButton(STRINGS[7]);
		ok.addActionListener(
   				 e -> {
   					setVisible(false);
				}); 
		buttonPanel.setLayout(new MigLayout("", STRINGS[22], STRINGS[17]));
		buttonPanel.add(ok, STRINGS[0]);

		JButton cancel = new JButton(STRINGS[10]);
		cancel.addActionListener(
	   				 e -> {
	   					setVisible(false);
					}); 
		buttonPanel.add(cancel, STRINGS[21]);

	}

	@Override
	public boolean handleKey(KeyEvent event)
	{
		// Every key code returns true, so every key counts as handled.
		switch (event.getKeyCode())
		{
		case KeyEvent.VK_CONTROL:
			return true;
		default:
			return true;
		}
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

	@Override
	public void mouseClicked(MouseEvent e)
	{
	}
	
	/**
	 * A single array shared by all instances; setFlags replaces it and getFlags hands out the same
	 * array, not a copy.
	 */
	private static int[] flags;
	private static final String[] STRINGS;

	// decodes two encoded parts, each a run of chunks led by their length
	static
	{
		final String[] ss = new String[23];
		// This runs first in the class initializer, so flags holds a three-element array before
		// any instance exists.
		setFlags(new int[3]);

		int n = 0;
		String s = "";
		int length = s.length();
		char c = '\u0019';
		int key = 53;
		boolean lastPart = false;
		int pos = -1;
		while (length > 0)
		{
			++pos;
			// Each chunk is decoded by XORing with key ^ mask, where mask cycles through seven
			// values by position k % 7, and the results fill the table in order.
			char[] chars = s.substring(pos, pos + c).toCharArray();
			int k = 0;
			do
			{
				int mask;
				switch (k % 7)
				{
				case 0:
					mask = 52;
					break;
				case 1:
					mask = 72;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 95;
					break;
				case 4:
					mask = 113;
					break;
				case 5:
					mask = 56;
					break;
				default:
					mask = 34;
					break;
				}
				chars[k] = (char) (chars[k] ^ (key ^ mask));
				k++;
			}
			while (k < chars.length);
			ss[n++] = new String(chars).intern();
			// The character after a chunk holds the next chunk's length; at the end of the first
			// part the loop restarts on the second part with a new key and starting length, and it
			// stops after that part.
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
			c = '\u001f';
			pos = -1;
			key = 120;
			lastPart = true;
		}
		STRINGS = ss;
	}
	    
	/**
	 * Replaces the shared array for every instance.
	 */
	public static void setFlags(int[] flags) {
		EntryListFrame.flags = flags;
	}
	public static int[] getFlags() {
		return flags;
	}
}
