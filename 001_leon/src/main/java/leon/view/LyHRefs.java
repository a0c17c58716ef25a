/*
 * Defines the HREFS view component, a container of LyHRef children with border, grid size, font
 * and colour attributes. Its attributes start from configured defaults in init, can be copied from
 * a template through initFromModel, and are then overridden by the values a view node specifies.
 * Children are kept in one list that is also installed as the component's _children, and each
 * addition or removal is passed on to the internal view when it implements LySetHRefsInterface.
 * writeXml writes back only the attributes that differ from the template, or from the defaults
 * when there is no template, followed by the children.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.setinterface.LySetHRefsInterface;

public class LyHRefs extends LyFieldItem implements LyGetIdInterface
{
	public static final String __VERSION = "$Id$" ;
	
	protected String		_id				;
	protected LyHRefs	_template		;
	protected String		_bean			;
	protected boolean 	_border			;
	protected int      	_nCols			;
	protected int      	_nRows			;
	
	protected String    _font;
	protected String	_color;
	protected String	_fontColor;
	protected String	_disabledFontColor;
	protected String    _visitedFontColor;
	protected String	_highlightColor;
	
	protected ArrayList<LyHRef>	_hRefs;
	
	
	
	
	//------------------------------------------------------------------------------------------------
	protected void init()
	{
		super.init();
		_id = null;
		_template = null;
		_bean = null;
		_border = getBooleanValue("HREFS.border", true);
		_nCols = getIntValue("HREFS.nCols", -1);
		_nRows = getIntValue("HREFS.nRows", -1);
		_font = getStringValue("HREFS.font", "$ALL.font");
		_color = getStringValue("HREFS.color", "$ALL.color");
		_fontColor = getStringValue("HREFS.fontColor", "$ALL.fontColor");
		_disabledFontColor = getStringValue("HREFS.disabledFontColor", "$ALL.disabledFontColor");
		_visitedFontColor = getStringValue("HREFS.visitedFontColor", "$ALL.visitedFontColor");
		_highlightColor = getStringValue("HREFS.highlightColor", "$ALL.highlightColor");
		_hRefs = null;
	}
	

	//------------------------------------------------------------------------------------------------
	protected void initFromModel(LyComponent model)
	{
		// Only the first model is applied: once _model is set, later calls do nothing. This keeps
		// a template given by a view node from being overwritten through setTemplate or
		// cloneComponent.
		if( model == null || _model != null )
			return;
		
		// The cast throws ClassCastException if the model is not an LyHRefs. _id is not copied, so
		// a copy keeps its own identifier.
		LyHRefs template = (LyHRefs)model;
		_model = model;
		
		// initialisation proprements dites
		_bean = template._bean;
		_border = template._border;
		_nCols = template._nCols;
		_nRows = template._nRows;
		_font = template._font;
		_color = template._color;
		_fontColor = template._fontColor;
		_disabledFontColor = template._disabledFontColor;
		_visitedFontColor = template._visitedFontColor;
		_highlightColor = template._highlightColor;
		
		// In rewriting mode only the attributes are taken from the template and its children are
		// not cloned.
		if( REWRITING_MODE )
			return;
			
		// clonage des enfants du modele
		{
			int i;
			// A template with no child list counts as zero children.
			int n = template._hRefs == null ? 0 : template._hRefs.size();
			for( i=0 ; i<n ; i++ )
			{
				LyHRef hRef = template._hRefs.get(i);
				
				if( hRef != null )
					hRef = (LyHRef)hRef.cloneComponent();

				// Each child is a clone, so the copy never shares LyHRef instances with its
				// template. A null entry stays null, and addChild ignores it because null is not
				// an instance of LyHRef, so null entries are dropped.
				addChild( hRef );
			}
		}
	}
	
	
	
	//------------------------------------------------------------------------------------------------
	public LyHRefs()
	{
	}
	
	
	//------------------------------------------------------------------------------------------------
	protected LyHRefs( LyViewNode viewNode )
	{
		initFromViewNode(viewNode);
	}	
	
	
	//------------------------------------------------------------------------------------------------
	protected void initFromViewNode( LyViewNode viewNode )
	{
		// The template is applied before the explicit attributes so that any attribute the node
		// specifies overrides the value copied from the template. Attributes the node leaves out
		// keep the template value, or the init default when there is no template.
		_id = viewNode.getString("id");

		_template = (LyHRefs)viewNode.getComponent("template");
		if( _template != null )
			initFromModel(_template);
			
		if( viewNode.isSpecified("bean") )
			_bean = viewNode.getString("bean");

		if( viewNode.isSpecified("border") )
			_border = viewNode.getBoolean("border");

		if( viewNode.isSpecified("nCols") )
			_nCols = viewNode.getInt("nCols");

		if( viewNode.isSpecified("nRows") )
			_nRows = viewNode.getInt("nRows");

		if( viewNode.isSpecified("font") )
			_font = viewNode.getString("font");

		if( viewNode.isSpecified("color") )
			_color = viewNode.getString("color");

		if( viewNode.isSpecified("fontColor") )
			_fontColor = viewNode.getString("fontColor");

		if( viewNode.isSpecified("disabledFontColor") )
			_disabledFontColor = viewNode.getString("disabledFontColor");

		if( viewNode.isSpecified("visitedFontColor") )
			_visitedFontColor = viewNode.getString("visitedFontColor");

		if( viewNode.isSpecified("highlightColor") )
			_highlightColor = viewNode.getString("highlightColor");
	}


	//------------------------------------------------------------------------------------------------
	protected void addChild(LyComponent c)
	{
		// Children that are not LyHRef instances, and null, are silently ignored.
		if( c instanceof LyHRef )
			addHRef( (LyHRef)c );
	}
	
	//------------------------------------------------------------------------------------------------
	public LyComponent cloneComponent()
	{
		// The clone copies attributes and cloned children through initFromModel and then records
		// this object as its template. Because of that, the clone's writeXml emits template='<this
		// id>' and only the attributes changed afterwards.
		LyHRefs clone = new LyHRefs();
		clone.initFromModel(this);
		clone._template = this;
		return clone;
	}	
	
	
	//------------------------------------------------------------------------------------------------
	public String	getId()
	{
		return _id;
	}
	
	
	//------------------------------------------------------------------------------------------------
	public LyHRefs getTemplate()
	{
		return _template;
	}
	
	
	//------------------------------------------------------------------------------------------------
	public String	getBean()
	{
		return _bean;
	}
	
	
	//------------------------------------------------------------------------------------------------
	public boolean isBorder()
	{
		return _border;
	}	
	
	
	//------------------------------------------------------------------------------------------------
	public int getNCols()
	{
		return _nCols;
	}	

	
	//------------------------------------------------------------------------------------------------
	public int getNRows()
	{
		return _nRows;
	}


	//------------------------------------------------------------------------------------------------
	public String getFont()
	{
		return _font;
	}

	
	//------------------------------------------------------------------------------------------------
	public boolean isDefaultFont()
	{
		// The comparison is by reference, not by content. It is true only while _font refers to
		// the very object the configuration lookup returns. setFont returns early on an equal
		// string, so setting the same value again keeps the reference and the result.
		if( _font == getStringValue("HREFS.font", "$ALL.font") )
			return true;
		return false;
	}
	
	
	//------------------------------------------------------------------------------------------------
	public String getColor()
	{
		return _color;
	}


	//------------------------------------------------------------------------------------------------
	public boolean isDefaultColor()
	{
		// Reference comparison, as in isDefaultFont.
		if( _color == getStringValue("HREFS.color", "$ALL.color") )
			return true;
		return false;
	}


	//------------------------------------------------------------------------------------------------
	public String getFontColor()
	{
		return _fontColor;
	}


	//------------------------------------------------------------------------------------------------
	public boolean isDefaultFontColor()
	{
		// Reference comparison, as in isDefaultFont.
		if (_fontColor == getStringValue("HREFS.fontColor", "$ALL.fontColor"))
			return true;
		return false;
	}
	
	
	//------------------------------------------------------------------------------------------------
	public String getDisabledFontColor()
	{
		return _disabledFontColor;
	}


	//------------------------------------------------------------------------------------------------
	public boolean isDefaultDisabledFontColor()
	{
		// Reference comparison, as in isDefaultFont.
		if (_disabledFontColor == getStringValue("HREFS.disabledFontColor", "$ALL.disabledFontColor"))
			return true;
		return false;
	}

	
	//------------------------------------------------------------------------------------------------
	public String getVisitedFontColor()
	{
		return _visitedFontColor;
	}


	//------------------------------------------------------------------------------------------------
	public boolean isDefaultVisitedFontColor()
	{
		// Reference comparison, as in isDefaultFont.
		if( _visitedFontColor == getStringValue("HREFS.visitedFontColor", "$ALL.visitedFontColor") )
			return true;
		return false;
	}

	
	//------------------------------------------------------------------------------------------------
	public String getHighlightColor()
	{
		return _highlightColor;
	}


	//------------------------------------------------------------------------------------------------
	public boolean isDefaultHighlightColor()
	{
		// Reference comparison, as in isDefaultFont.
		if( _highlightColor == getStringValue("HREFS.highlightColor", "$ALL.highlightColor") )
			return true;
		return false;
	}


	//------------------------------------------------------------------------------------------------
	public LyHRef getHRef(int index)
	{
		// Returns null instead of throwing both when no child was ever added and when the index is
		// outside 0..size-1. For example, with two children, index 2 or -1 gives null.
		if( _hRefs == null )
			return null;
			
		if( index < 0 || index >= _hRefs.size() )
			return null;				
			
		return _hRefs.get(index);
	}

	
	//------------------------------------------------------------------------------------------------
	public int getHRefCount()
	{
		if( _hRefs == null )
			return 0;
		
		return _hRefs.size();
	}
	
	
	//------------------------------------------------------------------------------------------------
	// les differents "setters"
	//------------------------------------------------------------------------------------------------
	public void setId(String id)
	{
		// Equal ids return early, which also keeps the existing reference. A new id is interned,
		// so equal ids share one String instance.
		if( id == _id || (id != null && _id != null && id.equals(_id)) )
			return;
		_id = (id != null ? id.intern() : null);
	}


	//------------------------------------------------------------------------------------------------
	public void setTemplate(LyHRefs template)
	{
		// A null template is ignored. A second non-null template throws, because attributes have
		// already been copied from the first.
		if( template == null )
			return;
			
		if( _template != null )
			throw	new IllegalStateException("BF AppEngine : attribute template was already set.");

		// initFromModel runs before _template is assigned. When a model was already applied, it
		// copies nothing and only the reference is stored.
		initFromModel(template);
		_template = template;
	}
	
	
	//------------------------------------------------------------------------------------------------
	public void setBean(String bean)
	{
		// The early return on an equal string keeps the current reference. writeXml and the
		// isDefault checks compare references, so this preserves their results.
		if( bean == _bean || (bean != null && _bean != null && bean.equals(_bean)) )
			return;
		_bean = bean;
	}
	
	
	//------------------------------------------------------------------------------------------------
	public void setBorder(boolean border)
	{
		// Unchanged values return without writing, as in every setter below.
		if( border == _border )
			return;
		_border = border;
	}
	

	//------------------------------------------------------------------------------------------------
	public void setNCols(int nCols)
	{
		if( nCols == _nCols )
			return;
		_nCols = nCols;
	}
	

	//------------------------------------------------------------------------------------------------
	public void setNRows(int nRows)
	{
		if( nRows == _nRows )
			return;
		_nRows = nRows;
	}


	//------------------------------------------------------------------------------------------------
	public void setFont( String font )
	{
		// The early return keeps the existing reference for an equal value, so a font equal to the
		// default or template value is still treated as unchanged.
		if( font == _font || (font != null && _font != null && font.equals(_font)) )
			return;
		_font = font;
	}
	
	
	//------------------------------------------------------------------------------------------------
	public void setColor( String color )
	{
		if( color == _color || (color != null && _color != null && color.equals(_color)) )
			return;
		_color = color;
	}

	
	//------------------------------------------------------------------------------------------------
	public void setFontColor( String fontColor )
	{
		if( fontColor == _fontColor || (fontColor != null && _fontColor != null && fontColor.equals(_fontColor)) )
			return;
		_fontColor = fontColor;
	}


	//------------------------------------------------------------------------------------------------
	public void setDisabledFontColor( String disabledFontColor )
	{
		if( disabledFontColor == _disabledFontColor || (disabledFontColor != null && _disabledFontColor != null && disabledFontColor.equals(_disabledFontColor)) )
			return;
		_disabledFontColor = disabledFontColor;
	}
	
	
	//------------------------------------------------------------------------------------------------
	public void setVisitedFontColor( String visitedFontColor )
	{
		if( visitedFontColor == _visitedFontColor || (visitedFontColor != null && _visitedFontColor != null && visitedFontColor.equals(_visitedFontColor)) )
			return;
		_visitedFontColor = visitedFontColor;
	}

	
	//------------------------------------------------------------------------------------------------
	public void setHighlightColor( String highlightColor )
	{
		if( highlightColor == _highlightColor || (highlightColor != null && _highlightColor != null && highlightColor.equals(_highlightColor)) )
			return;
		_highlightColor = highlightColor;
	}


	//------------------------------------------------------------------------------------------------
	public void addHRef( LyHRef hRef )
	{
		// A position of -1 appends at the end of the list.
		insertHRef( hRef, -1 );
	}
	
	
	//------------------------------------------------------------------------------------------------
	public void insertHRef(LyHRef hRef, int pos)
	{
		// The list is created on the first insertion and the same object is stored in _children,
		// so both fields see every later addition and removal. The duplicate check runs only once
		// the list exists, and on the first insertion the list is empty anyway.
		if( _hRefs == null )
		{
			_hRefs = new ArrayList<LyHRef>(1);
			_children = _hRefs;
		}
		else if( _hRefs.contains(hRef) )
			return;
		
		// une position negative ajoute en fin de liste
		if( pos >= 0 )
			_hRefs.add(pos, hRef);
		else
			_hRefs.add(hRef);
		
		// A null entry can be stored in the list, so the parent is set only for real children.
		if( hRef != null )
			hRef.setParent(this);
		
		// The internal view receives the caller's position unchanged, including -1 for an append.
		if( _internalView instanceof LySetHRefsInterface )
			((LySetHRefsInterface) _internalView).addHRef(hRef, pos);
	}
	
	
	//------------------------------------------------------------------------------------------------
	public void removeHRef( LyHRef hRef)
	{
		// Removing from a component that never had children is a state error. Removing an object
		// not in the list is an argument error.
		if( _hRefs == null )
			throw new IllegalStateException("BF AppEngine : hRefs list is empty");
			
		if( ! _hRefs.contains(hRef) )
			throw new IllegalArgumentException("BF AppEngine : hRefs list doesn't contain hRef");
			
		// The internal view is told before the list changes, so it can still find the child at its
		// current place.
		if( _internalView instanceof LySetHRefsInterface )
			((LySetHRefsInterface)_internalView).removeHRef( hRef );
		
		// ArrayList.remove(Object) removes only the first equal entry.
		_hRefs.remove(hRef);
		if( hRef != null )
			hRef.setParent(null);
	}	
	
	
	//------------------------------------------------------------------------------------------------
	public void writeXml( PrintWriter out, boolean snap )
	{
		out.print("<HREFS");
		if( _id != null )
			out.print(" id='"+LyString.getXmlString(_id)+"'");
		if( _template != null )
			out.print(" template='"+LyString.getXmlString(_template.getId())+"'");
		// Each attribute is written only when it differs from its baseline, which is the
		// template's value or, without a template, the configured default. Strings are compared by
		// reference, so a value copied from the template and left untouched is omitted. For
		// example, with a template whose nCols is 3, nCols 3 writes nothing and nCols 4 writes
		// nCols='4'.
		if( (_template == null && _bean != null) || (_template != null && _bean != _template._bean) )
			out.print(" bean='"+LyString.getXmlString(_bean)+"'");
		// With no template, border is written only when it differs from the configured default.
		if( (_template == null && _border != getBooleanValue("HREFS.border", true)) || (_template != null && _border != _template._border) )
			out.print(" border='"+_border+"'");
		// With no template and the -1 fallback, nCols is omitted while it stays -1.
		if( (_template == null && _nCols != getIntValue("HREFS.nCols", -1)) || (_template != null && _nCols != _template._nCols) )
			out.print(" nCols='"+_nCols+"'");
		if( (_template == null && _nRows != getIntValue("HREFS.nRows", -1)) || (_template != null && _nRows != _template._nRows) )
			out.print(" nRows='"+_nRows+"'");
			
		// A string attribute set to an equal but separate object than its baseline is still
		// written, because the comparison is by reference.
		if( (_template == null && _font != getStringValue("HREFS.font", "$ALL.font")) || (_template != null && _font != _template._font) )
			out.print(" font='"+LyString.getXmlString(_font)+"'");
		if( (_template == null && _color != getStringValue("HREFS.color", "$ALL.color")) || (_template != null && _color != _template._color) )
			out.print(" color='"+LyString.getXmlString(_color)+"'");
		if( (_template == null && _fontColor != getStringValue("HREFS.fontColor", "$ALL.fontColor")) || (_template != null && _fontColor != _template._fontColor) )
			out.print(" fontColor='"+LyString.getXmlString(_fontColor)+"'");
		if( (_template == null && _disabledFontColor != getStringValue("HREFS.disabledFontColor", "$ALL.disabledFontColor")) || (_template != null && _disabledFontColor != _template._disabledFontColor) )
			out.print(" disabledFontColor='"+LyString.getXmlString(_disabledFontColor)+"'");
		if( (_template == null && _visitedFontColor != getStringValue("HREFS.visitedFontColor", "$ALL.visitedFontColor")) || (_template != null && _visitedFontColor != _template._visitedFontColor) )
			out.print(" visitedFontColor='"+LyString.getXmlString(_visitedFontColor)+"'");
		if( (_template == null && _highlightColor != getStringValue("HREFS.highlightColor", "$ALL.highlightColor")) || (_template != null && _highlightColor != _template._highlightColor) )
			out.print(" highlightColor='"+LyString.getXmlString(_highlightColor)+"'");
			
		// An element with no children and no data is closed inline. Otherwise an opening tag is
		// written and the children follow.
		if( (getChildCount() == 0) && (_datas == null) )
		{
			out.println("/>");
			return;
		}

		out.println(">");
		
		// Rendu des enfants specifiques
		{
			int i;
			// Children are written in list order, each through its own writeXml with the same snap
			// flag, so a later reading can rebuild the same order.
			int n = _hRefs == null ? 0 : _hRefs.size();
			for( i=0 ; i<n ; i++ )
			{
				LyComponent hRef = _hRefs.get(i);
				hRef.writeXml(out, snap);
			}
		}
			
		out.println("</HREFS>");
	}
}
