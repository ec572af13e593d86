// Replacement for the thread library: thread n runs M.pn (only M.p1, the wait animation, exists).
public class Lib_thread10 implements Runnable {
	static Thread[] threads = new Thread[11];
	int n;

	public static void init(int n) {
		Lib_thread10 body = new Lib_thread10();
		body.n = n;
		threads[n] = new Thread(body);
	}

	public static void start(int n) {
		threads[n].start();
	}

	/** Interrupts thread n, which ends it at its next sleep. */
	public static void stop(int n) {
		threads[n].interrupt();
	}

	public void run() {
		try {
			if (n == 1) {
				M.p1();
			}
		} catch (Exception e) {
		}
	}
}
