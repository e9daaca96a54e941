/*
 * Lets the user pick the interface language in a modal utility dialog. Choosing from the combo box
 * sets the new locale at once and retranslates the dialog's own texts. OK stores the choice
 * through AppContext, marks the dialog accepted and hides it. Escape goes through confirmClose,
 * which may ask first and then restores the language the dialog opened with. Callers read the
 * public accepted and selectedLanguage fields after the dialog is hidden; selectCurrentLanguage
 * preselects the opening language in the combo box.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class LanguageDialog extends JDialog
{
	private static final long serialVersionUID = 2689925427179519182L;
	
	public LanguageDialog(AppHost host, Frame frame, String currentLanguage)
	{
		super(frame, Dialog.ModalityType.APPLICATION_MODAL);

		setType(Window.Type.UTILITY);
		setResizable(false);
		
		dialog = this;
		setSize(278, 175);
		
		this.host = host;
		
		if (host != null)
		{
			// A host frame is taken first, but a non-null frame argument overrides it and must be
			// a JFrame for the cast to succeed.
			owner = host.getFrame();
		}
		
		if (frame != null)
		{
			owner = (JFrame) frame;
		}

		language = currentLanguage; 
		// language keeps the language at opening so a cancelled dialog can revert to it, while
		// selectedLanguage tracks the latest choice.
		selectedLanguage = language;
		
		addWindowListener(new DialogWindowListener2(this));
		addComponentListener(new DialogResizeListener(this));
		addWindowFocusListener(new DialogFocusListener(this));

		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW lets Escape reach confirmClose whichever child component has
		// focus.
		getRootPane().registerKeyboardAction(escapeAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		if (host != null)
		{
			// settings is set only when a host exists, and accept saves only when it is set.
			settings = host.getSettings();
		}
		
		setTitle(Translator.translate(LanguageDialog.strings[6]));
		Container cont = getContentPane();
		cont.setLayout(new MigLayout("", LanguageDialog.strings[14], LanguageDialog.strings[15]));
		
		languageBox = new LanguageSelector();

		languageBox.addActionListener(e -> 
		{
			// initialized becomes true only at the end of the constructor, so action events fired
			// while the dialog is being built do not switch the locale.
			if (initialized)
			{
				String[] i = (String[]) languageBox.getSelectedItem();
				// Each combo item is a String array whose third element is the language code used
				// to build the Locale.
				selectedLanguage = i[2];
				Locale locale = new Locale(selectedLanguage);

				Translator.setLocale(locale);
				LocaleManager.applyLocale(locale);

				// Runs after the locale change, so the texts are translated in the newly chosen
				// language.
				refreshText();					
			}
		});

		cont.add(languageBox, LanguageDialog.strings[7]);
		
		confirmCheckBox = new JCheckBox(Translator.translate(LanguageDialog.strings[2]));
		cont.add(confirmCheckBox, LanguageDialog.strings[0]);
		confirmCheckBox.setSelected(true);
		
		okButton = new JButton(Translator.translate(LanguageDialog.strings[1]));
		cont.add(okButton, LanguageDialog.strings[5]);

		okButton.addActionListener(e -> accept());
		okButton.setIcon(IconLoader2.loadIcon(LanguageDialog.strings[9], LanguageDialog.strings[16], 12));
		okButton.setActionCommand(LanguageDialog.strings[4]);

		Border oldBorder = okButton.getBorder();
		EmptyBorder margin = new EmptyBorder(2, 20, 2, 20);
		okButton.setBorder(margin);
		// The button keeps its look-and-feel border outside and gains 2 pixels of vertical and 20
		// of horizontal padding inside it.
		okButton.setBorder(new CompoundBorder(oldBorder, margin));
		
		// As the default button, OK also runs accept when Enter is pressed.
		getRootPane().setDefaultButton(okButton);
		
		initialized = true;
	}

	private void refreshText()
	{
		String okName = Translator.translate(LanguageDialog.strings[8]);
		// dialog is this same dialog, set in the constructor.
		dialog.setTitle(okName);
		
		confirmCheckBox.setText(Translator.translate(LanguageDialog.strings[13]));
		okButton.setText(Translator.translate(LanguageDialog.strings[11]));
	}

	private AppContext settings;
	private LanguageSelector languageBox;
	private boolean initialized = false;
	private JDialog dialog;
	private JButton okButton;
	
	private void accept()
	{
		onDispose();
		
		if (settings != null)
		{
			// The language is set and the settings saved only with settings present; accepted is
			// set and the dialog hidden in either case.
			AppContext.setLanguage(selectedLanguage);
			settings.save();
		}
		
		dirty = false;
		accepted = true;
		setVisible(false);
		
		if (host != null)
		{
			// Refreshes the host's main view so it shows the newly applied language.
			host.getMainView().refresh();
		}
	}

	ActionListener escapeAction = e -> confirmClose();
	JFrame owner;
	AppHost host; // optional window host
	boolean dirty = false;
	private JCheckBox confirmCheckBox;
 	private String language = "";
	public String selectedLanguage = "";
	public boolean accepted = false;

	final void confirmClose()
	{
		Checks2[] rules = SettingsDialog3.getFlags();

		// Starts as OK, so when nothing is dirty the dialog closes without asking.
		int confirm = JOptionPane.OK_OPTION;
		
		if (dirty)
		{
			String title = Translator.translate(LanguageDialog.strings[10]);
			String okName = Translator.translate(LanguageDialog.strings[12]);
			
			int option = JOptionPane.OK_CANCEL_OPTION;
			confirm = JOptionPane.showConfirmDialog(dialog, title, okName, option);
		}

		if (confirm == JOptionPane.CANCEL_OPTION)
		{
			// Cancel keeps the window open by disabling close-on-dispose; with no flags the method
			// still does nothing more, since confirm is not OK.
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

			if (rules != null)
			{
				return;
			}
		}

		// only close the dialog when OK was chosen or nothing was asked. CANCEL means 'go back'
		if (confirm == JOptionPane.OK_OPTION)
		{
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			dirty = false;			
			// Reverts the choice and locale to the opening language and reports the dialog as not
			// accepted.
			selectedLanguage = language;
			
			Locale loc = new Locale(language);
			Translator.setLocale(loc);
			LocaleManager.restoreLocale(loc);
			
			accepted = false;
			setVisible(false);
			
			if (host != null)
			{
				host.getMainView().refresh();
			}
		}
	}	

	private void onDispose()
	{
	}

	final void selectCurrentLanguage()
	{
		// An empty opening language is replaced by a fixed entry of the decoded table before the
		// combo box is set.
		if (language.equals(""))
		{
			language = strings[3];
		}
		
		languageBox.selectLanguage(language);
	}

	private static final String[] strings;

	static
	{
		String[] decoded = new String[17];
		// The second call continues at the count the first returns, filling the same 17-slot
		// table.
		int count = decodeChunks("", 20, 105, decoded, 0);
		decodeChunks("", 10, 118, decoded, count);
		strings = decoded;
	}

	// Chunks follow each other; every chunk but the first is prefixed by its length
	private static int decodeChunks(String data, int firstLength, int key, String[] target, int count)
	{
		int length = firstLength;
		int pos = 0;

		while (data.length() > 0)
		{
			target[count++] = decodeChunk(data.substring(pos, pos + length), key);
			pos += length;

			if (pos >= data.length())
			{
				return count;
			}

			length = data.charAt(pos);
			pos++;
		}
		return count;
	}

	/**
	 * XORs each char with key ^ mask, using this class's own seven-value mask cycle. For key 105,
	 * position 3 gives mask 127 and 105 ^ 127 = 22; for key 118, position 0 gives mask 4 and 118 ^
	 * 4 = 114. The chunk must be non-empty because index 0 is written before the length is
	 * checked.
	 */
	private static String decodeChunk(String chunk, int key)
	{
		char[] chars = chunk.toCharArray();
		int pos = 0;

		do
		{
			int mask;

			switch (pos % 7)
			{
				case 0:
					mask = 4;
					break;
				case 1:
					mask = 126;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 127;
					break;
				case 4:
					mask = 45;
					break;
				case 5:
					mask = 123;
					break;
				default:
					mask = 52;
					break;
			}

			chars[pos] = (char) (chars[pos] ^ (key ^ mask));
			pos++;
		}
		while (pos < chars.length);

		return new String(chars).intern();
	}
}
