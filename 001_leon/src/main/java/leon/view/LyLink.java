package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalLink;
import leon.view.setinterface.LySetSelectedInterface;

/**
 * A link component with an id, labels, an image and a selection state. Only the selection change
 * is passed to the graphical peer.
 */
public class LyLink
  extends
    LyComponent
  implements
    LyGetIdInterface,
    LyGetLabelInterface,
    LySetSelectedInterface
{

  public static final String __VERSION = /*VERSION_BEGIN*/ "$Id$" /*VERSION_END*/;

  /**
   * Link identifier.
   */
  protected String _id;

  /**
   * Link template.
   */
  protected LyLink _template;

  /**
   * Short label.
   */
  protected String _shortLabel;

  /**
   * Label.
   */
  protected String _label;

  /**
   * Selection status.
   *
   * @see "LINK.selected"
   */
  protected boolean _selected;

  /**
   * Icon image.
   */
  protected String _image;

  /**
   * Call this method to initialize the object.
   */
  protected void init()
  {
    super.init();
    _id         = null;
    _template   = null;
    _shortLabel = null;
    _label      = null;
    _selected   = getBooleanValue("LINK.selected", /*default:*/ false);
    // The image falls back to the ALL-level image key. writeXml repeats this lookup to decide
    // whether the image is written.
    _image      = getStringValue("LINK.image", /*reference:*/ "$ALL.image");
  }

  /**
   * Initialize the object from the template.
   */
  protected void initFromModel(LyComponent model)
  {
    // A model is applied at most once; a null model or a second model is ignored.
    if ((model == null) || (_model != null))
    {
      return;
    }

    // The model must be a LyLink, or this cast fails.
    LyLink t = (LyLink)model;
    // _id is not copied.
    _model      = model;
    _shortLabel = t._shortLabel;
    _label      = t._label;
    _selected   = t._selected;
    _image      = t._image;
  }

  /**
   * Default constructor.
   */
  protected LyLink()
  {
    // Clones made by cloneComponent get this generated id, since initFromModel never copies the
    // id.
    _id = getInternalId();
  }

  /**
   * Constructor.
   */
  public LyLink(String id, String label)
  {
    // The id is stored interned, and null stays null. The label is stored as given, without the
    // null check that setLabel applies.
    _id    = ((id != null) ? id.intern() : null);
    _label = label;
  }

  /**
   * Constructor.
   */
  protected LyLink(LyViewNode node)
  {
    // View initialization.
    initFromViewNode(node);
  }

  /**
   * Load the object from a ViewXml node.
   */
  protected void initFromViewNode(LyViewNode node)
  {
    // The template is applied first, so attributes present in the node override what it supplies.
    _id = node.getString("id");
    _template = (LyLink)node.getComponent("template");
    if (_template != null)
    {
      initFromModel(_template);
    }
    if (node.isSpecified("shortLabel"))
    {
      _shortLabel = node.getString("shortLabel");
    }
    if (node.isSpecified("label"))
    {
      _label = node.getString("label");
    }
    if (node.isSpecified("selected"))
    {
      _selected = node.getBoolean("selected");
    }
    if (node.isSpecified("image"))
    {
      _image = node.getString("image");
    }
  }

  /**
   * Clone the application component to create a view component.
   */
  public LyComponent cloneComponent()
  {
    LyLink model = new LyLink();
    model.initFromModel(this);
    // This is set directly, so the clone records this link as its template and writeXml emits only
    // later differences.
    model._template = this;
    return model;
  }


  /**
   * Getter for id.
   */
  public String getId()
  {
    return _id;
  }

  /**
   * Getter for template.
   */
  public LyLink getTemplate()
  {
    return _template;
  }

  /**
   * Getter for short label.
   */
  public String getShortLabel()
  {
    return _shortLabel;
  }

  /**
   * Getter for label.
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * Getter for selected.
   */
  public boolean isSelected()
  {
    return _selected;
  }

  /**
   * Getter for image.
   */
  public String getImage()
  {
    return _image;
  }

  /**
   * Specific getter for image : if this image is the default image, returns true.
   */ 
  public boolean isDefaultImage()
  {
    if (_image == getStringValue("LINK.image", /*reference:*/ "$ALL.image"))
    {
      return true;
    }
    return false;
  }

  /**
   * Setter for template.
   */
  public void setTemplate(LyLink template)
  {
    if (template == null)
    {
      return;
    }

    if (_template != null)
    {
      /** Do not accept to change once the template was set. */
      throw new IllegalStateException(/*NOI18N*/"BF AppEngine : attribute template was already set." /*NOI18N*/);
    }
    // Attributes are copied before the template is recorded.
    initFromModel(template);
    _template = template;
  }

  /**
   * Setter for short label.
   */
  public void setShortLabel(String shortLabel)
  {
    if (/*label is not required*/
        (shortLabel == _shortLabel)
        || ((shortLabel != null) && (_shortLabel != null) && (shortLabel.equals(_shortLabel)))
       )
    {
      return;
    }
    _shortLabel = shortLabel;
  }

  /**
   * Setter for label.
   */
  public void setLabel(String label)
  {
    // The label is required: null is rejected with an exception instead of being stored.
    if (label == null)
    {
      throw new IllegalArgumentException(/*NOI18N*/"BF AppEngine : attribute label is required (can't be null)" /*NOI18N*/);
    }
    if (/*label is required*/
        (label == _label)
        || ((label != null) && (_label != null) && (label.equals(_label)))
       )
    {
      return;
    }
    _label = label;
  }

  /**
   * Setter for selected.
   * - Modifies internal view if present.
   */
  public void setSelected(boolean selected)
  {
    if (selected == _selected)
    {
      return;
    }
    _selected = selected;
    if (_internalView != null)
    {
      ((LyGraphicalLink)_internalView).setSelected(selected);
    }
  }

  /**
   * Setter for image.
   */
  public void setImage(String image)
  {
    if (/*image is not required*/
        (image == _image)
        || ((image != null) && (_image != null) && (image.equals(_image)))
       )
    {
      return;
    }
    // Only the field changes; the graphical peer is not updated.
    _image = image;
  }

  /**
   * Write object with ViewXml format.
   */
  public void writeXml(PrintWriter out, boolean recursive)
  {
    // Begin.
    out.print("<LINK"); /*NO LOCALIZE*/

    // id
    out.print(/*NOI18N*/" id='" + LyString.getXmlString(_id) + "'" /*NOI18N*/);

    // template
    if (_template != null)
    {
      out.print(/*NOI18N*/" template='" + LyString.getXmlString(_template.getId()) + "'" /*NOI18N*/);
    }
    // shortLabel
    // note : placed before label
    if ((_template == null && _shortLabel != null)
        || ((_template != null && _shortLabel != _template._shortLabel)))
    {
      out.print(/*NOI18N*/" shortLabel='" + LyString.getXmlString(_shortLabel) + "'" /*NOI18N*/);
    }
    // label
    out.print(/*NOI18N*/" label='" + LyString.getXmlString(_label) + "'" /*NOI18N*/);
    // selected
    if ((_template == null && _selected != getBooleanValue("LINK.selected", /*default:*/ false))
        || ((_template != null && _selected != _template._selected)))
    {
      // Id and label are always written. This attribute and the other optional ones follow the
      // template rule: without a template they are written when not default, and with one when
      // they differ from the template's value.
      out.print(/*NOI18N*/" selected='" + _selected + "'" /*NOI18N*/);
    }
    // image
    if ((_template == null && _image != getStringValue("LINK.image" /*NO LOCALIZE*/, /* reference: */ "$ALL.image"))
        || ((_template != null && _image != _template._image)))
    {
      // The comparison is by identity with the configured default, so an image left as init set it
      // is not written.
      out.print(/*NOI18N*/" image='" + LyString.getXmlString(_image) + "'" /*NOI18N*/);
    }

    // End.
    out.println("/>"); /*NO LOCALIZE*/
  }

}
