/*
 * Describes a tree widget: its label, controller, selection mode and type, active node, fonts and
 * colours, one root tree node and an optional constraint child. A tree is built from a parsed view
 * node or cloned from a template. Template attributes are copied first and cloned children are
 * attached, and attributes given explicitly then override them. Setters skip unchanged values, and
 * they forward the label, active node and root node to the graphical tree once that exists.
 * writeXml turns the tree back into a TREE element. It writes only the attributes that differ from
 * the template, or from the configured default when there is no template.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.Hashtable;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalTree;
import leon.view.setinterface.LySetControllerInterface;
import leon.view.setinterface.LySetLabelInterface;

public class    LyTree
		 extends    LyPanel
		 implements LyGetIdInterface,
			    LyGetLabelInterface,
			    LySetLabelInterface,
			    LyGetControllerInterface,
			    LySetControllerInterface,
			    LyGetConstraintInterface
{

// ATTRIBUTES

	public static final String	__VERSION = "$Id$" ;

        //
        // enumerated values
        //

        public enum SelectionMode
	{
	    /**
	     * Parsed from 'NONE' or '0'; each mode's numeric code follows declaration order, as
	     * getSelectionMode shows.
	     */
	    NONE,
	    SINGLE,
	    MULTIPLE,
	    SENSITIVE,
	    CHECKBOX
	} ;

        public enum SelectionType
	{
	    /**
	     * Parsed from 'ALL' or '0', and also the fallback for unrecognised text in
	     * getSelectionType.
	     */
	    ALL,
	    /**
	     * Parsed from 'LEAVES_ONLY' or '1'.
	     */
	    LEAVES_ONLY
	} ;

        //
	// attributes values
	//

	protected String		_id ;	
	/**
	 * Model this tree was cloned or configured from; writeXml compares against it to decide which
	 * attributes to write.
	 */
	protected LyTree		_template ;
	protected String		_label ;	
	protected String		_controller ;	
	protected SelectionMode		_selectionMode ;	
	protected SelectionType		_selectionType ;	
	protected boolean		_isContext ;	
	protected String		_activeNode ;	
	/**
	 * Style strings start from TREE.* configuration values in init, with the matching $ALL.*
	 * reference as the default.
	 */
	protected String		_font ;	
	protected String		_color ;	
	protected String		_fontColor ;	
	protected String		_selectedColor ;	
	protected String		_selectedFontColor ;	

	// 
	// other attributes
	//

	protected LyTreeNode		_treeNode ;	
	/**
	 * Single constraint child; setConstraint reparents it to this tree.
	 */
	protected LyConstraint		_constraint ;

// STATIC METHODS

	public static final SelectionMode getSelectionMode(String t)
	{
	    // Matches the name case-insensitively or its numeric code exactly. Null gives null, and
	    // any other text, e.g. 'tree' or '7', falls back to SINGLE instead of failing.
	    if (t == null)
		return null ;
	    if (t.equalsIgnoreCase("NONE") ||
		t.equals("0")
		)
		return SelectionMode.NONE ;
	    if (t.equalsIgnoreCase("SINGLE") ||
		t.equals("1")
		)
		return SelectionMode.SINGLE ;
	    if (t.equalsIgnoreCase("MULTIPLE") ||
		t.equals("2")
		)
		return SelectionMode.MULTIPLE ;
	    if (t.equalsIgnoreCase("SENSITIVE") ||
		t.equals("3")
		)
		return SelectionMode.SENSITIVE ;
	    if (t.equalsIgnoreCase("CHECKBOX") ||
		t.equals("4")
		)
		return SelectionMode.CHECKBOX ;
	    return SelectionMode.SINGLE ;
	}

	/**
	 * Same scheme as getSelectionMode: 'leaves_only' or '1' gives LEAVES_ONLY, null gives null,
	 * anything else gives ALL.
	 */
	public static final SelectionType getSelectionType(String t)
	{
	    if (t == null)
		return null ;
	    if (t.equalsIgnoreCase("ALL") ||
		t.equals("0")
		)
		return SelectionType.ALL ;
	    if (t.equalsIgnoreCase("LEAVES_ONLY") ||
		t.equals("1")
		)
		return SelectionType.LEAVES_ONLY ;
	    return SelectionType.ALL ;
	}

