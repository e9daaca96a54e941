package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class MessageFrame extends JFrame {

	private JPanel contentPanel;

	private JTextPane messageArea;


	public static void main(String[] args) {
		EventQueue.invokeLater(new MessageFrameLauncher());
	}

	public MessageFrame() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPanel);

		messageArea = new JTextPane();
		messageArea.setContentType(labels[6]);
		messageArea.setEditable(false);
		messageArea.setOpaque(false);
		contentPanel.add(messageArea, labels[3]);
		
		JTextArea textArea = new JTextArea();
		contentPanel.add(textArea, labels[5]);
		
		JButton btnNewButton = new JButton(labels[1]);
		btnNewButton.addActionListener(new MessageFrameButtonHandler(this));
		contentPanel.add(btnNewButton, labels[2]);
	}

	public void setMessage(String str) {
		messageArea.setMaximumSize(new Dimension(100,
				50));
		messageArea
		.setText(labels[0] + str + labels[4]);
	}
	
		
	private static final String[] labels;
	static {
		// decode the string table: length-prefixed parts, each XORed with a key and a rotating mask
		String[] a = new String[7];
		int count = 0;
		String str = "";
		int strLength = str.length();
		int partLength = '\f';
		int idx = -1;
		int key = 35;
		boolean lastTable = false;

		for (; strLength > 0;) {
			idx++;
			String part = str.substring(idx, idx + partLength);
			char[] chars = part.toCharArray();
			int lim = 0;
			do {
				int mask;
				switch (lim % 7) {
				case 0:
					mask = 46;
					break;
				case 1:
					mask = 86;
					break;
				case 2:
					mask = 37;
					break;
				case 3:
					mask = 1;
					break;
				case 4:
					mask = 73;
					break;
				case 5:
					mask = 47;
					break;
				default:
					mask = 2;
					break;
				}
				chars[lim] = (char) (chars[lim] ^ (key ^ mask));
				lim++;
			} while (lim < chars.length);
			a[count++] = new String(chars).intern();

			idx += partLength;
			if (idx < strLength) {
				partLength = str.charAt(idx);
				continue;
			}
			if (lastTable) {
				break;
			}
			lastTable = true;
			str = "";
			strLength = str.length();
			partLength = '\u0005';
			idx = -1;
			key = 3;
		}
		
		labels = a;
	};

}
