package eu.w4.ae.view.swt.widgets;

import eu.w4.ae.view.swt.LySwtArea;

import leon.view.LyDialog;
import leon.view.LyFrame;
import leon.view.LyView;
import leon.view.setinterface.LyResetContentInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A composite with a titled header whose switch icon shows or hides its
 * children.
 * 
 *
 */
public class LyClosableComposite extends Composite {
	public static final String __VERSION = "$Id: LyExpandItem.java 16172 2009-01-06 11:04:44Z asmith $";
	public static final int	IMAGE_OFFSET = 4;
	public static final int	TEXT_OFFSET = IMAGE_OFFSET+3;
	public static final int SPACING = 2;

	protected String _text = null;
	protected Font _textFont = null;
	protected Color _textColor = null;
	protected boolean _open = true;
	protected Cursor _switchCursor = null;
	protected Image _openImage = null;
	protected Image _closeImage = null;
	protected Rectangle _switchRect = null;
	protected LyView _parentView = null;

	/**
	 * A constructor with its default style.
	 * 
	 * @param parent  a parent composite
	 * @param style  the style of the switch
	 */

	public LyClosableComposite(Composite parent, int style) {
		super(parent, style);
		addPaintListener(new _LyExpandItemPaintListener());
		addMouseMoveListener(new _LyExpandItemMouseMoveListener());
		addMouseTrackListener(new _LyExpandItemMouseTrackListener());
		addMouseListener(new _LyExpandItemMouseListener());
	}


	/**
	 * @param openImage the openImage to set
	 * @param closeImage the closeImage to set
	 */
	public void setSwitchImages(Image openImage, Image closeImage) {
		_openImage = openImage;
		_closeImage = closeImage;
	}


	/**
	 * @param cursor  the cursor to set
	 */
	public void setSwitchCursor(Cursor cursor) {
		_switchCursor = cursor;
	}


	/**
	 * @param parentView  the parent view to set
	 */
	public void setParentView(LyView parentView) {
		_parentView = parentView;
	}


	/**
	 * Sets the text of the expandable widget.
	 * 
	 * @param str  the text to set
	 */
	public void setText(String str) {
		_text = str;
	}


	/**
	 * @param font the font to set
	 */
	public void setTextFont(Font font) {
		_textFont = font;
	}


	/**
	 * @param color the color to set
	 */
	public void setTextColor(Color color) {
		_textColor = color;
	}


	/**
	 * Updates the expansion mode of children widgets.
	 * @param open  a <code>boolean</code> value. <code>true</code> indicates
	 * 				to expand children widget. <code>false</code> only shows
	 * 				the top part of the widget.
	 */
	public void setOpen(boolean open) {
		_open = open;
		// Closing only hides the children; computeSize then shrinks the height to the header.
		Control[] children = getChildren();
		if (children != null && children.length > 0) {
			for (int i = 0; i < children.length; i++) {
				children[i].setVisible(open);
			}
		}

		// Layout and content reset run only when a parent view is set.
		if (_parentView != null) {
			if (_parentView.getArea()!=null) {
				LySwtArea swtArea = (LySwtArea)_parentView.getArea().getInternalView();
				if (swtArea != null) {
					// The minimum size is relaxed before the relayout and restored after the
					// content is reset.
					swtArea.resetMinSize(false);
				}
			}

			// Assumes this composite sits at least three levels below the container that must be
			// relaid out.
			getParent().getParent().getParent().layout();

			// Calls resetContent of the LyView below
			if (_parentView instanceof LyFrame && ((LyFrame)_parentView).isResizable()) {
				// Resizable frames and dialogs with an explicit width or height keep their size,
				// so their content is not reset.
				return;
			}
			if (_parentView instanceof LyDialog && (((LyDialog)_parentView).getWidth() > 0 || ((LyDialog)_parentView).getHeight() > 0)) {
				return;
			}
			if (_parentView.isVisible()) {
				// Calls resetContent if possible
				Object internal = _parentView.getInternalView();
				if (internal != null) {
					((LyResetContentInterface)internal).resetContent();
				}
				if (_parentView.getArea() != null) {
					LySwtArea swtArea = (LySwtArea)_parentView.getArea().getInternalView();
					if (swtArea != null) {
						swtArea.resetMinSize(true);
					}
				}
			}
		}
	}


	/**
	 * Sets the local mouse over switch icon.
	 * 
	 * @param over  a <code>boolean</code> value. <code>true</code> indicated the
	 * 			mouse is on the icon. <code>false</code> indicates the mouse isn't.
	 */
	protected void setMouseOverSwitch(boolean	over) {
		if (over) {
			// The cursor is set only when it differs, because this runs on every mouse move. null
			// restores the default cursor.
			if (getCursor() != _switchCursor) {
				setCursor(_switchCursor);
			}
		} else {
			setCursor(null);
		}
		redraw();
	}


