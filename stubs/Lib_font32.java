import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Replacement for the bitmap font library. No font file ships with the program, so the device's
// small font stands for every font loaded. Text is wrapped into a window and drawn into M.G.
public class Lib_font32 {
	static Font font;
	static Vector lines = new Vector();
	static int x;
	static int y;
	static int width;
	static int height;
	static int total;
	static int position;

	public static void init(int fonts) {
	}

	public static void font(int n) {
	}

	public static void loadfont(String name) {
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	public static void textwindow(int wx, int wy, int w, int h) {
		x = wx;
		y = wy;
		width = w;
		height = h;
	}

	/**
	 * Wraps the text into lines as wide as the window, at spaces where it can and inside a word
	 * longer than a line, and scrolls to the top. Returns the height of all lines.
	 */
	public static int format(String text, int n) {
		lines.removeAllElements();
		position = 0;
		int start = 0;
		int space = -1;
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '\n') {
				lines.addElement(text.substring(start, i));
				start = ++i;
				space = -1;
			} else if (i > start && font.substringWidth(text, start, i - start + 1) > width) {
				i = space > start ? space + 1 : i;
				lines.addElement(text.substring(start, space > start ? space : i));
				start = i;
				space = -1;
			} else {
				space = c == ' ' ? i : space;
				i++;
			}
		}
		if (start < text.length()) {
			lines.addElement(text.substring(start));
		}
		total = lines.size() * font.getHeight();
		return total;
	}

	/** Draws the lines that fall in the window, from the scroll position, in black. */
	public static void drawtextwindow() {
		Graphics g = M.G;
		Font shell = g.getFont();
		g.setFont(font);
		g.setColor(0, 0, 0);
		g.setClip(x, y, width, height);
		for (int i = 0; i < lines.size(); i++) {
			int top = y + i * font.getHeight() - position;
			if (top + font.getHeight() > y && top < y + height) {
				g.drawString((String) lines.elementAt(i), x, top, Graphics.TOP | Graphics.LEFT);
			}
		}
		g.setClip(0, 0, M.I.getWidth(), M.I.getHeight());
		g.setFont(shell);
	}

	/** Scrolls up by px, not above the first line. */
	public static void moveup(int px) {
		position = Math.max(0, position - px);
	}

	/** Scrolls down by px, not past the point where the last line reaches the window's bottom. */
	public static void movedown(int px) {
		position = Math.max(0, Math.min(position + px, total - height));
	}

	public static int textheight() {
		return font.getHeight();
	}

	public static int getposition() {
		return position;
	}
}
