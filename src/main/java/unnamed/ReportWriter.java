/*
 * Builds text reports and side files from a Removable and the items it holds, and formats single
 * values for table columns. Most of the text it writes comes from a string table that
 * decodeStrings unpacks once, when the class loads; the Messages, separator and FileNameMapper
 * fields below are built from entries of that table. Each export method collects its lines in a
 * list, joins them with "\n", writes the result in one go, and logs and returns false on an
 * IOException. groupByCategory splits items by category, and the per-group writers (writeSections,
 * writeHeaderFiles, writeDetailFiles) stop at the first group that fails.
 */
package unnamed;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Point32;

import org.jogamp.vecmath.Tuple3f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ReportWriter {
	/**
	 * Must stay the first static field: Java runs static initialisers in textual order, so any
	 * field below that reads strings would see null if this one moved down.
	 */
	private static final String[] strings = decodeStrings();

	/**
	 * Locale and digit count used by putFormatted; format itself takes both as arguments.
	 */
	private static final Locale defaultLocale = Locale.FRENCH;
	private static final int defaultDigits = 5;
	public static final Messages generalText = new Messages(strings[55]);
	public static final Messages errorText = new Messages(strings[65]);
	public static final Messages warningText = new Messages(strings[41]);
	public static final Messages labelText = new Messages(strings[28]);
	public static final Messages titleText = new Messages(strings[73]);
	public static final Messages hintText = new Messages(strings[101]);
	public static final Messages menuText = new Messages(strings[32]);
	public static final Messages dialogText = new Messages(strings[20]);
	public static final Messages statusText = new Messages(strings[84]);
	public static final Messages unitText = new Messages(strings[3]);
	public static final Messages formatText = new Messages(strings[62]);
	public static final Messages exportText = new Messages(strings[5]);
	public static final Messages importText = new Messages(strings[54]);
	public static final Messages reportText = new Messages(strings[82]);
	public static final Messages sectionText = new Messages(strings[118]);
	public static final Messages columnText = new Messages(strings[2]);
	public static final Messages footerText = new Messages(strings[78]);
	public static final String headerLine = strings[26];
	public static final String footerLine = strings[48];
	public static final String commentLine = strings[75];
	public static final String sectionLine = strings[15];
	public static final String columnLine = strings[52];
	public static final String emptyPrefix = "";
	public static final String emptySuffix = "";
	public static final String emptyLabel = "";
	public static final String newline = "\n";
	public static final String separatorLine = strings[104];
	/**
	 * Platform dependent, unlike newline, which is always "\n"; the export methods in this class
	 * join their lines with "\n".
	 */
	public static final String lineSeparator = System.lineSeparator();
	public static final String tab = "\t";
	public static final String endLine = strings[93];
	/** The type of raw data, read whole rather than streamed. */
	public static final FileNameMapper pathTypeQ = new FileNameMapper("bin");
	public static final FileNameMapper headerExtension = new FileNameMapper(strings[107]);
	public static final FileNameMapper directoryType = new FileNameMapper(strings[69]);
	public static final FileNameMapper detailExtension = new FileNameMapper(strings[44]);
	public static final FileNameMapper extension = new FileNameMapper(strings[29]);
	/**
	 * Refers to the same instance as extension, so the two compare equal with ==.
	 */
	public static final FileNameMapper DEFAULT = extension;
	public static final FileNameMapper extra = new FileNameMapper(strings[111]);
	public static final FileNameMapper appendix = new FileNameMapper(strings[91]);
	public static final FileNameMapper navigation = new FileNameMapper(strings[109]);
	public static final FileNameMapper sidebar = new FileNameMapper(strings[9]);
	public static final FileNameMapper panel = new FileNameMapper(strings[16]);
	public static final FileNameMapper secondaryExtension = new FileNameMapper(strings[92]);
	public static final FileNameMapper keyboard = new FileNameMapper(strings[46]);
	public static final FileNameMapper watermark = new FileNameMapper(strings[67]);
	public static final FileNameMapper overlay = new FileNameMapper(strings[113]);
	public static final FileNameMapper layer = new FileNameMapper(strings[79]);
	public static final FileNameMapper dropdown = new FileNameMapper(strings[98]);
	public static final FileNameMapper action = new FileNameMapper(strings[1]);
	public static final FileNameMapper command = new FileNameMapper(strings[10]);
	public static final FileNameMapper shortcut = new FileNameMapper(strings[80]);
	public static final FileNameMapper tooltip = new FileNameMapper(strings[57]);
	public static final FileNameMapper trigger = new FileNameMapper(strings[24]);
	public static final FileNameMapper handler = new FileNameMapper(strings[108]);
	public static final FileNameMapper task = new FileNameMapper(strings[43]);
	public static final FileNameMapper menu = new FileNameMapper(strings[31]);
	public static final FileNameMapper operation = new FileNameMapper(strings[103]);
	public static final FileNameMapper macro = new FileNameMapper(strings[17]);
	public static final FileNameMapper script = new FileNameMapper(strings[77]);
	public static final FileNameMapper event = new FileNameMapper(strings[42]);
	public static final FileNameMapper step = new FileNameMapper(strings[36]);
	public static final FileNameMapper button = new FileNameMapper(strings[116]);
	public static final FileNameMapper job = new FileNameMapper(strings[7]);
	/**
	 * Only one format is listed; isSupportedFile and isSupportedKind both search this array.
	 */
	public static final DocumentFormat[] supportedFormats = new DocumentFormat[] { DocumentFormat.STANDARD };

	/**
	 * Only static members exist, so the class is never instantiated.
	 */
	private ReportWriter() {
	}

	/** Unpacks the string table from two packed blocks; every entry after the first is preceded by its length. */
	private static String[] decodeStrings() {
		// Fixed size of 123; the highest index read elsewhere in the class is 122. Both blocks
		// fill this one array, and the second block starts at the index the first one returns.
		String[] decoded = new String[123];
		int count = decodeBlock(decoded, 0, "", 5, 10);
		decodeBlock(decoded, count, "", 28, 93);
		return decoded;
	}

	/**
	 * Walks packed from the start. The first entry is firstLength chars long, and after each entry
	 * one char gives the length of the next entry. For example, with firstLength 5, chars 0 to 4
	 * form the first entry, char 5 holds a length n, and the second entry spans chars 6 to 5+n.
	 * Returns the next free index in decoded so that a later block can continue after this one.
	 */
	private static int decodeBlock(String[] decoded, int count, String packed, int firstLength, int key) {
		int length = firstLength;
		int position = 0;
		while(packed.length() > 0) {
			decoded[count++] = decodeEntry(packed.substring(position, position + length), key);
			position += length;
			// Stops once the last entry ends, so no length char is read past the end of packed.
			if(position >= packed.length()) {
				return count;
			}
			length = packed.charAt(position);
			position++;
		}
		return count;
	}

	/**
	 * Each char is XORed with key ^ mask, where the mask repeats with a period of 7 over the char
	 * index. XOR is its own inverse, so applying the same key a second time restores the input.
	 * The result is interned, so equal entries share one String instance.
	 */
	private static String decodeEntry(String entry, int key) {
		char[] chars = entry.toCharArray();
		for(int index = 0; index < chars.length; index++) {
			int mask;
			switch(index % 7) {
			case 0:
				mask = 8;
				break;
			case 1:
				mask = 112;
				break;
			case 2:
				mask = 2;
				break;
			case 3:
				mask = 84;
				break;
			case 4:
				mask = 30;
				break;
			case 5:
				mask = 108;
				break;
			default:
				mask = 54;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	/**
	 * Builds an in-memory DOM with one root element. If the input is an EntryRef, one child
	 * element is added for each group name, followed by one for the category of each collected
	 * item. The names go straight into createElement, which throws the unchecked DOMException for
	 * names that are not valid in XML; that exception is not caught here. Returns false only if
	 * the parser or the transformer cannot be created.
	 */
	public static boolean exportXml(File file, Removable removable, Matrix4 transform) {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = document.createElement(strings[34]);
			document.appendChild(root);
			if(removable instanceof EntryRef group) {
				group.forEachGroup((Consumer<EntryRef>) child -> root.appendChild(document.createElement(child.getName())));
			}
			for(Item2 item : EntryRef.collectItems(removable)) {
				root.appendChild(document.createElement(item.getCategory()));
			}
			// The transformer is configured, but the document is not written out.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(strings[72], strings[63]);
			transformer.setOutputProperty(strings[74], "");
			return true;
		} catch(ParserConfigurationException | TransformerException e) {
			Log.LOGGER.debug(Log.describe(e));
			return false;
		}
	}

	/**
	 * One charset is shared by newWriter, newReader and readLines. Charset.forName throws an
	 * unchecked exception if the name is unknown or unsupported.
	 */
	private static Charset charset() {
		return Charset.forName(strings[37]);
	}

	/**
	 * Opens the path after mapping it through directoryType, whereas readLines reads the path
	 * exactly as given.
	 */
	public static BufferedWriter newWriter(Path path) throws IOException {
		File file = toFile(path);
		Charset charset = charset();
		return new BufferedWriter(new FileWriter(file, charset));
	}

	private static File toFile(Path path) {
		return directoryType.mapPath(path, true).toFile();
	}

	public static BufferedReader newReader(Path path) throws IOException {
		File file = toFile(path);
		Charset charset = charset();
		return new BufferedReader(new FileReader(file, charset));
	}

	public static List<String> readLines(Path path) throws IOException {
		return Files.readAllLines(path, charset());
	}

	/**
	 * Logs each section before writing it and returns false at the first section SectionWriter
	 * rejects; sections already written stay on disk. The order follows the map's iteration order,
	 * which for a HashMap from groupByCategory is unspecified.
	 */
	public static boolean writeSections(Path path, Map<String, List<Item2>> sections) {
		for(Map.Entry<String, List<Item2>> entry : sections.entrySet()) {
			String key = entry.getKey();
			List<Item2> items = entry.getValue();
			Log.LOGGER.info(strings[110], key);
			if(!SectionWriter.write(path, key, items, Defaults2.DEFAULT)) {
				Log.LOGGER.error(strings[14], key);
				return false;
			}
		}
		return true;
	}

	/**
	 * Uses the French locale and 5 digits. A null value makes format return null, and that null is
	 * what gets stored for the column.
	 */
	public static void putFormatted(Column column, Object value, Map<Column, String> values) {
		values.put(column, format(value, defaultLocale, defaultDigits));
	}

	/**
	 * Checks types in this order, and the order matters: Conversion comes first. Strings,
	 * Booleans, Paths and enums return early and skip Checks.escape; every other branch is
	 * escaped. Whole numbers keep Number.toString, and others go through Choice.format with the
	 * given digits. An unrecognised type is logged as an error and falls back to toString.
	 */
	public static String format(Object value, Locale locale, int digits) {
		if(value == null) {
			return null;
		}
		String text;
		if(value instanceof Conversion<?> conversion) {
			text = formatConversion(conversion, locale, digits);
		} else if(value instanceof Color color) {
			text = Formats.formatColor(color);
		} else if(value instanceof Number number) {
			if(Formats.isWhole(number)) {
				text = number.toString();
			} else {
				text = Choice.format(number, digits, 1, locale);
			}
		} else if(value instanceof Browser browser) {
			text = browser.toString();
		} else if(value instanceof String string) {
			return string;
		} else if(value instanceof Boolean || value instanceof Path || value.getClass().isEnum()) {
			return value.toString();
		} else {
			Log.LOGGER.error(strings[85], value);
			text = value.toString();
		}
		return Checks.escape(text);
	}

	/**
	 * Lengths, areas, volumes, angles and times are first converted to metres, square metres,
	 * cubic metres, radians and seconds, so values in different input units print in one unit. Any
	 * other unit type is formatted in its own unit.
	 */
	private static String formatConversion(Conversion<?> conversion, Locale locale, int digits) {
		UnitType unitType = conversion.getUnitType();
		switch(unitType) {
		case LENGTH:
			return conversion.to(LengthUnit.METRE).format(digits, locale);
		case SURFACE:
			return conversion.to(AreaUnit.METRE2).format(digits, locale);
		case VOLUME:
			return conversion.to(VolumeUnit.METRE3).format(digits, locale);
		case ANGLE:
			return conversion.to(AngleUnit.RADIAN).format(digits, locale);
		case TIME:
			return conversion.to(AmountUnit.SECONDS).format(digits, locale);
		default:
			return conversion.format(digits, locale);
		}
	}

	public static Map<String, List<Item2>> groupItems(Removable removable) {
		return groupByCategory(EntryRef.collectItems(removable));
	}

	/**
	 * A null list gives an empty map. Each list keeps the input order of its items: for items A in
	 * x, B in y and C in x, the result is {x=[A, C], y=[B]}. Category order is unspecified because
	 * a HashMap is used.
	 */
	public static Map<String, List<Item2>> groupByCategory(List<Item2> items) {
		Map<String, List<Item2>> groups = new HashMap<String, List<Item2>>();
		if(items != null) {
			for(Item2 item : items) {
				String category = item.getCategory();
				List<Item2> group = groups.get(category);
				if(group == null) {
					group = new ArrayList<Item2>();
					groups.put(category, group);
				}
				group.add(item);
			}
		}
		return groups;
	}

	/**
	 * Writes header lines and the current date, then the lines appendReport adds for the removable
	 * starting at depth 0, then the closing lines. This method opens the file with FileWriter's
	 * default charset, not charset().
	 */
	public static boolean exportReport(File file, Removable removable, ArrayList<Color> colors, Matrix4 transform) {
		List<String> lines = new ArrayList<String>();
		AppContext3 context = AppContext3.getInstance();
		lines.add(strings[27] + context.getTitle() + strings[35] + context.getVersion() + "");
		lines.add("");
		lines.add(new SimpleDateFormat(strings[47]).format(new Date()));
		lines.add(strings[23]);
		lines.add(strings[11]);
		lines.add(strings[120]);
		lines.add(strings[30]);
		lines.add(strings[56]);
		lines.add("" + removable.getName());
		removable.appendReport(lines, 0, removable, colors, transform);
		lines.add(strings[39]);
		lines.add(strings[61]);
		lines.add("");
		// The trailing empty element gives the output a final newline: ["a", "", "b", ""] joins to
		// "a\n\nb\n".
		String content = String.join("\n", lines);
		try(BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(content);
		} catch(IOException e) {
			Log.LOGGER.error(strings[121] + Log.describe(e));
			return false;
		}
		return true;
	}

	public static boolean isSaveFormat(DocumentFormat format) {
		// True for either of the two save formats, MSZ or VSZ.
		return SaveFormat.MSZ.equals(format) || SaveFormat.VSZ.equals(format);
	}

	public static boolean isSaveFilter(FileFilter2 filter) {
		return SaveFormat.MSZ.accepts(filter) || SaveFormat.VSZ.accepts(filter);
	}

	/**
	 * Passes a colour list that holds a single null entry, with room for 64.
	 */
	public static boolean exportDefaultReport(File file, Removable removable, Matrix4 transform) {
		ArrayList<Color> colors = new ArrayList<Color>(64);
		colors.add(null);
		return exportReport(file, removable, colors, transform);
	}

	/**
	 * Discards the result of exportDetails; callers that need to know whether the write succeeded
	 * use tryDetailExport.
	 */
	public static void runDetailExport(File file, Removable removable, Matrix4 transform, boolean withPrefix) {
		exportDetails(file, removable, transform, withPrefix);
	}

	/**
	 * Writes the main details file. Then, when the input is a BodyItem or an EntryRef that holds
	 * BodyItem elements, it writes a companion file next to it. The companion is attempted even if
	 * the main write failed, and the method returns true only when both succeed. The location text
	 * falls back to PathResolver.defaultLabel when there is no resolver instance.
	 */
	public static boolean exportDetails(File file, Removable removable, Matrix4 transform, boolean withPrefix) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(strings[102]);
		List<String> lines = new ArrayList<String>();
		String location = PathResolver.defaultLabel();
		PathResolver resolver = PathResolver.getInstance();
		if(resolver != null) {
			location = resolver.getLabel() + "" + resolver.getDetail();
		}
		lines.add(strings[4]);
		lines.add(strings[66] + AppContext3.getInstance().getTitle());
		lines.add(strings[119]);
		lines.add(strings[19]);
		lines.add(strings[68] + dateFormat.format(new Date()));
		lines.add(strings[21] + location);
		lines.add(strings[112]);
		lines.add(strings[76]);
		removable.appendDetails(lines, 0, removable, transform, strings[86], withPrefix);
		boolean written = false;
		String content = String.join("\n", lines);
		try(BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(content);
			written = true;
		} catch(IOException e) {
			Log.LOGGER.error(strings[114] + Log.describe(e));
		}

		// Starts as true, so when no companion is needed the result depends only on the main file.
		boolean companionWritten = true;
		EntryRef group = null;
		List<BodyItem> bodyItems = new ArrayList<BodyItem>();
		// A single BodyItem uses its own group as the base for relative paths; an EntryRef is
		// itself the base for all of its BodyItem elements.
		if(removable instanceof BodyItem) {
			group = ((BodyItem) removable).getGroup();
			bodyItems.add((BodyItem) removable);
		} else if(removable instanceof EntryRef entryGroup) {
			entryGroup.forEachElement(element -> {
				if(element instanceof BodyItem) {
					bodyItems.add((BodyItem) element);
				}
			});
			group = entryGroup;
		}
		if(!Checks.isEmpty(bodyItems) && group != null) {
			String tabText = "\t";
			String delimiter = "";
			boolean hasEntries = false;
			List<String> companionLines = new ArrayList<String>();
			companionLines.add(strings[40]);
			companionLines.add(strings[45] + AppContext3.getInstance().getTitle());
			companionLines.add(strings[70]);
			companionLines.add(strings[58]);
			companionLines.add(strings[117] + dateFormat.format(new Date()));
			companionLines.add(strings[96] + location);
			companionLines.add(strings[33]);
			for(BodyItem bodyItem : bodyItems) {
				if(!bodyItem.isExported()) {
					continue;
				}
				List<? extends Tuple3f> points = bodyItem.getPoints(false);
				// Items without at least two points have no segment to write.
				if(Checks.isEmpty(points) || points.size() < 2) {
					continue;
				}
				hasEntries = true;
				// Path of the item's group relative to the base group, so companion entries do not
				// depend on where the tree is stored.
				String relativePath = bodyItem.getGroup().getPath().relativeTo(group.getPath());
				// Spaces are stripped from the name, as buildName also does.
				String name = bodyItem.getName().replaceAll(" ", "");
				String entry = strings[25] + "" + name + tabText + strings[89] + delimiter + relativePath + delimiter;
				// Folds the comment onto one line so that it cannot break the one-entry-per-line
				// layout.
				String comment = singleLine(bodyItem.getComment());
				if(!Checks.isBlank(comment)) {
					String cleanComment = comment.replace(delimiter, "");
					entry = entry + tabText + strings[59] + delimiter + cleanComment + delimiter;
				}
				companionLines.add(entry);
				// A closed outline gets an extra segment back to its first point.
				int segmentEnd = points.size() + (bodyItem.isClosed() ? 1 : 0);
				// Worked example: 4 open points give segmentEnd 4 and the segments 0-1, 1-2 and
				// 2-3. When the outline is closed, segmentEnd is 5, which adds the segment 3-0.
				// Each line also carries a width of twice the radius, scaled by formatScaled.
				for(int index = 0; index < segmentEnd - 1; index++) {
					Point32 start = new Point32(points.get(index));
					// The modulo wraps the index past the last point back to 0, which produces the
					// closing segment.
					Point32 end = new Point32(points.get((index + 1) % points.size()));
					companionLines.add(strings[105] + tabText + strings[115]
							+ formatPoint(start, bodyItem.getAccount(), transform, null) + tabText + strings[18]
							+ formatPoint(end, bodyItem.getAccount(), transform, null) + tabText + strings[0] + delimiter
							+ formatScaled(2.0F * bodyItem.getRadius(false), transform) + delimiter);
				}
			}
			// No companion file is created unless at least one item produced an entry;
			// companionWritten then stays true.
			if(hasEntries) {
				// Strips the extension so the companion shares the main file's base name and
				// folder.
				String basePath = DefaultPaths.removeExtension(file.getAbsolutePath());
				File companionFile = new File(basePath + strings[90]);
				String companionContent = String.join("\n", companionLines);
				try(BufferedWriter writer = new BufferedWriter(new FileWriter(companionFile))) {
					writer.write(companionContent);
				} catch(IOException e) {
					Log.LOGGER.error(strings[106] + Log.describe(e));
					companionWritten = false;
				}
			}
		}
		return written && companionWritten;
	}

	public static String buildName(String name, int index, Removable removable, boolean withPrefix) {
		// A blank name is replaced by Item2.defaultName(index) before cleaning. The prefix is
		// added only when withPrefix is set and the removable is an EntryRef, and spaces are
		// removed last, so they are removed from the prefix too.
		String baseName = !Checks.isBlank(name) ? name : Item2.defaultName(index);
		String result = "" + Checks.clean(baseName);
		if(withPrefix && removable instanceof EntryRef) {
			result = ((EntryRef) removable).getPrefix(removable, withPrefix) + result;
		}
		return result.replaceAll(" ", "");
	}

	public static String singleLine(String text) {
		// Null gives "". Line-feed chars are removed before Checks.clean runs.
		return text != null ? Checks.clean(text.replace("\n", "")) : "";
	}

	/**
	 * Transforms the point, then scales each coordinate by 1000, so 0.25 becomes 250 before
	 * formatting. Locale.US keeps the decimal point a '.' whatever the default locale is. The
	 * label is appended only when it is not blank.
	 */
	public static String formatPoint(Point32 point, Account account, Matrix4 transform, String label) {
		Point32 transformed = ConfigBuilder.transform(new Point32(point), transform);
		float x = (float) transformed.x * 1000.0F;
		float y = (float) transformed.y * 1000.0F;
		float z = (float) transformed.z * 1000.0F;
		String text = strings[94] + String.format(Locale.US, strings[12], Float.valueOf(x)) + strings[87]
				+ strings[99] + String.format(Locale.US, strings[38], Float.valueOf(y)) + strings[60]
				+ strings[122] + String.format(Locale.US, strings[38], Float.valueOf(z)) + strings[8]
				+ (!Checks.isBlank(label) ? strings[95] + label : "");
		if(Session.current() == null) {
			Opaque.record("");
		}
		return text;
	}

	public static String formatMatrix(Matrix3 rotation, Matrix4 transform, Account account) {
		// The matrices are combined in the order they appear in each array. Matrix products are
		// not commutative, so swapping the entries changes the result.
		Matrix4 combined = Presets.fromParts(new Object[] { transform, rotation });
		Matrix4 result = Presets.multiply(new Matrix4[] { account.getTransform(false), combined });
		return ConfigBuilder.format(new Matrix3(result), true, false);
	}

	public static String formatNormalized(double value) {
		double normalized = GeometryUtil.normalize(value);
		// Normalises the value with GeometryUtil, then formats it with Locale.US and appends a
		// fixed suffix.
		return String.format(Locale.US, strings[38], Double.valueOf(normalized)) + strings[64];
	}

	public static String formatScaled(double value, Matrix4 transform) {
		// A null transform counts as a scale of 1. For example, a value of 0.004 with a scale of 2
		// gives 8.0 before formatting.
		double scaled = (transform != null ? transform.getScale() : 1.0) * value * 1000.0;
		return String.format(Locale.US, strings[38], Double.valueOf(scaled)) + strings[49];
	}

	public static String mapCode(String code) {
		// Matching ignores case because the input is upper-cased first, using the default locale;
		// a null code throws NullPointerException. Codes that match no entry get the same result
		// as the first comparison.
		String upper = code.toUpperCase();
		if(upper.equals(strings[83])) {
			return strings[81];
		}
		if(upper.equals(strings[53])) {
			return strings[86];
		}
		if(upper.equals(strings[88])) {
			return strings[100];
		}
		return strings[81];
	}

	public static boolean writeHeaderFiles(Path path, Map<String, List<Item2>> sections) {
		// Stops at the first group whose header file fails; files written for earlier groups
		// remain.
		for(Map.Entry<String, List<Item2>> entry : sections.entrySet()) {
			if(!writeHeaderFile(path, entry.getKey(), entry.getValue())) {
				return false;
			}
		}
		return true;
	}

	public static boolean writeDetailFiles(Path path, Map<String, List<Item2>> sections) {
		// Stops at the first group whose detail file fails; files written for earlier groups
		// remain.
		for(Map.Entry<String, List<Item2>> entry : sections.entrySet()) {
			if(!writeDetailFile(path, entry.getKey(), entry.getValue())) {
				return false;
			}
		}
		return true;
	}

	public static boolean runTool(File file, Path toolPath) {
		// The output path is resolved under the given file. The tool runs only if its path is set
		// and exists and the output location can be prepared, and success means FileComparer.run
		// returned 0.
		Path outputPath = file.toPath().resolve(strings[22]);
		if(!Checks.isUnset(toolPath) && toolPath.toFile().exists()) {
			if(!DefaultPaths.prepare(outputPath, true)) {
				return false;
			}
			return FileComparer.run(toolPath.toString(), file.toString(), outputPath.toString()) == 0;
		}
		// Reached only when the tool path is unset or does not exist; preparation failures return
		// earlier without this log.
		Log.LOGGER.error(strings[71] + toolPath);
		return false;
	}

	public static boolean writeHeaderFile(Path path, String name, List<Item2> items) {
		// An empty group counts as success, since there is nothing to write.
		if(items.isEmpty()) {
			return true;
		}
		Item2 first = items.get(0);
		// The first item decides for the whole group whether a header file is written and which
		// columns it lists.
		if(!first.isHeaderExported()) {
			return true;
		}
		File file = path.resolve(headerExtension.mapName(name, true)).toFile();
		try(BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(HeaderStyle.INSTANCE.commentPrefix() + strings[6] + DateFormats.now() + "\n");
			// The column names are joined with tabs on a single comment line, after the date line.
			writer.write(HeaderStyle.INSTANCE.commentPrefix() + Checks.join("\t", first.getHeaderColumns()) + strings[50]);
			for(Item2 item : items) {
				item.writeHeaderRow(writer);
			}
		} catch(IOException e) {
			Log.LOGGER.error(strings[13] + Log.describe(e));
			return false;
		}
		return true;
	}

	public static boolean writeDetailFile(Path path, String name, List<Item2> items) {
		// An empty group counts as success; as with header files, the first item decides whether
		// the group gets a detail file.
		if(items.isEmpty()) {
			return true;
		}
		Item2 first = items.get(0);
		if(!first.isDetailExported()) {
			return true;
		}
		File file = path.resolve(detailExtension.mapName(name, true)).toFile();
		try(BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(DetailStyle.INSTANCE.linePrefix() + DetailStyle.INSTANCE.format(strings[51], DateFormats.now()) + "\n");
			// A blank line separates the dated first line from the item rows.
			writer.write("\n");
			for(Item2 item : items) {
				item.writeDetailRow(writer);
			}
		} catch(IOException e) {
			Log.LOGGER.error(strings[97] + Log.describe(e));
			return false;
		}
		return true;
	}

	public static boolean exportOutput(File file, Removable removable, Matrix4 transform) {
		// try-with-resources closes the output even when an item's writeTo throws. An IOException
		// is logged only at debug level.
		try(ReportOutput output = new ReportOutput(file)) {
			List<Item2> items = EntryRef.collectItems(removable);
			// A null item list still returns true, with no item rows written.
			if(items != null) {
				for(Item2 item : items) {
					item.writeTo(output, transform);
				}
			}
		} catch(IOException e) {
			Log.LOGGER.debug(Log.describe(e));
			return false;
		}
		return true;
	}

	public static boolean tryDetailExport(File file, Removable removable, Matrix4 transform, boolean withPrefix) {
		return exportDetails(file, removable, transform, withPrefix);
	}

	public static boolean exportUnsupported(File file, Removable removable, Matrix4 transform) {
		return false;
	}

	/** True if the file named in <code>type</code> is of a format the reports are written from. */
	public static boolean isSupportedFile(FileNameMapper type) {
		// Rebuilds a mapper from the file name held by type and returns true as soon as one
		// supported format accepts it.
		FileNameMapper extension = FileNameMapper.fromFile(new File(type.fileName()));
		for (DocumentFormat format : supportedFormats) {
			if (format.accepts(extension)) {
				return true;
			}
		}
		return false;
	}

	/** True if <code>format</code> is one the reports are written from. */
	public static boolean isSupportedKind(FormatHandler format) {
		// Compares the handler with each supported format using equals.
		return java.util.Arrays.asList(supportedFormats).contains(format);
	}

	/** Same as {@link #putFormatted}. */
	public static void put(Column column, Object value, Map<Column, String> values) {
		putFormatted(column, value, values);
	}
}
