import javax.microedition.lcdui.Image;

// Replacement for the BMP writing library.
public class Lib_bmp {
	/** 1 when the image was written to the file as BMP, 0 when it could not be. */
	public static int savebmp(Image image, String path) {
		return Lib_png3.save(image, "bmp", 0, path);
	}
}
