package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

public class LogDialog extends JDialog {

	private JPanel contentPanel;
	
	public JTextPane logPane;
	public Style defaultStyle;
	public Style infoStyle;
	public Style errorStyle;

	public LogDialog(java.awt.Window parent) {
		super(parent, Dialog.ModalityType.MODELESS);
		setType(Window.Type.POPUP);
		setTitle(strings[14]);
		setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout(strings[16], strings[5], strings[15]));
		{
			JPanel scrollPanel = new JPanel();
			contentPanel.add(scrollPanel, strings[11]);
			scrollPanel.setLayout(new MigLayout(strings[0], strings[7], strings[7]));
			{
				String _string = MetadataSpec.describe();
				logPane = new JTextPane();
				scrollPanel.add(logPane, strings[8]);
				{
					JPanel panel = new JPanel();
					contentPanel.add(panel, strings[10]);
					panel.setLayout(new MigLayout("", strings[6], strings[13]));

					JButton btnOk = new JButton(strings[2]);
					btnOk.addActionListener(e -> setVisible(false));
					panel.add(btnOk, strings[3]);
					{
						defaultStyle = logPane.getStyle(strings[9]);
						infoStyle = logPane.addStyle(strings[1], defaultStyle);
						StyleConstants.setFontFamily(infoStyle, strings[4]);
						errorStyle = logPane.addStyle(strings[17], infoStyle);
						StyleConstants.setForeground(errorStyle, Color.RED);
					}

					if (_string == null) Checks2.check(new String[3]);
				}
			}
		}
	}

	public void append2(String line) {
		System.out.println(line);
		try {
			Document doc = logPane.getDocument();
			logPane.setCaretPosition(doc.getLength());
			logPane.replaceSelection(line);
			Rectangle r = logPane.modelToView(doc.getLength());
			if (r != null) logPane.scrollRectToVisible(r);
		} catch (BadLocationException e) {
			System.out.println(strings[12] + e);
		}
	}

	public void clear() { 
		logPane.setText("");
	}

	private static final String[] strings;

	// decodes the string table: segments of the first part use key 74, of the second part key 121
	static {
		String[] result = new String[18];
		int resultCount = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = '\u0005';
		int stringIndex = -1;
		int key = 74;
		boolean secondPart = false;
		while (dataLength > 0) {
			stringIndex++;
			char[] chars = data.substring(stringIndex, stringIndex + segmentLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 93;
					break;
				case 1:
					mask = 28;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 47;
					break;
				case 4:
					mask = 102;
					break;
				case 5:
					mask = 125;
					break;
				default:
					mask = 21;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			result[resultCount++] = new String(chars).intern();
			if ((stringIndex += segmentLength) < dataLength) {
				segmentLength = data.charAt(stringIndex);
			} else if (!secondPart) {
				data = "";
				dataLength = data.length();
				segmentLength = '\u0005';
				stringIndex = -1;
				key = 121;
				secondPart = true;
			} else {
				break;
			}
		}
		strings = result;
	}
}
