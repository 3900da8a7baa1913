package com.torriza.registration.client.support;

import itec.util.HashMapK;
import itec.util.MapK;

import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * GraphicManager handles shared images and other resources providing caching
 * in the form of ImageIcon objects.
 * 
 * 
 */
public class GraphicManager {

	private static final MapK<String, ImageIcon> cache = new HashMapK<String, ImageIcon>();
	
	/**
	 * Tries ".png" first. Any failure, such as a missing or unreadable resource, retries with
	 * ".PNG", and a failure there propagates as IllegalArgumentException.
	 */
	public static ImageIcon getIcon(String name){
		try{
			return getIcon(name,".png");
		}catch(Throwable t){
			return getIcon(name,".PNG");
		}
	}
	
	/**
	 * Retrieve an icon resource. This method first will attempt to lookup the icon in cache, and if not found
	 * load it from the class resources.
	 * 
	 * @param name
	 * @param extension
	 * @return An ImageIcon object.
	 */
	public static ImageIcon getIcon(String name, String extension) {
		if(!extension.startsWith("."))extension="."+extension;

			// Lookup, load and insert share one lock, so concurrent callers never load the same
			// name twice.
			synchronized(cache){
				ImageIcon icon = cache.getK(name); 
				
				if(icon == null) {
					try {
						URL url = GraphicManager.class.getResource("images/"+name+extension);
						icon = new ImageIcon(ImageIO.read(url), name);
					}catch(Throwable e){
						throw new IllegalArgumentException(e);
					}
					
					// The cache key is the name without its extension, so a later call with
					// another extension returns this icon.
					cache.put(name, icon);
				}
				
				return icon;
			}
	}
	
}
