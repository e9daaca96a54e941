/*
 * Builds and caches Java 3D Appearance objects and the attribute components they are assembled
 * from, and converts colors between AWT Color and Color3. The static block fills a string table
 * whose entries serve as cache keys and as property names. configure copies tuning values from an
 * AppContext3's properties into static fields, and the constructor reads them for the shared
 * Material, RenderingAttributes and axis colors. configure must therefore run before construction
 * for those values to apply. The constructor registers attribute templates and color overrides
 * under style keys; getAppearance then pairs an AppearanceBuilder key with a cache of finished
 * Appearances, and styledAppearance clones cached results whenever it changes them per call.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import geometry.Color3;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;

/**
 * One instance owns the attribute caches and the finished-appearance cache; the color tables,
 * override maps and tuning values are static and shared by every instance.
 */
public class AppearanceCache
{
	// --- Default colors ---
	public static final Color WHITE_COLOR = ColorPreset.COLOR_WHITE.getColor();
	/**
	 * Each preset is exposed both as an AWT Color and as a Color3; colorOf maps a Color3 back to
	 * the preset's Color when the points are equal.
	 */
	public static final Color3 WHITE_POINT = ColorPreset.COLOR_WHITE.getPoint();
	
	public static final Color RED_COLOR = ColorPreset.COLOR_RED.getColor();
	public static final Color3 RED_POINT = ColorPreset.COLOR_RED.getPoint();
	
	public static final Color GREEN_COLOR = ColorPreset.COLOR_GREEN.getColor();
	public static final Color3 GREEN_POINT = ColorPreset.COLOR_GREEN.getPoint();
	
	public static final Color BLUE_COLOR = ColorPreset.COLOR_BLUE.getColor();
	public static final Color3 BLUE_POINT = ColorPreset.COLOR_BLUE.getPoint();
	
	public static final Color YELLOW_COLOR = ColorPreset.COLOR_YELLOW.getColor();
	public static final Color3 YELLOW_POINT = ColorPreset.COLOR_YELLOW.getPoint();
    
    public static final Color LIGHT_GRAY_COLOR = ColorPreset.COLOR_LIGHT_GRAY.getColor();
	public static final Color3 LIGHT_GRAY_POINT = ColorPreset.COLOR_LIGHT_GRAY.getPoint();
    
    public static final Color DARK_GRAY_COLOR = ColorPreset.COLOR_DARK_GRAY.getColor();
	public static final Color3 DARK_GRAY_POINT = ColorPreset.COLOR_DARK_GRAY.getPoint();
    
    public static final Color BLACK_COLOR = ColorPreset.COLOR_BLACK.getColor();
	public static final Color3 BLACK_POINT = ColorPreset.COLOR_BLACK.getPoint();

    // --- Default caches ---
    public Appearance defaultAppearance;

    // Filled in the static block once the string table is ready.
    public static final Hashtable<TextAttribute, Object> fontAttributes = new Hashtable<TextAttribute, Object>();
    /**
     * Passed to setTextureMode on the shared TextureAttributes in the constructor.
     */
    public static final int TEXTURE_MODE = 5;        
    public static final int DEFAULT_INDEX = 0;
    
