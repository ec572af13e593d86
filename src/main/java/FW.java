import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// The MIDlet: it builds the canvas M and its off-screen frame, and runs M's loop on its own thread.
public class FW extends MIDlet implements CommandListener {
	/**
	 * Set in the constructor, so the canvas and the tests can reach the running MIDlet.
	 */
	public static FW fw;
	public static Displayable CD;
	public static Command LC;
	public static int MP;
	public static Form F;

	public FW() {
		fw = this;
	}

	/**
	 * The first start creates the canvas, the frame image I the size of the full-screen canvas,
	 * and the shell thread. A start after pauseApp only clears MP.
	 */
	public void startApp() {
		MP = 0;
		// A null M.T is the first-start test. Only then is everything built and the loop thread
		// started.
		if (M.T == null) {
			M.T = new M();
			// The frame is made after the canvas because its size is read from the canvas.
			M.I = Image.createImage(M.T.getWidth(), M.T.getHeight());
			M.G = M.I.getGraphics();
			M.T.setCommandListener(this);
			// CD is the screen now shown. Tests compare it with M.T to see that the canvas is
			// back.
			CD = M.T;
			Display.getDisplay(this).setCurrent(M.T);
			new Thread(M.T).start();
		}
	}

	public void pauseApp() {
		// -1 while paused. startApp sets it back to 0.
		MP = -1;
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	/** M takes LC and clears it holding this MIDlet's lock, so no command is lost in between. */
	public synchronized void commandAction(Command c, Displayable d) {
		LC = c;
	}
}
