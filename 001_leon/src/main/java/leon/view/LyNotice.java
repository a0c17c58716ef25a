/*
 * Holds a notice panel's settings (id, controller name, column and row counts, font, colours and
 * style) and its icon, label, gauge and constraint slots, and writes them back out as a NOTICE XML
 * element. Values start from lookups under NOTICE.* keys in init, may then be copied from a
 * template through initFromModel, and are finally overridden by the attributes a view node
 * actually specifies. Template children are cloned and passed to addChild, which routes each by
 * type to the setter that reparents it. writeXml emits only the attributes that differ from the
 * template or, without one, from the init defaults.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.Hashtable;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.setinterface.LySetControllerInterface;

/* 
** $Id$
**
** File: LyNotice.java
**
** Description:
**
** Notices	
*/
public class LyNotice extends LyPanel implements  LyGetIdInterface,LyGetControllerInterface,LySetControllerInterface,LyGetConstraintInterface {

    public static final String __VERSION = "$Id$";

    /*-----------------------------------------------------------------------------------
    ** Values
    **---------------------------------------------------------------------------------*/
    protected String _id;
    /**
     * Notice this one was built from; once set, writeXml writes its id as the template attribute
     * and compares each attribute against it instead of against the defaults.
     */
    protected LyNotice _template;
    protected String _controller;
    /**
     * init falls back to -1, which is passed as the default to getIntValue when reading
     * NOTICE.nCols; writeXml uses the same lookup to decide whether to write the attribute.
     */
    protected int _nCols;
    protected int _nRows;
    protected String _font;
    protected String _color;
    protected String _fontColor;
    protected Style _style;
    protected LyIcon _icon;
    protected LyLabel _label;
    protected LyGauge _gauge;
    protected LyConstraint _constraint;
    
    
    public enum Style {STANDARD, STICKER};
    
    /**
     * Matches the style name case-insensitively or the digits 0 and 1. Null gives null, and any
     * other token falls back to STANDARD, so "sticker" and "1" give STICKER while "2" gives
     * STANDARD.
     */
    public static final Style getStyle(String token) {
      if (token==null) { return null; }
      
      if (token.equalsIgnoreCase("STANDARD") ||
          token.equals("0")) {
          return Style.STANDARD;
      } else
      if (token.equalsIgnoreCase("STICKER") ||
          token.equals("1")) {
          return Style.STICKER;
      } else {
          return Style.STANDARD;
      }
    }
    

    /*-----------------------------------------------------------------------------------
    ** Constructor
    **---------------------------------------------------------------------------------*/

    /** Init
    ********************************************************************************************/
    protected void init() {
        super.init();
        _id = null;
        _template = null;
        _controller = null;
        // These lookups are repeated with the same defaults in writeXml, so a value left at its
        // default is not written out.
        _nCols = getIntValue("NOTICE.nCols",-1);
        _nRows = getIntValue("NOTICE.nRows",-1);
        _font = getStringValue("NOTICE.font","$ALL.font");
        _color = getStringValue("NOTICE.color","$ALL.color");
        _fontColor = getStringValue("NOTICE.fontColor","$ALL.fontColor");
        _style = Style.STANDARD;
        _icon = null;
        _label = null;
        _gauge = null;
        _constraint = null;
    }

    /** Init attributes from given component.
    ********************************************************************************************/
    protected void initFromModel(LyComponent modelComponent) {
    	// The _model guard makes this run at most once: any later call, with any model, changes
    	// nothing.
    	if ( modelComponent != null && _model == null ) {
    	    // Throws ClassCastException if the model is not a LyNotice.
    	    LyNotice model = (LyNotice) modelComponent;
    	    _model = modelComponent;
        	_controller = model._controller;
        	_nCols = model._nCols;
        	_nRows = model._nRows;
        	_font = model._font;
        	_color = model._color;
        	_fontColor = model._fontColor;
        	_style = model._style;
    	    // In rewriting mode only the scalar attributes are copied; children and data are not.
    	    if ( REWRITING_MODE ) { return; }
        	if ( model._icon != null ) {
        	    // Children are cloned rather than shared, so the model's own children keep their
        	    // parent. addChild then attaches each clone to this notice.
        	    addChild(model._icon.cloneComponent());
        	}
        	if ( model._label != null ) {
        	    addChild(model._label.cloneComponent());
        	}
        	if ( model._gauge != null ) {
        	    addChild(model._gauge.cloneComponent());
        	}
        	if ( model._constraint != null ) {
        	    addChild(model._constraint.cloneComponent());
        	}
        	if ( model._datas != null ) {
        	    // A new table over the model's entries: keys added or removed here leave the
        	    // model's table unchanged, but the values are the same objects.
        	    _datas = new Hashtable(model._datas);
        	}
    	}
    }


