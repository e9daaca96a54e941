package unnamed;

import annotations.Nullable;
import bundle.Config;
import app.bundle.Context;
import app.bundle.Filter;
import app.bundle.Processor;
import geometry.Range;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jogamp.java3d.Texture;

public class TreeNode implements Loggable, Disposable, Refreshable {

	private String name;
	private String title;
	private String fileName;
	private TreeContext owner2;
	private TreeNode parent;
	private List<TreeNode> children;
	private Processor sceneNode;
	private BufferedImage image;
	private Range offset = new Range(0.5,0.5);
	private ElementInfo attributeSet = new ElementInfo();
	private final static String attributes;
	private final static Filter<Texture> owner;
	private final static String[] strings;

	static {
		// Decodes two packed tables of length-prefixed segments, each table with its own key
		String[] decoded = new String[14];
		int count = 0;
		String packed = "";
		int length = "".length();
		char segmentLength = '\u000e';
		int position = -1;
		int key = 9;
		boolean lastTable = false;
		int[] mask = { 27, 31, 3, 17, 60, 126, 122 };
		while (length > 0) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < length) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (lastTable)
				break;
			packed = "";
			length = "".length();
			segmentLength = '\u0014';
			position = -1;
			key = 2;
			lastTable = true;
		}
		strings = decoded;
		attributes = strings[0];
		owner = Filter.create();
	}

	public TreeNode(TreeContext context) {
		this.title = strings[11];
		this.children = null;
		this.parent = null;
		this.owner2 = context;
	}

	public void setLabel(String title, boolean sendEvent) {
		this.title = title;
		if (!sendEvent)
			return;
		NodeEvent event = null;
		for (NodeListener listener : owner2.listeners()) {
			if (event == null)
				event = new NodeEvent(this, null);
			listener.attach(event);
		}
	}

	public ElementInfo getAttributes() {
		return attributeSet;
	}

	public Object getAttribute(String name) {
		return attributeSet.get(name);
	}
	
	public String getString(String name) {
		return attributeSet.getString(name);
	}

	public void setAttribute(String name, Object value) {
		attributeSet.put(name, value);
	}

	public TreeContext getOwner() {
		return owner2;
	}

	public Object lookup(String name) {
		return PropertyReader.find(name, this);
	}

	public String getKind() {
		return strings[7];
	}

	public String getName() {
		return name;
	}

	@Override
	public Object getProperty(String name, String... kindOrMin) {
		switch (name.hashCode()) {
		case 3355:
			if (name.equals(strings[8]))
				return getName();
			break;
		case 3373707:
			if (name.equals(strings[4]))
				return getLabel();
			break;
		default:
			break;
		}
		return null;
	}

	public String getLabel() {
		return title;
	}

	public Path getPath() {
		if (getParent() == null)
			return Paths.get("");
		else
			return getParent().getPath().resolve(getParent().getLabel());
	}

	public Processor getSceneNode() {
		if (!sceneNode.isLoaded())
			sceneNode.bind(owner).load();
		return sceneNode;
	}

	public String getFileName() {
		return fileName;
	}

	public TreeNode getParent() {
		return parent;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public Icon getIcon() {
		return image == null ? null : new ImageIcon(image);
	}

	public Icon getScaledIcon(int height) {
		return image == null ? null : image.getHeight() <= height ? getIcon() : new ImageIcon(image.getScaledInstance(height, height, Image.SCALE_SMOOTH));
	}

	public Range getOffset() {
		return offset;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFileName(String name) {
		this.fileName = name;
	}

	public void setParent(TreeNode node) {
		this.parent = node;
		if (parent != null)
			fileName = parent.name;
		else
			fileName = "";
	}

	public void setOffset(double u, double v) {
		offset.x = Checks.clamp(u, 0, 1);
		offset.y = Checks.clamp(v, 0, 1);
	}

	public boolean hasChildren() {
		return Checks.isNotEmpty(children);
	}

	public void loadFrom(Config config, boolean lazy) {
		image = config.getImage();
		if (sceneNode != null)
			sceneNode.unbind(owner);
		sceneNode = Context.factory.create(config).bind(owner);
		sceneNode.start();
		if (lazy) {
			NodeEvent event = null;
			for (NodeListener listener : owner2.listeners()) {
				if (event == null)
					event = new NodeEvent(this, null);
				listener.detach(event);
			}
		}
	}

	public void addChild(TreeNode node) {
		if (children == null)
			children = new ArrayList<>();
		children.add(node);
		node.setParent(this);
	}

	public boolean matchesPath(String arg) {
		if (Checks.isBlank(name))
			return Checks.isBlank(arg);
		if(normalizePath(name).compareToIgnoreCase(normalizePath(arg)) == 0)
			return true;
		return false;
	}

	private String normalizePath(String name) {
		File file = new File(name);
		if (!Checks.isBlank(DebugFlags.resolveLink(file)))
			file = DebugFlags.normalize(file);
		return DebugFlags.toPath(file.getName()).toString();
	}

	@Nullable
	public TreeNode findChild(String arg) {
		if (children == null)
			return null;
		if (children.isEmpty())
			return null;
		for (TreeNode child : children) {
			if (child.matchesPath(arg))
				return child;
			TreeNode result = child.findChild(arg);
			if (result != null)
				return result;
		}
		return null;
	}

	public static JPanel createPanel(Properties2 gstate, EditorPanelBase shape) {
		JPanel panel = (JPanel) new PropertyReader(strings[5], shape)
				.read(gstate);
		if (panel != null)
			return panel;
		JPanel result = new JPanel();
		result.setLayout(new BoxLayout(result, BoxLayout.PAGE_AXIS));
		result.setOpaque(true);
		result.setPreferredSize(new Dimension(300, 100));

		JPanel c = null;
		c = new JPanel(new GridBagLayout());
		c.setOpaque(true);
		result.add(c);
		c.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(strings[12]),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		GridBagConstraints label1Constraints = ComponentUtil.gridConstraints(0, 0);
		JLabel label1 = new JLabel(strings[1], JLabel.LEFT);
		c.add(label1, label1Constraints);
		GridBagConstraints labelTF1Constraints = ComponentUtil.gridConstraints(1, 0);
		JTextField labelTF = new JTextField(15);
		c.add(labelTF, labelTF1Constraints);
		gstate.put(strings[3], labelTF);

		return result;
	}

	public void showEditDialog(Properties2 gstate) {
		Properties2 params = new Properties2();
		params.put(strings[2], gstate);
		params.put(strings[13], this);
		EditorPanelBase sh = (EditorPanelBase) gstate.get(strings[9]);
		PropertyReader reader = new PropertyReader(strings[6], sh);
		if (reader.match(sh, params) != null) {
			reader.read(params);
			return;
		}
		((JTextField) gstate.get(strings[3])).setText(getLabel());
	}

	@Override
	public Renderer buildModel(boolean optimize) {
		Renderer renderer = new Renderer();
		renderer.add(new NodeItem(this));
		if (children != null) {
			for (TreeNode child : children) {
				try {
					renderer.add(child.buildModel(false));
				} catch (Exception e) {
					Log.logger.error(strings[10]);
					Log.logger.error(Log.stackTrace(e));
				}
			}
		}
		if (optimize) {
			try {
				renderer.commit();
			} catch (Exception e) {
				sneakyThrow(e);
			}
		}
		return renderer;
	}

	@Override
	public boolean acceptsNode(Refreshable node) {
		return node instanceof TreeNode;
	}

	@Override
	public boolean isMatchingKind(Refreshable node) {
		return node instanceof TreeNode;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
