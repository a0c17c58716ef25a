package leon.view.filters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;

public class LyEmbossImageFilter extends LyImageFilter {

    /**
     * Version Id for this clas.
     */
    public static final String __VERSION = "$Id: LyEmbossImageFilter.java 28422 2010-11-03 12:03:38Z asmith $";

    /**
     * The name of this filter.
     */
    public static String EMBOSS_FILTER_NAME  = "_embossFilter";

    /**
     * Return the embolded version of the specified image.
     *
     * @param image the image to emboss
     * @param backColor the background color
     * @return the embossed image
     */
    public static Image getFilteredImage(Image image, Color backColor) {
        if ((image == null) || (backColor == null)) {
            return null;
        }
        // Each background color gets its own cache entry for the same image.
        StringBuffer key = new StringBuffer(10);
        key.append(image.hashCode());
        key.append('-');
        key.append(backColor.hashCode());
        key.append('-');
        key.append(EMBOSS_FILTER_NAME);
        Image result = null;

        if (_images != null) {
            result = (Image) _images.get(key.toString());
        }
        if (result == null) {
            int[]     pixels   = getPixels(image);
            Dimension imageDim = getImageSize(image);

            // Perform the embossing with a 45 angle
            pixels = emboss(pixels, imageDim.width, imageDim.height, 45, 2, backColor.getRed(), backColor.getGreen(), backColor.getBlue());
            result = createImage(pixels, imageDim.width, imageDim.height);
            putCache(key.toString(), result);
        }

        return result;
    }

    /**
     * Emboss the image.
     *
     * @param sourcePixels the pixels to process
     * @param width the image width
     * @param height the image height
     * @param angle the angle of the light source (in degrees)
     * @param strength the multiplicative factor for the intensity of the embossing
     * @param red The base red amount of the embossing
     * @param green The base green amount of the embossing
     * @param blue The base blue amount of the embossing
     * @return the embossed pixels
     */
    protected static int[] emboss(int[]sourcePixels, int width, int height, double angle, double strength, int red, int green, int blue) {
        int[]   pixels  = new int[width * height];
        int c     = 0;
        int r1    = 0;
        int g1    = 0;
        int b1    = 0;
        int r2    = 0;
        int g2    = 0;
        int b2    = 0;

        // Let's emboss!
        double angleRad = angle / 57.29577951308232; // degrees to radians
        // Offset of the neighbour pixel in the flat array. At 45 degrees, sin and cos both round
        // to 1, so mshift = width + 1, the pixel up and to the left.
        int     mshift   = (int) (Math.round(Math.sin(angleRad)) * width) + (int) Math.round(Math.cos(angleRad)); // To compute the related pixel
        int index;

        // Process each pixel, except the borders
        for (index = width + 1; index < width * height - width - 1; index ++) {
            c  = sourcePixels[index];   // That one is
            r1 = (c & 0x00FF0000) >> 16; // Get red
            g1 = (c & 0x0000FF00) >> 8; // Get green
            b1 = (c & 0x000000FF);      // Get blue
            // c now holds the neighbour, so the alpha written below comes from the neighbour, not
            // from the current pixel.
            c  = sourcePixels[index - mshift]; // The one to compare with
            r2 = (c & 0x00FF0000) >> 16;
            g2 = (c & 0x0000FF00) >> 8;
            b2 = (c & 0x000000FF);

            // The new pixel
            int r = Math.min(Math.max(red + (int) ((r2 - r1) * strength), 0), 255);
            int g = Math.min(Math.max(green + (int) ((g2 - g1) * strength), 0), 255);
            int b = Math.min(Math.max(blue + (int) ((b2 - b1) * strength), 0), 255);

            pixels[index] = (c & 0xFF000000) + (r << 16) + (g << 8) + b;
        }

        // Base color packed as RGB without alpha, used to paint the border.
        int gray = (red << 16) + (green << 8) + blue;

        // Assign back the borders
        for (index = 0; index < width; index ++) {
            pixels[index]                   = (sourcePixels[index] & 0xFF000000) + gray;
            pixels[width * height - index - 1] = (sourcePixels[width * height - index - 1] & 0xFF000000) + gray;
        }

        // Left and right columns, stepping one row at a time.
        for (index = 0; index < width * height; index += width) {
            pixels[index]             = (sourcePixels[index] & 0xFF000000) + gray;
            pixels[index + width - 1] = (sourcePixels[index + width - 1] & 0xFF000000) + gray;
        }

        return pixels;
    }
}