	/***
	 * Overrides the method in order toreserve the spare space for the header.
	 */
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		Point result = super.computeSize(wHint, hHint, changed);
		// Example: with SPACING 2 and a font height of 13, a closed composite is 2*2+13 = 17 high,
		// at the width computed by the superclass.
		if (!_open) {
			GC	g = new GC(this);
			g.setFont(_textFont);
			FontMetrics fm = g.getFontMetrics();
			result.y = 2*SPACING+fm.getHeight();
			g.dispose();
		}
		return result;
	}


	/**
	 * Inner class which implements a SWT paint listener.
	 * 
	 *
	 */
	class _LyExpandItemPaintListener implements PaintListener {
		public void paintControl(PaintEvent e) {
			if (isDisposed()) {
				return;
			}

			Point dim = getSize();
			Image offscreen;
			if (dim.x > 0 && dim.y > 0) {
				offscreen = new Image(getDisplay(), dim.x, dim.y);
				GC gc = new GC(offscreen);
				gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_BLUE));
				gc.fillRectangle(0, 0, dim.x, dim.y);
				gc.drawText(""+System.currentTimeMillis(), 0, 0);

				// Draws the background
				e.gc.setFont(_textFont);
				FontMetrics fm = e.gc.getFontMetrics();
				// The border colours are created per paint and disposed at the end of it.
				Color borderColor1 = new Color(getDisplay(), 255, 255, 255);
				Color borderColor2 = new Color(getDisplay(), 212, 212, 212);
				Rectangle oldClip = e.gc.getClipping();

				// The border top sits at SPACING plus half the font height, so it runs through the
				// middle of the title line. Example: font height 14 and dim.y 100 gives top 9 and
				// height 100-4-7 = 89. When closed, height and arcs are 0, leaving a flat line.
				int	borderHeight = dim.y-SPACING*2-fm.getHeight()/2;
				int	arc1 = 3;
				int	arc2 = 5;

				if (!_open) {
					arc2=0;
					arc1=0;
					borderHeight = 0;
				}

				// Draws the first part
				e.gc.setClipping(0, 0, 7, dim.y);
				e.gc.setForeground(borderColor1);
				e.gc.drawRoundRectangle(1, SPACING+fm.getHeight()/2+1, dim.x-SPACING-2, borderHeight, arc1, arc1);
				e.gc.setForeground(borderColor2);
				e.gc.drawRoundRectangle(0, SPACING+fm.getHeight()/2, dim.x-SPACING, borderHeight, arc2, arc2);

				// Draws the second part
				e.gc.setClipping(7+4+e.gc.stringExtent(_text).x, 0, dim.x, dim.y);
				e.gc.setForeground(borderColor1);
				e.gc.drawRoundRectangle(1, SPACING+fm.getHeight()/2+1, dim.x-SPACING-2, borderHeight, arc1, arc1);
				e.gc.setForeground(borderColor2);
				e.gc.drawRoundRectangle(0, SPACING+fm.getHeight()/2, dim.x-SPACING, borderHeight, arc2, arc2);

				// Draws the third part
				e.gc.setClipping(0, SPACING+fm.getHeight(), dim.x, dim.y);
				e.gc.setForeground(borderColor1);
				e.gc.drawRoundRectangle(1, SPACING+fm.getHeight()/2+1, dim.x-SPACING-2, borderHeight, arc1, arc1);
				e.gc.setForeground(borderColor2);
				e.gc.drawRoundRectangle(0, SPACING+fm.getHeight()/2, dim.x-SPACING, borderHeight, arc2, arc2);

				e.gc.setClipping(oldClip);

				// Draws the image
				if (dim.x > _closeImage.getImageData().width+SPACING*2+IMAGE_OFFSET) {
					e.gc.drawImage((_open?_closeImage:_openImage), dim.x-_closeImage.getImageData().width-SPACING-IMAGE_OFFSET, SPACING);
					_switchRect = new Rectangle(dim.x-_closeImage.getImageData().width-SPACING-IMAGE_OFFSET, SPACING, _closeImage.getImageData().width, _closeImage.getImageData().height);
				}


				// Draws the text
				e.gc.setForeground(_textColor);
				e.gc.drawString(_text, 7+SPACING, SPACING, true);
				borderColor1.dispose();
				borderColor2.dispose();

				offscreen.dispose();
				gc.dispose();
			}
		}
	}


	/**
	 * Inner class which implements a SWT mouse move listener.
	 * 
	 *
	 */
	class _LyExpandItemMouseMoveListener implements MouseMoveListener {
		public void mouseMove(MouseEvent e) {
			if (_switchRect != null && _switchRect.contains(e.x, e.y)) {
				setMouseOverSwitch(true);
			} else {
				setMouseOverSwitch(false);
			}
		}
	}


	/**
	 * Inner class which implements a SWT mouse track listener.
	 * 
	 *
	 */
	class _LyExpandItemMouseTrackListener implements MouseTrackListener {
		/**
		 * Entering or leaving resets the cursor; only mouse moves detect the icon.
		 */
		public void mouseEnter(MouseEvent e) {
			setMouseOverSwitch(false);
		}

		public void mouseExit(MouseEvent e) {
			setMouseOverSwitch(false);
		}

		public void mouseHover(MouseEvent e) {
		}
	}


	/**
	 * Inner class implementing a mouse listener.
	 * 
	 *
	 */
	class _LyExpandItemMouseListener implements MouseListener {
		public void mouseDoubleClick(MouseEvent e) {
		}

		public void mouseDown(MouseEvent e) {
			if (_switchRect != null && _switchRect.contains(e.x, e.y)) {
				setOpen(!_open);
				// Repaint to swap the open and close icon.
				redraw();
			}
		}

		public void mouseUp(MouseEvent e) {
		}
	}

}
