/*
 * Runs a simulated desktop shell on a full-screen canvas, with a falling-block game, a file
 * browser, player, picture and text windows, and form-based dialogs. Key callbacks store codes in
 * KC and KP. R loads images, then loops forever: it turns the held key into pointer moves and
 * dispatches on activewindow to one window-drawing method per pass. Each widget method both paints
 * into G and hit-tests cursorx/cursory against its own rectangle and the per-pass keycode, so
 * drawing and clicking happen in the same call. Dialog methods swap in a Form, wait for FW.LC to
 * become non-null under FW.fw's lock, then show the canvas again. Nearly all state is static and
 * shared, so the order of calls inside one pass decides what a single click can reach.
 */
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.GameCanvas;

// Flags are ints throughout: -1 means true, 0 means false.
public class M extends GameCanvas implements Runnable {
	/**
	 * Source of piece shapes and colours in createnewblock; created once at the start of R.
	 */
	public static Random RNG;
	/**
	 * Off-screen image that paint copies to the display; its width and height serve as the screen
	 * size everywhere, and S.ii is called with 0,0 and its full size for fades and screenshots.
	 */
	public static Image I;
	/**
	 * The running canvas. Static code calls repaint and serviceRepaints on it to flush drawing,
	 * maps raw codes through its getGameAction, and locks on it to take KC.
	 */
	public static M T;
	/**
	 * Graphics that every drawing method writes through; colour, font and clip persist between
	 * methods, so any method that narrows the clip restores the full image clip afterwards.
	 */
	public static Graphics G;
	public static int KC;
	/**
	 * Code of the key held right now, or 0. It is volatile because the event thread writes it
	 * while the shell thread busy-polls it in several wait loops.
	 */
	public static volatile int KP;
	/**
	 * Counter slots; IC[0] drives the allocation loops in R and benchmark.
	 */
	public static int[] IC;
	/**
	 * When -1, the end of the current main-loop pass spins until FIRE is no longer held. keycode
	 * is read from the held KP, not from a press, so without this one press would act again on the
	 * next pass. R resets it to 0 every pass.
	 */
	public static int delayafterdraw;
	/**
	 * Pointer position in pixels, kept by R within 0..width-1 and 0..height-2. Every hit test uses
	 * strict inequalities, so a pointer exactly on a control's edge counts as outside.
	 */
	public static int cursorx;
	/**
	 * Pixels the pointer moves per pass while an arrow is held: 2 after startup, 1..9 from the
	 * speed dialog.
	 */
	public static int cursorspeed;
	public static int cnt;
	/**
	 * Window drawn each pass: 0 desktop, 1 player, 2 control panel, 3 pointer picker, 4 file
	 * browser, 5 picture viewer, 6 system info. Minimizing sets 0 while the matching *isactive
	 * flag keeps the taskbar button.
	 */
	public static int activewindow;
	/**
	 * Falling piece as a 4x4 grid indexed [x-1][y-1], with y 4 as the top row; 0 is empty and 1..6
	 * is a colour code.
	 */
	public static int[][] block;
	/**
	 * Offset of the piece grid on the field: piece cell (x, y) lands on field column blockx+x and
	 * row blocky+y.
	 */
	public static int blockx;
	public static int blocksize;
	public static int blocky;
	public static Command clickedcommand;
	public static int cpisactive;
	public static int cpmouseisactive;
	public static int cpsysinfoisactive;
	public static int cursory;
	public static Image ibutton;
	public static Image ibar;
	public static int succeeded;
	/**
	 * 1-based mc_array index of the entry the context menu acts on, set when the menu is opened
	 * from the file list.
	 */
	public static int fmindex;
	/**
	 * Settled cells, 10 columns by 15 rows, indexed [x-1][y-1] with row 1 at the bottom; it uses
	 * the same colour codes as block.
	 */
	public static int[][] gamefield;
	/**
	 * -1 while a round is in progress; cleared by the Exit command or when a new piece cannot be
	 * placed.
	 */
	public static int gamerunning;
	public static int gamepaused;
	/**
	 * Milliseconds between automatic drops: 500 at the start of a round, cut to nine tenths on
	 * every fifth cleared line.
	 */
	public static int gamespeeddelay;
	public static int requestneedsexit;
	public static Image ibar2;
	public static Image icancel;
	public static int id_cancel;
	public static int id_copyfile;
	public static Command id_destroy;
	public static int id_editfile;
	public static int id_movefile;
	public static Command id_ok;
	public static int id_textfield1;
	public static int id_options;
	public static int id_openfile;
	public static int id_string;
	public static int id_textfield2;
	/**
	 * Nonzero while the context menu or start menu is open. Buttons then report no click, and
	 * hover highlights and hints are suppressed, but items drawn by drawpopupitem still respond.
	 */
	public static int lockall;
	/**
	 * Snapshot of KP taken once per main-loop pass, so every widget in a pass sees the same key. A
	 * handler zeroes it to keep widgets drawn later in the same pass from seeing the click.
	 */
	public static int keycode;
	public static Image ikursor;
	public static Image ifon;
	public static Image idown;
	public static Image idiricon;
	public static Image iexplorer;
	public static Image ifileicon;
	public static Image ifon2;
	public static Image ikomp;
	public static Image iimageicon;
	public static Image ipuskbutton;
	public static Image imail;
	public static Image ilogo;
	public static Image ilistup;
	public static Image ilistdown;
	public static Image ilistpos;
	public static Image ipanel;
	public static Image iminimize;
	public static Image imbtitle;
	public static Image iminicp;
	public static Image iminicpmouse;
	public static Image iminimize2;
	public static Image inewfolder;
	public static Image imouse;
	public static Image iminiwmp;
	public static Image iminimycomputer;
	public static Image iminiviewer;
	public static Image imouse1;
	public static Image imouse2;
	public static Image imouse3;
	public static Image imusicicon;
	public static Image ioff;
	public static Image ipicdir;
	public static Image ipic;
	public static Image iwmp;
	public static Image itetris;
	public static Image itester;
	public static Image ishortcut;
	public static Image iscreen;
	public static Image ititle;
	public static Image itexticon;
	public static Image iupdate;
	public static Image iup;
	public static Image iwait;
	public static Image iwait2;
	public static Image iwait3;
	public static Image iwait4;
	public static Image ix;
	public static Image iwmpdown;
	public static Image iwmpplay;
	public static Image iwmpstop;
	public static Image iwmpsound;
	public static Image ix2;
	public static int k;
	/**
	 * Number of file-list rows derived from the screen height at startup; scrolling and the scroll
	 * thumb are measured against it.
	 */
	public static int listsize;
	public static int mustexit;
	public static int media;
	/**
	 * Folder whose entries are loaded in mc_array ("" for the root list). mc_path2 holds the
	 * folder asked for, and showdir reloads whenever the two differ.
	 */
	public static String mc_path;
	public static String mc_data;
	/**
	 * 999 file-list entries filled from index 0; the first empty string ends the list.
	 */
	public static String[] mc_array;
	public static String mc_fdata;
	public static String mc_path2;
	/**
	 * Stop flag for p1's animation loop: 0 keeps it running, nonzero ends it after the current
	 * cycle.
	 */
	public static int mustendwait;
	public static String wmpfilename;
	public static String viewerfilename;
	public static String screenshots_path;
	public static int mycomputerisactive;
	public static int popupisactive;
	public static Image nil;
	public static Command pausecommand;
	public static int popupx;
	public static int popupy;
	public static int screenheight;
	/**
	 * Lines cleared in the current round, shown by drawscore.
	 */
	public static int score;
	public static Command quitcommand;
	public static String tmp_string;
	public static int startisactive;
	/**
	 * Folder and name saved by the context menu's shortcut item. The desktop draws and hit-tests
	 * the shortcut icon only while shortcutname is non-empty.
	 */
	public static String shortcutpath;
	public static String shortcutname;
	public static int screenwidth;
	public static int screenx;
	public static int screeny;
	/**
	 * 1-based mc_array index of the first entry shown in the file list; it is reset to 1 whenever
	 * the folder changes.
	 */
	public static int startposition;
	public static int sys_colors;
	/**
	 * Low 32 bits of the clock in milliseconds at the last automatic drop.
	 */
	public static int time;
	/**
	 * Nonzero while the centred message box is drawn each pass; any arrow key clears it.
	 */
	public static int uppermessageisactive;
	public static String uppermessage;
	public static Image uppermessageicon;
	public static int viewerisactive;
	public static int wmpisactive;

	public M() {
		// Passing false keeps key events flowing to keyPressed and keyReleased, which are the only
		// sources of KC and KP.
		super(false);
		setFullScreenMode(true);
	}

	@Override
	public void paint(Graphics graphics) {
		// Copies the whole off-screen image at 0,0; anchor 20 is Graphics.TOP | Graphics.LEFT.
		// Drawing done through G shows only after repaint and serviceRepaints on T.
		graphics.drawImage(I, 0, 0, 20);
	}

