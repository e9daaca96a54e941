/*
 * Opens a project file, checks its path, reads a binary header and then an embedded XML block, and
 * turns that XML into a camera base layer, an offset bounding box, named sprite layers and cached
 * attachment tiles. Sample data for a layer is then streamed through a fresh SampleReader on each
 * call, one row at a time or in batches, using the data format from the header. The call order
 * matters: open runs loadHeader before readXml, because both the text read and every sample reader
 * depend on header. Static helpers parse numbers leniently, format decimals without String.format,
 * count bit widths and build a rotation matrix from a quaternion, and main uses the loader to
 * read, time and export a file.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteOrder;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import geometry.Matrix2;
import geometry.Quaternion;
import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProjectLoader {
	private static final String[] strings;

	// Decodes the packed string table: each chunk is prefixed by its length and XOR-masked.
	static {
		// Chunks are unmasked by XOR with the block key combined with one of seven masks chosen by
		// position modulo 7; after the first block, a second block with its own chunk length and
		// key is processed once.
		String[] decoded = new String[71];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 8;
		int key = 42;
		boolean lastBlock = false;
		int pos = -1;
		while (packedLength > 0) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0:
					mask = 77;
					break;
				case 1:
					mask = 15;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 15;
					break;
				case 4:
					mask = 124;
					break;
				case 5:
					mask = 98;
					break;
				default:
					mask = 126;
					break;
				}
				chars[k] = (char)(chars[k] ^ (key ^ mask));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = 21;
			key = 46;
			pos = -1;
			lastBlock = true;
		}
		strings = decoded;
	}

	public String label = strings[62];
	
	File file = null;
	public File getFile() { return file; }
	public void setFile(File value) { file = value; }
	
	/**
	 * Filled only by readXml, which stores at most one BaseLayer under a fixed key.
	 */
	private Map<String, BaseLayer> cameras = new TreeMap<>();
	/**
	 * A TreeMap, so getImages iterates in sorted label order, not in document order.
	 */
	private Map<String, SpriteLayer> images = new TreeMap<>();
	
	public Collection<SpriteLayer> getImages() {
		return images.values();
	}
	
	/**
	 * Unknown names fall back to the first parsed layer, which is null when the file produced no
	 * layers.
	 */
	public SpriteLayer getImage(String name) {
		if (images.containsKey(name)) {
			return images.get(name);
		}
		return firstImage;
	}
	
	/**
	 * The first image element, in document order, that had a data child and so became a layer.
	 */
	private SpriteLayer firstImage;
	/**
	 * Stays null unless the XML contains the tiles element; main iterates it directly.
	 */
	private List<Attachment> tiles;

	/**
	 * Set by loadHeader; readXml and every sample reader pass its data format.
	 */
	FileHeader header;

	private ProjectLoader(File file) {
		setFile(file);
	}
	
	/** Mask with the given number of low bits set. */
	private static long lowMask(int nbits) {
		// Sets bits 0 to nbits-1 one at a time, so nbits 4 gives 15, which is then widened to
		// long.
		int result = 0;
		for (int i = 0; i < nbits; ++i) {
			result |= 1 << i;
		}
		return result;
	}
	
	private void loadHeader() throws FileNotFoundException, IOException {
		header = FileIO.readHeader(getFile());
	}

	/**
	 * Remains null until readXml finds the offset element; getOffset returns a new empty Bounds in
	 * that case.
	 */
	private Bounds offset;
	
	static int depth = 1000;

	/**
	 * Returns null if the XML cannot be parsed, otherwise the raw XML text; the parsed content is
	 * stored in this object's maps and fields.
	 */
	private String readXml(boolean print) throws FileNotFoundException, IOException {
		byte[] data = FileIO.readText(getFile(), header);
		// When asked, the raw XML is written beside the source file under its base name plus a
		// fixed suffix; write errors are only logged and do not stop parsing.
		if (print) {
			String xmlString = new String(data);
			String label = FilenameUtils.getBaseName(this.file.getName());
			String fname = label + strings[24];
			Path path = this.file.toPath();
			File outFile = path.getParent().resolve(fname).toFile();
			try {
				if (!outFile.exists()) {
					outFile.createNewFile();
				}
			} catch (IOException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
			try (PrintWriter writer = new PrintWriter(outFile)) {
				writer.println(xmlString);
			} catch (FileNotFoundException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
		}
		Document document = FileIO.parseXml(data);
		if (document == null) return null;
	    document.getDocumentElement().normalize();
		Element element = document.getDocumentElement();

		Element root = (Element)element.getElementsByTagName(strings[60]).item(0);
		try {
			Element camera = (Element)root.getElementsByTagName(strings[19]).item(0);
			if (camera != null) {
				// The camera data sits two levels below the camera element, and each of those
				// lookups takes only the first match.
				Element camera2 = (Element)((Element)camera.getElementsByTagName(strings[65]).item(0))
						.getElementsByTagName(strings[37]).item(0);
				BaseLayer base = new BaseLayer(this, camera2);
				cameras.put(strings[5], base);
			}
	
			Element offset = (Element)root.getElementsByTagName(strings[21]).item(0);
			if (offset != null) {
				this.offset = new Bounds();
				// Each bound defaults to 0.0, so a missing axis element contributes zero: if only
				// xMax is 5, the box spans (0,0,0) to (5,0,0).
				double xMin = 0.0, yMin = 0.0, zMin = 0.0, xMax = 0.0, yMax = 0.0, zMax = 0.0;
				NodeList axes = offset.getChildNodes();
				for (int i = 0; i < axes.getLength(); ++i) {
					Node node = axes.item(i);
					if (node instanceof Element) {
						XmlChannelReader reader = new XmlChannelReader((Element)node);
						String nodeName = node.getNodeName();
						// Child elements whose names match none of the six axis names are ignored.
						if (nodeName.equals(strings[41])) {
							xMin = reader.getValue().doubleValue();
						} else if (nodeName.equals(strings[0])) {
							xMax = reader.getValue().doubleValue();
						} else if (nodeName.equals(strings[25])) {
							yMin = reader.getValue().doubleValue();
						} else if (nodeName.equals(strings[43])) {
							yMax = reader.getValue().doubleValue();
						} else if (nodeName.equals(strings[16])) {
							zMin = reader.getValue().doubleValue();
						} else if (nodeName.equals(strings[64])) {
							zMax = reader.getValue().doubleValue();
						}
					}
				}
				// The box is grown to enclose the two corner points rather than being assigned
				// from them.
				this.offset.include(xMin, yMin, zMin);
				this.offset.include(xMax, yMax, zMax);
			}
	
			NodeList imageElements = root.getElementsByTagName(strings[55]);
			for (int i = 0; i < imageElements.getLength(); ++i) {
				Node node = imageElements.item(i);
		
				if (node instanceof Element) {
					Element imageElement = (Element)node;
					// The label part comes from the text of the first label-tagged descendant and
					// stays empty when there is none.
					String labelPart = "";
					NodeList labels = imageElement.getElementsByTagName(strings[11]);
					if ((labels != null) && (labels.getLength() > 0)) {
						labelPart = labels.item(0).getTextContent();
						while (labelPart.startsWith("")) {
							labelPart = labelPart.substring(1);
						}
						while (labelPart.length() < 3) {
							labelPart = "" + labelPart;
						}
					}
			
					// The default layer label is the file's base name; a name element replaces it.
					String label = FilenameUtils.getBaseName(this.file.getName());
					NodeList names = imageElement.getElementsByTagName(strings[67]);
					if ((names != null) && (names.getLength() > 0)) {
						label = names.item(0).getTextContent();
						// Suffixing and de-duplication happen only when the file has several image
						// elements: a second "scan" becomes "scan" plus the separator and 1, a
						// third takes 2, and so on.
						if (imageElements.getLength() > 1) {
							// appendSuffix is static, so it must be set before open to affect the
							// labels.
							if ((appendSuffix) && (!labelPart.equals(""))) {
								label = label + "" + labelPart;
							}
							int n = 0;
							String test = label;
							while (images.containsKey(test)) {
								test = label + strings[9] + ++n;
							}
							label = test;
						}
					}
					NodeList imageData = imageElement.getElementsByTagName(strings[52]);
					// Image elements without a data child are skipped and produce no layer.
					if ((imageData != null) && (imageData.getLength() > 0)) {
						SpriteLayer image = new SpriteLayer(this, (Element)imageData.item(0), imageElement, label, labelPart);
						images.put(label, image);
						if (this.firstImage == null) {
							this.firstImage = image;
						}
					}
				}
			}
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}

		// Tiles are looked up from the document element, not from the root element used above.
		Element tilesElement = (Element)element.getElementsByTagName(strings[59]).item(0);
		if (tilesElement != null) {
			NodeList cachedTiles = tilesElement.getElementsByTagName(strings[20]);
			Log.logger.info(strings[46] + cachedTiles.getLength());
			tiles = new ArrayList<>(cachedTiles.getLength());
			for (int i = 0; i < cachedTiles.getLength(); i++) {
				Node item = cachedTiles.item(i);
				tiles.add(new Attachment(this, item));
			}
		}
		return new String(data);
	}
	
	/**
	 * Returns -1 when there are no layers; otherwise the sum of every layer's sampleCount.
	 */
	public long totalSize() {
		if ((images == null) || (images.size() <= 0)) {
			return -1L;
		}
		long result = 0L;
		Iterator<? extends BaseLayer> it = images.values().iterator();
		for (; it.hasNext(); result += it.next().sampleCount) {}
		return result;
	}

	/**
	 * Returns 0 on failure and warns only when print is set; the message names the label when it
	 * is non-empty and the value when it is non-null. A null value makes Float.parseFloat throw
	 * NullPointerException, which this catch does not handle.
	 */
	public static float parseFloat(String value, String label, boolean print) {
		float result = 0.0F;
		try {
			result = Float.parseFloat(value);
		} catch (NumberFormatException e) {
			if (print) {
				String valueMessage = "";
				if (value != null) {
					valueMessage = strings[68] + value + "";
				}
				if ((label == null) || (label.equals(""))) {
					Log.logger.warn(strings[14] + valueMessage);
				} else {
					Log.logger.warn(strings[57] + label + valueMessage);
				}
			}
		}
		return result;
	}
	
	public static double parseDouble(String value, String label, boolean print) {
		double result = 0.0D;
		try {
			result = Double.parseDouble(value);
		} catch (NumberFormatException e) {
			if (print) {
				String valueMessage = "";
				if (value != null) {
					valueMessage = strings[68] + value + "";
				}
				if ((label == null) || (label.equals(""))) {
					Log.logger.warn(strings[34] + valueMessage);
				} else {
					Log.logger.warn(strings[4] + label + valueMessage);
				}
			}
		}
		return result;
	}
	
	/**
	 * Integer.parseInt reports a null value as NumberFormatException, so null yields 0 and a
	 * warning without the value part.
	 */
	public static int parseInt(String value, String label, boolean print) {
		int result = 0;
		try {
			result = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			if (print) {
				String valueMessage = "";
				if (value != null) {
					valueMessage = strings[26] + value + "";
				}
				if ((label == null) || (label.equals(""))) {
					Log.logger.warn(strings[44] + valueMessage);
				} else {
					Log.logger.warn(strings[38] + label + valueMessage);
				}
			}
		}
		return result;
	}
	
	public static long parseLong(String value, String label, boolean print) {
		long result = 0L;
		try {
			result = Long.parseLong(value);
		} catch (NumberFormatException e) {
			if (print) {
				String valueMessage = "";
				if (value != null) {
					valueMessage = strings[68] + value + "";
				}
				if ((label == null) || (label.equals(""))) {
					Log.logger.warn(strings[69] + valueMessage);
				} else {
					Log.logger.warn(strings[49] + label + valueMessage);
				}
			}
		}
		return result;
	}
	
	public static boolean appendSuffix = false; 
	
	/**
	 * A negative rowCount or one above sampleCount reads the whole layer: with 1000 samples, 50
	 * reads 50 and -1 reads 1000. Each call opens a new reader and starts from the first sample.
	 */
	public ValueSeries[] readSamples(BaseLayer layer, int rowCount) throws IOException {
		ValueSeries[] result;
		if ((rowCount < 0) || (rowCount > layer.sampleCount)) {
			result = new ValueSeries[(int)layer.sampleCount];
		} else {
			result = new ValueSeries[rowCount];
		}
		SampleReader sr = new SampleReader(getFile(), layer, header.dataFormat);
		for (int i = 0; i < result.length; i++) {
			result[i] = sr.next();
		}
		sr.close();
		return result;
	}
	
	/**
	 * Stops at the limit or when the reader runs out, and returns the reader's own count of rows
	 * read, taken after closing.
	 */
	public long forEachSample(BaseLayer layer, Consumer<ValueSeries> c, long limit) throws IOException, Exception {
		if ((limit < 0) || (limit > layer.sampleCount)) {
			limit = (int)layer.sampleCount;
		}
		SampleReader sr = new SampleReader(getFile(), layer, header.dataFormat);
		for (int i = 0; (i < limit) && (sr.hasNext()); i++) {
			c.accept(sr.next());
		}
		sr.close();
		return sr.readCount;
	}
	
	/**
	 * The do-while always requests at least one batch, even for a limit of 0. The limit is checked
	 * only between batches, so a limit of 125376 with batchSize 1000 requests 126 batches (126000
	 * rows) unless the reader runs out first.
	 */
	public long forEachBatch(BaseLayer layer, Consumer<SampleTable> c, int batchSize, long limit) throws IOException, Exception {
		if ((limit < 0) || (limit > layer.sampleCount)) {
			limit = (int)layer.sampleCount;
		}
		SampleReader sr = new SampleReader(getFile(), layer, header.dataFormat);
		do {
			c.accept(sr.nextBatch(batchSize));
			limit -= batchSize;
		} while ((limit > 0) && (sr.hasNext()));
		sr.close();
		return sr.readCount;
	}
	
	/**
	 * Writes the row and column counts, the layer offset, the transform's three rows in one format
	 * and again in a second format, and then the offset once more.
	 */
	private void writeHeader(PrintWriter writer, SpriteLayer first) {
		writer.println(String.format(strings[22], first.getRowCount()) .replace("", ""));
		writer.println(String.format(strings[66], first.getColumnCount()) .replace("", ""));
		writer.println(String.format(strings[2], first.offset.x, first.offset.y, first.offset.z) .replace("", ""));
		writer.println(String.format(strings[54], first.transform.m00, first.transform.m01, first.transform.m02) .replace("", ""));
		writer.println(String.format(strings[54], first.transform.m10, first.transform.m11, first.transform.m12) .replace("", ""));
		writer.println(String.format(strings[54], first.transform.m20, first.transform.m21, first.transform.m22) .replace("", ""));
		writer.println(String.format(strings[39], first.transform.m00, first.transform.m01, first.transform.m02) .replace("", ""));
		writer.println(String.format(strings[10], first.transform.m10, first.transform.m11, first.transform.m12) .replace("", ""));
		writer.println(String.format(strings[10], first.transform.m20, first.transform.m21, first.transform.m22) .replace("", ""));
		writer.println(String.format(strings[31], first.offset.x, first.offset.y, first.offset.z) .replace("", ""));
	}
	
	public static ProjectLoader open(Path path, boolean writeXml) {
		return open(path.toFile(), writeXml);
	}
	
	/**
	 * Rejects a null, missing or wrongly suffixed file with IllegalArgumentException (the suffix
	 * test ignores case), but an IOException while reading only gets logged and returns null, so
	 * callers must check for null.
	 */
	public static ProjectLoader open(File file, boolean writeXml) {
		if (file == null) {
			throw new IllegalArgumentException(strings[15]);
		}
		
		if (!file.exists()) {
			throw new IllegalArgumentException(strings[8]);
		}
		
		if (!file.toString().toLowerCase().endsWith(strings[61])) {
			throw new IllegalArgumentException(strings[45]);
		}
		
		Log.logger.info(strings[48] + file.getAbsolutePath());

		try {
			ProjectLoader l = new ProjectLoader(file);
			l.loadHeader();
			l.readXml(writeXml);
			return l;
		} catch (IOException e) {
			Log.logger.error(strings[35]);
			Log.logger.error(Log.stackTrace(e));
		}
		return null;
	}
	
	/**
	 * Reads and prints 50 samples, times per-sample and batched reads when the layer has a given
	 * channel, and then either exports a positioned layer to text and two PNG plots or writes
	 * every tile image out.
	 */
	public static void main(String[] args) {
		Path path = Paths.get(strings[28]);
		ProjectLoader loader = open(path, true);
		try {
			System.out.println(strings[56]);
			ValueSeries[] samples = loader.readSamples(loader.getFirstImage(), 50);
			for (ValueSeries y : samples) {
				System.out.println(y);
			}
		} catch (IOException e) {
			Log.logger.error(strings[32]);
			Log.logger.error(Log.stackTrace(e));
			printAndWait(strings[17]);
		} catch (NullPointerException e) {
			System.out.println(strings[13]);
		}
		
		try {
			long t0 = 0L;
			int TRIALS = 10;
			final int SAMPLES_TO_READ = 125376;
			long[] trial = new long[TRIALS];
			// Counts samples whose tested channel equals zero; getAndSet(0) reports it and resets
			// it before the next run.
			AtomicLong output = new AtomicLong();
			SpriteLayer first = loader.getFirstImage();
			if (first.hasChannel(strings[12])) {
				Consumer<ValueSeries> sampleConsumer = (v) -> {
					if (v.getValueByName(strings[27]).doubleValue() == 0.0) {
						output.incrementAndGet();
					}
				};

				Consumer<SampleTable> batchConsumer = (table) -> {
					for (int i = 0; i < table.samples; i++) {
						if (table.getValueByName(i, strings[27]).doubleValue() == 0.0) {
							output.incrementAndGet();
						}
					}
				};

				// Ten timed passes each for single reads and for batches of 10, 100 and 1000, all
				// limited to the same sample count so the figures can be compared.
				for (int i = 0; i < trial.length; i++) {
					t0 = System.currentTimeMillis();
					loader.forEachSample(first, sampleConsumer, SAMPLES_TO_READ);
					trial[i] = (System.currentTimeMillis() - t0);
				}
				printStats(strings[18], TRIALS, SAMPLES_TO_READ, trial);
				System.out.println(strings[3] + output.getAndSet(0));
	
				for (int i = 0; i < trial.length; i++) {
					t0 = System.currentTimeMillis();
					loader.forEachBatch(first, batchConsumer, 10, SAMPLES_TO_READ);
					trial[i] = (System.currentTimeMillis() - t0);
				}
				printStats(strings[42], TRIALS, SAMPLES_TO_READ, trial);
				System.out.println(strings[51] + output.getAndSet(0));
				
				for (int i = 0; i < trial.length; i++) {
					t0 = System.currentTimeMillis();
					loader.forEachBatch(first, batchConsumer, 100, SAMPLES_TO_READ);
					trial[i] = (System.currentTimeMillis() - t0);
				}
				printStats(strings[23], TRIALS, SAMPLES_TO_READ, trial);
				System.out.println(strings[51] + output.getAndSet(0));
	
				for (int i = 0; i < trial.length; i++) {
					t0 = System.currentTimeMillis();
					loader.forEachBatch(first, batchConsumer, 1000, SAMPLES_TO_READ);
					trial[i] = (System.currentTimeMillis() - t0);
				}
				printStats(strings[36], TRIALS, SAMPLES_TO_READ, trial);
				System.out.println(strings[51] + output.getAndSet(0));

				// Marks the start of export timing, used once the export finishes.
				t0 = System.currentTimeMillis();
			}
			
			Path dir = Paths.get(strings[58]);
			SpriteLayer layer = loader.getFirstImage();
			if (layer.isPositioned()) {
				String label = FilenameUtils.getBaseName(path.toString());
				String fname = label + strings[50];
				File outPath = dir.resolve(fname).toFile();
				long result = 0;
				
				// A 4 MiB buffer sits between the writer and the file, as each sample produces one
				// short line.
				try (PrintWriter writer = new PrintWriter(new BufferedOutputStream(new FileOutputStream(outPath), 1024 * 1024 * 4))) {
					int w = layer.getRowCount();
					int h = layer.getColumnCount();
					// Images are drawn at y = rowOffset - row, so row 0 lands on the bottom pixel
					// line: with 480 columns, rowOffset is 479.
					int rowOffset = layer.getColumnCount() - 1;
					BufferedImage grayPlot = new BufferedImage(w, h, BufferedImage.TYPE_4BYTE_ABGR);
					BufferedImage colorPlot = new BufferedImage(w, h, BufferedImage.TYPE_4BYTE_ABGR);

					final int BATCH_SIZE = 1000;
					final String SPACE = " ";

					// Each output line holds three coordinates and the intensity at five decimals,
					// then red, green and blue as integers.
					Consumer<SampleTable> consumer = (table) -> {
						StringBuilder b = new StringBuilder(10 * 5);
						for (int i = 0; i < table.samples; i++) {
							b.setLength(0);
							appendDouble(table.getValueByName(i, layer.firstChannel).doubleValue(), 5, b);
							b.append(SPACE);
							appendDouble(table.getValueByName(i, layer.secondChannel).doubleValue(), 5, b);
							b.append(SPACE);
							appendDouble(table.getValueByName(i, layer.thirdChannel).doubleValue(), 5, b);
							b.append(SPACE);
							double intensity = table.getValueByName(i, layer.shadeChannel).doubleValue();
							appendDouble(intensity, 5, b);
							b.append(SPACE);
							int red = table.getValueByName(i, layer.redChannel).intValue();
							b.append(String.valueOf(red));
							b.append(SPACE);
							int green = table.getValueByName(i, layer.greenChannel).intValue();
							b.append(String.valueOf(green));
							b.append(SPACE);
							int blue = table.getValueByName(i, layer.blueChannel).intValue();
							b.append(String.valueOf(blue));
							b.append(SPACE);
							int row = table.getValueByName(i, layer.rowChannel).intValue();
							int column = table.getValueByName(i, layer.columnChannel).intValue();
							// Pixels are opaque ARGB; each colour is masked to its low 8 bits
							// before packing.
							colorPlot.setRGB(column, rowOffset - row, 0xff000000 | ((red & 0xff) << 16) | ((green & 0xff) << 8) | ((blue & 0xff) << 0));
							// Intensity is scaled to 0 to 255 by truncation, so 0.5 gives
							// (int)127.5 = 127 for all three grey channels.
							int c2 = ((int)(intensity * 0xff)) & 0xff;
							grayPlot.setRGB(column, rowOffset - row, 0xff000000 | (c2 << 16) | (c2 << 8) | (c2 << 0));
							writer.println(b.toString());
						}
					};
					loader.writeHeader(writer, layer);
					// A limit of -1 selects every sample in the layer.
					result += loader.forEachBatch(first, consumer, BATCH_SIZE, -1);
					
					ImageWriter.write(grayPlot, outPath.toPath().getParent().resolve(label + strings[29]).toFile(), ImageFormat.PNG);
					ImageWriter.write(colorPlot, outPath.toPath().getParent().resolve(label + strings[47]).toFile(), ImageFormat.PNG);
				}

				trial = new long[] { System.currentTimeMillis() - t0 };
				printStats(strings[33], 1, result, trial);
				return;
			}

			Path parent = path.getParent();
			for (Attachment tile : loader.tiles) {
				// Each tile is written next to the input file as its name plus its format's
				// extension, and the time taken to read it is printed.
				String fileName = tile.name + tile.format.getExtension();
				Path filePath = parent.resolve(fileName);
				File file = filePath.toFile();
				long start = System.currentTimeMillis();
				BufferedImage image = tile.readImage();
				long readTime = System.currentTimeMillis() - start;
				ImageWriter.write(image, file, tile.format);
				System.out.format(strings[53], image.getWidth(), image.getHeight(), readTime);
				System.out.println();
			}
		} catch (Exception e) {
			Log.logger.error(strings[1]);
			Log.logger.error(Log.stackTrace(e));
			printAndWait(strings[30]);
		}
	}
	
	public SpriteLayer getFirstImage() {
		return firstImage;
	}

	/**
	 * The total workload is workloadSize times trials, and times go from milliseconds to seconds.
	 * For example, 10 trials of 125376 in 2000 ms total gives 1253760 samples, 2.0 s total, 0.2 s
	 * average, about 1595 ns per sample and 626880 samples per second.
	 */
	private static void printStats(String name, int trials, long workloadSize, long[] trial) {
		System.out.format(strings[63], name, workloadSize * trials, workloadSize, trials);
		long totalTime = Arrays.stream(trial).sum();
		System.out.format(strings[6], totalTime / 1000.0);
		double avgTime = Arrays.stream(trial).average().getAsDouble();
		System.out.format(strings[7], avgTime / 1000.0);
		System.out.format(strings[40], (totalTime * 1000000.0) / (workloadSize * trials));
		System.out.format(strings[70], (long) (int) ((workloadSize * trials) / (totalTime / 1000.0)));
	}
	
	/**
	 * Blocks until one byte arrives on standard input, then exits the process with status 1.
	 */
	private static void printAndWait(String msg) {
		System.out.println(msg);
		try {
			System.in.read();
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		System.exit(1);
	}

	/**
	 * Normalizes first, so the scale of the input does not matter. In these formulas x acts as the
	 * scalar part: input (w=0, x=1, y=0, z=0) gives m00 = m11 = m22 = 1 with every other entry 0.
	 */
	static Matrix2 quaternionToMatrix(float w, float x, float y, float z) {
		Matrix2 result = new Matrix2();
		Quaternion q = new Quaternion(w, x, y, z);
		q.normalize();
		w = q.w; x = q.x; y = q.y; z = q.z;
		result.m00 = x * x + y * y - z * z - w * w;
		result.m01 = 2.0f * y * z - 2.0f * x * w;
		result.m02 = 2.0f * x * z + 2.0f * y * w;
		result.m10 = 2.0f * x * w + 2.0f * y * z;
		result.m11 = x * x - y * y + z * z - w * w;
		result.m12 = 2.0f * z * w - 2.0f * x * y;
		result.m20 = 2.0f * y * w - 2.0f * x * z;
		result.m21 = 2.0f * x * y + 2.0f * z * w;
		result.m22 = x * x - y * y - z * z + w * w;
		return result;
	}

	/**
	 * Indexed by digit count, so maxDigits must be 0 to 9.
	 */
	private static final int[] powersOfTen = { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000 };
 
	public static String formatDouble(double number, int maxDigits) {
		StringBuilder result = new StringBuilder(15 + 1 + 5);
		appendDouble(number, maxDigits, result);
		return result.toString();
	}
	
	/**
	 * Rounds half up after scaling, then left-pads the fraction with zeros. With 3.14159 and 2
	 * digits, tmp is 314 and the result is "3.14". With 0.05 and 3 digits, frac is 50, which gets
	 * one leading zero: "0.050".
	 */
	public static void appendDouble(double number, int maxDigits, StringBuilder result) {
		if (number < 0.0) {
			result.append('-');
			number = -number;
		}
		int factor = powersOfTen[maxDigits];
		long tmp = (long)(number * factor + 0.5);
		long whole = tmp / factor;
		long frac = tmp % factor;
		result.append(whole).append('.');
		for (int i = maxDigits - 1; (i > 0) && (frac < powersOfTen[i]); i--) {
			result.append('0');
		}
		result.append(frac);
	}

	// Number of bits needed to hold the difference between the two values.
	static int bitsNeeded(long min, long max) {
		// Finds the highest set bit by halving the search window. For range 300 (0x12C), the
		// 0xff00 test adds 8 and leaves 1, and the last test adds 1, giving 9. A range of 0 gives
		// 0.
		long range = max - min;
		int bits = 0;
		if ((range & ~0xffffffffL) != 0L) {
			range >>= 32;
			bits += 32;
		}
		if ((range & 0xffff0000L) != 0L) {
			range >>= 16;
			bits += 16;
		}
		if ((range & 0xff00L) != 0L) {
			range >>= 8;
			bits += 8;
		}
		if ((range & 0xf0L) != 0L) {
			range >>= 4;
			bits += 4;
		}
		if ((range & 0xcL) != 0L) {
			range >>= 2;
			bits += 2;
		}
		if ((range & 2L) != 0L) {
			range >>= 1;
			bits++;
		}
		if ((range & 1L) != 0L) {
			bits++;
		}
		return bits;
	}

	public Bounds getOffset() {
		if (offset != null) {
			return offset;
		}
		return new Bounds();
	}

	static final ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;

	static int[] flowState() {
		return FlowControl.flags;
	}
}
