/*
 * Holds a toolbar's look and its ordered list of children (tools, form fields, sub-toolbars and
 * separators) plus one optional constraint. Its values come from init defaults, then optionally
 * from a model toolbar (a template or the source of cloneComponent), then from the attributes
 * given in a view node. Every change to the children goes through insertComponent or
 * removeToolBarComponent. Those two keep the list, the children's parent links and any graphical
 * view (_internalView, cast to LyGraphicalToolBar) in step. writeXml writes the toolbar back as a
 * TOOLBAR element and leaves out attributes that still hold their init values.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalToolBar;
import leon.view.setinterface.LySetColorInterface;
import leon.view.setinterface.LySetControllerInterface;
import leon.view.setinterface.LySetImageInterface;

/** 
 * ToolBar Base : an ordered list of tools, form fields, sub-toolbars and separators
 */
public abstract class LyToolBarBase
  extends LyPanel
  implements LyGetIdInterface,
  LyGetLabelInterface,
  LyGetControllerInterface,
  LyGetConstraintInterface,
  LySetControllerInterface,
  LySetImageInterface,
  LySetColorInterface
{
  public static final String __VERSION = "$Id$";

  /** How the toolbar fills its place */
  public enum Fill { DEFAULT, HORIZONTAL, VERTICAL }

  /** Look of the toolbar */
  public enum Style { DEFAULT, BORDER, EXPAND, MENU, SEPARATOR }

  /** Horizontal alignment */
  public enum HAlign { LEFT, RIGHT }

  /** Vertical alignment */
  public enum VAlign { TOP, MIDDLE, BOTTOM }

  /**
   * Accepts the constant name in any case. A null value gives null; any other text gives
   * DEFAULT, the same value init() starts from. getStyle, getHAlign and getVAlign follow the same
   * rules, with LEFT and TOP as their defaults.
   */
  public static final Fill getFill (String value)
  {
    if (value == null)
      return null;
    // Compares each constant's name without case, so "horizontal" gives HORIZONTAL and "diagonal"
    // falls through to DEFAULT.
    for (Fill fill : Fill.values ())
      if (fill.name ().equalsIgnoreCase (value))
        return fill;
    return Fill.DEFAULT;
  }

  /**
   * Same lookup for Style: "menu" gives MENU, "bold" gives DEFAULT.
   */
  public static final Style getStyle (String value)
  {
    if (value == null)
      return null;
    for (Style style : Style.values ())
      if (style.name ().equalsIgnoreCase (value))
        return style;
    return Style.DEFAULT;
  }

  public static final HAlign getHAlign (String value)
  {
    if (value == null)
      return null;
    for (HAlign hAlign : HAlign.values ())
      if (hAlign.name ().equalsIgnoreCase (value))
        return hAlign;
    return HAlign.LEFT;
  }

  public static final VAlign getVAlign (String value)
  {
    if (value == null)
      return null;
    for (VAlign vAlign : VAlign.values ())
      if (vAlign.name ().equalsIgnoreCase (value))
        return vAlign;
    return VAlign.TOP;
  }

  // ATTRIBUTES

  protected String _id;
  /**
   * The toolbar whose attributes and children were copied in by initFromModel; writeXml refers to
   * it by its id, and setTemplate refuses a second one.
   */
  protected LyToolBar _template;

  protected String _label;
  protected String _image;
  protected String _controller;
  protected Fill _fill;
  protected Style _style;
  protected HAlign _hAlign;
  protected VAlign _vAlign;
  /**
   * Changed through setOpen, which also passes the new value to the graphical view; writeXml
   * writes open='false' only when it is false.
   */
  protected boolean _open;

  /**
   * Start from the TOOLBAR settings with an $ALL fallback; the isDefault methods compare against
   * this same lookup by reference to decide what writeXml leaves out.
   */
  protected String _font;
  protected String _color;
  protected String _fontColor;

  // children : tools, form fields, sub-toolbars and separators (tools with SEP_ID)
  protected ArrayList<LyComponent> _components;
  /**
   * Kept apart from _components: it is not counted by getComponentCount and is written after all
   * the children.
   */
  protected LyConstraint _constraint;

  /**
   * Initialize the Object
   */
  @Override
  protected void init ()
  {
    // Parent state is set up first, because getStringValue below may rely on it.
    super.init ();

    _id = null;
    _template = null;

    _label = null;
    _image = null;
    _controller = null;
    _fill = Fill.DEFAULT;
    _style = Style.DEFAULT;
    _hAlign = HAlign.LEFT;
    _vAlign = VAlign.TOP;
    _open = true;

    _font = getStringValue ("TOOLBAR.font", "$ALL.font");
    _color = getStringValue ("TOOLBAR.color", "$ALL.color");
    _fontColor = getStringValue ("TOOLBAR.fontColor", "$ALL.fontColor");

    // Stays null until the first insertComponent, so an empty toolbar allocates no list;
    // getComponentCount reports 0 meanwhile.
    _components = null;
    _constraint = null;
  }

  /**
   * Initialize the Object from an application model node
   * @param node Application Model node
   */
  protected void initFromModel (LyComponent node)
  {
    // Only the first model is applied.
    if ((node == null) || (_model != null))
    {
      return;
    }
    // The node must be a LyToolBar, otherwise the cast throws; _model is set before copying, so
    // any later call returns at the guard above.
    LyToolBar vNode = (LyToolBar) node;
    _model = node;

    // Copies every look attribute but not _id or _template; callers that need _template set it
    // themselves.
    _label = vNode._label;
    _image = vNode._image;
    _controller = vNode._controller;
    _fill = vNode._fill;
    _style = vNode._style;
    _hAlign = vNode._hAlign;
    _vAlign = vNode._vAlign;
    _open = vNode._open;
    _font = vNode._font;
    _color = vNode._color;
    _fontColor = vNode._fontColor;

    // In rewriting mode only the attributes are taken over, with no children and no constraint.
    if (REWRITING_MODE)
    {
      return;
    }

    // children are cloned, separators stay separators
    int n = vNode.getComponentCount ();
    for (int i = 0; i < n; i++)
    {
      LyComponent component = vNode.getComponent (i);
      // A null child or a child whose id is the SEP_ID reference becomes a fresh separator from
      // addSep; any other child is passed through cloneComponent and then addChild, which sorts it
      // by type.
      if ((component == null) || (component.getId () == SEP_ID))
      {
        addSep ();
      }
      else
      {
        addChild (component.cloneComponent ());
      }
    }
    if (vNode._constraint != null)
    {
      // addChild routes a LyConstraint to setConstraint, so the copy becomes this toolbar's
      // constraint.
      addChild (vNode._constraint.cloneComponent ());
    }
  }

  /**
   * Constructor
   */
  public LyToolBarBase ()
  {
  }

  /**
   * Constructor From ViewNode
   * @param node ViewNode
   */
  protected LyToolBarBase (LyViewNode node)
  {
    // A view node is the only input: defaults, template and attributes are all resolved in
    // initFromViewNode.
    initFromViewNode (node);
  }

  /**
   * Initialize the Object from a viewNode
   * @param node ViewNode
   */
  @Override
  protected void initFromViewNode (LyViewNode node)
  {
    _id = node.getString ("id");
    // The template is applied first, so that the specified attributes override it.
    _template = (LyToolBar) node.getComponent ("template");
    if (_template != null)
    {
      // Template values are in place before the checks below, so an attribute the node leaves out
      // keeps the template's value or, without a template, the init value.
      initFromModel (_template);
    }

    if (node.isSpecified ("label"))
    {
      _label = node.getString ("label");
    }
    if (node.isSpecified ("image"))
    {
      _image = node.getString ("image");
    }
    if (node.isSpecified ("controller"))
    {
      _controller = node.getString ("controller");
    }
    // The null check matters: getFill(null) returns null, which would otherwise replace the
    // current value with null. Unknown text gives DEFAULT instead.
    if (node.isSpecified ("fill") && node.getString ("fill") != null)
    {
      _fill = getFill (node.getString ("fill"));
    }
    if (node.isSpecified ("style") && node.getString ("style") != null)
    {
      _style = getStyle (node.getString ("style"));
    }
    if (node.isSpecified ("hAlign") && node.getString ("hAlign") != null)
    {
      _hAlign = getHAlign (node.getString ("hAlign"));
    }
    if (node.isSpecified ("vAlign") && node.getString ("vAlign") != null)
    {
      _vAlign = getVAlign (node.getString ("vAlign"));
    }
    if (node.isSpecified ("open"))
    {
      _open = node.getBoolean ("open");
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
   * Add a component in the current container : a tool, a form field, a toolbar, or a separator (null)
   */
  @Override
  protected void addChild (LyComponent child)
  {
    // A null child stands for a separator; a child of any type not listed below is dropped without
    // notice.
    if (child == null)
    {
      addSep ();
    }
    else if (child instanceof LyTool)
    {
      addTool ((LyTool) child);
    }
    else if (child instanceof LyToolBar)
    {
      addToolBar ((LyToolBar) child);
    }
    else if (child instanceof LyFormField)
    {
      addFormField ((LyFormField) child);
    }
    else if (child instanceof LyConstraint)
    {
      setConstraint ((LyConstraint) child);
    }
  }

  /**
   * Clone Component
   */
  @Override
  public LyComponent cloneComponent ()
  {
    // The copy receives this toolbar's attributes and children through initFromModel, and keeps
    // this toolbar as its template. _id is not copied, so the clone starts with a null id. The
    // cast requires this object to be a LyToolBar.
    LyToolBar vNode = new LyToolBar ();
    vNode.initFromModel (this);
    vNode._template = (LyToolBar) this;
    return vNode;
  }

  // GETTERS

  @Override
  public String getId ()
  {
    return (_id);
  }

  public LyToolBar getTemplate ()
  {
    return (_template);
  }

  public String getLabel ()
  {
    return (_label);
  }

  public String getImage ()
  {
    return (_image);
  }

  public String getController ()
  {
    return (_controller);
  }

  public Fill getFill ()
  {
    return (_fill);
  }

  public Style getStyle ()
  {
    return (_style);
  }

  public HAlign getHAlign ()
  {
    return (_hAlign);
  }

  public VAlign getVAlign ()
  {
    return (_vAlign);
  }

  public boolean isOpen ()
  {
    return (_open);
  }

  public String getFont ()
  {
    return (_font);
  }

  public boolean isDefaultFont ()
  {
    // Reference comparison with a fresh lookup: a font set to equal text held in another String
    // object counts as not default and is written out.
    return (_font == getStringValue ("TOOLBAR.font", "$ALL.font"));
  }

  public String getColor ()
  {
    return (_color);
  }

  public boolean isDefaultColor ()
  {
    return (_color == getStringValue ("TOOLBAR.color", "$ALL.color"));
  }

  public String getFontColor ()
  {
    return (_fontColor);
  }

  public boolean isDefaultFontColor ()
  {
    return (_fontColor == getStringValue ("TOOLBAR.fontColor", "$ALL.fontColor"));
  }

  /**
   * Get a component (tool, form field or separator) by rank, or null
   */
  public LyComponent getComponent (int n)
  {
    // An out-of-range rank, negative or beyond the end, returns null instead of throwing; this
    // also holds before any child exists.
    if ((_components == null) || (n < 0) || (n >= _components.size ()))
    {
      return null;
    }
    return _components.get (n);
  }

  public LyConstraint getConstraint ()
  {
    return (_constraint);
  }

  public int getComponentCount ()
  {
    return (_components == null) ? 0 : _components.size ();
  }

  // SETTERS

  public void setId (String value)
  {
    // Interned, so equal ids share one reference and identity checks such as getId () == SEP_ID
    // hold whenever the other side is interned too.
    _id = (value != null) ? value.intern () : null;
  }

  public void setTemplate (LyToolBar value)
  {
    // A null template is ignored and a second one throws. initFromModel still does nothing if a
    // model was already applied.
    if (value == null)
    {
      return;
    }
    if (_template != null)
    {
      throw new IllegalStateException ("BF AppEngine : attribute template was already set.");
    }
    initFromModel (value);
    _template = value;
  }

  public void setLabel (String value)
  {
    _label = value;
  }

  public void setImage (String value)
  {
    // Nothing is done when the value is unchanged (same reference, or equal text). Otherwise the
    // new image is stored and passed to the graphical view if one exists.
    if ((value == _image) || ((value != null) && value.equals (_image)))
    {
      return;
    }
    _image = value;
    if (_internalView != null)
    {
      ((LyGraphicalToolBar) _internalView).setImage (value);
    }
  }

  public void setController (String value)
  {
    _controller = (value != null) ? value.intern () : null;
  }

  public void setFill (Fill value)
  {
    _fill = value;
  }

  public void setStyle (Style value)
  {
    _style = value;
  }

  public void setHAlign (HAlign value)
  {
    _hAlign = value;
  }

  public void setVAlign (VAlign value)
  {
    _vAlign = value;
  }

  public void setOpen (boolean value)
  {
    // The graphical view is only called when the state actually flips, e.g. from true to false.
    if (value == _open)
    {
      return;
    }
    _open = value;
    if (_internalView != null)
    {
      ((LyGraphicalToolBar) _internalView).setOpen (value);
    }
  }

  public void setFont (String value)
  {
    _font = value;
  }

  public void setColor (String value)
  {
    if ((value == _color) || ((value != null) && value.equals (_color)))
    {
      return;
    }
    _color = value;
    if (_internalView != null)
    {
      ((LyGraphicalToolBar) _internalView).setColor (value);
    }
  }

  public void setFontColor (String value)
  {
    _fontColor = value;
  }

  public void setConstraint (LyConstraint value)
  {
    // The old constraint is detached before it is replaced, so it does not keep this toolbar as
    // its parent.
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

  // CHILDREN

  public void addTool (LyTool tool)
  {
    // A rank of -1 appends at the end; the form field and sub-toolbar adders below do the same.
    insertComponent (tool, -1);
  }

  public void insertTool (LyTool tool, int n)
  {
    insertComponent (tool, n);
  }

  public void removeTool (LyTool tool)
  {
    removeToolBarComponent (tool);
  }

  public void addToolBar (LyToolBar toolBar)
  {
    insertComponent (toolBar, -1);
  }

  public void insertToolBar (LyToolBar toolBar, int n)
  {
    insertComponent (toolBar, n);
  }

  public void removeToolBar (LyToolBar toolBar)
  {
    removeToolBarComponent (toolBar);
  }

  public void addFormField (LyFormField field)
  {
    insertComponent (field, -1);
  }

  public void removeFormField (LyFormField field)
  {
    removeToolBarComponent (field);
  }

  /**
   * A separator is a tool whose id is SEP_ID.
   */
  public void addSep ()
  {
    insertSep (-1);
  }

  public void insertSep (int n)
  {
    // A new LyTool is made for each call, so separators are distinct objects and the duplicate
    // check in insertComponent never blocks a second one.
    insertComponent (new LyTool (SEP_ID, null), n);
  }

  /**
   * Removes all the components
   */
  public void removeAll ()
  {
    // Removes children from the end until none is left; each goes through removeToolBarComponent,
    // so the view and the parent links are updated one by one.
    while (getComponentCount () > 0)
    {
      removeToolBarComponent (getComponent (getComponentCount () - 1));
    }
  }

  /**
   * Inserts a component at a rank, or at the end for a negative rank. A component already there
   * is not added twice.
   */
  protected void insertComponent (LyComponent component, int n)
  {
    if (_components == null)
    {
      // The parent's _children field is made to share this same list, so the parent class sees
      // every child added here.
      _components = new ArrayList<LyComponent> (1);
      _children = _components;
    }
    else if (_components.contains (component))
    {
      return;
    }
    // A rank beyond the end appends: with 3 children, rank 5 puts the component at index 3. The
    // graphical view still receives the rank exactly as passed, including -1.
    if ((n < 0) || (n > _components.size ()))
    {
      _components.add (component);
    }
    else
    {
      _components.add (n, component);
    }
    // The parent link is set only after the component is in the list.
    component.setParent (this);
    if (_internalView != null)
    {
      ((LyGraphicalToolBar) _internalView).addComponent (component, n);
    }
  }

  protected void removeToolBarComponent (LyComponent component)
  {
    // Removing a component that is not a child throws, also when no list exists yet.
    if ((_components == null) || !_components.contains (component))
    {
      throw new IllegalArgumentException ("BF AppEngine : components list doesn't contain component");
    }
    // The graphical view is told before the list changes, while the component is still a child.
    if (_internalView != null)
    {
      ((LyGraphicalToolBar) _internalView).removeComponent (component);
    }
    _components.remove (component);
    removeChildFromCache (component);
    component.setParent (null);
  }

  /**
   * writeXml
   */
  @Override
  public void writeXml (PrintWriter printWriter, boolean extendedMode)
  {
    // Attributes are written only when they differ from the init defaults, so reading the output
    // back through initFromViewNode gives the same values.
    printWriter.print ("<TOOLBAR");
    if (_id != null)
    {
      printWriter.print (" id='" + LyString.getXmlString (_id) + "'");
    }
    // The template is written by its id, and only if it has one.
    if ((_template != null) && (_template.getId () != null))
    {
      printWriter.print (" template='" + LyString.getXmlString (_template.getId ()) + "'");
    }
    if (_label != null)
    {
      printWriter.print (" label='" + LyString.getXmlString (_label) + "'");
    }
    if (_image != null)
    {
      printWriter.print (" image='" + LyString.getXmlString (_image) + "'");
    }
    if (_controller != null)
    {
      printWriter.print (" controller='" + LyString.getXmlString (_controller) + "'");
    }
    if (_fill != Fill.DEFAULT)
    {
      // Enum constants print as their names, e.g. fill='HORIZONTAL', which getFill reads back
      // without regard to case.
      printWriter.print (" fill='" + _fill + "'");
    }
    if (_style != Style.DEFAULT)
    {
      printWriter.print (" style='" + _style + "'");
    }
    if (_hAlign != HAlign.LEFT)
    {
      printWriter.print (" hAlign='" + _hAlign + "'");
    }
    if (_vAlign != VAlign.TOP)
    {
      printWriter.print (" vAlign='" + _vAlign + "'");
    }
    if (!_open)
    {
      printWriter.print (" open='false'");
    }
    if (!isDefaultFont ())
    {
      printWriter.print (" font='" + LyString.getXmlString (_font) + "'");
    }
    if (!isDefaultColor ())
    {
      printWriter.print (" color='" + LyString.getXmlString (_color) + "'");
    }
    if (!isDefaultFontColor ())
    {
      printWriter.print (" fontColor='" + LyString.getXmlString (_fontColor) + "'");
    }
    // An open element is written only when there are children or a constraint; otherwise the
    // element closes itself.
    if ((getComponentCount () != 0) || (_constraint != null))
    {
      printWriter.println (">");
      int n = getComponentCount ();
      for (int i = 0; i < n; i++)
      {
        LyComponent component = getComponent (i);
        // Separators are written as SEP elements, not through their own writeXml.
        if ((component == null) || (component.getId () == SEP_ID))
        {
          printWriter.println ("<SEP/>");
        }
        else
        {
          component.writeXml (printWriter, extendedMode);
        }
      }
      if (_constraint != null)
      {
        _constraint.writeXml (printWriter, extendedMode);
      }
      printWriter.println ("</TOOLBAR>");
    }
    else
    {
      printWriter.println ("/>");
    }
  }
}
