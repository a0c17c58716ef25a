/*
 * Draws a collapsible section: a header built from environment images with an optional icon, a
 * translated label and an open or close button, above child components that are visible only while
 * the section is open. The constructor loads the font, colors and images from the environment and
 * sizes the header to its tallest part. It then reserves that height as an empty top border, so
 * the children lay out below the header. A press in the header sends an action event with the new
 * open state to the registered listener and then switches the children's visibility. Mouse
 * movement tracks whether the pointer is over the header, which swaps the cursor and the button
 * image. getPreferredSize reports only the header height while closed, and uses a width pushed in
 * through setWidth as a minimum.
 */
package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;

/////////////////////////////////////////////////////////////////////////////////////////////////
public class LyJExpandItem
      extends JPanel
      implements MouseListener, MouseMotionListener
//////////////////////////////////////////////////////////////////////////////////////////////////
{

  private static final long serialVersionUID = -4730687983924122090L;
  public static final String __VERSION = "$Id: LyJExpandItem.java 28422 2010-11-03 12:03:38Z ehelmste $";

  /**
   * Horizontal spacing in pixels, used between header parts and as the left and right border. It
   * is public and not final, so changing it affects items measured or painted afterwards.
   */
  public static int X_GAP = 12;
  /**
   * Vertical padding in pixels, added above and below the icon and the label when the header is
   * measured, and also used in the border.
   */
  public static int Y_GAP = 4;

  public static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
  /**
   * Hand cursor shown while the pointer is over the header. Clearing it sets the cursor to null,
   * so the parent's cursor applies again.
   */
  public static final Cursor OVER_CURSOR = new Cursor(Cursor.HAND_CURSOR);

  // Environnement
  protected LyEnvironment _environment;

  // Parametrage de la barre
  protected Font _font;
  protected Color _titleColor;
  protected Color _borderColor;
  /**
   * Fills the body below the header while the item is open. When it is null, the body is left
   * unpainted and only its outline is drawn.
   */
  protected Color _contentColor;
  protected Color _outsideColor;

  // Hauteur du header
  protected int _headerHeight;

  // Identifiant du composant
  protected String _id;

  // Et autres attributs
  protected String _label;
  protected Image _image;
  protected Image _topLeftImage;
  protected Image _topRightImage;
  /**
   * Tile repeated across the header strip between the two corner images.
   */
  protected Image _topImage;
  protected Image _buttonClose;
  protected Image _buttonCloseOver;
  /**
   * Open images are shown while the item is closed and close images while it is open. The size of
   * _buttonOpen sets the button's position for all four images.
   */
  protected Image _buttonOpen;
  protected Image _buttonOpenOver;
  /**
   * Starts false. Both getPreferredSize and paintComponent branch on it.
   */
  protected boolean _open;
  protected boolean _mouseOverHeader;
  /**
   * Minimum width pushed in by the containing bar. It stays -1 until set, and -1 never exceeds a
   * computed width.
   */
  protected int _width;

  /**
   * Single listener. setActionListener replaces any earlier one, and null turns notification off.
   */
  protected LyActionListener _listener;

//////////////////////////////////////////////////////////////////////////////////////////////////
  public LyJExpandItem(LyEnvironment environment,
                       String id,
                       String label,
                       String image)
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    FontMetrics fm;
    int h;

    _environment = environment;

    _font = (Font) _environment.getFont("LY_EXPANDBAR_TITLE_FONT");
    _titleColor = (Color) _environment.getColor("LY_EXPANDBAR_TITLE_FONT_COLOR");
    _borderColor = (Color) _environment.getColor("LY_EXPANDBAR_BORDER_COLOR");
    _outsideColor = (Color) _environment.getColor("LY_EXPANDBAR_CONTENT_COLOR");
    _contentColor = (Color) _environment.getColor("LY_EXPANDBAR_ITEM_COLOR");

    _topLeftImage = (Image) _environment.getImage("LY_VERTICAL_TOOLBAR_TOP_LEFT");
    _topRightImage = (Image) _environment.getImage("LY_VERTICAL_TOOLBAR_TOP_RIGHT");
    _topImage = (Image) _environment.getImage("LY_VERTICAL_TOOLBAR_TOP");

    _buttonClose = (Image) _environment.getImage("LY_VERTICAL_TOOLBAR_BUTTON_CLOSE");
    _buttonCloseOver = (Image) _environment.getImage("LY_VERTICAL_TOOLBAR_BUTTON_CLOSE_OVER");
    _buttonOpen = (Image) _environment.getImage("LY_VERTICAL_TOOLBAR_BUTTON_OPEN");
    _buttonOpenOver = (Image) _environment.getImage("LY_VERTICAL_TOOLBAR_BUTTON_OPEN_OVER");

    _mouseOverHeader = false;
    _width = -1;

    _id = id;

    // Not opaque, so outside the painted body the container's background shows through.
    // paintComponent fills only the body area.
    setOpaque(false);

    // Libelle et image du header
    setLabel(label);
    // The label and icon must be set before the header is measured below, because the icon's
    // height is part of the measure.
    setImage(image);

    // The header height is the largest of the two corner heights, the icon height plus Y_GAP above
    // and below, and the font height plus the same padding. For example, with Y_GAP 4, 20-pixel
    // corners, a 16-pixel icon and a 15-pixel font, it is max(20, 24, 23) = 24. An image that has
    // not finished loading reports -1, so it drops out of the maximum.
    fm = getFontMetrics(_font);
    h = 0;

    // Hauteur nécessaire en haut
    if(_topLeftImage != null) h = Math.max(h, _topLeftImage.getHeight(this));

    if(_image != null) h = Math.max(h, _image.getHeight(this) + 2 * Y_GAP);

    if(_topRightImage != null) h = Math.max(h, _topRightImage.getHeight(this));

    h = Math.max(h, fm.getHeight() + 2 * Y_GAP);
    // This height is also reserved as the top inset of the empty border below, so children start
    // Y_GAP below the header.
    _headerHeight = h;

    // Gestion de la bordure
    setBorder(BorderFactory.createEmptyBorder(_headerHeight + Y_GAP,
                                              X_GAP,
                                              Y_GAP,
                                              X_GAP));

    VFlowLayout layout = new VFlowLayout(0, 0, 0, false);

    layout.setAlignment(0);
    setLayout(layout);
    // Motion events drive the hover state of the header, and press events drive opening and
    // closing.
    addMouseMotionListener(this);
    addMouseListener(this);
  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void setActionListener(LyActionListener listener)
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    _listener = listener;
  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void setLabel(String label)
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    // The label is stored already translated, so getPreferredSize and paintComponent measure and
    // draw the translated text.
    _label = _environment.translate(label);
  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void setImage(String image)
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    // The argument is an environment image key, and the image it returns may be null. The header
    // height is not measured again here, so it keeps the value set in the constructor.
    _image = (Image) _environment.getImage(image);
  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void setOpen(boolean open)
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    // Only the state and the children's visibility change here, and callers request the repaint.
    // Children added after a call keep their own visibility until the next call.
    _open = open;

    int n = getComponentCount();

    for(int i=0;i<n;i++)
    {
      Component comp = getComponent(i);
      comp.setVisible(open);
    }
  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  protected void setMouseOverHeader(boolean over)
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    _mouseOverHeader = over;

    if(_mouseOverHeader)
      setCursor(OVER_CURSOR);
    else
      setCursor(null);

    // Repaints so that the button switches to or from its hover image.
    repaint();

  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void setWidth(int width)
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    // Used by getPreferredSize as a lower bound on width. Nothing is revalidated here, so the new
    // width takes effect at the next layout.
    _width = width;
  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public boolean isFocusTraversable()
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    return(true);
  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public Dimension getPreferredSize()
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    // Starts from the size the layout gives for the current child visibility and border.
    Dimension result = super.getPreferredSize();
    int hwidth = 0;
    FontMetrics fm;

    // En x
    // On calcule la taille du header
    if(_topLeftImage != null) hwidth += _topLeftImage.getWidth(this) + X_GAP;

    if(_image != null) hwidth += _image.getWidth(this) + X_GAP;

    if(_label != null)
    {
      fm = getFontMetrics(_font);
      hwidth += fm.stringWidth(_label) + X_GAP;
    }

    if(_buttonOpen != null) hwidth += _buttonOpen.getWidth(this);

    if(_topRightImage != null) hwidth += _topRightImage.getWidth(this);

    result.width = Math.max(result.width, hwidth);

    // A closed item reports the larger of its header width and the width of its open content,
    // found by showing the children briefly and hiding them again. The item is left closed
    // afterwards.
    if(! _open)
    {
      // Reperage de la taille du composant ouvert
      setOpen(true);
      result.width = Math.max(hwidth, super.getPreferredSize().width);
      setOpen(false);
    }

    // The width from the bar wins only when it is larger. After that, a closed item's height is
    // cut down to the header alone.
    if(_width > result.width) result.width = _width;

    // Si le composant est ferme :
    if(! _open) result.height = _headerHeight;

    return(result);
  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void paintComponent(Graphics g)
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    Rectangle oldClip;
    Rectangle newClip;
    Dimension dim;
    FontMetrics fm;
    Image buttonImage;
    int x;

    super.paintComponent(g);

    dim = getSize();

    // A zero-sized item draws nothing, which also keeps the tiling loop from running before the
    // item has been laid out.
    if((dim.width <=0) || (dim.height <=0)) return;

    // fixes the font anti-aliasing
    x=0;

    // Text anti-aliasing is turned on only when the swing.aatext system property equals "true", in
    // any letter case, and the graphics object is a Graphics2D.
    String aaText = System.getProperty("swing.aatext");

    if (("true".equalsIgnoreCase(aaText)) && (g instanceof Graphics2D))
    {
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                             RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    // Contenu et bordure du composant ouvert
    if(_open)
    {
      if(_contentColor != null)
      {
        // Il faut alors peindre le fond à l'intérieur !
        g.setColor(_contentColor);
        // The body starts one pixel above the header's bottom edge so that its top line meets the
        // header. Width w-1 and height H-h keep the outline's last column and row inside the item.
        g.fillRect(0, _headerHeight - 1, dim.width - 1, dim.height - _headerHeight);
      }

      g.setColor(_borderColor);
      g.drawRect(0, _headerHeight - 1, dim.width - 1, dim.height - _headerHeight);
    }

    // Déssin de l'image en haut !
    if(_topImage != null)
    {
      int imageWidth = _topImage.getWidth(this);
      int imageHeight = _topImage.getHeight(this);

      // Il faut clipper l'image
      oldClip = g.getClipBounds();

      newClip = new Rectangle(_topLeftImage.getWidth(this),
                              0,
                              dim.width - _topRightImage.getWidth(this)
                              - _topLeftImage.getWidth(this),
                              _headerHeight);

      if(oldClip != null) newClip = newClip.intersection(oldClip);

      g.setClip(newClip);

      // One extra tile is drawn in each direction to cover the remainder. For example, a width of
      // 200 with 30-pixel tiles draws 200 / 30 + 1 = 7 columns.
      for(int i=0;i<dim.width / imageWidth + 1;i++)
        for(int j=0;j<_headerHeight / imageHeight + 1;j++)
          g.drawImage(_topImage, imageWidth * i, imageHeight * j, this);

      g.setClip(oldClip);
    }

    // x moves from left to right with the same parts and gaps that getPreferredSize adds up.
    if(_topLeftImage != null)
    {
      g.drawImage(_topLeftImage, 0, 0, this);
      x += _topLeftImage.getWidth(this) + X_GAP;
    }

    if(_image != null)
    {
      // The icon is centered vertically in the header.
      g.drawImage(_image, x, (_headerHeight - _image.getHeight(this)) / 2, this);
      x += _image.getWidth(this) + X_GAP;
    }

    if(_label != null)
    {
      g.setFont(_font);
      fm = g.getFontMetrics();
      g.setColor(_titleColor);
      // The baseline centers the font's full height in the header. For example, a 24-pixel header
      // with font height 15 and ascent 12 gives (24 - 15) / 2 + 12 = 4 + 12 = 16.
      g.drawString(_label,
                   x,
                   (_headerHeight - fm.getHeight()) / 2 + fm.getAscent());
      x += fm.stringWidth(_label) + X_GAP;
    }

    if(_topRightImage != null)
      g.drawImage(_topRightImage, dim.width - _topRightImage.getWidth(this), 0, this);

    buttonImage = (_open)
        ? (_mouseOverHeader)
          ? _buttonCloseOver
          : _buttonClose
        : (_mouseOverHeader)
          ? _buttonOpenOver
          : _buttonOpen;

    if(buttonImage != null)
    {
      // The chosen image is placed just left of the top-right corner image and centered
      // vertically, using the size of _buttonOpen.
      g.drawImage(buttonImage, dim.width - _topRightImage.getWidth(this) - _buttonOpen.getWidth(this),
                   (_headerHeight - _buttonOpen.getHeight(this)) / 2, this);
    }
  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void mouseClicked(MouseEvent e) {}
//////////////////////////////////////////////////////////////////////////////////////////////////

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void mousePressed(MouseEvent e)
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    // Any press takes focus, but only a press at or above the header's bottom edge opens or closes
    // the item.
    requestFocus();

    if(e.getY() <= _headerHeight)
    {
      if(_listener != null)
      {
        // The event carries the item id and the state about to be set, as "true" or "false". It is
        // sent before setOpen runs, so the string holds the new state while the item still holds
        // the old one.
        _listener.actionPerformed(new LyActionEvent(this,
                                                    _id,
                                                    ((Boolean)(! _open)).toString(),
                                                    1));
      }

      setOpen(! _open);
      // Redraws the button and the body outline for the new state.
      repaint();
    }
  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void mouseEntered(MouseEvent e)
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    // Hover is turned on only by mouseMoved. Entering and exiting the item both clear it.
    setMouseOverHeader(false);
  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void mouseExited(MouseEvent e)
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    setMouseOverHeader(false);
  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void mouseReleased(MouseEvent e) {}
//////////////////////////////////////////////////////////////////////////////////////////////////

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void mouseDragged(MouseEvent e) {}
//////////////////////////////////////////////////////////////////////////////////////////////////

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void mouseMoved(MouseEvent e)
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    // The state changes only when the pointer crosses the header's bottom edge, so repeated moves
    // within one zone cause no extra cursor changes or repaints.
    if((e.getY() <= _headerHeight) && (! _mouseOverHeader))
      setMouseOverHeader(true);
    else if((e.getY() > _headerHeight) && (_mouseOverHeader)) setMouseOverHeader(false);
  }
}
