package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Files addressed as (folder, path relative to it). */
public final class FileUtils {

	private static File file(String folder, String rel) {
		return new File(folder, rel);
	}

	private static void makeParent(File f) {
		File parent = f.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
	}

	/** Creates the parent folders and replaces the file. */
	public static boolean writeFile(byte[] data, String folder, String rel) {
		try {
			File f = file(folder, rel);
			makeParent(f);
			Files.write(f.toPath(), data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The whole file as text, or null when it is missing or unreadable. */
	public static String readFile(String folder, String rel) {
		File f = file(folder, rel);
		if (!f.isFile()) {
			return null;
		}
		try {
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Appends len bytes and returns the file's new length. */
	public static long appendToFile(byte[] data, int len, String folder, String rel) throws IOException {
		File f = file(folder, rel);
		makeParent(f);
		try (FileOutputStream out = new FileOutputStream(f, true)) {
			out.write(data, 0, len);
		}
		return f.length();
	}

	/** Moves from to to inside folder, replacing to. */
	public static boolean renameFile(String folder, String from, String to) {
		File src = file(folder, from);
		File dst = file(folder, to);
		if (!src.isFile()) {
			return false;
		}
		makeParent(dst);
		dst.delete();
		return src.renameTo(dst);
	}

	public static boolean deleteFile(String folder, String rel) {
		return file(folder, rel).delete();
	}

	public static boolean fileExists(String folder, String rel) {
		return file(folder, rel).exists();
	}

	/** Last-modified time in ms of a file or folder, 0 when missing. */
	public static long getLastModified(String path) {
		return new File(path).lastModified();
	}
}
