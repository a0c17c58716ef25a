package leon.view.filters;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class the defines common methods and functions to apply both to all filter.
 *
 *
 */
public abstract class LyImageFilter {

    /**
     * Version Id for this clas.
     */
    public static final String __VERSION = "$Id: LyImageFilter.java 28422 2010-11-03 12:03:38Z asmith $";

    /**
     * Static cache for images.
     */
    protected static Hashtable<String, Object> _images;

    /**
     * Constructor.
     */
    public LyImageFilter() {
        // Subclasses may override init(), which runs from this constructor.
        init();
    }

    /**
     * Clear the static images cache.
     */
    public static void clearCache() {
        if (_images == null) {
            return;
        }

        // Values are typed Object, hence the instanceof check before flushing.
        Enumeration<Object> elements = _images.elements();

        while (elements.hasMoreElements()) {
            Object elem = elements.nextElement();

            if (elem instanceof Image) {
                Image image = (Image) elem;

                image.flush();
            }
        }

        // Drops the table. The next putCache creates a new one.
        _images = null;
    }

    /**
     * Save the image with the specified key in the static cache
     *
     * @param key the key for the image cache
     * @param image the image to put in cache
     */
    public static void putCache(String key, Image image) {
        // Created lazily. A second put with the same key replaces the earlier image. A Hashtable
        // throws NullPointerException for a null key or image.
        if (_images == null) {
            _images = new Hashtable<String, Object>(10);
        }

        _images.put(key, image);

    }

    /**
     * Convert the specified image into its pixels data.
     *
     * @param image Image to transform
     * @return the pixels of the image
     */
    protected static int[] getPixels(Image image) {
        // getWidth and getHeight return -1 until the image is loaded, so the image must already be
        // loaded here.
        int width  = image.getWidth(null);
        int height = image.getHeight(null);
        int[] pixels = new int[width * height];

        // Offset 0 and scan size width give row-major ARGB: pixel (x, y) is at y * width + x, the
        // layout every filter in this package indexes by.
        PixelGrabber pg = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);

        try {
            // If interrupted, pixels not yet delivered stay 0, which is transparent black.
            pg.grabPixels();
        } catch (InterruptedException e) {
            // Ignore this exception
        }

        return pixels;
    }

    /**
     * Get the image size
     * @param image the image to return the size of
     * @return the size of the specify image
     */
    protected static Dimension getImageSize(Image image) {
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        return new Dimension(width, height);
    }

    /**
     * Create an image from the specified pixels data.
     *
     * @param pixels Image pixels
     * @param width original image width
     * @param height original image height
     * @return the created image
     */
    protected static Image createImage(int[] pixels, int width, int height) {
        Toolkit     tk      = Toolkit.getDefaultToolkit();

        // Scan size width matches the layout produced by getPixels.
        return tk.createImage(new MemoryImageSource(width, height, pixels, 0, width));
    }

    /**
     * Initialize the filter.
     */
    protected void init () {
    }
}
