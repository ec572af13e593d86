// Replacement for the real-number library of the compiler M.java was written with, on the JVM's
// doubles.
public class F {
	public static double fI(int i) {
		return i;
	}

	public static double s(double x) {
		return Math.sin(x);
	}

	public static double C(double x) {
		return Math.cos(x);
	}

	public static double tan(double x) {
		return Math.tan(x);
	}
}
