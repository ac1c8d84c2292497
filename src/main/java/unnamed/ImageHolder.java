package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Flexible image class with some default attributes.
 */
public final class ImageHolder {

    /** File path. */
    public String path = null;
    /** Image to be drawn on screen. */
    public Image image = null;
    /** Image's width. */
    public int width = -1;
    /** Image's height. */
    public int height = -1;

    /**
     * Read the size of an image source file and keep only its path.
     * The image itself is loaded again on demand by getImage().
     * @param path the absolute path to the image file
     */
    private ImageHolder(String path) {

        // Store path.
        this.path = path;

        // Load data.
        try {

            // Load image.
            image = Image.createImage(path);

            // Copy image size to prevent querying data every time the size is needed.
            width = image.getWidth();
            // The size is kept so width and height stay valid after the image is dropped.
            height = image.getHeight();

        } catch (IOException e) {

            // Debug.
            e.printStackTrace();
        }

        // Disconnect image from the current holder.
        image = null;
        // Only the path and size outlive the constructor; getImage loads the image again from the
        // path.
        System.gc();
    }

    /**
     * Create an image with dimensions width * height.
     * @param width   the image's width
     * @param height  the image's height
     */
    private ImageHolder(int width, int height) {

        // Create image.
        image = Image.createImage(width, height);

        // Set width and height.
        this.width = width;
        // This holder keeps its image from the start, and its path stays null.
        this.height = height;
    }

    /**
     * Create an image holder from an image source file.
     * @param path    the absolute path to the image file
     * @return        the new image holder
     */
    public static ImageHolder of(String path) {

        // Return image.
        return new ImageHolder(path);
    }

    /**
     * Create an image with dimensions width * height.
     * @param width   the image's width
     * @param height  the image's height
     * @return        the new image holder
     */
    public static ImageHolder ofSize(int width, int height) {

        // Return image.
        return new ImageHolder(width, height);
    }

    /**
     * Return the current image.
     */
    public final Image getImage() {

        // Check whether to recreate image from constructing path.
        if (image == null) {

            try {
                // Reloads from the path after every release, or makes a blank image of the same
                // size when there is no path. A failed load is printed and null is returned.
                image = path == null ? Image.createImage(width, height) : Image.createImage(path);
            } catch (IOException e) {

                // Debug.
                e.printStackTrace();
            }
        }

        // Return image.
        return image;
    }

    /**
     * Release the current image.
     * @param gc      the flag whether to call System.gc()
     */
    public final void releaseImage(boolean gc) {

        // Check image availability.
        if (image == null) {
            // Releasing an already released image does nothing.
            return;  // Error: no image available for freeing.
        }

        // Disconnect image from the current holder.
        image = null;

        // Free memory approx.
        if (gc) {
            System.gc();
        }
    }
}
