import javax.microedition.lcdui.Image;

// Replacement for the runtime helpers of the compiler M.java was written with: character codes,
// copies of the frame M.I, and number parsing.
public class S {
	/** The code of the character at index i, or 0 outside the string: callers read one past either end. */
	public static int gc(String s, int i) {
		return i < 0 || i >= s.length() ? 0 : s.charAt(i);
	}

	/** An immutable copy of the part (x, y, w, h) of M.I. */
	public static Image ii(int x, int y, int w, int h) {
		return Image.createImage(M.I, x, y, w, h, 0);
	}

	public static int parseInt(String s) {
		return Integer.parseInt(s);
	}
}