    /** Protected constructor.
    ********************************************************************************************/
    protected LyNotice() {
        // Takes a generated id from getInternalId. cloneComponent uses this constructor, so a
        // clone gets its own id instead of the model's.
        _id = getInternalId();
    }


    /** Public constructor.
    ********************************************************************************************/
    public LyNotice(String id) {
        // Stores the interned instance, so equal ids share one String object.
        _id = (id==null) ? null : id.intern();
    }

    
    /** Constructor from the given view node.
    ********************************************************************************************/
    protected LyNotice(LyViewNode node) {
        initFromViewNode(node);
    }


    /** Init from given view node.
    ********************************************************************************************/
    protected void initFromViewNode(LyViewNode node) {
        _id = node.getString("id");
        // The template is applied before the explicit attributes, so any attribute specified on
        // the node overrides the value copied from the template. Attributes the node omits keep
        // their template or init value.
        _template = (LyNotice) node.getComponent("template");
        if ( _template != null ) {
            initFromModel(_template);
        }
        if ( node.isSpecified("controller") ) {
            _controller = node.getString("controller");
        }
        if ( node.isSpecified("nCols") ) {
            _nCols = node.getInt("nCols");
        }
        if ( node.isSpecified("nRows") ) {
            _nRows = node.getInt("nRows");
        }
        if ( node.isSpecified("font") ) {
            _font = node.getString("font");
        }
        if ( node.isSpecified("color") ) {
            _color = node.getString("color");
        }
        if ( node.isSpecified("fontColor") ) {
            _fontColor = node.getString("fontColor");
        }
        if ( node.isSpecified("style") ) {
            // Unknown tokens become STANDARD through getStyle.
            _style = getStyle(node.getString("style"));
        }
    }


    /** Add a child.
    ********************************************************************************************/
    protected void addChild(LyComponent child) {
        // Routes a child to its typed slot; a child of any other type is silently ignored. A
        // second child of the same type replaces the first, and the setter detaches the old one.
        if (child instanceof LyIcon) {
            setIcon((LyIcon) child);
        } else if (child instanceof LyLabel) {
            setLabel((LyLabel) child);
        } else if (child instanceof LyGauge) {
            setGauge((LyGauge) child);
        } else if (child instanceof LyConstraint) {
            setConstraint((LyConstraint) child);
        }
    }


    /** Clone the component.
    ********************************************************************************************/
    public LyComponent cloneComponent() {
        // Copies this notice's values and cloned children, then records this notice as the
        // template. writeXml of the clone therefore references this notice's id and writes only
        // attributes changed after cloning.
        LyNotice clone = new LyNotice();
        clone.initFromModel(this);
       	clone._template = this;
        return clone;
    }


    /*-----------------------------------------------------------------------------------
    ** Properties
    **---------------------------------------------------------------------------------*/
    
    /** Getters.
    ********************************************************************************************/
    public String getId() { return _id; }
    public LyNotice getTemplate() { return _template; }
    public String getController() { return _controller; }
    public int getNCols() { return _nCols; }
    public int getNRows() { return _nRows; }
    public String getFont() { return _font; }
    public boolean isDefaultFont() {
      // Compares references, not contents: the result is true only when _font is the very String
      // instance that the lookup returns.
      if (_font==getStringValue("NOTICE.font")) { return true; }
      else { return false; }
    }
    public String getColor() { return _color; }
    public boolean isDefaultColor() {
      if (_color==getStringValue("NOTICE.color")) { return true; }
      else { return false; }
    }
    public String getFontColor() { return _fontColor; }
    public boolean isDefaultFontColor() {
      if (_fontColor==getStringValue("NOTICE.fontColor")) { return true; }
      else { return false; }
    }
    public Style getStyle() { return _style; }
    public LyIcon getIcon() { return _icon; } 
    public LyLabel getLabel() { return _label; }
    public LyGauge getGauge() { return _gauge; }
    public LyConstraint getConstraint() { return _constraint; }


