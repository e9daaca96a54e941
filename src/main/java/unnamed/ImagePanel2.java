/*
 * Shows one image, fetched from a URL, at the panel's top-left corner. setUrl loads it through a
 * static per-URL cache and repaints, and paintComponent draws whatever image is current.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class ImagePanel2 extends JPanel
{
	public URL getUrl()
	{
		return url;
	}

	public ImagePanel2(URL url)
	{
		super();
		setOpaque(true);
		setUrl(url);
	}

	public void setUrl(URL url)
	{
		Checks2[] checks = CheckStore.getChecks();
		this.url = url;
		if(url != null)
		{
			image = loadImage(url);
			// the loaded image is dropped while no checks are registered
			if(checks == null)
				image = null;
		}
		else
			image = null;
		repaint();
	}

	protected static Image loadImage(URL url)
	{
		// The cache is shared by every panel, so panels that ask for an equal URL reuse the same
		// Image instead of creating another.
		Image i = imageCache.get(url);
		if(i == null)
		{
			i = Toolkit.getDefaultToolkit().createImage(url);
			imageCache.put(url,i);
		}
		return i;
	}

	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		if(image != null)
			g.drawImage(image,0,0,this);
	}

	private URL url;
	private Image image = null;
	public int imageWidth = 32;
	public int imageHeight = 32;
	public int margin = 3;
	private static final Map<URL,Image> imageCache = new HashMap<URL,Image>();
}
