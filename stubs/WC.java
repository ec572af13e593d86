// Stand-in for the phone's SMS service: MIDP's messaging has no network behind it in the emulator.
// A delivery runs on its own thread and writes the message to standard output.
public class WC implements Runnable {
	static int sending;
	static int sent;
	static String number;
	static String text;

	/** Starts the delivery of text to "sms://NUMBER": non-zero when it started, 0 without a number. */
	public static int send(String url, String message) {
		number = url.substring(url.indexOf("://") + 3);
		text = message;
		sent = 0;
		if (number.length() == 0) {
			return 0;
		}
		sending = -1;
		new Thread(new WC()).start();
		return -1;
	}

	public void run() {
		System.out.println("SMS to " + number + ": " + text);
		sent = -1;
		sending = 0;
	}

	/** Non-zero while a delivery runs. */
	public static int IS() {
		return sending;
	}

	/** Non-zero when the last delivery succeeded. */
	public static int GS() {
		return sent;
	}
}
