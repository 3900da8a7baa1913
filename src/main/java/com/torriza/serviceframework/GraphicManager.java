package com.torriza.serviceframework;

import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.Messages;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Loads images relative to a base class and caches them by name.
 */
public class GraphicManager {
	/**
	 * Returns a <code>GraphicManager</code> associated with the specific Class. 
	 * 
	 * @param c The Class to retrieve icons filenames relative to.
	 * @return The GraphicManager associated with that Class.
	 */
	public static GraphicManager getGraphicManager(Class<?> c) {
		// One manager is kept per class and created on first request.
		GraphicManager gm = managers.getK(c);
		if (gm == null) {
			gm = new GraphicManager(c);
			managers.put(c, gm);
		}

		return gm;
	}
	
	private final static Messages msg = Messages.getMessages(Resources.class);
	
	private final MapK<String,ImageIcon> cache;
	private static final MapK<Class<?>,GraphicManager> managers = new HashMapK<Class<?>,GraphicManager>();
	
	
	private final Class<?> base;
	private ImageObserver io;
	
	/**
	 * Constructs a new manager for getting <code>Icon</code>s. 
	 * 
	 * @param c The Class to retrieve icons filenames relative to.
	 */
	private GraphicManager(Class<?> c) {
		cache = new HashMapK<String,ImageIcon>();
		io = new ImageObserver() {
			public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
				return true;
			}
		};
		
		base = c;
	}
	
	/**
	 * Retrieves the image corresponding to the file named <tt>nm</tt>. The base Class used by this
	 * manager is used to construct the file path named as "images/" + <tt>nm</tt> + ".png"
	 * 
	 * @param nm The file name (without ".png" extension) of the file to read into the 
	 * returned image.
	 * @return An image contains the "nm" file image.
	 */
	public ImageIcon getIcon(String nm) {
		return getIcon(nm,".png");
	}

	/**
	 * Retrieves the image corresponding to the file named <tt>nm</tt>. The base Class used by
	 * this manager is used to construct the file path named as "images/" + <tt>nm</tt> + "." 
	 * + <tt>ext</tt>.
	 * 
	 * @param nm The file name (without <tt>ext</tt> extension) of the file to read into 
	 * the returned image.
	 * @param ext The extension of the file to read.
	 * @return An image contains the <tt>nm</tt> file image.
	 */
	public ImageIcon getIcon(String nm, String ext) {
		// Accepts "png" or ".png"; ("save", "png") loads "images/save.png" relative to the base
		// class.
		if (!ext.startsWith(".")) {
			ext = "." + ext;
		}
		// A missing resource gives a null URL, which ImageIO.read rejects with
		// IllegalArgumentException.
		return getIcon(base.getResource("images/" + nm + ext),nm);
	}

	/**
	 * Retrieves the image read from the passed <tt>url</tt>. The passed <tt>nm</tt> is used
	 * as the key for caching.
	 * 
	 * @param url The URL to read the image from.
	 * @param nm The key (and name) for the image.
	 * @return An image contains the <tt>nm</tt> file image.
	 */
	public ImageIcon getIcon(URL url, String nm) {
		// Holding the cache lock means concurrent callers for one name read the image only once.
		synchronized(cache) {
			// The cache key is nm alone, so a later call with the same name but a different
			// extension or URL gets the first image.
			ImageIcon i = cache.getK(nm);
			if (i == null) {
				try {
					i = new ImageIcon(ImageIO.read(url),nm);
					i.setImageObserver(io);
				}
				catch (IOException e) {
					// A failed read is not cached, so the next call tries again.
					throw new IllegalArgumentException(msg.msg("GraphicManager.image_no_read", nm));
				}
				cache.put(nm, i);
			}
			
			return i;
		}
	}
}
