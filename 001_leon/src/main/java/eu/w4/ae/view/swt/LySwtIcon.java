/*
 * Shows an LyIcon model as an SWT Label carrying an image, optionally bordered and sized. The
 * constructor builds the label through createWidget, which loads the picture with createImage,
 * maps the model's border to an SWT style and turns positive width and height into layout hints.
 * createImage scales the loaded image toward the icon's width and height while keeping its aspect
 * ratio, and setImage reuses it to swap the picture later. Background changes coming through the
 * field item are ignored.
 */
package eu.w4.ae.view.swt;

import leon.misc.LyEnvironment;
import leon.view.LyIcon;
import leon.view.graphic.LyGraphicalIcon;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;

/**
 * An icon.
 * <ul>
 * <li>Border type : NONE, RAISED, LOWERED, SINGLE, DOUBLE.</li>
 * <ul/>
 */
public class LySwtIcon extends LySwtFieldItem implements LyGraphicalIcon {

	public final static String __VERSION = "$Id: LySwtIcon.java 36232 2012-07-09 14:24:34Z devuser $";

	/**
	 * Model rendered here; createImage reads its width and height again on every call to pick the
	 * target size.
	 */
	protected LyIcon _icon;

	protected Label _imageLabel;

	/**
	 * Image currently shown on the label.
	 */
	protected Image _image;	

	/**
	 * Create an icon.
	 */
	public LySwtIcon(LyIcon icon, Composite parent) {
		super(icon, parent);
		_icon = icon;

		// Runs only after _icon is assigned, because createWidget and createImage both read it.
		createWidget(parent);
	}

	/* (non-Javadoc)
	 * @see eu.w4.ae.view.swt.LySwtFieldItem#createWidget(org.eclipse.swt.widgets.Composite)
	 */	
	protected void createWidget(Composite parent) {

		// Compute image
		_image = createImage(_icon.getImage());

		// Compute border
		int style = SWT.SHADOW_NONE;
		// SINGLE and DOUBLE both end up as SWT.BORDER; a border matching none of the branches
		// keeps SHADOW_NONE.
		if (_icon.getBorder() == LyIcon.Border.NONE) {
			style = SWT.SHADOW_NONE;
		} else if (_icon.getBorder() == LyIcon.Border.LOWERED) {
			style = SWT.SHADOW_IN; 
		} else if (_icon.getBorder() == LyIcon.Border.RAISED) {
			style = SWT.SHADOW_OUT;
		} else if (_icon.getBorder() == LyIcon.Border.SINGLE) {
			style = SWT.BORDER; 
		} else if (_icon.getBorder() == LyIcon.Border.DOUBLE) {
			style = SWT.BORDER; 
		}

		Color background = getColor("LY_DISABLED_BACKGROUND");	

		// Composite
		_imageLabel = new Label(parent, style);	
		_imageLabel.setImage(_image);
		_imageLabel.setBackground(background);

		// Giving the image the label's background makes its transparent pixels blend with the
		// label.
		if (_image != null) {
			_image.setBackground(_imageLabel.getBackground());
		}

		// A tooltip is set only when both an environment and a label exist, and the label is
		// translated first.
		if (_icon.getEnvironment() != null) {
			if (_icon.getLabel() != null) {
				String tooltip = _icon.getEnvironment().translate(_icon.getLabel());
				_imageLabel.setToolTipText(tooltip);
			}
		}

		int width = _icon.getWidth();
		int height = _icon.getHeight();
		// Size is applied only when at least one dimension is positive. Under a GridLayout only
		// the positive values become hints; under a RowLayout both values go to RowData as given;
		// any other layout gets no layout data.
		if (width > 0 || height > 0) {
			if (_imageLabel.getParent().getLayout() instanceof GridLayout) {
				GridData gd = new GridData();
				if (width > 0) {
					gd.widthHint = width;
				}
				if (height > 0) {
					gd.heightHint = height;
				}

				_imageLabel.setLayoutData(gd);
			} else if (_imageLabel.getParent().getLayout() instanceof RowLayout) {
				RowData rd = new RowData(width, height);
				_imageLabel.setLayoutData(rd);
			}
		}
	}

