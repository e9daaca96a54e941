/*
 * Offers command-line tasks that resize an image, render a 2000×1000 panorama from a document's
 * canvas and write a path plot, plus two methods that only log computed bounds and angles. The
 * mode, file paths and log texts all come from the `strings` table, which the static initializer
 * fills before any method runs. main chooses a task and can fall through into later tasks. Every
 * task builds its own matrices and points, calls the `MapProjection`, `Presets` and `Resampler`
 * helpers, and writes the result through `ImageWriter`.
 */
package unnamed;

import app.bundle.Filter2;
import app.bundle.LoadMode;
import app.bundle.Resampler;
import geometry.IntPoint;
import geometry.Matrix4;
import geometry.Point32;
import geometry.Range;
import geometry.Rect;
import geometry.Vector3;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

/** @noinspection unused */
public abstract class PanoramaRenderer
{
	
	public static void main(String[] args) throws IOException
	{
		Log.info(strings[36]);
		Checks2[] checks = ToolEntry.getChecks();
		String mode = strings[24];
		byte choice = -1;
		// The switch on `hashCode` only narrows the match, and `equals` confirms it, so two mode
		// strings with the same hash cannot be mistaken for each other. A mode that matches no
		// case leaves `choice` at -1 and does nothing.
		switch(mode.hashCode())
		{
			case -2018876143:
				if(mode.equals(strings[4]))
				{
					choice = 0;
				}
				break;
			case 36504624:
				if(mode.equals(strings[9]))
				{
					choice = 1;
				}
				break;
			case 1960229431:
				if(mode.equals(strings[7]))
				{
					choice = 2;
				}
		}
		// The cases have no `break`. When `checks` is non-null, case 0 goes on into case 2 and
		// then case 1, and case 2 goes on into case 1. When it is null, each of these cases
		// returns after its own work.
		switch(choice)
		{
			case 0:
			{
				BufferedImage source;
				// The early return needs both a failed read and null `checks`. If `checks` is
				// non-null, the code goes on even when `source` is null.
				if((source = ImageWriter.read(Paths.get(strings[22]).toFile())) == null && checks == null)
				{
					return;
				}
				Resampler resized = Resampler.create(source, Filter2.DEFAULT).resize(2048, false);
				File output = Paths.get(strings[5]).toFile();
				ImageWriter.write(resized.getImage(), output, ImageFormat.PNG);
				if(checks == null)
				{
					return;
				}
			}
			case 2:
			{
				renderPanorama();
				if(checks == null)
				{
					return;
				}
			}
			case 1:
			{
				drawPathPlot();
			}
			default:
			{
			}
		}
	}
	
