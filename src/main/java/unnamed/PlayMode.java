package unnamed;

import annotations.NonNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.Objects;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class PlayMode {
	private static final String[] _m;

	static {
		// Decodes the string table: two blobs of length-prefixed chunks, each with its own key.
		String[] table = new String[197];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		char chunkLength = '\u0010';
		int index = -1;
		int key = 46;
		boolean lastBlob = false;
		while (blobLength > 0) {
			index++;
			char[] chars = blob.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 90;
						break;
					case 1:
						mask = 49;
						break;
					case 2:
						mask = 107;
						break;
					case 3:
						mask = 103;
						break;
					case 4:
						mask = 98;
						break;
					case 5:
						mask = 98;
						break;
					default:
						mask = 43;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			table[count++] = new String(chars).intern();
			if ((index += chunkLength) < blobLength) {
				chunkLength = blob.charAt(index);
				continue;
			}
			if (lastBlob) {
				break;
			}
			blob = "";
			blobLength = blob.length();
			chunkLength = '+';
			index = -1;
			key = 109;
			lastBlob = true;
		}
		_m = table;
	}

	public static final String configFileName = _m[90];

	public static boolean useAltLimits = false;
	public static boolean showHints = false;
	public static boolean smoothing = false;
	public static boolean experimentalMode = false;
	public static boolean autoSave = true;
	public static boolean lockAspect = AppContext3.lockAspect;
	public static boolean showGrid = AppContext3.showGrid;
	public static boolean showAxes = AppContext3.showAxes;
	public static boolean antialias = AppContext3.antialias;
	public static boolean vsync = AppContext3.vsync;
	public static boolean fullscreen = AppContext3.fullscreen;
	public static boolean soundEnabled = AppContext3.soundEnabled;
	public static boolean musicEnabled = AppContext3.musicEnabled;
	public static boolean showFps = AppContext3.showFps;
	public static boolean wireframe = AppContext3.wireframe;
	public static boolean shadows = AppContext3.shadows;
	public static boolean reflections = AppContext3.reflections;
	public static boolean bloom = AppContext3.bloom;
	public static boolean motionBlur = AppContext3.motionBlur;
	public static boolean vertexLighting = AppContext3.vertexLighting;
	public static boolean fogEnabled = AppContext3.fogEnabled;
	public static boolean textureFilter = AppContext3.textureFilter;
	public static boolean mipmaps = AppContext3.mipmaps;
	public static boolean showHud = AppContext3.showHud;
	public static boolean showLabels = AppContext3.showLabels;
	public static boolean autoScale = true;
	public static boolean advancedMode = true;
	public static boolean showTooltips = true;

	@NonNull
	private static DetailLevel quality = DetailLevel.HIGH;

	public static boolean showNotifications = true;

	public static boolean pauseOnFocusLoss = true;

	public static boolean measureImperial = DisplayOptions.measureImperial;

	public static boolean rotateWithMouse = true;

	public static boolean invertY = false;

	public static boolean lockCamera = true;

	public static boolean edgeDetect = true;

	public static boolean alignToGrid = true;

	public static boolean showNormals = false;

	public static boolean showBounds = false;

	public static boolean logEnabled = true;

	public static int lowLimitA = 50;

	public static int lowLimitB = 12;

	public static int highLimitA = 100;

	public static int highLimitB = 20;

	public static boolean legacyMode = false;

	public static boolean hideUi = false;

	public static boolean ignoreErrors = false;

	public static boolean showRulers = true;

	public static boolean roundCorners = true;

	public static boolean debugMode = false;

	public static float offsetAngle = 0f;

	@NonNull
	public static LengthUnit units = LengthUnit.METRE;

	public static int rangeAMin = 0;
	public static int rangeAMax = 255;
	public static int rangeBMin = 0;
	public static int rangeBMax = 255;

	public static float gainPrimary = 0f;
	public static float gainSecondary = 0f;

	public static float panPrimary = 1.0f;
	public static float panSecondary = 1.0f;

	public static final float RATIO_SCALE = 2.0F;
	public static float zoomLevel = 1.0f;
	public static final float ZOOM_MAX = 5.0F;

	public static LookMode lookMode = LookMode.LOOKAT;

	// Snapshots used by restoreRanges()
	private static final int[] intRange = new int[]{rangeAMin, rangeAMax, rangeBMin, rangeBMax};
	private static final float[] floatRangeA = new float[]{gainPrimary, panPrimary, zoomLevel};
	private static final float[] floatRangeB = new float[]{gainSecondary, panSecondary};

	private static final int GAIN_STEP = 1;
	private static final int ZOOM_STEP = 3;

	public static final boolean LEGACY_FLAG = false;

	public static boolean autoRotate = false;
	public static int timeoutMs = 500;
	public static float fovRatio = 1.6f;
	public static float cameraDistance = 25.0f;
	public static boolean snapEnabled = false;

	private Properties2 store = new Properties2();
	private boolean loaded = false;
	private boolean dirty = false;

	/**
	 * Constructs a new instance of PlayMode with the given AppContext.
	 *
	 * @param app the AppContext whose settings provide the initial values.
	 */
	public PlayMode(AppContext3 app) {
		fillStore(app);
	}

	/**
	 * Returns limit A for the active limit set.
	 *
	 * @return highLimitA when the alternative limits are in use, otherwise lowLimitA.
	 */
	public static int getLimitA() {
		if (useAltLimits) {
			return highLimitA;
		} else {
			return lowLimitA;
		}
	}

	/**
	 * Returns limit B for the active limit set.
	 *
	 * @return highLimitB when the alternative limits are in use, otherwise lowLimitB.
	 */
	public static int getLimitB() {
		if (useAltLimits) {
			return highLimitB;
		} else {
			return lowLimitB;
		}
	}

	/**
	 * Converts a slider value in [-100, 100] to a ratio in [-1, 1].
	 *
	 * @param i the slider value
	 * @return the ratio
	 */
	public static float intToRatio(int i) {
		return i * 2.0F / 200.0F;
	}

	/**
	 * Converts a ratio back to a slider value, rounded to the nearest integer.
	 *
	 * @param ratio the ratio to be converted
	 * @return the slider value
	 */
	public static int ratioToInt(float ratio) {
		return Math.round(ratio * 200.0F / 2.0F);
	}

	/**
	 * Converts a slider value to a zoom factor around 1.0. A result of zero is
	 * replaced by 0.001.
	 *
	 * @param i the slider value
	 * @return the zoom factor
	 */
	public static float intToZoom(int i) {
		float z = 1.0F * (i / 100.0F) + 1.0F;
		if (z == 0.0F) {
			return 0.001F;
		}
		return z;
	}

	/**
	 * Converts a zoom factor back to a slider value, rounded to the nearest
	 * integer.
	 *
	 * @param zoom the zoom factor to be converted
	 * @return the slider value
	 */
	public static int zoomToInt(float zoom) {
		return Math.round(100.0F * (zoom - 1.0F) / 1.0F);
	}

	/**
	 * Converts a slider value to a gain: negative values map linearly to [0, 1),
	 * positive values to (1, 5].
	 *
	 * @param i the slider value
	 * @return the gain
	 */
	public static float intToGain(int i) {
		if (i >= 100) {
			return 5.0F;
		}
		if (i <= -100) {
			return 0.0F;
		}
		if (i == 0) {
			return 1.0F;
		}
		if (i < 0) {
			return 1.0F + i / 100.0F;
		}
		return 1.0F + 4.0F * (i / 100.0F);
	}

	/**
	 * Converts a gain back to a slider value in [-100, 100].
	 *
	 * @param gain the gain value to be converted
	 * @return the slider value
	 */
	public static int gainToInt(float gain) {
		if (gain >= 5.0F) {
			return 100;
		}
		if (gain <= 0.0F) {
			return -100;
		}
		if (gain < 1.0F) {
			return Math.round(100.0F * (gain - 1.0F));
		}
		return Math.round(100.0F * (gain - 1.0F) / 4.0F);
	}

	/**
	 * Returns a boolean value representing whether or not the quality is set to
	 * "none".
	 *
	 * @return {@code true} if the quality is "none", otherwise {@code false}.
	 */
	public static boolean isQualityNone() {
		return getQuality().matches(DetailLevel.NONE);
	}

	/**
	 * Sets the quality to HIGH when true, otherwise to NONE.
	 *
	 * @param highQuality a boolean value indicating whether high quality mode
	 *                    should be enabled or not
	 */
	@Deprecated
	public static void setHighQuality(boolean highQuality) {
		setQuality(highQuality ? DetailLevel.HIGH : DetailLevel.NONE);
	}

	/**
	 * Sets the quality to MEDIUM when true, otherwise to HIGH.
	 *
	 * @param mediumQuality a boolean value indicating whether the medium quality
	 *                      mode should be enabled (true) or not (false)
	 */
	@Deprecated
	public static void setMediumQuality(boolean mediumQuality) {
		setQuality(mediumQuality ? DetailLevel.MEDIUM : DetailLevel.HIGH);
	}

	/**
	 * This method returns the current quality setting.
	 *
	 * @return the current quality level
	 */
	@NonNull
	public static DetailLevel getQuality() {
		return quality;
	}

	/**
	 * Sets the quality to the specified level.
	 *
	 * @param newQuality the new quality level to set; must not be null
	 * @return always {@code true}
	 */
	public static boolean setQuality(@NonNull DetailLevel newQuality) {
		quality = Objects.requireNonNull(newQuality, _m[59]);
		return true;
	}

	/**
	 * Checks if the view is in ORIG mode. If the view is in ORIG mode, it returns
	 * true.
	 *
	 * @return true if the view is in ORIG mode, false otherwise.
	 */
	public static boolean isOrigView() {
		if (getQuality().getSourceKind() == ProfileKind.ORIG) {
			return true;
		}
		return false;
	}

	/**
	 * Determines whether the current profile is in Z view.
	 *
	 * @return True if the current profile is in Z view, false otherwise.
	 */
	public static boolean isZView() {
		if (getQuality().getViewKind() == ProfileKind.Z) {
			return true;
		}
		return false;
	}

	/**
	 * Fills the store with the current values as defaults.
	 *
	 * @param app the App object to read further values from.
	 */
	public void fillStore(AppContext3 app) {
		this.store.put(_m[153], "");
		this.store.put(_m[185], String.valueOf(showHints));
		this.store.put(_m[97], String.valueOf(autoScale));
		this.store.put(_m[67], String.valueOf(showNotifications));
		this.store.put(_m[44], String.valueOf(showTooltips));
		this.store.put(_m[119], String.valueOf(lockAspect));
		this.store.put(_m[33], String.valueOf(showGrid));
		this.store.put(_m[168], String.valueOf(showAxes));
		this.store.put(_m[171], String.valueOf(antialias));
		this.store.put(_m[2], String.valueOf(vsync));
		this.store.put(_m[69], String.valueOf(fullscreen));
		this.store.put(_m[165], String.valueOf(soundEnabled));
		this.store.put(_m[1], String.valueOf(musicEnabled));
		this.store.put(_m[120], String.valueOf(pauseOnFocusLoss));
		this.store.put(_m[30], String.valueOf(showFps));
		this.store.put(_m[86], String.valueOf(wireframe));
		this.store.put(_m[82], String.valueOf(shadows));
		this.store.put(_m[151], String.valueOf(reflections));
		this.store.put(_m[107], String.valueOf(bloom));
		this.store.put(_m[104], String.valueOf(motionBlur));
		this.store.put(_m[157], String.valueOf(vertexLighting));
		this.store.put(_m[11], String.valueOf(fogEnabled));
		this.store.put(_m[188], String.valueOf(showHud));
		this.store.put(_m[145], String.valueOf(showLabels));
		this.store.put(_m[147], String.valueOf(textureFilter));
		this.store.put(_m[19], String.valueOf(mipmaps));
		this.store.put(_m[178], String.valueOf(measureImperial));
		this.store.put(_m[10], String.valueOf(invertY));
		this.store.put(_m[58], String.valueOf(showNormals));
		this.store.put(_m[186], String.valueOf(showBounds));
		this.store.put(_m[136], String.valueOf(logEnabled));
		this.store.put(_m[63], String.valueOf(advancedMode));
		this.store.put(_m[78], String.valueOf(getQuality().name()));
		this.store.put(_m[26], String.valueOf(lockCamera));
		this.store.put(_m[75], String.valueOf(edgeDetect));
		this.store.put(_m[18], String.valueOf(alignToGrid));
		this.store.put(_m[183], String.valueOf(DisplayOptions.V_fOffsetC));
		this.store.put(_m[116], String.valueOf(ColorCorrection.getValue(false)));
		this.store.put(_m[159], String.valueOf(ColorCorrection.getValue(true)));
		this.store.put(_m[182], String.valueOf(lowLimitA));
		this.store.put(_m[102], String.valueOf(lowLimitB));
		this.store.put(_m[23], String.valueOf(highLimitA));
		this.store.put(_m[123], String.valueOf(highLimitB));
		this.store.put(_m[109], String.valueOf(rangeAMin));
		this.store.put(_m[196], String.valueOf(rangeAMax));
		this.store.put(_m[49], String.valueOf(ratioToInt(gainSecondary)));
		this.store.put(_m[53], String.valueOf(zoomToInt(panSecondary)));
		this.store.put(_m[60], String.valueOf(rangeBMin));
		this.store.put(_m[29], String.valueOf(rangeBMax));
		this.store.put(_m[81], String.valueOf(ratioToInt(gainPrimary)));
		this.store.put(_m[98], String.valueOf(zoomToInt(panPrimary)));
		this.store.put(_m[76], String.valueOf(zoomToInt(zoomLevel)));
		this.store.put(_m[4], legacyMode);
		this.store.put(_m[154], hideUi);
		this.store.put(_m[5], ignoreErrors);
		this.store.put(_m[87], Preferences.value);
		this.store.put(_m[57], String.valueOf(roundCorners));
		this.store.put(_m[27], app.getSettings().getDouble(_m[189], 0.1));
		this.store.put(_m[48], app.getSettings().getDouble(_m[110], 0.1));
		this.store.put(_m[91], app.getSettings().getDouble(_m[66], 10.0));
		this.store.put(_m[162], app.getSettings().getDouble(_m[163], 10.0));
		this.store.put(_m[39], Ruler.divisions);
		this.store.put(_m[148], Camera2.scale);
		this.store.put(_m[124], Camera2.offsetX);
		this.store.put(_m[43], Camera2.offsetY);
		this.store.put(_m[176], Viewport.margin);
		this.store.put(_m[7], Sampling.rate);
		this.store.put(_m[152], Command.enabled);
		this.store.put(_m[50], String.valueOf(showRulers));
		this.store.put(_m[173], String.valueOf(debugMode));
		this.store.put(_m[84], String.valueOf(offsetAngle));
		this.store.put(_m[118], units.name());
	}

	/**
	 * Loads configuration from file.
	 *
	 * @param app The application context.
	 */
	public void loadConfig(AppContext3 app) {
		String lineText = null;
		int lineNumber = 0;
		Path cfgPath = AppContext.getInstance().getDataDirectory().resolve(_m[90]);
		try {
			this.loaded = false;
			File address = cfgPath.toFile();
			if (address.exists()) {
				this.loaded = true;
				if (AppProperties.log != null) {
					AppProperties.log.info(new StringBuilder(_m[184]).append(cfgPath).toString());
				} else {
					System.out.println(new StringBuilder(_m[195]).append(cfgPath).toString());
				}

				this.digestFile(address);
			} else if (AppProperties.log != null) {
				AppProperties.log.error(new StringBuilder(_m[192]).append(cfgPath).toString());
			} else {
				System.out.println(new StringBuilder(_m[96]).append(cfgPath).toString());
			}

			cfgPath = AppContext4.getInstance().getProject().getDir().resolve(_m[90]);
			AppProperties.log.info(new StringBuilder(_m[80]).append(cfgPath).toString());
			address = cfgPath.toFile();
			if (address.exists()) {
				this.loaded = true;
				if (AppProperties.log != null) {
					AppProperties.log.info(new StringBuilder(_m[132]).append(cfgPath).toString());
				} else {
					System.out.println(new StringBuilder(_m[12]).append(cfgPath).toString());
				}

				this.digestFile(address);
			} else if (AppProperties.log != null) {
				AppProperties.log.warn(new StringBuilder(_m[32]).append(cfgPath).toString());
			} else {
				System.out.println(new StringBuilder(_m[40]).append(cfgPath).toString());
			}

			cfgPath = AppContext.getInstance().getConfigDir().resolve(_m[90]);
			AppProperties.log.info(new StringBuilder(_m[37]).append(cfgPath).toString());
			address = cfgPath.toFile();
			if (address.exists()) {
				this.loaded = true;
				if (AppProperties.log != null) {
					AppProperties.log.info(new StringBuilder(_m[21]).append(cfgPath).toString());
				} else {
					System.out.println(new StringBuilder(_m[144]).append(cfgPath).toString());
				}

				this.digestFile(address);
			} else if (AppProperties.log != null) {
				AppProperties.log.warn(new StringBuilder(_m[71]).append(cfgPath).toString());
			} else {
				System.out.println(new StringBuilder(_m[133]).append(cfgPath).toString());
			}

			String elvlStr = CollectionUtil.cast(this.store.get(_m[25]), String.class, false);
			if (elvlStr != null) {
				setQuality(CollectionUtil.parseEnum(DetailLevel.class, elvlStr, DetailLevel.MEDIUM));
			} else {
				// Older files: derive the quality from the former boolean settings
				AppProperties.log.warn(_m[141]);
				setMediumQuality(Boolean.parseBoolean((String) this.store.get(_m[139])));
				setHighQuality(Boolean.parseBoolean((String) this.store.get(_m[36])));
				Object filePickerFilter = this.store.get(_m[65]);
				if (filePickerFilter instanceof String filePickerFilterString) {
					AppProperties.log.error(new StringBuilder(_m[56]).append(filePickerFilterString).toString());
				}
			}

			showHints = Boolean.parseBoolean((String) this.store.get(_m[77]));
			autoScale = Boolean.parseBoolean((String) this.store.get(_m[121]));
			showNotifications = Boolean.parseBoolean((String) this.store.get(_m[16]));
			showTooltips = Boolean.parseBoolean((String) this.store.get(_m[62]));
			pauseOnFocusLoss = Boolean.parseBoolean((String) this.store.get(_m[125]));
			showHints = Boolean.parseBoolean((String) this.store.get(_m[185]));
			lockAspect = AppContext3.lockAspect = Boolean.parseBoolean((String) this.store.get(_m[127]));
			showGrid = AppContext3.showGrid = Boolean.parseBoolean((String) this.store.get(_m[167]));
			showAxes = AppContext3.showAxes = Boolean.parseBoolean((String) this.store.get(_m[13]));
			antialias = AppContext3.antialias = Boolean.parseBoolean((String) this.store.get(_m[115]));
			vsync = AppContext3.vsync = Boolean.parseBoolean((String) this.store.get(_m[93]));
			fullscreen = AppContext3.fullscreen = Boolean.parseBoolean((String) this.store.get(_m[6]));
			soundEnabled = AppContext3.soundEnabled = Boolean.parseBoolean((String) this.store.get(_m[193]));
			AppContext3.musicEnabled = true;
			musicEnabled = true;
			showFps = AppContext3.showFps = Boolean.parseBoolean((String) this.store.get(_m[143]));
			wireframe = AppContext3.wireframe = Boolean.parseBoolean((String) this.store.get(_m[41]));
			shadows = AppContext3.shadows = Boolean.parseBoolean((String) this.store.get(_m[88]));
			reflections = AppContext3.reflections = Boolean.parseBoolean((String) this.store.get(_m[134]));
			bloom = AppContext3.bloom = Boolean.parseBoolean((String) this.store.get(_m[72]));
			motionBlur = AppContext3.motionBlur = Boolean.parseBoolean((String) this.store.get(_m[45]));
			vertexLighting = AppContext3.vertexLighting = Boolean.parseBoolean((String) this.store.get(_m[174]));
			fogEnabled = AppContext3.fogEnabled = Boolean.parseBoolean((String) this.store.get(_m[158]));
			showHud = AppContext3.showHud = Boolean.parseBoolean((String) this.store.get(_m[73]));
			showLabels = AppContext3.showLabels = Boolean.parseBoolean((String) this.store.get(_m[130]));
			textureFilter = AppContext3.textureFilter = Boolean.parseBoolean((String) this.store.get(_m[100]));
			mipmaps = AppContext3.mipmaps = Boolean.parseBoolean((String) this.store.get(_m[190]));
			measureImperial = DisplayOptions.measureImperial = Boolean.parseBoolean((String) this.store.get(_m[177]));
			invertY = Boolean.parseBoolean((String) this.store.get(_m[175]));
			showNormals = Boolean.parseBoolean((String) this.store.get(_m[22]));
			showBounds = Boolean.parseBoolean((String) this.store.get(_m[31]));
			logEnabled = Boolean.parseBoolean((String) this.store.get(_m[106]));
			legacyMode = Boolean.parseBoolean((String) this.store.get(_m[108]));
			if (this.store.containsKey(_m[99])) {
				hideUi = Boolean.parseBoolean((String) this.store.get(_m[154]));
			}

			if (this.store.containsKey(_m[150])) {
				ignoreErrors = Boolean.parseBoolean((String) this.store.get(_m[5]));
			}

			advancedMode = Boolean.parseBoolean((String) this.store.get(_m[142]));
			lockCamera = Boolean.parseBoolean(this.store.getString(_m[181], _m[79]));
			edgeDetect = Boolean.parseBoolean(this.store.getString(_m[17], _m[126]));
			alignToGrid = Boolean.parseBoolean(this.store.getString(_m[117], _m[126]));
			lowLimitA = Integer.parseInt(this.store.getString(_m[9], String.valueOf(lowLimitA)));
			lowLimitB = Integer.parseInt(this.store.getString(_m[170], String.valueOf(lowLimitB)));
			highLimitA = Integer.parseInt(this.store.getString(_m[128], String.valueOf(highLimitA)));
			highLimitB = Integer.parseInt(this.store.getString(_m[169], String.valueOf(highLimitB)));
			DisplayOptions.V_fOffsetC = Integer.parseInt((String) this.store.get(_m[52]));
			ColorCorrection.setValue(false, Integer.parseInt((String) this.store.get(_m[51])));
			ColorCorrection.setValue(true, Integer.parseInt((String) this.store.get(_m[155])));
			String lookModeName = this.store.getString(_m[180], (String) null);
			if (lookModeName != null) {
				LookMode newLookMode = LookMode.valueOf(lookModeName);
				AppProperties.log.warn(CollectionUtil.format(_m[89], new Object[]{lookModeName}));
				if (EnvChecker.isSupported() && newLookMode != LookMode.NOP) {
					AppProperties.log.info(_m[38]);
					lookMode = newLookMode;
				} else {
					AppProperties.log.info(_m[34]);
					lookMode = LookMode.LOOKAT;
				}
			}
			Preferences.value = this.store.getString(_m[64], Preferences.value);
			roundCorners = Boolean.parseBoolean((String) this.store.get(_m[172]));

			rangeAMin = Integer.parseInt((String) this.store.get(_m[94]));
			rangeAMax = Integer.parseInt((String) this.store.get(_m[122]));
			final int a, l;
			a = Integer.parseInt((String) this.store.get(_m[137]));
			l = Integer.parseInt((String) this.store.get(_m[3]));
			gainSecondary = intToRatio(a);
			panSecondary = intToZoom(l);

			rangeBMin = Integer.parseInt((String) this.store.get(_m[70]));
			rangeBMax = Integer.parseInt((String) this.store.get(_m[101]));
			final int b, m, z;
			b = Integer.parseInt((String) this.store.get(_m[138]));
			m = Integer.parseInt((String) this.store.get(_m[140]));
			z = Integer.parseInt((String) this.store.get(_m[14]));
			gainPrimary = intToRatio(b);
			panPrimary = intToZoom(m);
			zoomLevel = intToGain(z);

			intRange[0] = rangeAMin;
			intRange[1] = rangeAMax;
			intRange[2] = rangeBMin;
			intRange[3] = rangeBMax;
			floatRangeA[0] = gainPrimary;
			floatRangeA[1] = panPrimary;
			floatRangeA[2] = zoomLevel;
			floatRangeB[0] = gainSecondary;
			floatRangeB[1] = panSecondary;

			app.setHorizontalExtent(this.store.getDouble(_m[91], 10.0), false);
			app.setVerticalExtent(this.store.getDouble(_m[162], 10.0), false);
			app.setVerticalStep(this.store.getDouble(_m[48], 0.1), false);
			app.setHorizontalStep(this.store.getDouble(_m[27], 0.1), false);
			Ruler.divisions = this.store.getInt(_m[46], Ruler.divisions);
			Camera2.scale = this.store.getFloat(_m[166], Camera2.scale);
			Camera2.offsetX = this.store.getInt(_m[54], Camera2.offsetX);
			Camera2.offsetY = this.store.getInt(_m[24], Camera2.offsetY);
			Viewport.margin = this.store.getInt(_m[47], Viewport.margin);
			Sampling.rate = this.store.getInt(_m[146], Sampling.rate);
			Command.enabled = this.store.getBoolean(_m[131], Command.enabled);

			showRulers = this.store.getBoolean(_m[50], showRulers);
			debugMode = Boolean.parseBoolean((String) this.store.get(_m[135]));
			offsetAngle = NumberParser.parse(this.store.getString(_m[187], "")).floatValue();
			units = CollectionUtil.parseEnum(LengthUnit.class, this.store.getString(_m[111], _m[95]), LengthUnit.METRE);
			PipeSpecs.PIPE_DIAM.setUnit(units, false);

			timeoutMs = this.store.getInt(_m[114], timeoutMs);
			fovRatio = this.store.getFloat(_m[28], fovRatio);
			cameraDistance = this.store.getFloat(_m[0], cameraDistance);
			snapEnabled = this.store.getBoolean(_m[160], false);
		} catch (Exception e) {
			String message = new StringBuilder(String.valueOf(Messages.get(_m[35], new Object[0]))).append(cfgPath)
					.append("\n").append(_m[103]).append(lineNumber).append(_m[83]).append(lineText).append("")
					.toString();
			String title = Messages.get(_m[161], new Object[0]);
			JFrame frame = null;
			if (AppContext3.current() != null) {
				frame = AppContext3.current().getFrame();
			}
			JOptionPane.showMessageDialog(frame, message, title, JOptionPane.ERROR_MESSAGE);
			if (AppProperties.log != null) {
				AppProperties.log.error(new StringBuilder(_m[15]).append(cfgPath).append(_m[194]).append(lineNumber)
						.append(_m[112]).append(lineText).append("").toString());
				AppProperties.log.error(AppProperties.describe(e));
			}
		}

		AppProperties.log.info(_m[42]);
		AppProperties.log.info(_m[92]);
		Object[] keys = this.store.keys();
		for (int index = 0; index < keys.length; index++) {
			Object o2 = keys[index];
			AppProperties.log.info(String.format(_m[68], o2, this.store.get(o2)));
			if (o2.equals(_m[129])) {
				if (this.store.get(o2).equals(_m[126])) {
					AppProperties.log.info(_m[113]);
				}
			}
		}
	}

	/**
	 * Saves a configuration using the provided application.
	 *
	 * @param app the application context for the configuration
	 */
	public void saveConfig(AppContext3 app) {
		Path dir = AppContext.getInstance().getConfigDir();
		Path cfgPath = dir.resolve(_m[55]);

		try (FileWriter fw = new FileWriter(cfgPath.toFile()); PrintWriter pw = new PrintWriter(fw)) {
			String eq = _m[164];
			pw.println(new StringBuilder(_m[156]).append(eq).append(app.getSettings().getDouble(_m[179], 10.0))
					.toString());
			pw.println(new StringBuilder(_m[191]).append(eq).append(app.getSettings().getDouble(_m[85], 10.0))
					.toString());
			pw.println(new StringBuilder(_m[61]).append(eq).append(app.getSettings().getDouble(_m[74], 0.1))
					.toString());
			pw.println(new StringBuilder(_m[149]).append(eq).append(app.getSettings().getDouble(_m[8], 0.1))
					.toString());
			pw.println(new StringBuilder(_m[105]).append(eq).append(app.getSettings().getBoolean(_m[50], true))
					.toString());
			pw.close();
		} catch (IOException var19) {
			AppProperties.log.error(new StringBuilder(_m[20]).append(AppProperties.describe(var19)).toString());
		}
	}

	public static void restoreRanges() {
		rangeAMin = intRange[0];
		rangeAMax = intRange[1];
		rangeBMin = intRange[2];
		rangeBMax = intRange[3];
		gainPrimary = floatRangeA[0];
		panPrimary = floatRangeA[1];
		zoomLevel = floatRangeA[2];
		gainSecondary = floatRangeB[0];
		panSecondary = floatRangeB[1];
	}

	private String digestFile(File file) {
		return NumberParser.readInto(file, this.store);
	}

	/**
	 * Adjusts the gain by one step; the pan follows by the same delta.
	 *
	 * @param increase true to increase the gain, false to decrease.
	 * @param primary  true if the primary gain/pan is being adjusted, false
	 *                 otherwise (secondary).
	 */
	public static void adjustGain(boolean increase, boolean primary) {
		int oldGain;
		if (primary) {
			oldGain = ratioToInt(gainPrimary);
		} else {
			oldGain = ratioToInt(gainSecondary);
		}
		int gainInt = oldGain;
		if (increase) {
			++gainInt;
		} else {
			--gainInt;
		}

		if (gainInt < -100) {
			gainInt = -100;
		}

		if (gainInt > 100) {
			gainInt = 100;
		}

		if (primary) {
			gainPrimary = intToRatio(gainInt);
		} else {
			gainSecondary = intToRatio(gainInt);
		}

		int panDelta = gainInt - oldGain;
		if (panDelta != 0) {
			int panInt = (primary ? zoomToInt(panPrimary) : zoomToInt(panSecondary)) + panDelta;
			if (panInt < -100) {
				panInt = -100;
			}

			if (panInt > 100) {
				panInt = 100;
			}

			if (panInt == 0.0F) {
				panInt = panDelta;
			}

			if (primary) {
				panPrimary = intToZoom(panInt);
			} else {
				panSecondary = intToZoom(panInt);
			}
		}
	}

	/**
	 * Adjusts the zoom level by either increasing or decreasing it by 3 on the
	 * slider scale.
	 *
	 * @param increase A boolean value indicating whether the zoom level should be
	 *                 increased (true) or decreased (false)
	 */
	public static void adjustZoom(boolean increase) {
		int var2 = gainToInt(zoomLevel);
		if (increase) {
			var2 += 3;
		} else {
			var2 -= 3;
		}

		if (var2 > 100) {
			var2 = 100;
		}

		if (var2 < -100) {
			var2 = -100;
		}

		zoomLevel = intToGain(var2);
	}

	private static Exception passThrough(Exception x) {
		return x;
	}

	/**
	 * Puts the ranges, gains, pans and zoom of both modes back to their first values.
	 */
	public static void resetDefaults() {
		rangeAMin = 0;
		rangeAMax = 255;
		rangeBMin = 0;
		rangeBMax = 255;
		gainPrimary = 0f;
		gainSecondary = 0f;
		panPrimary = 1.0f;
		panSecondary = 1.0f;
		zoomLevel = 1.0f;
	}

	/** Whether the view options panel offers its extra mode and its options buttons. */
	public static boolean extrasEnabled = false;
	public static boolean optionsEnabled = false;
}
