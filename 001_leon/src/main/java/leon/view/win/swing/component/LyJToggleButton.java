package leon.view.win.swing.component;

import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import leon.misc.LyTools;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.filters.LyGrayImageFilter;
import leon.view.getinterface.LyGetIdInterface;

/**
 * Toggle button showing a gray image, and the true image when rolled over.
 */
public class LyJToggleButton extends JToggleButton
    implements
    ActionListener,
    LyGetIdInterface,
    LyEventTransmitter {

  private static final long serialVersionUID = 182152707748582059L;



  /**
   * CVS version.
   */
  public final static String __VERSION = "$Id: LyJToggleButton.java 28422 2010-11-03 12:03:38Z devuser1 $";



  /** Set the max chars to show by tooltip. */
  public static int TIP_MAX_CHARS = 60;



  protected String _label;
  protected Font _font;
  protected LyActionTransmitter _actionTransmitter;
  protected String _id;




  /**
   * Constructor.
   *
   * @param image the image to use for button
   */
  public LyJToggleButton(Image image) {
    // The cast selects the (Image, String tooltip) constructor.
    this(image, (String)null);
  }




  /**
   * Constructor.
   */
  public LyJToggleButton(Image image, String tooltip) {
    // A null label shows no text, and a null id is what actionPerformed then sends.
    this(image, (String)null, tooltip, null);
  }




  /**
   * Constructor.
   *
   * @param image the image to use for button
   */
  public LyJToggleButton(Image image, String label, String tooltip, String id) {
    _id = id;
    _label = label;
    setText(_label);
    setRolloverEnabled(true);
    // setImage calls setText(_label) again, so the label survives an image change.
    setImage(image);
    setToolTipText(LyTools.formatToHTML(tooltip, TIP_MAX_CHARS));

    addActionListener(this);
  }




  /**
   * Sets the button image: gray by default, true image when rolled over.
   */
  public void setImage(Image image) {

    // The gray copy is the default icon. The true image is used only on rollover, including when
    // the button is selected.
    ImageIcon trueIcom = new ImageIcon(image);
    ImageIcon grayIcon = new ImageIcon(LyGrayImageFilter.getFilteredImage(image));
    setRolloverIcon(trueIcom);
    setRolloverSelectedIcon(trueIcom);
    setIcon(grayIcon);
    setText(_label);

  }




  public Image getImage() {
    // The cast relies on the rollover icon being the ImageIcon set by setImage. It returns the
    // original, non-gray image.
    ImageIcon icon = (ImageIcon)getRolloverIcon();
    return icon.getImage();
  }




  /**
   * Sets the button font, ignoring null fonts.
   */
  public void setFont(Font font) {

    // A null font is ignored, so _font always keeps the last non-null font.
    if (font == null) return;

    // Remember this button font
    _font = font;
    super.setFont(font);

  }




  /* (non-Javadoc)
   * @see javax.swing.AbstractButton#isFocusTraversable()
   */
  public boolean isFocusTraversable() {
    return false;
  }




  /**
   * Called when button is pressed.
   */
  public void actionPerformed(ActionEvent event) {

    LyActionEvent actionEvent = new LyActionEvent(this);
    // The event carries the button id as its value. It is dropped unless getActionTransmitter has
    // been called at least once.
    actionEvent.setValue(this._id);

    if (_actionTransmitter != null) {
      _actionTransmitter.processActionEvent(actionEvent);
    } // if

  }




  public LyActionTransmitter getActionTransmitter() {
    // The transmitter is created lazily on first request and reused afterwards.
    if (_actionTransmitter == null) _actionTransmitter = new LySimpleActionTransmitter();
    return _actionTransmitter;
  }




  public LySelectionTransmitter getSelectionTransmitter() {
    return null;
  }




  public String getId() {
    return _id;
  }


}
