import javax.microedition.lcdui.Image;

// Replacement for the JPEG writing library.
public class Lib_jpeg {
	/** 1 when the image was written to the file as JPEG at quality 1..100, 0 when it could not be. */
	public static int saveimagetofile(Image image, int quality, String path) {
		return Lib_png3.save(image, "jpeg", quality, path);
	}
}
