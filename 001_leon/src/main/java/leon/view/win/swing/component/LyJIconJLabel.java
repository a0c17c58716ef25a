/*
 * Shows an image inside a target box and can act as a clickable icon button. setImage drives the
 * work: it fills a non-positive box size from the image, computeImage scales the image to fit the
 * box while keeping its aspect ratio, and the result becomes the label's icon. computeGap then
 * measures the bare label and pads it so the icon sits centered in the box, and setBorderType
 * wraps that padding in the chosen decoration. When the label is sensitive and an action
 * transmitter has been obtained, mouse clicks become LyActionEvents, and a right click carries its
 * position.
 */
package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import leon.misc.LyTools;
import leon.view.LyIcon;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LySimpleActionTransmitter;

public class LyJIconJLabel extends JLabel implements MouseListener {


	private static final long serialVersionUID = -2441528597821462726L;

	public static final String __VERSION = "$Id: LyJIconJLabel.java 28422 2010-11-03 12:03:38Z jdoe $";


	/**
	 * Line length handed to LyTools.formatToHTML when the tooltip is built; shared by all
	 * instances.
	 */
	public static int TIP_MAX_CHARS = 60;

	public static int DEFAULT_WIDTH  = 20;
	public static int DEFAULT_HEIGHT = 20;
	public static int DEFAULT_GAP = 2;
	public static Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
	public static Cursor OVER_CURSOR = new Cursor(Cursor.HAND_CURSOR);


	/**
	 * _image is the source as given; _resizedImage is what is displayed and is the same object
	 * when no scaling is needed.
	 */
	protected Image _image, _resizedImage;

	/**
	 * Target box in pixels; a value of 0 or less is replaced by the image's own size when an image
	 * is known.
	 */
	protected int _width, _height;

	protected boolean _sensitive;

	protected LyActionTransmitter _actionTransmitter;

	protected LyIcon.Border _borderType;
	/**
	 * Written by computeGap and read by setBorderType as the empty-border padding.
	 */
	protected int _vGap, _hGap;
	protected Border _border;


	public LyJIconJLabel (Image image) {
		this(image, null, DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	public LyJIconJLabel (Image image, String tip, int width, int height) {

		this (image, tip, width, height, LyIcon.Border.NONE);

	}

	public LyJIconJLabel (Image image, String tip, int width, int height, LyIcon.Border border) {
		_image = image;

		// With a null image a non-positive size is kept as given; setImage fills it later once an
		// image arrives.
		if (height <= 0 && image != null)
			_height = image.getHeight(null);

		else
			_height = height;

		if (width <= 0 && image != null)
			_width  = image.getWidth(null);

		else
			_width = width;

		String newTip = LyTools.formatToHTML (tip, TIP_MAX_CHARS);

		setToolTipText (newTip);
		// setImage already computes the gaps and builds a NONE border; the following setBorderType
		// rebuilds it with the requested type using those gaps.
		setImage (_image);
		setBorderType (border);
		// Starts insensitive, so clicks are ignored until setSensitive(true).
		_sensitive = false;
		addMouseListener (this);
	}

	/**
	 * Unlike the other constructors, this one sets no tooltip and does not register the label as
	 * its own mouse listener, so mouseClicked is never called for clicks on this instance.
	 */
	public LyJIconJLabel (Image image, int width, int height, LyIcon.Border border) {
		_image = image;
		if (height <= 0 && image !=null)
			_height = image.getHeight(null);

		else
			_height = height;

		if (width <= 0 && image !=null)
			_width  = image.getWidth(null);

		else
			_width = width;

		setImage (_image);
		setBorderType (border);
	}

	// scales the image to fit _width x _height, keeping its aspect ratio
	protected void computeImage () {
		if (_image == null) {
			_resizedImage = null;
			return;
		}


		int w = _image.getWidth(null);
		int h = _image.getHeight(null);
		int width = _width;
		int height = _height;

		// Example for the cases below with a 20x20 box: 10x5 is smaller on both sides, its ratios
		// are 0.5 and 0.25, so the width fills and it becomes 20x10; 80x40 becomes 20x10 the same
		// way; 40x10 is wider only and becomes 20x5.
		double imageRatio = (double) w/h;
		double widthRatio;
		double heightRatio;

		if (w < width && h < height) {

			widthRatio = (double) w/width;
			heightRatio = (double) h/height;

			// When both sides are smaller, the side with the larger ratio is closest to the box,
			// so stretching it to the box keeps the other side inside.
			if (widthRatio >= heightRatio) {
				w = width;
				h = (int) (w/imageRatio);
			}

			else {
				h = height;
				w = (int) (h*imageRatio);
			}

			_resizedImage = _image.getScaledInstance(w, h, Image.SCALE_SMOOTH);
		}

		else if (w > width && h > height) {
			widthRatio = (double) w/width;
			heightRatio = (double) h/height;

			// When both sides are larger, the side that overshoots most is set to the box edge,
			// which brings the other side inside too.
			if (widthRatio >= heightRatio) {
				w = width;
				h = (int) (w/imageRatio);
			}

			else {
				h = height;
				w = (int) (h*imageRatio);
			}

			_resizedImage = _image.getScaledInstance(w, h, Image.SCALE_SMOOTH);
		}

		else if (w > width) {
			w = width;
			h = (int) (w/imageRatio);
			_resizedImage = _image.getScaledInstance(w, h, Image.SCALE_SMOOTH);
		}

		else if (h > height) {
			h = height;
			w = (int) (h*imageRatio);
			_resizedImage = _image.getScaledInstance(w, h, Image.SCALE_SMOOTH);
		}

		else {
			// Reached when neither side exceeds the box and they are not both strictly smaller,
			// for example 20x10 in a 20x20 box; the image is kept unscaled.
			_resizedImage = _image;
		}
	}


	// centers the icon inside the requested size by padding the border
	public void computeGap () {
		// The preferred size is measured without any border. _vGap pads left and right, _hGap pads
		// top and bottom. Example: 16 wide with _width 20 gives _vGap 2.
		setBorder(null);
		Dimension dim = getPreferredSize();

		if (dim.width < _width) {
			_vGap = (_width - dim.width)/2;
		}
		else {
			// An icon as wide as the box or wider gets a fixed 2-pixel pad; integer division drops
			// a pixel on odd differences, so 15 wide in 20 gives 2.
			_vGap = DEFAULT_GAP;
		}

		if (dim.height < _height) {
			_hGap = (_height - dim.height)/2;
		}
		else {
			_hGap = DEFAULT_GAP;
		}

		// Rebuilding the border must come after the gaps are measured, since every border variant
		// embeds them.
		setBorderType(_borderType);
	}

	public void setBorderType (LyIcon.Border borderType) {
		// Without a displayed image the label gets no border at all, and _borderType keeps its
		// previous value.
		if (_resizedImage == null) {
			setBorder(null);
			return;
		}

		if (borderType == null) {
			borderType = LyIcon.Border.NONE;
		}

		_borderType = borderType;

		switch (_borderType) {
		case NONE :
			// In every variant the empty padding is the innermost layer, so the image stays
			// centered inside any line or bevel, which then adds to the size beyond the box.
			_border = BorderFactory.createEmptyBorder(_hGap, _vGap, _hGap, _vGap);
			break;
		case SINGLE :
			_border = BorderFactory.createCompoundBorder(
					BorderFactory.createLineBorder(Color.black),
					BorderFactory.createEmptyBorder(_hGap, _vGap, _hGap, _vGap));
			break;
		case DOUBLE :
			_border = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black),
					BorderFactory.createCompoundBorder(
							BorderFactory.createLineBorder(Color.black),
							BorderFactory.createEmptyBorder(_hGap, _vGap, _hGap, _vGap)));
			break;
		case RAISED :
			_border = BorderFactory.createCompoundBorder(
					BorderFactory.createBevelBorder(
							BevelBorder.RAISED,
							Color.lightGray.brighter(), Color.lightGray.darker()),
							BorderFactory.createEmptyBorder(_hGap, _vGap, _hGap, _vGap));
			break;
		case LOWERED :
			_border = BorderFactory.createCompoundBorder(
					BorderFactory.createBevelBorder(
							BevelBorder.LOWERED,
							Color.lightGray.brighter(), Color.lightGray.darker()),
							BorderFactory.createEmptyBorder(_hGap, _vGap, _hGap, _vGap));
			break;
		// Leaves _border as it was, so the previous border is set again.
		default :
			break;
		}

		setBorder(_border);
	}

