/*
 * Builds an undecorated startup window that shows the current host's details, the logo, the
 * display language and version information, and a status line with a progress bar. Loading code
 * drives the window through the ProgressView methods, which write to the status label and progress
 * bar that the constructor creates, so those calls only work once construction has finished.
 * Layout constraints, font names and some captions come from the strings table that the static
 * initializer fills. Every key event is reported as consumed. A missing host or a setup exception
 * ends the process.
 */
package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Splash screen window.
 * 
 * <p>
 * Shows the current host details and the loading progress.
 */
public class SplashFrame extends JFrame implements ProgressView, KeyHandler {

	private static final long serialVersionUID = 1L;

	/**
	 * Supplies the address, local path and build information shown in the window.
	 */
	private AppContext manager;
	
	static ResourceLocator resources;

	static boolean ready;

	/**
	 * Created by the constructor. setProgress reaches the bar through it.
	 */
	private ProgressDialog2 progressPanel;

	/**
	 * Created by the constructor and rewritten by setStatus.
	 */
	private JLabel statusLabel;

	/**
	 * Static, so every instance shares it. The constructor resets it to null before attaching the
	 * drag listeners.
	 */
	static Point dragOrigin = null;

	private static final String[] strings;

	// Decodes the two encoded string tables into the strings array
	static {
		// Decoded strings go into a fixed table of 50 slots. Layout and font lookups elsewhere use
		// indexes into this table.
		String[] decoded = new String[50];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = '\u0013';
		int key = 127;
		int pos = -1;
		boolean secondBlock = false;
		// Reads a chunk of chunkLength chars and decodes it. The char after that chunk then gives
		// the next chunk's length. When the first block runs out, the loop restarts on a second
		// block with its own key and chunk length, and it stops after that block.
		while (dataLength > 0) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// Each char is XORed with the key combined with one of seven masks, picked by the
				// char's position modulo 7. So positions 0 and 7 use the same mask.
				switch (index % 7) {
					case 0:
						mask = 2;
						break;
					case 1:
						mask = 57;
						break;
					case 2:
						mask = 9;
						break;
					case 3:
						mask = 71;
						break;
					case 4:
						mask = 78;
						break;
					case 5:
						mask = 99;
						break;
					default:
						mask = 24;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning makes equal decoded strings share one instance.
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '%';
			pos = -1;
			key = 62;
			secondBlock = true;
		}
		strings = decoded;
		// The shared ResourceLocator is created only after the table is filled.
		resources = new ResourceLocator();
	}


	@Override
	public void setStatus(String status) {
		// A trailing space is added to every status text.
		statusLabel.setText(status + " ");
	}

	@Override
	public void setProgress(double progress) {
		// Maps a fraction onto the bar's range. For example, with min 0, max 200 and progress 0.5,
		// this gives 0 + 200 × 0.5 = 100. The int cast truncates, so 0.999 of 100 gives 99.
		int max = progressPanel.getProgressBar().getMaximum();
		int min = progressPanel.getProgressBar().getMinimum();
		int span = max - min;
		progressPanel.getProgressBar().setValue((int) (min + span * progress));
	}

	@Override
	public void hideWindow() {
		setVisible(false);
	}

	/*
	 * -----------------------------------------------------------------------------------------------------------
	 * Initialization
	 */

	public SplashFrame(AppContext m, String applicationName, HostDetails currentHost) {
		try {
			setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getDefaultIconUrl()));
			manager = m;

			final Container contentPane = getContentPane();
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			setTitle(applicationName);
			// setUndecorated must run before the frame becomes displayable, so it stays ahead of
			// pack. Without decorations there is no title bar.
			setUndecorated(true);

			dragOrigin = null;
			// Both listeners receive this frame.
			addMouseListener(new DragStartListener(this));
			addMouseMotionListener(new DragMoveListener(this));


			getContentPane().setLayout(new MigLayout("", strings[42], strings[1]));

