/*
 * Holds the program's global tuning values as static fields, most of which loadProperties can
 * override from a Properties2 set. While loading, it converts degree values to radians or to
 * absolute cosines and parses several text tables into the threshold lists, the width and range
 * maps and the synonym rules. The lookups thresholdFor, widthFor, rangeOrDefault and
 * matchesAllowed then answer from that parsed state, and the format methods turn values and ranges
 * into display strings scaled by 1000. Three Properties2 groups (propsCb, propsCd, propsCf) are
 * filled during loading and read back through accessors that the kind dispatchers choose between.
 * A lazily rebuilt index over the elements of every PlayerContext links elements that share a key
 * attribute, and callers must call markStale whenever those elements change.
 */
package unnamed;

import geometry.Color3;
import geometry.Range;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Global settings, with defaults that can be overridden from a property set.
 */
public class Settings3
{
	// Decoded string table used by this class.
	private static final String[] strings = decodeStrings();

	public static final double settingA = 0.03;
	public static final double settingB = 0.01;
	public static final double settingC = 0.05;
	public static final double settingD = 0.05;
	public static final double settingE = 1.0;

	/**
	 * Mutable values that loadProperties can replace: settingF through settingI each have a
	 * property, while settingJ keeps its default.
	 */
	public static double settingF = 0.03D;
	public static double settingG = 0.01D;
	public static double settingH = 0.05D;
	public static double settingI = 1.0D;
	public static double settingJ = 0.05D;

	public static final double settingK = 1.0;
	public static final double settingL = 0.5;
	public static final double settingM = 20.0;
	public static final boolean settingN = true;
	public static final int settingO = 3;
	public static final double settingP = 1000.0;
	// This is 1 degree in radians
	public static final double settingQ = 0.017453292519943295;
	public static final double settingR = 0.05;
	/**
	 * Computed once at class load as the cosine of settingQ; because cosine falls as an angle
	 * grows from 0 to π, a cosine at or above this value means an angle of at most one degree.
	 */
	public static final double settingS = Math.cos(settingQ);

	/**
	 * Stays null until loadProperties runs, which rebuilds it on every call from settingBK.
	 */
	public static Pose pose;

	public static final String labelU = strings[184];
	public static final String labelV = strings[10];
	public static final String labelW = strings[260];
	public static final String labelX = strings[198];
	public static final String labelY = strings[160];
	public static final String labelZ = strings[62];

	public static final String textA = strings[241];
	public static final String textB = strings[24];
	public static final String textC = strings[251];
	public static final String textD = strings[69];
	public static final String textE = strings[172];
	public static final String textF = strings[243];
	public static final String textG = strings[53];
	public static final String textH = strings[17];
	public static final String textI = strings[214];
	public static final String textJ = strings[139];
	public static final String textK = strings[158];
	public static final String textL = strings[129];
	public static final String textM = strings[298];
	public static final String textN = strings[222];
	public static final String textO = strings[77];
	public static final String textP = strings[3];
	public static final String textQ = strings[38];
	public static final String textR = strings[195];
	public static final String textS = strings[285];
	public static final String textT = strings[122];
	public static final String textU = strings[218];
	public static final String textV = strings[137];
	public static final String textW = strings[223];
	public static final String textX = strings[268];
	public static final String textY = strings[224];
	public static final String textZ = strings[200];
	public static final String textAa = strings[88];
	public static final String textAb = strings[299];
	public static final String textAc = strings[133];

	/**
	 * Parallel lists: thresholdKeys.get(i) is the upper bound paired with thresholds.get(i).
	 * loadProperties keeps the keys in ascending order, and thresholdFor depends on that order.
	 */
	public static List<Double> thresholds = new ArrayList<Double>();
	public static List<Double> thresholdKeys = new ArrayList<Double>();

	public static double settingAf = 0.01;
	public static double settingAg = 0.01;

	public static boolean settingAh = true;

	public static final String textAi = strings[337];
	public static final String textAj = strings[306];
	public static final String textAk = strings[312];
	public static final String textAl = strings[296];
	public static final String textAm = strings[338];
	public static final String textAn = strings[281];
	public static final String textAo = strings[302];
	public static final String textAp = strings[234];
	public static final String textAq = strings[300];
	public static final String textAr = strings[289];
	public static final String textAs = strings[164];
	public static final String textAt = strings[107];
	public static final String textAu = strings[328];
	public static final String textAv = strings[344];
	public static final String textAw = strings[177];
	public static final String textAx = strings[61];
	public static final String textAy = strings[13];
	public static final String textAz = strings[41];
	public static final String textAA = strings[86];
	public static final String textAB = strings[254];
	public static final int settingAC = 18;
	public static final String textAD = strings[146];
	public static final String textAE = strings[75];
	public static final String textAF = strings[269];
	public static final String textAG = strings[341];
	public static final String textAH = strings[83];
	public static final String textAI = strings[46];
	public static final String textAJ = strings[330];
	public static final String textAK = strings[152];

	/**
	 * Stored as absolute cosines rather than angles; loadProperties replaces settingAL, settingAM
	 * and settingAN from values given in degrees.
	 */
	public static double settingAL = Math.abs(Math.cos(0.8726646259971648));

	public static double settingAM = Math.abs(Math.cos(0.8726646259971648));
	public static double settingAN = Math.abs(Math.cos(0.3490658503988659));
	public static double settingAO = 5.0D;
	public static double settingAP = 10.0D;

	public static int settingAQ = 8192;

	public static boolean settingAR = false;

	public static boolean settingAS = true;
	public static boolean settingAT = true;
	public static boolean settingAU = true;
	public static boolean settingAV = true;

	public static int settingAW = 1;
	public static int settingAX = 1;
	public static int settingAY = 1;
	public static int settingAZ = 1;

	public static double settingA0 = 0.65D;
	public static double settingA1 = 0.65D;
	public static double settingA2 = 0.65D;
	public static double settingA3 = 0.65D;

	public static int settingA4 = 5;
	public static int settingA5 = 5;
	public static int settingA6 = 5;
	public static int settingA7 = 5;

	// Allowed values per key; null means everything is allowed.
	public static Map<String, List<String>> synonymMap = null;

	/**
	 * Both maps are keyed by lowercased names, so widthFor and rangeOrDefault lowercase their
	 * argument before looking it up; each map is cleared and refilled whenever its table appears
	 * in a loaded property set.
	 */
	public static Map<String, Double> valueMap = new HashMap<String, Double>();
	public static Map<String, Range> rangeMap = new HashMap<String, Range>();

	public static double settingBa = 0.01D;
	public static double settingBb = 0.01D;
	/**
	 * Fallbacks for names missing from valueMap and rangeMap. loadProperties can change
	 * defaultRange's bounds in place or replace the whole object.
	 */
	private static double defaultWidth = 0.02D;
	private static Range defaultRange = new Range(-0.05D, 0.05D);

	public static double settingBe = 0.05D;
	public static double settingBf = 0.02D;
	public static double settingBg = 0.02D;
	public static double settingBh = 0.02D;
	public static double settingBi = 0.02D;

