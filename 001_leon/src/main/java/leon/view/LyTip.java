package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;

/** 
 * representation of Tip component
 * @version $Id$
 */
public class LyTip
  extends LyComponent
  implements LyGetIdInterface,
  LyGetLabelInterface,
  LyGetConstraintInterface
{
  /**
   * Opaque revision marker. No code shown here reads it.
   */
  public static final String __VERSION = "$Id$";

  // ATTRIBUTES

  protected String _id;
  /**
   * Set from a "template" reference or from cloneComponent. When set, writeXml emits only the
   * attributes that differ from it.
   */
  protected LyTip _template;

  protected String _label;
  protected String _overview;

  protected String _image;
  protected String _font;

  protected String _color;
  protected String _fontColor;

  // children
  protected LyConstraint _constraint;

  /**
   * Initialize the Object
   */
  @Override
  protected void init ()
  {
    // Defaults come from getStringValue with a per-TIP key and a shared "$ALL" key. writeXml
    // repeats these exact calls to decide what to omit, so keep the keys in step.
    super.init ();

    // ATTRIBUTES

    _id = null;
    _template = null;

    _label = null;
    _overview = null;

    _image = getStringValue ("TIP.image", "$ALL.image");
    _font = getStringValue ("TIP.font", "$ALL.font");

    _color = getStringValue ("TIP.color", "$ALL.color");
    _fontColor = getStringValue ("TIP.fontColor", "$ALL.fontColor");

    // children
    _constraint = null;
  }

  /**
   * Initialize the Object from an application model node
   * @param node Application Model node
   */
  protected void initFromModel (LyComponent node)
  {
    // Only the first model is applied. Once _model is set, later calls copy nothing.
    if ((node == null) || (_model != null))
    {
      return;
    }
    // The node must be a LyTip, or this cast throws ClassCastException.
    LyTip vNode = (LyTip) node;
    _model = node;

    // local attributes
    // ATTRIBUTES

    _label = vNode._label;
    // References are copied, not strings. writeXml relies on this: an unchanged value stays == to
    // the template's and is left out.
    _overview = vNode._overview;

    _image = vNode._image;
    _font = vNode._font;

    _color = vNode._color;
    _fontColor = vNode._fontColor;

    // In rewriting mode, only attributes are inherited and the template's constraint is not
    // cloned.
    if (REWRITING_MODE)
    {
      return;
    }

    // children
    if (vNode._constraint != null)
    {
      // The constraint is cloned, not shared, so it can be reparented to this tip without
      // detaching it from the template.
      addChild (vNode._constraint.cloneComponent ());
    }
  }

  /**
   * Constructor
   */
  public LyTip ()
  {
  }

  /**
   * Constructor From ViewNode
   * @param node ViewNode
   */
  protected LyTip (LyViewNode node)
  {
    // All attributes are read here, so the constructor leaves no field unset by the view node.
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
    // The template goes in before the explicit attributes. Each attribute specified on the node
    // then overrides the inherited value, and unspecified ones keep the template's value or the
    // init default.
    _template = (LyTip) node.getComponent ("template");

    if (_template != null)
    {
      initFromModel (_template);
    }

    if (node.isSpecified ("label"))
    {
      _label = node.getString ("label");
    }
    if (node.isSpecified ("overview"))
    {
      _overview = node.getString ("overview");
    }

    if (node.isSpecified ("image"))
    {
      _image = node.getString ("image");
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
    // Only a LyConstraint is kept. Any other child is dropped without error.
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
    LyTip vNode = new LyTip ();
    // The id is not copied, so the clone has a null id until setId.
    vNode.initFromModel (this);
    // The clone points back at its source. When written out, it refers to it by id and lists only
    // the attributes changed since.
    vNode._template = this;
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
  public LyTip getTemplate ()
  {
    return (_template);
  }

  /**
   * Get the tip label
   */
  public String getLabel ()
  {
    return (_label);
  }

  /**
   * Get the Tip overview
   */
  public String getOverview ()
  {
    return (_overview);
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
    // This is a reference comparison, so an equal string held in a different object does not count
    // as default.
    if (_image == getStringValue("TIP.image"))
    {
      return (true);
    }
    return (false);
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
    if (_font == getStringValue("TIP.font"))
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
    if (_color == getStringValue("TIP.color"))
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
    if (_fontColor == getStringValue("TIP.fontColor"))
    {
      return (true);
    }
    return (false);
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
    // Equal values return early and keep the old reference. That preserves the == identity
    // writeXml uses to omit defaults and template values.
    if ((value == _id) || ((value != null) && (_id != null) && value.equals (_id)))
    {
      return;
    }
    // Interned, so equal ids share one String instance.
    _id = (value != null) ? value.intern () : null;
  }

  /**
   * Set the template
   */
  public void setTemplate (LyTip value)
  {
    // Null is ignored, so a template cannot be removed once set.
    if (value == null)
    {
      return;
    }
    if (_template != null)
    {
      // A tip takes at most one template. A second non-null value throws.
      throw new IllegalStateException ("BF AppEngine : attribute template was already set.");
    }
    // If _model is already set, nothing is copied here, yet the template is still recorded.
    initFromModel (value);
    _template = value;
  }

  /**
   * Set the tip label
   */
  public void setLabel (String value)
  {
    if ((value == _label) || ((value != null) && (_label != null) && value.equals (_label)))
    {
      return;
    }
    _label = value;
  }

  /**
   * Set the Tip overview
   */
  public void setOverview (String value)
  {
    if ((value == _overview) || ((value != null) && (_overview != null) && value.equals (_overview)))
    {
      return;
    }
    _overview = value;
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
   * Set the Constraint
   */
  public void setConstraint (LyConstraint value)
  {
    // The old constraint is detached first so it no longer names this tip as parent. Passing null
    // just clears it.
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
   * @param printWriter PrintWriter
   * @param extendedMode true if XML is extended
   */
  @Override
  public void writeXml (PrintWriter printWriter, boolean extendedMode)
  {
    printWriter.print ("<TIP");
    // A template without an id cannot be referenced when read back, so the tip is then written
    // as if it had no template.
    LyTip _template = ((this._template != null) && (this._template.getId () != null)) ? this._template : null;

    if (_id != null)
    {
      printWriter.print (" id='" + LyString.getXmlString (_id) + "'");
    }
    if (_template != null)
    {
      printWriter.print (" template='" + LyString.getXmlString (_template.getId ()) + "'");
    }

    // ATTRIBUTES

    if (((_template == null) && (_label != null)) ||
        ((_template != null) && (_label != _template._label)))
    {
      // Attributes are compared by reference: against the template's value if there is one,
      // otherwise against null or the same default lookup used in init.
      printWriter.print (" label='" + LyString.getXmlString (_label) + "'");
    }
    if (((_template == null) && (_overview != null)) ||
        ((_template != null) && (_overview != _template._overview)))
    {
      printWriter.print (" overview='" + LyString.getXmlString (_overview) + "'");
    }

    if (((_template == null) && (_image != getStringValue("TIP.image", "$ALL.image"))) ||
        ((_template != null) && (_image != _template._image)))
    {
      printWriter.print (" image='" + LyString.getXmlString (_image) + "'");
    }
    if (((_template == null) && (_font != getStringValue("TIP.font", "$ALL.font"))) ||
        ((_template != null) && (_font != _template._font)))
    {
      printWriter.print (" font='" + LyString.getXmlString (_font) + "'");
    }

    if (((_template == null) && (_color != getStringValue("TIP.color", "$ALL.color"))) ||
        ((_template != null) && (_color != _template._color)))
    {
      printWriter.print (" color='" + LyString.getXmlString (_color) + "'");
    }
    if (((_template == null) && (_fontColor != getStringValue("TIP.fontColor", "$ALL.fontColor"))) ||
        ((_template != null) && (_fontColor != _template._fontColor)))
    {
      printWriter.print (" fontColor='" + LyString.getXmlString (_fontColor) + "'");
    }

    // Any child or _datas produces an open and close tag. Otherwise the element is self-closed.
    if ((getChildCount () != 0) || (_datas != null))
    {
      printWriter.println (">");
      if (_constraint != null)
      {
        _constraint.writeXml (printWriter, extendedMode);
      }
      printWriter.println ("</TIP>");
    }
    else
    {
      printWriter.println ("/>");
    }
  }


}