	public LyIcon.Border getBorderType() {
		return _borderType;
	}
	public void setImage (Image image) {
		_image = image;

		if (_image != null) {
			// A size filled in here stays set, so later images are fitted to the first image's
			// size rather than their own.
			if (_height <= 0)
				_height = _image.getHeight(null);

			if (_width <= 0)
				_width = _image.getWidth(null);
		}

		computeImage();

		ImageIcon icon = null;

		if (_resizedImage != null) {
			icon = new ImageIcon(_resizedImage);
		}

		setIcon(icon);
		computeGap();
	}

	public void setSensitive (boolean sensitive) {
		_sensitive = sensitive;
		setCursor(_sensitive ? OVER_CURSOR : DEFAULT_CURSOR);
	}

	/**
	 * Only stores the box; nothing is rescaled until the next setImage.
	 */
	public void setDimension (int width, int height) {
		_width = width;
		_height = height;
	}


	/**
	 * Created lazily; mouseClicked reads the field directly, so clicks produce events only after
	 * this getter has been called once.
	 */
	public LyActionTransmitter getActionTransmitter () {
		if (_actionTransmitter == null)
			_actionTransmitter = new LySimpleActionTransmitter ();
		return _actionTransmitter;
	}

	public void mouseClicked(MouseEvent e) {
		if (_sensitive && _actionTransmitter != null) {

			LyActionEvent actionEvent = null;

			// right click: event carries the click position
			if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
				Point pos = e.getPoint();
				actionEvent = new LyActionEvent(this, null, null, 201);
				// The parameter is the click point in this label's coordinates, as {x, y}.
				actionEvent.setParameter(new int []{pos.x, pos.y});
			}
			else {
				actionEvent = new LyActionEvent(this);
			}

			_actionTransmitter.processActionEvent(actionEvent);
		}
	}

	public void mousePressed (MouseEvent e) {
	}

	public void mouseReleased (MouseEvent e) {
	}

	public void mouseEntered (MouseEvent e) {
	}

	public void mouseExited (MouseEvent e) {
	}
}
