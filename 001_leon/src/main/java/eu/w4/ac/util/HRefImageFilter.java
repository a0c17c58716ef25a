/*
 * Builds derived images from AWT or SWT images and caches them: one overlays a second image on the
 * bottom-left corner of a base image, the other grays a vertical band on the right. Each request
 * turns its inputs into int pixel arrays with getPixels and getImageSize, transforms the array
 * with disable or gray, and rebuilds an image of the base image's kind with createImage. Results
 * are stored by putCache under a key built from the inputs' hash codes, so repeat calls with the
 * same objects return the cached image. SWT pixels are converted to one shared 24-bit palette, and
 * getPixels records each SWT image's transparent value for later overlays.
 */
package eu.w4.ac.util;

import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.Hashtable;

import leon.view.filters.LyImageFilter;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Utility class for specific image processing.
 *
 */
public class HRefImageFilter extends LyImageFilter {
	
	/**
	 * Used only as the last part of a cache key, which keeps results of different filter names for
	 * the same two images apart.
	 */
	public static String HREF_FILTER_NAME = "_hrefFilter";
	public static String IMPORT_FILTER_NAME = "_importFilter";
        public static String INHERIT_FILTER_NAME = "_inheritFilter";
	/**
	 * Created lazily by getSWTPalette and shared by every SWT conversion, so pixels read and
	 * pixels written use one layout.
	 */
	private static PaletteData PALETTE_24_BITS;
	
	/**
	 * Filled by getPixels for SWT images, keyed by the image's hash code, and read by
	 * getFilteredImage.
	 */
	private static Hashtable<Integer, Integer> _transparentPixelTable = new Hashtable<Integer, Integer>();    
	/**
	 * Provide a filtered image;
	 * @param image base image.
	 * @param imageHRef image incrusted in the bottom-left corner
         * @return filtered image
         */
	public static Object getFilteredImage( Object image , Object imageHRef ){
            return getFilteredImage(image, imageHRef, HREF_FILTER_NAME);
       }
       public static Object getFilteredImage( Object image , Object imageToIncrust,String filterName ){
	   // specific handling of image
	   if( image == null || imageToIncrust == null ) return null;
	   // The key is base hash, dash, overlay hash, dash, filter name, for example
	   // "12-34-_hrefFilter".
	   StringBuffer key = new StringBuffer(10);
	   key.append(image.hashCode());
	   key.append('-');
	   key.append(imageToIncrust.hashCode());
	   key.append('-');
           key.append(filterName);
	   Object result = null;

	   if( _images != null){
	       result = _images.get( key.toString() );
	   }
	   if( result == null ){
		   // get compose image
	      int[] pixels = getPixels( image );
	      int[] imageDim = getImageSize(image);
	      // getPixels for the overlay must run before the table lookup below, because that call is
	      // what stores the overlay's transparent value.
	      int[] pixelsToIncrust = getPixels( imageToIncrust );
	      int[] imageToIncrustDim = getImageSize(imageToIncrust);
	      
              if (image instanceof Image && imageToIncrust instanceof Image) {
            	  // With no stored entry the value stays -1, which disable treats as no
            	  // transparent colour.
            	  Integer imgToIncrustTransparentPixelInt = _transparentPixelTable.get(new Integer(imageToIncrust.hashCode()));
            	  int imgToIncrustTransparentPixel = -1;
            	  if (imgToIncrustTransparentPixelInt != null)
            		  imgToIncrustTransparentPixel = imgToIncrustTransparentPixelInt;
            	  pixels = disable(pixels, imageDim[0], imageDim[1], pixelsToIncrust, imageToIncrustDim[0], imageToIncrustDim[1], imgToIncrustTransparentPixel);
              }
              else {
            	  // For AWT input the pixel at index width, the first pixel of the overlay's
            	  // second row, is taken as the transparent colour; with a 16-pixel-wide overlay
            	  // that is index 16. This branch also handles a mix of one AWT and one SWT image.
            	  int imgToIncrustTransparentPixel = pixelsToIncrust[imageToIncrustDim[0]];
            	  pixels = disable(pixels, imageDim[0], imageDim[1], pixelsToIncrust, imageToIncrustDim[0], imageToIncrustDim[1], imgToIncrustTransparentPixel);
              }
	      // The result has the base image's size and kind; for SWT output createImage takes the
	      // transparent setting from the base image.
	      result = createImage( pixels, imageDim[0], imageDim[1], image );
	      putCache(key.toString(), result);
	   }
	   return result;
	}
	
