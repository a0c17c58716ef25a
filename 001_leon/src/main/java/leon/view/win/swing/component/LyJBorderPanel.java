package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import leon.view.LyAreaBase;
import leon.view.LyDialog;
import leon.view.LyFrame;
import leon.view.LySplitter;
import leon.view.LyView;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.win.swing.LySwingComponent;

import net.miginfocom.swing.MigLayout;

public class LyJBorderPanel extends JPanel
{
	private static final long   serialVersionUID	= 5981028955205306386L;
	public static final String	__VERSION			= "$Id: LyJBorderPanel.java 31060 2011-05-18 10:13:06Z jdoe $";

	/** Aligne le texte du titre à gauche */
	public static final int		LEFT				= 0;
	/** Centre le texte du titre */
	public static final int		CENTER				= 1;
	/** Aligne le texte du titre à droite */
	public static final int		RIGHT				= 2;

	public static final int		DEFAULT_THICKNESS	= 10;
	public static final int		DEFAULT_SOLID_THICKNESS	= 1;
	public static final int		DEFAULT_RAISED_THICKNESS = 2;
	public static final int		DEFAULT_LOWERED_THICKNESS = 2;
	public static final int		DEFAULT_IN_THICKNESS= 10;
	public static final int		DEFAULT_OUT_THICKNESS= 10;
	public static final int		DEFAULT_GAP			= 1;
	public static final Color	DEFAULT_COLOR		= Color.black;
	public static final Font	DEFAULT_FONT		= new Font("TimesRoman", Font.PLAIN, 14);
	public static final int		DEFAULT_ALIGNMENT	= LEFT;

	private LyAreaBase.Border	_style				= LyAreaBase.Border.IN;
	private int					_thickness			= DEFAULT_THICKNESS;
	private int					_gap				= DEFAULT_GAP;
	private Color				_color				= DEFAULT_COLOR;
	private Font				_font				= DEFAULT_FONT;
	private String				_text				= null;
	private int					_alignment			= DEFAULT_ALIGNMENT;
	private boolean				_closable			= false;
	private boolean				_open				= true;
	private Image				_openImage			= null;
	private Image				_closeImage			= null;
	private LyView				_parentView			= null;

	/**
	 * Creates a new LyJBorderPanel with the default IN style and default thickness.
	 */
	public LyJBorderPanel()
	{
		// Every constructor runs this first with defaults, then rebuilds the border once its own
		// fields are set.
		this.updateBorder();
	}// LyJBorderPanel

	/**
	 * Creates a new LyJBorderPanel with IN style and the specified title.
	 * 
	 * @param text the title of the border
	 */
	public LyJBorderPanel(String text)
	{
		this();
		this._style = LyAreaBase.Border.IN;
		this._text = text;
		this.updateBorder();
	}// LyJBorderPanel

	/**
	 * Creates a new LyJBorderPanel with a SOLID border of the specified color and thickness.
	 * 
	 * @param color the color of the border
	 * @param thickness the thickness of the border
	 */
	public LyJBorderPanel(Color color, int thickness)
	{
		this();
		this._style = LyAreaBase.Border.SOLID;
		this._color = color;
		this._thickness = thickness;
		this.updateBorder();
	}// LyJBorderPanel

	/**
	 * Creates a new LyJBorderPanel with the specified style.
	 * 
	 * @param style the style of the border
	 */
	public LyJBorderPanel(LyAreaBase.Border style)
	{
		this();
		int thickness;
		switch (style)
		{
			case IN:
				thickness = DEFAULT_IN_THICKNESS;
				break;
			case OUT:
				thickness = DEFAULT_OUT_THICKNESS;
				break;
			case SOLID:
				thickness = DEFAULT_SOLID_THICKNESS;
				break;
			case RAISED:
				thickness = DEFAULT_RAISED_THICKNESS;
				break;
			case LOWERED:
				thickness = DEFAULT_LOWERED_THICKNESS;
				break;
			case NONE:
			default:
				thickness = 0;
				break;
		}// switch

		// Only the default thickness of each style is applied here, with NONE or any other value
		// giving 0.
		this._gap = 1;
		this._style = style;
		this._thickness = thickness;
		this.updateBorder();
	}// LyJBorderPanel

