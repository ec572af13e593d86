import java.io.DataInputStream;

import javax.microedition.io.file.FileConnection;

// Stand-in for the phone's video player: the emulator has none. It reads the clip's duration from
// the file's own MP4/3GP header and shows the video area as a plain rectangle on the screen until
// close_player; the other settings are kept as given.
public class Lib_videocnv {
	static int display;
	static int x;
	static int y;
	static int width;
	static int height;
	static int visible;
	static int volume;
	static int duration;

	public static void init_display(int mode) {
		display = mode;
	}

	/** Opens the clip and takes its duration in ms from the mvhd box; 1 when it was read. */
	public static int load(String path, String type) {
		duration = 0;
		try {
			FileConnection c = Lib_jsr75i.open(path);
			byte[] data = new byte[(int) c.fileSize()];
			DataInputStream in = c.openDataInputStream();
			in.readFully(data);
			in.close();
			c.close();
			for (int i = 4; i + 4 < data.length; i++) {
				if (data[i - 4] == 'm' && data[i - 3] == 'v' && data[i - 2] == 'h' && data[i - 1] == 'd') {
					// Version 1 boxes hold 64-bit times, version 0 boxes 32-bit ones.
					int size = data[i] == 1 ? 8 : 4;
					long timescale = number(data, i + 4 + 2 * size, 4);
					duration = (int) (number(data, i + 8 + 2 * size, size) * 1000 / timescale);
					return 1;
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	static long number(byte[] data, int at, int size) {
		long n = 0;
		for (int i = at; i < at + size; i++) {
			n = n << 8 | data[i] & 0xff;
		}
		return n;
	}

	public static void set_location(int newx, int newy) {
		x = newx;
		y = newy;
	}

	public static void set_size(int w, int h) {
		width = w;
		height = h;
	}

	public static void set_visible(int v) {
		visible = v;
	}

	public static void set_volume(int v) {
		volume = v;
	}

	/** Shows the video area, when visible, in the frame. */
	public static void start() {
		if (visible != 0) {
			M.G.setColor(0, 0, 0);
			M.G.fillRect(x, y, width, height);
			M.T.repaint();
			M.T.serviceRepaints();
		}
	}

	public static int get_duration() {
		return duration;
	}

	public static void stop() {
	}

	public static void close_player() {
		visible = 0;
	}
}
