/*
 * Draws a collapsible panel whose header (corner images, a tiled top strip, an optional icon, a
 * translated label and an open/close button) sits above child controls stacked by a vertical
 * RowLayout. computeSize measures the header and stores its height, which the paint, mouse-move
 * and mouse-down handlers then use as the boundary of the header zone. A press in that zone
 * notifies the optional action listener, flips the open state to show or hide the children, and
 * asks an enclosing LyExpandBar to recompute its minimum size. Painting goes into an offscreen
 * image that is then copied to the widget.
 */
package eu.w4.ae.view.swt.widgets;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;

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
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class LyExpandItem extends Composite
{
	public static final String __VERSION="$Id: LyExpandItem.java 36232 2012-07-09 14:24:34Z devuser $";	
	
	/**
	 * Static and mutable, so a change affects every item; used both as layout margins and as
	 * spacing between header parts.
	 */
	public static int X_GAP = 12;
	public static int Y_GAP = 4;	
	
	/**
	 * Created once for the class on the default display and shown while the pointer is over the
	 * header.
	 */
	public static Cursor OVER_CURSOR = new Cursor(Display.getDefault(), SWT.CURSOR_HAND);
		
	protected LyEnvironment _environment;
	
	protected Font _font;
	protected Color _titleColor;
	protected Color _borderColor;
	protected Color _contentColor;
	protected Color _outsideColor;
	
	/**
	 * Stays zero until computeSize runs with default hints; painting and hit tests compare y
	 * coordinates against it.
	 */
	protected int _headerHeight;
	protected String _id;
	protected String _label;
	
	protected Image _image;
	protected Image _topLeftImage;
	protected Image _topRightImage;
	protected Image _topImage;
	protected Image _buttonClose;
	protected Image _buttonCloseOver;
	protected Image _buttonOpen;
	protected Image _buttonOpenOver;

	protected boolean _open;
	protected boolean _mouseOverHeader;
	/**
	 * -1 means no requested width; computeSize uses this value only when it exceeds the measured
	 * width.
	 */
	protected int _width;
	
	protected LyActionListener _listener;
	
	public LyExpandItem(Composite parent, LyEnvironment environment)
	{
		// NO_BACKGROUND because the paint listener fills the whole area itself.
		super(parent, SWT.NO_BACKGROUND);
		_environment = environment;
		setBackground((Color)_environment.getColor("LY_EXPANDBAR_ITEM_COLOR"));
		_font = (Font) _environment.getFont("LY_EXPANDBAR_TITLE_FONT");
		_titleColor = (Color) _environment.getColor("LY_EXPANDBAR_TITLE_FONT_COLOR");
		_borderColor = (Color) _environment.getColor("LY_EXPANDBAR_BORDER_COLOR");
		_outsideColor = (Color) _environment.getColor("LY_EXPANDBAR_CONTENT_COLOR");
		_contentColor = (Color) _environment.getColor("LY_EXPANDBAR_ITEM_COLOR");
		_topLeftImage = (Image)_environment.getImage("LY_VERTICAL_TOOLBAR_TOP_LEFT");
		_topRightImage = (Image)_environment.getImage("LY_VERTICAL_TOOLBAR_TOP_RIGHT");
		_topImage = (Image)_environment.getImage("LY_VERTICAL_TOOLBAR_TOP");
		_buttonClose = (Image)_environment.getImage("LY_VERTICAL_TOOLBAR_BUTTON_CLOSE");
		_buttonCloseOver = (Image)_environment.getImage("LY_VERTICAL_TOOLBAR_BUTTON_CLOSE_OVER");
		_buttonOpen = (Image)_environment.getImage("LY_VERTICAL_TOOLBAR_BUTTON_OPEN");
		_buttonOpenOver = (Image)_environment.getImage("LY_VERTICAL_TOOLBAR_BUTTON_OPEN_OVER");
		_mouseOverHeader = false;
		_width = -1;
		
		RowLayout layout = new RowLayout( SWT.VERTICAL );
		layout.marginHeight = Y_GAP;
		layout.marginWidth = X_GAP;
		layout.marginLeft = 10;
		
		setLayout(layout);
		setOpen(true);
		addPaintListener(new _LyExpandItemPaintListener());
		addMouseMoveListener(new _LyExpandItemMouseMoveListener());
		addMouseTrackListener(new _LyExpandItemMouseTrackListener());
		addMouseListener(new _LyExpandItemMouseListener());
	}
	
	public void setActionListener(LyActionListener listener)
	{
		_listener = listener;
	}
	
	public void setId(String id)
	{
		_id = id;
	}
	
	public void setLabel(String label)
	{
		_label = _environment.translate(label);
	}
	
	public void setImage(String image)
	{
		_image = (Image)_environment.getImage(image);
	}
	
	/**
	 * Only children present at call time are shown or hidden; controls added later keep their own
	 * visibility.
	 */
	public void setOpen(boolean open)
	{
		_open = open;
		Control[] children = getChildren();
		if (children != null && children.length > 0)
		{
			for (int i = 0; i < children.length; i++)
			{
				children[i].setVisible(open);
			}
		}
		updateBarWidth();
	}
	
	/**
	 * Acts only when the grandparent is an LyExpandBar; otherwise nothing is resized.
	 */
	public void updateBarWidth()
	{
		if (getParent() != null && getParent().getParent() != null)
		{
			if (getParent().getParent() instanceof LyExpandBar)
			{
				LyExpandBar bar = (LyExpandBar)getParent().getParent();
				bar.computeMinSize();
			}
		}
	}
	
	/**
	 * Redraws so the button switches between its normal and hover images.
	 */
	protected void setMouseOverHeader(boolean over)
	{
		_mouseOverHeader = over;
		if (over)
		{
			setCursor(OVER_CURSOR);
		}
		else
		{
			setCursor(null);
		}
		redraw();
	}
	
	public void setWidth(int width)
	{
		_width = width; 
	}
	
	/**
	 * @see org.eclipse.swt.widgets.Control#computeSize(int, int, boolean)
	 */
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed)
	{
		// Uses the layout margins set by the previous call, which is why the size is computed
		// again below.
		Point result = super.computeSize(wHint, hHint, changed);
		// The header is measured only for unconstrained requests; with any hint the plain layout
		// size is returned.
		if (wHint == SWT.DEFAULT && hHint == SWT.DEFAULT)
		{
			GC g = new GC(this);
			g.setFont(_font);
			FontMetrics fm = g.getFontMetrics();
			
			int h = 0;
			int w = 0;
			if (_topLeftImage != null)
			{
				// Example with X_GAP 12: left corner 10, icon 16, label 50, button 12, right
				// corner 10 gives 10+12+16+12+50+12+12+10 = 134.
				w += _topLeftImage.getBounds().width + X_GAP;
				h = Math.max(h, _topLeftImage.getBounds().height);
			}
			if (_image != null)
			{
				w += _image.getBounds().width + X_GAP;
				h = Math.max(h, _image.getBounds().height + 2 * Y_GAP);
			}
			if (_label != null)
			{
				w += g.stringExtent(_label).x + X_GAP;
			}
			if (_buttonOpen != null)
			{
				w += _buttonOpen.getBounds().width;
			}
			if (_topRightImage != null)
			{
				w += _topRightImage.getBounds().width;
				h = Math.max(h, _topRightImage.getBounds().height);
			}
			// With a font height of 15 and Y_GAP 4 the header is at least 23 pixels high.
			h = Math.max(h, fm.getHeight() + 2 * Y_GAP);

			_headerHeight = h;
			RowLayout layout = (RowLayout) getLayout();
			// Pushes the children below the header; these margins apply from the next layout
			// computation.
			layout.marginTop = _headerHeight + Y_GAP;
			layout.marginBottom = Y_GAP;
			layout.marginLeft = X_GAP;
			layout.marginRight = X_GAP;
			
			// A closed item keeps the header height only; an open one takes the layout height.
			if (_open)
			{
				h = result.y;
			}
			g.dispose();

			w = Math.max(w, 100);
			w = Math.max(w, result.x);
			if (_width > w)
			{
				w = _width;
			}
			// Recomputed with the new margins so an open item grows when the header pushed its
			// children further down.
			result = super.computeSize(wHint, hHint, changed);
			if (_open && h < result.y)
			{
				h = result.y;
			}
			return new Point(w,h);
		}
		return result;
	}
	
	class _LyExpandItemPaintListener implements PaintListener
	{
		public void paintControl(PaintEvent e)
		{
			if (isDisposed())
			{
				return;
			}
			Point dim = getSize();
			
			if ((dim.x > 0) && (dim.y > 0))
			{
				// A new offscreen image is built for each paint and disposed after being copied.
				Image offscreen = new Image(getDisplay(), dim.x, dim.y);
																	
				GC gc = new GC(offscreen);
				
				int x = 0;
				
				gc.setBackground(_outsideColor);
				gc.fillRectangle(0, 0, dim.x, dim.y);
				
				if (_open)
				{
					if (_contentColor != null)
					{
						gc.setBackground(_contentColor);
						// Starts one pixel above the header bottom so the border joins the header
						// strip.
						gc.fillRectangle(0, _headerHeight - 1 , dim.x - 1, dim.y - _headerHeight);
					}
					gc.setForeground(_borderColor);
					gc.drawRectangle(0, _headerHeight - 1, dim.x - 1, dim.y - _headerHeight);
				}					
				if (_topImage != null)
				{
					int imageWidth = _topImage.getBounds().width;
					int imageHeight = _topImage.getBounds().height;
					
					// Confines the tiles to the area between the two corner images.
					gc.setClipping(_topLeftImage.getBounds().width, 
							0, 
							dim.x - _topRightImage.getBounds().width - _topLeftImage.getBounds().width, 
							_headerHeight);
					// The +1 covers a partial tile at the edge: a width of 150 with 16-pixel tiles
					// draws 10 columns.
					for (int i = 0; i < dim.x / imageWidth + 1; i++)
					{
						for (int j = 0; j < _headerHeight / imageHeight + 1; j++)
						{
							gc.drawImage(_topImage, i * imageWidth, j * imageHeight);
						}
					}	
					gc.setClipping((Rectangle)null);
				}
					
				if (_topLeftImage != null)
				{
					gc.drawImage(_topLeftImage, 0, 0);
					x += _topLeftImage.getBounds().width + X_GAP;
				}
				if (_image != null)
				{
					gc.drawImage(_image, x, (_headerHeight - _image.getBounds().height)/2);
					x += _image.getBounds().width + X_GAP;
				}
				if (_label != null)
				{
					gc.setFont(_font);
					FontMetrics fm = gc.getFontMetrics();
					gc.setForeground(_titleColor);
					gc.drawString(_label, x, (_headerHeight - fm.getHeight())/2, true);
					x += gc.stringExtent(_label).x + X_GAP;
				}
				if (_topRightImage != null)
				{ 
					gc.drawImage(_topRightImage, dim.x - _topRightImage.getBounds().width, 0);
				}
				
				// An open item shows the close image and a closed one the open image, each with
				// its hover variant when the pointer is over the header.
				Image buttonImage = _open ? _mouseOverHeader ? _buttonCloseOver : _buttonClose : 
											_mouseOverHeader ? _buttonOpenOver : _buttonOpen; 
				if (buttonImage != null)
				{
					// Placed left of the right corner and vertically centered, sized from the open
					// image whatever image is drawn.
					gc.drawImage(buttonImage, 
							dim.x - _topRightImage.getBounds().width - _buttonOpen.getBounds().width, 
							(_headerHeight - _buttonOpen.getBounds().height)/2);
				}
				
				e.gc.drawImage(offscreen, 0, 0);
				offscreen.dispose();
				gc.dispose();			
			}
		}
	}
	
	class _LyExpandItemMouseMoveListener implements MouseMoveListener
	{
		public void mouseMove(MouseEvent e)
		{
			// Calls setMouseOverHeader only when the state changes, so moving within one zone does
			// not redraw each time.
			if (e.y <= _headerHeight && !_mouseOverHeader)
			{
				setMouseOverHeader(true);
			}
			else if (e.y > _headerHeight && _mouseOverHeader)
			{
				setMouseOverHeader(false);
			}
		}
		
	}

	class _LyExpandItemMouseTrackListener implements MouseTrackListener
	{
		public void mouseEnter(MouseEvent e)
		{
			// Entering clears the hover state; the next move sets it again if the pointer is in
			// the header.
			setMouseOverHeader(false);
		}

		public void mouseExit(MouseEvent e)
		{
			setMouseOverHeader(false);
		}

		public void mouseHover(MouseEvent e)
		{
		}

	}
	
	class _LyExpandItemMouseListener implements MouseListener
	{
		public void mouseDoubleClick(MouseEvent e)
		{
		}

		public void mouseDown(MouseEvent e)
		{
			if (e.y <= _headerHeight)
			{
				if (_listener != null)
				{
					// The listener receives the new state as "true" or "false" before the toggle
					// is applied.
					_listener.actionPerformed(new LyActionEvent(LyExpandItem.this, _id, String.valueOf(!_open), 1));
				}
				setOpen(!_open);
				redraw();
			}
		}

		public void mouseUp(MouseEvent e)
		{
		}

	}
}
