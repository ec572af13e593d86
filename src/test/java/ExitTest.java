import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Close in the start menu fades the shell out and ends the MIDlet (its own JVM: nothing runs after). */
public class ExitTest extends Shell {
	@Test
	public void closeInTheStartMenuFadesOutAndEndsTheMidlet() throws Exception {
		press(-6);
		at(50, H - 46);
		hold(FIRE);
		// The current MIDlet stops being FW.fw once the MIDlet has ended. The fade leaves the
		// centre black.
		until(() -> MIDletBridge.getCurrentMIDlet() != FW.fw, 10);
		assertEquals(0, pixel(W / 2, H / 2));
	}
}
