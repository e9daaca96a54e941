/*
 * Builds a fixed-size, application-modal dialog that shows the selected account's name,
 * description, version, author and workspace, plus the workspace build version, the application
 * version and build, and two clickable links. The constructor places every component with absolute
 * bounds and registers the dialog with the registry, and dispose() unregisters it again, so both
 * ends of the window's life pass through the registry. All visible text and font names come from
 * the static strings table, which is filled once when the class loads. openBrowser and urlEncode
 * are static helpers that build a formatted address and hand it to the desktop browser.
 */
package unnamed;

import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

public class ProjectInfoDialog extends JDialog implements KeyHandler {

	/**
	 * Window registry that the dialog joins in the constructor and leaves in dispose(); it is
	 * never reassigned, so dispose() relies on the constructor having run.
	 */
	private AppContext4 registry = null;
	private static final long serialVersionUID = -1544412928926339905L;
	/**
	 * Application context that supplies the build version, the workspace name and the directory of
	 * the selected account.
	 */
	private AppContext workspace;
	Window parentWindow = null;
	/**
	 * Bound once per instance, so the Escape binding registered in the constructor refers to this
	 * dialog's onEscape.
	 */
	ActionListener escapeAction = this::onEscape;

	public ProjectInfoDialog(AppContext4 registry, Window parent, AppContext app) {
		// APPLICATION_MODAL blocks input to the application's other windows until this dialog is
		// disposed.
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);

		this.registry = registry;
		// Closing from the title bar then calls dispose(), which also removes the dialog from the
		// registry.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		registry.addWindow(this);

		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW fires Escape even when a child label has focus, not only the root
		// pane.
		getRootPane().registerKeyboardAction(escapeAction, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);

		addComponentListener(new DialogListener(this));

		this.parentWindow = parent;
		setResizable(false);
		setTitle(Translator.translate(strings[3]));

		this.workspace = app;
		// With a null layout, every component below must get explicit bounds or it is not shown.
		getContentPane().setLayout(null);

		JPanel projectPanel = new JPanel();
		projectPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		projectPanel.setBackground(UIManager.getColor(strings[15]));
		projectPanel.setBounds(10, 102, 528, 256);
		projectPanel.setLayout(null);
		getContentPane().add(projectPanel);

		Account selectedAccount = App3.getInstance().getSelected();
		// Without a selected account, the account rows and workspace rows are skipped and only a
		// warning is logged, but the rest of the dialog is still built.
		if (selectedAccount != null) {
			addProjectFields(projectPanel, selectedAccount);
		} else
			Log.logger.warn(strings[17]);

		Account selectedProject = App3.getInstance().getSelected();
		// This path label is added whether or not an account is selected; it sits at y 205, beside
		// the path caption that addProjectFields places at the same height.
		Path projectPath = app.getDirectory(selectedProject, false);
		JLabel lblPath = new JLabel(projectPath.toString());
		lblPath.setToolTipText(projectPath.toString());
		ComponentUtil.bindPath(this, lblPath, projectPath);
		lblPath.setFont(new Font(strings[12], Font.PLAIN, 10));
		lblPath.setBounds(62, 205, 342, 14);
		projectPanel.add(lblPath);

		JLabel lblProject = new JLabel(Translator.translate(strings[1]));
		lblProject.setBounds(10, 116, 56, 14);
		projectPanel.add(lblProject);
		lblProject.setFont(new Font(strings[16], Font.PLAIN, 10));

		JLabel lblProjectName = new JLabel((String) null);
		lblProjectName.setBounds(62, 116, 342, 14);
		projectPanel.add(lblProjectName);
		lblProjectName.setFont(new Font(strings[16], Font.PLAIN, 10));

		JLabel lblVersion = new JLabel(Translator.translate(strings[7]));
		lblVersion.setFont(new Font(strings[16], Font.PLAIN, 10));
		lblVersion.setBounds(10, 133, 56, 14);
		projectPanel.add(lblVersion);

		JLabel lblUrl = new JLabel(Translator.translate(strings[6]));
		lblUrl.setFont(new Font(strings[16], Font.PLAIN, 10));
		lblUrl.setBounds(10, 150, 95, 14);
		projectPanel.add(lblUrl);

