import java.awt.image.BufferedImage;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

// Replacement for the PNG writing library. The encoding is done by javax.imageio, which also
// serves the JPEG and BMP libraries through save.
public class Lib_png3 {
	/** 1 when the image was written to the file as PNG, 0 when it could not be. */
	public static int save_png(Image image, String path) {
		return save(image, "png", 0, path);
	}

	/** Writes the image's pixels in the format (quality 1..100 for JPEG, else 0); 1 when written. */
	static int save(Image image, String format, int quality, String path) {
		try {
			int w = image.getWidth();
			int h = image.getHeight();
			int[] rgb = new int[w * h];
			image.getRGB(rgb, 0, w, 0, 0, w, h);
			BufferedImage pixels = new BufferedImage(w, h, format.equals("png") ? BufferedImage.TYPE_INT_ARGB
					: BufferedImage.TYPE_INT_RGB);
			pixels.setRGB(0, 0, w, h, rgb, 0, w);
			ImageWriter writer = ImageIO.getImageWritersByFormatName(format).next();
			ImageWriteParam param = writer.getDefaultWriteParam();
			if (quality > 0) {
				param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				param.setCompressionQuality(quality / 100f);
			}
			FileConnection c = Lib_jsr75i.open(path);
			try {
				if (c.exists()) {
					c.truncate(0);
				} else {
					c.create();
				}
				OutputStream out = c.openOutputStream();
				ImageOutputStream stream = ImageIO.createImageOutputStream(out);
				writer.setOutput(stream);
				writer.write(null, new IIOImage(pixels, null, null), param);
				stream.close();
				out.close();
			} finally {
				c.close();
			}
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}
}
