import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The text table of the current language: a resource of one string a line, UTF-8.
 */
public final class StringTable {

	public static String[] cache;

	/** Reads count lines of the resource at path into cache; missing lines read as "". */
	public static void load(String path, int count) {
		cache = new String[count];
		try {
			InputStream in = StringTable.class.getResourceAsStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				out.write(b);
			}
			in.close();
			String text = new String(out.toByteArray(), "UTF-8");
			int start = 0;
			for (int i = 0; i < count && start <= text.length(); i++) {
				int end = text.indexOf('\n', start);
				if (end < 0) {
					end = text.length();
				}
				String line = text.substring(start, end);
				cache[i] = line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
				start = end + 1;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Line i of the last table loaded, or "" where there is none. */
	public static String get(int i) {
		return cache == null || cache[i] == null ? "" : cache[i];
	}
}
