/*
 * A window that passes each action event's command string to an AppContext5 controller and can
 * briefly raise any frame by toggling always-on-top. The constructor attaches component, focus and
 * window listeners before setting the title and controller. Closing is left to those listeners
 * rather than to Swing's default close handling.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;

public class CommandFrame
		   extends JFrame
		   implements ActionListener, KeyListener
{

	private static final long serialVersionUID = 1L;

	AppContext5 controller;

	static ResourceLocator resources;

	private static final String warnMessage;

	/**
	 * Builds the warning text by XOR-ing each character with 51 combined with a mask that cycles
	 * over seven positions (index % 7), then interns it.
	 */
	static
	{
		char[] chars = "".toCharArray();

		int index = 0;

		while (index < chars.length)
		{
			int mask;

			switch (index % 7)
			{
			case 0:
				mask = 110;
				break;
			case 1:
				mask = 23;
				break;
			case 2:
				mask = 13;
				break;
			case 3:
				mask = 90;
				break;
			case 4:
				mask = 52;
				break;
			case 5:
				mask = 8;
				break;
			default:
				mask = 28;
				break;
			}

			chars[index] = (char) (chars[index] ^ (51 ^ mask));

			index++;
		}

		warnMessage = new String(chars).intern();

		resources = new ResourceLocator();
	}

	public CommandFrame(AppContext5 cmdContr, String title)
	{
		addComponentListener(new CommandFrameComponentListener(this, cmdContr));

		addWindowFocusListener(new CommandFrameFocusListener(this));

		super.setTitle(title);

		this.controller = cmdContr;

		installCloseListener();

		setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getDefaultIconUrl()));

		// Zero is DO_NOTHING_ON_CLOSE, so the frame is neither hidden nor disposed automatically
		// when the user closes it.
		setDefaultCloseOperation(0);
	}

	/**
	 * Setting always-on-top on and then straight off brings the frame to the front. The warning is
	 * logged when always-on-top is unsupported, or when AppContext5.getStates() returns null.
	 */
	public static void flashAlwaysOnTop(JFrame dialog)
	{
		int[] array = AppContext5.getStates();

		if (dialog.isAlwaysOnTopSupported())
		{
			dialog.setAlwaysOnTop(true);

			dialog.setAlwaysOnTop(false);

			if (array != null)
			{
				return;
			}

		}

		Log.LOGGER.warn(warnMessage);
	}

	private void installCloseListener()
	{
		addWindowListener(new CommandFrameWindowListener(this));
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();

		// The command string is the only part of the event that reaches the controller.
		this.controller.handleCommand(command);
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
	}

}
