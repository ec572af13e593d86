import javax.microedition.lcdui.Image;

// Replacement for the alpha library.
public class Lib_alpha {
	/** A copy of the image with every pixel's alpha set to opacity (0..255). */
	public static Image setopaque(Image image, int opacity) {
		int w = image.getWidth();
		int h = image.getHeight();
		int[] rgb = new int[w * h];
		image.getRGB(rgb, 0, w, 0, 0, w, h);
		for (int i = 0; i < rgb.length; i++) {
			rgb[i] = (rgb[i] & 0xffffff) | (opacity << 24);
		}
		return Image.createRGBImage(rgb, w, h, true);
	}
}
