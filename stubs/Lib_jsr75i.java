import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

// Replacement for the JSR-75 file library, through javax.microedition.io.file. Paths come with
// and without a leading '/'; both name file:/// + the path without it.
public class Lib_jsr75i {
	static FileConnection open(String path) throws IOException {
		return (FileConnection) Connector.open("file:///" + (path.startsWith("/") ? path.substring(1) : path));
	}

	/** The roots of the file system, joined by '|'. */
	public static String get_roots() {
		StringBuffer roots = new StringBuffer();
		for (Enumeration e = FileSystemRegistry.listRoots(); e.hasMoreElements();) {
			roots.append(roots.length() == 0 ? "" : "|").append(e.nextElement());
		}
		return roots.toString();
	}

	/** 1 when the file was deleted, 0 when it could not be. */
	public static int delete_file(String path) {
		try {
			FileConnection c = open(path);
			try {
				c.delete();
			} finally {
				c.close();
			}
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	/** 1 when the path names a file that can be opened, 0 otherwise. */
	public static int open_file(String path) {
		try {
			FileConnection c = open(path);
			int opened = c.exists() && !c.isDirectory() ? 1 : 0;
			c.close();
			return opened;
		} catch (Exception e) {
			return 0;
		}
	}

	/** The file's text, read as UTF-8; "" when it cannot be read. */
	public static String read_file(String path) {
		try {
			FileConnection c = open(path);
			try {
				byte[] text = new byte[(int) c.fileSize()];
				DataInputStream in = c.openDataInputStream();
				in.readFully(text);
				in.close();
				return new String(text, "UTF-8");
			} finally {
				c.close();
			}
		} catch (Exception e) {
			return "";
		}
	}
}
