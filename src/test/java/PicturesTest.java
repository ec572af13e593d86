/*
 * Writes three solid 0x3366cc pictures (40x30, 400x100 and 100x400) into c:/pics. Each test opens
 * them from My Computer into the viewer, window 5. The checks cover the scaled image M.ipic, the
 * wallpaper M.ifon, the files the viewer's save actions write, the Dimension forms, and
 * screenshots taken with keys '1' and -26. The viewer's six action rows are reached through
 * action(n).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The picture viewer and screenshots, on pictures written into the emulator's file system. */
public class PicturesTest extends Shell {
	static File pics;

	@BeforeClass
	public static void pictures() throws Exception {
		pics = new File(c, "pics");
		pics.mkdirs();
		picture("small.gif", 40, 30);
		picture("wide.png", 400, 100);
		picture("tall.jpg", 100, 400);
	}

	static void picture(String name, int w, int h) throws Exception {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		// Walks every pixel once: i % w is the column, i / w the row.
		for (int i = 0; i < w * h; i++) {
			image.setRGB(i % w, i / w, 0x3366cc);
		}
		// The format is the file name's last three letters, with jpg written as jpeg, the name
		// ImageIO's writer takes.
		ImageIO.write(image, name.substring(name.length() - 3).replace("jpg", "jpeg"), new File(pics, name));
	}

	@Before
	public void open() throws Exception {
		myComputer();
		enter("c:/pics/", "c:/", "pics/");
	}

	static void view(String name) throws Exception {
		click(50, row(name));
		until(() -> M.activewindow == 5 && M.viewerfilename.equals("c:/pics/" + name), 10);
	}

	/** Clicks the viewer's action row n (0 Wallpaper .. 5 Dimension). */
	static void action(int n) throws Exception {
		// Rows are 15 pixels apart, and the six end 16 pixels above the bottom. The middle of row
		// n is H - 106 + 15n + 7. For example, row 5 lands at H - 24, the spot clicked at 609.
		click(W - 30, H - 16 - 90 + 15 * n + 7);
	}

	static void near(int rgb, int actual) {
		// Compares blue, green and red (shifts 0, 8, 16) within 7 each, since the JPEG save is
		// lossy.
		for (int shift = 0; shift < 24; shift += 8) {
			assertTrue(Math.abs((rgb >> shift & 0xff) - (actual >> shift & 0xff)) < 8);
		}
	}

	@Test
	public void viewerShowsThePictureAndMinimizesSwitchesAndCloses() throws Exception {
		view("small.gif");
		assertEquals(40, M.ipic.getWidth());
		assertEquals(-1, M.viewerisactive);
		shows(W / 2, H / 2, 0x3366cc);
		click(W - 37, 5);
		assertEquals(0, M.activewindow);
		// The taskbar button at x 116 brings the minimized viewer back.
		click(116, H - 8);
		assertEquals(5, M.activewindow);
		click(W - 10, 5);
		assertEquals(0, M.activewindow);
		assertEquals(0, M.viewerisactive);
	}

	@Test
	public void wideAndTallPicturesAreScaledToFitBetweenTitleAndTaskbar() throws Exception {
		view("wide.png");
		assertEquals(W, M.ipic.getWidth());
		// A 400x100 picture is fitted to the width W, keeping its ratio. With W = 240, the height
		// is 100 * 240 / 400 = 60.
		assertEquals(100 * W / 400, M.ipic.getHeight());
		// Back to window 4 so the next row click reaches the listing.
		M.activewindow = 4;
		view("tall.jpg");
		// The tall one is fitted to H - 34, the room between title bar and taskbar, with its width
		// scaled by the same ratio.
		assertEquals(H - 34, M.ipic.getHeight());
		assertEquals(100 * (H - 34) / 400, M.ipic.getWidth());
	}

	@Test
	public void wallpaperTakesThePictureAsItIsOrStretched() throws Exception {
		view("small.gif");
		// Action 0 keeps the picture's own size, and action 1 stretches it to the whole screen.
		action(0);
		assertEquals(40, M.ifon.getWidth());
		assertEquals(30, M.ifon.getHeight());
		action(1);
		assertEquals(W, M.ifon.getWidth());
		assertEquals(H, M.ifon.getHeight());
		desktop();
		// Only the stretched wallpaper reaches the right edge of the desktop.
		shows(W - 2, H / 2, 0x3366cc);
	}

	@Test
	public void jpegPngAndBmpAreWrittenBesideThePicture() throws Exception {
		view("small.gif");
		for (int n = 2; n <= 4; n++) {
			action(n);
			// Each save adds its extension to the full name, giving small.gif.jpg and so on.
			File saved = new File(pics, "small.gif." + new String[] { "jpg", "png", "bmp" }[n - 2]);
			BufferedImage read = ImageIO.read(saved);
			assertEquals(40, read.getWidth());
			assertEquals(30, read.getHeight());
			near(0x3366cc, read.getRGB(20, 15));
		}
		assertEquals(0, M.keycode);
	}

	@Test
	public void dimensionShowsThePictureAtTheAskedSizeForFiveSeconds() throws Exception {
		view("small.gif");
		at(W - 30, H - 16 - 15 + 7);
		hold(FIRE);
		asked();
		assertEquals("Width", field(0).getLabel());
		field(0).setString("100");
		Object width = FW.F;
		// The Height question is a new form object, so the wait is for FW.F to change.
		command("OK", () -> FW.F != width);
		asked();
		assertEquals("Height", field(0).getLabel());
		field(0).setString("20");
		command("OK", () -> FW.CD == M.T);
		// The picture is drawn 100x20 from the corner. (99, 19) is its last pixel, and (100, 20)
		// is black outside it.
		shows(99, 19, 0x3366cc);
		shows(100, 20, 0);
		long shown = System.currentTimeMillis();
		until(() -> M.keycode == 0, 10);
		assertTrue(System.currentTimeMillis() - shown > 4000);
	}

	@Test
	public void key1SavesTheScreenToTheScreenshotPath() throws Exception {
		desktop();
		press('1');
		BufferedImage shot = ImageIO.read(new File(c, "other/wm_screen.png"));
		assertEquals(W, shot.getWidth());
		// The saved screen keeps the gold desktop icon at (15, 15).
		assertEquals(0xffd700, shot.getRGB(15, 15) & 0xffffff);
		// succeeded becomes -1 when a save reports success, and is left alone on failure.
		M.screenshots_path = "c:/pics/changed.png";
		M.succeeded = 0;
		press(-26);
		assertEquals(-1, M.succeeded);
		assertTrue(new File(pics, "changed.png").exists());
		M.screenshots_path = "c:/missing/shot.png";
		M.succeeded = 0;
		press('1');
		assertEquals(0, M.succeeded);
		// A path into a missing folder leaves succeeded at 0 and does not make the folder.
		assertFalse(new File(c, "missing").exists());
		// Restores the default path for later tests, since all classes share one running MIDlet.
		M.screenshots_path = "c:/other/wm_screen.png";
	}
}
