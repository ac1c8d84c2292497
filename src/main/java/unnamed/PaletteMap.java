package unnamed;

import java.io.InputStream;

/**
 * Maps a packed stream of 3-byte RGB pixels to palette codes 0..15, one code per pixel, and counts
 * how often each code occurs.
 */
public final class PaletteMap {
	public int[] pixels;
	public int height;
	public int width;
	private int[] colorCounts;
	private static boolean loaded = false;
	private static byte[] blues = new byte[1];
	private static byte[] greens = new byte[1];
	private static byte[] reds = new byte[1];
	private static int index = 0;
	private static int pixelIndex = 0;
	private static int[] rgb = new int[3];
	private static InputStream stream = null;

	public final boolean loadResource(String resourcePath, Object context) {
		if (resourcePath == null) {
			return false;
		}
		if (context == null) {
			return false;
		}
		try {
			pixelIndex = 0;
			// Counts are reset before every load, so they describe only the most recent resource.
			for (index = colorCounts.length; index > 0; --index) {
				colorCounts[index - 1] = 0;
			}
			System.gc();
			// The stream is taken from the context's class, so the path resolves against that
			// class's loader. A missing resource makes read() throw, which the catch turns into a
			// false return.
			stream = context.getClass().getResourceAsStream(resourcePath);
			// Reading stops at the first end of stream, so a short file leaves the remaining
			// pixels from any earlier load.
			while (pixelIndex < pixels.length) {
				if (stream.read(reds, 0, reds.length) == -1) {
					break;
				}
				if (stream.read(greens, 0, greens.length) == -1) {
					break;
				}
				if (stream.read(blues, 0, blues.length) == -1) {
					break;
				}
				// Bytes are signed in Java, so negative values get 256 added to give 0..255, e.g.
				// -128 becomes 128.
				rgb[0] = reds[0];
				if (reds[0] < 0) {
					rgb[0] = rgb[0] + 256;
				}
				rgb[1] = greens[0];
				if (greens[0] < 0) {
					rgb[1] = rgb[1] + 256;
				}
				rgb[2] = blues[0];
				if (blues[0] < 0) {
					rgb[2] = rgb[2] + 256;
				}
				// A colour that matches none of these entries keeps the pixel's old value and is
				// not counted, but still consumes its slot.
				if (rgb[0] == 0 && rgb[1] == 0 && rgb[2] == 0) {
					pixels[pixelIndex] = 0;
					++colorCounts[0];
				} else if (rgb[0] == 0 && rgb[1] == 0 && rgb[2] == 255) {
					pixels[pixelIndex] = 1;
					++colorCounts[1];
				} else if (rgb[0] == 0 && rgb[1] == 255 && rgb[2] == 255) {
					pixels[pixelIndex] = 2;
					++colorCounts[2];
				} else if (rgb[0] == 0 && rgb[1] == 0 && rgb[2] == 128) {
					pixels[pixelIndex] = 3;
					++colorCounts[3];
				} else if (rgb[0] == 0 && rgb[1] == 128 && rgb[2] == 128) {
					pixels[pixelIndex] = 4;
					++colorCounts[4];
				} else if (rgb[0] == 0 && rgb[1] == 128 && rgb[2] == 0) {
					pixels[pixelIndex] = 5;
					++colorCounts[5];
				} else if (rgb[0] == 128 && rgb[1] == 0 && rgb[2] == 0) {
					pixels[pixelIndex] = 6;
					++colorCounts[6];
				} else if (rgb[0] == 128 && rgb[1] == 128 && rgb[2] == 0) {
					pixels[pixelIndex] = 7;
					++colorCounts[7];
				} else if (rgb[0] == 128 && rgb[1] == 128 && rgb[2] == 128) {
					pixels[pixelIndex] = 8;
					++colorCounts[8];
				} else if (rgb[0] == 0 && rgb[1] == 255 && rgb[2] == 0) {
					pixels[pixelIndex] = 9;
					++colorCounts[9];
				} else if (rgb[0] == 192 && rgb[1] == 192 && rgb[2] == 192) {
					pixels[pixelIndex] = 10;
					++colorCounts[10];
				} else if (rgb[0] == 255 && rgb[1] == 0 && rgb[2] == 255) {
					pixels[pixelIndex] = 11;
					++colorCounts[11];
				} else if (rgb[0] == 255 && rgb[1] == 0 && rgb[2] == 0) {
					pixels[pixelIndex] = 12;
					++colorCounts[12];
				} else if (rgb[0] == 128 && rgb[1] == 0 && rgb[2] == 128) {
					pixels[pixelIndex] = 13;
					++colorCounts[13];
				} else if (rgb[0] == 255 && rgb[1] == 255 && rgb[2] == 0) {
					// Yellow maps to 15 and white to 14.
					pixels[pixelIndex] = 15;
					++colorCounts[15];
				} else if (rgb[0] == 255 && rgb[1] == 255 && rgb[2] == 255) {
					pixels[pixelIndex] = 14;
					++colorCounts[14];
				}

				++pixelIndex;
			}

			stream.close();
			stream = null;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The static loaded flag records the outcome of the latest create call across all instances.
	 */
	public static PaletteMap create(int width, int height) {
		PaletteMap instance = new PaletteMap();
		loaded = instance.init(width, height);
		if (!loaded) {
			return null;
		} else {
			return instance;
		}
	}

	private boolean init(int width, int height) {
		colorCounts = new int[16];
		pixels = new int[width * height];
		this.height = height;
		this.width = width;
		return true;
	}
}