			{
				JPanel hostPanel = new JPanel();
				hostPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
				hostPanel.setBackground(UIManager.getColor(strings[23]));
				contentPane.add(hostPanel, strings[25]);
				hostPanel.setLayout(new MigLayout("", strings[10], strings[40]));
				{
					JPanel hostDetailsPanel = new JPanel();
					{
						hostPanel.add(hostDetailsPanel, strings[41]);
						hostDetailsPanel.setLayout(new MigLayout("", strings[6], strings[21]));
					} if (currentHost == null) {
						Log.LOGGER.error(strings[16]);
						System.exit(1);
					}
					{
						JLabel hostNameLabel = new JLabel(currentHost.getName());
						hostDetailsPanel.add(hostNameLabel, strings[17]);
						hostNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
						hostNameLabel.setFont(new Font(strings[22], Font.BOLD, 14));
					}
					{
						// Joins the host's description and version with a separator from the
						// table.
						JLabel hostDbVersionLabel = new JLabel(currentHost.getDescription() + strings[26] + currentHost.getVersion());
						hostDetailsPanel.add(hostDbVersionLabel, strings[47]);
						hostDbVersionLabel.setHorizontalAlignment(SwingConstants.CENTER);
						hostDbVersionLabel.setFont(new Font(strings[4], Font.BOLD, 14));
					}			
					{
						// Translated caption followed by the host version.
						JLabel hostVersionLabelCaptionLabel = new JLabel(Translator.get(strings[11]) + strings[28] + currentHost.getVersion());
						hostDetailsPanel.add(hostVersionLabelCaptionLabel, strings[7]);
						hostVersionLabelCaptionLabel.setHorizontalAlignment(SwingConstants.CENTER);
						hostVersionLabelCaptionLabel.setFont(new Font(strings[4], Font.BOLD, 14));
					}
				}
				{
					JPanel hostDetailsPanel = new JPanel();
					hostPanel.add(hostDetailsPanel, strings[8]);
					hostDetailsPanel.setLayout(new MigLayout("", strings[31], strings[35]));
					{
						JLabel hostAddressCaptionLabel = new JLabel(Translator.get(strings[33]));
						hostDetailsPanel.add(hostAddressCaptionLabel, strings[30]);
						hostAddressCaptionLabel.setFont(new Font(strings[15], Font.PLAIN, 10));
					}
					{
						JLabel hostAddressLabel = new JLabel(manager.getAddress());
						hostDetailsPanel.add(hostAddressLabel, strings[29]);
						hostAddressLabel.setFont(new Font(strings[18], Font.PLAIN, 10));
					}
					{
						JLabel hostTimeoutCaptionLabel = new JLabel(Translator.get(strings[38]));
						hostDetailsPanel.add(hostTimeoutCaptionLabel, strings[19]);
						hostTimeoutCaptionLabel.setFont(new Font(strings[18], Font.PLAIN, 10));
					}
					{
						JLabel hostTimeoutLabel = new JLabel(currentHost.getPathText());
						hostDetailsPanel.add(hostTimeoutLabel, strings[49]);
						hostTimeoutLabel.setToolTipText(hostTimeoutLabel.getText());
						hostTimeoutLabel.setFont(new Font(strings[18], Font.PLAIN, 10));
						// Caps the label's width at 430 pixels. The tooltip on the line above
						// still shows the full text.
						hostTimeoutLabel.setMaximumSize(new Dimension(430, 20));
						ComponentUtil.bindPath(this, hostTimeoutLabel, currentHost.getPath());
					}
					{
						JLabel databasePasswdLabel = new JLabel(Translator.get(strings[45]));
						hostDetailsPanel.add(databasePasswdLabel, strings[37]);
						databasePasswdLabel.setFont(new Font(strings[18], Font.PLAIN, 10));
					}
					{
						// The same host's local path, shown in full as a tooltip and bound like
						// the host path above.
						Path passwdLocation = manager.getLocalPath(currentHost, false);
						JLabel databasePasswdPathLabel = new JLabel(passwdLocation.toString());
						hostDetailsPanel.add(databasePasswdPathLabel, strings[46]);
						databasePasswdPathLabel.setToolTipText(databasePasswdPathLabel.getText());
						databasePasswdPathLabel.setFont(new Font(strings[18], Font.PLAIN, 10));
						databasePasswdPathLabel.setMaximumSize(new Dimension(430, 20));
						ComponentUtil.bindPath(this, databasePasswdPathLabel, passwdLocation);
					}
				}
			}
			{
				JPanel logoPanel = new JPanel();
				logoPanel.setBorder(null);
				getContentPane().add(logoPanel, strings[24]);
				logoPanel.setLayout(new MigLayout("", strings[39], strings[12]));
				{
					JLabel logoLabel = new JLabel("");
					logoLabel.setIcon(ResourceLocator.getIcon(false));			
					logoPanel.add(logoLabel, strings[48]);
				}
				{
					final Locale defaultLocale = Translator.getLocale();
					// Shows the language name in that language itself, for example "Deutsch" for a
					// German locale.
					String currentLanguage = defaultLocale.getDisplayLanguage(defaultLocale);
					JLabel language = new JLabel();
					language.setText(currentLanguage);
					language.setHorizontalAlignment(SwingConstants.LEFT);
					language.setFont(new Font(strings[4], Font.ITALIC, 9));
					logoPanel.add(language, strings[27]);
				}
				{
					JLabel version = new JLabel();
					// Version, Java information and OS information, joined by the same separator
					// entry.
					String appVersionInfo = Messages.format(strings[9], new Object[0]) + manager.getBuildInfo().getVersion().getText()
							+ strings[2] + SystemInfo.getJavaInfo()
							+ strings[2] + SystemInfo.getOsInfo();
					// In safe mode, a translated marker is appended after another separator.
					if (FeatureFlag.SafeMode.isEnabled()) {
						appVersionInfo += strings[20] + Messages.format(strings[3], new Object[0]);
					}
					version.setText(appVersionInfo);
					version.setHorizontalAlignment(SwingConstants.RIGHT);
					version.setFont(new Font(strings[4], Font.ITALIC, 9));
					logoPanel.add(version, strings[44]);
				}
			}
			{
				JPanel statusPanel = new JPanel();
				getContentPane().add(statusPanel, strings[43]);
				statusPanel.setLayout(new MigLayout(strings[13], strings[14], strings[32]));
				{ 
					// Holds its initial text until the first setStatus call.
					statusLabel = new JLabel(strings[36]);
					statusLabel.setFont(new Font(strings[18], Font.ITALIC, 10));
					statusPanel.add(statusLabel, strings[5]);
				}
				{
					progressPanel = new ProgressDialog2();
					progressPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					progressPanel.getProgressBar().setBounds(10, 260, 348, 18);
					statusPanel.add(progressPanel.getProgressBar(), strings[34]);
				}
			}

			// pack then replaces this size with the layout's preferred size. Passing null to
			// setLocationRelativeTo centres the window on the screen.
			setSize(508, 375);
			this.pack();
			setLocationRelativeTo(null);
			// On touch screens the window is kept above other windows and brought to the front.
			if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
				setAlwaysOnTop(true);
				toFront();
			}

		}
		catch (IllegalArgumentException | SecurityException e) {
			// Setup failures are logged, and the process then exits with status 0, unlike the
			// status 1 used for a missing host.
			Log.LOGGER.error(e.getMessage());
			Log.LOGGER.info(strings[0]);
			System.exit(0);
		}
	}

	/*
	 * -----------------------------------------------------------------------------------------------------------
	 * Event dispatchers
	 */

	@Override
	public boolean consumeKeyEvent(KeyEvent e) {
		return true;   // every key event is consumed
	}
}
