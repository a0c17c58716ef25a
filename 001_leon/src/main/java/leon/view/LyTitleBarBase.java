/*
 * Holds the state of a title bar: two images with tool tips and sensitivity flags, three labels, a
 * font, two colors, and an optional tool bar and constraint as children. Values start from
 * configured defaults in init, may be copied from a template title bar through initFromModel, and
 * are then overridden by attributes given explicitly in a view node. Setters for images, tool tips
 * and labels also push the new value to the graphical view once one exists. writeXml writes the
 * title bar back, emitting only attributes that differ from the template, or from the defaults
 * when there is no template, followed by the children.
 */
package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.graphic.LyGraphicalTitleBar;
import leon.view.setinterface.LySetImageInterface;

/** 
 * TitleBar Base 
 * @version $Id$
 */
public abstract class LyTitleBarBase
  extends LyComponent
  implements LyGetIdInterface,
  LySetImageInterface,
  LyGetConstraintInterface
{
  public static final String __VERSION = "$Id$";

  // ATTRIBUTES

  protected String _id;
  /**
   * Title bar this one took its values from; writeXml uses it as the baseline for which attributes
   * to emit.
   */
  protected LyTitleBar _template;

  protected String _image;
  protected String _imageToolTip;
  protected boolean _imageSensitive;
  protected String _rightImage;
  protected String _rightImageToolTip;

  protected String _leftLabel;
  protected String _centerLabel;
  protected String _rightLabel;
  protected boolean _rightLabelSensitive;

  protected String _font;
  protected String _color;
  protected String _fontColor;

  // children
  protected LyToolBar _toolBar;
  protected LyConstraint _constraint;

  /**
   * Initialize the Object
   */
  @Override
  protected void init ()
  {
    super.init ();

    // ATTRIBUTES

    _id = null;
    _template = null;

    // The default comes from the TITLEBAR.image setting with $ALL.image as the second key;
    // writeXml repeats this same two-key lookup to decide whether the value is still the default.
    _image = getStringValue ("TITLEBAR.image", "$ALL.image");
    _imageToolTip = null;
    // Both sensitivity flags fall back to false when no setting is found.
    _imageSensitive = getBooleanValue  ("TITLEBAR.imageSensitive", false);
    _rightImage = getStringValue ("TITLEBAR.rightImage", "$ALL.rightImage");
    _rightImageToolTip = null;

    // Labels and tool tips have no configured default, so null means unset and writeXml omits them
    // when there is no template.
    _leftLabel = null;
    _centerLabel = null;
    _rightLabel = null;
    _rightLabelSensitive = getBooleanValue ("TITLEBAR.rightLabelSensitive", false);

    _font = getStringValue ("TITLEBAR.font", "$ALL.font");
    _color = getStringValue ("TITLEBAR.color", "$ALL.color");
    _fontColor = getStringValue ("TITLEBAR.fontColor", "$ALL.fontColor");

    // children
    _toolBar = null;
    _constraint = null;
  }

  /**
   * Initialize the Object from an application model node
   * @param node Application Model node
   */
  protected void initFromModel (LyComponent node)
  {
    // Only the first model is applied: once _model is set, later calls do nothing (for example
    // setTemplate after a template from a view node), and a null node is ignored.
    if ((node == null) || (_model != null))
    {
      return;
    }
    // The cast throws ClassCastException if the model is not a LyTitleBar.
    LyTitleBar vNode = (LyTitleBar) node;
    // Neither id nor template is copied here, so callers assign _template themselves, as
    // cloneComponent and setTemplate do.
    _model = node;

    // local attributes
    // ATTRIBUTES

    _image = vNode._image;
    _imageToolTip = vNode._imageToolTip;
    _imageSensitive = vNode._imageSensitive;
    _rightImage = vNode._rightImage;
    _rightImageToolTip = vNode._rightImageToolTip;

    _leftLabel = vNode._leftLabel;
    _centerLabel = vNode._centerLabel;
    _rightLabel = vNode._rightLabel;
    _rightLabelSensitive = vNode._rightLabelSensitive;

    _font = vNode._font;

    _color = vNode._color;
    _fontColor = vNode._fontColor;

    // In rewriting mode only attribute values are inherited; the template's tool bar and
    // constraint are not cloned.
    if (REWRITING_MODE)
    {
      return;
    }

    // children
    if (vNode._toolBar != null)
    {
      // Children are cloned rather than shared and go through addChild, so the setters make this
      // title bar the parent of each clone.
      addChild (vNode._toolBar.cloneComponent ());
    }
    if (vNode._constraint != null)
    {
      addChild (vNode._constraint.cloneComponent ());
    }
  }

  /**
   * Constructor
   */
  public LyTitleBarBase ()
  {
  }

  /**
   * Constructor From ViewNode
   * @param node ViewNode
   */
  protected LyTitleBarBase (LyViewNode node)
  {
    initFromViewNode (node);
  }

  /**
   * Initialize the Object from a viewNode
   * @param node ViewNode
   */
  @Override
  protected void initFromViewNode (LyViewNode node)
  {
    // ATTRIBUTES

    _id = node.getString ("id");
    // The template is applied before the specified attributes are read, so any attribute written
    // explicitly on the node overrides the template's value; applying it afterwards would
    // overwrite those values.
    _template = (LyTitleBar) node.getComponent ("template");

    if (_template != null)
    {
      initFromModel (_template);
    }

    // An attribute absent from the node keeps whatever value the field already holds, which is the
    // template's value when a template was applied.
    if (node.isSpecified ("image"))
    {
      _image = node.getString ("image");
    }
    if (node.isSpecified ("imageToolTip"))
    {
      _imageToolTip = node.getString ("imageToolTip");
    }
    if (node.isSpecified ("imageSensitive"))
    {
      _imageSensitive = node.getBoolean ("imageSensitive");
    }
    if (node.isSpecified ("rightImage"))
    {
      _rightImage = node.getString ("rightImage");
    }
    if (node.isSpecified ("rightImageToolTip"))
    {
      _rightImageToolTip = node.getString ("rightImageToolTip");
    }

    if (node.isSpecified ("leftLabel"))
    {
      _leftLabel = node.getString ("leftLabel");
    }
    if (node.isSpecified ("centerLabel"))
    {
      _centerLabel = node.getString ("centerLabel");
    }
    if (node.isSpecified ("rightLabel"))
    {
      _rightLabel = node.getString ("rightLabel");
    }
    if (node.isSpecified ("rightLabelSensitive"))
    {
      _rightLabelSensitive = node.getBoolean ("rightLabelSensitive");
    }

    if (node.isSpecified ("font"))
    {
      _font = node.getString ("font");
    }

    if (node.isSpecified ("color"))
    {
      _color = node.getString ("color");
    }
    if (node.isSpecified ("fontColor"))
    {
      _fontColor = node.getString ("fontColor");
    }
  }

  /**
   * Add a component in the current container
   */
  @Override
  protected void addChild (LyComponent child)
  {
    // Only a tool bar or a constraint is taken; any other child type is ignored without error, and
    // a second child of the same type replaces the first.
    if (child instanceof LyToolBar)
    {
      setToolBar ((LyToolBar) child);
      return;
    }
    if (child instanceof LyConstraint)
    {
      setConstraint ((LyConstraint) child);
      return;
    }
  }

  /**
   * Clone Component
   */
  @Override
  public LyComponent cloneComponent ()
  {
    // The copy takes its attribute values and cloned children from this title bar and records it
    // as template, so its XML names this one and emits only later changes; its id stays null. The
    // cast of this throws if this object is some other subclass of the base.
    LyTitleBar vNode = new LyTitleBar ();
    vNode.initFromModel (this);
    vNode._template = (LyTitleBar) this;
    return vNode;
  }


  // GETTERS

  /**
   * Get the component id
   */
  @Override
  public String getId ()
  {
    return (_id);
  }
  /**
   * Get the template
   */
  public LyTitleBar getTemplate ()
  {
    return (_template);
  }
  /**
   * Get the image
   */
  public String getImage ()
  {
    return (_image);
  }

  /**
   * Indicate if image value corresponds to the default one 
   */
  public boolean isDefaultImage ()
  {
    // True only when the field holds the very object returned for the TITLEBAR.image setting; an
    // equal but distinct string gives false.
    if (_image == getStringValue("TITLEBAR.image"))
    {
      return (true);
    }
    return (false);
  }
  /**
   * Get the image tool tip
   */
  public String getImageToolTip ()
  {
    return (_imageToolTip);
  }

  /**
   * Get the image sensitive
   */
  public boolean isImageSensitive ()
  {
    return (_imageSensitive);
  }
  /**
   * Get the right image
   */
  public String getRightImage ()
  {
    return (_rightImage);
  }

  /**
   * Indicate if rightImage value corresponds to the default one 
   */
  public boolean isDefaultRightImage ()
  {
    if (_rightImage == getStringValue("TITLEBAR.rightImage"))
    {
      return (true);
    }
    return (false);
  }
  /**
   * Get the right image tool tip
   */
  public String getRightImageToolTip ()
  {
    return (_rightImageToolTip);
  }

  /**
   * Get the left label
   */
  public String getLeftLabel ()
  {
    return (_leftLabel);
  }
  /**
   * Get the center label
   */
  public String getCenterLabel ()
  {
    return (_centerLabel);
  }
  /**
   * Get the right label
   */
  public String getRightLabel ()
  {
    return (_rightLabel);
  }

  /**
   * Get the right label sensitive
   */
  public boolean isRightLabelSensitive ()
  {
    return (_rightLabelSensitive);
  }
  /**
   * Get the font
   */
  public String getFont ()
  {
    return (_font);
  }

  /**
   * Indicate if font value corresponds to the default one 
   */
  public boolean isDefaultFont ()
  {
    if (_font == getStringValue("TITLEBAR.font"))
    {
      return (true);
    }
    return (false);
  }
  /**
   * Get the color
   */
  public String getColor ()
  {
    return (_color);
  }

  /**
   * Indicate if color value corresponds to the default one 
   */
  public boolean isDefaultColor ()
  {
    if (_color == getStringValue("TITLEBAR.color"))
    {
      return (true);
    }
    return (false);
  }
  /**
   * Get the color of text component
   */
  public String getFontColor ()
  {
    return (_fontColor);
  }

  /**
   * Indicate if fontColor value corresponds to the default one 
   */
  public boolean isDefaultFontColor ()
  {
    if (_fontColor == getStringValue("TITLEBAR.fontColor"))
    {
      return (true);
    }
    return (false);
  }

  /**
   * Get the toolbar
   */
  public LyToolBar getToolBar ()
  {
    return (_toolBar);
  }

  /**
   * Get the Constraint
   */
  public LyConstraint getConstraint ()
  {
    return (_constraint);
  }


  // SETTERS

  /**
   * Set the component id
   */
  public void setId (String value)
  {
    // The identity test also covers both values being null; the equals test skips a new string
    // with the same content.
    if ((value == _id) || ((value != null) && (_id != null) && value.equals (_id)))
    {
      return;
    }
    // The id is stored as its interned string, so equal ids share one object; null clears it.
    _id = (value != null) ? value.intern () : null;
  }

  /**
   * Set the template
   */
  public void setTemplate (LyTitleBar value)
  {
    // Null is ignored rather than clearing the template.
    if (value == null)
    {
      return;
    }
    // A second template throws IllegalStateException, including when the first one came from a
    // view node.
    if (_template != null)
    {
      throw new IllegalStateException ("BF AppEngine : attribute template was already set.");
    }
    // If _model was already set, initFromModel copies nothing, but the template is still recorded.
    initFromModel (value);
    _template = value;
  }

  /**
   * Set the image 
   */
  public void setImage (String value)
  {
    if ((value == _image) || ((value != null) && (_image != null) && value.equals (_image)))
    {
      return;
    }
    _image = value;

    // The graphical view is updated only once it exists; the cast expects a LyGraphicalTitleBar
    // and throws otherwise. The tool tip and label setters follow the same pattern.
    if (_internalView != null)
    {
      ((LyGraphicalTitleBar) _internalView).setImage (value);
    }
  }
  /**
   * Set the image tool tip
   */
  public void setImageToolTip (String value)
  {
    if ((value == _imageToolTip) || ((value != null) && (_imageToolTip != null) && value.equals (_imageToolTip)))
    {
      return;
    }
    _imageToolTip = value;

    if (_internalView != null)
    {
      ((LyGraphicalTitleBar) _internalView).setImageToolTip (value);
    }
  }

  /**
   * Set the image sensitive
   */
  public void setImageSensitive (boolean value)
  {
    if (value == _imageSensitive)
    {
      return;
    }
    // Only the field changes; nothing is pushed to the graphical view, as also in the font and
    // color setters.
    _imageSensitive = value;
  }
  /**
   * Set the right image 
   */
  public void setRightImage (String value)
  {
    if ((value == _rightImage) || ((value != null) && (_rightImage != null) && value.equals (_rightImage)))
    {
      return;
    }
    _rightImage = value;

    if (_internalView != null)
    {
      ((LyGraphicalTitleBar) _internalView).setRightImage (value);
    }
  }
  /**
   * Set the rightImage tool tip
   */
  public void setRightImageToolTip (String value)
  {
    if ((value == _rightImageToolTip) || ((value != null) && (_rightImageToolTip != null) && value.equals (_rightImageToolTip)))
    {
      return;
    }
    _rightImageToolTip = value;

    if (_internalView != null)
    {
      ((LyGraphicalTitleBar) _internalView).setRightImageToolTip (value);
    }
  }

  /**
   * Set the left label
   */
  public void setLeftLabel (String value)
  {
    if ((value == _leftLabel) || ((value != null) && (_leftLabel != null) && value.equals (_leftLabel)))
    {
      return;
    }
    _leftLabel = value;

    if (_internalView != null)
    {
      ((LyGraphicalTitleBar) _internalView).setLeftLabel (value);
    }
  }
  /**
   * Set the center label
   */
  public void setCenterLabel (String value)
  {
    if ((value == _centerLabel) || ((value != null) && (_centerLabel != null) && value.equals (_centerLabel)))
    {
      return;
    }
    _centerLabel = value;

    if (_internalView != null)
    {
      ((LyGraphicalTitleBar) _internalView).setCenterLabel (value);
    }
  }
  /**
   * Set the right label
   */
  public void setRightLabel (String value)
  {
    if ((value == _rightLabel) || ((value != null) && (_rightLabel != null) && value.equals (_rightLabel)))
    {
      return;
    }
    _rightLabel = value;

    if (_internalView != null)
    {
      ((LyGraphicalTitleBar) _internalView).setRightLabel (value);
    }
  }

  /**
   * Set the right label sensitive
   */
  public void setRightLabelSensitive (boolean value)
  {
    if (value == _rightLabelSensitive)
    {
      return;
    }
    _rightLabelSensitive = value;
  }

  /**
   * Set the font
   */
  public void setFont (String value)
  {
    if ((value == _font) || ((value != null) && (_font != null) && value.equals (_font)))
    {
      return;
    }
    _font = value;
  }

  /**
   * Set the color
   */
  public void setColor (String value)
  {
    if ((value == _color) || ((value != null) && (_color != null) && value.equals (_color)))
    {
      return;
    }
    _color = value;
  }

  /**
   * Set the color of text component
   */
  public void setFontColor (String value)
  {
    if ((value == _fontColor) || ((value != null) && (_fontColor != null) && value.equals (_fontColor)))
    {
      return;
    }
    _fontColor = value;
  }

  /**
   * Set the toolbar
   */
  public void setToolBar (LyToolBar value)
  {
    // The previous tool bar is detached before it is replaced, so it no longer points at this
    // title bar; passing null only detaches it.
    if (_toolBar != null)
    {
      _toolBar.setParent (null);
    }
    _toolBar = value;
    if (value != null)
    {
      value.setParent (this);
    }
  }

  /**
   * Set the Constraint
   */
  public void setConstraint (LyConstraint value)
  {
    if (_constraint != null)
    {
      _constraint.setParent (null);
    }
    _constraint = value;
    if (value != null)
    {
      value.setParent (this);
    }
  }


  /**
   * writeXml
   */
  @Override
  public void writeXml (PrintWriter printWriter, boolean extendedMode)
  {
    // Every attribute test below compares by reference (!=), not with equals: with a template, an
    // attribute is written when it is not the same object as the template's; without one, images,
    // font and colors are compared against a fresh default lookup, and labels and tool tips are
    // written when non-null.
    printWriter.print ("<TITLEBAR");

    if (_id != null)
    {
      printWriter.print (" id='" + LyString.getXmlString (_id) + "'");
    }
    if (_template != null)
    {
      printWriter.print (" template='" + LyString.getXmlString(_template.getId ()) + "'");
    }

    // ATTRIBUTES

    if (((_template == null) && (_image != getStringValue("TITLEBAR.image", "$ALL.image"))) ||
        ((_template != null) && (_image != _template._image)))
    {
      printWriter.print (" image='" + LyString.getXmlString (_image) + "'");
    }
    if (((_template == null) && (_imageToolTip != null)) ||
        ((_template != null) && (_imageToolTip != _template._imageToolTip)))
    {
      printWriter.print (" imageToolTip='" + LyString.getXmlString (_imageToolTip) + "'");
    }
    // Without a template a boolean is written only when true, so false is never written in that
    // case.
    if (((_template == null) && (_imageSensitive)) ||
        ((_template != null) && (_imageSensitive != _template._imageSensitive)))
    {
      printWriter.print (" imageSensitive='" + _imageSensitive + "'");
    }
    if (((_template == null) && (_rightImage != getStringValue("TITLEBAR.rightImage", "$ALL.rightImage"))) ||
        ((_template != null) && (_rightImage != _template._rightImage)))
    {
      printWriter.print (" rightImage='" + LyString.getXmlString (_rightImage) + "'");
    }
    if (((_template == null) && (_rightImageToolTip != null)) ||
        ((_template != null) && (_rightImageToolTip != _template._rightImageToolTip)))
    {
      printWriter.print (" rightImageToolTip='" + LyString.getXmlString (_rightImageToolTip) + "'");
    }

    if (((_template == null) && (_leftLabel != null)) ||
        ((_template != null) && (_leftLabel != _template._leftLabel)))
    {
      printWriter.print (" leftLabel='" + LyString.getXmlString (_leftLabel) + "'");
    }
    // For example, a clone of a template whose centerLabel is "Home" holds the same string object
    // and omits centerLabel; after setCenterLabel("Back") the attribute is written.
    if (((_template == null) && (_centerLabel != null)) ||
        ((_template != null) && (_centerLabel != _template._centerLabel)))
    {
      printWriter.print (" centerLabel='" + LyString.getXmlString (_centerLabel) + "'");
    }
    if (((_template == null) && (_rightLabel != null)) ||
        ((_template != null) && (_rightLabel != _template._rightLabel)))
    {
      printWriter.print (" rightLabel='" + LyString.getXmlString (_rightLabel) + "'");
    }
    if (((_template == null) && (_rightLabelSensitive)) ||
        ((_template != null) && (_rightLabelSensitive != _template._rightLabelSensitive)))
    {
      printWriter.print (" rightLabelSensitive='" + _rightLabelSensitive + "'");
    }

    if (((_template == null) && (_font != getStringValue("TITLEBAR.font", "$ALL.font"))) ||
        ((_template != null) && (_font != _template._font)))
    {
      printWriter.print (" font='" + LyString.getXmlString (_font) + "'");
    }

    if (((_template == null) && (_color != getStringValue("TITLEBAR.color", "$ALL.color"))) ||
        ((_template != null) && (_color != _template._color)))
    {
      printWriter.print (" color='" + LyString.getXmlString (_color) + "'");
    }
    if (((_template == null) && (_fontColor != getStringValue("TITLEBAR.fontColor", "$ALL.fontColor"))) ||
        ((_template != null) && (_fontColor != _template._fontColor)))
    {
      printWriter.print (" fontColor='" + LyString.getXmlString (_fontColor) + "'");
    }

    // A body is opened when there are children or attached data, and the tool bar is written
    // before the constraint.
    if ((getChildCount () != 0) || (_datas != null))
    {
      printWriter.println (">");
      if (_toolBar != null)
      {
        _toolBar.writeXml (printWriter, extendedMode);
      }
      if (_constraint != null)
      {
        _constraint.writeXml (printWriter, extendedMode);
      }
      printWriter.println ("</TITLEBAR>");
    }
    else
    {
      printWriter.println ("/>");
    }
  }


}
