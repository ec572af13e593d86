import java.io.InputStream;

import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

// Replacement for the image loading library: decodes a picture from a file.
public class Lib_imloadjsr75 {
	public static Image loadimage(String path) throws Exception {
		FileConnection c = Lib_jsr75i.open(path);
		try {
			InputStream in = c.openInputStream();
			try {
				return Image.createImage(in);
			} finally {
				in.close();
			}
		} finally {
			c.close();
		}
	}
}
