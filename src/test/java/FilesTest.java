/*
 * Builds a folder tree under the emulator's c: root once for the class, then drives My Computer
 * with Shell's pointer and key helpers. The tree holds a 200-word text file, fourteen 3000-byte
 * archives, one-byte files of eight extensions, an empty text file and nested folders. Each test
 * starts from the list of roots, enters folders by clicking rows that Shell.row places from
 * M.mc_array and M.startposition, and checks M's listing, popup and reader state or finished
 * pixels. A file deleted or a folder made in one test stays for the rest of the class.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** My Computer and the text reader, on files made in the emulator's file system. */
public class FilesTest extends Shell {
	static File docs;
	static String text;

	@BeforeClass
	public static void files() throws Exception {
		// A folder d: beside c: gives the list of roots a second drive, which the first test looks
		// for as "d:/".
		new File(c.getParentFile(), "d:").mkdirs();
		docs = new File(c, "docs");
		new File(c, "kinds/deep").mkdirs();
		StringBuilder words = new StringBuilder();
		for (int i = 0; i < 200; i++) {
			// Every seventh word ends in a newline instead of a space (word6, word13, ...), so the
			// reader must also join lines. The check at 210 turns each newline into a space before
			// comparing.
			words.append("word").append(i).append(i % 7 == 6 ? "\n" : " ");
		}
		text = words.toString();
		write(new File(docs, "read.txt"), text.getBytes("UTF-8"));
		for (int i = 0; i < 14; i++) {
			// Fifteen entries in docs give the scroll test a listing to move through. At 3000
			// bytes each, 3000 / 1024 is 2.93, and the size message asserted for f0.zip is 2KB.
			write(new File(docs, "f" + i + ".zip"), new byte[3000]);
		}
		for (String name : "a.mp3 b.mid c.wav d.amr e.png f.gif g.txt h.bin".split(" ")) {
			write(new File(c, "kinds/" + name), new byte[1]);
		}
		write(new File(c, "kinds/empty.txt"), new byte[0]);
	}

	@Before
	public void open() throws Exception {
		myComputer();
	}

	@Test
	public void listsRootsEntersFoldersGoesUpAndRefreshes() throws Exception {
		row("c:/");
		row("d:/");
		// Clicks "c:/", "kinds/" and "deep/" in turn.
		enter("c:/kinds/deep/", "c:/", "kinds/", "deep/");
		// Each click at (6, 25) goes up one level. From a root, it goes back to the list of roots,
		// as checked at 133.
		click(6, 25);
		until(() -> M.mc_path.equals("c:/kinds/"), 10);
		click(6, 25);
		until(() -> M.mc_path.equals("c:/"), 10);
		// A file written while the folder is shown is not listed until the button at (W - 7, 25)
		// rereads the folder.
		write(new File(c, "late.zip"), new byte[1]);
		assertFalse(Arrays.asList(M.mc_array).contains("late.zip"));
		click(W - 7, 25);
		row("late.zip");
		click(6, 25);
		until(() -> M.mc_path.equals("") && M.mc_array[0].endsWith(":/"), 10);
	}

	@Test
	public void scrollArrowsAndThumbFollowALongListing() throws Exception {
		enter("c:/docs/", "c:/", "docs/");
		int count = docs.list().length;
		// The royal-blue thumb starts at the top of the bar, 31 pixels below the 18-pixel title.
		shows(W - 8, 18 + 31, 0x4169e1);
		at(W - 8, H - 24);
		// key holds FIRE on the bottom arrow, without letting go, until the listing reaches its
		// last start, count - listsize. It must not go beyond it.
		key(FIRE, () -> M.startposition == count - M.listsize);
		until(() -> M.keycode == 0, 10);
		assertEquals(count - M.listsize, M.startposition);
		shows(W - 8, H - 47, 0x4169e1);
		// The top arrow, held, goes back to startposition 1, the first entry.
		at(W - 8, 41);
		key(FIRE, () -> M.startposition == 1);
		until(() -> M.keycode == 0, 10);
		assertEquals(1, M.startposition);
	}

	@Test
	public void newFolderIsMadeOnceAndAnExistingNameMakesNothing() throws Exception {
		enter("c:/", "c:/");
		// The second pass types a name that already exists. It must come back to the canvas and
		// leave the one directory.
		for (int i = 0; i < 2; i++) {
			at(W - 24, 25);
			hold(FIRE);
			asked();
			field(0).setString("made");
			command("OK", () -> FW.CD == M.T);
			until(() -> M.keycode == 0, 10);
			assertTrue(new File(c, "made").isDirectory());
		}
		click(W - 7, 25);
		row("made/");
	}

