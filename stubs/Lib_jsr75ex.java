import java.util.Enumeration;

import javax.microedition.io.file.FileConnection;

// Replacement for the extended JSR-75 file library: folder listings, sizes and new folders.
public class Lib_jsr75ex {
	static Enumeration listing;

	/** The first entry of the folder (folders end in '/'), or "" when it is empty or unreadable. */
	public static String findfirst(String dir) {
		listing = null;
		try {
			FileConnection c = Lib_jsr75i.open(dir);
			listing = c.list();
			c.close();
		} catch (Exception e) {
		}
		return findnext();
	}

	/** The next entry of the folder given to findfirst, or "" after the last. */
	public static String findnext() {
		return listing != null && listing.hasMoreElements() ? (String) listing.nextElement() : "";
	}

	/** The file's size in bytes, 0 when it cannot be read. */
	public static int file_size(String path) {
		try {
			FileConnection c = Lib_jsr75i.open(path);
			long size = c.fileSize();
			c.close();
			return (int) size;
		} catch (Exception e) {
			return 0;
		}
	}

	/** 1 when the folder was made, 0 when it exists already or cannot be made. */
	public static int mkdir(String path) {
		try {
			FileConnection c = Lib_jsr75i.open(path.endsWith("/") ? path : path + "/");
			try {
				c.mkdir();
			} finally {
				c.close();
			}
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}
}
