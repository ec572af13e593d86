/*
 * Drives the booted shell from the desktop state Shell.reset sets before each test: pointer at
 * (100, 100), no window or menu open. It checks M's window, menu and pointer fields and the
 * colours of finished frames. Window numbers seen: 0 the desktop, 1 the media player, 2 the
 * control panel, 3 the pointer picker, 4 My Computer, 6 system information. Tests that change
 * shared settings (cursorspeed, screenshots_path) set them back, since every test class works the
 * same MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Boot, pointer, start menu, windows, taskbar and control panel, in the running shell. */
public class ShellTest extends Shell {
	@Test
	public void bootEndsOnTheDesktop() throws Exception {
		// The desktop colours: a gold icon at the top left, green at the bottom-left corner, teal
		// at the right edge.
		shows(15, 15, 0xffd700);
		shows(2, H - 2, 0x228b22);
		shows(W - 2, H / 2, 0x008080);
	}

	@Test
	public void arrowsMoveThePointerBySpeedWithinTheScreen() throws Exception {
		press(RIGHT);
		int moved = M.cursorx - 100;
		// A held arrow may be read on several passes, so the move is a multiple of cursorspeed and
		// not exactly one step.
		assertTrue(moved > 0 && moved % M.cursorspeed == 0);
		assertEquals(100, M.cursory);
		press(UP);
		assertTrue(M.cursory < 100 && (100 - M.cursory) % M.cursorspeed == 0);
		// From outside the screen, one press clamps the pointer to x W - 1 and y H - 2, and from
		// negative coordinates to (0, 0).
		at(W + 50, H + 50);
		press(RIGHT);
		assertEquals(W - 1, M.cursorx);
		assertEquals(H - 2, M.cursory);
		at(-50, -50);
		press(LEFT);
		assertEquals(0, M.cursorx);
		assertEquals(0, M.cursory);
	}

	@Test
	public void hintShowsOverADesktopIcon() throws Exception {
		at(15, 15);
		// The hint box is drawn 12 pixels right of and 17 below the pointer.
		shows(15 + 12, 15 + 17, 0xf4f2f2);
	}

	@Test
	public void startMenuOpensFromSoftKeyAndStartButton() throws Exception {
		// The soft key -6 opens the start menu and sets lockall. The item at H - 86 opens window
		// 4, and a click at H - 26 only closes the menu.
		press(-6);
		assertEquals(-1, M.startisactive);
		assertEquals(-1, M.lockall);
		click(50, H - 86);
		assertEquals(4, M.activewindow);
		assertEquals(0, M.startisactive);
		desktop();
		click(20, H - 8);
		assertEquals(-1, M.startisactive);
		click(50, H - 26);
		assertEquals(0, M.startisactive);
		assertEquals(0, M.lockall);
		assertEquals(0, M.activewindow);
	}

	@Test
	public void desktopIconsOpenWindowsThatMinimizeCloseAndSwitch() throws Exception {
		click(15, 15);
		assertEquals(4, M.activewindow);
		click(W - 37, 5);
		assertEquals(0, M.activewindow);
		assertEquals(-1, M.mycomputerisactive);
		// The taskbar button at x 67 toggles My Computer between minimized and shown.
		click(67, H - 8);
		assertEquals(4, M.activewindow);
		click(67, H - 8);
		assertEquals(0, M.activewindow);
		click(67, H - 8);
		click(W - 10, 5);
		assertEquals(0, M.activewindow);
		assertEquals(0, M.mycomputerisactive);
		click(15, 75);
		assertEquals(2, M.activewindow);
		// Key -11 leaves the control panel for the desktop, and its taskbar button at x 84 brings
		// it back.
		press(-11);
		assertEquals(0, M.activewindow);
		click(84, H - 8);
		assertEquals(2, M.activewindow);
		desktop();
		click(15, 105);
		assertEquals(1, M.activewindow);
		assertEquals(-1, M.wmpisactive);
	}

	@Test
	public void controlPanelSetsPointerShowsSystemAndStoresScreenshotPath() throws Exception {
		M.activewindow = 2;
		click(15, 33);
		assertEquals(3, M.activewindow);
		click(15, 63);
		assertSame(M.imouse2, M.ikursor);
		click(W - 10, 5);
		assertEquals(2, M.activewindow);
		// Opening the picker again keeps the chosen pointer.
		click(15, 33);
		assertEquals(3, M.activewindow);
		assertSame(M.imouse2, M.ikursor);
		click(W - 10, 5);
		click(45, 33);
		assertEquals(6, M.activewindow);
		// The lines of text are drawn in black on the white window.
		inked(5, 18 + 47, 60, 10);
		M.activewindow = 2;
		at(75, 33);
		hold(FIRE);
		form("PrintScreen");
		assertEquals("c:/other/wm_screen.png", field(0).getString());
		field(0).setString("c:/other/shot.png");
		// The command stores the typed path and returns to the canvas. The default path is
		// restored right after.
		command("??", () -> "c:/other/shot.png".equals(M.screenshots_path));
		assertSame(M.T, FW.CD);
		M.screenshots_path = "c:/other/wm_screen.png";
	}

	@Test
	public void mouseSpeedTakesDigitsUntilStarOrPound() throws Exception {
		M.activewindow = 2;
		at(15, 63);
		hold(FIRE);
		// While the speed dialog polls M.KP, a digit sets cursorspeed and '#' ends it.
		key('7', () -> M.cursorspeed == 7);
		key('#', () -> M.keycode == '#');
		until(() -> M.keycode == 0, 10);
		assertEquals(7, M.cursorspeed);
		// Restores the speed that later pointer tests assume.
		M.cursorspeed = 2;
	}

	@Test
	public void testScreenRunsTheAnimationsAndTheComputeTest() throws Exception {
		M.activewindow = 2;
		long begin = System.currentTimeMillis();
		click(45, 63);
		// 1 s title, 2 x 50 frames of 50 ms, the compute test, then the score for 2.5 s.
		assertTrue(System.currentTimeMillis() - begin > 8500);
		assertEquals(2, M.activewindow);
	}
}
