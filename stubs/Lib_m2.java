// Replacement for the platform library: hands a URL to the phone.
public class Lib_m2 {
	/** Non-zero when the platform asks the MIDlet to exit before it handles the URL. */
	public static int platform_request(String url) {
		try {
			return FW.fw.platformRequest(url) ? 1 : 0;
		} catch (Exception e) {
			return 0;
		}
	}
}
