/*
 * Holds the attributes and typed child components of an AREA view element, fills them from
 * defaults, a template and a view node, and writes them back as XML. init sets defaults;
 * initFromViewNode then copies a template through initFromModel and lets attributes the node
 * specifies override it. Children arrive through addChild, which routes each by type into a single
 * slot or a list and makes this area its parent. Several setters push the new value to the
 * graphical view when one exists. writeXml emits only attributes that differ from the template, or
 * from the configured defaults when there is none, followed by the children in a fixed order.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.getinterface.LyGetRefreshInterface;
import leon.view.graphic.LyGraphicalArea;
import leon.view.setinterface.LySetControllerInterface;

/**
 * Abstract base; initFromModel and cloneComponent cast to LyArea, so models, templates and clones
 * must be LyArea instances.
 */
abstract public class LyAreaBase extends LyContainer implements LyGetIdInterface, LyGetLabelInterface, LyGetControllerInterface, LySetControllerInterface, LyGetRefreshInterface, LyGetConstraintInterface
{
	
public static final String	__VERSION="$Id$"; //$NON-NLS-1$

// Enumeration 
public static enum Scrolling { AUTO, YES, NO };
public static enum Border { NONE, IN, OUT, SOLID, RAISED, LOWERED };
public static enum Layout { BORDER, CARD, FILL, FLOW, GRID };

/**
 * Accepts the enum name in any case or its digit "0" to "2"; null gives null, and any other text
 * falls back to NO, e.g. "yes" and "1" give YES while "maybe" gives NO.
 */
public static final Scrolling getScrolling(String s)
{
	if (s==null) return null;
	if (s.equalsIgnoreCase("AUTO") || s.equals("0")) return Scrolling.AUTO;  //$NON-NLS-1$//$NON-NLS-2$
	if (s.equalsIgnoreCase("YES") || s.equals("1")) return Scrolling.YES;  //$NON-NLS-1$//$NON-NLS-2$
	if (s.equalsIgnoreCase("NO") || s.equals("2")) return Scrolling.NO;  //$NON-NLS-1$//$NON-NLS-2$
	return Scrolling.NO;
}

/**
 * Same scheme as getScrolling with digits "0" to "5", e.g. "5" gives LOWERED; unknown text falls
 * back to NONE.
 */
public static final Border getBorder(String s)
{
	if (s==null) return null;
	if (s.equalsIgnoreCase("NONE") || s.equals("0")) return Border.NONE;  //$NON-NLS-1$//$NON-NLS-2$
	if (s.equalsIgnoreCase("IN") || s.equals("1")) return Border.IN;  //$NON-NLS-1$//$NON-NLS-2$
	if (s.equalsIgnoreCase("OUT") || s.equals("2")) return Border.OUT;  //$NON-NLS-1$//$NON-NLS-2$
	if (s.equalsIgnoreCase("SOLID") || s.equals("3")) return Border.SOLID;  //$NON-NLS-1$//$NON-NLS-2$
	if (s.equalsIgnoreCase("RAISED") || s.equals("4")) return Border.RAISED;  //$NON-NLS-1$//$NON-NLS-2$
	if (s.equalsIgnoreCase("LOWERED") || s.equals("5")) return Border.LOWERED;  //$NON-NLS-1$//$NON-NLS-2$
	return Border.NONE;
}

/**
 * Digits "0" to "4" map in enum order; unknown text falls back to GRID, the same value init uses.
 */
public static final Layout getLayout(String s)
{
	if (s==null) return null;
	if (s.equalsIgnoreCase("BORDER") || s.equals("0")) return Layout.BORDER;  //$NON-NLS-1$//$NON-NLS-2$
	if (s.equalsIgnoreCase("CARD") || s.equals("1")) return Layout.CARD;  //$NON-NLS-1$//$NON-NLS-2$
	if (s.equalsIgnoreCase("FILL") || s.equals("2")) return Layout.FILL;  //$NON-NLS-1$//$NON-NLS-2$
	if (s.equalsIgnoreCase("FLOW") || s.equals("3")) return Layout.FLOW;  //$NON-NLS-1$//$NON-NLS-2$
	if (s.equalsIgnoreCase("GRID") || s.equals("4")) return Layout.GRID;  //$NON-NLS-1$//$NON-NLS-2$
	return Layout.GRID;
}


/**
 * Not copied by initFromModel, so a clone starts with a null id.
 */
protected String _id; // id
/**
 * Set at most once through setTemplate; writeXml compares against it to omit inherited attributes.
 */
protected LyArea _template; // src (template)
/**
 * When non-null, writeXml closes the element at once and writes no children.
 */
protected String _xmlFile; // src


protected String _label; // gui-interface (label)
protected String _tip; // gui-interface (tooltip)
protected String _controller; // gui-interface (controller)

/**
 * A null value is possible only when a parse method receives null; the setter rejects null.
 */
protected Scrolling _scrolling; // src (1: auto, oui, non)

// Layout
protected Border _border; // src (1: )
/**
 * -1 unless the configuration key "AREA.borderWidth" supplies a value.
 */
protected int	_borderWidth; // src (1: )

protected String _redirect; // src (1: )
/**
 * Forwarded to the graphical view by setRefresh.
 */
protected int _refresh; // src (1: )
/**
 * Font and both colors start at configured defaults; isDefaultFont and the other isDefault methods
 * compare them by reference to a fresh lookup of the same key.
 */
protected String _font; // src (1: )
protected String _color;
protected String _fontColor;


protected int _verticalSpacing; // src (1: )
protected int _horizontalSpacing; // src (1: )
protected Layout _layout; // un seul layout par area (1: )
protected String _layoutInfo;

// Autres
protected boolean _closable; // src (1: )
protected boolean _open; // src (1: )
protected LyIcon _icon; // gui-interface (Icon) (1: )
protected LyTitleBar _titleBar; // gui-interface (TitleBar) (1: )
/**
 * Created lazily on the first insert; an entry already contained is not added twice.
 */
protected ArrayList<LyToolBar> _toolBars; // gui-interface (1: )
/**
 * Same lazy creation and duplicate rule as the toolbar list; insertions and removals are mirrored
 * to the graphical view.
 */
protected ArrayList<LyPanel> _panels; // grammaire (1..n: )
protected LySelectBar _selectBar; // gui-interface  (1: )
protected LyCommands _commands; // gui-interface  (1: )
protected LyConstraint _constraint; // gui-interface  (1: )


/**
 * Resets every attribute; several defaults come from configuration keys with fallbacks, e.g.
 * verticalSpacing becomes -1 when "AREA.verticalSpacing" is unset. writeXml repeats the same keys
 * and fallbacks to decide what to omit, so a change here must be made there too.
 */
@Override
protected void init()
	{
	  // Base state is reset before these fields so the value lookups below run on an initialised
	  // component.
	  super.init();

	_id = null;
	_template = null;
	_xmlFile = null;
	_label = null;
	_tip = null;
	_controller = null;
	_scrolling = Scrolling.NO;
	
	_border = Border.NONE;
	_borderWidth = getIntValue("AREA.borderWidth", -1); //$NON-NLS-1$
  	_redirect = null;
	_refresh = getIntValue("AREA.refresh", 0); //$NON-NLS-1$
	// The fallback text is stored as given; no further resolution happens here.
	_font = getStringValue("AREA.font", "$ALL.font");; //$NON-NLS-1$//$NON-NLS-2$
	_color = getStringValue("AREA.color", "$ALL.color");; //$NON-NLS-1$//$NON-NLS-2$
	_fontColor = getStringValue("AREA.fontColor", "$ALL.fontColor");; //$NON-NLS-1$//$NON-NLS-2$
	_verticalSpacing = getIntValue("AREA.verticalSpacing", -1); //$NON-NLS-1$
	_horizontalSpacing = getIntValue("AREA.horizontalSpacing", -1); //$NON-NLS-1$
	_layout = Layout.GRID; 
	_layoutInfo = null;
	_closable = getBooleanValue("AREA.closable", false); //$NON-NLS-1$
	_open = getBooleanValue("AREA.open", true); //$NON-NLS-1$
	_icon= null;
	_titleBar = null;
	_toolBars = null;
	_panels = null;						
	_selectBar = null;			
	_commands = null;			
	_constraint = null;			

	}


/**
Copies the attributes of the model and clones its children (only once).
@param c
*/
protected void initFromModel(LyComponent c)
	{
	 // Does nothing on null or once a model has been taken, so a component copies from at most one
	 // model.
	 if (c==null || _model!=null) return;

	// A model that is not an LyArea throws ClassCastException here.
	LyArea a = (LyArea) c;
	 _model = c;

	// Id and template are not copied; the child components are cloned further down instead of
	// being shared.
	_xmlFile = a._xmlFile;
	_label = a._label;
	_tip = a._tip;
  	_controller = a._controller;
	_scrolling = a._scrolling;
	_border = a._border;
	_borderWidth = a._borderWidth; 
	_redirect = a._redirect;
	_refresh = a._refresh;
	_font = a._font;
	_color = a._color;
	_fontColor = a._fontColor; 
  	_verticalSpacing = a._verticalSpacing;
	_horizontalSpacing = a._horizontalSpacing;
	_layout = a._layout;
	_layoutInfo =	a._layoutInfo;
	_closable = a._closable;
	_open = a._open;
	// In rewriting mode only the attributes above are copied; no children or data are cloned.
	if(REWRITING_MODE) return;
	
	// Each clone goes through addChild, which files it by type and sets this area as its parent.
	if(a._icon!=null)
		addChild(a._icon.cloneComponent());
	if(a._titleBar!=null)
		addChild(a._titleBar.cloneComponent());
	// A null toolbar entry stays null and reaches addChild, where no instanceof test matches, so
	// it is dropped.
	for(int i=0,s=a._toolBars==null?0:a._toolBars.size();i<s;i++)
		{
			LyToolBar t=a._toolBars.get(i);
			if (t!=null) t=(LyToolBar) t.cloneComponent();
			addChild(t);
		}
	for(int i=0,s=a._panels==null?0:a._panels.size();i<s;i++)
		{
			LyPanel t=a._panels.get(i);
			if (t!=null) t=(LyPanel) t.cloneComponent();
			addChild(t);
		}
	if(a._selectBar!=null)
		addChild(a._selectBar.cloneComponent());
	if(a._commands!=null)
		addChild(a._commands.cloneComponent());
	if(a._constraint!=null)
		addChild(a._constraint.cloneComponent());

 	// The Hashtable copy gives the clone its own map, so adding or removing entries does not touch
 	// the model's map; the values themselves are shared.
 	if(a._datas!=null)
		_datas=new Hashtable<>(a._datas);
	}
	

/**
 * Leaves all attributes at their init values; no view node is read.
 */
public LyAreaBase()
	{
		super();
	}

/**
Constructor
@param node
*/
protected LyAreaBase(LyViewNode node)
	{
	// Reading the node happens after super() has run, so these values replace the defaults.
	super();

	initFromViewNode(node);
	}

@Override
protected void initFromViewNode(LyViewNode node)
	{
	// The id is taken from the node before the template is copied, and initFromModel never
	// overwrites it.
	_id = node.getString("id"); //$NON-NLS-1$

	// The template is assigned directly rather than through setTemplate, so the once-only check
	// does not apply; its values are copied first and the explicit attributes below then override
	// them.
	_template = (LyArea) node.getComponent("template"); //$NON-NLS-1$
	String xmlFile =  node.getString("xmlFile"); //$NON-NLS-1$
		
	// Template ?
	if (_template!=null) initFromModel(_template);

	// Source
	if (xmlFile!=null)	setXmlFile(xmlFile);	
	
	// Champs specifiques
	if (node.isSpecified("label")) _label =  node.getString("label"); //$NON-NLS-1$
	// Only attributes the node actually specifies are assigned; the others keep their template or
	// default values.
	if (node.isSpecified("tip")) _tip =  node.getString("tip"); //$NON-NLS-1$
    if (node.isSpecified("controller")) _controller =  node.getString("controller"); //$NON-NLS-1$
    // Unrecognised text for scrolling, border or layout becomes the fallback of the matching parse
    // method, e.g. border="thick" gives NONE.
    if (node.isSpecified("scrolling")) _scrolling = getScrolling(node.getString("scrolling")); //$NON-NLS-1$
    if (node.isSpecified("border")) _border = getBorder(node.getString("border")); //$NON-NLS-1$
    if (node.isSpecified("borderWidth")) _borderWidth = node.getInt("borderWidth"); //$NON-NLS-1$ 
    if (node.isSpecified("redirect")) _redirect =  node.getString("redirect"); //$NON-NLS-1$
    if (node.isSpecified("refresh")) _refresh =  node.getInt("refresh"); //$NON-NLS-1$
    if (node.isSpecified("font")) _font =  node.getString("font"); //$NON-NLS-1$
    if (node.isSpecified("color")) _color =  node.getString("color"); //$NON-NLS-1$
    if (node.isSpecified("fontColor")) _fontColor =  node.getString("fontColor"); //$NON-NLS-1$
    if (node.isSpecified("verticalSpacing")) _verticalSpacing =  node.getInt("verticalSpacing"); //$NON-NLS-1$
    if (node.isSpecified("horizontalSpacing")) _horizontalSpacing =  node.getInt("horizontalSpacing"); //$NON-NLS-1$
    if (node.isSpecified("layout")) _layout = getLayout(node.getString("layout")); //$NON-NLS-1$
    if (node.isSpecified("layoutInfo")) _layoutInfo =  node.getString("layoutInfo"); //$NON-NLS-1$
    if (node.isSpecified("closable")) _closable =  node.getBoolean("closable"); //$NON-NLS-1$
    if (node.isSpecified("open")) _open =  node.getBoolean("open"); //$NON-NLS-1$
    
	}

	
	
/**
 * The first matching type wins; anything else, null included, is silently ignored.
 */
@Override
protected void addChild(LyComponent c)
	{
	if (c instanceof LyIcon) setIcon((LyIcon) c); else
	if (c instanceof LyTitleBar) setTitleBar((LyTitleBar) c); else
	if (c instanceof LyToolBar) addToolBar((LyToolBar) c); else
	if (c instanceof LyPanel) addPanel((LyPanel) c); else
	if (c instanceof LySelectBar) setSelectBar((LySelectBar) c); else
	if (c instanceof LyCommands) setCommands((LyCommands) c); else
	if (c instanceof LyConstraint) setConstraint((LyConstraint) c); 

	}

	
/**
 * The clone copies attributes and clones children from this area, then records this area as its
 * template so the clone's writeXml emits only the differences.
 */
@Override
public LyComponent cloneComponent()
	{
	LyArea c = new LyArea();	
	c.initFromModel(this);
	c._template = (LyArea) this;
	return c;
	}
	
@Override
public String getId() { return _id; }
/**
 * May be set either from the node or by setTemplate or cloneComponent.
 */
public LyArea getTemplate() { return _template; }
public String getXmlFile() { return _xmlFile; }
public String getLabel() { return _label; }
public String getTip() { return _tip; }
public String getController() { return _controller; }
public Scrolling getScrolling() { return _scrolling; }
public Border getBorder() { return _border; }
public int getBorderWidth() { return _borderWidth;}
	
public String getRedirect() { return _redirect; }
public int getRefresh() { return _refresh; }
public String getFont() { return _font; }

/**
 * True only when _font is the same String object that the configuration lookup returns; an equal
 * string parsed from a node counts as not default.
 */
public boolean isDefaultFont()
	{
	if(_font==getStringValue("AREA.font", "$ALL.font"))return true;//$NON-NLS-1$
	return false;
	}
	
public String getColor() { return _color; }
/**
 * Reference comparison, as in isDefaultFont.
 */
public boolean isDefaultColor()
	{
	if(_color==getStringValue("AREA.color", "$ALL.color"))return true;//$NON-NLS-1$
	return false;
	}
public String getFontColor() { return _fontColor; }
/**
 * Reference comparison, as in isDefaultFont.
 */
public boolean isDefaultFontColor()
	{
	if(_fontColor==getStringValue("AREA.fontColor", "$ALL.fontColor"))return true;//$NON-NLS-1$
	return false;
	}
public int getVerticalSpacing() { return _verticalSpacing; }; 
public int getHorizontalSpacing() { return _horizontalSpacing; };
	
public Layout getLayout() { return _layout; };
public String getLayoutInfo() { return _layoutInfo; };

public boolean isClosable() { return _closable; }
public boolean isOpen() { return _open; }

public LyIcon getIcon() { return _icon; }
public LyTitleBar getTitleBar() { return _titleBar; }

/**
 * Returns null rather than throwing when no list exists or the index is out of range, e.g. -1 or
 * getToolBarCount().
 */
public LyToolBar getToolBar(int i) 
	{ 
	if (_toolBars == null) return null; 
	if (i < 0 || i >= _toolBars.size()) return null; 
	return _toolBars.get(i);
	} 
/**
 * Zero when no toolbar was ever added.
 */
public int getToolBarCount() 
	{ 
	if (_toolBars == null) return 0; 
	return _toolBars.size();
	} 
/**
 * Same bounds handling as getToolBar.
 */
public LyPanel getPanel(int i) 
	{ 
	if (_panels == null) return null; 
	if (i < 0 || i >= _panels.size()) return null; 
	return _panels.get(i);
	} 
/**
 * Zero when no panel was ever added.
 */
public int getPanelCount() 
	{ 
	if (_panels == null) return 0; 
	return _panels.size();
	} 
public LySelectBar getSelectBar() { return _selectBar; }
public LyCommands getCommands() { return _commands; }

public LyConstraint getConstraint() { return _constraint; }
	
/**
 * Equal ids, null-safe, leave the field untouched; otherwise the interned string is stored, so
 * equal ids share one String instance.
 */
public void setId(String id)
	{

	if (id == _id || (id!=null && _id!=null && id.equals(_id))) return;
	
	_id = id!=null ? id.intern() : null;
	
	}

/**
 * A null template is ignored and a second non-null one throws IllegalStateException. The copy runs
 * before the assignment; initFromModel does nothing if a model was already taken.
 */
public void setTemplate(LyArea template)
	{
	if (template == null) return;

	if (_template != null)
		throw new IllegalStateException("BF AppEngine : attribute template was already set."); //$NON-NLS-1$
		
	initFromModel(template);
	_template = template;
	}

/**
 * Stores the path only; nothing is loaded and no view is notified.
 */
public void setXmlFile(String xmlFile)
	{

	if (xmlFile == _xmlFile || (xmlFile!=null && _xmlFile!=null && xmlFile.equals(_xmlFile))) return;
	
	_xmlFile = xmlFile;
	
	}

@Override
public void setLabel(String label)
	{

	if (label == _label || (label!=null && _label!=null && label.equals(_label))) return;
	
	_label = label;
	
	}

public void setTip(String tip)
	{

	if (tip == _tip || (tip!=null && _tip!=null && tip.equals(_tip))) return;
	
	_tip = tip;
	
	}

public void setController(String controller)
	{

	if (controller == _controller || (controller!=null && _controller!=null && controller.equals(_controller))) return;
	
	_controller = controller;
	}
	

/**
 * The same-value check runs before the null check, so null is accepted quietly only when the
 * current value is already null.
 */
public void setScrolling(Scrolling scrolling)
	{

	if (scrolling == _scrolling) return;
	
	if (scrolling==null)
		throw new IllegalArgumentException("BF AppEngine : invalid value for attribute scrolling"); //$NON-NLS-1$

	_scrolling = scrolling;
	
	}
	

/**
 * Same ordering of checks as setScrolling.
 */
public void setBorder(Border border)
	{

	if (border == _border) return;
	if (border == null)
		throw new IllegalArgumentException("BF AppEngine : invalid value for attribute border"); //$NON-NLS-1$

	_border = border;
	
	}

public void setBorderWidth(int borderWidth)
	{

	if (borderWidth == _borderWidth) return;

	_borderWidth = borderWidth;
	
	}

/**
 * The new value is also pushed to the graphical view if one exists; the font, color, spacing,
 * border, scrolling, layout and closable setters only store their values.
 */
public void setRedirect(String redirect)
	{

	if (redirect == _redirect || (redirect!=null && _redirect!=null && redirect.equals(_redirect))) return;
	
	_redirect = redirect;

	if(_internalView!=null)
		((LyGraphicalArea)_internalView).setRedirect(redirect);
	}

/**
 * Forwarded to the graphical view, as with setRedirect.
 */
public void setRefresh(int refresh)
	{

	if (refresh == _refresh) return;
	
	_refresh = refresh;

	if(_internalView!=null)
		((LyGraphicalArea)_internalView).setRefresh(_refresh);
	
	}

public void setFont(String font)
	{
	if (font == _font || (font!=null && _font!=null && font.equals(_font))) return;
	_font = font;
	
	}

public void setColor(String color)
	{
	if (color == _color || (color!=null && _color!=null && color.equals(_color))) return;
	_color = color;
	
	}

public void setFontColor(String fontColor)
	{
	if (fontColor == _fontColor || (fontColor!=null && _fontColor!=null && fontColor.equals(_fontColor))) return;
	_fontColor = fontColor;
	
	}

public void setVerticalSpacing(int verticalSpacing)
	{
	if (verticalSpacing == _verticalSpacing) return;
	_verticalSpacing = verticalSpacing;
	}

public void setHorizontalSpacing(int horizontalSpacing)
	{
	if (horizontalSpacing == _horizontalSpacing) return;
	_horizontalSpacing = horizontalSpacing;
	}
	
/**
 * Same ordering of checks as setScrolling.
 */
public void setLayout(Layout layout)
	{
	if (layout == _layout) return;
	if (layout==null)
	throw new IllegalArgumentException("BF AppEngine : invalid value for attribute layout"); //$NON-NLS-1$
	_layout = layout;
	}
	
/**
 * Forwarded to the graphical view, as with setRedirect.
 */
public void setLayoutInfo(String layoutInfo)
	{
	if (layoutInfo == _layoutInfo || (layoutInfo!=null && _layoutInfo!=null && layoutInfo.equals(_layoutInfo))) return;
	_layoutInfo = layoutInfo;

	if(_internalView!=null)
		((LyGraphicalArea)_internalView).setLayoutInfo(_layoutInfo);
	}

public void setClosable(boolean closable)
	{
	if (closable == _closable) return;
	_closable = closable;
	}

/**
 * Forwarded to the graphical view, as with setRedirect.
 */
public void setOpen(boolean open)
	{
	if (open == _open) return;
	_open = open;

	if(_internalView!=null)
		((LyGraphicalArea)_internalView).setOpen(open);

	}

/**
 * The previous icon is detached before it is replaced; passing null removes the icon. The title
 * bar, select bar, commands and constraint setters follow the same pattern.
 */
public void setIcon(LyIcon icon)
	{
	if (_icon != null) _icon.setParent(null);
	_icon = icon;
	if (icon!=null) icon.setParent(this);
	}

public void setTitleBar(LyTitleBar titleBar)
	{
	if (_titleBar != null) _titleBar.setParent(null);
	_titleBar = titleBar;
	if (titleBar!=null) titleBar.setParent(this);
	}

public void addToolBar(LyToolBar toolBar)
	{
	insertToolBar(toolBar,-1);
	}
/**
 * A negative pos appends and a non-negative pos inserts, e.g. 0 puts the toolbar first; a pos
 * above the size makes ArrayList throw IndexOutOfBoundsException. Toolbars are not forwarded to
 * the graphical view.
 */
public void insertToolBar(LyToolBar toolBar, int pos)
	{
	// The duplicate check is skipped only when the list is being created, since it is empty then.
	if (_toolBars == null)
		_toolBars = new ArrayList<LyToolBar>(1);
	else if (_toolBars.contains(toolBar))
		return;

	if (pos>=0) _toolBars.add(pos,toolBar);
		else _toolBars.add(toolBar);
		
	if (toolBar!=null) toolBar.setParent(this);
				
	}

public void addPanel(LyPanel panel)
	{
	insertPanel(panel,-1);
	}

/**
Inserts the panel at the given position (appends it if pos is negative).
@param panel
@param pos
*/	
public void insertPanel(LyPanel panel, int pos)
	{
	// Same list rules as insertToolBar; the view receives the same pos, including -1 for an
	// append.
	if (_panels == null)
		_panels = new ArrayList<LyPanel>(1);
	else if (_panels.contains(panel))
		return;

	if (pos>=0) _panels.add(pos,panel);
		else _panels.add(panel);
		
	if (panel!=null) panel.setParent(this);

	if(_internalView!=null)
		((LyGraphicalArea)_internalView).addPanel(panel, pos);
				
	}

/**
 * Throws IllegalStateException if no panel was ever added and IllegalArgumentException if this
 * panel is absent. The view is told first, then the entry is removed and its parent cleared.
 */
public void removePanel(LyPanel panel)
	{	
	if (_panels == null)
		throw new IllegalStateException("BF AppEngine : panels list is empty"); //$NON-NLS-1$
	else if (!_panels.contains(panel))
		throw new IllegalArgumentException("BF AppEngine : panels list doesn't contain panel"); //$NON-NLS-1$


	if(_internalView!=null)
		((LyGraphicalArea)_internalView).removePanel(panel);

	_panels.remove(panel);
	
	panel.setParent(null);
	
	}
	
public void setSelectBar(LySelectBar selectBar)
	{
	if (_selectBar != null) _selectBar.setParent(null);
	_selectBar = selectBar;
	if (selectBar!=null) selectBar.setParent(this);
	}

public void setCommands(LyCommands commands)
	{
	if (_commands != null) _commands.setParent(null);
	_commands = commands;
	if (commands!=null) commands.setParent(this);
	}	

public void setConstraint(LyConstraint constraint)
	{
	if (_constraint != null) _constraint.setParent(null);
	_constraint = constraint;
	if (constraint!=null) constraint.setParent(this);
	}	

	
/**
writeXml
@param pw
@param debug
*/
@Override
public void writeXml(PrintWriter pw, boolean debug)
	{	
	// With no template, an attribute is written when it differs from its default (null for
	// strings, the configured value otherwise); with a template, when it differs from the
	// template's value. String comparisons use reference identity, not equals.
	pw.print("<AREA"); //$NON-NLS-1$
	if (_id!=null) pw.print(" id='"+LyString.getXmlString(_id)+"'"); //$NON-NLS-1$//$NON-NLS-2$
	
	// The template id is written only when no xmlFile is set.
	if (_template!=null && _xmlFile==null)
		pw.print(" template='"+LyString.getXmlString(_template.getId())+"'"); //$NON-NLS-1$//$NON-NLS-2$

	if ((_template==null && _xmlFile!=null) || (_template!=null && _xmlFile!=_template._xmlFile))
		pw.print(" xmlFile='"+LyString.getXmlString(_xmlFile)+"'"); //$NON-NLS-1$//$NON-NLS-2$

	if ((_template==null && _label!=null) || (_template!=null && _label!=_template._label))
		pw.print(" label='"+LyString.getXmlString(_label)+"'"); //$NON-NLS-1$//$NON-NLS-2$
	
	if ((_template==null && _tip!=null) || (_template!=null && _tip!=_template._tip))
		pw.print(" tip='"+LyString.getXmlString(_tip)+"'"); //$NON-NLS-1$//$NON-NLS-2$

	// Written whenever non-null, even when the value is inherited from the template.
	if (_controller!=null)
		pw.print(" controller='"+LyString.getXmlString(_controller)+"'"); //$NON-NLS-1$//$NON-NLS-2$

	// With no template, NO is the default and is omitted while AUTO and YES are written; with a
	// template, any differing value is written, e.g. template AUTO and this NO gives
	// scrolling='NO'.
	if (_template==null || _scrolling!=_template._scrolling)
	{
		if (_scrolling == Scrolling.AUTO)
			pw.print(" scrolling='AUTO'"); //$NON-NLS-1$
		else if (_scrolling == Scrolling.YES)
			pw.print(" scrolling='YES'"); //$NON-NLS-1$
		else if (_scrolling == Scrolling.NO && _template!=null)
			pw.print(" scrolling='NO'"); //$NON-NLS-1$
	}

	// Same scheme as scrolling, with NONE as the value omitted when there is no template.
	if (_template==null || _border!=_template._border)
	{
		if (_border == Border.NONE && _template!=null)
			pw.print(" border='NONE'"); //$NON-NLS-1$
		else if (_border == Border.IN)
			pw.print(" border='IN'"); //$NON-NLS-1$
		else if (_border == Border.OUT)
			pw.print(" border='OUT'"); //$NON-NLS-1$
		else if (_border == Border.SOLID)
			pw.print(" border='SOLID'"); //$NON-NLS-1$
		else if (_border == Border.RAISED)
			pw.print(" border='RAISED'"); //$NON-NLS-1$
		else if (_border == Border.LOWERED)
			pw.print(" border='LOWERED'"); //$NON-NLS-1$
	}

	// Example: with the key unset the default is -1, so a width of 2 writes borderWidth='2' and -1
	// writes nothing.
	if ((_template==null && _borderWidth!=getIntValue("AREA.borderWidth", -1)) || (_template!=null && _borderWidth!=_template._borderWidth)) //$NON-NLS-1$
		pw.print(" borderWidth='"+_borderWidth+"'"); //$NON-NLS-1$//$NON-NLS-2$

	if ((_template==null && _redirect!=null) || (_template!=null && _redirect!=_template._redirect))
		pw.print(" redirect='"+LyString.getXmlString(_redirect)+"'"); //$NON-NLS-1$//$NON-NLS-2$

	if ((_template==null && _refresh!=getIntValue("AREA.refresh", 0)) || (_template!=null && _refresh!=_template._refresh)) //$NON-NLS-1$
		pw.print(" refresh='"+_refresh+"'"); //$NON-NLS-1$//$NON-NLS-2$

	if ((_template==null && _font!=getStringValue("AREA.font", "$ALL.font")) || (_template!=null && _font!=_template._font)) //$NON-NLS-1$//$NON-NLS-2$
		pw.print(" font='"+LyString.getXmlString(_font)+"'"); //$NON-NLS-1$//$NON-NLS-2$
	
	if ((_template==null && _color!=getStringValue("AREA.color", "$ALL.color")) || (_template!=null && _color!=_template._color)) //$NON-NLS-1$//$NON-NLS-2$
		pw.print(" color='"+LyString.getXmlString(_color)+"'"); //$NON-NLS-1$//$NON-NLS-2$

	if ((_template==null && _fontColor!=getStringValue("AREA.fontColor", "$ALL.fontColor")) || (_template!=null && _fontColor!=_template._fontColor)) //$NON-NLS-1$//$NON-NLS-2$
		pw.print(" fontColor='"+LyString.getXmlString(_fontColor)+"'"); //$NON-NLS-1$//$NON-NLS-2$

	if ((_template==null && _verticalSpacing!=getIntValue("AREA.verticalSpacing", -1)) || (_template!=null && _verticalSpacing!=_template._verticalSpacing)) //$NON-NLS-1$
		pw.print(" verticalSpacing='"+_verticalSpacing+"'"); //$NON-NLS-1$//$NON-NLS-2$

	if ((_template==null && _horizontalSpacing!=getIntValue("AREA.horizontalSpacing", -1)) || (_template!=null && _horizontalSpacing!=_template._horizontalSpacing)) //$NON-NLS-1$
		pw.print(" horizontalSpacing='"+_horizontalSpacing+"'"); //$NON-NLS-1$//$NON-NLS-2$

	// Same scheme as scrolling, with GRID as the value omitted when there is no template.
	if (_template==null || _layout!=_template._layout)
	{
		if (_layout == Layout.BORDER)
			pw.print(" layout='BORDER'"); //$NON-NLS-1$
		else if (_layout == Layout.CARD)
			pw.print(" layout='CARD'"); //$NON-NLS-1$
		else if (_layout == Layout.FILL)
			pw.print(" layout='FILL'"); //$NON-NLS-1$
		else if (_layout == Layout.FLOW)
			pw.print(" layout='FLOW'"); //$NON-NLS-1$
		else if (_layout == Layout.GRID && _template!=null)
			pw.print(" layout='GRID'"); //$NON-NLS-1$
	}

	if ((_template==null && _layoutInfo!=null) || (_template!=null && _layoutInfo!=_template._layoutInfo))
		pw.print(" layoutInfo='"+LyString.getXmlString(_layoutInfo)+"'"); //$NON-NLS-1$//$NON-NLS-2$

	if ((_template==null && _closable != getBooleanValue("AREA.closable", false)) || (_template!=null && _closable!=_template._closable))
		pw.print(" closable='"+_closable+"'"); //$NON-NLS-1$//$NON-NLS-2$

	if ((_template==null && _open != getBooleanValue("AREA.open", true)) || (_template!=null && _open!=_template._open))
		pw.print(" open='"+_open+"'"); //$NON-NLS-1$//$NON-NLS-2$

	// The element self-closes when xmlFile is set, regardless of children, or when getChildCount
	// reports zero and there is no data map.
	if (_xmlFile!=null || (getChildCount()==0 && _datas==null))
		pw.println("/>"); //$NON-NLS-1$
	else
		{
		pw.println(">"); //$NON-NLS-1$
		// Children are written in the same order addChild recognises them: icon, title bar,
		// toolbars, panels, select bar, commands, constraint, then the data entries.
		if (_icon != null) _icon.writeXml(pw,debug);
		if (_titleBar != null) _titleBar.writeXml(pw,debug);

		for(int i=0,s=_toolBars==null?0:_toolBars.size();i<s;i++)
			 _toolBars.get(i).writeXml(pw, debug);
				
		for(int i=0,s=_panels==null?0:_panels.size();i<s;i++)
			 _panels.get(i).writeXml(pw,debug);
					
	
		
		if (_selectBar != null) _selectBar.writeXml(pw,debug);
		if (_commands != null) _commands.writeXml(pw,debug);
		if (_constraint != null) _constraint.writeXml(pw,debug);
		writeDatas(pw);
		pw.println("</AREA>"); //$NON-NLS-1$
		}
	}

}
