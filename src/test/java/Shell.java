import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts FW once per test JVM in MicroEmulator's headless host, with the emulator's home in a
 * temporary folder, and works the running shell as a user does: keys, the pointer, commands.
 */
public class Shell {
	/** The emulator's root c:/, with the folder other for screenshots. */
	static File c;
	static int W;
	static int H;
	static int FIRE;
	static int UP;
	static int DOWN;
	static int LEFT;
	static int RIGHT;

	@BeforeClass
	public static void boot() throws Exception {
		// A fresh home under target for each JVM, so files and settings from earlier runs are
		// absent.
		File home = Files.createTempDirectory(new File("target").toPath(), "home").toFile().getAbsoluteFile();
		c = new File(home, ".microemulator/filesystem/c:");
		new File(c, "other").mkdirs();
		// Set before the emulator starts, since its file system lies under user.home.
		System.setProperty("user.home", home.getPath());
		Headless.main(new String[] { "--usesystemclassloader", "FW" });
		// The boot ends when the faded-in first desktop frame is released.
		until(() -> M.nil != null && M.iscreen == M.nil, 60);
		// The frame image has the full-screen canvas's size.
		W = M.I.getWidth();
		H = M.I.getHeight();
		// Game actions map to device key codes, so the codes are asked of the canvas.
		FIRE = M.T.getKeyCode(Canvas.FIRE);
		UP = M.T.getKeyCode(Canvas.UP);
		DOWN = M.T.getKeyCode(Canvas.DOWN);
		LEFT = M.T.getKeyCode(Canvas.LEFT);
		RIGHT = M.T.getKeyCode(Canvas.RIGHT);
	}

	static void until(BooleanSupplier done, int seconds) throws Exception {
		// 1000L keeps the product in long.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(5);
		}
	}

	@Before
	public void reset() {
		desktop();
	}

	/** Back on the desktop with no window or menu open and the pointer on an empty spot. */
	static void desktop() {
		// Only flags are reset. All tests share one running shell, so each starts from the
		// desktop.
		M.activewindow = 0;
		M.mycomputerisactive = 0;
		M.cpisactive = 0;
		M.cpmouseisactive = 0;
		M.cpsysinfoisactive = 0;
		M.wmpisactive = 0;
		M.viewerisactive = 0;
		M.popupisactive = 0;
		M.startisactive = 0;
		M.lockall = 0;
		at(100, 100);
	}

	static void at(int x, int y) {
		M.cursorx = x;
		M.cursory = y;
	}

	/**
	 * Holds the key until the shell loop has read it, then lets it go. The same key still read
	 * from an earlier press is waited out first. A click that a widget uses up (keycode = 0) in
	 * the same pass is not seen: then the key is let go after 1 s.
	 */
	static void hold(int key) throws Exception {
		// Without this wait, a new press could not be told from an earlier one the loop has not
		// cleared.
		awhile(() -> M.keycode != key);
		M.T.keyPressed(key);
		awhile(() -> M.keycode == key);
		M.T.keyReleased(key);
	}

	/** Waits up to 1 s for done(). */
	static void awhile(BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 1000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(1);
		}
	}

	/**
	 * hold, then waits until the loop has finished the pass that read the key, with its wait for
	 * FIRE to be let go.
	 */
	static void press(int key) throws Exception {
		hold(key);
		// Both at 0 marks the pass as finished. 30 s allows for long passes such as the test
		// screen.
		until(() -> M.keycode == 0 && M.delayafterdraw == 0, 30);
	}

	static void click(int x, int y) throws Exception {
		at(x, y);
		press(FIRE);
	}

	/** A key read by a dialog that polls M.KP: held until done() holds. */
	static void key(int key, BooleanSupplier done) throws Exception {
		M.T.keyPressed(key);
		until(done, 10);
		M.T.keyReleased(key);
	}

	/** Chooses the command with this label on the current screen, once it is there. */
	static void command(String label, BooleanSupplier done) throws Exception {
		until(() -> find(label) != null, 10);
		// Chosen by calling the listener directly, as the emulator does when a command is picked.
		FW.fw.commandAction(find(label), FW.CD);
		until(done, 10);
	}

	static Command find(String label) {
		try {
			// Displayable has no public way to list its commands, so reflection is used.
			Method commands = Displayable.class.getDeclaredMethod("getCommands");
			commands.setAccessible(true);
			for (Object c : ((Vector) commands.invoke(FW.CD)).toArray()) {
				if (((Command) c).getLabel().equals(label)) {
					return (Command) c;
				}
			}
			return null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits until the form with this title, its fields and commands, is on the screen. */
	static void form(String title) throws Exception {
		until(() -> FW.CD == FW.F && title.equals(FW.F.getTitle()), 10);
	}

	/** Waits until a question form (no title, one field, OK) is on the screen. */
	static void asked() throws Exception {
		until(() -> FW.CD == FW.F && find("OK") != null, 10);
	}

	static TextField field(int index) {
		return (TextField) FW.F.get(index);
	}

	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		// Reads the off-screen frame M.I with the alpha byte masked off.
		M.I.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	static void write(File file, byte[] data) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
	}

	/** My Computer opened from its desktop icon on the list of roots. */
	static void myComputer() throws Exception {
		desktop();
		// So the window opens on the list of roots, scrolled to the top.
		M.mc_path2 = "";
		M.startposition = 1;
		click(15, 15);
		until(() -> M.mc_path.equals(""), 10);
	}

	/** The middle of the listed entry's row, once it is listed. */
	static int row(String name) throws Exception {
		until(() -> Arrays.asList(M.mc_array).contains(name), 10);
		// Rows are 15 pixels from y 18. At startposition 1, index 0 gives 18 + 15 + 7 = 40.
		return 18 + (Arrays.asList(M.mc_array).indexOf(name) + 2 - M.startposition) * 15 + 7;
	}

	/** Clicks the names one after the other in My Computer, and waits until it shows the path. */
	static void enter(String path, String... names) throws Exception {
		for (String name : names) {
			click(50, row(name));
		}
		until(() -> M.mc_path.equals(path), 10);
	}

	/** Waits until a frame has something drawn on white in the part (x, y, w, h). */
	static void inked(int x, int y, int w, int h) throws Exception {
		int[] rgb = new int[w * h];
		until(() -> {
			M.I.getRGB(rgb, 0, w, x, y, w, h);
			for (int p : rgb) {
				// Any pixel that is not white counts as ink.
				if ((p & 0xffffff) != 0xffffff) {
					return true;
				}
			}
			return false;
		}, 10);
	}

	/** Waits until a finished frame shows the colour at (x, y). */
	static void shows(int x, int y, int rgb) throws Exception {
		until(() -> pixel(x, y) == rgb, 10);
	}
}
