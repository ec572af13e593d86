import javax.microedition.lcdui.TextField;

// Replacement for the form helpers of the compiler M.java was written with: text fields on FW.F,
// each handle being the field's index in the form.
public class FS {
	public static int Lj(String label, String text, int maxSize, int constraints) {
		return FW.F.append(new TextField(label, text, maxSize, constraints));
	}

	public static String ja(int handle) {
		return ((TextField) FW.F.get(handle)).getString();
	}
}
