package leon.view.filters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;

public class LyReplaceColorImageFilter extends LyImageFilter {

    /**
     * Version Id for this clas.
     */
    public static final String __VERSION = "$Id: LyReplaceColorImageFilter.java 28422 2010-11-03 12:03:38Z asmith $";

    /**
     * The name of this filter.
     */
    public static String REPLACE_COLOR_FILTER_NAME = "_replaceColorFilter";

    /**
     * Replace the specified color in the image.
     * <p>
     * replace the specified sourceColor with the destColor.
     *
     * @param image the image to transform
     * @param sourceColor the color to replace in the image
     * @param destColor the color to use instead of the sourceColor
     * @return the filtered image
     */
    public static Image getFilteredImage(Image image, Color sourceColor, Color destColor) {
        if (image == null) {
            return null;
        }

        StringBuffer key = new StringBuffer(10);

        // A null color is written as "null", so the null modes get cache entries of their own.
        key.append(image.hashCode()).append('-');

        if (sourceColor == null) {
            key.append("null");
        } else {
            key.append(sourceColor.hashCode());
        }

        key.append('-');

        if (destColor == null) {
            key.append("null");
        } else {
            key.append(destColor.hashCode());
        }

        key.append('-');
        key.append(REPLACE_COLOR_FILTER_NAME);

        Image result = null;

        if (_images != null) {
            result = (Image) _images.get(key.toString());
        }

        if (result == null) {
            int[]     pixels = getPixels(image);
            Dimension imageDim  = getImageSize(image);

            pixels = replaceColor(pixels, imageDim.width, imageDim.height, sourceColor, destColor);

            result = createImage(pixels, imageDim.width, imageDim.height);

            putCache(key.toString(), result);
        }

        return result;
    }

    /**
     * Replace the specified color in the image.
     * <p>
     * If the newColor is <code>null</code>, then replace the color with the transparency.
     * If the source is <code>null</code>, replace the transparency with the newColor.
     *
     * @param sourcePixels the source image.
     * @param width the image width.
     * @param height the image height.
     * @param sourceColor the color to replace in the image
     * @param destColor the color to use instead of the oldColor
     * @return the pixels of the image
     */
    protected static int[] replaceColor(int[]sourcePixels, int width, int height,
                                        Color sourceColor, Color destColor) {
        int[]   pixels  = new int[width * height];
        // Three modes. A null source replaces transparent pixels. A null destination makes
        // matching pixels transparent. Otherwise matching RGB is swapped and alpha is kept. If
        // both are null, the first mode wins and colorRGBDest stays 0.
        boolean replaceTransparency = (sourceColor == null);
        boolean setTransparency     = (destColor == null);
        int     colorRGBSource = 0;
        int     colorRGBDest = 0;

        if (sourceColor != null) {

            colorRGBSource = sourceColor.getRGB();
        }

        if (destColor != null) {
            colorRGBDest = destColor.getRGB();
        }

        // Row-major index: row i, column j is at width * i + j.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {

                if (replaceTransparency) {
                    // Take the transparency out !
                    if (((sourcePixels[width * i + j] & 0xFF000000) >> 24) == 0) {
                        // Forced opaque. With a null destination this gives opaque black.
                        pixels[width * i + j] = 0xFF000000 | colorRGBDest;
                    } else {
                        pixels[width * i + j] = sourcePixels[width * i + j];
                    }
                } else if (setTransparency) {
                    // Matches on RGB only, ignoring alpha on both sides. A matching pixel becomes
                    // fully transparent black.
                    if ((sourcePixels[width * i + j] & 0x00FFFFFF) == (colorRGBSource & 0x00FFFFFF)) {
                        pixels[width * i + j] = 0x00000000;
                    } else {
                        pixels[width * i + j] = sourcePixels[width * i + j];
                    }
                } else {
                    // Same RGB-only match as above.
                    if ((sourcePixels[width * i + j] & 0x00FFFFFF) == (colorRGBSource & 0x00FFFFFF)) {
                        // Put back the color and the alpha
                        int alpha = sourcePixels[width * i + j] & 0xFF000000;
                        pixels[width * i + j] = alpha | (colorRGBDest & 0x00FFFFFF);
                    } else {
                        pixels[width * i + j] = sourcePixels[width * i + j];
                    }
                }
            }
        }

        return pixels;
    }
}