	public static void renderPanorama()
	{
		ToolEntry.getChecks();
		Document2 document = new Document2(Paths.get(strings[12]), null);
		Canvas canvas = document.getCanvas();
		if(canvas == null)
		{
			Log.logger.error(strings[0] + document.getName());
		}
		else
		{
			BufferedImage image = canvas.getImage(ViewMode2.IMAGE, LoadMode.PRELOAD).toBufferedImage();
			BufferedImage normals = canvas.getImage(ViewMode2.NORMAL, LoadMode.PRELOAD).toBufferedImage();
			int canvasHeight = canvas.getHeight();
			Matrix4 matrix = document.getMatrix();
			// The inverse of the document matrix is applied at 142 to move the camera-space
			// corners into the document's frame.
			Matrix4 inverse = new Matrix4(matrix);
			inverse.invert();
			Camera camera = new Camera();
			camera.setPosition((Tuple3d)document.getEye());
			camera.setup(document.getTarget(), document.getUp(), false, false);
			double centerX = 0.0;
			double centerY = 0.0;
			double sizeX = 1.0;
			double sizeY = 1.0;
			double distance = 2.0;
			// These are the corners of a 1×1 square centred on the view axis at distance 2, listed
			// in order around the square. For example, corner1 is camera point (-0.5, -0.5, 2).
			Point32 corner1 = new Point32(camera.toWorld(centerX + -0.5 * sizeX, centerY + -0.5 * sizeY, distance));
			Point32 corner2 = new Point32(camera.toWorld(centerX + 0.5 * sizeX, centerY + -0.5 * sizeY, distance));
			Point32 corner3 = new Point32(camera.toWorld(centerX + 0.5 * sizeX, centerY + 0.5 * sizeY, distance));
			Point32 corner4 = new Point32(camera.toWorld(centerX + -0.5 * sizeX, centerY + 0.5 * sizeY, distance));
			List<Point32> corners = new ArrayList<>();
			corners.add(corner1);
			corners.add(corner2);
			corners.add(corner3);
			corners.add(corner4);
			Log.logger.debug(strings[33]);
			Resampler resampler = Resampler.create(image, Filter2.DEFAULT);
			if(resampler == null)
			{
				Log.logger.error(strings[29]);
			}
			else
			{
				Log.logger.debug(strings[23]);
				List<Point32> transformed = new ArrayList<>();
				Iterator cornerIterator = corners.iterator();
				while(cornerIterator.hasNext())
				{
					Point32 corner = (Point32)cornerIterator.next();
					// The corner is copied before `transform` changes it in place, so `corners`
					// keeps the untransformed points.
					Point32 copy = new Point32(corner);
					inverse.transform(copy);
					transformed.add(copy);
				}
				// The returned list may be null, and the overlay at 163 checks for that.
				List<Item> items = resampler.resample(normals, canvasHeight, null, null, transformed, 1, true, strings[34], null);
				Log.logger.debug(strings[11]);
				int imageWidth = image.getWidth();
				int imageHeight = image.getHeight();
				BufferedImage panorama = new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB);
				Vector3 direction = new Vector3();
				
				Point32 spherePoint = new Point32();
				for(int i = 0; i < 2000; i++)
					for(int j = 0; j < 1000; j++)
					{
						// This maps each output pixel to angles on the sphere, snapped to the
						// source image's pixel grid. With width 4096, i=1000 gives
						// floor(1000·4096/2000)=2048, so the longitude is 2π·2048/4096=π. With
						// height 2048, j=500 gives floor(500·2048/1000)−1024=0, so the latitude is
						// 0. j=0 gives π/2.
						Presets.setFromAngles(2.0 * 3.141592653589793 * (int)((double)(2000 - i) * imageWidth / 2000) / imageWidth, 3.141592653589793 * ((int)((double)(1000 - j) * imageHeight / 1000) - imageHeight / 2.0) / imageHeight, spherePoint);
						// The sphere point's axes are swapped and x is negated to give the
						// sampling direction.
						direction.set(-spherePoint.x, spherePoint.z, spherePoint.y);
						int rgb = MapProjection.sampleColor(direction, normals, canvasHeight, null).getRGB();
						// The `%` has no effect here, because i and j already stay below 2000 and
						// 1000.
						panorama.setRGB(i % 2000, j % 1000, rgb);
					}
				Graphics2D graphics = panorama.createGraphics();
				graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
				if(items != null)
				{
					Iterator itemIterator = items.iterator();
					while(itemIterator.hasNext())
					{
						Item item = (Item)itemIterator.next();
						Range projected = MapProjection.projectPointFloat(item.getX(), item.getY(), item.getZ(), imageWidth, imageHeight);
						int x = (int)projected.x;
						int y = (int)projected.y;
						// This scales source-image pixels to the panorama. For example, x=1024
						// with width 4096 gives 1024·2000/4096=500. The `%` at 175 wraps a value
						// that reaches 2000.
						int pixelX = (int)((double)x * 2000 / imageWidth);
						int pixelY = (int)((double)y * 1000 / imageHeight);
						Color color = new Color(item.getColor());
						// The marker's red channel is forced to 255, and its green and blue come
						// from the item's colour.
						panorama.setRGB(pixelX % 2000, pixelY % 1000, ColorUtil.toRgb(255, color.getGreen(), color.getBlue()));
					}
				}
				graphics.dispose();
				ImageWriter.write(panorama, strings[20], ImageFormat.JPG);
				Log.logger.debug(strings[35]);
			}
		}
	}
	
	public static void drawPathPlot()
	{
		Matrix4 identity = new Matrix4();
		identity.setIdentity();
		// The angle works out to 0·π/180 = 0 radians.
		Matrix4 rotation = Presets.rotation(new Vector3(0.0, 1.0, 0.0), 0.0 * 3.141592653589793 / 180.0, new Vector3(1.0, 0.0, 0.0), new Vector3(0.0, 1.0, 0.0), new Vector3(0.0, 0.0, 1.0));
		Point32 start = new Point32(100.0, -10.0, 0.5);
		Point32 end = new Point32(-100.0, -10.0, 0.5);
		rotation.transform(start);
		rotation.transform(end);
		int width = 1000;
		int height = 500;
		Matrix4 inverse = new Matrix4(identity);
		inverse.invert();
		final Checks2[] checks = ToolEntry.getChecks();
		Properties2 props = MapProjection.greatCirclePath(width, height, identity, inverse, start, end);
		// The properties object is read by key. Angles are converted from radians to degrees, and
		// each value is cast to the type stored under its key.
		double firstAngle = (Double)props.get(strings[37]) * 180.0 / 3.141592653589793;
		double secondAngle = (Double)props.get(strings[31]) * 180.0 / 3.141592653589793;
		Range[] limits = (Range[])props.get(strings[30]);
		Point32 point = (Point32)props.get(strings[32]);
		List<Range> path = (ArrayList<Range>)props.get(strings[1]);
		double minX = limits[0].x;
		double maxX = limits[1].x;
		double minY = limits[0].y;
		double maxY = limits[1].y;
		IntPoint first = MapProjection.toPixelPoint(limits[0], width, height);
		int xs = MapProjection.toPixelPoint(limits[1], width, height).x;
		// `xs` comes from the second limit and `xe` from the first. If the span crosses the right
		// edge, `xe` is moved one width further. For example, xs=900 and xe=100 with width 1000
		// gives xe=1100.
		int xe = first.x;
		if(xe < xs)
		{
			xe += width;
		}
		int ys = 0;
		// A new TYPE_INT_RGB image starts all black, so the path shows as white lines.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		graphics.setColor(Color.WHITE);
		if(checks != null)
		{
			Checks2.setNames(new String[2]);
		}
		// Each step draws a segment between neighbouring path points. A path with zero or one
		// point draws nothing. Subtracting `xs` moves the plot so the second limit sits at x=0.
		for(int index = 0; index < path.size() - 1; index++)
		{
			Range from = path.get(index);
			Range to = path.get(index + 1);
			IntPoint fromPixel = MapProjection.toPixelPoint(from, width, height);
			int fromX = fromPixel.x;
			int fromY = fromPixel.y;
			IntPoint toPixel = MapProjection.toPixelPoint(to, width, height);
			int toX = toPixel.x;
			int toY = toPixel.y;
			Line2D line = new Line2D.Double(fromX - xs, fromY - ys, toX - xs, toY - ys);
			graphics.draw(line);
		}
		graphics.dispose();
		ImageWriter.write(image, strings[19], ImageFormat.JPG);
	}
	
	public static void logResults()
	{
		Matrix4 identity = new Matrix4();
		identity.setIdentity();
		Matrix4 rotation = Presets.rotation(new Vector3(0.0, 1.0, 0.0), -0.9599310885968813, new Vector3(1.0, 0.0, 0.0), new Vector3(0.0, 1.0, 0.0), new Vector3(0.0, 0.0, 1.0));
		// These four corners at z=1 span x from -1 to 1 and y from 0 to 1. They are rotated before
		// their bounds are computed on a 10000×5000 grid.
		Point32 corner1 = new Point32(-1.0, 0.0, 1.0);
		Point32 corner2 = new Point32(1.0, 0.0, 1.0);
		Point32 corner3 = new Point32(1.0, 1.0, 1.0);
		Point32 corner4 = new Point32(-1.0, 1.0, 1.0);
		rotation.transform(corner1);
		rotation.transform(corner2);
		rotation.transform(corner3);
		rotation.transform(corner4);
		List<Point32> corners = new ArrayList<>();
		corners.add(corner1);
		corners.add(corner2);
		corners.add(corner3);
		corners.add(corner4);
		int width = 10000;
		int height = 5000;
		Matrix4 inverse = new Matrix4(identity);
		inverse.invert();
		Rect bounds = MapProjection.computeBounds(width, height, identity, inverse, corners);
		// The bounds are logged in the order x, z, y, w.
		Log.logger.debug(strings[13] + bounds.x);
		Log.logger.debug(strings[21] + bounds.z);
		Log.logger.debug(strings[17] + bounds.y);
		Log.logger.debug(strings[16] + bounds.w);
	}
	
	public static void logAngles()
	{
		Matrix4 identity = new Matrix4();
		identity.setIdentity();
		Matrix4 inverse = new Matrix4(identity);
		inverse.invert();
		Matrix4 rotation = Presets.rotation(new Vector3(0.0, 1.0, 0.0), 0.017453292519943295, new Vector3(1.0, 0.0, 0.0), new Vector3(0.0, 1.0, 0.0), new Vector3(0.0, 0.0, 1.0));
		Point32 start = new Point32(-1.0, 1.0, 1.0);
		Point32 end = new Point32(-1.0, -1.0, 1.0);
		rotation.transform(start);
		rotation.transform(end);
		int width = 10000;
		int height = 5000;
		final Checks2[] checks = ToolEntry.getChecks();
		Properties2 props = MapProjection.greatCirclePath(width, height, identity, inverse, start, end);
		double firstAngle = (Double)props.get(strings[10]);
		double secondAngle = (Double)props.get(strings[18]);
		Range[] limits = (Range[])props.get(strings[26]);
		Point32 point = (Point32)props.get(strings[28]);
		// The limits and angles are logged in degrees after the radian-to-degree conversion.
		Log.logger.debug(strings[15] + limits[0].x * 180.0 / 3.141592653589793);
		Log.logger.debug(strings[27] + limits[1].x * 180.0 / 3.141592653589793);
		Log.logger.debug(strings[8] + limits[0].y * 180.0 / 3.141592653589793);
		Log.logger.debug(strings[3] + limits[1].y * 180.0 / 3.141592653589793);
		Log.logger.debug(strings[6] + firstAngle * 180.0 / 3.141592653589793);
		Log.logger.debug(strings[14] + secondAngle * 180.0 / 3.141592653589793);
		// `==` tests identity, so this branch runs only when the returned point is the very
		// `start` object, not just an equal one.
		if(point == start)
		{
			Log.logger.debug(strings[2]);
			if(checks != null)
			{
				Log.logger.debug(strings[25]);
			}
		}
		else
		{
			Log.logger.debug(strings[25]);
		}
		// When there is no current `Checks2`, a new two-element array is installed. Its elements
		// are null.
		if(Checks2.getCurrent() == null)
		{
			ToolEntry.setChecks(new Checks2[2]);
		}
	}
	
	/**
	 * This table holds 38 strings, and each method reads it by fixed index.
	 */
	private static final String[] strings;
	
	static
	{
		// The data is read as two blocks of parts. Each block has its own key and its own first
		// part length. Every decoded part is interned and stored in order.
		String[] decoded = new String[38];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '"';
		int key = 104;
		boolean secondBlock = false;
		int position = -1;
		while(dataLength > 0)
		{
			// `position` is incremented before the end index is computed. On the first pass -1
			// becomes 0, and later passes step over the length char.
			String part = data.substring(++position, position + partLength);
			char[] chars = part.toCharArray();
			int index = 0;
			// every char is xored with the block key and a repeating seven-entry mask
			do
			{
				int mask;
				switch(index % 7)
				{
					case 0:
						mask = 105;
						break;
					case 1:
						mask = 15;
						break;
					case 2:
						mask = 73;
						break;
					case 3:
						mask = 54;
						break;
					case 4:
						mask = 34;
						break;
					case 5:
						mask = 125;
						break;
					default:
						mask = 94;
						break;
				}
				// Each char is XORed once with `key ^ mask`. Since XOR undoes itself, applying the
				// same key and mask again gives back the stored char.
				chars[index] = (char)(chars[index] ^ (key ^ mask));
				index++;
			}
			while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			// the char after each part holds the length of the next one
			if((position += partLength) < dataLength)
			{
				partLength = data.charAt(position);
				continue;
			}
			// The loop ends after the second block. Otherwise it resets to read the second block
			// with key 65 and a first part length of 7.
			if(secondBlock)
			{
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = 7;
			position = -1;
			key = 65;
			secondBlock = true;
		}
		strings = decoded;
	}
}