    /** Setters.
    ********************************************************************************************/
    public void setTemplate(LyNotice template) { 
        // A null template is ignored. A second non-null template throws, because the first has
        // already shaped the values.
        if ( template == null ) {
            return;
        }
        if (_template != null) {
            throw new IllegalStateException("BF AppEngine : attribute template was already set.");
        }
        // initFromModel does nothing if a model was already copied, for example by cloneComponent.
        initFromModel(template);
        _template = template;
    }
    public void setController(String controller) { 
        // Returns early when the value is unchanged, comparing by reference first and then with
        // equals so null is handled on both sides.
        if ( controller==_controller || (controller!=null && _controller!= null && controller.equals(_controller)) ) return;
        _controller = controller;
    }
    public void setNCols(int  cols) {      
        if (cols == _nCols) { return; }
        _nCols = cols;
    }
    public void setNRows(int  rows) { 
        if (rows == _nRows) { return; }
        _nRows = rows;
    }
    public void setFont(String font) { 
        if ( font==_font || (font!=null && _font!= null && font.equals(_font)) ) return;
        _font = font;
    }
    public void setColor(String color) { 
        if ( color==_color || (color!=null && _color!= null && color.equals(_color)) ) return;
        _color = color;
    }
    public void setFontColor(String fontColor) { 
        if ( fontColor==_fontColor || (fontColor!=null && _fontColor!= null && fontColor.equals(_fontColor)) ) return;
        _fontColor = fontColor;
    }
    public void setStyle(Style style) { 
        // The unchanged check comes first, so passing null while _style is already null returns
        // quietly instead of throwing.
        if (style==_style) { return; }
        if (null == style) {
            throw new IllegalArgumentException("BF AppEngine : invalid value for attribute style");
        }
        _style = style;
    }
    public void setIcon(LyIcon icon) { 
        // Detaches the current child before the new one takes its place, and only attaches a
        // non-null replacement, so setIcon(null) simply empties the slot.
        if ( _icon!=null ) { _icon.setParent(null); }
        _icon = icon;
        if ( icon!=null ) { icon.setParent(this); }
    }
    public void setLabel(LyLabel label) { 
        if ( _label!=null ) { _label.setParent(null); }
        _label = label;
        if ( label!=null ) { label.setParent(this); }
    }
    public void setGauge(LyGauge gauge) { 
        if ( _gauge!=null ) { _gauge.setParent(null); }
        _gauge = gauge;
        if ( gauge!=null ) { gauge.setParent(this); }
    }
    public void setConstraint(LyConstraint constraint) {
        if (_constraint != null) {
            _constraint.setParent(null);
        }
        _constraint = constraint;
        if ( constraint != null) {
            constraint.setParent(this);
        }
    }


    /** Write out the component.
    ********************************************************************************************/
    public void writeXml(PrintWriter pw,boolean debug) {
    
        // Write tag
        pw.print("<NOTICE");
        
        // Write attributes
        pw.print(" id='"+LyString.getXmlString(_id)+"'");
        if (_template != null) {
            pw.print(" template='"+LyString.getXmlString(_template.getId())+"'");
        }
        if (_controller!=null) {
            pw.print(" controller='"+LyString.getXmlString(_controller)+"'");
        }
        // Writes the value only when it differs from its reference point. Without a template,
        // nCols 3 against the default -1 writes nCols='3'; with a template whose nCols is also 3,
        // nothing is written.
        if (  (_template==null && _nCols!=getIntValue("NOTICE.nCols",-1)) ||
              (_template!=null && _nCols!=_template._nCols)  ) {
            pw.print(" nCols='"+_nCols+"'");
        }
        if (  (_template==null && _nRows!=getIntValue("NOTICE.nRows",-1)) ||
              (_template!=null && _nRows!=_template._nRows)  ) {
            pw.print(" nRows='"+_nRows+"'");
        }
        // String attributes are compared by reference with !=, so an equal string held in a
        // different instance still counts as different and is written.
        if ( (_template==null && _font!=getStringValue("NOTICE.font","$ALL.font")) ||
             (_template!=null && _font!=_template._font) ) {
            pw.print(" font='"+LyString.getXmlString(_font)+"'");
        }
        if ( (_template==null && _color!=getStringValue("NOTICE.color","$ALL.color")) ||
             (_template!=null && _color!=_template._color) ) {
            pw.print(" color='"+LyString.getXmlString(_color)+"'");
        }
        if ( (_template==null && _fontColor!=getStringValue("NOTICE.fontColor","$ALL.fontColor")) ||
             (_template!=null && _fontColor!=_template._fontColor) ) {
            pw.print(" fontColor='"+LyString.getXmlString(_fontColor)+"'");
        }
        // Without a template, STANDARD is treated as the default and omitted, and only STICKER is
        // written. With a template, either value is written when it differs from the template's.
        if (_template==null || (_template!=null && _style!=_template._style)) {
          if (_style==Style.STANDARD && _template!=null) {
            pw.print(" style='STANDARD'");
          }
          else if (_style==Style.STICKER) {
            pw.print(" style='STICKER'");
          }
        }
        
       
        // Write subtags if any
        if ( getChildCount()==0 && _datas == null ) {
            pw.println("/>");
        } else {
            pw.println(">");
            if ( _icon != null ) {
                _icon.writeXml(pw,debug);
            }
            if ( _label != null ) {
                _label.writeXml(pw,debug);
            }
            if ( _gauge != null ) {
                _gauge.writeXml(pw,debug);
            }
            if ( _constraint != null ) {
                _constraint.writeXml(pw,debug);
            }
            writeDatas(pw);
            pw.println("</NOTICE>");
        }

    }

}
