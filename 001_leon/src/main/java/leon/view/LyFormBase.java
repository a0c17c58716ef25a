/*
 * Holds the shared state of a form: an id, layout and colour settings, an ordered list of form
 * fields and at most one constraint. Defaults come from init(), are then replaced by a template's
 * values through initFromModel, and finally by any attribute a view node explicitly specifies, in
 * that order. Adding a child wires its parent link back to this form, and a template can be set
 * only once. writeXml emits the form as a FORM element, writing an attribute only when it differs
 * from the template's value or, without a template, from the default.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.graphic.LyGraphicalForm;
import leon.view.setinterface.LySetControllerInterface;
import leon.view.setinterface.LySetEditableInterface;

/**
 * <code>LyFormBase</code>, for Internal Use Only. Use LyForm instead !
 *
 */
public abstract class LyFormBase extends LyPanel implements LyGetIdInterface,
    LySetEditableInterface, LyGetControllerInterface, LySetControllerInterface,
    LyGetConstraintInterface
{
  static public final String __VERSION = "$Id$";

  /**
   * <code>LyFormBase.Align</code> Enum Type.
   */
  public static enum Align
  {
    LEFT,
    RIGHT,
    CENTER;
  }

  /**
   * Maps a token, case-insensitive or as a digit, to an Align; for example "right" or "1" give
   * RIGHT. A null token yields null, while any unrecognised token such as "top" falls back to
   * LEFT.
   */
  static public final Align getAlign( String token)
  {
    if (token == null)
      return null;

    if (token.equalsIgnoreCase("LEFT") || token.equals("0"))
      return Align.LEFT;

    if (token.equalsIgnoreCase("RIGHT") || token.equals("1"))
      return Align.RIGHT;

    if (token.equalsIgnoreCase("CENTER") || token.equals("2"))
      return Align.CENTER;

    return Align.LEFT;
  }

  // ---------------------------------------------------------------------------
  protected String              _id;
  protected LyForm              _template;
  protected boolean             _editable;
  protected Align               _align;
  protected String              _controller;
  protected boolean             _border;
  protected String              _font;
  protected String              _color;
  protected String              _fontColor;
  protected String              _warningColor;
  protected String              _errorColor;
  /**
   * Ordered children kept in insertion order; null until the first field is added, so readers
   * treat null as empty.
   */
  protected ArrayList<LyFormField> _formFields;           // instance of LyFormField
  protected LyConstraint        _constraint;                // instance of LyConstraint

  /**
   * Field defaults come from the configuration keys; _id, _template, _formFields and _constraint
   * start empty and are filled later by constructors, initFromModel or addChild.
   */
  protected void init()
  {
    super.init();

    _id             = null;
    _template       = null;
    _editable       = getBooleanValue( "FORM.editable", true);
    _align          = Align.LEFT;
    _controller     = null;
    _border         = getBooleanValue( "FORM.border", true);
    _font           = getStringValue( "FORM.font", "$ALL.font");
    _color          = getStringValue( "FORM.color", "$ALL.color");
    _fontColor      = getStringValue( "FORM.fontColor", "$ALL.fontColor");
    _warningColor   = getStringValue( "FORM.warningColor", "$ALL.warningColor");
    _errorColor     = getStringValue( "FORM.errorColor", "$ALL.errorColor");
    _formFields      = null;
    _constraint     = null;
  }

  /**
   * Copies settings from a model form, which must be an LyForm or the cast fails. It runs at most
   * once per instance because it returns once _model is set, so a later template or clone source
   * is ignored.
   */
  protected void initFromModel( LyComponent component)
  {
    if (component == null || _model != null)
      return;

    LyForm model = (LyForm)component;


    _model         = component;
    _editable      = model._editable;
    _align         = model._align;
    _controller    = model._controller;
    _border        = model._border;
    _font          = model._font;
    _color         = model._color;
    _fontColor     = model._fontColor;
    _warningColor  = model._warningColor;
    _errorColor    = model._errorColor;

    // In rewriting mode only the scalar settings are copied; fields, constraint and datas are left
    // out.
    if (REWRITING_MODE)
      return;

    int n = (model._formFields == null) ? 0 : model._formFields.size();
    for (int i = 0; i < n; i++)
    {
      // Each non-null field is cloned so the copy gets its own parent link; a null entry reaches
      // addChild as null and is dropped there because it matches neither instanceof test.
      LyFormField formField = model._formFields.get( i);
      if (formField != null)
        formField = (LyFormField)formField.cloneComponent();

      addChild( formField);
    }

    if (model._constraint != null)
      addChild( model._constraint.cloneComponent());

    // A new Hashtable is built so adding or removing entries here leaves the model's map
    // untouched; the stored values themselves are shared.
    if (model._datas != null)
      _datas = new Hashtable<>( model._datas);
  }

  protected LyFormBase()
  {
    _id = getInternalId();
  }

  public LyFormBase( String id)
  {
    _id = (id != null) ? id.intern() : null;
  }

  protected LyFormBase( LyViewNode node)
  {
    initFromViewNode( node);
  }

  /**
   * The template is applied before the explicit attributes so that any attribute given on the node
   * overrides the template's value.
   */
  protected void initFromViewNode( LyViewNode node)
  {
    _id = node.getString( "id");
    _template = (LyForm)(node.getComponent( "template"));

    if (_template != null)
      initFromModel( _template);

    if (node.isSpecified( "editable"))
      _editable = node.getBoolean( "editable");

    if (node.isSpecified( "align"))
      _align = getAlign( node.getString( "align"));

    if (node.isSpecified( "controller"))
      _controller = node.getString( "controller");

    if (node.isSpecified( "border"))
      _border = node.getBoolean( "border");

    if (node.isSpecified( "font"))
      _font = node.getString( "font");

    if (node.isSpecified( "color"))
      _color = node.getString( "color");

    if (node.isSpecified( "fontColor"))
      _fontColor = node.getString( "fontColor");

    if (node.isSpecified( "warningColor"))
      _warningColor = node.getString( "warningColor");

    if (node.isSpecified( "errorColor"))
      _errorColor = node.getString( "errorColor");
  }

  /**
   * Routes a child by type; anything that is neither a field nor a constraint, including null, is
   * silently ignored.
   */
  protected void addChild( LyComponent child)
  {
    if (child instanceof LyFormField)
      addFormField( (LyFormField)child);
    else
    if (child instanceof LyConstraint)
      setConstraint( (LyConstraint)child);
  }

  /**
   * The clone records this form as its template, so its writeXml later emits only the settings
   * changed after cloning.
   */
  public LyComponent cloneComponent()
  {
    LyForm clone = new LyForm();
    clone.initFromModel( this);
    clone._template = (LyForm)this;

    return clone;
  }

  public String getId()
  {
    return _id;
  }

  /*
   * [[begin implements LyGetTemplateInterface]]
   */
  public LyForm getTemplate()
  {
    return _template;
  }
  /*
   * [[end implements LyGetTemplateInterface]]
   */

  /*
   * [[begin implements LySetEditableInterface]]
   */
  public boolean isEditable()
  {
    return _editable;
  }
  /*
   * [[end implements LySetEditableInterface]]
   */

  /*
   * [[begin specific]]
   */
  public Align getAlign()
  {
    return _align;
  }
  /*
   * [[end specific]]
   */

  /*
   * [[begin implements LyGetControllerInterface]]
   */
  public String getController()
  {
    return _controller;
  }
  /*
   * [[end implements LyGetControllerInterface]]
   */

  /*
   * [[begin specific]]
   */
  public boolean isBorder()
  {
    return _border;
  }

  public String getFont()
  {
    return _font;
  }

  /**
   * Compares by reference, not with equals, against the configured FORM.font value; the other
   * isDefault methods below follow the same pattern.
   */
  public boolean isDefaultFont() 
    {
        if (_font == getStringValue( "FORM.font"))
            return true;

        return false;
    }
  
  public String getColor()
  {
    return _color;
  }
  
  public boolean isDefaultColor() 
  {
      if (_color == getStringValue( "FORM.color"))
          return true;

      return false;
  }

  public String getFontColor()
  {
    return _fontColor;
  }

  public boolean isDefaultFontColor() 
  {
      if (_fontColor == getStringValue( "FORM.fontColor"))
          return true;

      return false;
  }
  
  public String getWarningColor()
  {
    return _warningColor;
  }

  public boolean isDefaultWarningColor() 
  {
	  if (_warningColor == getStringValue( "FORM.warningColor"))
		  return true;

	  return false;
  }
  
  public String getErrorColor()
  {
    return _errorColor;
  }

  public boolean isDefaultErrorColor() 
  {
	  if (_errorColor == getStringValue( "FORM.errorColor"))
		  return true;

	  return false;
  }
  /*
   * [[end specific]]
   */

  /*
   * [[begin specific]]
   */
  public LyFormField getFormField( int i)
  {
    // An index outside 0 to size minus one returns null instead of throwing.
    if (_formFields == null)
      return null;

    return ((i >= 0) && (i < _formFields.size())) ? _formFields.get( i) : null;
  }

  public int getFormFieldCount()
  {
    return (_formFields == null) ? 0 : _formFields.size();
  }

  public LyConstraint getConstraint()
  {
    return _constraint;
  }

  /**
   * A null template is ignored; a second non-null template throws, because its settings and
   * children would already have been merged in.
   */
  public void setTemplate( LyForm template)
  {
    if (template == null)
      return;

    if (_template != null)
      throw new IllegalStateException( "BF AppEngine : attribute template was already set.");

    initFromModel( template);

    _template = template;
  }

  public void setEditable( boolean editable)
  {
    if (editable == _editable)
      return;

    _editable = editable;

    // The graphical view is updated only once it exists; before that the flag is simply stored.
    if (_internalView != null)
      ((LyGraphicalForm)_internalView).setEditable( editable);
  }

  public void setAlign( Align align)
  {
    // The equality check runs first, so passing null is accepted silently only when the current
    // align is already null; otherwise null is rejected.
    if (align == _align)
      return;

    if (align == null)
      throw new IllegalArgumentException( "BF AppEngine : invalid value for attribute align");

    _align = align;
  }

  public void setController( String controller)
  {
    // Null-safe equality: two nulls or equal strings count as unchanged. None of these setters
    // refresh the graphical view.
    if ((controller == _controller) ||
        ((controller != null) && (_controller != null) && controller.equals( _controller)))
      return;

    _controller = controller;
  }

  public void setBorder( boolean border)
  {
    if (border == _border)
      return;

    _border = border;
  }

  public void setFont( String font)
  {
    if ((font == _font) ||
        ((font != null) && (_font != null) && font.equals( _font)))
      return;

    _font = font;
  }

  public void setColor( String color)
  {
    if ((color == _color) ||
        ((color != null) && (_color != null) && color.equals( _color)))
      return;

    _color = color;
  }

  public void setFontColor( String fontColor)
  {
    if ((fontColor == _fontColor) ||
        ((fontColor != null) && (_fontColor != null) && fontColor.equals( _fontColor)))
      return;

    _fontColor = fontColor;
  }

  public void setWarningColor( String warningColor)
  {
    if ((warningColor == _warningColor) ||
        ((warningColor != null) && (_warningColor != null) && warningColor.equals( _warningColor)))
      return;

    _warningColor = warningColor;
  }

  public void setErrorColor( String errorColor)
  {
    if ((errorColor == _errorColor) ||
        ((errorColor != null) && (_errorColor != null) && errorColor.equals( _errorColor)))
      return;

    _errorColor = errorColor;
  }

  public void addFormField( LyFormField formField)
  {
    insertFormField( formField, -1);
  }

  /**
   * A negative pos appends; for example inserting c at 1 into [a, b] gives [a, c, b]. A pos beyond
   * the size makes ArrayList throw IndexOutOfBoundsException. A field already present is skipped,
   * but the duplicate check runs only once the list exists.
   */
  public void insertFormField( LyFormField formField, int pos)
  {
    if (_formFields == null)
      _formFields = new ArrayList<LyFormField>( 1);
    else
    if (_formFields.contains( formField))
      return;

    if (pos >= 0)
      _formFields.add( pos, formField);
    else
      _formFields.add( formField);

    if (formField != null)
      formField.setParent( this);
  }

  /**
   * The old constraint is detached by clearing its parent before the new one is attached, so at
   * most one constraint points back to this form.
   */
  public void setConstraint( LyConstraint constraint)
  {
    if (_constraint != null)
      _constraint.setParent( null);

    _constraint = constraint;

    if (constraint != null)
      constraint.setParent( this);
  }
  /*
   * [[end specific]]
   */

  // ---------------------------------------------------------------------------
  /*
   * [[begin implements LyWriteXmlInterface]]
   */
  public void writeXml( java.io.PrintWriter pw, boolean debug)
  {
    pw.print( "<FORM");
    pw.print( " id='" + LyString.getXmlString( _id) + "'");

    if (_template != null)
      pw.print( " template='" + LyString.getXmlString( _template.getId()) + "'");

    // Without a template only false is written, since true is treated as the default; with a
    // template the value is written only when it differs.
    if (((_template == null) && (_editable  == false)) ||
        ((_template != null) && (_editable != _template._editable)))
      pw.print( " editable='" + _editable + "'");

    if ((_template == null) || (_align != _template._align))
    {
      // Without a template LEFT is never written, as it is the default; with a template whose
      // align differs, LEFT must be written explicitly so that reading it back overrides the
      // template.
      if ((_align == Align.LEFT) && (_template != null))
        pw.print( " align='" + "LEFT" + "'");
      else
      if (_align == Align.RIGHT)
        pw.print( " align='" + "RIGHT" + "'");
      else
      if (_align == Align.CENTER)
        pw.print( " align='" + "CENTER" + "'");
    }

    if (_controller != null)
      pw.print( " controller='" + LyString.getXmlString( _controller) + "'");

    if (((_template == null) && (_border == false)) ||
        ((_template != null) && (_border != _template._border)))
      pw.print( " border='" + _border + "'");

    // Font and colours are compared by reference with the configured default or the template's
    // value, and written only when they differ.
    if (((_template == null) && (_font != getStringValue( "FORM.font", "$ALL.font"))) ||
        ((_template != null) && (_font != _template._font)))
      pw.print( " font='" + LyString.getXmlString( _font) + "'");

    if (((_template == null) && (_color != getStringValue( "FORM.color", "$ALL.color"))) ||
        ((_template != null) && (_color != _template._color)))
      pw.print( " color='" + LyString.getXmlString( _color) + "'");

    if (((_template == null) && (_fontColor != getStringValue( "FORM.fontColor", "$ALL.fontColor"))) ||
        ((_template != null) && (_fontColor != _template._fontColor)))
      pw.print( " fontColor='" + LyString.getXmlString( _fontColor) + "'");

    if (((_template == null) && (_warningColor != getStringValue( "FORM.warningColor", "$ALL.warningColor"))) ||
        ((_template != null) && (_warningColor != _template._warningColor)))
      pw.print( " warningColor='" + LyString.getXmlString( _warningColor) + "'");

    if (((_template == null) && (_errorColor != getStringValue( "FORM.errorColor", "$ALL.errorColor"))) ||
        ((_template != null) && (_errorColor != _template._errorColor)))
      pw.print( " errorColor='" + LyString.getXmlString( _errorColor) + "'");

    // With no children and no datas the element is self-closed; otherwise fields are written in
    // list order, then the constraint, then datas.
    if ((getChildCount() == 0) && (_datas == null))
    {
      pw.println( "/>");
      return;
    }

    pw.println( '>');

    int n = (_formFields == null) ? 0 : _formFields.size();
    for (int i = 0; i < n; i++)
    {
      LyComponent formField = (LyComponent)_formFields.get( i);
      formField.writeXml( pw, debug);
    }

    if (_constraint != null)
      _constraint.writeXml( pw, debug);

    // -- writeXml datas

    writeDatas( pw);

    pw.println( "</FORM>");
  }
  /*
   * [[end implements LyWriteXmlInterface]]
   */
}