	public static double settingBj = 1.5D;
	public static double settingBk = 1.5D;
	public static double settingBl = 0.8D;
	public static double settingBm = 0.8D;
	public static double settingBn = 1.5D;
	public static double settingBo = 2.5D;
	public static double settingBp = 0.8D;
	public static double settingBq = 2.0D;

	public static double settingBr = 1.5D;
	public static double settingBs = 1.5D;
	public static double settingBt = 0.8D;
	public static double settingBu = 0.8D;

	public static double settingBv = 1.5D;
	public static double settingBw = 1.5D;
	public static double settingBx = 1.5D;
	public static double settingBy = 1.5D;
	public static double settingBz = 1.5D;
	public static double settingBA = 1.5D;
	public static double settingBB = 1.5D;
	public static double settingBC = 1.5D;
	public static double settingBD = 1.0D;

	/**
	 * settingBE, settingBF and settingBI are held in radians; loadProperties reads them in degrees
	 * and converts them, and angleStringE, angleStringF and angleStringI convert back for display.
	 * settingBF starts at the same value as settingQ.
	 */
	public static double settingBE = 0.010000736613927507D;
	public static double settingBF = 0.017453292519943295D;
	public static double settingBG = 0.05D;
	public static double settingBH = 0.005D;
	public static double settingBI = 0.010000736613927507D;
	public static double settingBJ = 0.01D;
	public static double settingBK = 0.001D;

	public static int settingBL = 100;

	public static String settingBM = strings[119];
	public static String settingBN = strings[34];
	public static String settingBO = strings[308];
	public static String settingBP = strings[166];
	public static String settingBQ = strings[232];
	public static String settingBR = strings[91];

	public static int settingBS = 3;
	public static boolean settingBT = true;

	public static double settingBU = 0.003D;

	public static boolean settingBV = false;
	public static double settingBW = 5.0D;
	public static double settingBX = 20.0D;
	public static double settingBY = 0.1D;
	public static int settingBZ = 60;
	public static double settingB0 = 0.1D;

	public static double settingB1 = 4.0D;
	public static double settingB2 = 0.5D;
	public static int settingB3 = 5;
	public static int settingB4 = 2;
	public static int settingB5 = 5;
	public static int settingB6 = 2;
	public static double settingB7 = 0.05D;

	public static double settingB8 = 0.1D;
	public static int settingB9 = 100;
	/**
	 * Replaced as a whole new Color by loadProperties when its color key is present.
	 */
	public static Color settingB_ = new Color(0.0F, 0.5F, 0.0F);

	/**
	 * Each names array and Properties2 group stays null until loadProperties meets its keys; while
	 * a group is null, its accessors return null, 18 or true instead.
	 */
	public static String[] namesCa = null;
	public static Properties2 propsCb = null;

	public static String[] namesCc = null;
	public static Properties2 propsCd = null;

	public static String[] namesCe = null;
	public static Properties2 propsCf = null;

	public static boolean settingCg = true;
	public static boolean settingCh = true;
	public static double settingCi = 0.002D;

	/**
	 * loadProperties assigns the caller's object here without copying it, so later changes to that
	 * object show up in rawFor.
	 */
	public static Properties2 propsCj = new Properties2();

	public static String[] namesCk = null;

	public static final String textCl = strings[322];
	public static final String textCm = strings[339];
	public static final String textCn = strings[311];
	public static final String textCo = strings[63];

	public static String[] namesCp = null;
	public static boolean settingCq = true;

	/**
	 * Read once when the class loads; a later change to the flag is not seen here.
	 */
	public static boolean settingCr = FeatureFlag.DebugMode.isEnabled();
	public static boolean settingCs = false;

	/**
	 * The source that rebuildIndex and elementsFor scan; null entries are skipped by both.
	 */
	public static List<PlayerContext> playerContexts = new ArrayList<PlayerContext>();

	// The options of the main window's tables, its two sliders, and the columns its exports write
	// (all of an entry's values where null).
	public static Properties2 tableConfig = new Properties2();
	public static int sliderX = 50;
	public static int sliderY = 50;
	public static String[] exportColumns = null;
	public static String[] categoryExportColumns = null;

	// Index of elements by key; each entry holds the first and the last element found for that key.
	private static Map<String, Origin[]> elementIndex = new HashMap<String, Origin[]>();
	// Set when the index must be rebuilt before its next use.
	private static boolean indexDirty = true;

	/**
	 * Fills a fixed table of 349 slots from two segments; the second segment starts writing at the
	 * index where the first stopped, and slots that neither segment reaches stay null.
	 */
	private static String[] decodeStrings()
	{
		String[] table = new String[349];
		int count = decodeSegment("", 26, 108, table, 0);
		decodeSegment("", 27, 125, table, count);
		return table;
	}

	/**
	 * Decodes one segment of length-prefixed chunks into the table,
	 * returning the next free index.
	 */
	private static int decodeSegment(String data, int firstLength, int key, String[] table, int count)
	{
		// Reads chunks back to back. pos starts at -1 and is increased before each read, so the
		// first chunk covers firstLength characters from index 0. The character right after a
		// chunk holds the next chunk's length, and the next loop pass skips it. For example, with
		// firstLength 26, the first chunk is characters 0 to 25, character 26 gives the next
		// length, and the next chunk starts at 27. length never changes, so the loop ends only
		// through a return once pos reaches the end.
		int length = data.length();
		int chunkLength = firstLength;
		int pos = -1;
		while (length > 0)
		{
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do
			{
				// index restarts at 0 for each chunk, so the mask applied to a character depends
				// on its position within its chunk. The do-while loop needs at least one
				// character, and a chunk length of zero makes chars[0] throw
				// ArrayIndexOutOfBoundsException.
				chars[index] = (char) (chars[index] ^ (key ^ keyFor(index)));
				index++;
			} while (index < chars.length);
			// Interning makes equal entries share one instance, so the table also works with
			// identity comparison.
			table[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length)
				return count;
			// The length character is taken as its numeric char value, so a single character can
			// give any chunk length from 0 to 65535.
			chunkLength = data.charAt(pos);
		}
		return count;
	}

	/**
	 * The result repeats every seven positions, so index 7 gets the same value as index 0.
	 */
	private static int keyFor(int index)
	{
		switch (index % 7)
		{
			case 0:
				return 75;
			case 1:
				return 123;
			case 2:
				return 17;
			case 3:
				return 84;
			case 4:
				return 51;
			case 5:
				return 89;
			default:
				return 104;
		}
	}

	/**
	 * Returns the threshold of the first key that is at or above d, and the last threshold when d
	 * is above every key. For example, with keys [0.1, 0.5] and thresholds [0.01, 0.02], d = 0.05
	 * gives 0.01, d = 0.3 gives 0.02, and d = 0.7 also gives 0.02. At least one threshold must be
	 * loaded, or thresholds.get(-1) throws IndexOutOfBoundsException.
	 */
	public static double thresholdFor(double d)
	{
		Iterator iCfg = thresholdKeys.iterator();
		int i = 0;
		for (; iCfg.hasNext(); ++i)
		{
			double key = (Double) iCfg.next();
			if (d <= key)
			{
				return thresholds.get(i);
			}
		}
		return thresholds.get(thresholds.size() - 1);
	}

