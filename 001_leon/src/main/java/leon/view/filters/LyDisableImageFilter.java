package leon.view.filters;

import java.awt.Dimension;
import java.awt.Image;

public class LyDisableImageFilter extends LyImageFilter {

    /**
     * Version Id for this clas.
     */
    public static final String __VERSION = "$Id: LyDisableImageFilter.java 28422 2010-11-03 12:03:38Z asmith $";

    /**
     * The name of this filter.
     */
    public static String DISABLE_FILTER_NAME  = "_disableFilter";

    /**
     * Return the specified image transformed using discampacity.
     *
     * @param image Image to disable
     * @return the disabled image.
     */
    public static Image getFilteredImage(Image image) {
        if (image == null) {
            return null;
        }

        // The key is the image hash plus the filter name, e.g. "1234-_disableFilter". The suffix
        // keeps this filter's entries apart from the other filters sharing the static cache.
        StringBuffer key = new StringBuffer(10);
        key.append(image.hashCode());
        key.append('-');
        key.append(DISABLE_FILTER_NAME);

        Image result = null;
        if (_images != null) {
            result = (Image) _images.get(key.toString());
        }

        if (result == null) {
            int[]     pixels = getPixels(image);
            Dimension imageDim  = getImageSize(image);

            pixels = disable(pixels, imageDim.width, imageDim.height);

            result = createImage(pixels, imageDim.width, imageDim.height);

            putCache(key.toString(), result);
        }

        return result;
    }

    /**
     * Disable all pixels of the image.
     * <p>
     * A light gray level is computed from each RGB component separately :
     *
     * <center>
     * <i>c</i> = min(255, max(150, (2 red + 5 green + 1 blue) / 8) + 25)
     * </center>
     *
     * @param sourcePixels the source image.
     * @param width the image width.
     * @param height the image height.
     * @return the disabled pixels
     */
    protected static int[] disable(int[]sourcePixels, int width, int height) {
        //
        // Do the replacement
        int[]   pixels  = new int[width * height];
        int    index   = 0;

        for (index = 0; index < width * height; index ++) {
            int c = sourcePixels[index];

            // Alpha is kept in place, unshifted, and is copied back unchanged.
            int t = c & 0xFF000000;    // Get transparency
            int r = (c & 0x00FF0000) >> 16; // Get red
            int g = (c & 0x0000FF00) >> 8; // Get green
            int b = (c & 0x000000FF);      // Get blue

            int gray = (r * 3 + g * 4 + b * 2) / 9;

            // Black gives max(150, 0) = 150, then 175. White gives (8 * 255) / 8 = 255, then 280,
            // capped to 255. Output gray therefore always lies between 175 and 255.
            gray = Math.max(150, (r * 2 + g * 5 + b * 1) / 8);

            gray = Math.min(255, gray + 25);

            pixels[index] = t | (gray << 16) | (gray << 8) | gray;
        }

        return pixels;
    }

}