	/* (non-Javadoc)
	 * @see eu.w4.ae.view.swt.LySwtObject#getWidget()
	 */
	public Widget getWidget() {
		return _imageLabel;
	}

	/**
	 * Returns the current image.
	 */
	public Image getImage() {
		return _image;
	}

	/**
	 * Loads the image and scales it to the icon's width and height, keeping its ratio.
	 */
	public Image createImage(String image) { 

		if (image == null || image.length() == 0) {
			return null; 
		}

		LyEnvironment environment = getEnvironment(); 

		Image result;

		if (image.startsWith("file://")) {
			image = image.substring("file://".length());
			result = (Image)environment.getImages().loadImage(null, image, true); 
		} else if ((_icon.getWidth() >= 0 && _icon.getHeight() >= 0) || (image != null && image.length() != 0)) { 
			result = getImage(_icon.getImage()); 
		} else {
			result = null;
		}

		if (result == null) {
			return null;
		}

		ImageData imageData = result.getImageData();

		int width = _icon.getWidth(); // TO BE CHECKED
		int height = _icon.getHeight(); // TO BE CHECKED
		int w = imageData.width;
		int h = imageData.height;

		// When both width and height are negative the loaded image is returned unscaled.
		if (width >= 0 || height >= 0) {
		} else {
			return result;
		}

		LySwtViewManager viewManager = (LySwtViewManager)getViewManager();
		double imageRatio = ((double)w) / h;

		boolean resize = false;
		// Only the height is bounded, and the image only shrinks to it. E.g. 200x100 with height
		// 50 gives h = 50 and w = 2.0 * 50 = 100.
		if (width < 0) {
			if (h > height) { 
				h = height;
				w = (int)(imageRatio * height);
				resize = true;
			}
		} else if (height < 0) {
			if (w > width) { 
				w = width;
				h = (int)(width / imageRatio);
				resize = true;
			}
		} else {
			// Both bounds set and the image smaller on both axes: it grows until the axis with the
			// larger ratio meets its bound. E.g. 40x20 into 100x100 has ratios 0.4 and 0.2, so w =
			// 100 and h = 100 / 2.0 = 50.
			if (w < width && h < height) { 
				double widthRatio = ((double)w) / width;
				double heightRatio = ((double)h) / height;	

				if (widthRatio >= heightRatio) {
					w = width;
					h = (int)(w / imageRatio);
				} else {
					h = height;
					w = (int)(h * imageRatio);
				}

				resize = true;
			} else if (w > width && h > height) {
				double widthRatio = ((double)w) / width; // > 1
				double heightRatio = ((double)h) / height; // > 1
				if (widthRatio >= heightRatio) {
					w = width;
					h = (int)(w / imageRatio);
				} else {
					h = height;
					w = (int)(h * imageRatio);
				}

				resize = true;
			} else if (w > width) { 
				w = width;
				h = (int)(w / imageRatio);
				resize = true;
			} else if (h > height) { 
				h = height;
				w = (int)(h * imageRatio);
				resize = true;
			}
		}

		// The view manager scales only when a size changed; otherwise the loaded image is returned
		// as is.
		if (resize) {
			result = (Image)viewManager.getScaledInstance(result, w, h);
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see eu.w4.ae.view.swt.LySwtObject#setImage(java.lang.String)
	 */  
	public void setImage(String image) {
		_image = createImage(image);		

		// If the new image fails to load, the label keeps its previous picture even though _image
		// is now null.
		if (_image != null) {
			_image.setBackground(_imageLabel.getBackground());
			_imageLabel.setImage(_image);
		}
	}

	/* (non-Javadoc)
	 * @see eu.w4.ae.view.swt.LySwtFieldItem#setBackground(org.eclipse.swt.graphics.Color)
	 */	
	@Override
	protected void setBackground(Color color) { 
		// Empty, so background requests never reach the label, which keeps the color set in
		// createWidget.
		return;
	}	

}
