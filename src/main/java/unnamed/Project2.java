package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Matrix4;

import java.awt.Color;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class Project2 {

    @Nullable
    private File file;

    @NonNull
    private DocumentFormat format;

    private int index=-1,count=-2;

    private int lastCount=-100;

    @NonNull
    private XmlContext model;

    private int size=-1;

    private String name="";

    private String path;

    private int limit=-1;

    /**
     * An extra object that can be attached to this system
     */
    private Object state=null;

    @NonNull
    private Options options=new Options();

    @Nullable
    private Matrix4 source;

    protected boolean dirty;
    protected Color color;
    private boolean readOnly,visible=true,locked=true,ready=true,hidden;
    private boolean enabled=true;
    private boolean autoLoad,autoSave;
    private boolean writable=false,saved=true,closed;
    private int width,height;

    private EntryRef result;
    protected Project renderer;
    protected AppContext3 loader;
    private boolean running;
    private Session selection=null;
    private DocumentView handler=null;
    /**
     * The title of this project.
     */
    private String title;

    private final List<Consumer<EntryRef>> listeners=new CopyOnWriteArrayList<>();
    public static final DocumentFormat[] defaultFormats;

    private static final String[] texts;

    // Decodes the packed string table: every chunk is preceded by its length, the first chunk of each pass by a fixed one
    static {
        String[] decoded=new String[11];
        int count=0;
        int[] mask={22,22,120,111,20,8,54};
        String data="";
        char chunkLength='\u001f';
        int key=37;
        boolean secondPass=false;
        int pos=-1;
        while(data.length()>0) {
            pos++;
            char[] chars=data.substring(pos,pos+chunkLength).toCharArray();
            int j=0;
            do {
                chars[j]=(char) (chars[j]^(key^mask[j%7]));
                j++;
            } while(j<chars.length);
            decoded[count++]=new String(chars).intern();
            pos+=chunkLength;
            if(pos<data.length()) {
                chunkLength=data.charAt(pos);
                continue;
            }
            if(secondPass)
                break;
            secondPass=true;
            data="";
            chunkLength='\u001e';
            key=119;
            pos=-1;
        }
        texts=decoded;
        defaultFormats=new DocumentFormat[]{DocumentFormat.NONE};
    }

    public Project2 () {
        this(null,null,null);
    }

    public Project2(File file) {
        this(file,null);
    }

    /**
     * Constructs this system using the given set of entries and logger
     * @param file The file to load
     * @param logger The logger to project the loading operation of this file to,
     *               or <code>null</code> if a default logger should be used
     */
    public Project2(File file,@Nullable Logger2 logger) {
        this(null,file,logger);
    }

    /**
     * Constructs this system using the given set of entries
     * @param file The file to load
     */
    public Project2(@Nullable AppContext3 loader,File file) {
        this(loader,file,null);
    }

    /**
     * Constructs this system using the given set of entries
     * @param file The file to load
     * @param logger The logger to project the loading operation of this file to,
     * or <code>null</code> if a default logger should be used
     */
    public Project2(@Nullable AppContext3 loader,@Nullable File file,@Nullable Logger2 logger) {
        this.loader=loader;
        model=new XmlContext();
        Logger2 log=logger!=null?logger:
                new ConsoleLogger(true,texts[6],texts[4]+(file!=null?file.getName():""));
        attachLogger(log);
        setFile(file);
    }

    public void setFormat(@Nullable DocumentFormat format) {
        if(format!=null)
            this.format=format;
        else if(getFile()==null)
            this.format=DocumentFormat.NONE;
        else {
            List<DocumentFormat> items=DocumentFormat.detect(getFile().toPath());
            if(items.isEmpty())
                items.add(DocumentFormat.NONE);
            else if(items.size()>1)
                getLogger().warn(texts[5]+getFile());
            this.format=items.get(0);
        }
    }

    /**
     * Returns the file of this system
     * @return The file of this system
     * @see #setFile(File)
     */
    public File getFile() {
        return file;
    }

    /**
     * Returns the format of this system
     * @return The format of this system
     * @see #setFormat(DocumentFormat)
     */
    public DocumentFormat getFormat() {
        return format;
    }

    /**
     * Returns a copy of the options of this system
     * @return A copy of the options of this system
     */
    public Options copyOptions() {
        return new Options(options);
    }

    /**
     * Returns the options of this system (<b>not</b> a copy)
     * @return The options of this system (<b>not</b> a copy)
     */
    public Options getOptions() {
        return options;
    }

    /**
     * Copies these options to this system
     * @param options The options to copy
     */
    public void setOptions(Options options) {
        this.options=new Options(options);
    }

    public void setFlags(boolean simpleText,boolean parseSDs,boolean parseTabulations) {
        this.getOptions().setParseSDs(parseSDs);
        this.getOptions().setSimpleText(simpleText);
        this.getOptions().setParseTabulations(parseTabulations);
    }

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

    public ProgressDialog2 getContext() {
        return model.getContext();
    }

    @Nullable
    public XmlContext getModel() {
        return model;
    }

    /**
     * Sets the new model of this system
     * @param model The model to set
     * @return A boolean indicating the result of the operation: <code>true</code> if the result is okay, <code>false</code>
     * if not (it will not be set then)
     * @see #getModel()
     */
    public boolean setModel(@Nullable XmlContext model) {
        if(model!=null) {
            this.model=model;
            return true;
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public int getLimit() {
        return limit;
    }

    /** What the load reported: {@link #getHelpInfo()}. */
    public HelpInfo getMetadata() {
        return getHelpInfo();
    }

    public HelpInfo getHelpInfo() {
        return model.getHelpInfo();
    }

    @NonNull
    public Logger2 getLogger() {
        return model.getLogger();
    }

    public final boolean attachLogger(@NonNull Logger2 logger) {
        return model.attachLogger(logger);
    }

    public void setIndex(int index) {
        this.index=index;
    }

    public void setCount(int count) {
        this.count=count;
        if(count!=lastCount) {
            lastCount=count;
        }
    }

    public void setContext(@Nullable ProgressDialog2 context) {
        Logger2 logger=(Logger2) EventBus.createListener(texts[3],
                texts[7], Float.valueOf(0.0F));
        model=new ContextModel(this,context);
        attachLogger(logger);
    }

    public void setName(String name) {
        this.name=name;
    }

    public void setSize(int size) {
        this.size=size;
    }

    public void setPath(String path) {
        this.path=path;
    }

    public void setLimit(int limit) {
        this.limit=limit;
    }

    public EntryRef load() throws LoadException {
        if(Checks.isNull(file)||!file.exists()||!file.isFile())
            throw new NotFileException(file);
        getLogger().info(new Messages(texts[1],file.getAbsolutePath()));
        DocumentFormat f=getFormat(); EntryRef items=null;
        if(f==DocumentFormat.NONE)
            throw new NoFormatException(file);
        // The message logged for a missing result differs once loading has failed with an exception
        String nullMessage=texts[2];
        try {
            items=f.load(this);
            if(items==null) {
                getLogger().error(new Messages(texts[0],file.getName()));
                return items;
            }
            items.postLoad();
            getLogger().info(new Messages(texts[10],file.getName()));
        } catch(Exception e) {
            getLogger().error(new Messages(texts[9],file.getName()));
            getLogger().logException(e);
            nullMessage=texts[8];
        } finally {
            if(items==null)
                getLogger().error(new Messages(nullMessage));
            else
                for(Consumer<EntryRef> consumer:listeners)
                    consumer.accept(items);
        }
        return items;
    }

    public EntryRef tryLoad() {
        try {
            return load();
        } catch(LoadException ioe) {
            getLogger().warn(Log.describe(ioe));
            return null;
        }
    }

    public void setSource(Matrix4 source) {
        this.source=source;
    }

    public void setRunning(boolean running) {
        this.running=running;
    }

    public void setDirty(boolean dirty) {
        this.dirty=dirty;
    }

    public void addListener(Consumer<EntryRef> consumer) {
        this.listeners.add(consumer);
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad=autoLoad;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave=autoSave;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setDimensions(int height,int width) {
        this.height=height;
        this.width=width;
    }

    public void setWritable(boolean writable) {
        this.writable=writable;
    }

    public boolean isWritable() {
        return this.writable;
    }

    public final void setFile(@Nullable File file) {
        this.file=file;
        setFormat(null);
    }

    public void setSelection(Session guide) {
        this.selection=guide;
    }

    public Session getSelection() {
        return this.selection;
    }

    public void setTitle(String title) {
        this.title=title;
    }

    public String getTitle() {
        return title;
    }

    public void setColor(Color color) {
        this.color=color;
    }

    public Color getColor() {
        return this.color;
    }

    public AppContext3 getLoader() {
        return loader;
    }

    public Project getRenderer() {
        return renderer;
    }

    public void setRenderer(Project renderer) {
        this.renderer=renderer;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setReadOnly(boolean readOnly){this.readOnly=readOnly;}

    public boolean isReadOnly(){return readOnly;}

    @Nullable
    public Matrix4 getSource(){return this.source;}

    public boolean isRunning(){return running;}

    public void setState(Object state) {
        this.state=state;
    }

    public Object getState() {
        return state;
    }

    public DocumentView getHandler() {
        return handler;
    }

    public void setHandler(DocumentView handler) {
        this.handler=handler;
    }

    public EntryRef getResult() {
        return result;
    }

    public void setResult(EntryRef result) {
        this.result=result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled=enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setLocked(boolean locked) {
        this.locked=locked;
    }

    public void setReady(boolean ready) {
        this.ready=ready;
    }

    public void setVisible(boolean visible) {
        this.visible=visible;
    }

    public void setHidden(boolean hidden) {
        this.hidden=hidden;
    }

    public boolean isSaved() {
        return this.saved;
    }

    public void setSaved(boolean saved) {
        this.saved=saved;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed=closed;
    }

}
