package unnamed;

import java.io.InputStream;

/**
 * Colored pixel index map.
 */
public final class ColorIndexMap {

    /** Image pixel indices. */
    public int[] indices;
    /** Colored pixel index histogram. */
    private int[] histogram;
    /** Image height. */
    public int height = 0;
    /** Image width. */
    public int width = 0;

    /** Internal state. */
    private static boolean loaded = false;
    /**
     * Each pixel is three single-byte reads in red, green, blue order, each into its own
     * one-element buffer.
     */
    private static byte[] blueBuf = new byte[1];
    private static byte[] greenBuf = new byte[1];
    private static byte[] redBuf = new byte[1];
    /**
     * This working state is static, so every instance shares the same counters, buffers and
     * stream.
     */
    private static int clearIndex = 0;
    private static int pixelIndex = 0;
    private static int[] rgb = new int[3];
    private static InputStream stream = null;
    
    /**
     * Load image indices from raw RGB bytes.
     * @param path    absolute path to the image source file
     * @param caller  the object executing this method
     * @return false  input or read error
     * @return true   image loaded
     */
    public final boolean loadIndices(String path, Object caller) {

        // Abort environment error.
        if (path == null) {
            return false;
        }
        if (caller == null) {
            return false;
        }

        // Open file reading stream.
        try {

            // Reset color histogram.
            pixelIndex = 0;
            // The histogram is zeroed before the stream opens. A missing resource gives a null
            // stream whose first read throws, so the method still returns false, with all counts
            // at zero.
            clearIndex = histogram.length;
            while (clearIndex > 0) {

                histogram[clearIndex - 1] = 0;
                --clearIndex;
            }

            // Collect available memory.
            System.gc();

            // Open reading stream.
            stream = caller.getClass().getResourceAsStream(path);

            // Read and set all pixels.
            while (pixelIndex < indices.length) {

                // Check stream end.
                if (stream.read(redBuf, 0, redBuf.length) == -1) break;
                // A pixel cut short by the end of the stream is dropped. Index entries past the
                // last full pixel keep their earlier values.
                if (stream.read(greenBuf, 0, greenBuf.length) == -1) break;
                if (stream.read(blueBuf, 0, blueBuf.length) == -1) break;

                // Normalize color components.
                rgb[0] = redBuf[0];
                // Java bytes are signed, so adding 256 maps -128..-1 back to 128..255; a raw 0xFF
                // byte reads as -1 and becomes 255.
                if (redBuf[0] < 0) {

                    rgb[0] += 256;
                }

                rgb[1] = greenBuf[0];
                if (greenBuf[0] < 0) {

                    rgb[1] += 256;
                }

                rgb[2] = blueBuf[0];
                if (blueBuf[0] < 0) {

                    rgb[2] += 256;
                }

                // Black.
                if ((rgb[0] == 0) && (rgb[1] == 0) && (rgb[2] == 0)) {

                    // Only these exact component values are mapped. Any other color leaves its
                    // index entry unchanged and is counted nowhere.
                    indices[pixelIndex] = 0x0;
                    ++histogram[0x0];
                }

                // Blue.
                else if ((rgb[0] == 0) && (rgb[1] == 0) && (rgb[2] == 255)) {

                    indices[pixelIndex] = 0x1;
                    ++histogram[0x1];
                }

                // Cyan (Aqua).
                else if ((rgb[0] == 0) && (rgb[1] == 255) && (rgb[2] == 255)) {

                    indices[pixelIndex] = 0x2;
                    ++histogram[0x2];
                }

                // Navy blue.
                else if ((rgb[0] == 0) && (rgb[1] == 0) && (rgb[2] == 128)) {

                    indices[pixelIndex] = 0x3;
                    ++histogram[0x3];
                }

                // Teal.
                else if ((rgb[0] == 0) && (rgb[1] == 128) && (rgb[2] == 128)) {

                    indices[pixelIndex] = 0x4;
                    ++histogram[0x4];
                }

                // Green.
                else if ((rgb[0] == 0) && (rgb[1] == 128) && (rgb[2] == 0)) {

                    indices[pixelIndex] = 0x5;
                    ++histogram[0x5];
                }

                // Maroon.
                else if ((rgb[0] == 128) && (rgb[1] == 0) && (rgb[2] == 0)) {

                    indices[pixelIndex] = 0x6;
                    ++histogram[0x6];
                }

                // Olive.
                else if ((rgb[0] == 128) && (rgb[1] == 128) && (rgb[2] == 0)) {

                    indices[pixelIndex] = 0x7;
                    ++histogram[0x7];
                }

                // Gray.
                else if ((rgb[0] == 128) && (rgb[1] == 128) && (rgb[2] == 128)) {

                    indices[pixelIndex] = 0x8;
                    ++histogram[0x8];
                }

                // Lime.
                else if ((rgb[0] == 0) && (rgb[1] == 255) && (rgb[2] == 0)) {

                    indices[pixelIndex] = 0x9;
                    ++histogram[0x9];
                }

                // Silver.
                else if ((rgb[0] == 192) && (rgb[1] == 192) && (rgb[2] == 192)) {

                    indices[pixelIndex] = 0xA;
                    ++histogram[0xA];
                }

                // Fuchsia (Magenta).
                else if ((rgb[0] == 255) && (rgb[1] == 0) && (rgb[2] == 255)) {

                    indices[pixelIndex] = 0xB;
                    ++histogram[0xB];
                }

                // Red.
                else if ((rgb[0] == 255) && (rgb[1] == 0) && (rgb[2] == 0)) {

                    indices[pixelIndex] = 0xC;
                    ++histogram[0xC];
                }

                // Purple.
                else if ((rgb[0] == 128) && (rgb[1] == 0) && (rgb[2] == 128)) {

                    indices[pixelIndex] = 0xD;
                    ++histogram[0xD];
                }

                // Yellow.
                else if ((rgb[0] == 255) && (rgb[1] == 255) && (rgb[2] == 0)) {

                    // Yellow takes index 15 and white takes 14, so the branch order does not
                    // follow index order.
                    indices[pixelIndex] = 0xF;
                    ++histogram[0xF];
                }

                // White.
                else if ((rgb[0] == 255) && (rgb[1] == 255) && (rgb[2] == 255)) {

                    indices[pixelIndex] = 0xE;
                    ++histogram[0xE];
                }

                // Iterate.
                ++pixelIndex;
            }

            // Close reading stream.
            stream.close();
            stream = null;

            // Finish.
            return true;

        } catch (Exception e) {

            // Debug.
            e.printStackTrace();

            // Close reading stream, if it was opened.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception closeError) {
            }
            stream = null;

            // Return failure.
            return false;
        }
    }

    /**
     * Create instance.
     * Note: reduce image to a 4-bit palette with up to 16 indices.
     * @param width   the image width
     * @param height  the image height
     * @return null   init error
     * @return !null  instance created
     */
    public static ColorIndexMap create(int width, int height) {

        // Every path through init that returns gives true. A negative width * height throws from
        // the array allocation instead of returning null.
        ColorIndexMap instance = new ColorIndexMap();
        loaded = instance.init(width, height);
        if (!loaded) {
            return null;
        } else {
            return instance;
        }
    }

    /**
     * Init variables and resources.
     * @param width   the image width
     * @param height  the image height
     */
    private boolean init(int width, int height) {

        // Allocate color histogram and indices.
        histogram = new int[16];
        // One index per pixel in file order: a 4 x 3 image holds 12 indices, and loadIndices reads
        // at most 36 bytes.
        indices = new int[width * height];

        // Set image size.
        this.height = height;
        this.width = width;

        // Return with success.
        return true;
    }
}
