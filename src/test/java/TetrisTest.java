import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.function.BooleanSupplier;

import org.junit.Test;

/** Tetris in the running shell, and the rules of its field. */
public class TetrisTest extends Shell {
	/** Taps a key for the game loop and waits until done() holds. */
	static void play(int key, BooleanSupplier done) throws Exception {
		M.T.keyPressed(key);
		// A tap: the game loop picks the key up later, unlike the dialogs, which poll a held key.
		M.T.keyReleased(key);
		until(done, 10);
	}

	/** Chooses Exit in the game and then on the Game over screen. */
	static void quit() throws Exception {
		// Exit in the game shows Game over with Play. Exit there returns to the shell.
		command("Exit", () -> find("Play") != null);
		command("Exit", () -> find("Play") == null);
		until(() -> M.keycode == 0, 10);
	}

	@Test
	public void tetrisFromTheDesktopWaitsAtTheTitleFallsMovesRotatesPausesAndEnds() throws Exception {
		at(45, 45);
		hold(FIRE);
		// The title stays until a new key: the click that started the game does not pass it.
		shows(W - 2, H / 2, 0xffffff);
		awhile(() -> find("Pause") != null);
		assertNull(find("Pause"));
		// A new piece starts at y 11, so blocky below 11 means the first piece is falling.
		play(UP, () -> find("Pause") != null && M.blocky < 11);
		// An I piece standing in the middle, so every move and turn is free.
		M.block = new int[][] { { 0, 0, 0, 0 }, { 1, 1, 1, 1 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };
		// Row 8 keeps the 4x4 piece clear of both the floor and the top.
		M.blocky = 8;
		int x = M.blockx;
		play(LEFT, () -> M.blockx == x - 1);
		play(RIGHT, () -> M.blockx == x);
		play(RIGHT, () -> M.blockx == x + 1);
		int y = M.blocky;
		// y counts up from the floor, so DOWN lowers blocky.
		play(DOWN, () -> M.blocky < y);
		// UP and FIRE turn opposite ways: standing in column 2 after UP, lying in row 1 again
		// after FIRE.
		play(UP, () -> M.block[0][2] == 1);
		play(FIRE, () -> M.block[0][2] == 0 && M.block[1][0] == 1);
		command("Pause", () -> M.gamepaused == -1);
		int paused = M.blocky;
		// 1.2 s without the piece falling shows that the pause holds.
		Thread.sleep(1200);
		assertEquals(paused, M.blocky);
		command("Pause", () -> M.gamepaused == 0);
		until(() -> M.blocky < paused, 10);
		command("Exit", () -> find("Play") != null);
		// Game over draws its text across the middle of the screen.
		inked(0, H / 2 - 10, W, 20);
		command("Play", () -> find("Pause") != null);
		quit();
	}

	@Test
	public void tetrisFromTheStartMenu() throws Exception {
		press(-6);
		at(50, H - 66);
		hold(FIRE);
		shows(W - 2, H / 2, 0xffffff);
		awhile(() -> find("Pause") != null);
		assertNull(find("Pause"));
		play(FIRE, () -> M.gamerunning == -1 && find("Pause") != null);
		quit();
		assertEquals(0, M.startisactive);
	}

	/** An empty field with the pieces of the current round cleared. */
	static void field() {
		// 10 columns by 15 rows, indexed [x][y], with y 0 the floor.
		M.gamefield = new int[10][15];
		M.block = new int[4][4];
		M.score = 0;
		M.gamespeeddelay = 500;
		M.gamerunning = -1;
	}

	@Test
	public void fullRowsClearTogetherAndEveryFifthLineSpeedsUp() throws Exception {
		field();
		M.score = 3;
		for (int x = 0; x < 10; x++) {
			M.gamefield[x][0] = 1;
			M.gamefield[x][1] = 2;
		}
		M.gamefield[4][2] = 3;
		M.removefulllines();
		// Score 3 plus two rows makes 5, a multiple of five, so the delay drops from 500 to 450.
		assertEquals(5, M.score);
		assertEquals(450, M.gamespeeddelay);
		// The rows above drop by two: the cell at (4, 2) lands in row 0.
		assertEquals(3, M.gamefield[4][0]);
		assertEquals(0, M.gamefield[3][0]);
		assertEquals(0, M.gamefield[4][1]);
	}

	@Test
	public void aPieceFitsOnlyInsideTheWallsAndFloorOnEmptyCells() throws Exception {
		field();
		M.block[0][0] = 1;
		// Each entry is {x, y, result}, where -1 means the piece fits. One cell fits for x 0..9
		// and y 0..14.
		int[][] places = { { -1, 5, 0 }, { 0, 5, -1 }, { 9, 5, -1 }, { 10, 5, 0 }, { 4, -1, 0 }, { 4, 0, -1 },
				{ 4, 14, -1 }, { 4, 15, 0 } };
		for (int[] place : places) {
			M.blockx = place[0];
			M.blocky = place[1];
			assertEquals(place[2], M.blockpositionvalid());
		}
		M.gamefield[4][0] = 1;
		M.blockx = 4;
		M.blocky = 0;
		assertEquals(0, M.blockpositionvalid());
	}

	@Test
	public void aTurnIntoTheWallIsUndone() throws Exception {
		field();
		// A standing I piece in the last column: lying down it would stick out of the field.
		M.block[1] = new int[] { 1, 1, 1, 1 };
		// Its cells are in column 9. Lying down, it would cover x 8 to 11.
		M.blockx = 8;
		M.blocky = 5;
		M.rotateleft();
		assertArrayEquals(new int[] { 1, 1, 1, 1 }, M.block[1]);
		M.rotateright();
		assertArrayEquals(new int[] { 1, 1, 1, 1 }, M.block[1]);
		assertEquals(8, M.blockx);
	}

	@Test
	public void aPieceLandsOnTheFloorAndTheNextStartsAtTheTop() throws Exception {
		field();
		M.block[0][0] = 4;
		M.blockx = 2;
		M.blocky = 0;
		// No room below y 0, so the piece lands there and the next one starts at (3, 11).
		M.moveblock(0, -1);
		assertEquals(4, M.gamefield[2][0]);
		assertEquals(3, M.blockx);
		assertEquals(11, M.blocky);
		assertEquals(-1, M.gamerunning);
		// A sideways move into the wall changes nothing and lands nothing.
		M.block = new int[4][4];
		M.block[0][0] = 4;
		M.blockx = 0;
		M.moveblock(-1, 0);
		assertEquals(0, M.blockx);
		assertEquals(11, M.blocky);
	}

	@Test
	public void theGameEndsWhenANewPieceDoesNotFit() throws Exception {
		field();
		// Column 9 stays empty so no row clears, and the next piece at (3, 11) finds the cells
		// filled.
		for (int x = 0; x < 9; x++) {
			for (int y = 10; y < 15; y++) {
				M.gamefield[x][y] = 1;
			}
		}
		M.block[0][0] = 2;
		M.blockx = 0;
		M.blocky = 0;
		M.blockisdown();
		assertEquals(0, M.gamerunning);
	}
}
