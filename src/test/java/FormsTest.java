/*
 * Routes standard output into a buffer for each test and restores it afterwards. It then checks
 * what the SMS form from the mail icon and the FireFox form print. sms fills the number and text
 * fields and chooses a command. Each test checks the printed text, the title the form changes to,
 * and where the pointer is left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The SMS form and the FireFox URL form, with what reaches the SMS stand-in and the platform. */
public class FormsTest extends Shell {
	/**
	 * The real output stream, put back after each test.
	 */
	static PrintStream out = System.out;
	static ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Before
	public void listen() {
		printed.reset();
		// Autoflush, so each printed line reaches the buffer before the until checks it.
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void restore() {
		System.setOut(out);
	}

	/** Fills the SMS form opened from the mail icon and chooses the command until done(). */
	static void sms(String number, String text, String command, BooleanSupplier done) throws Exception {
		at(15, 45);
		hold(FIRE);
		form("Sending SMS");
		assertEquals("For", field(0).getLabel());
		assertEquals("Your Message", field(1).getLabel());
		field(0).setString(number);
		field(1).setString(text);
		command(command, done);
		until(() -> FW.CD == M.T, 10);
	}

	@Test
	public void smsIsSentToTheNumberAndTheFormSaysSo() throws Exception {
		// After a send, the form's title becomes "Send" and then the canvas returns, with the
		// pointer left at y 60.
		sms("5551234", "hello there", "??", () -> "Send".equals(FW.F.getTitle()));
		assertTrue(printed.toString().contains("SMS to 5551234: hello there"));
		assertEquals(60, M.cursory);
	}

	@Test
	public void smsWithoutANumberIsAnError() throws Exception {
		// An empty number turns the title to "Error!", and nothing is printed.
		sms("", "lost", "??", () -> "Error!".equals(FW.F.getTitle()));
		assertFalse(printed.toString().contains("SMS to"));
	}

	@Test
	public void smsFormCanBeLeftWithoutSending() throws Exception {
		sms("5551234", "never", "It resign ", () -> FW.CD == M.T);
		assertFalse(printed.toString().contains("SMS to"));
	}

	@Test
	public void fireFoxHandsTheTypedUrlToThePlatformOrNothing() throws Exception {
		at(45, 15);
		hold(FIRE);
		form("FireFox");
		// The form opens with the scheme already typed.
		assertEquals("http://", field(0).getString());
		field(0).setString("http://example.org/page");
		command("??", () -> FW.CD == M.T);
		until(() -> printed.toString().contains("http://example.org/page"), 10);
		// After FireFox the pointer is left at y 30, not the 60 of the SMS form.
		assertEquals(30, M.cursory);
		// Cleared so the second round's check sees only what that round prints.
		printed.reset();
		at(45, 15);
		hold(FIRE);
		form("FireFox");
		field(0).setString("http://example.org/other");
		command("It resign ", () -> FW.CD == M.T);
		until(() -> M.keycode == 0, 10);
		assertFalse(printed.toString().contains("example.org"));
	}
}