	@Test
	public void contextMenuShowsSizeDeletesMakesAShortcutAndCloses() throws Exception {
		enter("c:/docs/", "c:/", "docs/");
		at(50, row("f0.zip"));
		// Key '3' opens the entry's menu. Its items lie 15 pixels apart below popupy: size at +22,
		// delete +37, shortcut +52, close +67.
		press('3');
		assertEquals(-1, M.popupisactive);
		click(M.popupx + 30, M.popupy + 22);
		assertEquals("Size File:2KB", M.uppermessage);
		assertEquals(-1, M.uppermessageisactive);
		at(50, row("f1.zip"));
		// The soft key -7 opens the same menu.
		press(-7);
		click(M.popupx + 30, M.popupy + 37);
		until(() -> !new File(docs, "f1.zip").exists(), 10);
		at(50, row("f2.zip"));
		press('3');
		click(M.popupx + 30, M.popupy + 67);
		assertEquals(0, M.popupisactive);
		assertEquals(0, M.lockall);
		at(50, row("read.txt"));
		press('3');
		click(M.popupx + 30, M.popupy + 52);
		// The stored shortcut name is what the desktop icon at (45, 75) opens in the reader, which
		// '*' closes.
		assertEquals("read.txt", M.shortcutname);
		desktop();
		at(45, 75);
		hold(FIRE);
		until(() -> Lib_font32.total > 0 && M.KP == 0, 10);
		key('*', () -> M.keycode == '*');
		until(() -> M.keycode == 0, 10);
	}

	@Test
	public void textReaderWrapsScrollsWithinTheTextAndCloses() throws Exception {
		enter("c:/docs/", "c:/", "docs/");
		// Cleared so the wait below sees this file's text and not a count left from another test.
		Lib_font32.total = 0;
		at(50, row("read.txt"));
		hold(FIRE);
		until(() -> Lib_font32.total > 0 && M.KP == 0, 10);
		StringBuilder shown = new StringBuilder();
		for (Object line : Lib_font32.lines) {
			assertTrue(Lib_font32.font.stringWidth((String) line) <= W - 16);
			shown.append(line).append(' ');
		}
		// Joining the wrapped lines gives back every word in order, so wrapping loses none.
		assertEquals(text.replace('\n', ' ').trim(), shown.toString().trim());
		int line = Lib_font32.textheight();
		// Held UP at the top is read over several passes but never takes the position below 0.
		key(UP, () -> M.KP == UP);
		Thread.sleep(150);
		M.T.keyReleased(UP);
		assertEquals(0, Lib_font32.getposition());
		key(DOWN, () -> Lib_font32.getposition() > 0);
		assertEquals(line, Lib_font32.getposition());
		// RIGHT moves by a screen height H, LEFT back by one.
		key(RIGHT, () -> Lib_font32.getposition() > line);
		assertEquals(line + H, Lib_font32.getposition());
		// total - H is the last position. Held RIGHT stops there, as the sleep and the check show.
		int end = Lib_font32.total - H;
		key(RIGHT, () -> Lib_font32.getposition() == end);
		Thread.sleep(150);
		assertEquals(end, Lib_font32.getposition());
		key(LEFT, () -> Lib_font32.getposition() == end - H);
		key('#', () -> M.keycode == '#');
		until(() -> M.keycode == 0, 10);
		click(6, 25);
		enter("c:/kinds/", "kinds/");
		at(50, row("empty.txt"));
		hold(FIRE);
		// An empty file opens with a total of 0 and closes like any other.
		until(() -> Lib_font32.total == 0 && M.KP == 0, 10);
		key('*', () -> M.keycode == '*');
		until(() -> M.keycode == 0, 10);
	}

	@Test
	public void listIconsFollowTheNamesLastCharacter() throws Exception {
		enter("c:/kinds/", "c:/", "kinds/");
		at(100, 5);
		String[] names = "a.mp3 b.mid c.wav d.amr e.png f.gif g.txt h.bin".split(" ");
		// Colours by last character. Names ending in 3, d, v or r get orange; g or f yellow-green;
		// t white; the rest silver. A folder ending in / gets gold.
		int[] colours = { 0xff8c00, 0xff8c00, 0xff8c00, 0xff8c00, 0x9acd32, 0x9acd32, 0xffffff, 0xc0c0c0 };
		for (int i = 0; i < names.length; i++) {
			shows(7, row(names[i]), colours[i]);
		}
		shows(7, row("deep/"), 0xffd700);
	}
}
