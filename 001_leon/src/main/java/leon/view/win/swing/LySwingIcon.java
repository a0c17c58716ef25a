package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;

import leon.misc.LyEnvironment;
import leon.view.LyIcon;
import leon.view.graphic.LyGraphicalIcon;
import leon.view.win.swing.component.LyJIconJLabel;

/**
 * Swing view of an LyIcon. The image and its size are resolved when the object is built; the label
 * component is created only on the first getComponent().
 */
public class LySwingIcon
    extends LySwingFieldItem
    implements LySwingComponent, LyGraphicalIcon
{
//##################################################################################################
// Variables
//##################################################################################################
    static public final String __VERSION = "$Id: LySwingIcon.java 34785 2012-03-16 15:36:16Z asmith $";

    /** This variable is used to record the base information
     * needed to make the link between the multiple representations.
     */
    protected LyIcon _icon;

    /** This variable is used to save the main Swing component
     * that is displayed for this LyObject.
     */
    protected Component _component;

    /** This variable is used to save the image
     * that is displayed for this LyObject.
     */
    protected Image _image;

    /**
     * A negative width or height means that dimension is not given and is derived from the image
     * when possible.
     */
    protected int _width;
    protected int _height;
    protected LyIcon.Border _borderType;

// #################################################################################################
// Constructors
// #################################################################################################
    /**
     * Constructs a new LySwingIcon object.
     */
    public LySwingIcon(LyIcon icon)
    {
        super(icon);
        _icon = icon;
        // setContent() is not called; the component is created lazily in getComponent().
        initialize();
    }
//#################################################################################################
//        ___
//       /   |  _______________
//      / /| | / ___/ ___/ ___/
//     / ___ |/ /__/ /__/ /
//    /_/  |_/\___/\___/_/
//
//#################################################################################################
//------------------------------------------------------------------------------------------------
// initialize
//------------------------------------------------------------------------------------------------
protected void initialize()
{
  String image = _icon.getImage();
  _width   = _icon.getWidth();
  _height  = _icon.getHeight();
  _borderType = _icon.getBorder();

  // With a dimension missing and no image name, there is nothing to size from, so the icon has no
  // image.
  if ((_width < 0 || _height < 0) && (image == null || image.length() == 0))
  {
    _image = null;
  } 
  else 
  {
    if (image != null && image.startsWith("file://"))
    {
      image = image.substring(7); // the path to the specified file
      _image = (Image)getEnvironment().getImages().loadImage(null, image, true);
    }
    else
    {
      _image = getImage(_icon.getImage());
    }
  }
  // Derive missing dimensions from the image, keeping its aspect ratio
  if (_image != null)
  {
    // Image.getWidth/getHeight return -1 while the size is not yet known, so both dimensions can
    // stay negative.
    if (_width < 0 && _height < 0)
    {
      _width = _image.getWidth(null);
      _height = _image.getHeight(null);
    }
    else if (_width < 0)
    {
      int w = _image.getWidth(null);
      int h = _image.getHeight(null);
      if (h > 0 && w > 0)
      {
        // The aspect ratio is kept with integer division. For a 200x100 image at height 50:
        // 200*50/100 = 100.
        _width = w*_height/h;
      }
    }
    else if (_height < 0)
    {
      int w = _image.getWidth(null);
      int h = _image.getHeight(null);
      if (h > 0 && w > 0)
      {
        // For a 200x100 image at width 60: 100*60/200 = 30. The result is truncated toward zero.
        _height = h*_width/w;
      }
    }
  }
}

public Component createIcon()
{
  LyJIconJLabel c = new LyJIconJLabel(_image, _width, _height, _borderType);
  // The form background is used, falling back to the default background. If neither is defined,
  // the label keeps its own background.
  Color col = getColor("LY_FORM_BACKGROUND");
  if (col == null)
  {
    col = getColor("LY_DEFAULT_BACKGROUND");
  }
  if (col != null)
  {
    c.setBackground(col);
  }

  // A tooltip is set only when both the environment and the label exist. It is translated once, at
  // creation.
  if (_icon.getEnvironment() != null && _icon.getLabel() != null)
  {
    String tooltip = _icon.getEnvironment().translate(_icon.getLabel());
    c.setToolTipText(tooltip);
  }

  return c;
}

public void setImage(Image image)
{
  ((LyJIconJLabel) getComponent()).setImage(image);
}

public Component getComponent()
{
  if (_component == null)
  {
    _component = createIcon();
  }
  return _component;
}

public Image getImage()
{
    return _image;
}

public void setImage(String image)
{
  LyEnvironment environment = getEnvironment();
  
  if (image != null && image.startsWith("file://"))
  {
    image = image.substring(7); // the path to the specified file
    _image = (Image)environment.getImages().loadImage(null, image, true);
  } 
  else if ((_width < 0 || _height < 0) && (image == null || image.length() == 0))
  {
    _image = null;
  }
  else
  {
    _image = getImage(_icon.getImage());
  }

  // The resolved image is pushed to the component, which is created if needed.
  setImage(_image);
}

}