	/**
	 * Mirrors the threshold around zero; for example, a threshold of 0.02 gives Range(-0.02,
	 * 0.02).
	 */
	public static Range symmetricRange(double d)
	{
		double t = thresholdFor(d);
		return new Range(-t, t);
	}

	/**
	 * Strip the section markers from a string.
	 */
	public static String stripMarkers(String str)
	{
		// String.replace removes every occurrence of each literal, without treating it as a
		// regular expression, and the two removals run in order.
		return str.replace(strings[16], "").replace(strings[192], "");
	}

	/**
	 * True if the title contains the marker for flag B.
	 */
	public static boolean hasFlagB(String title)
	{
		// Like the other flag tests, this uses a case-sensitive contains, and a null title throws
		// NullPointerException.
		return title.contains(strings[287]);
	}

	/**
	 * True if the title contains the marker for flag C.
	 */
	public static boolean hasFlagC(String title)
	{
		return title.contains(strings[123]);
	}

	/**
	 * True if the title contains the marker for flag D.
	 */
	public static boolean hasFlagD(String title)
	{
		return title.contains(strings[258]);
	}

	/**
	 * True if the title contains the marker for flag E.
	 */
	public static boolean hasFlagE(String title)
	{
		return title.contains(strings[229]);
	}

	/**
	 * True if the title contains the marker for flag F.
	 */
	public static boolean hasFlagF(String title)
	{
		return title.contains(strings[150]);
	}

	/**
	 * True if the title contains the marker for flag G.
	 */
	public static boolean hasFlagG(String title)
	{
		return title.contains(strings[44]);
	}

	/**
	 * True if the title contains the marker for flag H.
	 */
	public static boolean hasFlagH(String title)
	{
		return title.contains(strings[18]);
	}

	/**
	 * True if the title contains the marker for flag I.
	 */
	public static boolean hasFlagI(String title)
	{
		return title.contains(strings[84]);
	}

	/**
	 * Check if a key can take a specific value based on the synonym rules.
	 * @param uiElement the key to look up in the synonym rules
	 * @param proposedValue the value to check
	 * @return true if no rules are loaded or the proposed value is allowed for that key
	 */
	private static boolean matchesAllowed(String uiElement, String proposedValue)
	{
		// While no rules are loaded, every value is allowed.
		if (synonymMap == null)
			return true;
		List<String> allowed = synonymMap.get(uiElement);
		// Once rules are loaded, a key with no entry, or with an empty list, rejects every value.
		// This is the opposite of the no-rules case above.
		if (Checks.isEmpty(allowed))
			return false;
		for (String a : allowed)
			if (a.equalsIgnoreCase(proposedValue))
				return true;
		return false;
	}

	/**
	 * Check whether the origin's text is allowed for the given key.
	 */
	public static boolean matchesAllowedFor(String uiElement, Origin loc)
	{
		// A null origin is rejected even when no rules are loaded, because the null check comes
		// before matchesAllowed.
		return loc != null && matchesAllowed(uiElement, loc.getText());
	}

