package unnamed;

import annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Responsible for loading scenes.<br>
 * Can parse XML files for model properties
 *
 */
public class SceneLoader {

    private String name;
    private String description;
    private ElementInfo objects = new ElementInfo();

    private String label = strings[0];
    private String title = strings[18];
    private int level = 1;
    private Orientation orientation = new Orientation();
    private boolean enabled = true;
    private PageState settings = new PageState();
    private float progress;

    private Path filePath;

    private ModelSource source = null;
    private Project project;

    private final CompletableFuture<Void> loadTask;

    public ElementInfo getObjects() {
        return objects;
    }

    public Project getProject() {
        return project;
    }

    public ModelSource getSource() {
        return source;
    }

    public float getProgress() {
        if (isLoaded()) {
            return 1.0f;
        }
        return progress;
    }

    public PageState getSettings() {
        return settings;
    }

    public String getName() {
        return name;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public boolean isReady() {
        if (getSource() == null) {
            return false;
        }

        return getSource().isReady();
    }

    @Nullable
    public Model getModel() {
        if (getSource() == null) {
            return null;
        }
        return getSource().getModel();
    }

    public SceneLoader(Project project, Path filePath, Path xmlPath) {
        this.project = project;
        this.filePath = filePath;

        if (this.filePath == null) {
            Log.logger.warn(strings[17]);
            Log.logger.warn(Log.stackTrace(new Throwable(strings[30])));
        }

        if (xmlPath != null) {
            loadFromFile(xmlPath);
        }

        AppContext3 appContext = AppContext3.getInstance();

        Consumer<Float> progressCallback = null;

        if (appContext != null) {
            progressCallback = (Float progress) -> {
                this.progress = progress;
                appContext.dispatch(Command.UPDATE_3DVIEW, null);
            };
        }

        initSource();

        final Consumer<Float> captured = progressCallback;
        loadTask = CompletableFuture.runAsync(() -> loadSource(captured)).exceptionally(
                throwable -> {
                    Log.logger.error(strings[12]);
                    Log.logger.error(Log.stackTrace(throwable));
                    return null;
                }
        );
    }

    public boolean isLoaded() {
        return loadTask.isDone();
    }

    public boolean isLoading() {
        return !loadTask.isDone();
    }

    public void refresh() {
        if (getSource() == null) {
            return;
        }

        getSource().refresh();
    }

    /**
     *
     * @return whether source was set / exists
     */
    private boolean initSource() {
        if (Model.isLoadable(filePath)) {
            Log.logger.info(strings[16] + filePath + strings[7]);
            source = new FileModelSource(project, filePath, name, strings[3], false);
        }

        if (getSource() != null) {
            return true;
        } else {
            return false;
        }
    }

    private boolean loadSource(Consumer<Float> progressCallback) {
        if (source == null) {
            Log.logger.error(strings[29]);
            return false;
        }

        source.load(progressCallback);
        Log.logger.info(strings[8] + filePath + strings[28]);

        if (getSource() != null) {
            return true;
        } else {
            return false;
        }
    }

    public void loadFromFile(Path path) {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder;

        File file = path.toFile();
        Document doc = null;
        Element rootElement;
        try {
            // external entities and DTDs are not resolved
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dBuilder = dbFactory.newDocumentBuilder();
            doc = dBuilder.parse(file);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }

        if (doc == null) {
            return;
        }

        doc.getDocumentElement().normalize();

        rootElement = doc.getDocumentElement();

        String name = XmlUtils.childText(rootElement, strings[5]);
        if (name != null) {
            this.name = name.trim();
        } else {
            this.name = "";
        }

        String description = XmlUtils.childText(rootElement, strings[1]);
        if (description != null) {
            this.description = description.trim();
        } else {
            this.description = "";
        }

        String title = XmlUtils.childText(rootElement, strings[26]);
        if (title != null) {
            this.title = title.trim();
        } else {
            this.title = "";
        }

        String level = XmlUtils.childText(rootElement, strings[2]);
        if (level != null) {
            this.level = Integer.parseInt(level.trim());
        } else {
            this.level = 0;
        }

        String label = XmlUtils.childText(rootElement, strings[25]);
        if (label != null) {
            this.label = label;
        } else {
            this.label = strings[19];
        }

        // a missing value leaves the flag unchanged
        String enabled = XmlUtils.childText(rootElement, strings[6]);
        if (enabled != null) {
            if (enabled.equals("")) {
                this.enabled = true;
            } else {
                this.enabled = false;
            }
        }

        orientation = new Orientation();

        String primary = XmlUtils.childText(rootElement, strings[24]);
        if (primary != null) {
            String[] values = primary.trim().split(" ");
            orientation.setVector(-Float.parseFloat(values[0].trim()),
                    Float.parseFloat(values[2].trim()),
                    Float.parseFloat(values[1].trim()));
        }

        String secondary = XmlUtils.childText(rootElement, strings[23]);
        if (secondary != null) {
            String[] values = secondary.trim().split(" ");
            orientation.setVector(-Float.parseFloat(values[0].trim()),
                    Float.parseFloat(values[2].trim()),
                    Float.parseFloat(values[1].trim()));
        }
    }

    public void saveToFile(String filename) {
        Element rootElement;
        DocumentBuilderFactory docFactory;
        DocumentBuilder docBuilder;
        Document doc;

        try {
            docFactory = DocumentBuilderFactory.newInstance();
            docBuilder = docFactory.newDocumentBuilder();
            doc = docBuilder.newDocument();

            // root element
            rootElement = doc.createElement(strings[9]);
            doc.appendChild(rootElement);

            // elements
            Element name = doc.createElement(strings[22]);
            name.appendChild(doc.createTextNode(String.valueOf(this.name == null ? "" : this.name)));
            rootElement.appendChild(name);

            Element descriptionElement = doc.createElement(strings[20]);
            descriptionElement.appendChild(doc.createTextNode(String.valueOf(description)));
            rootElement.appendChild(descriptionElement);

            Element title = doc.createElement(strings[10]);
            title.appendChild(doc.createTextNode(String.valueOf(this.title)));
            rootElement.appendChild(title);

            Element level = doc.createElement(strings[21]);
            level.appendChild(doc.createTextNode(String.valueOf(this.level)));
            rootElement.appendChild(level);

            Element label = doc.createElement(strings[11]);
            label.appendChild(doc.createTextNode(String.valueOf(this.label)));
            rootElement.appendChild(label);

            Element enabled = doc.createElement(strings[31]);
            enabled.appendChild(doc.createTextNode(String.valueOf(this.enabled ? 1 : 0)));
            rootElement.appendChild(enabled);

            Element primaryElement = doc.createElement(strings[15]);
            primaryElement.appendChild(doc.createTextNode(String.valueOf(
                    -orientation.getPrimaryVector().x + " " + orientation.getPrimaryVector().z + " " + orientation.getPrimaryVector().y)));
            rootElement.appendChild(primaryElement);

            Element secondaryElement = doc.createElement(strings[27]);
            secondaryElement.appendChild(doc.createTextNode(String.valueOf(
                    -orientation.getSecondaryVector().x + " "
                    + orientation.getSecondaryVector().z + " "
                    + orientation.getSecondaryVector().y)));
            rootElement.appendChild(secondaryElement);

            // write content to file
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(strings[14], strings[4]);
            transformer.setOutputProperty(strings[13], "");
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(new File(filename));

            transformer.transform(source, result);
        } catch (ParserConfigurationException e) {
            Log.logger.debug(Log.stackTrace(e));
        } catch (TransformerException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
    }

    public <T> java.util.concurrent.CompletableFuture<T> andThen(java.util.function.Function<SceneLoader, T> op) {
        if (this.isLoaded()) {
            return java.util.concurrent.CompletableFuture.supplyAsync(() -> this).thenApply(op);
        }

        return loadTask.thenApply(v -> this).thenApply(op);
    }

    public boolean isFileBacked() {
        if (getSource() instanceof FileModelSource || Model.isLoadable(filePath)) {
            return true;
        } else {
            return false;
        }
    }

    public ModelFuture<Model> getFuture() {
        ModelSource source = getSource();
        if (source instanceof FileModelSource) {
            FileModelSource fileSource = (FileModelSource) source;
            return fileSource.getFuture();
        } else {
            return null;
        }
    }

    public Renderer createRenderer(boolean enableOffsets) {
        if (getModel() == null) {
            return null;
        }

        Model model = getModel();
        RendererBuilder builder = new RendererBuilder();
        builder.setModel(model);
        Renderer renderer = builder.build(false);

        if (enableOffsets) {
            renderer.applyOffsets();
        }

        return renderer;
    }

    // string table decoding
    private static final String[] strings;
    private static Checks2[] checks;

    static {
        String[] decoded = new String[32];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        Checks2[] initialChecks = new Checks2[2];
        char chunkLength = '\u0004';
        setChecks(initialChecks);
        int offset = -1;
        chunks:
        while (dataLength > 0) {
            int key = 71;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int chunkKey = key;
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue chunks;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\u000b';
                                    offset = -1;
                                    break;
                            }
                            key = 23;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int xorKey = chunkKey;
                    int position = index;
                    while (true) {
                        char current = chars[position];

                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 55;
                                break;
                            case 1:
                                salt = 104;
                                break;
                            case 2:
                                salt = 116;
                                break;
                            case 3:
                                salt = 67;
                                break;
                            case 4:
                                salt = 32;
                                break;
                            case 5:
                                salt = 33;
                                break;
                            default:
                                salt = 90;
                                break;
                        }

                        chars[position] = (char) (current ^ (xorKey ^ salt));
                        index++;
                        if (chunkKey != 0) {
                            checkEnd = true;
                            break;
                        }
                        xorKey = chunkKey;
                        position = chunkKey;
                    }
                }
            }
        }
        strings = decoded;
    }

    public static void setChecks(Checks2[] newArray) {
        checks = newArray;
    }

    public static Checks2[] getChecks() {
        return checks;
    }

}
