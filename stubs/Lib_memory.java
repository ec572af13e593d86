// Replacement for the memory library: the heap figures of the running VM.
public class Lib_memory {
	public static long total() {
		return Runtime.getRuntime().totalMemory();
	}

	public static long free() {
		return Runtime.getRuntime().freeMemory();
	}
}