    /**
     * SRC_OVER composites that draw the source at 50%, 20% and 10% opacity over what is already
     * painted.
     */
    public final static Composite ALPHA_HALF = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
	public final static Composite ALPHA_LOW = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f);
	public final static Composite ALPHA_FAINT = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f);


    // --- Tuning variables ---
	public static final int MAX_SIZE = 12;
	/**
	 * By integer division these are 12 / 2 = 6 and 12 / 3 = 4; LARGE_SIZE is 12.
	 */
	public static final int SMALL_SIZE = MAX_SIZE / 2;
    public static final int MEDIUM_SIZE = MAX_SIZE / 3;
    public static final int LARGE_SIZE = MAX_SIZE;

    private static final boolean ENABLED_FLAG = false;
    /**
     * Kept as a pair: configure sets selectedPoint and derives selectedColor from it. The resolve
     * methods return these shared objects for SELECTED_VERTEX, not copies.
     */
    public static Color selectedColor = WHITE_COLOR;
	public static Color3 selectedPoint = WHITE_POINT;
	/**
	 * Returned by lookupPoint when no color is given and Environment.getValue() is non-null.
	 */
	public static Color3 defaultPoint = BLUE_POINT;
    private static float baseSize = 1.0f;
    
    /**
     * configure sets all three from a base size, then from a uniform size, then overrides x and z
     * one at a time; y changes only through the two shared settings.
     */
    private static float sizeX = 1.0f;
    private static float sizeY = 1.0f;
    private static float sizeZ = 1.0f;
    /**
     * Passed into AppearanceBuilder.build on every build, so a later configure affects only
     * appearances built after it, not ones already cached.
     */
    private static float lineWidthSmall = 1.0f;
	private static float lineWidthMedium = 1.0f;
	private static float lineWidthLarge = 1.0f;
	
	/**
	 * Copied into the shared RenderingAttributes at construction time.
	 */
	private static int alphaTestFunction = 2;
    private static float alphaTestValue = 1.0f;
	/**
	 * Used for the shared Material in the constructor and passed to every buildAppearance call.
	 */
	private static float shininess = 64.0f;
    
    public static float pointScale = 1.0f;
    public static float lineScale = 2.0f;
    public static float zoomScale = 5.0f;
    /**
     * Style-keyed color overrides: resolveVertexPoint and resolveColor read vertexColorOverrides,
     * resolvePoint reads diffuseOverrides, and lookupPoint reads colorOverrides. They are static,
     * so every instance's constructor writes into the same maps.
     */
    public static Map<String, Color3> vertexColorOverrides = new HashMap<String, Color3>();
    public static Map<String, Color3> diffuseOverrides = new HashMap<String, Color3>();
    public static Map<String, Color3> colorOverrides = new HashMap<String, Color3>();
    
    // --- Shared attributes ---
	private LineAttributes lineAttributes = null;
    private Material material = null;
    private ColoringAttributes coloringAttributes = null;
    private RenderingAttributes renderingAttributes = null;
    private TextureAttributes textureAttributes = null;

    /**
     * Set by configure, falling back to red, green and blue when the properties lack them; null
     * until configure runs, and the constructor stores them as color overrides.
     */
    private static Color3 xAxisColor;
    private static Color3 yAxisColor;
    private static Color3 zAxisColor;
    
 // --- Caches ---
    private Properties2 settings = new Properties2();
	/**
	 * Each map holds deep clones keyed by style string, so one template registered under several
	 * keys yields an independent object per key.
	 */
	private Map<String, TransparencyAttributes> transparencyCache = new HashMap<String, TransparencyAttributes>();
	private Map<String, PolygonAttributes> polygonCache = new HashMap<String, PolygonAttributes>();
	private Map<String, LineAttributes> lineCache = new HashMap<String, LineAttributes>();
	private Map<String, PointAttributes> pointCache = new HashMap<String, PointAttributes>();
	private Map<String, Material> materialCache = new HashMap<String, Material>();
    /**
     * Finished appearances keyed by the string from buildKey. The code here only adds entries and
     * never removes them.
     */
    private Map<String, Appearance> appearanceCache = new HashMap<String, Appearance>();
    
 // --- Constants ---
    private static final String[] strings;
    /**
     * Rebuilds the string table chunk by chunk. Each character is XORed with a mask chosen by its
     * position modulo 7 and then with the block's key. Two blocks are processed, each with its own
     * starting chunk length and key.
     */
    static
    {
    	// Sized to hold every index the class reads, the highest being strings[104].
    	String[] table = new String[105];
    	int count = 0;
		String data = "";
		int dataLength = data.length();
		// Length of the first chunk; every later chunk's length comes from the character stored
		// just before it.
		int length = 28;
		int i = -1;
		int key = 42;
		boolean secondBlock = false;
		
		// The strings are stored in two blocks, each chunk after the first one
		// is preceded by its length.
		while (dataLength > 0)
		{
			// i starts at -1, so the first chunk begins at 0. After that, i rests on the length
			// character of the next chunk, and this increment steps past it.
			i++;
			char[] chars = data.substring(i, i + length).toCharArray();
			int k = 0;
			
			do
			{
				int c = chars[k];
				// The mask cycles every seven characters. Character 8, for example, uses the same
				// mask as character 1 (8 % 7 = 1) before the block key is applied.
				switch (k % 7)
				{
				case 0:
					c ^= 116;
					break;
				case 1:
					c ^= 115;
					break;
				case 2:
					c ^= 12;
					break;
				case 3:
					c ^= 35;
					break;
				case 4:
					c ^= 64;
					break;
				case 5:
					c ^= 116;
					break;				
				default:
					c ^= 58;
				}
				c ^= key;
				chars[k] = (char) c;
				k++;
			}
			while (k < chars.length);
			
			// Interned so equal keys built here share one String instance.
			table[count++] = new String(chars).intern();
			i += length;
			
			// More data remains, so the character at i gives the length of the next chunk.
			if (i < dataLength)
			{
				length = data.charAt(i);
				continue;
			}
			
			// The second block is the last; otherwise the state is reset to read the second block
			// with its own initial length and key.
			if (secondBlock)
			{
				break;
			}
			
			data = "";
			dataLength = data.length();
			length = 17;
			i = -1;
			key = 86;
			secondBlock = true;
		}
		
		strings = table;
		// Filled only after the table is complete, because the font family comes from strings[38].
		fontAttributes.put(TextAttribute.FAMILY, strings[38]);
		fontAttributes.put(TextAttribute.FOREGROUND, Color.WHITE);
		fontAttributes.put(TextAttribute.SIZE, new Float(15.0f));
    }
	
	/**
	 * Returns a fresh, empty Appearance each call; it is not cached.
	 */
	public static Appearance createAppearance()
	{
		return new Appearance();
	}
	
	/**
	 * Scans the presets in declaration order and returns the first whose point equals the
	 * argument. Otherwise it scales each component by 255 and truncates, so (0.5, 0.25, 1.0) gives
	 * (127, 63, 255). Components outside 0..1 give out-of-range ints, which the Color constructor
	 * rejects with IllegalArgumentException.
	 */
	public static Color colorOf(Color3 point)
	{
    	Environment.getValue();
        
    	for (ColorPreset colorPreset : ColorPreset.values())
        {  
        	Color3 point2 = colorPreset.getPoint();
            
    		if (point2.equals(point))
            {
                return colorPreset.getColor(); 
            }
        }
          
        int r = (int) (255 * point.x);
        int g = (int) (255 * point.y);
        int b = (int) (255 * point.z);
       
        return new Color(r, g, b);
	}
	
	/**
	 * Stores a deep clone (cloneNodeComponent(true)), so the caller can keep changing the template
	 * and register it under other keys without altering this entry.
	 */
	private void cacheMaterial(Material material, String key)
	{
		Material material2 = (Material) material.cloneNodeComponent(true);
		materialCache.put(key, material2);
	}
	
	private void cachePointAttributes(PointAttributes pointAttributes, String key)
	{
		PointAttributes pointAttributes2 = (PointAttributes) pointAttributes.cloneNodeComponent(true);
        pointCache.put(key, pointAttributes2);
	}
	
	private void cacheLineAttributes(LineAttributes lineAttributes, String key)
	{
		LineAttributes lineAttributes2 = (LineAttributes) lineAttributes.cloneNodeComponent(true);
		lineCache.put(key, lineAttributes2);
	}
	
	private void cacheTransparency(TransparencyAttributes trans, String key)
	{
		TransparencyAttributes trans2 = (TransparencyAttributes) trans.cloneNodeComponent(true);
		transparencyCache.put(key, trans2);
	}
	
	private void cachePolygonAttributes(PolygonAttributes polyAttribs, String key)
	{
		PolygonAttributes polyAttribs2 = (PolygonAttributes) polyAttribs.cloneNodeComponent(true);
		polygonCache.put(key, polyAttribs2);
	}
	
	/**
	 * Changes every cached TransparencyAttributes in place to the same value, skipping null
	 * entries.
	 */
	private void setTransparencyAll(float transparency)
	{          
		TransparencyAttributes defaultTrans;
    	Environment.getValue();
       		
		for (Map.Entry<String, TransparencyAttributes> entry : transparencyCache.entrySet())
		{
			defaultTrans = entry.getValue();
			
			if (defaultTrans != null)
			{
				defaultTrans.setTransparency(transparency);
			}
		}
	}
	
	/**
	 * A repeated key replaces the earlier color.
	 */
	private static void cacheVertexColor(Color3 point, String key)
	{
		vertexColorOverrides.put(key, point);
	}
	
	
	/**
	 * Public way into diffuseOverrides, which resolvePoint consults after the appearance's
	 * material.
	 */
	public static void putDiffuseOverride(Color3 point, String key)
	{
		diffuseOverrides.put(key, point);
	}
	
	/**
	 * Precedence: the appearance's material diffuse color, then diffuseOverrides for the style,
	 * then the given AWT color scaled to 0..1. For example, Color(255, 128, 0) becomes (1.0,
	 * 0.502, 0.0).
	 */
	public static Color3 resolvePoint(SelectionState selectionState, String style, Color color, Appearance appearance)
	{
		if (appearance != null)
		{
			Material material = appearance.getMaterial();
			
			if (material != null)
			{
				Color3 materialColor = new Color3();
				// getDiffuseColor fills the passed object, so each call returns a new Color3 that
				// callers may change.
				material.getDiffuseColor(materialColor);
				return materialColor;
			}
		}
		
		Color3 point = null;
		
		if (diffuseOverrides.containsKey(style))
		{
			point = diffuseOverrides.get(style);
		}
		
		if (point != null)
		{
			return point;
		}
		else
		{
			float red = color.getRed() / 255.0f;
			float green = color.getGreen() / 255.0f;
			float blue = color.getBlue() / 255.0f;
			
			return new Color3(red, green, blue);
		}
	}
	
	/**
	 * Same precedence as resolvePoint, except that a SELECTED_VERTEX state wins first and the
	 * style override comes from vertexColorOverrides.
	 */
	public static Color3 resolveVertexPoint(SelectionState selectionState, String style, Color color, Appearance appearance)
	{
		if (selectionState == SelectionState.SELECTED_VERTEX)
		{
			return selectedPoint;
		}
		
		if (appearance != null)
		{
			Material material = appearance.getMaterial();
			
			if (material != null)
			{
				Color3 materialColor = new Color3();
				material.getDiffuseColor(materialColor);
				return materialColor;
			}
		}
		
		Color3 point = null;
		
		if (vertexColorOverrides.containsKey(style))
		{
			point = vertexColorOverrides.get(style);
		}
		
		if (point != null)
		{
			return point;
		}
		else
		{
			float red = color.getRed() / 255.0f;
			float green = color.getGreen() / 255.0f;
			float blue = color.getBlue() / 255.0f;
			
			return new Color3(red, green, blue);
		}
	}
	
	/**
	 * Mirrors resolveVertexPoint but returns an AWT Color, converting Color3 values through
	 * colorOf. When nothing overrides it, the caller's Color object is returned unchanged.
	 */
	public static Color resolveColor(SelectionState selectionState, String style, Color color, Appearance appearance)
	{
		if (selectionState == SelectionState.SELECTED_VERTEX)
		{
			return selectedColor;
		}
		
		if (appearance != null)
		{
			Material material = appearance.getMaterial();
			
			if (material != null)
			{
				Color3 materialColor = new Color3();
				material.getDiffuseColor(materialColor);
				return colorOf(materialColor);
			}
		}
		
		Color3 point = null;
		
		if (vertexColorOverrides.containsKey(style))
		{
			point = vertexColorOverrides.get(style);
		}
		
		if (point != null)
		{
			return colorOf(point);
		}
		else
		{
			return color;		
		}
	}
	
	/**
	 * Feeds colorOverrides, which lookupPoint checks before anything else.
	 */
	private static void cacheColor(Color3 point, String key)
	{
		colorOverrides.put(key, point);
	}
	
	/**
	 * Same scaling as colorOf's fallback but without the preset lookup. Truncation means 0.999
	 * becomes 254, not 255.
	 */
	public static Color toAwtColor(Color3 point)
	{
		int red = (int) (255 * point.x);
		int green = (int) (255 * point.y);
		int blue = (int) (255 * point.z);
		
		return new Color(red, green, blue);
	}
	
	/**
	 * Inverse of toAwtColor: 128 becomes 128 / 255 ≈ 0.502. Round-tripping through toAwtColor can
	 * lose one step to truncation.
	 */
	public static Color3 toPoint(Color color)
	{
		float red = color.getRed() / 255.0f;
		float green = color.getGreen() / 255.0f;
		float blue = color.getBlue() / 255.0f;
		
		return new Color3(red, green, blue);
	}
		
	/**
	 * A null app uses an empty Properties2, so only the axis-color defaults take effect. Each
	 * value is cast to Double, Integer or Color3, and a property of another type throws
	 * ClassCastException.
	 */
	public static void configure(AppContext3 app)
    {              
    	Properties2 p = 
    		app == null ? new Properties2() : app.getProperties();
              
        if (p.containsKey(strings[33]))
        {
            shininess = (float) (((Double)p.get(strings[21])).doubleValue());
        }
        
        if (p.containsKey(strings[81]))
        {
            selectedPoint = (Color3)p.get(strings[83]);
            selectedColor = colorOf(selectedPoint);          
        }
        
        if (p.containsKey(strings[101]))
        {
            lineWidthSmall = (float) (((Double)p.get(strings[53])).doubleValue());
            // The small width seeds medium and large; the keys that follow may override them.
            lineWidthMedium = lineWidthLarge = lineWidthSmall;
        }
        
        if (p.containsKey(strings[60]))
        {
            lineWidthLarge = (float) (((Double)p.get(strings[23])).doubleValue());
            lineWidthMedium = lineWidthLarge;         
        } 
        
        if (p.containsKey(strings[72]))
        {
            lineWidthMedium = (float) (((Double)p.get(strings[77])).doubleValue());
        }
        
        // Always applied last, so large ends as twice medium. If only the small-width key is set
        // to 1.5, medium is 1.5 and large is 3.0.
        lineWidthLarge = lineWidthMedium * 2;
        
        if (p.containsKey(strings[24]))
        {
            // The base size sets baseSize and all three axes; the later keys then narrow this to a
            // uniform size and to x or z alone.
            sizeX = sizeY = sizeZ = baseSize = 
            (float) (((Double)p.get(strings[28])).doubleValue());
        }
        
        if (p.containsKey(strings[94]))
        {
            sizeX = sizeY = sizeZ = 
            (float) (((Double)p.get(strings[59])).doubleValue());
        }
        
        if (p.containsKey(strings[80]))
        {
            sizeX = (float) (((Double)p.get(strings[104])).doubleValue());
        }
        
        if (p.containsKey(strings[12]))
        {
        	sizeZ = (float) (((Double)p.get(strings[58])).doubleValue());
        }
        
        if (p.containsKey(strings[3]))
        {
            // Unboxed from Integer; a missing value here would throw NullPointerException.
            alphaTestFunction = (Integer) p.get(strings[14]);
        }
        
        if (p.containsKey(strings[96]))
        {
            alphaTestValue = (float) (((Double)p.get(strings[47])).doubleValue());
        }
        
        // Reassigned on every configure call, so axis colors absent from the properties revert to
        // the defaults below.
        xAxisColor = (Color3) p.get(strings[79]);
        yAxisColor = (Color3) p.get(strings[71]);
        zAxisColor = (Color3) p.get(strings[61]);
        
        if (xAxisColor == null)
        {
            xAxisColor = new Color3(Color.red);
        }
        
        if (yAxisColor == null)
        {
            yAxisColor = new Color3(Color.green);
        }
        
        if (zAxisColor == null)
        {
            zAxisColor = new Color3(Color.blue);
        } 
    }
	
	/**
	 * Order matters: the shared attributes come first, then the templates and color overrides fill
	 * the caches, and only then is defaultAppearance built, because buildKey and buildAppearance
	 * read those caches.
	 */
	public AppearanceCache()
    {

        // Width 1, solid pattern, antialiased; this object is handed to AppearanceBuilder for
        // every build.
        lineAttributes = new LineAttributes(1.0f, LineAttributes.PATTERN_SOLID, true);
        lineAttributes.setLineAntialiasingEnable(true);
        lineAttributes.setCapability(1);
        material = new Material();
        material.setCapability(0);
        material.setCapability(1);
        material.setLightingEnable(true);
        // Uses the static shininess as it stands now, so a configure call after construction does
        // not reach this Material.
        material.setShininess(shininess);
        coloringAttributes = new ColoringAttributes();
        coloringAttributes.setShadeModel(1);
        renderingAttributes = new RenderingAttributes();
        renderingAttributes.setCapability(3);
        renderingAttributes.setCapability(11);
        renderingAttributes.setCapability(1);
        renderingAttributes.setCapability(13);
        renderingAttributes.setCapability(10);
        // Alpha test settings come from configure, or from their defaults of 2 and 1.0.
        renderingAttributes.setAlphaTestFunction(alphaTestFunction);
        renderingAttributes.setAlphaTestValue(alphaTestValue);
        textureAttributes = new TextureAttributes();
        textureAttributes.setTextureMode(TEXTURE_MODE);

        PointAttributes defaultPointAttributes = new PointAttributes();
        // Point size 20 without antialiasing, cached under one key; a red vertex-color override is
        // registered alongside it.
        defaultPointAttributes.setPointSize(20.0f);
        defaultPointAttributes.setPointAntialiasingEnable(false);
        cachePointAttributes(defaultPointAttributes, strings[36]);
        cacheVertexColor(RED_POINT, strings[89]);

        // Each template below is cloned per key by cacheLineAttributes, so keys sharing a template
        // can later diverge. Widths used: 1, 1.5, 2, 3 and 6, some with pattern 2.
        LineAttributes selectAttributes = new LineAttributes();
        selectAttributes.setLineAntialiasingEnable(true);
        selectAttributes.setLineWidth(2.0f);
        selectAttributes.setLinePattern(2);
        cacheLineAttributes(selectAttributes, strings[76]);
        LineAttributes smallAttributes = new LineAttributes();
        smallAttributes.setLineAntialiasingEnable(true);
        smallAttributes.setLineWidth(1.5f);
        cacheLineAttributes(smallAttributes, strings[27]);
        cacheLineAttributes(smallAttributes, strings[85]);
        cacheLineAttributes(smallAttributes, strings[84]);
        LineAttributes defaultLineAttributes = new LineAttributes();
        defaultLineAttributes.setLineAntialiasingEnable(true);
        defaultLineAttributes.setLineWidth(1.0f);
        defaultLineAttributes.setLinePattern(LineAttributes.PATTERN_SOLID);
        cacheLineAttributes(defaultLineAttributes, strings[4]);
        cacheLineAttributes(defaultLineAttributes, strings[15]);
        // Captured here and checked at the end of the constructor, after the caches are filled.
        String envValue = Environment.getValue();
        cacheLineAttributes(defaultLineAttributes, strings[26]);
        cacheLineAttributes(defaultLineAttributes, strings[29]);
        LineAttributes largeAttributes = new LineAttributes();
        largeAttributes.setLineAntialiasingEnable(true);
        largeAttributes.setLineWidth(2.0f);
        largeAttributes.setLinePattern(LineAttributes.PATTERN_SOLID);
        cacheLineAttributes(largeAttributes, strings[86]);
        
        LineAttributes gridAttributes = new LineAttributes();
        gridAttributes.setLineAntialiasingEnable(true);
        gridAttributes.setLineWidth(2.0f);
        gridAttributes.setLinePattern(2);
        cacheLineAttributes(gridAttributes, strings[46]);
        cacheLineAttributes(gridAttributes, strings[40]);
        LineAttributes extraSmallAttributes = new LineAttributes();
        extraSmallAttributes.setLineAntialiasingEnable(true);
        extraSmallAttributes.setLineWidth(1.0f);
        extraSmallAttributes.setLinePattern(2);
        cacheLineAttributes(extraSmallAttributes, strings[5]);
        cacheLineAttributes(extraSmallAttributes, strings[73]);
        LineAttributes stdAttributes = new LineAttributes();
        stdAttributes.setLineAntialiasingEnable(true);
        stdAttributes.setLineWidth(1.0f);
        cacheLineAttributes(stdAttributes, strings[30]);
        cacheLineAttributes(stdAttributes, strings[74]);
        cacheLineAttributes(stdAttributes, strings[39]);
        cacheLineAttributes(stdAttributes, strings[32]);
        LineAttributes thickAttributes = new LineAttributes();
        thickAttributes.setLineAntialiasingEnable(true);
        thickAttributes.setLineWidth(3.0f);
        cacheLineAttributes(thickAttributes, strings[66]);
        cacheLineAttributes(thickAttributes, strings[16]);
        cacheLineAttributes(thickAttributes, strings[54]);
        cacheLineAttributes(thickAttributes, strings[19]);
        LineAttributes rangeAttributes = new LineAttributes();
        rangeAttributes.setLineAntialiasingEnable(true);
        rangeAttributes.setLineWidth(2.0f);
        cacheLineAttributes(rangeAttributes, strings[90]);
        LineAttributes hitAttributes = new LineAttributes();
        hitAttributes.setLineAntialiasingEnable(true);
        hitAttributes.setLineWidth(6.0f);
        cacheLineAttributes(hitAttributes, strings[78]);
        LineAttributes superAttributes = new LineAttributes();
        superAttributes.setLineAntialiasingEnable(true);
        superAttributes.setLineWidth(2.0f);
        cacheLineAttributes(superAttributes, strings[97]);
        cacheLineAttributes(superAttributes, strings[44]);
        // Shared by eight keys: polygon mode 2, cull face 0 and back-face normal flip. Two more
        // templates follow, with mode 2 / cull 1 and mode 1 / cull 0.
        PolygonAttributes defaultPolyAttributes = new PolygonAttributes();
        defaultPolyAttributes.setPolygonMode(2);
        defaultPolyAttributes.setCullFace(0);
        defaultPolyAttributes.setBackFaceNormalFlip(true);
        cachePolygonAttributes(defaultPolyAttributes, strings[68]);
        cachePolygonAttributes(defaultPolyAttributes, strings[1]);
        cachePolygonAttributes(defaultPolyAttributes, strings[25]);
        cachePolygonAttributes(defaultPolyAttributes, strings[70]);
        cachePolygonAttributes(defaultPolyAttributes, strings[55]);
        cachePolygonAttributes(defaultPolyAttributes, strings[13]);
        cachePolygonAttributes(defaultPolyAttributes, strings[87]);
        cachePolygonAttributes(defaultPolyAttributes, strings[8]);
        PolygonAttributes poly2Attributes = new PolygonAttributes();
        poly2Attributes.setPolygonMode(2);
        poly2Attributes.setCullFace(1);
        cachePolygonAttributes(poly2Attributes, strings[9]);
        cachePolygonAttributes(poly2Attributes, strings[82]);
        cachePolygonAttributes(poly2Attributes, strings[91]);
        PolygonAttributes poly3Attributes = new PolygonAttributes();
        poly3Attributes.setPolygonMode(1);
        poly3Attributes.setCullFace(0);
        cachePolygonAttributes(poly3Attributes, strings[48]);
        // Transparency mode 0 at 0.1; the templates that follow use 0.3, 0.7 and 1.0.
        TransparencyAttributes poly4SmallAttributes = new TransparencyAttributes();
        poly4SmallAttributes.setTransparencyMode(0);
        poly4SmallAttributes.setTransparency(0.1f);
        cacheTransparency(poly4SmallAttributes, strings[51]);
        TransparencyAttributes poly4Attributes = new TransparencyAttributes();
        poly4Attributes.setTransparencyMode(0);
        poly4Attributes.setTransparency(0.3f);
        cacheTransparency(poly4Attributes, strings[98]);
        cacheTransparency(poly4Attributes, strings[35]);
        cacheTransparency(poly4Attributes, strings[0]);
        cacheTransparency(poly4Attributes, strings[22]);
        cacheTransparency(poly4Attributes, strings[42]);
        cacheTransparency(poly4Attributes, strings[52]);
        cacheTransparency(poly4Attributes, strings[69]);
        cacheTransparency(poly4Attributes, strings[37]);
        // These keys also appear in polygonCache and colorOverrides. The maps are separate, so one
        // style key can carry a polygon, transparency and color setting together.
        cacheTransparency(poly4Attributes, strings[70]);
        cacheTransparency(poly4Attributes, strings[55]);
        cacheTransparency(poly4Attributes, strings[13]);
        cacheTransparency(poly4Attributes, strings[95]);
        cacheTransparency(poly4Attributes, strings[62]);
        cacheTransparency(poly4Attributes, strings[6]);
        cacheTransparency(poly4Attributes, strings[67]);
        cacheTransparency(poly4Attributes, strings[99]);
        cacheTransparency(poly4Attributes, strings[2]);
        cacheTransparency(poly4Attributes, strings[34]);
        cacheTransparency(poly4Attributes, strings[93]);
        cacheTransparency(poly4Attributes, strings[49]);
        cacheTransparency(poly4Attributes, strings[31]);
        cacheTransparency(poly4Attributes, strings[41]);
        TransparencyAttributes poly5Attributes = new TransparencyAttributes();
        poly5Attributes.setTransparencyMode(0);
        poly5Attributes.setTransparency(0.7f);
        cacheTransparency(poly5Attributes, strings[102]);
        TransparencyAttributes poly6Attributes = new TransparencyAttributes();
        poly6Attributes.setTransparencyMode(0);
        poly6Attributes.setTransparency(1.0f);
        cacheTransparency(poly6Attributes, strings[100]);
        cacheTransparency(poly6Attributes, strings[1]);
        cacheTransparency(poly6Attributes, strings[75]);
        cacheTransparency(poly6Attributes, strings[63]);
        // Within one map, a later put under an equal key replaces the earlier color.
        cacheColor(WHITE_POINT, strings[51]);
        cacheColor(WHITE_POINT, strings[17]);
        cacheColor(WHITE_POINT, strings[57]);
        // Takes whatever configure left in the axis fields; these are null if configure has not
        // run yet.
        cacheColor(xAxisColor, strings[45]);
        cacheColor(yAxisColor, strings[56]);
        cacheColor(zAxisColor, strings[11]);
        cacheColor(RED_POINT, strings[10]);
        cacheColor(BLUE_POINT, strings[64]);
        cacheColor(GREEN_POINT, strings[50]);
        cacheColor(RED_POINT, strings[18]);
        cacheColor(YELLOW_POINT, strings[65]);
        
        cacheColor(YELLOW_POINT, strings[43]);
        cacheColor(YELLOW_POINT, strings[1]);
        cacheColor(GREEN_POINT, strings[70]);
        cacheColor(GREEN_POINT, strings[55]);
        cacheColor(RED_POINT, strings[13]);
        
        cacheColor(WHITE_POINT, strings[88]);
        cacheColor(RED_POINT, strings[92]);
        
        // Built directly rather than through getAppearance, so it is not stored in
        // appearanceCache.
        defaultAppearance = buildAppearance(buildKey(
        		SelectionState.UNSELECTED, strings[103], "", "", YELLOW_COLOR, 
        		null, false));
        
        // Uses the value read earlier in the constructor; Diagnostics.report receives a
        // one-element array whose element is null.
        if (envValue == null)
        {
            Diagnostics.report(new String[1]);
        }   
    }
         
	/**
	 * Precedence: colorOverrides for the style, then selectedPoint for SELECTED_VERTEX, then
	 * defaultPoint when color is null, then the color scaled to 0..1. The two middle steps apply
	 * only when Environment.getValue() returns non-null.
	 */
	public static Color3 lookupPoint(SelectionState selectionState, String style, Color color)
	{
		String s = Environment.getValue();
		
		Color3 point = null;
		
		if (colorOverrides.containsKey(style))
		{
			point = colorOverrides.get(style);
		}
		
		if (point != null)
		{
			return point;
		}
		
		switch (selectionState)
		{
			case SELECTED_VERTEX:
				
				Color3 selected = selectedPoint;
				
				if (s == null)
				{
					break;
				}
				else
				{					
					return selected;
				}
				
			default:
				
				break;	
		}
		
		if (color == null)
		{
			Color3 point2 = defaultPoint;
			
			if (s != null)
			{
				return point2;
			}
		}
		
		float red = color.getRed() / 255.0f;
	    float green = color.getGreen() / 255.0f;
	    float blue = color.getBlue() / 255.0f;
	    
	    return new Color3(red, green, blue);
	}
	
	/**
	 * Delegates to AppearanceBuilder, passing this instance's attribute caches along with the
	 * request fields.
	 */
	private String buildKey(
        SelectionState selectionState, String style, String style2, String style3, Color color, Viewport viewport, 
        boolean enabled)
    {        
        return AppearanceBuilder.buildKey(
            selectionState, 
            style, 
            style2, 
            style3,
            color, 
            viewport, 
            enabled,
            transparencyCache,
            polygonCache, 
            lineCache,
            pointCache, 
            materialCache);
    }
	
	/**
	 * Passes the static line widths and shininess current at call time, so a cached Appearance
	 * keeps the values it was built with.
	 */
	private Appearance buildAppearance(String key)
    {
        return AppearanceBuilder.build(
            key, 
            transparencyCache, polygonCache, lineCache, pointCache,
            materialCache, lineAttributes, renderingAttributes,
            lineWidthSmall, lineWidthMedium, lineWidthLarge, shininess);
    }
	
	/**
	 * Scales the 0..255 inputs to 0..1, so (255, 128, 0) gives diffuse (1.0, 0.502, 0.0), with
	 * black ambient and mid-gray specular. The result is new each call and is not cached.
	 */
	public static Material createMaterial(int r, int g, int b, float shininess)
	{
		float red = r / 255.0f;
		float green = g / 255.0f;
		float blue = b / 255.0f;
		
		Color3 point = new Color3(red, green, blue);
		Material material = new Material();
        material.setCapability(0);
        material.setCapability(1);
        material.setLightingEnable(true);
        material.setShininess(shininess);
        material.setDiffuseColor(point);
        material.setAmbientColor(new Color3(0, 0, 0));
        material.setSpecularColor(new Color3(0.5f, 0.5f, 0.5f));
        
        return material;
	}
	
	 /**
	  * Equal keys return the same shared Appearance instance, so callers must clone it before
	  * changing it, as styledAppearance does. A debug line is logged each time an insert brings
	  * the cache size to a multiple of 10.
	  */
	 public Appearance getAppearance(SelectionState selectionState, String style, String style2, String style3,
		        Color color, Viewport viewport, boolean enabled)
		    {		    	
		        Appearance appearance = null;
		        String key = buildKey(selectionState, style, style2, style3, color, viewport, enabled);
		        appearance = appearanceCache.get(key);
		        
		        if (appearance == null)
		        {
		            appearance = buildAppearance(key);
		            appearanceCache.put(key, appearance);
		              
		            if (appearanceCache.size() % 10 == 0)
		            {
		                Log.logger.debug(strings[7] + appearanceCache.size());
		            }
		        }
		        
		        return appearance;
		    }
	 
	 /**
	  * Selection state: enabled gives SELECTED. A point list that is not enabled, or any point
	  * list when Environment.getValue() is null, gives HOVERED. So enabled=true with
	  * isPointList=true stays SELECTED only when that value is non-null. shape is passed in
	  * getAppearance's style2 position and doubleSided in its enabled position.
	  */
	 public Appearance styledAppearance(String style, boolean enabled, boolean isPointList, float transparency, 
		        String shape, String style2, Color color, Viewport viewport, boolean doubleSided)
		    {
		    	String s = Environment.getValue();	    	
		    	SelectionState selectionState = SelectionState.UNSELECTED;
		    	
		    	if (enabled)
		        {
		            selectionState = SelectionState.SELECTED;
		        }
		    	
		    	if (isPointList && (!enabled || s == null))
		    	{
		    		selectionState = SelectionState.HOVERED;
		    	}
		    	
		    	Appearance appearance = getAppearance(selectionState, style, shape, null, color, viewport, doubleSided);
		  
		    	// -1.0 means no transparency override. The override applies only to unselected,
		    	// non-point-list shapes other than strings[20], and works on a deep clone so the
		    	// cached shared instance stays unchanged.
		    	if (!strings[20].equals(shape) &&
		                !enabled && !isPointList && transparency != -1.0f)
		            {
		                Appearance copy = (Appearance)appearance.cloneNodeComponent(true);
		                TransparencyAttributes trans = new TransparencyAttributes();
		                trans.setTransparencyMode(0);
		                trans.setTransparency(transparency);
		                copy.setTransparencyAttributes(trans);
		                appearance = copy;

		            }
		    	
		    	// Applied after the transparency step, so both changes can stack on one clone.
		    	// Each such call returns a new uncached copy with polygon mode 1.
		    	if ((AppContext3.getCurrentApp() != null && 
		                AppContext3.getCurrentApp().isWireframe()))
		            {
		                Appearance copy = (Appearance)appearance.cloneNodeComponent(true);
		                PolygonAttributes polyAttribs = new PolygonAttributes();
		                polyAttribs.setPolygonMode(1);
		                copy.setPolygonAttributes(polyAttribs);
		                appearance = copy;
		            }
		    	
		        return appearance;
		    }
	
	
}