	public static Object getGrayedImage(Object image,int widthPercent){
		if (image==null) {
            return null;
        }
        // The key is hash and percent, for example "12-50", with no filter name.
        StringBuffer key = new StringBuffer(10);
        key.append(image.hashCode());
        key.append('-');
        key.append(widthPercent);
        Object result = null;
        if (_images != null) {
            result = _images.get(key.toString());
        }

        if (result == null) {
            int[] pixels = getPixels(image);
            int[] imageDim = getImageSize(image);
            pixels = gray(pixels, imageDim[0], imageDim[1],widthPercent);
            result = createImage(pixels, imageDim[0], imageDim[1], image);
            putCache(key.toString(), result);
        }
        return result;

    }
	
    /**
     * Returns a new array in which columns from widthPercent percent of the width onward become
     * gray and the rest are copied. With width 16 and widthPercent 50, columns 8 to 15 are grayed;
     * 0 grays every column and 100 none.
     */
    protected static int[] gray(int[] sourcePixels, int width, int height,int widthPercent) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
            	if(j>=widthPercent*width/100){
                     // gray
            		 int c = sourcePixels[width * i + j];
                     // The alpha bits are kept unchanged.
                     int t = c & 0xff000000; 
                     int r = (c & 0xff0000) >> 16;
                     int g = (c & 0x00ff00) >> 8;
                     int b = (c & 0x0000ff);
                     // An integer weighted average with weights 3, 4 and 2 over 9; r=90, g=180,
                     // b=45 gives 1080/9 = 120.
                     int gray = (r*3+g*4+b*2)/9;
                     pixels[width * i + j] = t | (gray << 16) | (gray << 8) | (gray);
            	}else{
            		 pixels[width * i + j] = sourcePixels[width * i + j];
            	}
            }
        }
        return pixels;
    }
    

	protected static int[] disable( int[] sourcePixels, int width, int height , int[] pixelsToIncrust, int widthToIncrust, int heightToIncrust ){
		return disable(sourcePixels, width, height, pixelsToIncrust, widthToIncrust, heightToIncrust, -1);
	}
	
	/**
	 * Returns a new array the size of the base image with the overlay drawn over its bottom-left
	 * corner; overlay pixels equal to imgToIncrustTransparentPixel show the base pixel instead,
	 * and -1 turns that check off.
	 */
	protected static int[] disable( int[] sourcePixels, int width, int height , int[] pixelsToIncrust, int widthToIncrust, int heightToIncrust, int imgToIncrustTransparentPixel ){
        int[] pixels = new int[width * height];
        for( int i=0 ; i<height ; i++ ){
            for( int j=0 ; j<width ; j++ ){
                // The strict comparison starts at row height-heightToIncrust+1, which maps to
                // overlay row 1; with height 16 and heightToIncrust 8, base rows 9 to 15 receive
                // overlay rows 1 to 7. Columns stop at the narrower of the two widths.
                if( i > height-heightToIncrust && j < widthToIncrust) {
               		int pixel = pixelsToIncrust[widthToIncrust*(i-height+heightToIncrust)+j];
               		if (imgToIncrustTransparentPixel != -1 && pixel == imgToIncrustTransparentPixel) {
               			pixel = sourcePixels[width * i + j];
               		}
                	pixels[width * i + j] = pixel;                         
               }else{
            	   pixels[width * i + j] = sourcePixels[width * i + j];
               }
            }
        }
        return pixels;
    }

    /**
     * Creates the cache on first use; a later put with the same key replaces the earlier image.
     */
    public static void putCache(String key, Object image) {
       if (_images == null) {
            _images = new Hashtable<>(10);
       }
       _images.put(key, image);
    }
    /**
     * Returns row-major pixels, or null for an object that is neither an AWT nor an SWT image.
     */
    protected static int[] getPixels(Object image) {
    	if (image instanceof java.awt.Image) {
     		java.awt.Image img = (java.awt.Image) image;
     	
     		int width = img.getWidth( null );
     		int height = img.getHeight( null );
     	
     		int[] pixels = new int[width * height];
     	
     		// Grabs into the default ARGB layout; an interrupt is ignored and the array is
     		// returned as filled so far.
     		PixelGrabber pg = new PixelGrabber( img , 0 , 0 , width , height , pixels , 0 , width );
     		try {
            	pg.grabPixels();
         	} catch (InterruptedException e) {}
         	return pixels;
    	} 
    	else if (image instanceof Image) {
     		Image img = (Image) image;
     	
     		Rectangle bounds = img.getBounds();
     		int[] pixels = new int[bounds.width * bounds.height];
     		
     		// Raw values are palette indices for indexed images, or packed colours in the image's
     		// own direct palette.
     		ImageData data = img.getImageData();
     		try {
	         	data.getPixels(0, 0, pixels.length, pixels, 0);
	         	RGB[] rgbs = data.getRGBs();
	         	PaletteData palette = getSWTPalette();
	         	// Indexed data maps each index through the RGB table, and direct data is converted
	         	// from its own masks, so both end up in the shared 24-bit layout.
	         	if (rgbs != null && rgbs.length>0) {
	         		for (int i = 0; i < pixels.length; i++) {
	         			pixels[i] = palette.getPixel(rgbs[pixels[i]]);
	         		}
	         	} else if (data.palette.isDirect) {
	         		for (int i = 0; i < pixels.length; i++) {
	         			pixels[i] = palette.getPixel(data.palette.getRGB(pixels[i]));
	         		}
	         	}
	       
	         	// Direct-colour data has its transparent value converted to the 24-bit layout;
	         	// indexed data has its transparent index mapped through the same palette.
	         	int transparentPixel;
	         	if (rgbs == null)
	         		transparentPixel = data.transparentPixel < 0 ? data.transparentPixel : palette.getPixel(data.palette.getRGB(data.transparentPixel));
	         	else
	         		transparentPixel = palette.getPixel(rgbs[data.transparentPixel]);
	         		
	         	// Any exception above, such as an indexed image whose transparent index is
	         	// negative, skips this store and returns the pixels as converted so far.
	         	_transparentPixelTable.put( new Integer(image.hashCode()), new Integer(transparentPixel));
	        	         	
         	} catch (Exception e) {}
         	return pixels;
    	}
    	return null;
    }
    
    /**
     * @param image AWT or SWT image
     * @return width and height of the image
     */
     protected static int[] getImageSize( Object image ){
         if( image instanceof java.awt.Image ){
            java.awt.Image img = (java.awt.Image)image;
            int width = img.getWidth( null );
            int height = img.getHeight( null );
            return new int[]{width , height};
         }else if( image instanceof Image ){
            Image img = (Image)image;
            Rectangle bounds = img.getBounds();
            return new int[]{bounds.width , bounds.height};
         }
         return null;
    }
     /**
      * Create adapted image.
      * @param pixels data of destination image
      * @param width width value of destination image
      * @param height height value of destination image
      * @param origin image taken as model
      */
     protected static Object createImage( int[] pixels, int width, int height, Object origin ){
    	// AWT output wraps the pixels in a MemoryImageSource using the default ARGB layout.
    	if( origin instanceof java.awt.Image ){
            Toolkit tk = Toolkit.getDefaultToolkit();
            return tk.createImage(new MemoryImageSource(width, height, pixels, 0, width ));
        }
        
    	// A non-AWT origin is cast to an SWT Image, whose image data supplies the transparent
    	// setting.
    	ImageData originData = ((Image)origin).getImageData();
    	
    	RGB[] originRGB = originData.getRGBs();
        
    	Display display = Display.getDefault();
    	PaletteData palette = getSWTPalette();
    	
        ImageData data = new ImageData(width, height, 24, palette);
        
    	// A negative value (no transparency) or a direct-colour origin copies the origin's value
    	// unchanged; an indexed origin has its transparent index mapped into the 24-bit layout.
    	if (originRGB == null || originRGB.length==0 || originData.transparentPixel<0) {
    		data.transparentPixel = originData.transparentPixel;
    	}
    	else {
    		data.transparentPixel = palette.getPixel(originRGB[originData.transparentPixel]);
    	}
        
    	data.setPixels(0, 0, width*height, pixels, 0);
        
    	Image image = new Image(display, data);
    	
        return image;
    }
     
    /**
     * The masks put red in the lowest byte, green in the middle byte and blue in bits 16 to 23.
     */
    private static PaletteData getSWTPalette() {
    	if (PALETTE_24_BITS == null) {
    		PALETTE_24_BITS = new PaletteData(0x000000ff, 0x0000ff00, 0x00ff0000);
    	}
		return PALETTE_24_BITS;
	}
}