		String url = strings[13];
		JLabel lblUrlLink = new JLabel(url);
		// Each link label gets its own listener holding the dialog and the address to open.
		lblUrlLink.addMouseListener(new LinkOpenListener(this, url));
		lblUrlLink.setForeground(ComponentUtil.getLinkColor());
		lblUrlLink.setFont(new Font(strings[16], Font.ITALIC, 10));
		lblUrlLink.setBounds(98, 150, 112, 14);
		projectPanel.add(lblUrlLink);

		JLabel lblHelp = new JLabel(Translator.translate(strings[11]));
		lblHelp.setFont(new Font(strings[16], Font.PLAIN, 10));
		lblHelp.setBounds(10, 223, 95, 14);
		projectPanel.add(lblHelp);

		String helpUrl = strings[21];
		JLabel lblHelpLink = new JLabel(helpUrl);
		lblHelpLink.addMouseListener(new HelpLinkListener(this, helpUrl));
		lblHelpLink.setForeground(ComponentUtil.getLinkColor());
		lblHelpLink.setFont(new Font(strings[16], Font.ITALIC, 10));
		lblHelpLink.setBounds(98, 223, 112, 14);
		projectPanel.add(lblHelpLink);

		// Value column for the version caption at y 133, showing the workspace build version
		// rather than the account's version.
		JLabel label_1 = new JLabel(this.workspace.getBuildInfo().getVersion().getText());
		label_1.setFont(new Font(strings[16], Font.PLAIN, 10));
		label_1.setBounds(62, 133, 342, 14);
		projectPanel.add(label_1);

		JPanel appPanel = new JPanel();
		appPanel.setBorder(null);
		// Header panel: the logo fills the top 72 pixels and the right-aligned version line
		// overlaps its lower edge from y 68.
		appPanel.setBounds(10, 11, 528, 92);
		getContentPane().add(appPanel);
		appPanel.setLayout(null);

		JLabel lblAppVersion = new JLabel();
		lblAppVersion.setText(Translator.translate(strings[14])
				+ SystemInfo.getVersion()
				+ " " + SystemInfo.getBuild());
		lblAppVersion.setHorizontalAlignment(SwingConstants.RIGHT);
		lblAppVersion.setFont(new Font(strings[9], Font.PLAIN, 10));
		lblAppVersion.setBounds(32, 68, 486, 24);
		appPanel.add(lblAppVersion);