	/**
	 * Get all keys that allow the given value, based on the synonym rules.
	 * @param uiElement the value to search for
	 * @return list of keys allowing it, or null if no synonym rules loaded
	 */
	public static List<String> namesAllowing(String uiElement)
	{
		// Unlike matchesAllowed, this search uses List.contains, so the value must match in case.
		// When rules are loaded but no key allows the value, it returns an empty list, not null.
		if (synonymMap == null)
			return null;
		List<String> result = new ArrayList<String>();
		Iterator<Map.Entry<String, List<String>>> it = synonymMap.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry<String, List<String>> entry = it.next();
			String key = entry.getKey();
			List<String> allowed = entry.getValue();
			if (Checks.isEmpty(allowed))
			{
			} else if (allowed.contains(uiElement))
				result.add(key);
		}
		return result;
	}

	/**
	 * Mark the element index as dirty, so it will be rebuilt on the next query.
	 */
	public static void markStale()
	{
		indexDirty = true;
	}

	/**
	 * Rebuild the element index from all player contexts, if it is marked dirty.
	 */
	public static void rebuildIndex()
	{
		// Skips all work unless markStale was called or the index has never been built; within
		// this class, only markStale sets the flag again, so changes to playerContexts stay
		// invisible until it is called.
		if (!indexDirty)
			return;
		elementIndex.clear();
		for (PlayerContext ctx : playerContexts)
		{
			if (ctx == null)
			{
			} else
			{
				List<Origin> els = ctx.getElements();
				if (Checks.isEmpty(els))
					continue;
				for (Origin el : els)
				{
					// The key comes from the attribute at strings[7]. If that is missing, the
					// attribute at strings[169] is used instead, unless it equals the element's
					// own name. Elements left with no key are not indexed.
					String key = (String) el.getAttribute(strings[7]);
					if (key == null)
					{
						key = (String) el.getAttribute(strings[169]);
						if (key != null && key.equals(el.getName()))
							key = null;
					}
					if (key == null)
					{
						continue;
					}
					Origin[] arr = (Origin[]) elementIndex.get(key);
					if (arr == null)
					{
						arr = new Origin[2];
						arr[0] = null;
						arr[1] = null;
						elementIndex.put(key, arr);
					}
					// The first element for a key fills slot 0, and every later one overwrites
					// slot 1. With elements A, B and C under one key, the slots end as [A, C], and
					// B can no longer be reached through the index.
					if (arr[0] == null)
					{
						arr[0] = el;
					} else
					{
						arr[1] = el;
					}
				}
			}
		}
		indexDirty = false;
	}

	/**
	 * Find the other Origin sharing the same key as the given one, using the index.
	 * Returns null if there is none.
	 */
	public static Origin findOther(Origin original)
	{
		// Rebuilds the index first if it is dirty. Elements are compared by identity. With slots
		// [A, B], findOther(A) gives B and findOther(B) gives A. An unindexed element X with the
		// same key gives A, because slot 0 is not X. A key with a single element A gives null for
		// A, since slot 1 is empty.
		if (original == null)
			return null;
		if (indexDirty)
			rebuildIndex();
		String key = (String) original.getAttribute(strings[325]);
		if (key == null)
		{
			key = (String) original.getAttribute(strings[138]);
			if (key != null && key.equals(original.getName()))
				key = null;
		}
		if (key == null)
			return null;
		Origin[] arr = (Origin[]) elementIndex.get(key);
		if (arr == null)
			return null;
		if (arr[0] != original)
			return arr[0];
		if (arr[1] != original)
			return arr[1];
		return null;
	}

	/**
	 * Collect all Origin objects whose key attribute equals the given name across all
	 * player contexts. Uses a linear scan rather than the index.
	 * Returns null if none are found.
	 */
	public static List<Origin> elementsFor(String uiName)
	{
		// Matches only the attribute at strings[7], with no fallback, so elements indexed by their
		// fallback attribute are not found here. The index is neither used nor changed. The list
		// is created only when there is a first match, so no match returns null, not an empty
		// list.
		List<Origin> result = null;
		for (PlayerContext ctx : playerContexts)
		{
			if (ctx == null)
			{
			} else
			{
				List<Origin> els = ctx.getElements();
				if (Checks.isEmpty(els))
					continue;
				for (Origin el : els)
				{
					String n = (String) el.getAttribute(strings[7]);
					if (n != null && n.equals(uiName))
					{
						if (result == null)
							result = new ArrayList<Origin>();
						result.add(el);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Load settings from the given property set.
	 * Settings whose keys are absent keep their current values.
	 */
	public static void loadProperties(Properties2 properties)
	{
		// Each (double), (int) or (boolean) cast unboxes the stored value. A value stored under
		// another type throws ClassCastException, and a missing one throws NullPointerException.
		// Either exception ends loading partway, leaving the settings assigned so far in place.
		propsCj = properties;
		if (propsCj.has(strings[279]))
			settingB8 = (double) propsCj.get(strings[67]);
		if (propsCj.has(strings[97]))
			settingAM = Math.abs(Math.cos(Math.PI * ((double) propsCj.get(strings[108])) / 180.0F));
		if (propsCj.has(strings[283]))
			settingAN = Math.abs(Math.cos(Math.PI * ((double) propsCj.get(strings[147])) / 180.0F));
		if (propsCj.has(strings[248]))
			settingAL = Math.abs(Math.cos(Math.PI * ((double) propsCj.get(strings[76])) / 180.0F));
		if (propsCj.has(strings[153]))
			settingAP = (double) propsCj.get(strings[143]);
		if (propsCj.has(strings[199]))
			settingAO = (double) propsCj.get(strings[151]);

		if (propsCj.has(strings[170]))
			settingAR = (boolean) propsCj.get(strings[320]);

		if (propsCj.has(strings[309]))
			settingAQ = (int) propsCj.get(strings[333]);

		if (propsCj.has(strings[1]))
			defaultWidth = (double) propsCj.get(strings[185]);

		// Changes the existing defaultRange object in place rather than replacing it, so any Range
		// that rangeOrDefault has already handed out changes with it.
		if (propsCj.has(strings[173]))
		{
			double xy = (double) propsCj.get(strings[230]);
			defaultRange.x = -xy;
			defaultRange.y = xy;
		}
		// Degrees are converted to radians on the way in; for example, 1 becomes about 0.0174533.
		if (propsCj.has(strings[252]))
			settingBE = (double) propsCj.get(strings[22]) * Math.PI / 180.0F;
		if (propsCj.has(strings[246]))
			settingBF = (double) propsCj.get(strings[247]) * Math.PI / 180.0F;

		if (propsCj.has(strings[82]))
			settingBe = (double) propsCj.get(strings[132]);
		if (propsCj.has(strings[210]))
			settingBG = (double) propsCj.get(strings[193]);
		if (propsCj.has(strings[70]))
			settingBH = (double) propsCj.get(strings[301]);
		if (propsCj.has(strings[56]))
			settingBI = (double) propsCj.get(strings[207]) * Math.PI / 180.0F;
		if (propsCj.has(strings[242]))
			settingBJ = (double) propsCj.get(strings[290]);

		if (propsCj.has(strings[20]))
			settingBa = (double) propsCj.get(strings[278]);
		if (propsCj.has(strings[316]))
			settingBb = (double) propsCj.get(strings[266]);
		// settingBK must be read before the pose is rebuilt further down, since every pose offset
		// scales with it.
		if (propsCj.has(strings[134]))
			settingBK = (double) propsCj.get(strings[168]);

		if (propsCj.has(strings[71]))
			settingBf = (double) propsCj.get(strings[47]);
		if (propsCj.has(strings[120]))
			settingBg = (double) propsCj.get(strings[249]);
		if (propsCj.has(strings[121]))
			settingBh = (double) propsCj.get(strings[125]);
		if (propsCj.has(strings[261]))
			settingBi = (double) propsCj.get(strings[313]);

		if (propsCj.has(strings[15]))
			settingBM = (String) propsCj.get(strings[175]);
		if (propsCj.has(strings[282]))
			settingBS = (int) propsCj.get(strings[36]);

		if (propsCj.has(strings[11]))
			settingBU = (double) propsCj.get(strings[106]);
		if (propsCj.has(strings[93]))
			settingBY = (double) propsCj.get(strings[176]);

		if (propsCj.has(strings[286]))
			settingBV = propsCj.getBoolean(strings[203], false);

		if (propsCj.has(strings[219]))
			settingBW = propsCj.getDouble(strings[244], settingBW);
		if (propsCj.has(strings[321]))
			settingBX = propsCj.getDouble(strings[100], settingBX);

		if (propsCj.has(strings[186]))
			settingBZ = (int) propsCj.get(strings[148]);
		if (propsCj.has(strings[332]))
			settingB0 = (double) propsCj.get(strings[288]);
		if (propsCj.has(strings[124]))
			settingB1 = (double) propsCj.get(strings[19]);
		if (propsCj.has(strings[295]))
			settingB2 = (double) propsCj.get(strings[231]);
		if (propsCj.has(strings[9]))
			settingB3 = (int) propsCj.get(strings[267]);
		if (propsCj.has(strings[292]))
			settingB4 = (int) propsCj.get(strings[65]);
		if (propsCj.has(strings[126]))
			settingB5 = (int) propsCj.get(strings[237]);
		if (propsCj.has(strings[178]))
			settingB6 = (int) propsCj.get(strings[336]);
		if (propsCj.has(strings[264]))
			settingB7 = (double) propsCj.get(strings[239]);

		if (propsCj.has(strings[104]))
		{
			// The components are passed straight to Color, so they must lie in the range that
			// Color constructor accepts, or it throws IllegalArgumentException.
			Color3 col = propsCj.getAs(strings[183], Color3.class, new Color3(0.0F, 0.5882353F, 0.0F));
			settingB_ = new Color(col.getX(), col.getY(), col.getZ());
		}

		if (propsCj.has(strings[179]))
			settingB9 = (int) propsCj.get(strings[323]);

		if (propsCj.has(strings[116]))
			settingBT = (boolean) propsCj.get(strings[307]);
		if (propsCj.has(strings[21]))
			settingBj = (double) propsCj.get(strings[130]);
		if (propsCj.has(strings[188]))
			settingBk = (double) propsCj.get(strings[4]);
		if (propsCj.has(strings[92]))
			settingBl = (double) propsCj.get(strings[253]);
		if (propsCj.has(strings[95]))
			settingBm = (double) propsCj.get(strings[74]);
		if (propsCj.has(strings[31]))
			settingBn = (double) propsCj.get(strings[293]);

		if (propsCj.has(strings[208]))
			settingBo = (double) propsCj.get(strings[57]);
		if (propsCj.has(strings[135]))
			settingBp = (double) propsCj.get(strings[25]);
		if (propsCj.has(strings[165]))
			settingBq = (double) propsCj.get(strings[42]);

		if (propsCj.has(strings[144]))
			settingBr = (double) propsCj.get(strings[112]);
		if (propsCj.has(strings[131]))
			settingBs = (double) propsCj.get(strings[30]);

		if (propsCj.has(strings[314]))
			settingBt = (double) propsCj.get(strings[274]);
		if (propsCj.has(strings[191]))
			settingBu = (double) propsCj.get(strings[27]);

		if (propsCj.has(strings[256]))
			settingBv = (double) propsCj.get(strings[0]);
		if (propsCj.has(strings[226]))
			settingBw = (double) propsCj.get(strings[270]);
		if (propsCj.has(strings[140]))
			settingBx = (double) propsCj.get(strings[297]);
		if (propsCj.has(strings[80]))
			settingBy = (double) propsCj.get(strings[33]);
		if (propsCj.has(strings[154]))
			settingBz = (double) propsCj.get(strings[94]);

		if (propsCj.has(strings[23]))
			settingBA = (double) propsCj.get(strings[162]);
		if (propsCj.has(strings[215]))
			settingBB = (double) propsCj.get(strings[348]);
		if (propsCj.has(strings[50]))
			settingBC = (double) propsCj.get(strings[227]);
		if (propsCj.has(strings[118]))
			settingBD = (double) propsCj.get(strings[60]);

		if (propsCj.has(strings[294]))
			settingCq = (boolean) propsCj.get(strings[190]);

		if (propsCj.has(strings[257]))
			settingF = (double) propsCj.get(strings[216]);
		if (propsCj.has(strings[111]))
			settingG = (double) propsCj.get(strings[127]);
		if (propsCj.has(strings[40]))
			settingH = (double) propsCj.get(strings[79]);
		if (propsCj.has(strings[8]))
			settingI = (double) propsCj.get(strings[310]);

		if (propsCj.has(strings[52]))
			settingAf = (double) propsCj.get(strings[196]);
		if (propsCj.has(strings[78]))
			settingAg = (double) propsCj.get(strings[265]);

		if (propsCj.has(strings[37]))
			settingAS = propsCj.getBoolean(strings[221], true);
		if (propsCj.has(strings[6]))
			settingAT = propsCj.getBoolean(strings[217], true);
		if (propsCj.has(strings[39]))
			settingAU = propsCj.getBoolean(strings[304], true);
		if (propsCj.has(strings[58]))
			settingAV = propsCj.getBoolean(strings[225], true);

		if (propsCj.has(strings[280]))
			settingAW = (int) propsCj.get(strings[205]);
		if (propsCj.has(strings[81]))
			settingAX = (int) propsCj.get(strings[233]);
		if (propsCj.has(strings[317]))
			settingAY = (int) propsCj.get(strings[55]);
		if (propsCj.has(strings[35]))
			settingAZ = (int) propsCj.get(strings[64]);

		if (propsCj.has(strings[29]))
			settingA0 = (double) propsCj.get(strings[171]);
		if (propsCj.has(strings[43]))
			settingA1 = (double) propsCj.get(strings[117]);
		if (propsCj.has(strings[5]))
			settingA2 = (double) propsCj.get(strings[275]);
		if (propsCj.has(strings[276]))
			settingA3 = (double) propsCj.get(strings[54]);

		if (propsCj.has(strings[174]))
			settingA4 = (int) propsCj.get(strings[12]);
		if (propsCj.has(strings[48]))
			settingA5 = (int) propsCj.get(strings[211]);
		if (propsCj.has(strings[259]))
			settingA6 = (int) propsCj.get(strings[250]);
		if (propsCj.has(strings[26]))
			settingA7 = (int) propsCj.get(strings[187]);

		if (propsCj.has(strings[240]))
			settingCh = propsCj.getBoolean(strings[235], false);
		if (propsCj.has(strings[342]))
			settingCi = (double) propsCj.get(strings[212]);

		if (propsCj.has(strings[228]))
			settingCs = propsCj.getBoolean(strings[197], false);

		if (propsCj.has(strings[2]))
		{
			// Loading the rules replaces the whole map, including any rules from an earlier load.
			// From then on, keys left out of the table reject every value instead of allowing all
			// of them.
			synonymMap = new HashMap<String, List<String>>();
			String data = (String) propsCj.get(strings[161]);
			String[] lines = data.split("");
			if (lines != null)
			{
				for (String line : lines)
				{
					if (Checks.isEmpty(line))
						continue;
					String[] parts = line.split("");
					if (parts == null || parts.length != 2)
						continue;
					// A line must split into exactly two parts, and each part is recognised by its
					// lowercased prefix, so the key part and the values part may come in either
					// order.
					String key = null, values = null;
					for (String part : parts)
					{
						String trimmed = part.trim();
						if (!trimmed.contains(""))
							continue;
						if (trimmed.toLowerCase().startsWith(strings[109]))
						{
							String[] kv = trimmed.split("");
							if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(strings[319]))
								key = kv[1].trim();
						} else if (trimmed.toLowerCase().startsWith(strings[157]))
						{
							String[] kv = trimmed.split("");
							if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(strings[255]))
								values = kv[1].trim();
						}
					}
					// A line missing either its key or its values is dropped without an error.
					if (Checks.isEmpty(key) || Checks.isEmpty(values))
						continue;
					if (!values.contains(""))
						values = values + "";
					String[] valueArray = values.split("");
					if (valueArray == null || valueArray.length == 0)
						continue;
					List<String> valueList = new ArrayList<String>();
					for (String v : valueArray)
						valueList.add(v.trim());
					if (!Checks.isEmpty(valueList))
						synonymMap.put(key, valueList);
				}
			}
		}
		if (propsCj.has(strings[346]))
		{
			String nameString = (String) propsCj.get(strings[343]);
			String[] names = nameString.split("");
			// Both arrays have one slot per name. Every custom name starts as strings[142] and
			// changes only when the entry carries a custom part with the expected prefix.
			namesCk = new String[names.length];
			namesCp = new String[names.length];
			for (int i = 0; i < namesCp.length; i++)
				namesCp[i] = strings[142];
			for (int i = 0; i < namesCk.length; i++)
			{
				nameString = names[i].trim();
				if (nameString.contains(strings[72]))
				{
					// An entry containing the marker must split into at least two parts; otherwise
					// parts[1] throws ArrayIndexOutOfBoundsException.
					String[] parts = nameString.split(strings[181]);
					namesCk[i] = parts[0].trim();
					String custom = parts[1].trim();
					if (custom.startsWith(strings[113]))
					{
						// Drops as many leading characters as strings[262] has, then trims what is
						// left.
						namesCp[i] = custom.substring(strings[262].length()).trim();
					}
				} else
				{
					namesCk[i] = nameString;
				}
			}
			// Publishes the arrays to Origin's static fields, and the first name becomes the
			// default name.
			Origin.names = namesCk;
			Origin.customNames = namesCp;
			Origin.defaultName = namesCk[0];
		}
		if (propsCj.has(strings[305]))
		{
			// Each group is created on first use and reused by later loads, so a new property set
			// adds to or overwrites entries in the existing group instead of starting a new one.
			if (propsCb == null)
				propsCb = new Properties2();
			propsCb.put(strings[156], ((String) propsCj.get(strings[245])).split(""));
		}
		if (propsCj.has(strings[110]))
		{
			if (propsCb == null)
				propsCb = new Properties2();
			propsCb.load((String) propsCj.get(strings[128]));
		}
		if (propsCj.has(strings[145]))
		{
			if (propsCb == null)
				propsCb = new Properties2();
			String listCc = (String) propsCj.get(strings[189]);
			if (listCc != null)
			{
				ArrayList<Properties2> list = ListCodec.decodeList(listCc);
				propsCb.put(strings[163], list);
			}
		}
		if (propsCj.has(strings[277]))
		{
			if (propsCb == null)
				propsCb = new Properties2();
			String codef = (String) propsCj.get(strings[315]);
			Properties2 df = ListCodec.decodeProperties(codef);
			propsCb.put(strings[291], df);
		}
		if (propsCj.has(strings[68]))
		{
			namesCa = ((String) propsCj.get(strings[96])).split("");
		}
		if (propsCj.has(strings[272]))
		{
			if (propsCd == null)
				propsCd = new Properties2();
			propsCd.put(strings[156], ((String) propsCj.get(strings[182])).split(""));
		}
		if (propsCj.has(strings[149]))
		{
			if (propsCd == null)
				propsCd = new Properties2();
			propsCd.load((String) propsCj.get(strings[167]));
		}
		if (propsCj.has(strings[59]))
		{
			if (propsCd == null)
				propsCd = new Properties2();
			String csdi = (String) propsCj.get(strings[136]);
			if (csdi != null)
			{
				ArrayList<Properties2> list = ListCodec.decodeList(csdi);
				propsCd.put(strings[163], list);
			}
		}
		if (propsCj.has(strings[329]))
		{
			if (propsCd == null)
				propsCd = new Properties2();
			String csdf = (String) propsCj.get(strings[89]);
			Properties2 df = ListCodec.decodeProperties(csdf);
			propsCd.put(strings[291], df);
		}
		if (propsCj.has(strings[99]))
		{
			namesCc = ((String) propsCj.get(strings[102])).split("");
		}
		if (propsCj.has(strings[347]))
		{
			if (propsCf == null)
				propsCf = new Properties2();
			propsCf.put(strings[156], ((String) propsCj.get(strings[331])).split(""));
		}
		if (propsCj.has(strings[51]))
		{
			if (propsCf == null)
				propsCf = new Properties2();
			propsCf.load((String) propsCj.get(strings[345]));
		}
		if (propsCj.has(strings[180]))
		{
			if (propsCf == null)
				propsCf = new Properties2();
			String cflf = (String) propsCj.get(strings[90]);
			if (cflf != null)
			{
				ArrayList<Properties2> list = ListCodec.decodeList(cflf);
				propsCf.put(strings[163], list);
			}
		}
		if (propsCj.has(strings[14]))
		{
			if (propsCf == null)
				propsCf = new Properties2();
			String cfpf = (String) propsCj.get(strings[66]);
			Properties2 df = ListCodec.decodeProperties(cfpf);
			propsCf.put(strings[291], df);
		}
		if (propsCj.has(strings[73]))
		{
			namesCe = ((String) propsCj.get(strings[85])).split("");
		}
		// Seven offsets scaled by settingBK. With the default 0.001, they are -0.03, -0.01,
		// -0.001, 0, 0.001, 0.01 and 0.03.
		pose = new Pose(-30.0F * (float) settingBK, -10.0F * (float) settingBK,
				-1.0F * (float) settingBK, 0.0F, 1.0F * (float) settingBK, 10.0F * (float) settingBK,
				30.0F * (float) settingBK);
		if (propsCj.has(strings[202]))
		{
			// Both lists are cleared together so their indices stay aligned. A table with no valid
			// lines leaves them empty, and thresholdFor then fails.
			thresholdKeys.clear();
			thresholds.clear();
			String[] data = ((String) propsCj.get(strings[105])).split("");
			if (data != null)
			{
				for (String line : data)
				{
					if (Checks.isEmpty(line))
						continue;
					String[] parts = line.split("");
					if (parts == null)
						continue;
					if (parts.length == 2)
					{
						// Positive infinity marks a part that was not found. A line is kept only
						// when both parts parsed, so a threshold or key written as Infinity is
						// dropped as well.
						double key = Double.POSITIVE_INFINITY;
						double value = Double.POSITIVE_INFINITY;
						for (int i = 0; i < 2; i++)
						{
							String trimmed = parts[i].trim();
							if (trimmed.contains(""))
							{
								if (trimmed.toLowerCase().startsWith(strings[236]))
								{
									String[] kv = trimmed.split("");
									if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(strings[284]))
										key = Double.parseDouble(kv[1].trim());
								} else if (trimmed.toLowerCase().startsWith(strings[49]))
								{
									String[] kv = trimmed.split("");
									if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(strings[45]))
										value = Double.parseDouble(kv[1].trim());
								}
							}
						}
						if (key != Double.POSITIVE_INFINITY && value != Double.POSITIVE_INFINITY)
						{
							// Inserts before the first key that is strictly greater, so equal keys
							// stay in file order and the lists stay sorted. Reading keys 0.5, 0.1
							// and 0.3 gives [0.5], then [0.1, 0.5], then [0.1, 0.3, 0.5]. Each
							// threshold goes to the same index as its key.
							int order = -1;
							for (int i = 0; i < thresholdKeys.size(); ++i)
							{
								if (key < (Double) thresholdKeys.get(i))
								{
									order = i;
									break;
								}
							}
							if (order != -1)
							{
								thresholdKeys.add(order, key);
								thresholds.add(order, value);
							} else
							{
								thresholdKeys.add(key);
								thresholds.add(value);
							}
						}
					}
				}
			}
		}
		if (propsCj.has(strings[194]))
		{
			valueMap.clear();
			String[] data = ((String) propsCj.get(strings[141])).split("");
			if (data != null)
			{
				for (String line : data)
				{
					if (Checks.isEmpty(line))
						continue;
					String[] parts = line.split("");
					if (parts == null)
						continue;
					if (parts.length == 2)
					{
						String key = null;
						double value = Double.POSITIVE_INFINITY;
						for (int i = 0; i < 2; i++)
						{
							String trimmed = parts[i].trim();
							if (trimmed.contains(""))
							{
								if (trimmed.toLowerCase().startsWith(strings[28]))
								{
									String[] kv = trimmed.split("");
									if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(strings[340]))
										key = kv[1].trim();
								} else if (trimmed.toLowerCase().startsWith(strings[45]))
								{
									String[] kv = trimmed.split("");
									if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(strings[45]))
										value = Double.parseDouble(kv[1].trim());
								}
							}
						}
						if (!Checks.isEmpty(key) && value != Double.POSITIVE_INFINITY)
							valueMap.put(key.toLowerCase(), value);
					}
				}
			}
		}
		if (propsCj.has(strings[101]))
		{
			rangeMap.clear();
			String[] data = ((String) propsCj.get(strings[155])).split("");
			if (data != null)
			{
				for (String line : data)
				{
					if (Checks.isEmpty(line))
						continue;
					String[] parts = line.split("");
					if (parts == null)
						continue;
					if (parts.length == 2)
					{
						String key = null;
						Range value = null;
						for (int i = 0; i < 2; i++)
						{
							String trimmed = parts[i].trim();
							if (trimmed.contains(""))
							{
								if (trimmed.toLowerCase().startsWith(strings[340]))
								{
									String[] kv = trimmed.split("");
									if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(strings[340]))
										key = kv[1].trim();
								} else if (trimmed.toLowerCase().startsWith(strings[45]))
								{
									String[] kv = trimmed.split("");
									if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(strings[45]))
									{
										// The value holds two numbers separated by a space, lower
										// bound first. For example, "-0.01 0.03" gives
										// Range(-0.01, 0.03). With fewer than two numbers,
										// values[1] throws ArrayIndexOutOfBoundsException.
										String[] values = kv[1].trim().split(" ");
										value = new Range(Double.parseDouble(values[0].trim()),
												Double.parseDouble(values[1].trim()));
									}
								}
							}
						}
						if (!Checks.isEmpty(key) && value != null)
						{
							// This key, compared ignoring case, replaces defaultRange with a new
							// object instead of adding a map entry. Because this block runs after
							// the symmetric default setting above, its range takes precedence.
							if (strings[206].equalsIgnoreCase(key))
							{
								defaultRange = value;
							} else
								rangeMap.put(key.toLowerCase(), value);
						}
					}
				}
			}
		}
	}

	/**
	 * A null or unknown name falls back to defaultWidth; lookups ignore case because both sides
	 * are lowercased.
	 */
	public static double widthFor(String k)
	{
		if (k == null)
		{
			return Settings3.defaultWidth;
		} else
		{
			k = k.toLowerCase();
			if (!valueMap.containsKey(k))
				return Settings3.defaultWidth;
			return valueMap.get(k);
		}
	}

	/**
	 * A symmetric range from the width; for example, the default width 0.02 gives Range(-0.02,
	 * 0.02), which formatRange shows as 20.
	 */
	public static Range rangeFor(String k)
	{
		double a = widthFor(k);
		return new Range(-a, a);
	}

	/**
	 * Returns the stored Range itself, either from the map or defaultRange, so a caller that
	 * changes it changes the setting for everyone.
	 */
	public static Range rangeOrDefault(String k)
	{
		if (k == null)
		{
			return defaultRange;
		} else
		{
			k = k.toLowerCase();
			if (!rangeMap.containsKey(k))
				return defaultRange;
			return rangeMap.get(k);
		}
	}

	public static String[] bundleNames()
	{
		if (propsCb == null)
			return null;
		return (String[]) propsCb.get(strings[318]);
	}

	/**
	 * The fallback 18 matches settingAC. A stored value that is not an integer makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public static int bundleSize()
	{
		if (propsCb == null)
			return 18;
		if (propsCb.has(strings[263]))
			return Integer.parseInt((String) propsCb.get(strings[263]));
		return 18;
	}

	/**
	 * Only a stored value equal to strings[213], ignoring case, turns this off; a missing group, a
	 * missing key or any other value gives true.
	 */
	public static boolean bundleAuto()
	{
		if (propsCb == null)
			return true;
		if (propsCb.has(strings[303]))
			if (((String) propsCb.get(strings[327])).equalsIgnoreCase(strings[213]))
				return false;
		return true;
	}

	public static String bundleName()
	{
		if (propsCb == null)
			return null;
		return (String) propsCb.get(strings[114]);
	}

	public static ArrayList<Properties2> bundleList()
	{
		if (propsCb == null)
			return null;
		return (ArrayList<Properties2>) propsCb.get(strings[163]);
	}

	public static Properties2 bundleProps()
	{
		if (propsCb == null)
			return null;
		return (Properties2) propsCb.get(strings[32]);
	}

	public static String[] cfNames()
	{
		if (propsCf == null)
			return null;
		return (String[]) propsCf.get(strings[156]);
	}

	public static int cfSize()
	{
		if (propsCf == null)
			return 18;
		if (propsCf.has(strings[263]))
			return Integer.parseInt((String) propsCf.get(strings[263]));
		return 18;
	}

	public static boolean cfAuto()
	{
		if (propsCf == null)
			return true;
		if (propsCf.has(strings[327]))
			if (((String) propsCf.get(strings[327])).equalsIgnoreCase(strings[159]))
				return false;
		return true;
	}

	public static String cfName()
	{
		if (propsCf == null)
			return null;
		return (String) propsCf.get(strings[114]);
	}

	public static ArrayList<Properties2> cfList()
	{
		if (propsCf == null)
			return null;
		return (ArrayList<Properties2>) propsCf.get(strings[163]);
	}

	public static Properties2 cfProps()
	{
		if (propsCf == null)
			return null;
		return (Properties2) propsCf.get(strings[291]);
	}

	public static String[] cdNames()
	{
		if (propsCd == null)
			return null;
		return (String[]) propsCd.get(strings[156]);
	}

	public static int cdSize()
	{
		if (propsCd == null)
			return 18;
		if (propsCd.has(strings[204]))
			return Integer.parseInt((String) propsCd.get(strings[263]));
		return 18;
	}

	public static boolean cdAuto()
	{
		if (propsCd == null)
			return true;
		if (propsCd.has(strings[327]))
			if (((String) propsCd.get(strings[327])).equalsIgnoreCase(strings[159]))
				return false;
		return true;
	}

	public static String cdName()
	{
		if (propsCd == null)
			return null;
		return (String) propsCd.get(strings[201]);
	}

	public static ArrayList<Properties2> cdList()
	{
		if (propsCd == null)
			return null;
		return (ArrayList<Properties2>) propsCd.get(strings[271]);
	}

	public static Properties2 cdProps()
	{
		if (propsCd == null)
			return null;
		return (Properties2) propsCd.get(strings[291]);
	}

	/**
	 * Converts radians to degrees, then rounds to three decimals: 1000L * round(angle * 1000) /
	 * 1000.0 equals round(angle * 1000), and the next division by 1000 restores the scale. For
	 * example, 0.5734 degrees becomes 573, then 0.573, shown as "0.573".
	 */
	public static String angleStringE()
	{
		double angle = settingBE * 180.0D / Math.PI;
		angle = 1000L * Math.round(angle * 1000.0D) / 1000.0D;
		angle = angle / 1000.0D;
		String sAngle = angle + "";
		return sAngle;
	}

	public static String angleStringF()
	{
		double angle = settingBF * 180.0D / Math.PI;
		angle = 1000L * Math.round(angle * 1000.0D) / 1000.0D;
		angle = angle / 1000.0D;
		String sAngle = angle + "";
		return sAngle;
	}

	public static String rangeStringM(String k)
	{
		Range range = rangeFor(k);
		return formatRange(range);
	}

	public static String rangeStringN(String k)
	{
		Range range = rangeOrDefault(k);
		return formatRange(range);
	}

	/**
	 * Values are shown multiplied by 1000 and rounded to whole numbers. A symmetric range shows
	 * its magnitude once: Range(-0.05, 0.05) gives 50 between strings[220] and strings[98]. Any
	 * other range shows its upper bound first, so Range(-0.02, 0.03) gives 30, strings[238], -20
	 * and then strings[98]. A null range gives an empty string.
	 */
	public static String formatRange(Range range)
	{
		String value = "";
		if (range == null)
			return value;
		if (range.x == -range.y)
		{
			// The arithmetic divides by a float, so very large values lose precision before the
			// cast to int.
			int half = (int) (1000L * Math.round(Math.abs(range.x) * 1000.0D) / 1000.0F);
			value = strings[220] + half + strings[98];
			return value;
		}
		int upper = (int) (1000L * Math.round(range.y * 1000.0D) / 1000.0F);
		int lower = (int) (1000L * Math.round(range.x * 1000.0D) / 1000.0F);
		value = upper + strings[238] + lower + strings[98];
		return value;
	}

	public static String formatBe()
	{
		double val = settingBe;
		return formatNumber(val);
	}

	public static String formatBg()
	{
		double val = settingBG;
		return formatNumber(val);
	}

	public static String formatBh()
	{
		double val = settingBH;
		return formatNumber(val);
	}

	public static String formatSymmetric(double threshold)
	{
		return formatRange(symmetricRange(threshold));
	}

	public static String formatBj()
	{
		double val = settingBJ;
		return formatNumber(val);
	}

	/**
	 * location must be non-null, or getValue throws NullPointerException.
	 */
	public static String formatOrigin(Origin location)
	{
		double val = location.getValue();
		return formatNumber(val);
	}

	public static String formatBb()
	{
		double val = settingBb;
		return formatNumber(val);
	}

	public static String formatBk()
	{
		double val = settingBK;
		return formatNumber(val);
	}

	/**
	 * Scales by 1000 and rounds to a whole number. For example, 0.0123 becomes 12.3, then 12;
	 * multiplying by 1000 and dividing by 1000 leaves 12, which is followed by strings[326].
	 * Either infinity gives an empty string, while NaN rounds to 0.
	 */
	public static String formatNumber(double val)
	{
		if (val == Double.POSITIVE_INFINITY || val == Double.NEGATIVE_INFINITY)
		{
			String value = "";
			return value;
		}
		double floor = 1000;
		floor *= val;
		floor = Math.round(floor);
		floor *= 1000L;
		floor /= 1000;
		int rounded = (int) floor;
		String value = rounded + strings[326];
		return value;
	}

	public static String angleStringI()
	{
		double angle = settingBI * 180.0D / Math.PI;
		angle = 1000L * Math.round(angle * 1000.0D) / 1000.0D;
		angle = angle / 1000.0D;
		String sAngle = angle + "";
		return sAngle;
	}

	// The kind dispatchers match on the name's hash first, then confirm with equals.
	public static String[] namesFor(String kind)
	{
		switch (kind.hashCode())
		{
			case 1117485280:
				if (kind.equals(strings[334]))
					return cfNames();
				break;
			case 2048542086:
				if (kind.equals(strings[87]))
					return cdNames();
				break;
			default:
				break;
		}
		return bundleNames();
	}

	public static boolean autoFor(String kind)
	{
		switch (kind.hashCode())
		{
			case 1117485280:
				if (kind.equals(strings[334]))
					return cfAuto();
				break;
			case 2048542086:
				if (kind.equals(strings[87]))
					return cdAuto();
				break;
			default:
				break;
		}
		return bundleAuto();
	}

	public static int sizeFor(String kind)
	{
		switch (kind.hashCode())
		{
			case 1708914125:
				if (kind.equals(strings[209]))
					return cfSize();
				break;
			case 2048542086:
				if (kind.equals(strings[87]))
					return cdSize();
				break;
			default:
				break;
		}
		return bundleSize();
	}

	public static String nameFor(String kind)
	{
		switch (kind.hashCode())
		{
			case 1117485280:
				if (kind.equals(strings[334]))
					return cfName();
				break;
			case 2048542086:
				if (kind.equals(strings[87]))
					return cdName();
				break;
			default:
				break;
		}
		return bundleName();
	}

	public static ArrayList<Properties2> listFor(String kind)
	{
		switch (kind.hashCode())
		{
			case 1117485280:
				if (kind.equals(strings[334]))
					return cfList();
				break;
			case 2048542086:
				if (kind.equals(strings[87]))
					return cdList();
				break;
			default:
				break;
		}
		return bundleList();
	}

	public static Properties2 propsFor(String kind)
	{
		switch (kind.hashCode())
		{
			case 1117485280:
				if (kind.equals(strings[324]))
					return cfProps();
				break;
			case 2048542086:
				if (kind.equals(strings[335]))
					return cdProps();
				break;
			default:
				break;
		}
		return bundleProps();
	}

	/**
	 * Reads the raw text straight from the last loaded property set, not from the groups built out
	 * of it.
	 */
	public static String rawFor(String kind)
	{
		switch (kind.hashCode())
		{
			case 1117485280:
				if (kind.equals(strings[334]))
					return (String) propsCj.get(strings[115]);
				break;
			case 2048542086:
				if (kind.equals(strings[87]))
					return (String) propsCj.get(strings[103]);
				break;
			default:
				break;
		}
		return (String) propsCj.get(strings[273]);
	}

	// how surfaces are drawn
	public static Color frontColor = Color.ORANGE;
	public static Color backColor = Color.GRAY;
	public static Color edgeColor = Color.BLACK;
	public static Color gridColor = Color.LIGHT_GRAY;
	public static boolean showGrid = true;
	public static boolean showBackParts = true;
	public static double gridSpacing = 0.1;
	public static float gridWidth = 1.0f;
	public static float gridAlpha = 0.5f;

	// how quadrangles are checked, tiled and drawn
	public static boolean showGuides = true;
	public static double sizeTolerance = 0.01;
	/**
	 * Copies settingQ once at class load; changing this field later leaves settingQ as it is.
	 */
	public static double angleTolerance = settingQ;
	public static double textureResolution = 0.001;
	public static double margin = 0.01;
	public static double pairMargin = 0.01;
	public static double pairGap = 0.005;
	public static double scaleX = 1.0;
	public static double scaleY = 1.0;
	public static double offsetX = 0.0;
	public static double offsetY = 0.0;
	public static double pairScaleX = 1.0;
	public static double pairScaleY = 1.0;
	public static double pairOffsetX = 0.0;
	public static double pairOffsetY = 0.0;
	public static boolean edgeVisible = true;
	public static float edgeWidth = 1.0f;
	public static int edgeStyle = 0;
	public static boolean pairEdgeVisible = true;
	public static float pairEdgeWidth = 1.0f;
	public static Color pairEdgeColor = Color.DARK_GRAY;
	public static int pairEdgeStyle = 0;

	/**
	 * Registries that callers fill through addToGroup and pair; nothing in loadProperties clears
	 * or fills them.
	 */
	private static final Map<String, List<Origin>> groups = new HashMap<>();
	private static final Map<Origin, Origin> pairs = new HashMap<>();

	/** The entries of the named group; null for a group of none. */
	public static List<Origin> group(String name) {
		// Returns the stored list itself, so the caller sees entries added later, and changes the
		// caller makes to it change the group.
		return groups.get(name);
	}

	/** Puts the entry in the named group. */
	public static void addToGroup(String name, Origin entry) {
		// Creates the list the first time a name is used. Duplicates are kept, so adding the same
		// entry twice lists it twice.
		groups.computeIfAbsent(name, k -> new ArrayList<>()).add(entry);
	}

	/** The entry paired with <code>item</code>; null if it has none. */
	public static Origin pairedItem(Origin item) {
		return pairs.get(item);
	}

	/** Pairs the two entries, each with the other. */
	public static void pair(Origin a, Origin b) {
		// Both directions are stored. Pairing a with c after pairing a with b maps a and c to each
		// other, but b still maps to a.
		pairs.put(a, b);
		pairs.put(b, a);
	}
}
