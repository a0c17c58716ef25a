package leon.view.filters;

import java.awt.Dimension;
import java.awt.Image;

public class LyGrayImageFilter extends LyImageFilter {

    /**
     * Version Id for this clas.
     */
    public static final String __VERSION = "$Id: LyGrayImageFilter.java 28422 2010-11-03 12:03:38Z asmith $";

    /**
     * The name of this filter.
     */
    public static String GRAY_FILTER_NAME = "_grayFilter";

    /**
     * Default gray proportion.
     */
    public static final int GRAY_PROP = 75;

    /**
     * Return the grayscaled version of the specified image.
     * <p>
     * Default gray proportion is ( 75 ).
     *
     * @param image Image to gray
     * @return the grayscaled image.
     */

    public static Image getFilteredImage(Image image) {
        // Uses the default proportion of 75.
        return getFilteredImage(image, GRAY_PROP);
    }
    /**
     * Return the grayscaled version of the specified image.
     *
     * @param image Image to gray
     * @param grayProp Proportion to gray ( 0 to 100 )
     * @return the gray image.
     */

    public static Image getFilteredImage(Image image, int grayProp) {
        if (image == null) {
            return null;
        }

        StringBuffer key = new StringBuffer(10);
        key.append(image.hashCode());
        key.append('-');
        // Each proportion is cached separately, even values outside 0..100 that give the same
        // result.
        key.append(grayProp);
        key.append('-');
        key.append(GRAY_FILTER_NAME);

        Image result = null;
        if (_images != null) {
            result = (Image) _images.get(key.toString());
        }

        if (result == null) {
            int[]     pixels = getPixels(image);
            Dimension imageDim  = getImageSize(image);

            pixels = gray(pixels, imageDim.width, imageDim.height, grayProp);

            result = createImage(pixels, imageDim.width, imageDim.height);

            putCache(key.toString(), result);
        }

        return result;
    }

    /**
     * Grayscale all the pixels of the image.
     * <p>
     * A linear combination is performed by taking each RGB component separately :
     *
     * <center>
     * <i>c</i> = (3 red + 4 green + 2 blue) / 9
     * </center>
     *
     * @param sourcePixels the source image.
     * @param width the image width.
     * @param height the image height.
     * @param grayProp te proportion to gray. ( 0 to 100 )
     * @return the derisated pixels
     */
    protected static int[] gray(int[]sourcePixels, int width, int height, int grayProp) {
        //
        // Do the replacement
        int[]   pixels  = new int[width * height];
        int     index   = 0;

        for (index = 0; index < width * height; index ++) {
            int prop = 0;      // gray pixel proportion
            int col  = 1;      // origin pixel proportion
            int c = sourcePixels[index];

            int t = c & 0xFF000000;               // Get transparency
            int r = (c & 0x00FF0000) >> 16;       // Get red
            int g = (c & 0x0000FF00) >> 8;        // Get green
            int b = (c & 0x000000FF);             // Get blue
            // The weights sum to 9, so gray stays within 0..255.
            int gray = (r * 3 + g * 4 + b * 2) / 9;

            // Clamps the proportion. At 100 or more, prop = 1 and col = 0, so the divisor is 1
            // rather than 100 and never 0.
            if ( grayProp >= 100 ) {
                prop = 1;
                col = 0;
            } else if ( grayProp <= 0 ) {
                prop = 0;
                col = 1;
            } else {
                prop = grayProp;
                col  = 100 - grayProp;
            }

            // Weighted mean of gray and the original channel. With 75%, red 200 and gray 100: (75
            // * 100 + 25 * 200) / 100 = 125.
            pixels[index] = t | (((prop * gray + col * r) / (prop + col)) << 16) |
                                    (((prop * gray + col * g) / (prop + col)) << 8) |
                                     ((prop * gray + col * b) / (prop + col));
        }

        return pixels;
    }

}