	/**
	 * Creates a new LyJBorderPanel with the specified style and thickness.
	 * 
	 * @param style the style of the border
	 * @param thickness the thickness of the border
	 */
	public LyJBorderPanel(LyAreaBase.Border style, int thickness)
	{
		this();
		this._style = style;
		this._thickness = thickness;
		this.updateBorder();
	}// LyJBorderPanel

	public LyJBorderPanel setStyle(LyAreaBase.Border style)
	{
		this._style = style;
		this.updateBorder();
		this.revalidate();
		this.repaint(this.getBounds());
		return this;
	}// setStyle

	public LyAreaBase.Border getStyle()
	{
		return (this._style);
	}// getStyle

	/**
	 * Met à jour le style de la bordure
	 */
	public void updateBorder()
	{
		int align;
		// Any value other than CENTER or RIGHT is treated as LEFT.
		if (this._alignment == CENTER)
			align = TitledBorder.CENTER;
		else if (this._alignment == RIGHT)
			align = TitledBorder.RIGHT;
		else
			// LEFT
			align = TitledBorder.LEFT;
		Border oldBorder = getBorder();
		if (oldBorder instanceof _LyJBorderPanelClosableBorder)
		{
			removeMouseListener((_LyJBorderPanelClosableBorder) oldBorder);
			removeMouseMotionListener((_LyJBorderPanelClosableBorder) oldBorder);
		}
		if (this._closable)
		{

			// Every mouse and motion listener on the panel is removed, not only ones from an
			// earlier closable border, so repeated calls never leave two borders reacting to one
			// click.
			MouseListener[] ml = getMouseListeners();
			MouseMotionListener[] mml = getMouseMotionListeners();
			int x = ml == null ? 0 : ml.length;
			int y = mml == null ? 0 : mml.length;
			int i;
			for (i = 0; i < x; i++)
			{
				removeMouseListener(ml[i]);
			}
			for (i = 0; i < y; i++)
			{
				removeMouseMotionListener(mml[i]);
			}

			// These insets are ignored, because getBorderInsets below returns its own values.
			_LyJBorderPanelClosableBorder closableBorder = new _LyJBorderPanelClosableBorder(this._thickness, this._thickness, this._thickness, this._thickness);
			if (oldBorder instanceof _LyJBorderPanelClosableBorder)
			{
				closableBorder._components = ((_LyJBorderPanelClosableBorder) oldBorder)._components;
				closableBorder._componentsInfo = ((_LyJBorderPanelClosableBorder) oldBorder)._componentsInfo;
			}
			setBorder(closableBorder);
			// The stored open state is applied to the new border, so a setOpen(false) made before
			// setClosable(true) takes effect here.
			closableBorder.setBorderOpen(this._open);
			addMouseMotionListener(closableBorder);
			addMouseListener(closableBorder);
			return;
		}
		switch (this._style)
		{
			case NONE:
				this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				break;
			case IN:
				Border cb = BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(this._thickness, this._thickness, this._thickness, this._thickness),
						BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
				// An IN border is titled only for a non-empty text, while OUT is always built as
				// titled, even with a null text.
				if (this._text != null && this._text.length() > 0)
					this.setBorder(BorderFactory.createTitledBorder(cb, this._text, align, TitledBorder.DEFAULT_JUSTIFICATION, this._font, this._color));
				else
					this.setBorder(cb);
				break;
			case OUT:
				this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED),
						BorderFactory.createEmptyBorder(this._gap, this._gap, this._gap, this._gap)), this._text, align, TitledBorder.DEFAULT_JUSTIFICATION, this._font,
						this._color));
				break;
			case SOLID:
				// The matte line is thickness pixels wide on every side, with gap pixels of empty
				// space inside it.
				int _split = this._thickness;
				this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(_split, _split, _split, _split, this._color),
						BorderFactory.createEmptyBorder(this._gap, this._gap, this._gap, this._gap)));
				break;
			case RAISED:
				this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(this._gap, this._gap, this._gap, this._gap)));
				break;
			case LOWERED:
				this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(this._gap, this._gap, this._gap, this._gap)));
				break;
		}// switch
	}// updateBorder

	/**
	 * Renvoie un Border du style spécifié, avec l'épaisseur par défaut de ce style.
	 * 
	 * @param style Style du Border
	 * @return un Border avec ce style
	 */
	public static Border createBorder(LyAreaBase.Border style)
	{
		int thickness;
		switch (style)
		{
			case IN:
				thickness = DEFAULT_IN_THICKNESS;
				break;
			case OUT:
				thickness = DEFAULT_OUT_THICKNESS;
				break;
			case SOLID:
				thickness = DEFAULT_SOLID_THICKNESS;
				break;
			case RAISED:
				thickness = DEFAULT_RAISED_THICKNESS;
				break;
			case LOWERED:
				thickness = DEFAULT_LOWERED_THICKNESS;
				break;
			case NONE:
			default:
				thickness = 0;
				break;
		}// switch
		int gap = DEFAULT_GAP;
		Color color = DEFAULT_COLOR;
		String text = null;
		Font font = DEFAULT_FONT;
		int alignment = DEFAULT_ALIGNMENT;
		// The gap is forced to 0, overriding DEFAULT_GAP. Thickness only affects SOLID.
		gap =  0;
		return (createBorder(style, thickness, gap, color, font, alignment, text));
	}// createBorder

	/**
	 * Renvoie un Border du style et des caractéristiques spécifiées.
	 * 
	 * @param style SOLID, IN, OUT, RAISED, LOWERED
	 * @param thickness Epaisseur de la ligne pour style SOLID (en pixels)
	 * @param gap Espace vide entre les bords et le composant (en pixels)
	 * @param color Couleur spécifiée pour le style SOLID
	 * @return un Border avec ce style
	 */
	public static Border createBorder(LyAreaBase.Border style, int thickness, int gap, Color color)
	{
		return (createBorder(style, thickness, gap, color, DEFAULT_FONT, DEFAULT_ALIGNMENT, null));
	}// createBorder

	/**
	 * Renvoie un Border du style et des caractéristiques spécifiées.
	 * 
	 * @param style SOLID, IN, OUT, RAISED, LOWERED
	 * @param thickness Epaisseur de la ligne pour style SOLID (en pixels)
	 * @param gap Espace vide entre les bords et le composant (en pixels)
	 * @param color Couleur spécifiée pour le style SOLID
	 * @param font Police utilisée pour le titre du cadre
	 * @param alignment Alignement du titre du cadre
	 * @param text Le titre du cadre, null si aucun
	 * @return un Border avec ce style
	 */
	public static Border createBorder(LyAreaBase.Border style, int thickness, int gap, Color color, Font font, int alignment, String text)
	{
		int align;
		if (alignment == CENTER)
			align = TitledBorder.CENTER;
		else if (alignment == RIGHT)
			align = TitledBorder.RIGHT;
		else
			//default : LEFT
			align = TitledBorder.LEFT;

		// Unlike updateBorder, IN and OUT here ignore thickness and gap, and always wrap the
		// etched line in a titled border.
		switch (style)
		{
			case IN:
				return (BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), text, align, TitledBorder.DEFAULT_JUSTIFICATION, font, color));
			case OUT:
				return (BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), text, align, TitledBorder.DEFAULT_JUSTIFICATION, font, color));
			case SOLID:
				int _split = thickness;
				return (BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(_split, _split, _split, _split, color), BorderFactory.createEmptyBorder(gap, gap, gap, gap)));
			case RAISED:
				return (BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(gap, gap, gap, gap)));
			case LOWERED:
				return (BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(gap, gap, gap, gap)));
			default:
				return (BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}// switch
	}// createBorder

	public LyJBorderPanel setThickness(int size)
	{
		// Negative sizes are ignored and leave the border unchanged.
		if (size >= 0)
		{
			this._thickness = size;
			this.updateBorder();
			this.revalidate();
			this.repaint();
		}
		return this;
	}// setThickness

	public int getThickness()
	{
		return (_thickness);
	}// getThickness

	/**
	 * Sets the panel as a collapsible panel. This method will check the panel's layout manager to see if it is a MigLayout and will remove/add
	 * fields from the MigLayout object itself.
	 * 
	 * @param closable If true, the panel can be collapsed
	 */
	public void setClosable(boolean closable)
	{
		this._closable = closable;
		updateBorder();
	}// setClosable

	/**
	 * Sets the images used to indicate open/close.
	 * 
	 * @param openImage image shown when the panel is closed and can be opened
	 * @param closeImage image shown when the panel is open and can be closed
	 */
	public void setOpenCloseImages(Image openImage, Image closeImage)
	{
		this._openImage = openImage;
		this._closeImage = closeImage;
	}// setOpenCloseImages

	/**
	 * Indicates whether the panel is initially open or closed (for closable panels only). This method should be used during initialization.
	 * 
	 * @param open If true, the panel will start expanded
	 */
	public void setOpen(boolean open)
	{
		this._open = open;
		Border border = getBorder();
		// Without a closable border the state is only stored, and it is applied when
		// setClosable(true) builds one.
		if (border instanceof _LyJBorderPanelClosableBorder)
		{
			((_LyJBorderPanelClosableBorder) border).setBorderOpen(this._open);
		}// if
	}// setOpen

	/**
	 * Sets the parent view so that window can be resized.
	 * 
	 * @param view the view containing this panel
	 */
	public void setParentView(LyView view)
	{
		this._parentView = view;
	}// setParentView

	public LyJBorderPanel setGap(int size)
	{
		// Negative gaps are ignored.
		if (size > -1)
		{
			this._gap = size;
			this.updateBorder();
			this.revalidate();
			this.repaint();
		}
		return this;
	}// setGap

	public int getGap()
	{
		return (this._gap);
	}// getGap

	public LyJBorderPanel setColor(Color color)
	{
		this._color = color;
		// Only these styles use the color, so the others are not rebuilt.
		if (this._style == LyAreaBase.Border.SOLID || this._style == LyAreaBase.Border.IN || this._style == LyAreaBase.Border.OUT)
			this.updateBorder();
		return this;
	}// setColor

	public Color getColor()
	{
		return (this._color);
	}// getColor

	public LyJBorderPanel setTextFont(Font font)
	{
		if (font != null)
		{
			this._font = font;
			// A closable border reads the font at paint time, so only IN and OUT need a rebuild. A
			// null font is ignored.
			if (this._style == LyAreaBase.Border.IN || this._style == LyAreaBase.Border.OUT)
				this.updateBorder();
		}
		return this;
	}// setTextFont

	public Font getTextFont()
	{
		return (this._font);
	}// getTextFont

	public LyJBorderPanel setText(String text)
	{
		this._text = text;
		this.updateBorder();
		return this;
	}// setText

	public String getText()
	{
		return (this._text);
	}// getText

	public LyJBorderPanel setAlignment(int alignment)
	{
		// The new alignment takes effect only at the next updateBorder call, for example through
		// setText or setStyle.
		this._alignment = alignment;
		return this;
	}// setAlignment

	public int getAlignment()
	{
		return (this._alignment);
	}// getAlignment()

	/**
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize()
	{
		Dimension result = super.getPreferredSize();
		// While closed, the height is reported as 10 whatever the layout or setPreferredSize asks
		// for.
		if (_closable && !_open)
		{
			result.height = 10;
		}// if
		return result;
	}// getPreferredSize

	/**
	 * @see java.awt.Component#getBounds()
	 */
	@Override
	public Rectangle getBounds()
	{
		// getBounds is overridden too, so callers reading the bounds see the closed height of 10.
		Rectangle result = super.getBounds();
		if (_closable && !_open)
		{
			result.height = 10;
		}// if
		return result;
	}// getBounds

	/**
	 * This Border is used to indicate that the panel is "closable".
	 * 
	 * @see leon.view.LyAreaBase.Border
	 */
	public class _LyJBorderPanelClosableBorder extends EmptyBorder implements MouseMotionListener, MouseListener
	{
		/** The offset of the close image from the edge of the border. */
		public static final int				IMAGE_OFFSET		= 2;
		/** The X offset of the text */
		public static final int				TEXT_OFFSET			= 7;
		/** The amount of space in pixels to leave around the image */
		public static final int				SPACING				= 2;

		private static final long			serialVersionUID	= 1697271595703373731L;
		/**
		 * The area of the image representing the close button, defined during the last paint. None if this has not been painted yet (or has been painted as
		 * an open).
		 */
		private Rectangle					_closeRect			= null;
		/** The size of the panel in the open state. */
		private Dimension					_panelOpenDim		= null;
		/** The components removed from the panel while it is closed. */
		private ArrayList<Component>		_components			= null;
		/** Information about the components stored. */
		private ArrayList<Object>			_componentsInfo;

		/**
		 * Defines a simple border around components, with a title.
		 * 
		 * @param top the top inset of the border
		 * @param left the left inset of the border
		 * @param bottom the bottom inset of the border
		 * @param right the right inset of the border
		 */
		public _LyJBorderPanelClosableBorder(int top, int left, int bottom, int right)
		{
			super(top, left, bottom, right);
		}// _LyJBorderPanelClosableBorder

		@Override
		public Insets getBorderInsets(Component c)
		{
			// There are 5 pixels on every side. A title adds its text height plus 2 to the top,
			// and closing halves the top. With ascent 12 and descent 3, the top is 5+12+3+2 = 22,
			// or 11 when closed.
			Insets insets = new Insets(5, 5, 5, 5);
			if (c == null)
			{
				return insets;
			}// if
			if (LyJBorderPanel.this.getText() == null || LyJBorderPanel.this.getText().equals(""))
			{
				return insets;
			}// if
			Font font = LyJBorderPanel.this.getTextFont();
			FontMetrics fm = c.getFontMetrics(font);
			insets.top += fm.getAscent() + fm.getDescent() + 2;
			if (_closable && !_open)
			{
				insets.top /= 2;
			}// if
			return insets;
		}// getBorderInsets

		/**
		 * @see javax.swing.border.AbstractBorder#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
		 */
		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
		{

			// Text antialiasing is switched on only when the swing.aatext system property is
			// "true".
			String aaText = System.getProperty("swing.aatext"); //$NON-NLS-1$
			if ("true".equalsIgnoreCase(aaText) && g instanceof Graphics2D)
			{
				((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);// un peu de lissage de vos graphiques en 2D
			}// if

			Font font = LyJBorderPanel.this.getTextFont();
			FontMetrics fm = c.getFontMetrics(font);
			int ascent = fm.getAscent();
			Point textLoc = new Point(x + TEXT_OFFSET + IMAGE_OFFSET, y + IMAGE_OFFSET + ascent);
			// The top edge of the frame runs through the middle of the title. With x = y = 0,
			// ascent 12, width 200 and height 100, the text sits at (9, 14) and the rectangle is
			// (2, 8, 194, 88).
			Rectangle borderRect = new Rectangle(x + IMAGE_OFFSET, textLoc.y - (ascent / 2), width - IMAGE_OFFSET * 2 - SPACING, height - textLoc.y + ascent / 2 - IMAGE_OFFSET
					- IMAGE_OFFSET);

			/* Draws the border. */
			g.setColor(c.getBackground().darker());
			// When closed, only the top line is drawn, so the panel shows as a single titled rule.
			if (!_closable || _open)
			{
				g.drawLine(borderRect.x, borderRect.y, borderRect.x, borderRect.y + borderRect.height);
				g.drawLine(borderRect.x, borderRect.y + borderRect.height, borderRect.x + borderRect.width, borderRect.y + borderRect.height);
				g.drawLine(borderRect.x + borderRect.width, borderRect.y + borderRect.height, borderRect.x + borderRect.width, borderRect.y);
			}// if
			// The top line is split around the title, leaving SPACING pixels free on each side of
			// the text. Painting requires a non-null title.
			g.drawLine(borderRect.x + borderRect.width, borderRect.y, textLoc.x + fm.stringWidth(LyJBorderPanel.this.getText()) + SPACING, borderRect.y);
			g.drawLine(textLoc.x - SPACING, borderRect.y, borderRect.x, borderRect.y);

			// Repeating the lines one pixel inside in a brighter shade gives the etched look.
			g.setColor(c.getBackground().brighter());
			if (!_closable || _open)
			{
				g.drawLine(borderRect.x + 1, borderRect.y + 1, borderRect.x + 1, borderRect.y + borderRect.height - 1);
				g.drawLine(borderRect.x, borderRect.y + borderRect.height + 1, borderRect.x + borderRect.width + 1, borderRect.y + borderRect.height + 1);
				g.drawLine(borderRect.x + borderRect.width + 1, borderRect.y + borderRect.height, borderRect.x + borderRect.width + 1, borderRect.y);
			}// if
			g.drawLine(borderRect.x + borderRect.width - 1, borderRect.y + 1, textLoc.x + fm.stringWidth(LyJBorderPanel.this.getText()) + SPACING, borderRect.y + 1);
			g.drawLine(textLoc.x - SPACING, borderRect.y + 1, borderRect.x + 1, borderRect.y + 1);
			/* Draws the text */
			int imageWidth = _closeImage == null ? 0 : _closeImage.getWidth(c);
			int imageHeight = _closeImage == null ? 0 : _closeImage.getHeight(c);

			/* To prevent overlapping, the text is cut if necessary. */
			Shape oldClip = g.getClip();
			// The title is clipped to stop 6 + imageWidth + IMAGE_OFFSET pixels before the right
			// edge, so it never runs under the image. The clip is intersected with any existing
			// rectangular clip, so the text stays inside it.
			Rectangle clipRect = new Rectangle(x, y, width - 6 - imageWidth - IMAGE_OFFSET, height);
			if (oldClip instanceof Rectangle)
			{
				clipRect = clipRect.intersection((Rectangle) oldClip);
			}// if
			g.setClip(clipRect);
			g.setColor(LyJBorderPanel.this.getForeground());
			g.setFont(LyJBorderPanel.this.getTextFont());
			g.drawString(LyJBorderPanel.this.getText(), textLoc.x, textLoc.y);
			g.setClip(oldClip);
			/*
			 * We do not display the image if there is no room for it at all.
			 */
			if (_closeImage != null && width > imageWidth + 4 + IMAGE_OFFSET)
			{
				if (LyJBorderPanel.this._open)
				{
					/* The image indicates that the panel can be closed. */
					g.drawImage(_closeImage, borderRect.x + borderRect.width - imageWidth - IMAGE_OFFSET, y, c);
				}// if
				else
				{
					/* The image indicates that the panel can be opened. */
					g.drawImage(_openImage, borderRect.x + borderRect.width - imageWidth - IMAGE_OFFSET, y, c);
				}// else
				// Clicks and cursor changes are tested against this area, so until the first paint
				// with an image the panel cannot be toggled.
				_closeRect = new Rectangle(borderRect.x + borderRect.width - imageWidth - IMAGE_OFFSET, y, imageWidth, imageHeight);
			}// if
		}// paintBorder

		/**
		 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseDragged(MouseEvent e)
		{
			//nothing
		}// mouseDragged

		/**
		 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseMoved(MouseEvent e)
		{
			if (_closeRect != null && _closeRect.contains(e.getPoint()))
			{
				LyJBorderPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}// if
			else
			{
				// A null cursor makes the panel show its parent's cursor again.
				LyJBorderPanel.this.setCursor(null);
			}// else
		}// mouseMoved

		/**
		 * Hides or shows the border components.
		 * 
		 * @param open the new state of the panel
		 */
		public void setBorderOpen(boolean open)
		{
			LayoutManager layoutManager = LyJBorderPanel.this.getLayout();
			// Without a MigLayout the components are neither removed nor restored, so closing only
			// changes the panel's size.
			if (!(layoutManager instanceof MigLayout))
			{
				return;
			}// if
			MigLayout layout = (MigLayout) layoutManager;
			if (!open)
			{
				/*
				 * We close the panel, so we will remove its components. First we get a reference to these components and store them in the ArrayList
				 * components. Then, we use the remove method on each component to get rid of them (this ensures that the correct constraints get wiped away as
				 * well).
				 */
				if (_components != null)
				{
					return;
				}// if
				_components = new ArrayList<Component>();
				_componentsInfo = new ArrayList<Object>();
				int n = LyJBorderPanel.this.getComponentCount();
				// Components are taken from the last index down so each removal leaves the lower
				// indexes unchanged, and each component is stored at the same index as its
				// MigLayout constraints. Components A, B, C are stored as C, B, A.
				for (int i = n - 1; i >= 0; i--)
				{
					Component c = LyJBorderPanel.this.getComponent(i);
					Object layoutInfo = layout.getComponentConstraints(c);
					_components.add(c);
					_componentsInfo.add(layoutInfo);
					LyJBorderPanel.this.remove(c);
				}// for
			}// if
			else
			{
				/* We open the panel, so we put back the components. */
				if (_components == null)
				{
					return;
				}// if
				int n = _components.size();
				// Walking the stored list backwards re-adds the components in their original order
				// with their own constraints. Stored C, B, A comes back as A, B, C.
				for (int i = n - 1; i >= 0; i--)
				{
					_components.add(_components.get(i));
					LyJBorderPanel.this.add(_components.get(i), _componentsInfo.get(i));
				}// for
				/* We do not need the components any longer. */
				_components.clear();
				_components = null;
				_componentsInfo.clear();
				_componentsInfo = null;
			}// else
		}// setBorderOpen

		/**
		 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseClicked(MouseEvent e)
		{
			/*
			 * We act on the border only if the click is inside the close image. If it is the case we remove or restore all subcomponents of the panel.
			 */
			if (_closeRect != null && _closeRect.contains(e.getPoint()))
			{
				/* We first save the open state if it was not done before. */
				if (_panelOpenDim == null && _open)
				{
					// The open size is captured once, from the first click made while open. Every
					// later reopen restores that same size, even if the content has changed since.
					_panelOpenDim = LyJBorderPanel.this.getPreferredSize();
				}// if
				_open = !_open;
				setBorderOpen(_open);
				// A panel that started closed captures its open size only after its components
				// have been put back by the first opening.
				if (_panelOpenDim == null && _open)
				{
					_panelOpenDim = LyJBorderPanel.this.getPreferredSize();
				}// if

				/* Check the close state */
				Rectangle bounds = LyJBorderPanel.this.getBounds();
				// A closed panel is set to 20 by 20 pixels, but getPreferredSize and getBounds
				// then report a height of 10 while it stays closed.
				int newHeight = _open ? (int) _panelOpenDim.getHeight() : 20;

				/* We change the size of the panel for correct display */
				if (_open)
				{
					LyJBorderPanel.this.setPreferredSize(new Dimension((int) _panelOpenDim.getWidth(), newHeight));
					LyJBorderPanel.this.setBounds(bounds.x, bounds.y, (int) _panelOpenDim.getWidth(), newHeight);
				}// if
				else
				{
					LyJBorderPanel.this.setPreferredSize(new Dimension(newHeight, newHeight));
					LyJBorderPanel.this.setBounds(bounds.x, bounds.y, newHeight, newHeight);
				}// else

				/* We revalidate the enclosing container. */
				LyJBorderPanel.this.getParent().getParent().getParent().validate();
				// The panel must have at least three levels of enclosing containers when the image
				// is clicked.
				LyJBorderPanel.this.getParent().getParent().getParent().doLayout();

				/* On redimentionne la vue de l'utilisateur si elle n'a pas fixé ses tailles */
				if ((_parentView != null))
				{
					/* On revalide les splitters de la vue */
					Vector<LySplitter> splitters = new Vector<LySplitter>();
					_parentView.getComponents(LySplitter.class, splitters);
					Container parent = null;
					for (LySplitter splitter : splitters)
					{
						// Each splitter's internal view must be a LySwingComponent whose component
						// is a Container.
						LySwingComponent lsc = (LySwingComponent) splitter.getInternalView();
						parent = (Container) lsc.getComponent();
						parent.validate();
						parent.doLayout();

						parent.validate();
						parent.doLayout();
					}// for
				}// if

				/* We finally wipe the old background of the panel */
				LyJBorderPanel.this.repaint();

				// Resizable frames and dialogs, and dialogs with a width or height set, keep their
				// size. Only other visible views have their content reset.
				if ((_parentView != null) && _parentView instanceof LyFrame && ((LyFrame) _parentView).isResizable())
				{
					return;
				}// if
				if ((_parentView != null) && _parentView instanceof LyDialog && ((LyDialog) _parentView).isResizable())
				{
					return;
				}// if
				if ((_parentView != null) && _parentView instanceof LyDialog && (((LyDialog) _parentView).getWidth() > 0 || ((LyDialog) _parentView).getHeight() > 0))
				{
					return;
				}// if
				if ((_parentView != null) && _parentView.isVisible())
				{
					_parentView.getViewManager().execGui(new Runnable()
					{
						@Override
						public void run()
						{
							// The internal view of the parent view must implement
							// LyResetContentInterface, or this cast throws.
							Object internal = _parentView.getInternalView();
							if (internal != null)
								((LyResetContentInterface) internal).resetContent();
						}// run
					}, false);
				}// if
			}// if
		}// mouseClicked

		/**
		 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseEntered(MouseEvent e)
		{
			//nothing to do
		}// mouseEntered

		/**
		 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseExited(MouseEvent e)
		{
			//nothing to do
		}// mouseExited

		/**
		 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
		 */
		@Override
		public void mousePressed(MouseEvent e)
		{
			//nothing to do
		}// mousePressed

		/**
		 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseReleased(MouseEvent e)
		{
			//nothing to do
		}// mouseReleased

	}// _LyJBorderPanelClosableBorder
}// LyJBorderPanel
