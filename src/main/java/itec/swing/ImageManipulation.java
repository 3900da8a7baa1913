package itec.swing;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Some small image manipulation methods.
 */
public class ImageManipulation {

	/**
	 * Scale an icon to 24x24.
	 */
	public static ImageIcon getScaledIcon24x24(ImageIcon icon) {
		return new ImageIcon(icon.getImage().getScaledInstance(24, 24, Image.SCALE_AREA_AVERAGING));
	}

	/**
	 * Scales to a square of pixels by pixels. Aspect ratio is not kept, so non-square icons are
	 * stretched.
	 */
	public static ImageIcon getScaledIcon(ImageIcon icon, int pixels) {
		Image img = icon.getImage();
		return new ImageIcon(img.getScaledInstance(pixels, pixels, Image.SCALE_AREA_AVERAGING));
	}
}
