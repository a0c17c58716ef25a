package leon.view.common;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * AWT image helpers shared by the view managers: loading, sizes, scaling, comparison and encoding
 * into files.
 */
public class LyImageUtils
{
	public static final String __VERSION = "$Id$";

	/** Size of the default image */
	protected static final int DEFAULT_IMAGE_SIZE = 16;

	/** Image shown when one is missing: a red cross on white, built on first use */
	protected static Image _defaultImage;

	/** Component used to track loadings when the caller gives none */
	protected static Component _tracker;

	/**
	 * @return the image to use when one is missing
	 */
	public static synchronized Image getDefaultImage()
	{
		if (_defaultImage == null)
		{
			BufferedImage image = new BufferedImage(DEFAULT_IMAGE_SIZE, DEFAULT_IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, DEFAULT_IMAGE_SIZE, DEFAULT_IMAGE_SIZE);
			g.setColor(Color.red);
			g.drawLine(0, 0, DEFAULT_IMAGE_SIZE - 1, DEFAULT_IMAGE_SIZE - 1);
			g.drawLine(0, DEFAULT_IMAGE_SIZE - 1, DEFAULT_IMAGE_SIZE - 1, 0);
			g.dispose();
			_defaultImage = image;
		}
		return _defaultImage;
	}

	/**
	 * @return {width, height} of a loaded image, or null without image or while its size is unknown
	 */
	public static int[] getSizes(Image image)
	{
		if (image == null)
		{
			return null;
		}
		int width = image.getWidth(null);
		int height = image.getHeight(null);
		if (width < 0 || height < 0)
		{
			return null;
		}
		return new int[] { width, height };
	}

	/**
	 * @return the image scaled to the given size
	 */
	public static Image getScaledInstance(Image image, int width, int height)
	{
		return image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
	}

	/**
	 * Waits until the image is fully loaded.
	 * @param component component that tracks the loading, or null
	 */
	public static void waitForLoading(Component component, Image image) throws InterruptedException
	{
		MediaTracker tracker = new MediaTracker(component != null ? component : getTracker());
		tracker.addImage(image, 0);
		tracker.waitForID(0);
	}

	/**
	 * Reads an image (GIF, JPEG, PNG) from a stream and waits for its loading.
	 * @return the image
	 */
	public static Image loadImageFromStream(Component component, InputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0)
		{
			bytes.write(buffer, 0, n);
		}
		Image image = Toolkit.getDefaultToolkit().createImage(bytes.toByteArray());
		try
		{
			waitForLoading(component, image);
		}
		catch (InterruptedException e)
		{
			throw new IOException("Image loading interrupted");
		}
		return image;
	}

	/**
	 * @return true when both images have the same size and the same pixels
	 */
	public static boolean isSameImage(Image image1, Image image2) throws InterruptedException
	{
		if (image1 == image2)
		{
			return true;
		}
		if (image1 == null || image2 == null)
		{
			return false;
		}
		int[] pixels1 = getPixels(image1);
		int[] pixels2 = getPixels(image2);
		return pixels1 != null && pixels2 != null && getSizes(image1)[0] == getSizes(image2)[0]
				&& Arrays.equals(pixels1, pixels2);
	}

	/**
	 * Frees the resources of the image.
	 */
	public static void freeImage(Image image)
	{
		if (image != null)
		{
			image.flush();
		}
	}

	/**
	 * Frees the shared images.
	 */
	public static synchronized void clean()
	{
		if (_defaultImage != null)
		{
			_defaultImage.flush();
			_defaultImage = null;
		}
	}

	/**
	 * Writes the image in a file of the directory (created if needed). The format is given by the
	 * file extension (jpg, png, gif...), PNG by default.
	 * @param file file name, or path
	 * @return true if the image was written
	 */
	public static boolean encodeImage(Image image, String dir, String file)
	{
		if (image == null || file == null)
		{
			return false;
		}
		File output = new File(file);
		if (!output.isAbsolute() && dir != null && !output.toPath().startsWith(new File(dir).toPath()))
		{
			output = new File(dir, file);
		}
		if (output.getParentFile() != null)
		{
			output.getParentFile().mkdirs();
		}
		int dot = file.lastIndexOf('.');
		String format = dot < 0 ? "png" : file.substring(dot + 1).toLowerCase();
		boolean jpeg = format.equals("jpg") || format.equals("jpeg");
		try
		{
			waitForLoading(null, image);
			int[] sizes = getSizes(image);
			if (sizes == null)
			{
				return false;
			}
			BufferedImage buffImage = new BufferedImage(sizes[0], sizes[1],
					jpeg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
			Graphics g = buffImage.getGraphics();
			g.drawImage(image, 0, 0, null);
			g.dispose();
			return ImageIO.write(buffImage, jpeg ? "jpeg" : format, output);
		}
		catch (IOException e)
		{
			return false;
		}
		catch (InterruptedException e)
		{
			return false;
		}
	}

	protected static synchronized Component getTracker()
	{
		if (_tracker == null)
		{
			_tracker = new Canvas();
		}
		return _tracker;
	}

	protected static int[] getPixels(Image image) throws InterruptedException
	{
		waitForLoading(null, image);
		int[] sizes = getSizes(image);
		if (sizes == null)
		{
			return null;
		}
		int[] pixels = new int[sizes[0] * sizes[1]];
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, sizes[0], sizes[1], pixels, 0, sizes[0]);
		if (!grabber.grabPixels())
		{
			return null;
		}
		return pixels;
	}
}