		JLabel lblLogo = new JLabel("");
		lblLogo.setHorizontalAlignment(SwingConstants.CENTER);
		lblLogo.setIcon(ResourceLocator.getIcon(false));
		lblLogo.setBounds(0, 0, 528, 72);
		appPanel.add(lblLogo);
		// Size is set before setLocationRelativeTo so the dialog is centred on the parent using
		// its final dimensions.
		setSize(552, 395);
		setLocationRelativeTo(parentWindow);
	}

	/**
	 * Adds the four centred bold header rows (name, description, version, author) at y 8, 28, 48
	 * and 68, each 20 pixels apart, then the workspace captions and values in the lower half; the
	 * caller only invokes it with a non-null account.
	 */
	private void addProjectFields(JPanel projectPanel, Account selectedAccount) {
		JLabel lblProjectSelected = new JLabel(selectedAccount.getName());
		lblProjectSelected.setHorizontalAlignment(SwingConstants.CENTER);
		lblProjectSelected.setFont(new Font(strings[8], Font.BOLD, 14));
		lblProjectSelected.setBounds(10, 8, 528, 18);
		projectPanel.add(lblProjectSelected);

		JLabel lblDescription = new JLabel(selectedAccount.getDescription());
		lblDescription.setHorizontalAlignment(SwingConstants.CENTER);
		lblDescription.setFont(new Font(strings[8], Font.BOLD, 14));
		lblDescription.setBounds(10, 28, 528, 18);
		projectPanel.add(lblDescription);

		JLabel lblVersion_1 = new JLabel(selectedAccount.getVersion());
		lblVersion_1.setHorizontalAlignment(SwingConstants.CENTER);
		lblVersion_1.setFont(new Font(strings[8], Font.BOLD, 14));
		lblVersion_1.setBounds(10, 48, 528, 18);
		projectPanel.add(lblVersion_1);

		JLabel lblAuthor = new JLabel(Translator.translate(strings[2]) + strings[20] + selectedAccount.getAuthor());
		lblAuthor.setHorizontalAlignment(SwingConstants.CENTER);
		lblAuthor.setFont(new Font(strings[8], Font.BOLD, 14));
		lblAuthor.setBounds(10, 68, 528, 18);
		projectPanel.add(lblAuthor);

		JLabel lblWorkspace = new JLabel(Translator.translate(strings[5]));
		lblWorkspace.setFont(new Font(strings[16], Font.PLAIN, 10));
		lblWorkspace.setBounds(10, 178, 56, 14);
		projectPanel.add(lblWorkspace);

		JLabel lblWsPath = new JLabel(Translator.translate(strings[19]));
		lblWsPath.setFont(new Font(strings[16], Font.PLAIN, 10));
		lblWsPath.setBounds(10, 191, 56, 14);
		projectPanel.add(lblWsPath);

		JLabel lblProjectPath = new JLabel(Translator.translate(strings[4]));
		lblProjectPath.setFont(new Font(strings[16], Font.PLAIN, 10));
		lblProjectPath.setBounds(10, 205, 56, 14);
		projectPanel.add(lblProjectPath);

		JLabel lblWsName = new JLabel(workspace.getWorkspaceName());
		lblWsName.setFont(new Font(strings[16], Font.PLAIN, 10));
		lblWsName.setBounds(62, 178, 276, 14);
		projectPanel.add(lblWsName);

		Path wsPath = selectedAccount.getWorkspace();
		JLabel lbl = new JLabel(wsPath.toString());
		lbl.setToolTipText(wsPath.toString());
		ComponentUtil.bindPath(this, lbl, wsPath);
		lbl.setFont(new Font(strings[16], Font.PLAIN, 10));
		lbl.setBounds(62, 191, 342, 14);
		projectPanel.add(lbl);
	}

	/**
	 * The name is inserted into the format unencoded, while version and url pass through
	 * urlEncode; if the platform has no desktop support or no BROWSE action, the method returns
	 * without opening anything or reporting it.
	 */
	public static void openBrowser(String name, String version, String url) throws IOException, URISyntaxException {
		url = String.format(strings[18], name, urlEncode(version), urlEncode(url));
		Desktop desktop = null;
		if (Desktop.isDesktopSupported()) {
			desktop = Desktop.getDesktop();
		}
		if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
			Desktop.getDesktop().browse(new URI(url));
		}
	}

	/**
	 * UnsupportedEncodingException is checked, so it is rethrown unchecked to keep callers such as
	 * openBrowser free of it.
	 */
	private static final String urlEncode(String string)  {
		try {
			return URLEncoder.encode(string, strings[10]).replace("", strings[0]);
		} catch(UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void dispose() {
		// Unregisters before the superclass releases the window, so the registry is updated while
		// the dialog is still valid.
		registry.removeWindow(this);
		super.dispose();
	}

	@Override
	public boolean consumeKey(KeyEvent e) {
		// Reports every key event as consumed.
		return true;
	}

	private void onEscape(ActionEvent arg0) {
		dispose();
	}

	/**
	 * Filled only by the static block below; every index used in this class reads from it.
	 */
	private static final String[] strings;

	// Decodes the string table: two blobs of length-prefixed chunks, each XOR-ed with its own key and a rotating mask
	static {
		// Holds up to 22 entries; more chunks than that across both blobs would throw
		// ArrayIndexOutOfBoundsException.
		String[] out = new String[22];
		int count = 0;
		int[] mask = { 69, 93, 38, 48, 98, 98, 116 };

		String blob = "";
		int blobLength = blob.length();
		int chunkLength = 3;
		// Starting at -1 lets the pre-increment in substring land on 0 for the first chunk, and on
		// the character after the length marker for each later chunk.
		int pos = -1;
		int key = 90;
		boolean secondBlob = false;
		while (blobLength > 0) {
			String chunk = blob.substring(++pos, pos + chunkLength);
			char[] chars = chunk.toCharArray();
			int i = 0;
			do {
				// Each character is XOR-ed with the blob key combined with the mask entry chosen
				// by its position in the chunk, so the mask repeats every seven characters.
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % mask.length]));
				i++;
			} while (i < chars.length);
			out[count++] = new String(chars).intern();

			// After the chunk, pos points at the next character, which holds the length of the
			// following chunk.
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			// The second blob ends the loop; the first instead switches state to the second blob
			// with its own key.
			if (secondBlob) {
				break;
			}
			blob = "";
			blobLength = blob.length();
			chunkLength = 3;
			pos = -1;
			key = 66;
			secondBlob = true;
		}
		strings = out;
	}
}