// CONSTRUCTORS

//
// init
//

	protected void init()
	{
		// Superclass defaults come first; SINGLE and ALL set here are the values writeXml leaves
		// out when there is no template.
		super.init() ;
		_id 			= null ;
		_template 		= null ;
		_label 			= null ;
		_controller 		= null ;
		_selectionMode 		= SelectionMode.SINGLE ;
		_selectionType 		= SelectionType.ALL ;
		// Read from configuration under TREE.*; each style value falls back to the matching $ALL.*
		// entry.
		_isContext 		= getBooleanValue("TREE.isContext", false) ;
		_activeNode 		= null ;
		_font 			= getStringValue("TREE.font", "$ALL.font") ;
		_color 			= getStringValue("TREE.color", "$ALL.color") ;
		_fontColor 		= getStringValue("TREE.fontColor", "$ALL.fontColor") ;
		_selectedColor 		= getStringValue("TREE.selectedColor", "$ALL.selectedColor") ;
		_selectedFontColor 	= getStringValue("TREE.selectedFontColor", "$ALL.selectedFontColor") ;

		//
		// other attributes
		//

		_treeNode 		= null ;
		_constraint 		= null ;
	}

//
// initialize _model's variables
//

	protected void initFromModel(LyComponent model)
	{
	    // Copies only once: a null model, or a _model already recorded, leaves the attributes
	    // untouched, so a later model cannot overwrite the first.
	    if ((model == null) ||
		(_model != null)
		)
		return ;
	    // The cast requires the model to be a LyTree; _id and _template are not copied, so callers
	    // set _template themselves.
	    LyTree m	= (LyTree)model ;

		_model	      		= model ;
		_label 			= m._label ;
		_controller 		= m._controller ;
		_selectionMode 		= m._selectionMode ;
		_selectionType 		= m._selectionType ;
		_isContext 		= m._isContext ;
		_activeNode 		= m._activeNode ;
		_font 			= m._font ;
		_color 			= m._color ;
		_fontColor 		= m._fontColor ;
		_selectedColor 		= m._selectedColor ;
		_selectedFontColor 	= m._selectedFontColor ;

		//
		// other attributes
		//

		if (REWRITING_MODE)
		    return ;

		// Reached only when REWRITING_MODE is false. Children are cloned rather than shared and go
		// through addChild so they are reparented here; the data table is copied into a new
		// Hashtable, so later puts on either side stay separate.
		if (m._treeNode != null)
		    addChild(m._treeNode.cloneComponent()) ;
		if (m._constraint != null)
		    addChild(m._constraint.cloneComponent()) ;
		if (m._datas != null)
		    _datas = new Hashtable<>(m._datas) ;
	}

//
// empty constructor used by cloneComponent()
//

	protected LyTree()
	{
		// Clones get an id from getInternalId instead of the model's id.
		_id = getInternalId() ;
	}

//
// simple public constructor
//

	public LyTree(String id)
	{
		// Interned so that equal ids share one String instance; null stays null.
		_id = (id == null) ? null : id.intern() ;
	}

