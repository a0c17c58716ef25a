/*
 * Makes a JLabel act as a hyperlink with text and an optional image, highlighted under the mouse
 * and fired by a left press or the space key. paintComponent records the rectangles of the label
 * and the image, and mouseMoved tests the mouse against them. highlightLabel and highlightImage
 * switch the cursor, the foreground colour and the colour or grey icon. Colours depend on the
 * sensitive, visited and highlight flags. Events go through a LyActionTransmitter that only
 * getActionTransmitter creates; until it is called, presses send nothing. Idle mode skips painting
 * and removes the side padding.
 */
package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.filters.LyGrayImageFilter;
import leon.view.setinterface.LySetLabelInterface;

public class LyJHRefComponent
  extends JLabel
  implements MouseMotionListener, MouseListener, LyEventTransmitter,
             LySetLabelInterface, FocusListener, KeyListener {

  private static final long serialVersionUID = -76086121350558759L;
  public static final String __VERSION =
    "$Id: LyJHRefComponent.java 29564 2011-02-10 15:43:35Z buser $";

  public static boolean USE_GRAYED_IMAGE= true;
  /**
   * When true, the label and the image each highlight only while the mouse is over them; when
   * false, hovering either one highlights both.
   */
  public static boolean SEPARATE_HIGHLIGHT= false;
  public static Cursor LY_OVER_CURSOR= new Cursor( Cursor.HAND_CURSOR);

  /**
   * Instance field used as a lower bound for the preferred height.
   */
  public      int        MIN_HEIGHT= 22;

  protected   Image              _img;
  protected   Image              _grayImg;
  protected   Color              _colorDefault;
  protected   Color              _colorDisable;
  protected   Color              _colorHighlight;
  protected   Color              _colorVisited;
  protected   boolean            _highlight_image;
  protected   boolean            _highlight_label;
  protected   Rectangle          _bounds_image;
  protected   Rectangle          _bounds_label;
  protected   boolean            _visited= false;
  protected   boolean            _sensitive= true;

  protected   boolean _idle;
  protected   boolean _hasFocus;

  protected   Object             _userData;
  protected   Vector<?>             _actionListeners;
  protected   LyActionTransmitter _actionTransmitter;

  /**
   * Only setFont assigns this, and paintComponent dereferences it.
   */
  protected   FontMetrics        _fm;

  /**
   * Holds the image that keyTyped removed, so the next non-space key can restore it.
   */
  Image _lastImage;


  /**
   * The grey icon is shown while not highlighted, and _icon while highlighted.
   */
  private Icon _grayIcon;
  private Icon _icon;

  /**
   * -1 means no minimum, since Math.max with any non-negative width ignores it.
   */
  protected int _minimumWidth= -1;


  public LyJHRefComponent() {

  }


  /**
   * setFont comes before setText so _fm is ready. setImage builds both icons, and setIcon(_icon)
   * shows the colour icon until addNotify resets the highlight state. The tooltip defaults to the
   * label text.
   */
  public LyJHRefComponent( String label,
                           Image  image,
                           Font   font,
                           boolean visited,
                           boolean sensitive,
                           Object userData) {

    this();
    setFont( font);
    setText( label);
    setImage( image);
    setIcon( _icon);
    this._visited= visited;
    this._sensitive= sensitive;
    this._userData= userData;

    setToolTipText( label);
    init();
  }


  public Object getUserData() {

    return _userData;
  }


  public boolean isFocusTraversable() {

    return true;
  }


  /**
   * Registers with ToolTipManager only when an image was given. The component listens to its own
   * mouse, focus and key events.
   */
  protected void init() {
    if (_img != null) {
      ToolTipManager ttm= ToolTipManager.sharedInstance();
      ttm.registerComponent( this);
    }
    _highlight_image= false;
    _highlight_label= false;
    addMouseListener( this);
    addMouseMotionListener( this);
    addFocusListener( this);
    addKeyListener( this);
  }


  /**
   * Paints nothing while idle. The label starts after the image width plus the icon-text gap, plus
   * the left inset of an EmptyBorder. With a 16 px image, a gap of 4 and the 3 px border from
   * checkResize, the label starts at x=23 and the image at x=3, both centred vertically.
   */
  public void paintComponent( Graphics g) {

    if( _idle) {
      return;
    }

    super.paintComponent( g);

    Dimension d= getSize();

    int hLabel= _fm.getHeight();
    int wLabel= ( getText() != null) ? _fm.stringWidth( getText()) : 0;
    int hImg= _img != null ? _img.getHeight( this)  : 0;
    int wImg= _img != null ? _img.getWidth( this) : 0;


    Border border= getBorder();

    int x= wImg == 0 ? 0 : getIconTextGap() + wImg;

    int borderWidth= 0;
    if( border instanceof EmptyBorder) {
      borderWidth += ( (EmptyBorder)border).getBorderInsets().left;
    }
    x += borderWidth;

    // remember the sensitive areas for the mouse handling
    _bounds_label= new Rectangle( x, ( d.height - hLabel) / 2, wLabel, hLabel);
    _bounds_image= new Rectangle( borderWidth, ( d.height - hImg) / 2, wImg, hImg);

    // underline the label when highlighted
    if( _highlight_label) {
      // The underline sits one pixel above the text box's bottom: a height of 22 with hLabel 16
      // gives y = (22+16)/2 - 1 = 18.
      g.drawLine( x,  (( d.height + hLabel) / 2) -1, x + wLabel,
                  ((d.height + hLabel) / 2) -1);
    }

  }


  public void mouseDragged( MouseEvent e) {

  }


  /**
   * Ignored while insensitive, so an insensitive link never highlights on hover.
   */
  public void mouseMoved( MouseEvent e) {

    if( ! _sensitive) {
      return;
    }

    int x= e.getX();
    int y= e.getY();

    if( SEPARATE_HIGHLIGHT) {
      if( isInLabel( x, y)) {
        highlightLabel( true);
      }
      else {
        highlightLabel( false);
      }
      if( isInImage( x, y)) {
        highlightImage( true);
      }
      else {
        highlightImage( false);
      }
    }

    else {
      if( isInLabel( x, y) || isInImage( x, y)) {
        highlightLabel( true);
        highlightImage( true);
      }
      else {
        highlightLabel( false);
        highlightImage( false);
      }
    }
  }


  /**
   * A right press with a transmitter sends action 201, whose parameter array holds the mouse x and
   * y. A press with both masks does both.
   */
  public void mousePressed( MouseEvent e) {

    if( ( e.getModifiers() & MouseEvent.BUTTON3_MASK) > 0 &&
        _actionTransmitter != null) {

      LyActionEvent actionEvent=
        new LyActionEvent( this, null, null, 201);

      int buttonAndModifier[]= new int[2];
      buttonAndModifier[0]= e.getX();
      buttonAndModifier[1]= e.getY();
      actionEvent.setParameter( buttonAndModifier);

      _actionTransmitter.processActionEvent( actionEvent);
    }


    if( ( e.getModifiers() & MouseEvent.BUTTON1_MASK) > 0) {
      activateLink();
    }
  }


  public void mouseClicked( MouseEvent e) {

  }


  public void mouseExited( MouseEvent e) {

    highlightLabel( false);
    highlightImage( false);
  }


  public void mouseReleased( MouseEvent e) {

  }


  public void mouseEntered( MouseEvent e) {

  }


  /**
   * Sends action 6 only when sensitive and a transmitter exists.
   */
  public void activateLink() {

    if( _sensitive && _actionTransmitter != null) {
      LyActionEvent actionEvent=
        new LyActionEvent( this, null, null, 6);

      _actionTransmitter.processActionEvent( actionEvent);
    }
  }


  /**
   * Does nothing when the state is unchanged, so repeated mouse moves do not repaint. The
   * highlight colour is used only when sensitive; otherwise the visited or default colour, or the
   * disable colour when insensitive.
   */
  public void highlightLabel( boolean status) {

    if( _highlight_label != status) {
      _highlight_label= status;
      if( status && _sensitive) {
        setCursor( LY_OVER_CURSOR);
        setForeground( _colorHighlight);
      }
      else {
        setCursor( Cursor.getDefaultCursor());
        if( _sensitive) {
          setForeground( _visited ? _colorVisited : _colorDefault);
        }
        else {
          setForeground( _colorDisable);
        }
      }
      repaint();
    }
  }


  /**
   * If insensitive, a status of true still sets the flag but shows the grey icon and the default
   * cursor.
   */
  public void highlightImage( boolean status) {

    if( _highlight_image != status) {
      _highlight_image= status;
      if( status && _sensitive) {
        setCursor( LY_OVER_CURSOR);
        setIcon( _icon);
      }
      else {
        setCursor( Cursor.getDefaultCursor());
        setIcon( _grayIcon);
      }
      repaint();
    }
  }


  /**
   * The bounds are inclusive, so a point on the right or bottom edge counts. Before the first
   * paint the bounds are null and this returns false.
   */
  protected boolean isInLabel( int x, int y) {

    if( _bounds_label == null) {
      return false;
    }

    if(    x >= _bounds_label.x
        && x <= _bounds_label.x + _bounds_label.width
        && y >= _bounds_label.y
        && y <= _bounds_label.y + _bounds_label.height) {

      return true;
    }
    return false;
  }


  protected boolean isInImage( int x, int y) {

    if( _bounds_image == null) {
      return false;
    }

    if(    x >= _bounds_image.x
        && x <= _bounds_image.x + _bounds_image.width
        && y >= _bounds_image.y
        && y <= _bounds_image.y + _bounds_image.height) {

      return true;
    }
    return false;
  }



  public void focusGained( FocusEvent e) {

    repaint();
  }


  public void focusLost( FocusEvent e) {

    repaint();
  }


  public void keyPressed( KeyEvent e) {

  }


  public void keyReleased( KeyEvent e) {

  }


  /**
   * Space activates the link. Any other key hides a shown image and remembers it, or restores
   * _lastImage; if no image was ever set, that is null and leaves the image cleared.
   */
  public void keyTyped( KeyEvent e) {


    if( e.getKeyChar() == KeyEvent.VK_SPACE) {
      activateLink();
    }
    else {
      // any other key toggles the image on and off
      if( _img != null)
        _lastImage= _img;

      if( _img == null) {
        setImage( _lastImage);
      }
      else {
        setImage( null);
      }
    }
  }


  /**
   * Created lazily; presses send events only once this has been called.
   */
  public LyActionTransmitter getActionTransmitter() {

    if( _actionTransmitter == null) {
      _actionTransmitter= new LySimpleActionTransmitter();
    }
    return _actionTransmitter;
  }


  public LySelectionTransmitter getSelectionTransmitter() {

    return null;
  }


  public void setLabel( String label) {

    setText( label);
    checkResize();
  }


  public void setUserData( Object data) {

    _userData= data;
  }

  /**
   * Idle removes the padding. Otherwise 3 px go left and right, which paintComponent reads as the
   * label offset.
   */
  protected void checkResize() {
    if (_idle) {
      setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    } else {
      setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
    }
    repaint();
  }


  public void setMinimumWidth( int minimumWidth) {

    _minimumWidth= minimumWidth;
  }

  /**
   * A super size of 40x18 with a minimum width of 60 and MIN_HEIGHT 22 gives 60x22.
   */
  public Dimension getPreferredSize() {

    Dimension dim= super.getPreferredSize();




    dim.width= Math.max( dim.width, _minimumWidth);

    dim.height= Math.max( dim.height, MIN_HEIGHT);

    return dim;
  }


  /**
   * The flags start false, so calling only highlightX(false) would do nothing. Switching on first
   * forces both methods past their unchanged check.
   */
  public void addNotify() {

    // toggle the highlight once to apply the initial colors and icon
    highlightLabel( true);
    highlightImage( true);
    highlightLabel( false);
    highlightImage( false);
    super.addNotify();
  }


  public void setDisableColor( Color disableColor) {

    this._colorDisable= disableColor;
  }


  public void setDefaultColor( Color defaultColor) {

    this._colorDefault= defaultColor;
  }


  public void setHighlightColor( Color highlightColor) {

    this._colorHighlight= highlightColor;
  }


  public void setVisitedColor( Color visitedColor) {

    this._colorVisited= visitedColor;
  }


  /**
   * Keeps _fm matching the current font for paintComponent.
   */
  public void setFont( Font f) {

    super.setFont( f);
    _fm= getFontMetrics( f);
  }


  /**
   * A null image clears both icons. Otherwise a grey copy is built with LyGrayImageFilter and
   * shown first. checkResize then reapplies the border.
   */
  public void setImage( Image img) {

    if( img != null) {
      _img= img;
      _icon= new ImageIcon( _img);
      _grayImg= LyGrayImageFilter.getFilteredImage( _img);
      _grayIcon= new ImageIcon( _grayImg);
      setIcon( _grayIcon);
    }
    else {
      _img= null;
      _grayImg= null;
      _icon= null;
      _grayIcon= null;
      setIcon( null);
    }
    checkResize();
  }


  /**
   * Drops the label highlight, then recolours only when sensitivity actually changes: the visited
   * or default colour when turned on, the disable colour when turned off.
   */
  public void setSensitive( boolean sensitive) {

    boolean sensitiveNow= this._sensitive;
    this._sensitive= sensitive;
    highlightLabel( false);

    if( sensitive && ! sensitiveNow) {
      setForeground( _visited ? _colorVisited : _colorDefault);
      repaint();
    }
    else if( ! sensitive && sensitiveNow) {
      setForeground( _colorDisable);
      repaint();
    }
  }


  /**
   * The visited colour applies only while sensitive; an insensitive link keeps the disable colour.
   */
  public void setVisited( boolean visited) {

    boolean isVisitedNow= this._visited;
    this._visited= visited;
    highlightLabel( false);
    if( visited && ! isVisitedNow) {
      setForeground( _sensitive ? _colorVisited : _colorDisable);
      repaint();
    }
    else if( ! visited && isVisitedNow) {
      setForeground( _sensitive ? _colorDefault : _colorDisable);
      repaint();
    }
  }

  /**
   * Besides the padding change, idle also makes paintComponent draw nothing.
   */
  public void setIdle( boolean idle) {

    this._idle= idle;
    checkResize();
  }

}
