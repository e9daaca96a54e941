package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * A node of an account's document tree: a page file or a model, in a folder, with its children, its image,
 * its level in the site and its render settings. Observers follow its properties.
 */
@SuppressWarnings("deprecation")
public class DocumentInfo {

    private String title;
    private Path directory;
    private String fileName;
    private boolean model;
    private int siteLevel;
    private DocumentInfo image;
    private DocumentInfo touchScreenNode;
    private RenderSettings renderSettings;
    private final List<DocumentInfo> children = new ArrayList<>();
    private final Map<NodeProperty, List<Observer>> observers = new EnumMap<>(NodeProperty.class);

    public DocumentInfo(String title, Path directory, String fileName) {
        this.title = title;
        this.directory = directory;
        this.fileName = fileName;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public Path getDirectory() { return directory; }
    public String getFileName() { return fileName; }
    public boolean hasModel() { return model; }
    public void setModel(boolean model) { this.model = model; }
    public int getSiteLevel() { return siteLevel; }
    public void setSiteLevel(int siteLevel) { this.siteLevel = siteLevel; }
    public List<DocumentInfo> getChildren() { return children; }

    public void addChild(DocumentInfo child) {
        children.add(child);
    }

    public boolean hasImage() {
        return image != null;
    }

    /** The image of the node, a file in the node's folder; null if it has none. */
    public DocumentInfo getImage() {
        return image;
    }

    /** Gives the node the image file <code>name</code> and tells the observers of {@link NodeProperty#IMAGE_PATH}. */
    public void setImage(String name) {
        image = new DocumentInfo(name, directory, name);
        fire(NodeProperty.IMAGE_PATH);
    }

    /** The node shown on touch screens: the node itself unless it was given another. */
    public DocumentInfo getTouchScreenNode() {
        return touchScreenNode == null ? this : touchScreenNode;
    }

    public void setTouchScreenNode(DocumentInfo node) {
        touchScreenNode = node;
    }

    /** The node's render settings: the program's defaults unless it was given its own. */
    public RenderSettings getRenderSettings() {
        return renderSettings == null ? RenderSettings.getDefaults() : renderSettings;
    }

    public void setRenderSettings(RenderSettings settings) {
        renderSettings = settings;
    }

    public void addObserver(NodeProperty property, Observer observer) {
        observers.computeIfAbsent(property, p -> new ArrayList<>()).add(observer);
    }

    public void removeObserver(NodeProperty property, Observer observer) {
        observers.getOrDefault(property, new ArrayList<>()).remove(observer);
    }

    private void fire(NodeProperty property) {
        for (Observer observer : new ArrayList<>(observers.getOrDefault(property, List.of()))) {
            observer.update(new Observable(), this);
        }
    }

    @Override
    public String toString() {
        return title;
    }
}