	@Override
	public void run() {
		// Any exception thrown from R() ends the thread, which stops the shell loop; its trace is
		// printed.
		try {
			R();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void keyPressed(int keyCode) {
		// KC is set here and cleared by whoever consumes it, so a short tap is not lost between
		// polls. KP alone would already be 0 again after the key is released. Consumers take and
		// clear KC holding this canvas's lock, so a tap cannot land between the two and be lost;
		// FW.LC is taken the same way under FW.fw's lock.
		KC = keyCode;
		KP = keyCode;
	}

	@Override
	public void keyReleased(int keyCode) {
		// Any release clears the held code, even while another key is still down, so KP reads 0
		// until the next press.
		KP = 0;
	}

	/**
	 * Draws a centred title and two smaller lines beneath it on white, flushes them, then blocks
	 * until a new key press is latched in KC. Each line's x is (screenwidth - text width) / 2. The
	 * title's y centres one font height, and each later line starts one font height lower.
	 */
	public static void welcomescreen() throws Exception {
		int centeredX = 0;
		int centeredY = 0;
		G.setColor(255, 255, 255);
		G.fillRect(0, 0, screenwidth, screenheight);
		G.setColor(0, 0, 255);
		G.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
		String titleString = "Tetris";
		centeredX = (screenwidth - G.getFont().stringWidth(titleString)) / 2;
		centeredY = (screenheight - G.getFont().getHeight()) / 2;
		G.drawString(titleString, centeredX, centeredY, 20);
		centeredY = centeredY + G.getFont().getHeight();
		G.setColor(0, 0, 0);
		G.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		String midletpascalString = "Created with MIDletPascal";
		centeredX = (screenwidth - G.getFont().stringWidth(midletpascalString)) / 2;
		G.drawString(midletpascalString, centeredX, centeredY, 20);
		centeredY = centeredY + G.getFont().getHeight();
		String pressanykeyString = "Press any key";
		centeredX = (screenwidth - G.getFont().stringWidth(pressanykeyString)) / 2;
		G.drawString(pressanykeyString, centeredX, centeredY, 20);
		T.repaint();
		T.serviceRepaints();
		int key = 0;
		// The key that started the game is still latched in KC, so it is cleared first and the
		// title waits for a new key.
		synchronized (T) {
			KC = 0;
		}
		// Busy-polls KC without sleeping until a nonzero code arrives; the code itself is
		// discarded.
		do {
			synchronized (T) {
				key = KC;
				KC = 0;
			}
		} while ((key == 0 ? 0 : -1) == 0);
	}

	/**
	 * Shows a red centred notice, adds Play and Exit commands to FW.CD, and polls FW.LC every 100
	 * ms until any command arrives. It returns -1 for Exit and 0 for anything else, and removes
	 * both commands first. runtetris tests the result with & 1: -1 & 1 is 1 and ends its loop,
	 * while 0 starts another round.
	 */
	public static int gameover() throws Exception {
		int result = 0;
		int centeredX = 0;
		int centeredY = 0;
		Command newgameCommand;
		Command exitCommand;
		Command currentCommand;
		G.setColor(255, 255, 255);
		G.fillRect(0, 0, screenwidth, screenheight);
		G.setColor(255, 0, 0);
		G.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
		String gameoverString = "Game over!";
		centeredX = (screenwidth - G.getFont().stringWidth(gameoverString)) / 2;
		centeredY = (screenheight - G.getFont().getHeight()) / 2;
		G.drawString(gameoverString, centeredX, centeredY, 20);
		centeredY = centeredY + G.getFont().getHeight();
		T.repaint();
		T.serviceRepaints();
		newgameCommand = new Command("Play", Command.SCREEN, 1);
		exitCommand = new Command("Exit", Command.EXIT, 1);
		FW.CD.addCommand(newgameCommand);
		FW.CD.addCommand(exitCommand);
		do {
			Thread.sleep(100);
			synchronized (FW.fw) {
				currentCommand = FW.LC;
				FW.LC = null;
			}
		} while ((currentCommand == null ? 0 : -1) == 0);
		if ((currentCommand != exitCommand ? 0 : -1) != 0) {
			result = -1;
		} else {
			result = 0;
		}
		FW.CD.removeCommand(newgameCommand);
		FW.CD.removeCommand(exitCommand);
		return result;
	}

	/**
	 * Takes the smaller of width/10 and height/15 as the cell size, so the 10x15 field fits both
	 * ways, then centres the field. For a 240x320 image the two sizes are 24 and 21, so blocksize
	 * is 21, screenx is (240-210)/2 = 15 and screeny is (320-315)/2 = 2.
	 */
	public static void setsizes() throws Exception {
		int xsize = 0;
		int ysize = 0;
		screenwidth = I.getWidth();
		screenheight = I.getHeight();
		xsize = screenwidth / 10;
		ysize = screenheight / 15;
		if ((ysize <= xsize ? 0 : -1) != 0) {
			blocksize = xsize;
		} else {
			blocksize = ysize;
		}
		screenx = (screenwidth - blocksize * 10) / 2;
		screeny = (screenheight - blocksize * 15) / 2;
	}

	/**
	 * Sets all 150 cells to 0, the empty code.
	 */
	public static void initializegamefield() throws Exception {
		int xpos = 0;
		int ypos = 0;
		for (xpos = 1; xpos <= 10; xpos++) {
			for (ypos = 1; ypos <= 15; ypos++) {
				gamefield[xpos - 1][ypos - 1] = 0;
			}
		}
	}

	/**
	 * Draws "Lines: n" near the middle of the screen, over the field. x and y are measured with
	 * the font current at entry, before the small font is set.
	 */
	public static void drawscore() throws Exception {
		int x = 0;
		int y = 0;
		String scoreString = new StringBuffer().append("Lines: ").append(score).toString();
		x = G.getFont().stringWidth(scoreString);
		y = G.getFont().getHeight();
		G.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		G.setColor(0, 0, 0);
		G.drawString(scoreString, (screenwidth - x) / 2, (screenheight - y) / 2, 20);
	}

	/**
	 * Maps colour codes 1..6 to red, green, blue, yellow, magenta or cyan, fills one cell and
	 * outlines it at half intensity. Code 0, and positions outside columns 1..10 or rows 1..15,
	 * draw nothing; this clips the 4x4 piece grid to the field. Rows count up from the bottom:
	 * with screenheight 320, screeny 2 and blocksize 21, row 1's top edge is at 320-2-21 = 297 and
	 * row 15's is at 3.
	 */
	public static void drawblock(int x, int y, int blocktype2) throws Exception {
		int blocktypeR = 0;
		int blocktypeG = 0;
		int blocktypeB = 0;
		if ((blocktype2 != 1 ? 0 : -1) != 0) {
			blocktypeR = 255;
		}
		if ((blocktype2 != 2 ? 0 : -1) != 0) {
			blocktypeG = 255;
		}
		if ((blocktype2 != 3 ? 0 : -1) != 0) {
			blocktypeB = 255;
		}
		if ((blocktype2 != 4 ? 0 : -1) != 0) {
			blocktypeR = 255;
			blocktypeG = 255;
		}
		if ((blocktype2 != 5 ? 0 : -1) != 0) {
			blocktypeR = 255;
			blocktypeB = 255;
		}
		if ((blocktype2 != 6 ? 0 : -1) != 0) {
			blocktypeG = 255;
			blocktypeB = 255;
		}
		if (((blocktype2 == 0 ? 0 : -1) & (y > 0 ? -1 : 0) & (y <= 15 ? -1 : 0) & (x > 0 ? -1 : 0)
				& (x <= 10 ? -1 : 0)) != 0) {
			G.setColor(blocktypeR, blocktypeG, blocktypeB);
			G.fillRect((screenx + (x - 1) * blocksize), (screenheight - screeny - y * blocksize), blocksize,
					blocksize);
			G.setColor(blocktypeR / 2, blocktypeG / 2, blocktypeB / 2);
			G.drawRect((screenx + (x - 1) * blocksize), (screenheight - screeny - y * blocksize), blocksize,
					blocksize);
		}
	}

	/**
	 * Draws a full frame: black background, a white field one pixel larger than 10x15 cells, every
	 * settled cell, the piece at its offset, then the score, all flushed at once. Every successful
	 * move or rotation redraws the whole frame this way.
	 */
	public static void redrawgamescreen() throws Exception {
		int xpos = 0;
		int ypos = 0;
		G.setColor(0, 0, 0);
		G.fillRect(0, 0, screenwidth, screenheight);
		G.setColor(255, 255, 255);
		G.fillRect(screenx, screeny, blocksize * 10 + 1, blocksize * 15 + 1);
		for (xpos = 1; xpos <= 10; xpos++) {
			for (ypos = 1; ypos <= 15; ypos++) {
				drawblock(xpos, ypos, gamefield[xpos - 1][ypos - 1]);
			}
		}
		// The piece is drawn after the field, so its cells cover settled ones; drawblock skips the
		// piece's empty cells.
		for (xpos = 1; xpos <= 4; xpos++) {
			for (ypos = 1; ypos <= 4; ypos++) {
				drawblock(xpos + blockx, ypos + blocky, block[xpos - 1][ypos - 1]);
			}
		}
		drawscore();
		T.repaint();
		T.serviceRepaints();
	}

	/**
	 * Fills all 16 cells of block with one of seven shapes in one random colour 1..6, then
	 * redraws. It leaves blockx and blocky alone, so callers must set the position. Each branch
	 * writes every cell, so nothing from the previous piece survives.
	 */
	public static void createnewblock() throws Exception {
		int newblocktype = 0;
		int newblockcolor = 0;
		// 0xffffffff >>> 1 binds first and yields 0x7fffffff. The & then clears the sign bit, so %
		// 7 gives 0..6 rather than a possibly negative remainder.
		newblocktype = (RNG.nextInt() & 0xffffffff >>> 1) % 7;
		newblockcolor = (((RNG.nextInt() & 0xffffffff >>> 1) % 6) + 1);
		// Shape 0: a 2x2 square in columns 2-3 of the top two rows.
		if ((newblocktype != 0 ? 0 : -1) != 0) {
			block[1 - 1][4 - 1] = 0;
			block[2 - 1][4 - 1] = newblockcolor;
			block[3 - 1][4 - 1] = newblockcolor;
			block[4 - 1][4 - 1] = 0;
			block[1 - 1][3 - 1] = 0;
			block[2 - 1][3 - 1] = newblockcolor;
			block[3 - 1][3 - 1] = newblockcolor;
			block[4 - 1][3 - 1] = 0;
			block[1 - 1][2 - 1] = 0;
			block[2 - 1][2 - 1] = 0;
			block[3 - 1][2 - 1] = 0;
			block[4 - 1][2 - 1] = 0;
			block[1 - 1][1 - 1] = 0;
			block[2 - 1][1 - 1] = 0;
			block[3 - 1][1 - 1] = 0;
			block[4 - 1][1 - 1] = 0;
		}
		// Shape 1: a vertical bar of four in column 2.
		if ((newblocktype != 1 ? 0 : -1) != 0) {
			block[1 - 1][4 - 1] = 0;
			block[2 - 1][4 - 1] = newblockcolor;
			block[3 - 1][4 - 1] = 0;
			block[4 - 1][4 - 1] = 0;
			block[1 - 1][3 - 1] = 0;
			block[2 - 1][3 - 1] = newblockcolor;
			block[3 - 1][3 - 1] = 0;
			block[4 - 1][3 - 1] = 0;
			block[1 - 1][2 - 1] = 0;
			block[2 - 1][2 - 1] = newblockcolor;
			block[3 - 1][2 - 1] = 0;
			block[4 - 1][2 - 1] = 0;
			block[1 - 1][1 - 1] = 0;
			block[2 - 1][1 - 1] = newblockcolor;
			block[3 - 1][1 - 1] = 0;
			block[4 - 1][1 - 1] = 0;
		}
		// Shapes 2 and 3 are mirrored zigzags spanning columns 2-3 and rows 2-4.
		if ((newblocktype != 2 ? 0 : -1) != 0) {
			block[1 - 1][4 - 1] = 0;
			block[2 - 1][4 - 1] = newblockcolor;
			block[3 - 1][4 - 1] = 0;
			block[4 - 1][4 - 1] = 0;
			block[1 - 1][3 - 1] = 0;
			block[2 - 1][3 - 1] = newblockcolor;
			block[3 - 1][3 - 1] = newblockcolor;
			block[4 - 1][3 - 1] = 0;
			block[1 - 1][2 - 1] = 0;
			block[2 - 1][2 - 1] = 0;
			block[3 - 1][2 - 1] = newblockcolor;
			block[4 - 1][2 - 1] = 0;
			block[1 - 1][1 - 1] = 0;
			block[2 - 1][1 - 1] = 0;
			block[3 - 1][1 - 1] = 0;
			block[4 - 1][1 - 1] = 0;
		}
		if ((newblocktype != 3 ? 0 : -1) != 0) {
			block[1 - 1][4 - 1] = 0;
			block[2 - 1][4 - 1] = 0;
			block[3 - 1][4 - 1] = newblockcolor;
			block[4 - 1][4 - 1] = 0;
			block[1 - 1][3 - 1] = 0;
			block[2 - 1][3 - 1] = newblockcolor;
			block[3 - 1][3 - 1] = newblockcolor;
			block[4 - 1][3 - 1] = 0;
			block[1 - 1][2 - 1] = 0;
			block[2 - 1][2 - 1] = newblockcolor;
			block[3 - 1][2 - 1] = 0;
			block[4 - 1][2 - 1] = 0;
			block[1 - 1][1 - 1] = 0;
			block[2 - 1][1 - 1] = 0;
			block[3 - 1][1 - 1] = 0;
			block[4 - 1][1 - 1] = 0;
		}
		// Shapes 4 and 5 are mirrored L forms: three cells upright plus one foot on row 2.
		if ((newblocktype != 4 ? 0 : -1) != 0) {
			block[1 - 1][4 - 1] = 0;
			block[2 - 1][4 - 1] = newblockcolor;
			block[3 - 1][4 - 1] = 0;
			block[4 - 1][4 - 1] = 0;
			block[1 - 1][3 - 1] = 0;
			block[2 - 1][3 - 1] = newblockcolor;
			block[3 - 1][3 - 1] = 0;
			block[4 - 1][3 - 1] = 0;
			block[1 - 1][2 - 1] = 0;
			block[2 - 1][2 - 1] = newblockcolor;
			block[3 - 1][2 - 1] = newblockcolor;
			block[4 - 1][2 - 1] = 0;
			block[1 - 1][1 - 1] = 0;
			block[2 - 1][1 - 1] = 0;
			block[3 - 1][1 - 1] = 0;
			block[4 - 1][1 - 1] = 0;
		}
		if ((newblocktype != 5 ? 0 : -1) != 0) {
			block[1 - 1][4 - 1] = 0;
			block[2 - 1][4 - 1] = 0;
			block[3 - 1][4 - 1] = newblockcolor;
			block[4 - 1][4 - 1] = 0;
			block[1 - 1][3 - 1] = 0;
			block[2 - 1][3 - 1] = 0;
			block[3 - 1][3 - 1] = newblockcolor;
			block[4 - 1][3 - 1] = 0;
			block[1 - 1][2 - 1] = 0;
			block[2 - 1][2 - 1] = newblockcolor;
			block[3 - 1][2 - 1] = newblockcolor;
			block[4 - 1][2 - 1] = 0;
			block[1 - 1][1 - 1] = 0;
			block[2 - 1][1 - 1] = 0;
			block[3 - 1][1 - 1] = 0;
			block[4 - 1][1 - 1] = 0;
		}
		// Shape 6: three cells across row 2 with one above the middle.
		if ((newblocktype != 6 ? 0 : -1) != 0) {
			block[1 - 1][4 - 1] = 0;
			block[2 - 1][4 - 1] = 0;
			block[3 - 1][4 - 1] = 0;
			block[4 - 1][4 - 1] = 0;
			block[1 - 1][3 - 1] = 0;
			block[2 - 1][3 - 1] = newblockcolor;
			block[3 - 1][3 - 1] = 0;
			block[4 - 1][3 - 1] = 0;
			block[1 - 1][2 - 1] = newblockcolor;
			block[2 - 1][2 - 1] = newblockcolor;
			block[3 - 1][2 - 1] = newblockcolor;
			block[4 - 1][2 - 1] = 0;
			block[1 - 1][1 - 1] = 0;
			block[2 - 1][1 - 1] = 0;
			block[3 - 1][1 - 1] = 0;
			block[4 - 1][1 - 1] = 0;
		}
		redrawgamescreen();
	}

	/**
	 * Scans rows bottom to top. A row with no 0 cell is removed by copying every higher row down
	 * one and emptying row 15. score rises by one per row, and every fifth line cuts
	 * gamespeeddelay by a tenth in integer maths: 500 becomes 450, then 405.
	 */
	public static void removefulllines() throws Exception {
		int xpos = 0;
		int ypos = 0;
		int lxpos = 0;
		int lypos = 0;
		boolean ok = false;
		for (ypos = 1; ypos <= 15; ypos++) {
			ok = true;
			for (xpos = 1; xpos <= 10; xpos++) {
				if ((gamefield[xpos - 1][ypos - 1] != 0 ? 0 : -1) != 0) {
					ok = false;
				}
			}
			if (ok) {
				for (lypos = ypos + 1; lypos <= 15; lypos++) {
					for (lxpos = 1; lxpos <= 10; lxpos++) {
						gamefield[lxpos - 1][(lypos - 1) - 1] = gamefield[lxpos - 1][lypos - 1];
					}
				}
				for (xpos = 1; xpos <= 10; xpos++) {
					gamefield[xpos - 1][15 - 1] = 0;
				}
				score++;
				if ((score % 5 != 0 ? 0 : -1) != 0) {
					gamespeeddelay = gamespeeddelay * 9 / 10;
				}
				// The same row index is tested again next, because the row above has just moved
				// into it; without this, two stacked full rows would leave one behind.
				ypos--;
			}
		}
	}

	/**
	 * Copies the piece's nonzero cells into gamefield, clears full lines, then places a new piece
	 * at offset 3,11, so its grid covers columns 4..7 and rows 12..15. The piece was validated
	 * before it got here, so every copied cell lies inside the field. If the new piece already
	 * overlaps settled cells, the round ends.
	 */
	public static void blockisdown() throws Exception {
		int xpos = 0;
		int ypos = 0;
		for (xpos = 1; xpos <= 4; xpos++) {
			for (ypos = 1; ypos <= 4; ypos++) {
				if ((block[xpos - 1][ypos - 1] == 0 ? 0 : -1) != 0) {
					gamefield[xpos + blockx - 1][ypos + blocky - 1] = block[xpos - 1][ypos - 1];
				}
			}
		}
		removefulllines();
		blockx = (10 - 4) / 2;
		blocky = 15 - 4;
		createnewblock();
		if (~blockpositionvalid() != 0) {
			gamerunning = 0;
		}
	}

	/**
	 * Returns -1 when every nonzero piece cell falls on an empty field cell in columns 1..10 and
	 * rows 1..15, else 0. Callers test the result with ~, which is nonzero only for 0. For each
	 * cell the else-if chain stops at the first failed test, so gamefield is indexed only after
	 * both bounds have passed.
	 */
	public static int blockpositionvalid() throws Exception {
		int result = 0;
		int xpos = 0;
		int ypos = 0;
		int mapxpos = 0;
		int mapypos = 0;
		int ok = 0;
		ok = -1;
		for (xpos = 1; xpos <= 4; xpos++) {
			for (ypos = 1; ypos <= 4; ypos++) {
				if ((block[xpos - 1][ypos - 1] == 0 ? 0 : -1) != 0) {
					mapxpos = blockx + xpos;
					mapypos = blocky + ypos;
					if ((mapxpos > 0 ? 0 : -1) != 0) {
						ok = 0;
					} else if ((mapxpos <= 10 ? 0 : -1) != 0) {
						ok = 0;
					} else if ((mapypos > 0 ? 0 : -1) != 0) {
						ok = 0;
					} else if ((mapypos <= 15 ? 0 : -1) != 0) {
						ok = 0;
					} else if ((gamefield[mapxpos - 1][mapypos - 1] == 0 ? 0 : -1) != 0) {
						ok = 0;
					}
				}
			}
		}
		result = ok;
		return result;
	}

	/**
	 * Turns the grid a quarter turn by transposing it, then reversing the second index within each
	 * column. If the result does not fit, rotateright undoes it, which restores and redraws the
	 * previous grid; a result that fits is redrawn here.
	 */
	public static void rotateleft() throws Exception {
		int x = 0;
		int y = 0;
		int temp = 0;
		int temp2 = 0;
		for (x = 1; x <= 4; x++) {
			// The inner loop starts at y = x so each off-diagonal pair is swapped once; starting
			// at 1 would swap every pair back.
			for (y = x; y <= 4; y++) {
				temp = block[x - 1][y - 1];
				temp2 = block[y - 1][x - 1];
				block[x - 1][y - 1] = temp2;
				block[y - 1][x - 1] = temp;
			}
		}
		for (y = 1; y <= 4; y++) {
			temp = block[y - 1][1 - 1];
			temp2 = block[y - 1][4 - 1];
			block[y - 1][1 - 1] = temp2;
			block[y - 1][4 - 1] = temp;
			temp = block[y - 1][2 - 1];
			temp2 = block[y - 1][3 - 1];
			block[y - 1][2 - 1] = temp2;
			block[y - 1][3 - 1] = temp;
		}
		if (~blockpositionvalid() != 0) {
			rotateright();
		} else {
			redrawgamescreen();
		}
	}

	/**
	 * The opposite quarter turn: transpose, then reverse the first index for each second index.
	 * The two rotations are exact inverses, which is what lets each one undo the other.
	 */
	public static void rotateright() throws Exception {
		int x = 0;
		int y = 0;
		int temp = 0;
		int temp2 = 0;
		for (x = 1; x <= 4; x++) {
			for (y = x; y <= 4; y++) {
				temp = block[x - 1][y - 1];
				temp2 = block[y - 1][x - 1];
				block[x - 1][y - 1] = temp2;
				block[y - 1][x - 1] = temp;
			}
		}
		for (x = 1; x <= 4; x++) {
			temp = block[1 - 1][x - 1];
			temp2 = block[4 - 1][x - 1];
			block[1 - 1][x - 1] = temp2;
			block[4 - 1][x - 1] = temp;
			temp = block[2 - 1][x - 1];
			temp2 = block[3 - 1][x - 1];
			block[2 - 1][x - 1] = temp2;
			block[3 - 1][x - 1] = temp;
		}
		if (~blockpositionvalid() != 0) {
			rotateleft();
		} else {
			redrawgamescreen();
		}
	}

	/**
	 * Applies the offset, then checks the new position. A blocked move is reverted: if it had a
	 * vertical part, the piece lands through blockisdown, while a blocked sideways move leaves the
	 * screen unchanged. Only a valid move redraws.
	 */
	public static void moveblock(int xoffset, int yoffset) throws Exception {
		blockx = blockx + xoffset;
		blocky = blocky + yoffset;
		if (~blockpositionvalid() != 0) {
			blockx = blockx - xoffset;
			blocky = blocky - yoffset;
			if ((yoffset == 0 ? 0 : -1) != 0) {
				blockisdown();
			}
		} else {
			redrawgamescreen();
		}
	}

	/**
	 * Takes at most one latched key per call and maps it to a game action: UP turns left, FIRE
	 * turns right, DOWN drops one row, LEFT and RIGHT shift. A code with none of these actions
	 * does nothing.
	 */
	public static void processkeyactions() throws Exception {
		int act = 0;
		synchronized (T) {
			act = KC;
			KC = 0;
		}
		// getGameAction is called only for a real code; 0 stays 0 and matches no action.
		if (act != 0) {
			act = T.getGameAction(act);
		}
		if ((act != UP ? 0 : -1) != 0) {
			rotateleft();
		}
		if ((act != FIRE ? 0 : -1) != 0) {
			rotateright();
		}
		if ((act != DOWN ? 0 : -1) != 0) {
			moveblock(0, -1);
		}
		if ((act != LEFT ? 0 : -1) != 0) {
			moveblock(-1, 0);
		}
		if ((act != RIGHT ? 0 : -1) != 0) {
			moveblock(1, 0);
		}
	}

	/**
	 * Drops the piece one row once more than gamespeeddelay ms have passed since time. With delay
	 * 500, time 1000 and now 1600, the gap of 600 exceeds 500, so the piece drops and time becomes
	 * 1600. The clock is cut to int, so a negative gap, as when the low 32 bits wrap, also forces
	 * a drop and resets time.
	 */
	public static void checktime() throws Exception {
		int currenttime = 0;
		currenttime = (int) System.currentTimeMillis();
		if (((currenttime - time <= gamespeeddelay ? 0 : -1) | (currenttime - time >= 0 ? 0 : -1)) != 0) {
			moveblock(0, -1);
			time = currenttime;
		}
	}

	/**
	 * Sizes the field, waits on the title screen, then plays rounds until gameover returns Exit.
	 * Each round resets the field, speed and score, creates a piece at 3,11, and adds Pause and
	 * Exit commands. The round loop polls without sleeping: keys and timed drops run only while
	 * FW.MP and gamepaused are both 0, and FW.LC is taken under FW.fw's lock on every turn. The
	 * shell's font and colour are restored on return.
	 */
	public static void runtetris() throws Exception {
		setsizes();
		welcomescreen();
		G.setFont(Font.getDefaultFont());
		do {
			initializegamefield();
			gamespeeddelay = 500;
			score = 0;
			createnewblock();
			blockx = (10 - 4) / 2;
			blocky = 15 - 4;
			time = (int) System.currentTimeMillis();
			gamerunning = -1;
			redrawgamescreen();
			gamepaused = 0;
			pausecommand = new Command("Pause", Command.SCREEN, 1);
			quitcommand = new Command("Exit", Command.OK, 1);
			FW.CD.addCommand(pausecommand);
			FW.CD.addCommand(quitcommand);
			while ((gamerunning != 0 ? -1 : 0) != 0) {
				// ~0 is -1 and ~-1 is 0, so the & is nonzero only when both flags are 0.
				if ((~FW.MP & ~gamepaused) != 0) {
					processkeyactions();
					checktime();
				}
				synchronized (FW.fw) {
					clickedcommand = FW.LC;
					FW.LC = null;
				}
				if ((clickedcommand != quitcommand ? 0 : -1) != 0) {
					gamerunning = 0;
				}
				if ((clickedcommand != pausecommand ? 0 : -1) != 0) {
					// XOR with all ones flips -1 to 0 and 0 to -1.
					gamepaused = gamepaused ^ 0xffffffff;
				}
			}
			// The round's commands are removed before gameover adds its own, so only Play and Exit
			// are offered there.
			FW.CD.removeCommand(pausecommand);
			FW.CD.removeCommand(quitcommand);
		} while (!(((gameover()) & 1) != 0));
		G.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		G.setColor(0, 0, 0);
	}

	/**
	 * Draws a 50x19 captioned button at bx, by. It returns -1 only when the pointer is strictly
	 * inside and this pass's keycode maps to FIRE; lockall forces 0. The caption is centred on x
	 * bx+25 and on y by+9 (19/2 in integer maths).
	 */
	public static int drawbutton(String caption, int bx, int by) throws Exception {
		int result = 0;
		G.drawImage(ibutton, bx, by, 20);
		G.setColor(0, 0, 0);
		G.drawString(caption, bx + 25 - G.getFont().stringWidth(caption) / 2, by + 19 / 2
				- G.getFont().getHeight() / 2, 20);
		result = ((cursorx > bx ? -1 : 0) & (cursorx < bx + 50 ? -1 : 0) & (cursory > by ? -1 : 0)
				& (cursory < by + 19 ? -1 : 0));
		if ((keycode != 0 ? T.getGameAction(keycode) : 0) == FIRE) {
			result &= -1;
		} else {
			result &= 0;
		}
		if ((lockall != 0 ? -1 : 0) != 0) {
			result = 0;
		}
		return result;
	}

	/**
	 * Draws one 15-pixel file-list row, highlighted while the pointer is over it and nothing is
	 * locked. The row is hit when the pointer lies between its top and bottom, right of x 15, left
	 * of width-15 and above height-16. It returns 1 for FIRE and 2 for KEY_NUM3 or raw code -7;
	 * later tests win when more than one matches, and lockall forces 0.
	 */
	public static int drawhiddenbutton(String caption, int bx, int by) throws Exception {
		int result = 0;
		if (~(lockall != 0 ? -1 : 0) != 0) {
			if (((cursory > by ? -1 : 0) & (cursory < by + 15 ? -1 : 0) & (cursorx > 0 + 15 ? -1 : 0)
					& (cursorx < I.getWidth() - 15 ? -1 : 0)
					& (cursory < I.getHeight() - 16 ? -1 : 0)) != 0) {
				G.setColor(0, 128, 255);
				// The highlight stops 16 px short of the right edge, leaving the scroll column
				// clear.
				G.fillRect(0, by, I.getWidth() - 16, 15);
				G.setColor(255, 255, 255);
				G.drawString(caption, bx, by + 15 / 2 - G.getFont().getHeight() / 2, 20);
			} else {
				G.setColor(0, 0, 0);
				G.drawString(caption, bx, by + 15 / 2 - G.getFont().getHeight() / 2, 20);
			}
		} else {
			G.setColor(0, 0, 0);
			G.drawString(caption, bx, by + 15 / 2 - G.getFont().getHeight() / 2, 20);
		}
		G.setColor(0, 0, 0);
		result = 0;
		if (((cursory > by ? -1 : 0) & (cursory < by + 15 ? -1 : 0) & (cursorx > 0 + 15 ? -1 : 0)
				& (cursorx < I.getWidth() - 15 ? -1 : 0)
				& (cursory < I.getHeight() - 16 ? -1 : 0)
				& ((keycode != 0 ? T.getGameAction(keycode) : 0) != FIRE ? 0 : -1)) != 0) {
			result = 1;
		}
		if (((cursory > by ? -1 : 0) & (cursory < by + 15 ? -1 : 0) & (cursorx > 0 + 15 ? -1 : 0)
				& (cursorx < I.getWidth() - 15 ? -1 : 0) & (cursory < I.getHeight() - 16 ? -1 : 0)
				& (keycode != KEY_NUM3 ? 0 : -1)) != 0) {
			result = 2;
		}
		if (((cursory > by ? -1 : 0) & (cursory < by + 15 ? -1 : 0) & (cursorx > 0 + 15 ? -1 : 0)
				& (cursorx < I.getWidth() - 15 ? -1 : 0) & (cursory < I.getHeight() - 16 ? -1 : 0)
				& (keycode != -7 ? 0 : -1)) != 0) {
			result = 2;
		}
		if ((lockall != 0 ? -1 : 0) != 0) {
			result = 0;
		}
		return result;
	}

	/**
	 * Draws the hover image while the pointer is strictly inside the width x height area at bx,
	 * by, and the normal image otherwise. It returns -1 for FIRE there, and lockall forces 0. Many
	 * callers pass the same image twice, so for them only the click has an effect.
	 */
	public static int drawgraphicbutton(Image ibuttonnormal, Image ibuttonhover, int bx, int by, int width, int height) throws Exception {
		int result = 0;
		if (((cursorx > bx ? -1 : 0) & (cursorx < bx + width ? -1 : 0) & (cursory > by ? -1 : 0)
				& (cursory < by + height ? -1 : 0)) != 0) {
			G.drawImage(ibuttonhover, bx, by, 20);
		} else {
			G.drawImage(ibuttonnormal, bx, by, 20);
		}
		result = ((cursorx > bx ? -1 : 0) & (cursorx < bx + width ? -1 : 0) & (cursory > by ? -1 : 0)
				& (cursory < by + height ? -1 : 0));
		if ((keycode != 0 ? T.getGameAction(keycode) : 0) == FIRE) {
			result &= -1;
		} else {
			result &= 0;
		}
		if ((lockall != 0 ? -1 : 0) != 0) {
			result = 0;
		}
		return result;
	}

	/**
	 * Paints a window frame: white, the wallpaper centred, the body below y 18 in the given
	 * colour, the title bar with its caption, and close and minimize buttons 26 and 49 px from the
	 * right edge. It returns 2 for FIRE on close, 1 for FIRE on minimize, and 0 otherwise or while
	 * locked. Callers close the window on 2 and only set activewindow to 0 on 1, which keeps its
	 * taskbar button.
	 */
	public static int drawwindowandtitle(int r, int g, int b, String caption) throws Exception {
		int result = 0;
		G.setColor(255, 255, 255);
		G.fillRect(0, 0, I.getWidth(), I.getHeight());
		G.setColor(r, g, b);
		G.drawImage(ifon, I.getWidth() / 2 - ifon.getWidth() / 2, I.getHeight()
				/ 2 - ifon.getHeight() / 2, 20);
		G.fillRect(0, 18, I.getWidth(), I.getHeight());
		G.drawImage(ititle, 0, 0, 20);
		G.setColor(0, 0, 0);
		G.drawString(caption, 2, 9 - G.getFont().getHeight() / 2, 20);
		if (((cursorx > I.getWidth() - 26 ? -1 : 0) & (cursory < 18 ? -1 : 0)) != 0) {
			G.drawImage(ix2, I.getWidth() - 26, 0, 20);
		} else {
			G.drawImage(ix, I.getWidth() - 26, 0, 20);
		}
		if (((cursorx > I.getWidth() - 49 ? -1 : 0) & (cursorx < I.getWidth() - 26 ? -1 : 0)
				& (cursory < 18 ? -1 : 0)) != 0) {
			G.drawImage(iminimize2, I.getWidth() - 49, 0, 20);
		} else {
			G.drawImage(iminimize, I.getWidth() - 49, 0, 20);
		}
		result = 0;
		// Close needs x past width-26; minimize needs x between width-49 and width-26; both need y
		// above 18. The areas do not overlap, so at most one result is set.
		if (((cursorx > I.getWidth() - 26 ? -1 : 0) & (cursory < 18 ? -1 : 0)
				& ((keycode != 0 ? T.getGameAction(keycode) : 0) != FIRE ? 0 : -1)) != 0) {
			result = 2;
		}
		if (((cursorx > I.getWidth() - 49 ? -1 : 0) & (cursorx < I.getWidth() - 26 ? -1 : 0)
				& (cursory < 18 ? -1 : 0)
				& ((keycode != 0 ? T.getGameAction(keycode) : 0) != FIRE ? 0 : -1)) != 0) {
			result = 1;
		}
		if ((lockall != 0 ? -1 : 0) != 0) {
			result = 0;
		}
		return result;
	}

	/**
	 * Draws a menu item stretched to width x height: ibar2 with black text while hovered, ibar
	 * with white text otherwise. It returns -1 for FIRE on the item. Unlike the other widgets it
	 * ignores lockall, which keeps the context and start menus usable while lockall blocks
	 * everything beneath them.
	 */
	public static int drawpopupitem(String caption, int bx, int by, int width, int height) throws Exception {
		int result = 0;
		if (((cursory > by ? -1 : 0) & (cursory < by + height ? -1 : 0) & (cursorx > bx ? -1 : 0)
				& (cursorx < bx + width ? -1 : 0)) != 0) {
			G.drawImage(Lib_canvas.resize_image(ibar2, width, height), bx, by, 20);
			G.setColor(0, 0, 0);
			G.drawString(caption, bx + 1, by + height / 2 - G.getFont().getHeight() / 2, 20);
		} else {
			G.drawImage(Lib_canvas.resize_image(ibar, width, height), bx, by, 20);
			G.setColor(255, 255, 255);
			G.drawString(caption, bx + 1, by + height / 2 - G.getFont().getHeight() / 2, 20);
		}
		result = ((cursory > by ? -1 : 0) & (cursory < by + height ? -1 : 0) & (cursorx > bx ? -1 : 0)
				& (cursorx < bx + width ? -1 : 0));
		if ((keycode != 0 ? T.getGameAction(keycode) : 0) == FIRE) {
			result &= -1;
		} else {
			result &= 0;
		}
		return result;
	}

	/**
	 * Same as drawpopupitem, with the image drawn at the left edge and the caption shifted right
	 * by the image width plus 1.
	 */
	public static int drawpopupitemwithimage(String caption, Image image, int bx, int by, int width, int height) throws Exception {
		int result = 0;
		if (((cursory > by ? -1 : 0) & (cursory < by + height ? -1 : 0) & (cursorx > bx ? -1 : 0)
				& (cursorx < bx + width ? -1 : 0)) != 0) {
			G.drawImage(Lib_canvas.resize_image(ibar2, width, height), bx, by, 20);
			G.drawImage(image, bx, by, 20);
			G.setColor(0, 0, 0);
			G.drawString(caption, bx + image.getWidth() + 1, by + height / 2
					- G.getFont().getHeight() / 2, 20);
		} else {
			G.drawImage(Lib_canvas.resize_image(ibar, width, height), bx, by, 20);
			G.drawImage(image, bx, by, 20);
			G.setColor(255, 255, 255);
			G.drawString(caption, bx + image.getWidth() + 1, by + height / 2
					- G.getFont().getHeight() / 2, 20);
		}
		result = ((cursory > by ? -1 : 0) & (cursory < by + height ? -1 : 0) & (cursorx > bx ? -1 : 0)
				& (cursorx < bx + width ? -1 : 0));
		if ((keycode != 0 ? T.getGameAction(keycode) : 0) == FIRE) {
			result &= -1;
		} else {
			result &= 0;
		}
		return result;
	}

	/**
	 * Draws a tooltip 10 px right of and 15 px below the pointer, moved left when it would run
	 * past the right edge, and skipped while locked. On a 240-wide image, a caption 60 wide with
	 * cursorx 200 gives bx 210; 60+4+210 = 274 exceeds 240, so bx becomes 240-60-4 = 176.
	 */
	public static void showhint(String caption) throws Exception {
		int bx = 0;
		int by = 0;
		bx = cursorx + 10;
		by = cursory + 15;
		if ((G.getFont().stringWidth(caption) + 4 + bx <= I.getWidth() ? 0 : -1) != 0) {
			bx = I.getWidth() - G.getFont().stringWidth(caption) - 4;
		}
		if (~(lockall != 0 ? -1 : 0) != 0) {
			G.setColor(244, 242, 242);
			G.fillRect(bx, by, G.getFont().stringWidth(caption) + 4, G.getFont().getHeight() + 4);
			G.setColor(111, 111, 111);
			G.drawRect(bx, by, G.getFont().stringWidth(caption) + 4, G.getFont().getHeight() + 4);
			G.setColor(0, 0, 0);
			G.drawString(caption, bx + 2, by + 2, 20);
		}
	}

	/**
	 * Chooses the icon for mc_array entry icn (1-based) from the code S.gc gives at the entry's
	 * last index. One code selects the folder icon, four select music, three select image, one
	 * selects text, and anything else gets the plain file icon. drawicon repeats this table, so
	 * the two must change together.
	 */
	public static Image geticon(int icn) throws Exception {
		Image result;
		if ((S.gc(mc_array[(icn - 1)], (mc_array[(icn - 1)].length() - 1)) != 47 ? 0 : -1) != 0) {
			result = idiricon;
		} else if ((S.gc(mc_array[(icn - 1)], (mc_array[(icn - 1)].length() - 1)) != 51 ? 0 : -1) != 0) {
			result = imusicicon;
		} else if ((S.gc(mc_array[(icn - 1)], (mc_array[(icn - 1)].length() - 1)) != 100 ? 0 : -1) != 0) {
			result = imusicicon;
		} else if ((S.gc(mc_array[(icn - 1)], (mc_array[(icn - 1)].length() - 1)) != 114 ? 0 : -1) != 0) {
			result = imusicicon;
		} else if ((S.gc(mc_array[(icn - 1)], (mc_array[(icn - 1)].length() - 1)) != 118 ? 0 : -1) != 0) {
			result = imusicicon;
		} else if ((S.gc(mc_array[(icn - 1)], (mc_array[(icn - 1)].length() - 1)) != 103 ? 0 : -1) != 0) {
			result = iimageicon;
		} else if ((S.gc(mc_array[(icn - 1)], (mc_array[(icn - 1)].length() - 1)) != 102 ? 0 : -1) != 0) {
			result = iimageicon;
		} else if ((S.gc(mc_array[(icn - 1)], (mc_array[(icn - 1)].length() - 1)) != 112 ? 0 : -1) != 0) {
			result = iimageicon;
		} else if ((S.gc(mc_array[(icn - 1)], (mc_array[(icn - 1)].length() - 1)) != 116 ? 0 : -1) != 0) {
			result = itexticon;
		} else {
			result = ifileicon;
		}
		return result;
	}

	/**
	 * Draws the same icon geticon would return for this entry, at bx, by.
	 */
	public static void drawicon(int icn, int bx, int by) throws Exception {
		if ((S.gc(mc_array[(icn - 1)], (mc_array[(icn - 1)].length() - 1)) != 47 ? 0 : -1) != 0) {
			G.drawImage(idiricon, bx, by, 20);
		} else if ((S.gc(mc_array[(icn - 1)], (mc_array[(icn - 1)].length() - 1)) != 51 ? 0 : -1) != 0) {
			G.drawImage(imusicicon, bx, by, 20);
		} else if ((S.gc(mc_array[(icn - 1)], (mc_array[(icn - 1)].length() - 1)) != 100 ? 0 : -1) != 0) {
			G.drawImage(imusicicon, bx, by, 20);
		} else if ((S.gc(mc_array[(icn - 1)], (mc_array[(icn - 1)].length() - 1)) != 114 ? 0 : -1) != 0) {
			G.drawImage(imusicicon, bx, by, 20);
		} else if ((S.gc(mc_array[(icn - 1)], (mc_array[(icn - 1)].length() - 1)) != 118 ? 0 : -1) != 0) {
			G.drawImage(imusicicon, bx, by, 20);
		} else if ((S.gc(mc_array[(icn - 1)], (mc_array[(icn - 1)].length() - 1)) != 103 ? 0 : -1) != 0) {
			G.drawImage(iimageicon, bx, by, 20);
		} else if ((S.gc(mc_array[(icn - 1)], (mc_array[(icn - 1)].length() - 1)) != 102 ? 0 : -1) != 0) {
			G.drawImage(iimageicon, bx, by, 20);
		} else if ((S.gc(mc_array[(icn - 1)], (mc_array[(icn - 1)].length() - 1)) != 112 ? 0 : -1) != 0) {
			G.drawImage(iimageicon, bx, by, 20);
		} else if ((S.gc(mc_array[(icn - 1)], (mc_array[(icn - 1)].length() - 1)) != 116 ? 0 : -1) != 0) {
			G.drawImage(itexticon, bx, by, 20);
		} else {
			G.drawImage(ifileicon, bx, by, 20);
		}
	}

	/**
	 * Cycles four wait frames in the centre of the screen, flushing each and pausing 100 ms, until
	 * mustendwait is nonzero. The flag is checked only after a full four-frame cycle.
	 */
	public static void p1() throws Exception {
		do {
			G.drawImage(iwait, I.getWidth() / 2 - iwait.getWidth() / 2, I.getHeight()
					/ 2 - iwait.getHeight() / 2, 20);
			Thread.sleep(100);
			T.repaint();
			T.serviceRepaints();
			G.drawImage(iwait2, I.getWidth() / 2 - iwait2.getWidth() / 2, I.getHeight()
					/ 2 - iwait2.getHeight() / 2, 20);
			Thread.sleep(100);
			T.repaint();
			T.serviceRepaints();
			G.drawImage(iwait3, I.getWidth() / 2 - iwait3.getWidth() / 2, I.getHeight()
					/ 2 - iwait3.getHeight() / 2, 20);
			Thread.sleep(100);
			T.repaint();
			T.serviceRepaints();
			G.drawImage(iwait4, I.getWidth() / 2 - iwait4.getWidth() / 2, I.getHeight()
					/ 2 - iwait4.getHeight() / 2, 20);
			Thread.sleep(100);
			T.repaint();
			T.serviceRepaints();
		} while (mustendwait == 0);
	}

	public static void startwait() throws Exception {
		// The flag is cleared before Lib_thread10.init and start, so p1's loop keeps running until
		// endwait sets it.
		mustendwait = 0;
		Lib_thread10.init(1);
		Lib_thread10.start(1);
	}

	public static void endwait() throws Exception {
		// Lib_thread10.stop is called first, then the flag that ends p1's loop is set.
		Lib_thread10.stop(1);
		mustendwait = -1;
	}

	/**
	 * Grabs the screen and fades it to black over 64 frames, passing Lib_alpha.setopaque the
	 * values 252, 248 and so on down to 0 (cnt*4), then calls destroyApp. Joining the current
	 * thread waits for this same thread to finish, so unless interrupted the shell thread stays
	 * here and never returns to the main loop.
	 */
	public static void wexit() throws Exception {
		iscreen = S.ii(0, 0, I.getWidth(), I.getHeight());
		cnt = 63;
		while (0 <= cnt) {
			G.setColor(0, 0, 0);
			G.fillRect(0, 0, I.getWidth(), I.getHeight());
			G.drawImage(Lib_alpha.setopaque(iscreen, cnt * 4), 0, 0, 20);
			T.repaint();
			T.serviceRepaints();
			cnt--;
		}
		FW.fw.destroyApp(true);
		Thread.currentThread().join();
		Thread.sleep(1000);
	}

	/**
	 * Taskbar toggle: clicking the button of the window already shown minimizes it to the desktop
	 * (0), and any other window's button brings that window forward. delayafterdraw stops the
	 * still-held FIRE from toggling it straight back on the next pass.
	 */
	public static void switchwindow(int activewindow2) throws Exception {
		if ((activewindow != activewindow2 ? 0 : -1) != 0) {
			activewindow = 0;
		} else {
			activewindow = activewindow2;
		}
		delayafterdraw = -1;
	}

	/**
	 * Opens (-1) or closes (0) the file context menu and sets lockall to match. The menu is placed
	 * 2 px from the cursor and clamped so its 64 px width and 75 px height plus shadow stay above
	 * the 16-pixel taskbar.
	 */
	public static void turnpopup(int activate) throws Exception {
		lockall = activate;
		popupisactive = activate;
		popupx = cursorx + 2;
		popupy = cursory + 2;
		// On a 240-wide image, cursorx 200 gives popupx 202; that is past 174, so the menu moves
		// to 176.
		if ((popupx <= I.getWidth() - 64 - 2 ? 0 : -1) != 0) {
			popupx = I.getWidth() - 64;
		}
		if ((popupy <= I.getHeight() - 16 - 75 - 2 ? 0 : -1) != 0) {
			popupy = I.getHeight() - 16 - 75;
		}
	}

	/**
	 * Opens or closes the start menu; lockall follows it, so the window underneath ignores clicks
	 * while the menu is open.
	 */
	public static void turnstart(int activate) throws Exception {
		lockall = activate;
		startisactive = activate;
	}

	/**
	 * Draws the context menu as five 15-pixel items from popupy down, each closing the menu before
	 * it acts, then a two-tone shadow along the right and bottom edges. Every action uses
	 * mc_array[fmindex-1] in mc_path, the entry chosen when the menu was opened.
	 */
	public static void popup() throws Exception {
		if (drawpopupitem("Open", popupx, popupy, 64, 15) != 0) {
			turnpopup(0);
			wfileopen(mc_path, mc_array[(fmindex - 1)]);
			delayafterdraw = -1;
		}
		if (drawpopupitem("Specificity ", popupx, popupy + 15, 64, 15) != 0) {
			turnpopup(0);
			uppermessageisactive = -1;
			// Shows the result of Lib_jsr75ex.file_size divided by 1024 in the message box, which
			// stays until an arrow key clears it.
			uppermessage = new StringBuffer().append("Size File:").append(Lib_jsr75ex.file_size(new StringBuffer().append(mc_path).append(mc_array[(fmindex - 1)]).toString()) / 1024).append("KB").toString();
			uppermessageicon = ikomp;
			delayafterdraw = -1;
		}
		if (drawpopupitem("Delete", popupx, popupy + 30, 64, 15) != 0) {
			turnpopup(0);
			// Delete prefixes the path with a separator itself; Open passes mc_path unchanged
			// because wfileopen adds its own.
			Lib_jsr75i.delete_file(new StringBuffer().append('/').append(mc_path).append(mc_array[(fmindex - 1)]).toString());
			delayafterdraw = -1;
		}
		if (drawpopupitem("Skr\u00f3t", popupx, popupy + 45, 64, 15) != 0) {
			turnpopup(0);
			shortcutpath = mc_path;
			shortcutname = mc_array[(fmindex - 1)];
			// The shortcut keeps a 20x20 copy of the entry's icon, sized to the desktop's icon
			// cells.
			ishortcut = Lib_canvas.resize_image(geticon(fmindex), 20, 20);
			delayafterdraw = -1;
		}
		if (drawpopupitem("It resign ", popupx, popupy + 60, 64, 15) != 0) {
			turnpopup(0);
			delayafterdraw = -1;
		}
		G.setColor(130, 130, 130);
		G.drawLine(popupx + 64, popupy, popupx + 64, popupy + 75);
		G.drawLine(popupx, popupy + 75, popupx + 64, popupy + 75);
		G.setColor(60, 60, 60);
		G.drawLine(popupx + 65, popupy + 1, popupx + 65, popupy + 76);
		G.drawLine(popupx + 1, popupy + 76, popupx + 65, popupy + 76);
	}

	/**
	 * Draws the start menu as four 100x20 items stacked from height-96 down to the 16-pixel
	 * taskbar. The game item runs runtetris inline, so the shell loop is paused until the game
	 * returns. Close only sets mustexit, and R calls wexit at the end of the pass.
	 */
	public static void showstart() throws Exception {
		if (drawpopupitemwithimage("My Computer", ikomp, 0, I.getHeight() - 96, 100, 20) != 0) {
			turnstart(0);
			activewindow = 4;
			mycomputerisactive = -1;
			delayafterdraw = -1;
		}
		if (drawpopupitemwithimage("Tetris", itetris, 0, I.getHeight() - 76, 100, 20) != 0) {
			turnstart(0);
			runtetris();
			delayafterdraw = -1;
		}
		if (drawpopupitemwithimage("Close", ioff, 0, I.getHeight() - 56, 100, 20) != 0) {
			mustexit = -1;
		}
		if (drawpopupitemwithimage("It resign ", icancel, 0, I.getHeight() - 36, 100, 20) != 0) {
			turnstart(0);
			delayafterdraw = -1;
		}
	}

	/**
	 * Grabs the whole screen, then draws a 128x96 box with three centred lines and an OK button.
	 * It busy-waits on KP until KEY_NUM5 or FIRE is held, then puts the grabbed screen back,
	 * flushes it and pauses 500 ms before returning.
	 */
	public static void messagebox(String capt1, String capt2, String capt3) throws Exception {
		Image buffer;
		int k = 0;
		buffer = S.ii(0, 0, I.getWidth(), I.getHeight());
		G.setColor(255, 255, 255);
		G.fillRect(I.getWidth() / 2 - 64, I.getHeight()
				/ 2 - 48, 128, 96);
		G.drawImage(imbtitle, I.getWidth() / 2 - 64, I.getHeight()
				/ 2 - 48, 20);
		G.setColor(0, 0, 0);
		G.drawString(capt1, I.getWidth() / 2 - G.getFont().stringWidth(capt1)
				/ 2, I.getHeight() / 2 - 30, 20);
		G.drawString(capt2, I.getWidth() / 2 - G.getFont().stringWidth(capt2)
				/ 2, I.getHeight() / 2 - 15, 20);
		G.drawString(capt3, I.getWidth() / 2 - G.getFont().stringWidth(capt3)
				/ 2, I.getHeight()
						/ 2, 20);
		G.drawImage(ibutton, I.getWidth()
				/ 2 - 25, I.getHeight() / 2 + 28, 20);
		G.drawString("OK", I.getWidth() / 2 - G.getFont().stringWidth("OK")
				/ 2, I.getHeight() / 2 + 28
				+ 9 - G.getFont().getHeight() / 2, 20);
		T.repaint();
		T.serviceRepaints();
		do {
			k = KP;
		} while (((k != KEY_NUM5 ? 0 : -1) | ((k != 0 ? T.getGameAction(k) : 0) != FIRE ? 0 : -1)) == 0);
		G.drawImage(buffer, 0, 0, 20);
		T.repaint();
		T.serviceRepaints();
		Thread.sleep(500);
	}

	public static void capturedscreen() throws Exception {
		G.setColor(255, 255, 255);
		// Covers a 30-pixel band across the middle with a two-line notice and flushes it
		// immediately, so the notice is visible while the screenshot is saved.
		G.fillRect(0, I.getHeight() / 2 - 15, I.getWidth(), 30);
		G.setColor(0, 0, 0);
		G.drawString("Save Picture...", I.getWidth() / 2 - G.getFont().stringWidth("Save Picture...")
				/ 2, I.getHeight() / 2 - 15, 20);
		G.drawString("Wait...", I.getWidth() / 2 - G.getFont().stringWidth("Wait...")
				/ 2, I.getHeight()
						/ 2, 20);
		T.repaint();
		T.serviceRepaints();
	}

	/**
	 * Asks for text on a new form holding one field of up to 255 characters and an OK command,
	 * then waits for any command in FW.LC, read and cleared under FW.fw's lock. While the form is
	 * shown, FW.CD points at it so addCommand reaches it. Afterwards the canvas is made current
	 * and FW.CD points back at T before the field's text is returned. The wait loop does not
	 * sleep.
	 */
	public static String requeststring(String qs) throws Exception {
		String result = new String();
		result = "";
		Command command1;
		Command command2;
		int tempid = 0;
		FW.F = new Form(new String());
		FW.F.setCommandListener(FW.fw);
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD = FW.F;
		// FS.Lj returns an id, which FS.ja later uses to read the same field.
		tempid = FS.Lj(qs, "", 255, TextField.ANY);
		command1 = new Command("OK", Command.OK, 1);
		FW.CD.addCommand(command1);
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD = FW.F;
		do {
			synchronized (FW.fw) {
				command2 = FW.LC;
				FW.LC = null;
			}
		} while ((command2 == null ? 0 : -1) == 0);
		result = FS.ja(tempid);
		Display.getDisplay(FW.fw).setCurrent(T);
		FW.CD = T;
		return result;
	}

	/**
	 * Same flow as requeststring with a numeric field of up to 5 characters; the text is converted
	 * with S.parseInt.
	 */
	public static int requestnumber(String qs) throws Exception {
		int result = 0;
		Command command1;
		Command command2;
		int tempid = 0;
		result = 0;
		FW.F = new Form(new String());
		FW.F.setCommandListener(FW.fw);
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD = FW.F;
		tempid = FS.Lj(qs, "", 5, TextField.NUMERIC);
		command1 = new Command("OK", Command.OK, 1);
		FW.CD.addCommand(command1);
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD = FW.F;
		do {
			synchronized (FW.fw) {
				command2 = FW.LC;
				FW.LC = null;
			}
		} while ((command2 == null ? 0 : -1) == 0);
		result = S.parseInt(FS.ja(tempid));
		Display.getDisplay(FW.fw).setCurrent(T);
		FW.CD = T;
		return result;
	}

	/**
	 * Draws the picture window each pass. The frame and buttons are drawn inline as in
	 * drawwindowandtitle but with a black body, ipic centred, and a 64-pixel menu of six 15-pixel
	 * items. Wallpaper and the screen-sized variant replace ifon. The three save items show the
	 * wait animation around Lib_jpeg, Lib_png3 or Lib_bmp. Dimension shows a resized copy for 5 s.
	 * Close clears viewerisactive, while minimize keeps it.
	 */
	public static void viewer() throws Exception {
		int result = 0;
		Image tempimage;
		result = 0;
		int tempresult = 0;
		G.setColor(255, 255, 255);
		G.fillRect(0, 0, I.getWidth(), I.getHeight());
		G.setColor(0, 0, 0);
		G.drawImage(ifon, I.getWidth() / 2 - ifon.getWidth() / 2, I.getHeight()
				/ 2 - ifon.getHeight() / 2, 20);
		G.drawImage(ititle, 0, 0, 20);
		G.fillRect(0, 18, I.getWidth(), I.getHeight());
		G.drawImage(ipic, I.getWidth() / 2 - ipic.getWidth() / 2, I.getHeight()
				/ 2 - ipic.getHeight() / 2 + 1, 20);
		G.setColor(0, 0, 0);
		G.drawString("Browse", 2, 9 - G.getFont().getHeight() / 2, 20);
		if (((cursorx > I.getWidth() - 26 ? -1 : 0) & (cursory < 18 ? -1 : 0)) != 0) {
			G.drawImage(ix2, I.getWidth() - 26, 0, 20);
		} else {
			G.drawImage(ix, I.getWidth() - 26, 0, 20);
		}
		if (((cursorx > I.getWidth() - 49 ? -1 : 0) & (cursorx < I.getWidth() - 26 ? -1 : 0)
				& (cursory < 18 ? -1 : 0)) != 0) {
			G.drawImage(iminimize2, I.getWidth() - 49, 0, 20);
		} else {
			G.drawImage(iminimize, I.getWidth() - 49, 0, 20);
		}
		// Item tops run from height-16-90 to height-16-15 in 15-pixel steps, so the last item ends
		// on the taskbar's top edge.
		if (drawpopupitem("Wallpaper", I.getWidth() - 64, I.getHeight() - 16 - 90, 64, 15) != 0) {
			ifon = Lib_imloadjsr75.loadimage(viewerfilename);
			Lib_memclean.clean();
			delayafterdraw = -1;
		}
		if (drawpopupitem("On Mobile(?)", I.getWidth() - 64, I.getHeight() - 16 - 75, 64, 15) != 0) {
			ifon = Lib_canvas.resize_image(Lib_imloadjsr75.loadimage(viewerfilename), I.getWidth(), I.getHeight());
			Lib_memclean.clean();
			delayafterdraw = -1;
		}
		if (drawpopupitem("JPEG", I.getWidth() - 64, I.getHeight() - 16 - 60, 64, 15) != 0) {
			startwait();
			// The output name is the picture's own path plus an added extension, so the source
			// file is left as it was.
			Lib_jpeg.saveimagetofile(Lib_imloadjsr75.loadimage(new StringBuffer().append('/').append(viewerfilename).toString()), 100, new StringBuffer().append('/').append(viewerfilename).append(".jpg").toString());
			Lib_memclean.clean();
			delayafterdraw = -1;
			endwait();
		}
		if (drawpopupitem("PNG", I.getWidth() - 64, I.getHeight() - 16 - 45, 64, 15) != 0) {
			startwait();
			if ((Lib_png3.save_png(Lib_imloadjsr75.loadimage(new StringBuffer().append('/').append(viewerfilename).toString()), new StringBuffer().append(viewerfilename).append(".png").toString()) != 1 ? 0 : -1) != 0) {
				succeeded = -1;
			}
			Lib_memclean.clean();
			delayafterdraw = -1;
			endwait();
		}
		if (drawpopupitem("BMP", I.getWidth() - 64, I.getHeight() - 16 - 30, 64, 15) != 0) {
			startwait();
			Lib_bmp.savebmp(Lib_imloadjsr75.loadimage(new StringBuffer().append('/').append(viewerfilename).toString()), new StringBuffer().append('/').append(viewerfilename).append(".bmp").toString());
			Lib_memclean.clean();
			delayafterdraw = -1;
			endwait();
		}
		if (drawpopupitem("Dimension", I.getWidth() - 64, I.getHeight() - 16 - 15, 64, 15) != 0) {
			// Java evaluates the arguments left to right: the picture is loaded first, then
			// requestnumber asks for the width, then for the height, each on its own form.
			tempimage = Lib_canvas.resize_image(Lib_imloadjsr75.loadimage(new StringBuffer().append('/').append(viewerfilename).toString()), requestnumber("Width"), requestnumber("Height"));
			G.fillRect(0, 0, I.getWidth(), I.getHeight());
			G.drawImage(tempimage, 0, 0, 20);
			T.repaint();
			T.serviceRepaints();
			Thread.sleep(5000);
		}
		result = 0;
		// The close and minimize hit tests from drawwindowandtitle are repeated inline: 2 closes
		// the viewer and 1 only hides it.
		tempresult = ((cursorx > I.getWidth() - 26 ? -1 : 0) & (cursory < 18 ? -1 : 0));
		if ((keycode != 0 ? T.getGameAction(keycode) : 0) == FIRE) {
			tempresult &= -1;
		} else {
			tempresult &= 0;
		}
		if ((tempresult != 0 ? -1 : 0) != 0) {
			result = 2;
		}
		tempresult = ((cursorx > I.getWidth() - 49 ? -1 : 0) & (cursorx < I.getWidth() - 26 ? -1 : 0)
				& (cursory < 18 ? -1 : 0));
		if ((keycode != 0 ? T.getGameAction(keycode) : 0) == FIRE) {
			tempresult &= -1;
		} else {
			tempresult &= 0;
		}
		if ((tempresult != 0 ? -1 : 0) != 0) {
			result = 1;
		}
		if ((lockall != 0 ? -1 : 0) != 0) {
			result = 0;
		}
		if ((result != 2 ? 0 : -1) != 0) {
			activewindow = 0;
			viewerisactive = 0;
		}
		if ((result != 1 ? 0 : -1) != 0) {
			activewindow = 0;
		}
	}

	public static void smssender() throws Exception {
		Command command1;
		FW.F = new Form(new String());
		FW.F.setCommandListener(FW.fw);
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD = FW.F;
		id_ok = new Command("??", Command.OK, 1);
		id_destroy = new Command("It resign ", Command.OK, 1);
		FW.CD.addCommand(id_ok);
		FW.CD.addCommand(id_destroy);
		id_textfield1 = FS.Lj("For", "", 100, TextField.PHONENUMBER);
		id_textfield2 = FS.Lj("Your Message", "", 100, TextField.ANY);
		FW.F.setTitle("Sending SMS");
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD = FW.F;
		do {
			synchronized (FW.fw) {
				command1 = FW.LC;
				FW.LC = null;
			}
		} while (((command1 != id_ok ? 0 : -1) | (command1 != id_destroy ? 0 : -1)) == 0);
		if ((command1 != id_ok ? 0 : -1) != 0) {
			if (WC.send(new StringBuffer().append("sms://").append(FS.ja(id_textfield1)).toString(), FS.ja(id_textfield2)) != 0) {
				succeeded = -1;
			}
			FW.F.setTitle("Sending...");
			while (WC.IS() != 0) {
				Thread.sleep(100);
			}
			if (WC.GS() != 0) {
				FW.F.setTitle("Send");
			} else {
				FW.F.setTitle("Error!");
			}
			Thread.sleep(1000);
		}
		Display.getDisplay(FW.fw).setCurrent(T);
		FW.CD = T;
	}

	/**
	 * Player window: black body, centred logo, the file name in green under the title, and play
	 * and stop buttons on a bar 36 px above the bottom. Play and stop store their Lib_mmapi result
	 * in media, and stop also calls Lib_videocnv.stop. Closing pauses playback and clears
	 * wmpisactive; minimizing keeps both playback and the taskbar button.
	 */
	public static void windowsmediaplayer() throws Exception {
		int result = 0;
		result = drawwindowandtitle(0, 0, 0, "WMP 11");
		G.drawImage(ilogo, I.getWidth() / 2 - 71 / 2, I.getHeight() / 2 - 41, 20);
		G.setColor(0, 128, 0);
		G.drawString(wmpfilename, 0, 18, 20);
		G.setColor(0, 0, 0);
		G.drawImage(iwmpdown, 0, I.getHeight() - 36, 20);
		if (drawgraphicbutton(iwmpplay, iwmpplay, 0, I.getHeight() - 36, 19, 20) != 0) {
			media = Lib_mmapi.play();
		}
		if (drawgraphicbutton(iwmpstop, iwmpstop, 19, I.getHeight() - 36, 14, 20) != 0) {
			Lib_videocnv.stop();
			media = Lib_mmapi.pause();
		}
		G.drawImage(iwmpsound, I.getWidth() - 53, I.getHeight() - 36, 20);
		if ((result != 2 ? 0 : -1) != 0) {
			activewindow = 0;
			wmpisactive = 0;
			media = Lib_mmapi.pause();
		}
		if ((result != 1 ? 0 : -1) != 0) {
			activewindow = 0;
		}
	}

	public static void ie() throws Exception {
		Command command1;
		// y 30 is the icon's lower edge, so the strict hit test fails and FIRE still held on
		// return does not reopen the form.
		cursory = 30;
		FW.F = new Form(new String());
		FW.F.setCommandListener(FW.fw);
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD = FW.F;
		id_ok = new Command("??", Command.OK, 1);
		id_destroy = new Command("It resign ", Command.OK, 1);
		FW.CD.addCommand(id_ok);
		FW.CD.addCommand(id_destroy);
		id_textfield1 = FS.Lj("Enter address URL:", "http://",
				500, TextField.ANY);
		FW.F.setTitle("FireFox");
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD = FW.F;
		do {
			synchronized (FW.fw) {
				command1 = FW.LC;
				FW.LC = null;
			}
		} while (((command1 != id_ok ? 0 : -1) | (command1 != id_destroy ? 0 : -1)) == 0);
		Display.getDisplay(FW.fw).setCurrent(T);
		FW.CD = T;
		if ((command1 != id_ok ? 0 : -1) != 0) {
			requestneedsexit = Lib_m2.platform_request(FS.ja(id_textfield1));
		}
		Display.getDisplay(FW.fw).setCurrent(T);
		FW.CD = T;
	}

	/**
	 * Pointer picker: three 20x20 choices at y 28, 58 and 88, and FIRE on one makes it the pointer
	 * image. Closing returns to the control panel rather than the desktop.
	 */
	public static void cpmouse() throws Exception {
		int result = 0;
		result = drawwindowandtitle(255, 255, 255, "Choice of index ");
		if (drawgraphicbutton(imouse1, imouse1, 10, 28, 20, 20) != 0) {
			ikursor = imouse1;
		}
		if (drawgraphicbutton(imouse2, imouse2, 10, 58, 20, 20) != 0) {
			ikursor = imouse2;
		}
		if (drawgraphicbutton(imouse3, imouse3, 10, 88, 20, 20) != 0) {
			ikursor = imouse3;
		}
		if ((result != 2 ? 0 : -1) != 0) {
			activewindow = 2;
			cpisactive = -1;
			cpmouseisactive = 0;
			delayafterdraw = -1;
		}
		if ((result != 1 ? 0 : -1) != 0) {
			activewindow = 0;
		}
	}

	/**
	 * Lists screen size, the colour count read at startup, total and free memory, and the
	 * microedition.locale property (empty when null). Lib_memclean.clean runs every pass while the
	 * window is open, and closing returns to the control panel.
	 */
	public static void cpsysinfo() throws Exception {
		int result = 0;
		result = drawwindowandtitle(255, 255, 255, "Arrangement");
		G.setColor(0, 0, 0);
		G.drawString(
				new StringBuffer().append("Screen").append(I.getWidth()).append('x').append(I.getHeight()).toString(),
						5, 18 + 2, 20);
		G.drawString(
				new StringBuffer().append(sys_colors).append("Colors").toString(),
				5, 18 + 17, 20);
		G.drawString(
				new StringBuffer().append("Together memory").append(Lib_memory.total()).toString(),
				5, 18 + 47, 20);
		G.drawString(
				new StringBuffer().append("Freely:").append(Lib_memory.free()).toString(),
				5, 18 + 62, 20);
		G.drawString(
				new StringBuffer().append("Language:").append(
						System.getProperty("microedition.locale") == null ? "" : System.getProperty("microedition.locale")).toString(),
				5, 18 + 82, 20);
		Lib_memclean.clean();
		if ((result != 2 ? 0 : -1) != 0) {
			activewindow = 2;
			cpisactive = -1;
			cpsysinfoisactive = 0;
			delayafterdraw = -1;
		}
		if ((result != 1 ? 0 : -1) != 0) {
			activewindow = 0;
		}
	}

	/**
	 * Control panel with five 20x20 buttons in two rows, each with a hint. It clears
	 * cpmouseisactive and cpsysinfoisactive on every pass it is shown, so reopening the panel
	 * drops those taskbar buttons. The pointer and system-info buttons set their flag, clear
	 * cpisactive and raise activewindow, so R draws the sub-window later in this same pass.
	 */
	public static void controlpanel() throws Exception {
		int result = 0;
		Command command1;
		cpmouseisactive = 0;
		cpsysinfoisactive = 0;
		result = drawwindowandtitle(255, 255, 255, "Control Panel");
		if (drawgraphicbutton(imouse, imouse, 10, 28, 20, 20) != 0) {
			// The click is used up here: the picker is drawn in this same pass, and its first
			// pointer lies under this button.
			keycode = 0;
			delayafterdraw = -1;
			activewindow = 3;
			cpmouseisactive = -1;
			cpisactive = 0;
		}
		if (drawgraphicbutton(ikomp, ikomp, 40, 28, 20, 20) != 0) {
			activewindow = 6;
			cpsysinfoisactive = -1;
			cpisactive = 0;
		}
		if (drawgraphicbutton(ipicdir, ipicdir, 70, 28, 20, 20) != 0) {
			// y 48 is this button's lower edge, so once the form closes the held FIRE falls
			// outside the button.
			cursory = 18 + 30;
			FW.F = new Form(new String());
			FW.F.setCommandListener(FW.fw);
			Display.getDisplay(FW.fw).setCurrent(FW.F);
			FW.CD = FW.F;
			id_ok = new Command("??", Command.OK, 1);
			FW.CD.addCommand(id_ok);
			id_textfield1 = FS.Lj("Tally drop screen", screenshots_path, 250, TextField.ANY);
			FW.F.setTitle("PrintScreen");
			Display.getDisplay(FW.fw).setCurrent(FW.F);
			FW.CD = FW.F;
			do {
				synchronized (FW.fw) {
					command1 = FW.LC;
					FW.LC = null;
				}
			} while (((command1 != id_ok ? 0 : -1) | (command1 != id_destroy ? 0 : -1)) == 0);
			Display.getDisplay(FW.fw).setCurrent(T);
			FW.CD = T;
			// The field's text replaces the screenshot path whichever of the two commands ended
			// the wait.
			screenshots_path = FS.ja(id_textfield1);
		}
		// Speed dialog: a modal loop that polls KP every 50 ms, sets cursorspeed to the digit held
		// (1..9), redraws the value, and ends when * or # is held.
		if (drawgraphicbutton(imouse, imouse, 10, 58, 20, 20) != 0) {
			int key = 0;
			do {
				key = KP;
				if ((key != KEY_NUM1 ? 0 : -1) != 0) {
					cursorspeed = 1;
				}
				if ((key != KEY_NUM2 ? 0 : -1) != 0) {
					cursorspeed = 2;
				}
				if ((key != KEY_NUM3 ? 0 : -1) != 0) {
					cursorspeed = 3;
				}
				if ((key != KEY_NUM4 ? 0 : -1) != 0) {
					cursorspeed = 4;
				}
				if ((key != KEY_NUM5 ? 0 : -1) != 0) {
					cursorspeed = 5;
				}
				if ((key != KEY_NUM6 ? 0 : -1) != 0) {
					cursorspeed = 6;
				}
				if ((key != KEY_NUM7 ? 0 : -1) != 0) {
					cursorspeed = 7;
				}
				if ((key != KEY_NUM8 ? 0 : -1) != 0) {
					cursorspeed = 8;
				}
				if ((key != KEY_NUM9 ? 0 : -1) != 0) {
					cursorspeed = 9;
				}
				G.setColor(255, 255, 255);
				G.fillRect(0, I.getHeight() / 2 - 15, I.getWidth(), 30);
				G.setColor(0, 0, 0);
				G.drawString(new StringBuffer().append("Mouse Speed:").append(cursorspeed).toString(),
						I.getWidth() / 2 - G.getFont().stringWidth(
								new StringBuffer().append("Mouse Speed:").append(cursorspeed).toString())
										/ 2,
								I.getHeight() / 2
								- G.getFont().getHeight() / 2, 20);
				T.repaint();
				T.serviceRepaints();
				Thread.sleep(50);
			} while (((key != KEY_STAR ? 0 : -1) | (key != KEY_POUND ? 0 : -1)) == 0);
		}
		if (drawgraphicbutton(itester, itester, 40, 58, 20, 20) != 0) {
			// benchmark runs modally, so the panel is drawn again only after it returns.
			benchmark();
		}
		if (((cursorx > 10 ? -1 : 0) & (cursory > 28 ? -1 : 0) & (cursorx < 10 + 20 ? -1 : 0)
				& (cursory < 28 + 20 ? -1 : 0)) != 0) {
			showhint("Cursor Mouse");
		}
		if (((cursorx > 40 ? -1 : 0) & (cursory > 28 ? -1 : 0) & (cursorx < 40 + 20 ? -1 : 0)
				& (cursory < 28 + 20 ? -1 : 0)) != 0) {
			showhint("Arrangement");
		}
		if (((cursorx > 70 ? -1 : 0) & (cursory > 28 ? -1 : 0) & (cursorx < 70 + 20 ? -1 : 0)
				& (cursory < 28 + 20 ? -1 : 0)) != 0) {
			showhint("PrintScreen");
		}
		if (((cursorx > 10 ? -1 : 0) & (cursory > 58 ? -1 : 0) & (cursorx < 10 + 20 ? -1 : 0)
				& (cursory < 58 + 20 ? -1 : 0)) != 0) {
			showhint("Speed Mouse");
		}
		if (((cursorx > 40 ? -1 : 0) & (cursory > 58 ? -1 : 0) & (cursorx < 40 + 20 ? -1 : 0)
				& (cursory < 58 + 20 ? -1 : 0)) != 0) {
			showhint("Test Screen");
		}
		if ((result != 2 ? 0 : -1) != 0) {
			activewindow = 0;
			cpisactive = 0;
		}
		if ((result != 1 ? 0 : -1) != 0) {
			activewindow = 0;
		}
	}

	/**
	 * Opens a file by the code S.gc gives at the name's last index. Four codes load audio through
	 * Lib_mmapi, pausing what was playing, and show the player. One plays video over the screen
	 * and blocks for its duration. Two load a picture into the viewer scaled to fit, and one shows
	 * a modal scrolling text reader. Paths are built as a separator, then path, then name; an
	 * unmatched code does nothing.
	 */
	public static void wfileopen(String path, String file) throws Exception {
		int result = 0;
		if ((S.gc(file, (file.length() - 1)) != 51 ? 0 : -1) != 0) {
			activewindow = 1;
			wmpisactive = -1;
			media = Lib_mmapi.pause();
			wmpfilename = file;
			// Each audio branch pauses, loads with a type selector and volume 100, then plays;
			// media keeps only the last Lib_mmapi result.
			media = Lib_mmapi.loadfilefs(new StringBuffer().append('/').append(path).append(file).toString(), Lib_mmapi.mp3file(), 100);
			media = Lib_mmapi.play();
		}
		if ((S.gc(file, (file.length() - 1)) != 100 ? 0 : -1) != 0) {
			activewindow = 1;
			wmpisactive = -1;
			media = Lib_mmapi.pause();
			wmpfilename = file;
			media = Lib_mmapi.loadfilefs(new StringBuffer().append('/').append(path).append(file).toString(), Lib_mmapi.midifile(), 100);
			media = Lib_mmapi.play();
		}
		if ((S.gc(file, (file.length() - 1)) != 118 ? 0 : -1) != 0) {
			activewindow = 1;
			wmpisactive = -1;
			media = Lib_mmapi.pause();
			wmpfilename = file;
			media = Lib_mmapi.loadfilefs(new StringBuffer().append('/').append(path).append(file).toString(), Lib_mmapi.wavefile(), 100);
			media = Lib_mmapi.play();
		}
		if ((S.gc(file, (file.length() - 1)) != 114 ? 0 : -1) != 0) {
			activewindow = 1;
			wmpisactive = -1;
			media = Lib_mmapi.pause();
			wmpfilename = file;
			media = Lib_mmapi.loadfilefs(new StringBuffer().append('/').append(path).append(file).toString(), Lib_mmapi.amrfile(), 100);
			media = Lib_mmapi.play();
		}
		if ((S.gc(file, (file.length() - 1)) != 112 ? 0 : -1) != 0) {
			media = Lib_mmapi.pause();
			Lib_videocnv.init_display(1);
			Lib_videocnv.load(new StringBuffer().append('/').append(path).append(file).toString(), "video/3gpp");
			// The video is fitted to the full width at 4:3 and centred vertically. On 240x320 its
			// height is 240/4*3 = 180 and its top is 160-90 = 70.
			Lib_videocnv.set_location(0, I.getHeight() / 2 - I.getWidth() / 4 * 3 / 2);
			Lib_videocnv.set_size(I.getWidth(), I.getWidth() / 4 * 3);
			Lib_videocnv.set_visible(1);
			Lib_videocnv.set_volume(100);
			Lib_videocnv.start();
			// The shell thread sleeps for the whole duration reported by
			// Lib_videocnv.get_duration, so nothing else runs in the shell until then.
			Thread.sleep(Lib_videocnv.get_duration());
			Lib_videocnv.close_player();
			Display.getDisplay(FW.fw).setCurrent(T);
			FW.CD = T;
		}
		if ((S.gc(file, (file.length() - 1)) != 103 ? 0 : -1) != 0) {
			activewindow = 5;
			viewerisactive = -1;
			viewerfilename = new StringBuffer().append(path).append(file).toString();
			// The previous picture is replaced by the 1x1 placeholder and Lib_memclean.clean is
			// called before the new one loads.
			ipic = nil;
			Lib_memclean.clean();
			ipic = Lib_imloadjsr75.loadimage(new StringBuffer().append('/').append(path).append(file).toString());
			// Scales in two steps, keeping the aspect ratio: first to the screen width, then to
			// the height minus 34 for the title bar and taskbar. On 240x320, a 480x360 picture
			// becomes 240x180 and a 200x600 one becomes 95x286 (200*286/600 in integer maths).
			if ((ipic.getWidth() <= I.getWidth() ? 0 : -1) != 0) {
				ipic = Lib_canvas.resize_image(ipic, I.getWidth(), ipic.getHeight() * I.getWidth() / ipic.getWidth());
			}
			if ((ipic.getHeight() <= I.getHeight() - 34 ? 0 : -1) != 0) {
				ipic = Lib_canvas.resize_image(ipic, ipic.getWidth() * (I.getHeight() - 34) / ipic.getHeight(), I.getHeight() - 34);
			}
		}
		if ((S.gc(file, (file.length() - 1)) != 102 ? 0 : -1) != 0) {
			activewindow = 5;
			viewerisactive = -1;
			viewerfilename = new StringBuffer().append(path).append(file).toString();
			ipic = nil;
			Lib_memclean.clean();
			ipic = Lib_imloadjsr75.loadimage(new StringBuffer().append('/').append(path).append(file).toString());
			if ((ipic.getWidth() <= I.getWidth() ? 0 : -1) != 0) {
				ipic = Lib_canvas.resize_image(ipic, I.getWidth(), ipic.getHeight() * I.getWidth() / ipic.getWidth());
			}
			if ((ipic.getHeight() <= I.getHeight() - 34 ? 0 : -1) != 0) {
				ipic = Lib_canvas.resize_image(ipic, ipic.getWidth() * (I.getHeight() - 34) / ipic.getHeight(), I.getHeight() - 34);
			}
		}
		// Text reader: formats the file into a text window 16 px narrower than the screen, leaving
		// the scroll column, and loops every 50 ms until * or # is held. DOWN and UP scroll by
		// Lib_font32.textheight, RIGHT and LEFT by a screen height. KP is read on every turn, so
		// holding a key keeps scrolling.
		if ((S.gc(file, (file.length() - 1)) != 116 ? 0 : -1) != 0) {
			delayafterdraw = -1;
			if ((Lib_jsr75i.open_file(new StringBuffer().append('/').append(path).append(file).toString()) != 1 ? 0 : -1) != 0) {
				succeeded = -1;
			}
			Lib_font32.init(1);
			Lib_font32.font(0);
			Lib_font32.loadfont("Verdana_7");
			Lib_font32.textwindow(0, 0, I.getWidth() - 16, I.getHeight());
			// result keeps Lib_font32.format's return, which later serves as the divisor that
			// scales the scroll thumb.
			result = Lib_font32.format(Lib_jsr75i.read_file(new StringBuffer().append('/').append(path).append(file).toString()), 0);
			int key = 0;
			do {
				key = KP;
				if (((key != 0 ? T.getGameAction(key) : 0) != DOWN ? 0 : -1) != 0) {
					Lib_font32.movedown(Lib_font32.textheight());
				}
				if (((key != 0 ? T.getGameAction(key) : 0) != UP ? 0 : -1) != 0) {
					Lib_font32.moveup(Lib_font32.textheight());
				}
				if (((key != 0 ? T.getGameAction(key) : 0) != RIGHT ? 0 : -1) != 0) {
					Lib_font32.movedown(I.getHeight());
				}
				if (((key != 0 ? T.getGameAction(key) : 0) != LEFT ? 0 : -1) != 0) {
					Lib_font32.moveup(I.getHeight());
				}
				G.setColor(255, 255, 255);
				G.fillRect(0, 0, I.getWidth(), I.getHeight());
				Lib_font32.drawtextwindow();
				G.drawImage(ilistup, I.getWidth() - 16, 0, 20);
				G.drawImage(ilistdown, I.getWidth() - 16, I.getHeight() - 16, 20);
				// The thumb runs between the 16-pixel arrows, scaled by position over result, the
				// formatted total. An empty text (result 0) keeps it at the top.
				G.drawImage(ilistpos, I.getWidth() - 16, (I.getHeight() - 32 - 16)
						* Lib_font32.getposition() / (result != 0 ? result : 1) + 16, 20);
				T.repaint();
				T.serviceRepaints();
				Thread.sleep(50);
			} while (((key != KEY_STAR ? 0 : -1) | (key != KEY_POUND ? 0 : -1)) == 0);
			delayafterdraw = -1;
		}
	}

	/**
	 * Empties all 999 entries. Lists end at the first empty string, so leftovers from a longer
	 * earlier listing would otherwise show after a shorter new one.
	 */
	public static void cleararray() throws Exception {
		int n = 0;
		for (n = 1; n <= 999; n++) {
			mc_array[(n - 1)] = "";
		}
	}

	/**
	 * Reloads mc_array only when the requested mc_path2 differs from the loaded mc_path, then
	 * records it as loaded. An empty path lists roots from Lib_jsr75i.get_roots, split on code
	 * 124; any other path is listed with Lib_jsr75ex.findfirst and findnext until a name comes
	 * back empty. At startup mc_path is "/" and mc_path2 is empty, so the first call loads the
	 * roots.
	 */
	public static void showdir() throws Exception {
		int i = 0;
		int pos = 0;
		if ((mc_path.compareTo(mc_path2) == 0 ? 0 : -1) != 0) {
			mc_path = mc_path2;
			if ((mc_path.compareTo("") != 0 ? 0 : -1) != 0) {
				mc_data = Lib_jsr75i.get_roots();
				mc_fdata = "";
				cleararray();
				i = 1;
				pos = 0;
				do {
					// Each character is appended to the current entry. When the next code is the
					// separator it is skipped and the next entry begins; a separator at the very
					// end moves pos to the length, which ends the loop.
					mc_array[(i - 1)] += (char) S.gc(mc_data, pos);
					pos++;
					if ((S.gc(mc_data, pos) != 124 ? 0 : -1) != 0) {
						pos++;
						i++;
					}
				} while ((pos < mc_data.length() ? 0 : -1) == 0);
			} else {
				cleararray();
				i = 1;
				mc_array[(1 - 1)] = Lib_jsr75ex.findfirst(mc_path);
				// An empty first name leaves the list empty. Otherwise names are stored until
				// findnext returns an empty one, and that empty name ends the list.
				if ((mc_array[(1 - 1)].compareTo("") == 0 ? 0 : -1) != 0) {
					do {
						i++;
						mc_array[(i - 1)] = Lib_jsr75ex.findnext();
					} while ((mc_array[(i - 1)].compareTo("") != 0 ? 0 : -1) == 0);
				}
			}
		}
	}

	/**
	 * Modal demo: a 1 s splash, two 50-frame wireframe animations, a timed loop of calls through
	 * F, then a score shown for 2.5 s. The local time and score shadow the static game fields,
	 * which stay untouched.
	 */
	public static void benchmark() throws Exception {
		IC[0] = 0;
		Corner[] corners = new Corner[(3 - 0 + 1)];
		do {
			corners[(IC[0] - 0)] = new Corner();
			IC[0]++;
		} while (IC[0] <= 3);
		int a = 0;
		int x = 0;
		G.setColor(0, 0, 0);
		G.fillRect(0, 0, I.getWidth(), I.getHeight());
		G.setColor(255, 255, 255);
		G.drawString("velmora project", I.getWidth() / 2 - G.getFont().stringWidth("velmora project")
				/ 2, I.getHeight() / 2 - G.getFont().getHeight() / 2, 20);
		T.repaint();
		T.serviceRepaints();
		Thread.sleep(1000);
		G.setColor(0, 0, 0);
		G.fillRect(0, 0, I.getWidth(), I.getHeight());
		G.setColor(255, 255, 255);
		corners[1 - 1].x = 10;
		corners[1 - 1].y = 10;
		corners[2 - 1].x = 50;
		corners[2 - 1].y = 10;
		corners[3 - 1].x = 50;
		corners[3 - 1].y = 50;
		corners[4 - 1].x = 10;
		corners[4 - 1].y = 50;
		// Each frame moves the front corners 1 px right and 2 px down and places each back corner
		// a fifth of the way toward (width/2, width/2); both coordinates use the width. On a
		// 240-wide image the first frame's corner 1 is (11,12), with its back corner at (11+109/5,
		// 12+108/5) = (32,33).
		for (a = 1; a <= 50; a++) {
			for (x = 1; x <= 4; x++) {
				corners[x - 1].x = corners[x - 1].x + 1;
				corners[x - 1].y = corners[x - 1].y + 2;
				corners[x - 1].x2 = corners[x - 1].x + (I.getWidth() / 2 - corners[x - 1].x) / 5;
				corners[x - 1].y2 = corners[x - 1].y + (I.getWidth() / 2 - corners[x - 1].y) / 5;
			}
			G.setColor(0, 0, 0);
			G.fillRect(0, 0, I.getWidth(), I.getHeight());
			G.setColor(255, 255, 255);
			G.drawString("3d-test: sze\u015bcian", 5, 5, 20);
			G.drawLine(corners[1 - 1].x, corners[1 - 1].y, corners[1 - 1].x2, corners[1 - 1].y2);
			G.drawLine(corners[2 - 1].x, corners[2 - 1].y, corners[2 - 1].x2, corners[2 - 1].y2);
			G.drawLine(corners[3 - 1].x, corners[3 - 1].y, corners[3 - 1].x2, corners[3 - 1].y2);
			G.drawLine(corners[4 - 1].x, corners[4 - 1].y, corners[4 - 1].x2, corners[4 - 1].y2);
			G.drawLine(corners[1 - 1].x, corners[1 - 1].y, corners[2 - 1].x, corners[2 - 1].y);
			G.drawLine(corners[2 - 1].x, corners[2 - 1].y, corners[3 - 1].x, corners[3 - 1].y);
			G.drawLine(corners[3 - 1].x, corners[3 - 1].y, corners[4 - 1].x, corners[4 - 1].y);
			G.drawLine(corners[4 - 1].x, corners[4 - 1].y, corners[1 - 1].x, corners[1 - 1].y);
			G.drawLine(corners[1 - 1].x2, corners[1 - 1].y2, corners[2 - 1].x2, corners[2 - 1].y2);
			G.drawLine(corners[2 - 1].x2, corners[2 - 1].y2, corners[3 - 1].x2, corners[3 - 1].y2);
			G.drawLine(corners[3 - 1].x2, corners[3 - 1].y2, corners[4 - 1].x2, corners[4 - 1].y2);
			G.drawLine(corners[4 - 1].x2, corners[4 - 1].y2, corners[1 - 1].x2, corners[1 - 1].y2);
			Thread.sleep(50);
			T.repaint();
			T.serviceRepaints();
		}
		corners[1 - 1].x = 25;
		corners[1 - 1].y = 10;
		corners[2 - 1].x = 50;
		corners[2 - 1].y = 25;
		corners[3 - 1].x = 25;
		corners[3 - 1].y = 50;
		corners[4 - 1].x = 10;
		corners[4 - 1].y = 25;
		for (a = 1; a <= 50; a++) {
			for (x = 1; x <= 4; x++) {
				corners[x - 1].x = corners[x - 1].x + 1;
				corners[x - 1].y = corners[x - 1].y + 2;
				corners[x - 1].x2 = corners[x - 1].x + (I.getWidth() / 2 - corners[x - 1].x) / 5;
				corners[x - 1].y2 = corners[x - 1].y + (I.getWidth() / 2 - corners[x - 1].y) / 5;
			}
			G.setColor(0, 0, 0);
			G.fillRect(0, 0, I.getWidth(), I.getHeight());
			G.setColor(255, 255, 255);
			G.drawString("3d-test: graniastos\u0142up", 5, 5, 20);
			G.drawLine(corners[1 - 1].x, corners[1 - 1].y, corners[1 - 1].x2, corners[1 - 1].y2);
			G.drawLine(corners[2 - 1].x, corners[2 - 1].y, corners[2 - 1].x2, corners[2 - 1].y2);
			G.drawLine(corners[3 - 1].x, corners[3 - 1].y, corners[3 - 1].x2, corners[3 - 1].y2);
			G.drawLine(corners[4 - 1].x, corners[4 - 1].y, corners[4 - 1].x2, corners[4 - 1].y2);
			G.drawLine(corners[1 - 1].x, corners[1 - 1].y, corners[2 - 1].x, corners[2 - 1].y);
			G.drawLine(corners[2 - 1].x, corners[2 - 1].y, corners[3 - 1].x, corners[3 - 1].y);
			G.drawLine(corners[3 - 1].x, corners[3 - 1].y, corners[4 - 1].x, corners[4 - 1].y);
			G.drawLine(corners[4 - 1].x, corners[4 - 1].y, corners[1 - 1].x, corners[1 - 1].y);
			G.drawLine(corners[1 - 1].x2, corners[1 - 1].y2, corners[2 - 1].x2, corners[2 - 1].y2);
			G.drawLine(corners[2 - 1].x2, corners[2 - 1].y2, corners[3 - 1].x2, corners[3 - 1].y2);
			G.drawLine(corners[3 - 1].x2, corners[3 - 1].y2, corners[4 - 1].x2, corners[4 - 1].y2);
			G.drawLine(corners[4 - 1].x2, corners[4 - 1].y2, corners[1 - 1].x2, corners[1 - 1].y2);
			Thread.sleep(50);
			T.repaint();
			T.serviceRepaints();
		}
		G.setColor(0, 0, 0);
		G.fillRect(0, 0, I.getWidth(), I.getHeight());
		G.setColor(255, 255, 255);
		G.drawString("Test obliczeniowy:", 5, 5, 20);
		int time = (int) (System.currentTimeMillis() / 1000);
		// Runs 359 steps of F.s, F.C and F.tan on F.fI(a), repainting the counter each step, timed
		// in whole seconds.
		for (a = 1; a <= 359; a++) {
			G.setColor(0, 0, 0);
			G.fillRect(0, 0, I.getWidth(), I.getHeight());
			G.setColor(255, 255, 255);
			G.drawString("Test obliczeniowy:", 5, 5, 20);
			G.drawString(new StringBuffer().append(a).append("/360").toString(),
					5, 25, 20);
			F.s(F.fI(a));
			F.C(F.fI(a));
			F.tan(F.fI(a));
			T.repaint();
			T.serviceRepaints();
		}
		G.setColor(0, 0, 0);
		G.fillRect(0, 0, I.getWidth(), I.getHeight());
		G.setColor(255, 255, 255);
		G.drawString("Test obliczeniowy:", 5, 5, 20);
		// The score is 100 minus the elapsed seconds, floored at 0: starting at second 1000 and
		// ending at 1012 gives 88.
		int score = 100 - ((int) (System.currentTimeMillis() / 1000) - time);
		if ((score >= 0 ? 0 : -1) != 0) {
			score = 0;
		}
		G.drawString(new StringBuffer().append("Punkt\u00f3w:").append(score).toString(),
				5, 25, 20);
		T.repaint();
		T.serviceRepaints();
		Thread.sleep(2500);
	}

	/**
	 * File browser window with the wallpaper at half opacity in its body, the list refreshed
	 * through showdir, and up, new-folder and refresh buttons on the path bar. It shows up to
	 * listsize+2 entry rows with icons, plus scroll controls when there are more entries than
	 * listsize. FIRE opens a folder or passes a file to wfileopen, and KEY_NUM3 or code -7 on a
	 * file opens the context menu. Closing clears mc_path2, so the next showdir lists the roots.
	 */
	public static void mycomputer() throws Exception {
		int result = 0;
		int i = 0;
		int icount = 0;
		int y = 0;
		result = 0;
		result = drawwindowandtitle(255, 255, 255, "My Computer");
		// The clip keeps the wallpaper below the title bar and is restored right after.
		G.setClip(0, 18, I.getWidth(), I.getHeight()
				- 18);
		G.drawImage(ifon2, I.getWidth() / 2 - ifon2.getWidth()
				/ 2, I.getHeight() / 2 - ifon2.getHeight() / 2, 20);
		G.setClip(0, 0, I.getWidth(), I.getHeight());
		G.setColor(0, 0, 0);
		showdir();
		if (drawgraphicbutton(iupdate, iupdate, I.getWidth() - 15, 18, 15, 15) != 0) {
			// Emptying mc_path makes it differ from mc_path2, so showdir reloads the current
			// folder next pass; at the root list both are empty and nothing reloads.
			mc_path = "";
		}
		if (drawgraphicbutton(inewfolder, inewfolder, I.getWidth() - 31, 18, 15, 15) != 0) {
			// The pointer is parked on the new-folder button's left edge, so the held FIRE does
			// not trigger it again after the name form closes.
			cursorx = I.getWidth() - 32;
			if ((Lib_jsr75ex.mkdir(new StringBuffer().append(mc_path).append(requeststring("Edit")).toString()) != 1 ? 0 : -1) != 0) {
				succeeded = -1;
			}
		}
		// Going up needs a non-empty path. The search starts one before the last character,
		// skipping the trailing separator, and stops at the previous code 47 or at -1. For a
		// 4-character path with code 47 at indexes 1 and 3, i goes 3, 2, 1 and the path becomes
		// its first two characters; with no earlier code 47 it becomes empty, the root list.
		if (drawgraphicbutton(iup, iup, 0, 18, 12, 15) != 0 && (mc_path.compareTo("") == 0 ? 0 : -1) != 0) {
			i = mc_path2.length() - 1;
			do {
				i--;
			} while (((S.gc(mc_path2, i) != 47 ? 0 : -1) | (i != -1 ? 0 : -1)) == 0);
			mc_path2 = mc_path2.substring(0, i + 1);
			startposition = 1;
			delayafterdraw = -1;
		}
		icount = startposition;
		// Walks entries from startposition while they are non-empty. Afterwards icount-- leaves
		// the index of the last entry, which is the total count because entries are contiguous
		// from 1.
		do {
			if ((mc_array[(icount - 1)].compareTo("") == 0 ? 0 : -1) != 0) {
				// Rows are drawn for entries up to startposition+listsize+1, at y 18+15*row, so
				// row 1 sits just under the path bar.
				if ((icount <= startposition + listsize + 1 ? 0 : -1) == 0) {
					y = icount - startposition + 1;
					G.setClip(0, 0, I.getWidth() - 16, I.getHeight());
					i = drawhiddenbutton(mc_array[(icount - 1)], 0 + 15, 18 + y * 15);
					G.setClip(0, 0, I.getWidth(), I.getHeight());
					if ((i != 1 ? 0 : -1) != 0) {
						// An entry counts as a folder when S.gc gives code 47 at its last index;
						// it is appended to mc_path to form the next path.
						if ((S.gc(mc_array[(icount - 1)], mc_array[(icount - 1)].length() - 1) == 47 ? -1 : 0) != 0) {
							mc_path2 = new StringBuffer().append(mc_path).append(mc_array[(icount - 1)]).toString();
							startposition = 1;
						} else {
							delayafterdraw = -1;
							wfileopen(mc_path, mc_array[(icount - 1)]);
						}
						delayafterdraw = -1;
					}
					// The context menu opens only for entries that are not folders.
					if ((((i != 2 ? 0 : -1)) & (S.gc(mc_array[(icount - 1)], mc_array[(icount - 1)].length() - 1) == 47 ? 0
							: -1)) != 0) {
						delayafterdraw = -1;
						turnpopup(-1);
						fmindex = icount;
					}
				}
				if ((icount <= startposition + listsize + 1 ? 0 : -1) == 0) {
					drawicon(icount, 0, 18 + (icount - startposition + 1) * 15);
				}
				icount++;
			}
		} while (!((mc_array[(icount - 1)].compareTo("") == 0) ? true
				: false));
		icount--;
		if ((icount <= listsize ? 0 : -1) != 0) {
			// Down advances one row unless entry startposition+listsize would be empty, which
			// keeps the last page full. keycode is cleared so widgets later in this pass miss the
			// click.
			if (drawgraphicbutton(ilistdown, ilistdown, I.getWidth() - 16, I.getHeight() - 32, 16, 16) != 0) {
				keycode = 0;
				startposition++;
				if ((mc_array[startposition + listsize - 1].compareTo("") != 0 ? 0 : -1) != 0) {
					startposition--;
				}
			}
		}
		if ((icount <= listsize ? 0 : -1) != 0) {
			if (drawgraphicbutton(ilistup, ilistup, I.getWidth() - 16, 18 + 15, 16, 16) != 0) {
				keycode = 0;
				// Up moves back one row and stops at 1.
				startposition--;
				if ((startposition != 0 ? 0 : -1) != 0) {
					startposition = 1;
				}
			}
		}
		if ((icount <= listsize ? 0 : -1) != 0) {
			// The thumb sits at the bottom on the last page and at the top on the first; otherwise
			// it moves in steps of (height-97)/(icount-listsize). With height 320, listsize 17 and
			// 27 entries the step is 223/10 = 22, so startposition 5 puts it at 5*22+49 = 159.
			if ((startposition + listsize != icount ? 0 : -1) != 0) {
				G.drawImage(ilistpos, I.getWidth()
						- 16, I.getHeight() - 48, 20);
			} else if ((startposition != 1 ? 0 : -1) != 0) {
				G.drawImage(ilistpos, I.getWidth() - 16, 18 + 15 * 2 + 1, 20);
			} else {
				G.drawImage(ilistpos, I.getWidth() - 16, (I.getHeight() - 48 - 49) / (icount - listsize) * startposition + 18 + 15 * 2 + 1, 20);
			}
		}
		// A short path is drawn from x 13. A path whose width plus 45 reaches the screen width is
		// right-aligned 31 px from the edge and clipped at x 13, so its end stays visible.
		if ((G.getFont().stringWidth(mc_path) + 45 >= I.getWidth() ? 0 : -1) != 0) {
			G.drawString(mc_path, 0 + 13, 18 + 15 / 2 - G.getFont().getHeight() / 2, 20);
		} else {
			G.setClip(0 + 13, 0, I.getWidth() - 13 - 31, I.getHeight());
			G.drawString(mc_path, I.getWidth() - G.getFont().stringWidth(mc_path)
					- 31, 18 + 15 / 2
					- G.getFont().getHeight() / 2, 20);
			G.setClip(0, 0, I.getWidth(), I.getHeight());
		}
		G.setColor(128, 128, 128);
		G.drawLine(0 + 3, 18 + 15, I.getWidth() - 0
				- 3, 18 + 15);
		G.setColor(0, 0, 0);
		if (((cursorx > 0 ? -1 : 0) & (cursorx < 0
				+ 12 ? -1 : 0) & (cursory > 18 ? -1 : 0)
				& (cursory < 18 + 15 ? -1 : 0)) != 0) {
			showhint("In UP");
		}
		if (((cursorx > I.getWidth() - 31 ? -1
				: 0) & (cursorx < I.getWidth() - 15
				? -1 : 0) & (cursory > 18 ? -1 : 0)
				& (cursory < 18 + 15 ? -1 : 0)) != 0) {
			showhint("Edit");
		}
		if (((cursorx > I.getWidth() - 15 ? -1
				: 0) & (cursorx < I.getWidth() ? -1
				: 0) & (cursory > 18 ? -1 : 0)
				& (cursory < 18 + 15 ? -1 : 0)) != 0) {
			showhint("Refresh");
		}
		if ((result != 2 ? 0 : -1) != 0) {
			activewindow = 0;
			mycomputerisactive = 0;
			mc_path2 = "";
		}
		if ((result != 1 ? 0 : -1) != 0) {
			activewindow = 0;
		}
	}

	/**
	 * Draws the wallpaper and two columns of icons at x 10 and 40 and y 10, 40, 70 and 100; the
	 * shortcut at (40,70) appears only while shortcutname is set. Hints and, while unlocked,
	 * clicks follow, each tested on a 20x20 area with strict bounds. The message and address forms
	 * and the game run modally and return here; the other icons change activewindow so their
	 * window is drawn later in this pass.
	 */
	public static void desktop() throws Exception {
		G.setColor(0, 0, 0);
		G.fillRect(0, 0, I.getWidth(), I.getHeight());
		G.drawImage(ifon, I.getWidth() / 2 - ifon.getWidth()
				/ 2, I.getHeight() / 2 - ifon.getHeight() / 2, 20);
		G.drawImage(ikomp, 0 + 10, 0 + 10, 20);
		G.drawImage(imail, 0 + 10, 0 + 40, 20);
		G.drawImage(ipanel, 0 + 10, 0 + 70, 20);
		G.drawImage(iwmp, 0 + 10, 0 + 100, 20);
		G.drawImage(iexplorer, 0 + 40, 0 + 10, 20);
		G.drawImage(itetris, 0 + 40, 0 + 40, 20);
		if ((shortcutname.compareTo("") == 0 ? 0 : -1) != 0) {
			G.drawImage(ishortcut, 0 + 40, 0 + 70, 20);
		}
		if (((cursorx > 0 + 10 ? -1 : 0) & (cursory > 0 + 10 ? -1
				: 0) & (cursorx < 10 + 20 ? -1 : 0)
				& (cursory < 10 + 20 ? -1 : 0)) != 0) {
			showhint("My Computer");
		}
		if (((cursorx > 0 + 10 ? -1 : 0) & (cursory > 0 + 40 ? -1
				: 0) & (cursorx < 10 + 20 ? -1 : 0)
				& (cursory < 40 + 20 ? -1 : 0)) != 0) {
			showhint("Send SMS");
		}
		if (((cursorx > 0 + 10 ? -1 : 0) & (cursory > 0 + 70 ? -1
				: 0) & (cursorx < 10 + 20 ? -1 : 0)
				& (cursory < 70 + 20 ? -1 : 0)) != 0) {
			showhint("Control Panel");
		}
		if (((cursorx > 0 + 10 ? -1 : 0) & (cursory > 0 + 100 ? -1
				: 0) & (cursorx < 10 + 20 ? -1 : 0)
				& (cursory < 100 + 20 ? -1 : 0)) != 0) {
			showhint("WMP 11");
		}
		if (((cursorx > 0 + 40 ? -1 : 0) & (cursory > 0 + 10 ? -1
				: 0) & (cursorx < 40 + 20 ? -1 : 0)
				& (cursory < 10 + 20 ? -1 : 0)) != 0) {
			showhint("FireFox");
		}
		if (((cursorx > 0 + 40 ? -1 : 0) & (cursory > 0 + 40 ? -1
				: 0) & (cursorx < 40 + 20 ? -1 : 0)
				& (cursory < 40 + 20 ? -1 : 0)) != 0) {
			showhint("Tetris");
		}
		if (((cursorx > 0 + 40 ? -1 : 0) & (cursory > 0 + 70 ? -1
				: 0) & (cursorx < 40 + 20 ? -1 : 0)
				& (cursory < 70 + 20 ? -1 : 0)
				& (shortcutname.compareTo("") == 0 ? 0 : -1)) != 0) {
			showhint("Skr\u00f3t");
		}
		if (~(lockall != 0 ? -1 : 0) != 0) {
			// Each test ANDs flags that are -1 or 0, and & 1 turns a -1 result into 1.
			if (((((keycode != 0 ? T.getGameAction(keycode)
					: 0) == FIRE ? -1 : 0) & (cursorx > 0 + 10 ? -1 : 0)
					& (cursory > 0 + 10 ? -1 : 0)
					& (cursorx < 10 + 20 ? -1 : 0)
					& (cursory < 10 + 20 ? -1 : 0)) & 1) != 0) {
				delayafterdraw = -1;
				activewindow = 4;
				mycomputerisactive = -1;
			}
			if (((((keycode != 0 ? T.getGameAction(keycode)
					: 0) == FIRE ? -1 : 0) & (cursorx > 0 + 10 ? -1 : 0)
					& (cursory > 0 + 40 ? -1 : 0)
					& (cursorx < 10 + 20 ? -1 : 0)
					& (cursory < 40 + 20 ? -1 : 0)) & 1) != 0) {
				// After the form closes, the pointer moves to y 60, the icon's lower edge, so the
				// held FIRE falls outside it.
				smssender();
				cursory = 60;
			}
			if (((((keycode != 0 ? T.getGameAction(keycode)
					: 0) == FIRE ? -1 : 0) & (cursorx > 0 + 10 ? -1 : 0)
					& (cursory > 0 + 100 ? -1 : 0)
					& (cursorx < 10 + 20 ? -1 : 0)
					& (cursory < 100 + 20 ? -1 : 0)) & 1) != 0) {
				activewindow = 1;
				wmpisactive = -1;
			}
			if (((((keycode != 0 ? T.getGameAction(keycode)
					: 0) == FIRE ? -1 : 0) & (cursorx > 0 + 10 ? -1 : 0)
					& (cursory > 0 + 70 ? -1 : 0)
					& (cursorx < 10 + 20 ? -1 : 0)
					& (cursory < 70 + 20 ? -1 : 0)) & 1) != 0) {
				// The click is used up here: the control panel is drawn in this same pass, and its
				// speed button overlaps the upper part of this icon.
				keycode = 0;
				delayafterdraw = -1;
				activewindow = 2;
				cpisactive = -1;
			}
			if (((((keycode != 0 ? T.getGameAction(keycode)
					: 0) == FIRE ? -1 : 0) & (cursorx > 0 + 40 ? -1 : 0)
					& (cursory > 0 + 10 ? -1 : 0)
					& (cursorx < 40 + 20 ? -1 : 0)
					& (cursory < 10 + 20 ? -1 : 0)) & 1) != 0) {
				ie();
			}
			if (((((keycode != 0 ? T.getGameAction(keycode)
					: 0) == FIRE ? -1 : 0) & (cursorx > 0 + 40 ? -1 : 0)
					& (cursory > 0 + 40 ? -1 : 0)
					& (cursorx < 40 + 20 ? -1 : 0)
					& (cursory < 40 + 20 ? -1 : 0)) & 1) != 0) {
				// The pointer moves first, to the icon's lower edge, so it is off the icon when
				// the game returns.
				cursory = 60;
				runtetris();
			}
			if (((((keycode != 0 ? T.getGameAction(keycode)
					: 0) == FIRE ? -1 : 0) & (cursorx > 0 + 40 ? -1 : 0)
					& (cursory > 0 + 70 ? -1 : 0)
					& (cursorx < 40 + 20 ? -1 : 0)
					& (cursory < 70 + 20 ? -1 : 0)) & 1) != 0) {
				// Opens the saved shortcut through the same dispatch the file browser uses.
				wfileopen(shortcutpath, shortcutname);
			}
		}
	}

	/**
	 * Shell entry point. It first gives every field a value, with 1x1 images as placeholders, so
	 * nothing drawn before loading is null. Then it shows boot text, loads and prepares images,
	 * sets the pointer, list size and paths, and fades the boot screen out and the desktop in. The
	 * endless loop reads the key, moves the pointer, draws the active window, menus, taskbar,
	 * message and pointer, saves screenshots and flushes.
	 */
	public static void R() throws Exception {
		RNG = new Random();
		// IC gets 25 slots, indexes 0..24.
		IC = new int[24 - 0 + 1];
		KC = 0;
		KP = 0;
		delayafterdraw = 0;
		lockall = 0;
		mustexit = 0;
		cursorx = 0;
		cursory = 0;
		keycode = 0;
		ikursor = Image.createImage(1, 1);
		ifon = Image.createImage(1, 1);
		ifon2 = Image.createImage(1, 1);
		idown = Image.createImage(1, 1);
		ipuskbutton = Image.createImage(1, 1);
		ikomp = Image.createImage(1, 1);
		imail = Image.createImage(1, 1);
		ipanel = Image.createImage(1, 1);
		iwmp = Image.createImage(1, 1);
		iexplorer = Image.createImage(1, 1);
		itetris = Image.createImage(1, 1);
		ibutton = Image.createImage(1, 1);
		ititle = Image.createImage(1, 1);
		ix = Image.createImage(1, 1);
		ix2 = Image.createImage(1, 1);
		iminimize = Image.createImage(1, 1);
		iminimize2 = Image.createImage(1, 1);
		imbtitle = Image.createImage(1, 1);
		ilogo = Image.createImage(1, 1);
		iwmpdown = Image.createImage(1, 1);
		iwmpplay = Image.createImage(1, 1);
		iwmpstop = Image.createImage(1, 1);
		iwmpsound = Image.createImage(1, 1);
		itester = Image.createImage(1, 1);
		ishortcut = Image.createImage(1, 1);
		iupdate = Image.createImage(1, 1);
		inewfolder = Image.createImage(1, 1);
		imouse = Image.createImage(1, 1);
		ipicdir = Image.createImage(1, 1);
		imouse1 = Image.createImage(1, 1);
		imouse2 = Image.createImage(1, 1);
		imouse3 = Image.createImage(1, 1);
		idiricon = Image.createImage(1, 1);
		imusicicon = Image.createImage(1, 1);
		iimageicon = Image.createImage(1, 1);
		ifileicon = Image.createImage(1, 1);
		itexticon = Image.createImage(1, 1);
		iup = Image.createImage(1, 1);
		ilistup = Image.createImage(1, 1);
		ilistdown = Image.createImage(1, 1);
		ilistpos = Image.createImage(1, 1);
		iminiwmp = Image.createImage(1, 1);
		iminicp = Image.createImage(1, 1);
		iminicpmouse = Image.createImage(1, 1);
		iminimycomputer = Image.createImage(1, 1);
		iminiviewer = Image.createImage(1, 1);
		ipic = Image.createImage(1, 1);
		iscreen = Image.createImage(1, 1);
		ioff = Image.createImage(1, 1);
		icancel = Image.createImage(1, 1);
		iwait = Image.createImage(1, 1);
		iwait2 = Image.createImage(1, 1);
		iwait3 = Image.createImage(1, 1);
		iwait4 = Image.createImage(1, 1);
		ibar = Image.createImage(1, 1);
		ibar2 = Image.createImage(1, 1);
		cursorspeed = 0;
		media = 0;
		k = 0;
		cnt = 0;
		wmpfilename = new String();
		viewerfilename = new String();
		screenshots_path = new String();
		mc_path = new String();
		mc_path2 = new String();
		mc_data = new String();
		mc_fdata = new String();
		// mc_array holds 999 slots, indexes 0..998, each starting empty so any list scan stops at
		// once.
		mc_array = new String[(999 - 1 + 1)];
		IC[0] = 0;
		do {
			mc_array[IC[0]] = new String();
			IC[0]++;
		} while (IC[0] <= 998);
		tmp_string = new String();
		activewindow = 0;
		mustendwait = 0;
		wmpisactive = 0;
		cpisactive = 0;
		cpmouseisactive = 0;
		cpsysinfoisactive = 0;
		mycomputerisactive = 0;
		viewerisactive = 0;
		popupisactive = 0;
		startisactive = 0;
		uppermessageisactive = 0;
		uppermessage = new String();
		uppermessageicon = Image.createImage(1, 1);
		id_ok = new Command(new String(), 1, 1);
		id_destroy = new Command(new String(), 1, 1);
		id_textfield1 = 0;
		id_textfield2 = 0;
		id_options = 0;
		id_openfile = 0;
		id_editfile = 0;
		id_copyfile = 0;
		id_movefile = 0;
		id_cancel = 0;
		id_string = 0;
		startposition = 0;
		listsize = 0;
		shortcutpath = new String();
		shortcutname = new String();
		sys_colors = 0;
		succeeded = 0;
		requestneedsexit = 0;
		nil = Image.createImage(1, 1);
		fmindex = 0;
		popupx = 0;
		popupy = 0;
		// gamefield is 10x15 and block is 4x4, both indexed [x-1][y-1].
		gamefield = new int[(10 - 1 + 1)][(15 - 1 + 1)];
		block = new int[(4 - 1 + 1)][(4 - 1 + 1)];
		blockx = 0;
		blocky = 0;
		blocksize = 0;
		screenwidth = 0;
		screenheight = 0;
		screenx = 0;
		screeny = 0;
		score = 0;
		time = 0;
		gamerunning = 0;
		gamespeeddelay = 0;
		pausecommand = new Command(new String(), 1, 1);
		quitcommand = new Command(new String(), 1, 1);
		clickedcommand = new Command(new String(), 1, 1);
		gamepaused = 0;
		// The logo is loaded now because the boot screen needs it; the full image set loads after
		// the boot text.
		ilogo = Image.createImage("/logo.png");
		G.setColor(0, 0, 0);
		G.fillRect(0, 0, I.getWidth(), I.getHeight());
		G.setColor(255, 255, 255);
		G.drawString("Translated By KESTRO", 5, 5, 20);
		T.repaint();
		T.serviceRepaints();
		Thread.sleep(1500);
		G.drawString("Graphics By KESTRO", 5, 5 + 15, 20);
		T.repaint();
		T.serviceRepaints();
		Thread.sleep(1500);
		G.drawString("Control Uensils", 5 + 5, 5 + 30 + 15, 20);
		T.repaint();
		T.serviceRepaints();
		G.drawString("Screen...OK!", 5 + 5, 5 + 45 + 15, 20);
		G.drawString("Keyboard...OK!", 5 + 5, 5 + 60 + 15, 20);
		T.repaint();
		T.serviceRepaints();
		G.drawString(new StringBuffer().append("Memory RAM:").append(Lib_memory.total()).toString(), 5 + 5, 5
				+ 75 + 15, 20);
		T.repaint();
		T.serviceRepaints();
		Thread.sleep(3000);
		G.setColor(0, 0, 0);
		G.fillRect(0, 0, I.getWidth(), I.getHeight());
		G.setColor(255, 255, 255);
		G.drawString("Loading Windows...", I.getWidth()
				/ 2 - G.getFont().stringWidth("Loading Windows...") / 2,
				I.getHeight() - 25, 20);
		G.drawImage(ilogo, I.getWidth() / 2 - ilogo.getWidth() / 2, I.getHeight() / 2 - ilogo.getHeight() / 2, 20);
		T.repaint();
		T.serviceRepaints();
		Thread.sleep(2500);
		ikursor = Image.createImage("/cursorzz.png");
		ifon = Image.createImage("/55zzz.png");
		// The wallpaper is stretched to the screen, and ifon2 is a half-opacity copy used in the
		// file browser's body.
		ifon = Lib_canvas.resize_image(ifon, I.getWidth(), I.getHeight());
		ifon2 = Lib_alpha.setopaque(ifon, 128);
		idown = Image.createImage("/140zz.png");
		ipuskbutton = Image.createImage("/puskbutton.png");
		ikomp = Image.createImage("/mycomp.png");
		imail = Image.createImage("/mail.png");
		ipanel = Image.createImage("/cpanel2.png");
		iwmp = Image.createImage("/wmplayer.png");
		ibutton = Image.createImage("/button.png");
		ititle = Image.createImage("/wtitlez.png");
		// The title bar is stretched to width-49, ending where the minimize and close buttons
		// begin.
		ititle = Lib_canvas.resize_image(ititle, I.getWidth()
				- 49, 18);
		ititle = Lib_alpha.setopaque(ititle, 128);
		ix = Image.createImage("/barzz.png");
		ix = Lib_alpha.setopaque(ix, 128);
		ix2 = Image.createImage("/barzzl.png");
		ix2 = Lib_alpha.setopaque(ix2, 128);
		iminimize = Image.createImage("/minimizezz.png");
		iminimize = Lib_alpha.setopaque(iminimize, 128);
		iminimize2 = Image.createImage("/minimizezzl.png");
		iminimize2 = Lib_alpha.setopaque(iminimize2, 128);
		ilogo = Image.createImage("/logo.png");
		iwmpdown = Image.createImage("/wmp-down.png");
		iwmpplay = Image.createImage("/wmp-playbtn.png");
		iwmpstop = Image.createImage("/wmp-stopbtn.png");
		iwmpsound = Image.createImage("/wmp-sound.png");
		imouse = Image.createImage("/muk.png");
		imouse1 = Image.createImage("/cursorzz.png");
		imouse2 = Image.createImage("/kur.png");
		imouse3 = Image.createImage("/kurs2.png");
		idiricon = Image.createImage("/diricon.png");
		ifileicon = Image.createImage("/motorf.png");
		iup = Image.createImage("/up.PNG");
		iminiwmp = Image.createImage("/wmplayer-mini.png");
		iminicp = Image.createImage("/cpanel-mini.png");
		iminicpmouse = Image.createImage("/mouse-mini.png");
		iminimycomputer = Image.createImage("/mycomp-mini.png");
		iexplorer = Image.createImage("/iexplorer.png");
		itetris = Image.createImage("/tetris.png");
		ilistup = Image.createImage("/listup.png");
		ilistdown = Image.createImage("/listdown.png");
		ilistpos = Image.createImage("/listpos.png");
		iminiviewer = Image.createImage("/icon-pict.png");
		imbtitle = Image.createImage("/mboxtitle.png");
		imusicicon = Image.createImage("/musicicon.png");
		iimageicon = Image.createImage("/imageicon.png");
		itexticon = Image.createImage("/txtico.png");
		ipicdir = Image.createImage("/picdir.png");
		itester = Image.createImage("/itest.png");
		ioff = Image.createImage("/off.png");
		icancel = Image.createImage("/cancel.png");
		iwait = Image.createImage("/cdisk.png");
		// Each further wait frame is made by rotating the previous one with the same arguments, so
		// the four frames follow one another in sequence.
		iwait2 = Lib_canvas.rotate_image_from_image(iwait, 0, 0, iwait.getWidth(), iwait.getHeight(), 5);
		iwait3 = Lib_canvas.rotate_image_from_image(iwait2, 0, 0, iwait2.getWidth(), iwait2.getHeight(), 5);
		iwait4 = Lib_canvas.rotate_image_from_image(iwait3, 0, 0, iwait3.getWidth(), iwait3.getHeight(), 5);
		ibar = Image.createImage("/zza.png");
		ibar2 = Image.createImage("/zza2.png");
		iupdate = Image.createImage("/updisk.png");
		inewfolder = Image.createImage("/newdir.png");
		cursorspeed = 2;
		mustexit = 0;
		activewindow = 0;
		G.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		cursorx = (I.getWidth() / 2);
		cursory = (I.getHeight() / 2);
		startposition = 1;
		// On a 320-high image, listsize is (320-34)/15 - 2 = 19 - 2 = 17.
		listsize = (I.getHeight() - 34) / 15 - 2;
		delayafterdraw = 0;
		screenshots_path = "c:/other/wm_screen.png";
		mc_path = "/";
		// The colour count is read once here and shown later by the system-info window.
		sys_colors = Display.getDisplay(FW.fw).numColors();
		shortcutpath = "";
		shortcutname = "";
		// Fades the boot screen out over 32 frames, with opacity cnt*8 running from 248 down to 0,
		// each frame drawn over black.
		iscreen = S.ii(0, 0, I.getWidth(), I.getHeight());
		cnt = 31;
		while (0 <= cnt) {
			G.setColor(0, 0, 0);
			G.fillRect(0, 0, I.getWidth(), I.getHeight());
			G.drawImage(Lib_alpha.setopaque(iscreen, cnt * 8), 0, 0, 20);
			T.repaint();
			T.serviceRepaints();
			cnt--;
		}
		// The desktop and taskbar are drawn once into the image, grabbed, and faded in over 32
		// frames. keycode is still 0 here, so the start button cannot report a click.
		desktop();
		G.drawImage(idown, 0, I.getHeight() - 16, 20);
		if (drawgraphicbutton(ipuskbutton, ipuskbutton, 0, I.getHeight() - 16, 55, 16) != 0) {
			turnstart(-1);
			delayafterdraw = -1;
		}
		iscreen = S.ii(0, 0, I.getWidth(), I.getHeight());
		cnt = 0;
		while (31 >= cnt) {
			G.setColor(0, 0, 0);
			G.fillRect(0, 0, I.getWidth(), I.getHeight());
			G.drawImage(Lib_alpha.setopaque(iscreen, cnt * 8), 0, 0, 20);
			T.repaint();
			T.serviceRepaints();
			cnt++;
		}
		iscreen = nil;
		Lib_memclean.clean();
		while (true) {
			if (-1 == 0) {
				break;
			}
			// keycode is the held key, not a press, so every pass while an arrow is held moves the
			// pointer by cursorspeed; at the default 2 px, holding for 25 passes moves it 50 px.
			keycode = KP;
			// Any arrow key also clears the message box.
			if (((keycode != 0 ? T.getGameAction(keycode) : 0) != UP ? 0 : -1) != 0) {
				uppermessageisactive = 0;
			}
			if (((keycode != 0 ? T.getGameAction(keycode) : 0) != DOWN ? 0 : -1) != 0) {
				uppermessageisactive = 0;
			}
			if (((keycode != 0 ? T.getGameAction(keycode) : 0) != LEFT ? 0 : -1) != 0) {
				uppermessageisactive = 0;
			}
			if (((keycode != 0 ? T.getGameAction(keycode) : 0) != RIGHT ? 0 : -1) != 0) {
				uppermessageisactive = 0;
			}
			if (((keycode != 0 ? T.getGameAction(keycode) : 0) != UP ? 0 : -1) != 0) {
				cursory = cursory - cursorspeed;
			}
			if (((keycode != 0 ? T.getGameAction(keycode) : 0) != DOWN ? 0 : -1) != 0) {
				cursory = cursory + cursorspeed;
			}
			if (((keycode != 0 ? T.getGameAction(keycode) : 0) != LEFT ? 0 : -1) != 0) {
				cursorx = cursorx - cursorspeed;
			}
			if (((keycode != 0 ? T.getGameAction(keycode) : 0) != RIGHT ? 0 : -1) != 0) {
				cursorx = cursorx + cursorspeed;
			}
			// Raw code -11 shows the desktop without closing any window, like minimize.
			if ((keycode != -11 ? 0 : -1) != 0) {
				activewindow = 0;
			}
			// The clamps apply after movement, keeping the pointer within 0..width-1 and
			// 0..height-2.
			if ((cursorx <= I.getWidth() - 1 ? 0
					: -1) != 0) {
				cursorx = I.getWidth() - 1;
			}
			if ((cursory <= I.getHeight() - 2 ? 0
					: -1) != 0) {
				cursory = I.getHeight() - 2;
			}
			if ((cursorx >= 0 ? 0 : -1) != 0) {
				cursorx = 0;
			}
			if ((cursory >= 0 ? 0 : -1) != 0) {
				cursory = 0;
			}
			// Windows are checked in order 0 to 6 within one pass. If a window raises
			// activewindow, the new window is drawn over it in this same pass; if it lowers it,
			// the new window waits for the next pass.
			if ((activewindow != 0 ? 0 : -1) != 0) {
				desktop();
			}
			if ((activewindow != 1 ? 0 : -1) != 0) {
				windowsmediaplayer();
			}
			if ((activewindow != 2 ? 0 : -1) != 0) {
				controlpanel();
			}
			if ((activewindow != 3 ? 0 : -1) != 0) {
				cpmouse();
			}
			if ((activewindow != 4 ? 0 : -1) != 0) {
				mycomputer();
			}
			if ((activewindow != 5 ? 0 : -1) != 0) {
				viewer();
			}
			if ((activewindow != 6 ? 0 : -1) != 0) {
				cpsysinfo();
			}
			// Menus are drawn after the window so they appear on top of it, and before the
			// taskbar.
			if ((popupisactive != 0 ? -1 : 0) != 0) {
				popup();
			}
			if ((startisactive != 0 ? -1 : 0) != 0) {
				showstart();
			}
			// The taskbar is drawn every pass. The start button covers x 0..55, and raw code -6
			// opens the menu as well.
			G.drawImage(idown, 0, I.getHeight() - 16, 20);
			if (drawgraphicbutton(ipuskbutton, ipuskbutton, 0, I.getHeight() - 16, 55, 16) != 0) {
				turnstart(-1);
				delayafterdraw = -1;
			}
			if ((keycode != -6 ? 0 : -1) != 0) {
				turnstart(-1);
				delayafterdraw = -1;
			}
			// Taskbar buttons sit at x 60, 76, 92 and 108. The control panel, pointer picker and
			// system info share the slot at 76: the panel clears cpisactive when it opens either
			// sub-window, and closing a sub-window sets it again.
			if ((mycomputerisactive != 0 ? -1 : 0) != 0) {
				if (drawgraphicbutton(iminimycomputer, iminimycomputer, 60, I.getHeight() - 16, 15, 16) != 0) {
					switchwindow(4);
				}
			}
			if ((cpisactive != 0 ? -1 : 0) != 0) {
				if (drawgraphicbutton(iminicp, iminicp, 76, I.getHeight() - 16, 16, 16) != 0) {
					switchwindow(2);
				}
			}
			if ((cpmouseisactive != 0 ? -1 : 0) != 0) {
				if (drawgraphicbutton(iminicpmouse, iminicpmouse, 76, I.getHeight() - 16, 16, 16) != 0) {
					switchwindow(3);
				}
			}
			if ((wmpisactive != 0 ? -1 : 0) != 0) {
				if (drawgraphicbutton(iminiwmp, iminiwmp, 92, I.getHeight() - 16, 16, 16) != 0) {
					switchwindow(1);
				}
			}
			if ((viewerisactive != 0 ? -1 : 0) != 0) {
				if (drawgraphicbutton(iminiviewer, iminiviewer, 108, I.getHeight() - 16, 16, 16) != 0) {
					switchwindow(5);
				}
			}
			if ((cpsysinfoisactive != 0 ? -1 : 0) != 0) {
				if (drawgraphicbutton(iminimycomputer, iminimycomputer, 76, I.getHeight() - 16, 16, 16) != 0) {
					switchwindow(6);
				}
			}
			// Message box: a white panel sized to the text plus a border, with the icon above
			// centre and the text below; it is drawn every pass until an arrow clears it.
			if ((uppermessageisactive != 0 ? -1 : 0) != 0) {
				G.setColor(255, 255, 255);
				G.fillRect(I.getWidth() / 2 - G.getFont().stringWidth(uppermessage)
						/ 2 - 2, I.getHeight() / 2
						- 22, G.getFont().stringWidth(uppermessage)
								+ 4,
								22 * 2);
				G.drawRect(I.getWidth() / 2 - G.getFont().stringWidth(uppermessage)
						/ 2 - 4, I.getHeight() / 2
						- 24, G.getFont().stringWidth(uppermessage)
								+ 7,
								47);
				G.setColor(0, 0, 0);
				G.drawImage(uppermessageicon, I.getWidth()
						/ 2 - uppermessageicon.getWidth() / 2, I.getHeight()
						/ 2 - 20, 20);
				G.drawString(uppermessage, I.getWidth() / 2 - G.getFont().stringWidth(uppermessage)
						/ 2, I.getHeight() / 2 + 10
						- G.getFont().getHeight() / 2, 20);
			}
			// The pointer is drawn last so it sits on top of everything, and it is included in any
			// screenshot taken below.
			G.drawImage(ikursor, cursorx, cursory, 20);
			// Raw code -26 or KEY_NUM1 saves the frame as a PNG at screenshots_path, then
			// busy-waits until neither key is held, so one press saves once.
			if (((keycode != -26 ? 0 : -1) | (keycode != KEY_NUM1 ? 0 : -1)) != 0) {
				iscreen = S.ii(0, 0, I.getWidth(), I.getHeight());
				capturedscreen();
				if ((Lib_png3.save_png(iscreen, screenshots_path) != 1 ? 0 : -1) != 0) {
					succeeded = -1;
				}
				while (((KP == -26 ? 0 : -1) & (KP == KEY_NUM1 ? 0 : -1)) == 0) {
				}
			}
			// The delayafterdraw wait runs before the new frame is flushed: it spins on KP until
			// the held key no longer maps to FIRE.
			if ((delayafterdraw != -1 ? 0 : -1) != 0) {
				int key;
				do {
					key = KP;
				} while (((key != 0 ? T.getGameAction(key) : 0) == FIRE ? 0 : -1) == 0);
			}
			delayafterdraw = 0;
			T.repaint();
			T.serviceRepaints();
			// A phone's pace of about 50 passes a second, so a short press moves the pointer a few
			// steps.
			Thread.sleep(20);
			// Exit is checked after the frame is shown; KEY_NUM0 exits the same way as mustexit.
			if ((mustexit != 0 ? -1 : 0) != 0) {
				wexit();
			}
			if ((keycode != KEY_NUM0 ? 0 : -1) != 0) {
				wexit();
			}
		}
		FW.fw.destroyApp(true);
	}
}