//
// hidden constructor
//

	protected LyTree(LyViewNode n)
	{
		initFromViewNode(n) ;
	}

	/**
	 * The template is applied before the explicit attributes, so any attribute present in the node
	 * overrides the template value; absent ones keep the template or init default.
	 */
	protected void initFromViewNode(LyViewNode n)
	{
		_id 			= n.getString("id") ;
		_template 		= (LyTree)n.getComponent("template") ;
		if (_template != null)
		    initFromModel(_template) ;

		if (n.isSpecified("label"))
		_label 			= n.getString("label") ;

		if (n.isSpecified("controller"))
		_controller 		= n.getString("controller") ;

		// Unrecognised mode text becomes SINGLE through getSelectionMode.
		if (n.isSpecified("selectionMode"))
		_selectionMode 		= getSelectionMode(n.getString("selectionMode")) ;

		if (n.isSpecified("selectionType"))
		_selectionType 		= getSelectionType(n.getString("selectionType")) ;

		if (n.isSpecified("isContext"))
		_isContext 		= n.getBoolean("isContext") ;

		if (n.isSpecified("activeNode"))
		_activeNode 		= n.getString("activeNode") ;

		if (n.isSpecified("font"))
		_font 			= n.getString("font") ;

		if (n.isSpecified("color"))
		_color 			= n.getString("color") ;

		if (n.isSpecified("fontColor"))
		_fontColor 		= n.getString("fontColor") ;

		if (n.isSpecified("selectedColor"))
		_selectedColor 		= n.getString("selectedColor") ;

		if (n.isSpecified("selectedFontColor"))
		_selectedFontColor 	= n.getString("selectedFontColor") ;
	}

