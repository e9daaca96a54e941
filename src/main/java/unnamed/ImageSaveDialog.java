package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

@Deprecated
public class ImageSaveDialog extends JDialog implements KeyHandler {
	
	protected static final String label;
	
	private final JPanel contentPanel = new JPanel();
	private final ButtonGroup formatGroup = new ButtonGroup();
	private PathPickerPanel pathChooser;
	private CanvasState owner;

	ActionListener escapeListener = e -> hideDialog();
	private AppContext2 modalManager;
	private static final String[] strings;


	public ImageSaveDialog(CanvasState owner, BufferedImage image, AppContext2 modalManager) {
		super(owner);
		this.modalManager = modalManager;
		this.owner = owner;
		
		setModal(true);
		setModalityType(ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		
		//		Add escape listener for visibility
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeListener, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);

		setBounds(100, 100, 450, 247);
		getContentPane().setLayout(new BorderLayout());
		int initFlag = CanvasState.getInitFlag();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[11]);
		contentPanel.setLayout(new MigLayout("", strings[4], strings[15]));

		JPanel pathHolder = new JPanel();
		pathChooser = new PathPickerPanel(pathHolder, null, null, strings[3], strings[17], strings[2], false, false, true);
		contentPanel.add(pathChooser, strings[6]);
		
		JPanel formatPanels = new JPanel();
		formatPanels.setBorder(new LineBorder(Color.LIGHT_GRAY));
		contentPanel.add(formatPanels, strings[14]);
		formatPanels.setLayout(new MigLayout("", strings[12], strings[5]));
		
		formatPanels.add(new JLabel(strings[8]), strings[16]);
		
		JRadioButton pngButton = new JRadioButton(ImageFormat.PNG.toString());
		pngButton.setActionCommand(ImageFormat.PNG.toString());
		formatGroup.add(pngButton);
		pngButton.setSelected(true);
		formatPanels.add(pngButton, strings[19]);
		
		JRadioButton jpgButton = new JRadioButton(ImageFormat.JPG.toString());
		jpgButton.setActionCommand(ImageFormat.JPG.toString());
		formatGroup.add(jpgButton);
		formatPanels.add(jpgButton, strings[7]);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, strings[0]);
		JButton cancelButton = new JButton(strings[1]);
		cancelButton.addActionListener(e -> setVisible(false));
		buttonPane.add(cancelButton);
		JButton saveButton = new JButton(strings[10]);
		saveButton.addActionListener(e -> {
				ImageFormat imageFormat = ImageFormat.fromName(formatGroup.getSelection().getActionCommand());
				Path destination = pathChooser.getSelectedPath();
				File saveFile = destination.toFile();
				
				//				Name the file properly
				if ( saveFile.isDirectory() ) {
					int fileCount = 0;
					String indexID = (fileCount != 0) ? Integer.toString(fileCount) : "";
					saveFile = destination.resolve(strings[9] + indexID + imageFormat.getExtension()).toFile(); 
					
					while (saveFile.exists()) {
						saveFile = destination.resolve(strings[9] + (++fileCount) + imageFormat.getExtension()).toFile();
					}
				}
				saveImage(image, saveFile, imageFormat);
				
			});
		buttonPane.add(saveButton);
		getRootPane().setDefaultButton(saveButton);
		if (initFlag == 0) {
			FlagStore.update(new String[2]);
		}
	}
	@Override
	public boolean handleKeyEvent(KeyEvent ke) {
		return true;
	}
	
	public void saveImage(BufferedImage image, File destination, ImageFormat imageFormat) {
		if ( !ImageWriter.write(image, destination, imageFormat) ) {
			Log.logger.error(strings[13]);
			return;
		}
		
		owner.onImageSaved(destination.toPath());
		owner.refresh();
		setVisible(false);
	}
	
	@Override
	public void setVisible(boolean visible) {
		int modalFlag = CanvasState.getModalFlag();
		if (visible) {
			setLocationRelativeTo(owner);
			modalManager.openModal(this);
			if ( modalFlag != 0 ) modalManager.closeModal(this);
		} else {
			modalManager.closeModal(this);
		}
		super.setVisible(visible);
	}

	private void hideDialog() {
		setVisible(false);
	}

	// Decodes the string table: two encoded parts, each a sequence of length-prefixed chunks
	static {
		String[] table = new String[20];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = '\u0005';
		int offset = -1;
		int xorBase = 122;
		boolean secondPart = false;
		while (dataLength > 0) {
			String chunk = data.substring(++offset, offset + chunkLength);
			char[] chars = chunk.toCharArray();
			int pos = 0;
			if (chars.length <= 1) {
				chars[pos] = (char) (chars[pos] ^ (xorBase ^ keyAt(pos)));
				pos++;
			}
			while (pos < chars.length) {
				chars[pos] = (char) (chars[pos] ^ (xorBase ^ keyAt(pos)));
				pos++;
			}
			table[count++] = new String(chars).intern();
			if ((offset += chunkLength) < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\n';
			offset = -1;
			xorBase = 62;
			secondPart = true;
		}
		strings = table;
		label = strings[18];
	}

	private static int keyAt(int pos) {
		switch (pos % 7) {
		case 0:
			return 85;
		case 1:
			return 84;
		case 2:
			return 64;
		case 3:
			return 127;
		case 4:
			return 127;
		case 5:
			return 16;
		default:
			return 8;
		}
	}
}
