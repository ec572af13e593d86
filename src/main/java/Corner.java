// One corner of the benchmark's wireframe: the front point (x, y) and the back point (x2, y2).
public class Corner {
	/**
	 * Public fields with no accessors: callers set and read them directly.
	 */
	public int x;
	public int y;
	public int x2;
	public int y2;
}