// METHODS

	protected void addChild(LyComponent c)
	{
		// Other component types are ignored; a second LyTreeNode replaces the first through
		// setTreeNode.
		if (c instanceof LyTreeNode)
		    setTreeNode((LyTreeNode)c) ;
		else if (c instanceof LyConstraint)
		    setConstraint((LyConstraint)c) ;
	}

	public LyComponent cloneComponent()
	{
		// The copy gets an internal id plus this tree's attributes and cloned children, then
		// records this tree as its template so its writeXml emits only differences.
		LyTree c = new LyTree() ;

		c.initFromModel(this) ;
		c._template	= this ;
		return(c) ;
	}

	public String getId()
	{
		return(_id) ;
	}

	public LyTree getTemplate()
	{
		return(_template) ;
	}

	public String getLabel()
	{
		return(_label) ;
	}

	public String getController()
	{
		return(_controller) ;
	}

	public SelectionMode getSelectionMode()
	{
		return(_selectionMode) ;
	}

	public SelectionType getSelectionType()
	{
		return(_selectionType) ;
	}

	public boolean isIsContext()
	{
		return(_isContext) ;
	}

	public String getActiveNode()
	{
		return(_activeNode) ;
	}

	public String getFont()
	{
		return(_font) ;
	}

	public boolean isDefaultFont()
	{
		// Reference comparison: true only when _font is the very String instance that
		// getStringValue("TREE.font") returns, not merely equal text.
		if (_font == getStringValue("TREE.font"))
		    return true ;
		return false ;
	}

	public String getColor()
	{
		return(_color) ;
	}

	public boolean isDefaultColor()
	{
		// Same reference test as isDefaultFont, on the colour key.
		if (_color == getStringValue("TREE.color"))
		    return true ;
		return false ;
	}

	public String getFontColor()
	{
		return(_fontColor) ;
	}

	public boolean isDefaultFontColor()
	{
		// Same reference test as isDefaultFont.
		if (_fontColor == getStringValue("TREE.fontColor"))
		    return true ;
		return false ;
	}

	public String getSelectedColor()
	{
		return(_selectedColor) ;
	}

	public boolean isDefaultSelectedColor()
	{
		// Same reference test as isDefaultFont.
		if (_selectedColor == getStringValue("TREE.selectedColor"))
		    return true ;
		return false ;
	}

	public String getSelectedFontColor()
	{
		return(_selectedFontColor) ;
	}

	public boolean isDefaultSelectedFontColor()
	{
		// Same reference test as isDefaultFont.
		if (_selectedFontColor == getStringValue("TREE.selectedFontColor"))
		    return true ;
		return false ;
	}

	public LyTreeNode getTreeNode()
	{
		return(_treeNode) ;
	}

	public LyConstraint getConstraint()
	{
		return(_constraint) ;
	}

	public void setTemplate(LyTree t)
	{
	    if (t == null)
		return ;
	    // A template can be set once: a null argument is ignored, and a second non-null one
	    // throws.
	    if (_template != null)
		throw new IllegalStateException("BF AppEngine : attribute template was already set.") ;
	    // Attributes are copied before _template is recorded; initFromModel does nothing if a
	    // model was already applied, e.g. by cloneComponent.
	    initFromModel(t) ;
	    _template = t ;
	}

	public void setLabel(String v)
	{
		// Skips when unchanged, whether the same reference or equal text; otherwise the graphical
		// tree, if already built, gets the new label too.
		if (v == _label ||
		    (v != null && _label != null && v.equals(_label))
		    )
		    return ;

		_label = v ;
		if (_internalView != null)
		    ((LyGraphicalTree)_internalView).setLabel(v) ;
	}

	public void setController(String v)
	{
		if (v == _controller ||
		    (v != null && _controller != null && v.equals(_controller))
		    )
		    return ;

		_controller = v ;
	}

	public void setSelectionMode(SelectionMode v)
	{
		// The identity check runs before the null check, so null is rejected only while the
		// current mode is non-null.
		if (v == _selectionMode)
		    return ;
		    
		if (v == null)
			throw new IllegalArgumentException("BF AppEngine : invalid value for attribute selectionMode") ; 
		_selectionMode = v ;
	}

	public void setSelectionType(SelectionType v)
	{
		if (v == _selectionType)
		    return ;
		    
		if (v == null)
			throw new IllegalArgumentException("BF AppEngine : invalid value for attribute selectionType") ; 
		_selectionType = v ;
	}

	public void setIsContext(boolean v)
	{
		if (v == _isContext)
		    return ;

		_isContext = v ;
	}

	public void setActiveNode(String v)
	{
		if (v == _activeNode ||
		    (v != null && _activeNode != null && v.equals(_activeNode))
		    )
		    return ;

		_activeNode = v ;
		// Forwarded only when the internal view exists.
		if (_internalView != null)
		    ((LyGraphicalTree)_internalView).setActiveNode(v) ;
	}

	public void setFont(String v)
	{
		if (v == _font ||
		    (v != null && _font != null && v.equals(_font))
		    )
		    return ;

		_font = v ;
	}

	public void setColor(String v)
	{
		if (v == _color ||
		    (v != null && _color != null && v.equals(_color))
		    )
		    return ;

		_color = v ;
	}

	public void setFontColor(String v)
	{
		if (v == _fontColor ||
		    (v != null && _fontColor != null && v.equals(_fontColor))
		    )
		    return ;

		_fontColor = v ;
	}

	public void setSelectedColor(String v)
	{
		if (v == _selectedColor ||
		    (v != null && _selectedColor != null && v.equals(_selectedColor))
		    )
		    return ;

		_selectedColor = v ;
	}

	public void setSelectedFontColor(String v)
	{
		if (v == _selectedFontColor ||
		    (v != null && _selectedFontColor != null && v.equals(_selectedFontColor))
		    )
		    return ;

		_selectedFontColor = v ;
	}

	public void setTreeNode(LyTreeNode treeNode)
	{
		// Detaches the previous root before attaching the new one, so a replaced node no longer
		// points at this tree; null just clears the root.
		if (_treeNode != null)
		    _treeNode.setParent(null) ;
		_treeNode = treeNode ;
		if (treeNode != null)
		    treeNode.setParent(this) ;

		// The graphical tree is told about the new root, null included.
		if (_internalView != null)
		    ((LyGraphicalTree)_internalView).setTreeNode(treeNode) ;
	}

	public void setConstraint(LyConstraint constraint)
	{
		// Same reparenting as setTreeNode, but nothing is pushed to the graphical view.
		if (_constraint != null)
		    _constraint.setParent(null) ;
		_constraint = constraint ;
		if (constraint != null)
		    constraint.setParent(this) ;
	}

	public void writeXml(PrintWriter pw, boolean debug)
	{
		// Each attribute is written only when it differs from the template, or from its default
		// when there is no template; comparisons are by reference.
		pw.print("<TREE") ;
		pw.print(" id='" + LyString.getXmlString(_id) + "'") ;
		if (_template != null)
		    pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'") ;
		if ((_template == null && _label != null) ||
		    (_template != null && _label != _template._label)
		    )
		pw.print(" label='" + LyString.getXmlString(_label) + "'") ;
		if (_controller != null)
		pw.print(" controller='" + LyString.getXmlString(_controller) + "'") ;
		// Without a template, SINGLE is the default and is not written. With a template, any
		// differing mode is written. Example: no template with MULTIPLE writes
		// selectionMode='MULTIPLE', and no template with SINGLE writes nothing.
		if (_template == null ||
		    _selectionMode != _template._selectionMode
		    )
		{
			if (_selectionMode == SelectionMode.NONE)
				pw.print(" selectionMode='NONE'") ;
			else if (_selectionMode == SelectionMode.SINGLE &&
				 _template != null
				 )
				pw.print(" selectionMode='SINGLE'") ;
			else if (_selectionMode == SelectionMode.MULTIPLE)
				pw.print(" selectionMode='MULTIPLE'") ;
			else if (_selectionMode == SelectionMode.SENSITIVE)
				pw.print(" selectionMode='SENSITIVE'") ;
			else if (_selectionMode == SelectionMode.CHECKBOX)
				pw.print(" selectionMode='CHECKBOX'") ;
		}
		if (_template == null ||
		    _selectionType != _template._selectionType
		    )
		{
			// ALL is written only when a template exists with a different type, mirroring the
			// SINGLE case above.
			if (_selectionType == SelectionType.ALL &&
			    _template != null
			    )
				pw.print(" selectionType='ALL'") ;
			else if (_selectionType == SelectionType.LEAVES_ONLY)
				pw.print(" selectionType='LEAVES_ONLY'") ;
		}
		// Without a template only true is written, since init's default may be read as false.
		if ((_template == null && _isContext) ||
		    (_template != null && _isContext != _template._isContext)
		    )
		pw.print(" isContext='" + _isContext + "'") ;
		if ((_template == null && _activeNode != null) ||
		    (_template != null && _activeNode != _template._activeNode)
		    )
		pw.print(" activeNode='" + LyString.getXmlString(_activeNode) + "'") ;
		// The default is looked up again from configuration, so a font with equal text held in a
		// different String object is still written.
		if ((_template == null && _font != getStringValue("TREE.font", "$ALL.font")) ||
		    (_template != null && _font != _template._font)
		    )
		pw.print(" font='" + LyString.getXmlString(_font) + "'") ;
		if ((_template == null && _color != getStringValue("TREE.color", "$ALL.color")) ||
		    (_template != null && _color != _template._color)
		    )
		pw.print(" color='" + LyString.getXmlString(_color) + "'") ;
		if ((_template == null && _fontColor != getStringValue("TREE.fontColor", "$ALL.fontColor")) ||
		    (_template != null && _fontColor != _template._fontColor)
		    )
		pw.print(" fontColor='" + LyString.getXmlString(_fontColor) + "'") ;
		if ((_template == null && _selectedColor != getStringValue("TREE.selectedColor", "$ALL.selectedColor")) ||
		    (_template != null && _selectedColor != _template._selectedColor)
		    )
		pw.print(" selectedColor='" + LyString.getXmlString(_selectedColor) + "'") ;
		if ((_template == null && _selectedFontColor != getStringValue("TREE.selectedFontColor", "$ALL.selectedFontColor")) ||
		    (_template != null && _selectedFontColor != _template._selectedFontColor)
		    )
		pw.print(" selectedFontColor='" + LyString.getXmlString(_selectedFontColor) + "'") ;

		// Self-closing when there are no children and no data table. Otherwise the root node, the
		// constraint and then the data are nested in that order.
		if (getChildCount() == 0 && _datas == null)
		{
			pw.println("/>") ;
			return ;
		}

		pw.println(">") ;

		if (_treeNode != null)
			_treeNode.writeXml(pw, debug) ;
		if (_constraint != null)
			_constraint.writeXml(pw, debug) ;
		writeDatas(pw) ;

		pw.println("</TREE>") ;
	}

}
