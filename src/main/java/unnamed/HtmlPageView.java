package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Vector3;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.text.html.HTMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Page for dealing with HTML pages - static & editor
 */
public class HtmlPageView implements NodeListener {
	private boolean active;

	@NonNull
	private AppContext3 $project;

	@Nullable
	private DocumentInfo node;


	@NonNull
	private HtmlPane htmlPane;

	@NonNull
	private Editor editor;

	@Nullable
	private JComponent view;


	@Nullable
	private URL url;

	private static Checks2[] $checkStates;

	private static final String[] strings;

	// decodes the string table
	static {
		String[] decoded = new String[29];
		Checks2[] states = new Checks2[3];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '>';
		int position = -1;
		int key = 75;
		boolean lastBlock = false;

		setPageStates(states);

		while (dataLength > 0) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;

			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 90;
						break;
					case 1:
						mask = 103;
						break;
					case 2:
						mask = 75;
						break;
					case 3:
						mask = 21;
						break;
					case 4:
						mask = 3;
						break;
					case 5:
						mask = 43;
						break;
					default:
						mask = 27;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();

			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}

			if (lastBlock) {
				break;
			}

			// continue with the second encoded block
			data = "";
			dataLength = "".length();
			chunkLength = '\u0006';
			position = -1;
			key = 20;
			lastBlock = true;
		}

		strings = decoded;
	}


	/**
	 * Constructor
	 *
	 * @param url HTML url
	 */
	public HtmlPageView(@Nullable URL url, @NonNull AppContext3 project) {
		this.active = false;
		this.$project = Objects.requireNonNull(project, strings[5]);

		this.htmlPane = null;
		this.editor = null;
		this.view = null;

		this.url = url;

		htmlPane = new HtmlPane(this);
		final Checks2[] states = $checkStates();
		htmlPane.setDoubleBuffered(true);

		editor = new Editor(project, UpdateMode.AUTOMATIC, "");
		editor.setName(strings[9]);
		editor.setDescription(strings[28]);
		$project.addModelListener((SelectionListener) editor);
		$project.register(editor);
		editor.getCamera().reset();
		editor.setAutoRefresh(true);
		editor.setMinimumSize(new Dimension(20, 20));

		if (states == null) {
			Checks2.init(new String[1]);
		}
	}


	/**
	 * Shows the given item; if it does not belong to the account, the root
	 * item of the account is used
	 *
	 * @param account Account
	 * @param node    Item
	 */
	public void showPage(@Nullable Account account, @Nullable DocumentInfo node, @Nullable Vector3 pt) {
		final Checks2[] states = $checkStates();

		if (account == null){
			Log.LOGGER.warn(strings[18]);
			return;
		}
		if (this.node == node) {
			if (pt != null) {
				getEditor().moveTo(pt, (Account) null, -1.0);
			}
			return;
		}

		if (this.node != null) {
			this.node.removeObserver(NodeProperty.IMAGE_PATH, observer);
		}

		this.node = App3.isNodeOf(account, node)
				? node
				: null;

		if (states == null) {
			this.node = null;
		}

		if (this.node == null) {
			final DocumentInfo sel = account.getReporter().getRootNode();

			this.node = sel.getChildren().size() == 1
					? (DocumentInfo) sel.getChildren().get(0)
					: sel;
		}

		if (this.node == null){
			Log.LOGGER.error(strings[15]);

			if (states != null) {
				return;
			}
		}

		if (this.node.hasModel()) {
			editor.display(this.node, pt, null);
			view = editor;

			getEditor().setLevel(-1);

			if (states == null) {
				loadNodeFile(false);
			}
		}
		else {
			loadNodeFile(false);
		}

		if (this.node != null) {
			this.node.addObserver(NodeProperty.IMAGE_PATH, observer);
		}
	}

	private boolean loadNodeFile(final boolean overridePreview) {
		if (node == null || Checks.isEmpty(node.getFileName())){
			return false;
		}

		Path nodePath = node.getDirectory().resolve(node.getFileName());

		final boolean load = readFile(nodePath, overridePreview);

		if (!load) {
			node = null;
		}

		return load;
	}


	private boolean readFile(final Path nodePath,
							 final boolean overridePreview) {
		view = getHtmlPane();

		final File htmlFile = nodePath.toFile();

		if (!htmlFile.exists() || htmlFile.isDirectory()) {
			return false;
		}

		URI url;
		try {
			url = htmlFile.toURI();

			if (overridePreview && getHtmlPane().getPage() != null && url.equals(getHtmlPane().getPage().toURI())) {
				((HTMLDocument) getHtmlPane().getDocument()).putProperty(strings[11], null);
			}

			try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(htmlFile), strings[12]))) {
				getHtmlPane().read(reader, url.toURL());
				getHtmlPane().scrollToLine(-1);

				getHtmlPane().revalidate();
			}
			catch (IOException ioe) {
				Log.LOGGER.error(Log.describe(ioe));
				return false;
			}

			return true;
		}
		catch (Exception ex) {
			Log.LOGGER.error(Log.describe(ex));
			return false;
		}
	}

	public boolean openFile(Path path) {
		this.node = null;
		return readFile(path, true);
	}


	public boolean showNode(@Nullable DocumentInfo nodeOrNull,
							Vector3 viewCenter,
							Account account,
							boolean setSel) {
		final DocumentInfo node = resolveNode(nodeOrNull);

		if (node == null) {
			Log.LOGGER.error(strings[17]);
			return false;
		}

		final ApplyNodeAction apply = new ApplyNodeAction(this, node, node.getSiteLevel(), setSel, viewCenter, account);
		getProject().perform(Command.APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL, apply);
		return true;
	}

	public static DocumentInfo resolveNode(@Nullable DocumentInfo node) {
		if (node != null) {
			return node;
		}

		final Account account = App3.getInstance().getCurrentAccount();

		if (account == null) {
			Log.LOGGER.info(strings[8]);
			return null;
		}

		final ProgressReporter progressReporter = account.getReporter();

		if (progressReporter == null || progressReporter.getRootNode() == null) {
			Log.LOGGER.error(strings[0]);
			return null;
		}

		final DocumentInfo documentInfo = progressReporter.getRootNode();

		return FeatureFlag.TOUCH_SCREEN.isEnabled()
				? documentInfo.getTouchScreenNode()
				: documentInfo;
	}

	/**
	 * Refreshes view
	 */
	public void refreshView() {
		if (getView() == null) {
			return;
		}
		getView().revalidate();
		getView().repaint();
	}

	private void refreshIfCurrent(final DocumentInfo documentInfo) {
		if (editor == null) return;
		if (editor.getDisplayedNode() == documentInfo) {
			editor.refresh();
		}
	}

	/**
	 * Returns currently showed item; returns null if no item is selected
	 *
	 * @return the item
	 */
	@Nullable
	public DocumentInfo getNode() {
		return node;
	}

	private void $update(Observable observable, final Object node) {
		editor.display(this.node, null, null);
	}

	@Nullable
	public JComponent getView() {
		return view;
	}

	@NonNull
	public String getUrlString() {
		return url == null ? "" : url.toString();
	}

	protected void setUrl(@Nullable URL url) {
		this.url = url;
	}


	/**
	 * Returns editor status
	 *
	 * @return Editor status
	 */
	public boolean isEditorShown() {
		return view instanceof Editor;
	}

	/**
	 * Returns html pane status
	 *
	 * @return Html pane status
	 */
	public boolean isHtmlPaneShown() {
		return view instanceof HtmlPane;
	}

	@NonNull
	public Editor getEditor() {
		return editor;
	}

	@NonNull
	public HtmlPane getHtmlPane() {
		return htmlPane;
	}

	/**
	 * Reloads the current page
	 */
	public void reloadPage() {
		loadNodeFile(true);
	}

	@Override
	public void nodeContentChanged(final NodeEvent documentEvent) {
		refreshIfCurrent((DocumentInfo) documentEvent.getSubject());
	}

	@Override
	public void nodeGeometryChanged(final NodeEvent documentEvent) {
		refreshIfCurrent((DocumentInfo) documentEvent.getSubject());
	}

	@Override
	public void nodeStyleChanged(final NodeEvent documentEvent) {
		refreshIfCurrent((DocumentInfo) documentEvent.getSubject());
	}

	@Override
	public void nodeRenamed(final NodeEvent documentEvent) {
		refreshIfCurrent((DocumentInfo) documentEvent.getSubject());
	}

	@Override
	public void nodeReloaded(final NodeEvent documentEvent) {
		refreshIfCurrent((DocumentInfo) documentEvent.getSubject());
	}

	@Override
	public void nodeCreated(final NodeEvent de) {
	}

	@Override
	public void nodeAdded(final NodeEvent documentEvent) {
	}

	@Override
	public void nodeMoved(final NodeEvent documentEvent) {
	}

	@Override
	public void nodeLocked(final NodeEvent documentEvent) {
	}

	@Override
	public void nodeCollapsed(final NodeEvent documentEvent) {
	}

	@Override
	public void nodeUnlocked(final NodeEvent documentEvent) {
	}

	@Override
	public void nodeShown(final NodeEvent documentEvent) {
	}

	@Override
	public void nodeHidden(final NodeEvent doc) {
	}

	@Override
	public void nodeRemoved(final NodeEvent doc) {

	}

	@Override
	public void nodeSelected(final NodeEvent doc) {

	}

	@Override
	public void nodeDeselected(final NodeEvent doc) {

	}

	@Override
	public void nodeOpened(final NodeEvent doc) {

	}

	@Override
	public void nodeClosed(final NodeEvent doc) {

	}

	@Override
	public void nodeSaved(final NodeEvent doc) {

	}

	@Override
	public void nodeExpanded(final NodeEvent documentEvent) {

	}

	public void loadFromXml(final Element parent) {
		if (parent == null) {
			return;
		}

		final String type = XmlUtil.getChildText(parent, strings[22]);
		final String viewStatus = XmlUtil.getChildText(parent, strings[26]);
		final Properties2 nu = new Properties2();

		nu.put(strings[10], this);

		final DocumentInfo de = App3.getInstance().readNode(parent);

		if (de != null) {
			showNode(de, null, null, true);

			if (strings[21].equals(type) && getEditor() instanceof Editor) {
				final Editor sp = getEditor();
				final float scaleFactor = Float.parseFloat(XmlUtil.getChildText(parent, strings[19]));
				final String paramString = XmlUtil.getChildText(parent, strings[23]);
				final String[] $centerCoords = paramString.split(" ");
				final double viewCenterX = Double.parseDouble($centerCoords[0].trim());
				final double viewCenterY = Double.parseDouble($centerCoords[1].trim());
				final double viewCenterZ = Double.parseDouble($centerCoords[2].trim());

				sp.setViewCenter(new Vector3(viewCenterX, viewCenterY, viewCenterZ), null, scaleFactor);
			}
		}

		final String name = XmlUtil.getChildText(parent, strings[1]);

		if (name != null) {
			$project.setTitle(name, true);
		}

		setActive(viewStatus.equals(strings[27]));
	}

	public void saveToXml(final Document doc, final Element root) {
		final Element page = doc.createElement(strings[7]);

		root.appendChild(page);

		final Checks2[] $this = $checkStates();
		final DocumentInfo node = this.node;
		final Checks2[] states = $this;

		App3.getInstance().writeNode(page, node);

		final String activeStatus = isActive() ? strings[3] : strings[16];
		final Element status = doc.createElement(strings[14]);

		status.appendChild(doc.createTextNode(activeStatus));
		page.appendChild(status);

		final String viewType = getView() instanceof Editor
				? states != null ? strings[24] : strings[13]
				: strings[13];
		final Element e = doc.createElement(strings[2]);

		e.appendChild(doc.createTextNode(viewType));
		page.appendChild(e);

		if (getView() instanceof Editor) {
			final Editor editor = (Editor) getView();
			final float zoomFactor = Math.round(editor.getZoom() * 1000.0) / 1000f;
			final Vector3 center = editor.getCamera().getCenter(null);
			final float centerX = Math.round(center.x * 1000.0) / 1000f;
			final float centerY = Math.round(center.y * 1000.0) / 1000f;
			final float centerZ = Math.round(center.z * 1000.0) / 1000f;
			final Element zf = doc.createElement(strings[20]);
			final Element vc = doc.createElement(strings[25]);


			zf.appendChild(doc.createTextNode(String.valueOf(zoomFactor)));
			page.appendChild(zf);
			vc.appendChild(doc.createTextNode(centerX + " " + centerY + " " + centerZ));
			page.appendChild(vc);
		}

		final String name = $project.getTitle();

		if (name != null && !name.equals("")) {
			final Element nameElement = doc.createElement(strings[4]);

			nameElement.appendChild(doc.createTextNode(String.valueOf(name)));
			page.appendChild(nameElement);
		}

		if (Checks2.current() == null) {
			setPageStates(new Checks2[4]);
		}
	}


	@NonNull
	public String getNodeTitle() {
		final DocumentInfo node = getNode();

		if (node == null){
			return "";
		}

		final String nodeTitle = node.getTitle();

		if (App3.hasMultipleAccounts()) {
			final Account account = App3.findAccount(node);

			return String.format(strings[6], account.getName(), nodeTitle);
		}

		return nodeTitle;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	@NonNull
	public AppContext3 getProject() {
		return $project;
	}

	private Observer observer = this::$update;

	public static void setPageStates(final Checks2[] $checkStates) {
		HtmlPageView.$checkStates = $checkStates;
	}

	public static Checks2[] $checkStates() {
		return $checkStates;
	}
}
