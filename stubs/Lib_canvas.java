import javax.microedition.lcdui.Image;

// Replacement for the canvas library: scaling and rotation of images.
public class Lib_canvas {
	/** The image scaled to w x h, each pixel taken from the nearest source pixel. */
	public static Image resize_image(Image image, int w, int h) {
		int sw = image.getWidth();
		int sh = image.getHeight();
		int[] src = new int[sw * sh];
		image.getRGB(src, 0, sw, 0, 0, sw, sh);
		int[] dst = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				dst[y * w + x] = src[y * sh / h * sw + x * sw / w];
			}
		}
		return Image.createRGBImage(dst, w, h, true);
	}

	/**
	 * The part (x, y, w, h) of the image turned by degrees about its centre, at the same size.
	 * Pixels that come from outside the part are transparent.
	 */
	public static Image rotate_image_from_image(Image image, int x, int y, int w, int h, int degrees) {
		int[] src = new int[w * h];
		image.getRGB(src, 0, w, x, y, w, h);
		int[] dst = new int[w * h];
		double cos = Math.cos(Math.toRadians(degrees));
		double sin = Math.sin(Math.toRadians(degrees));
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				double dx = i - w / 2.0;
				double dy = j - h / 2.0;
				int sx = (int) Math.floor(cos * dx + sin * dy + w / 2.0);
				int sy = (int) Math.floor(cos * dy - sin * dx + h / 2.0);
				if (sx >= 0 && sx < w && sy >= 0 && sy < h) {
					dst[j * w + i] = src[sy * w + sx];
				}
			}
		}
		return Image.createRGBImage(dst, w, h, true);
	}
}
