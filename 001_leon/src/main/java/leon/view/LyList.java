package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.setinterface.LySetListOptionsInterface;

/**
 * This component defines a "List" box.
 * 
 * When a <code>LyList</code> is defined, the list of options should be
 * defined by using list options "&lt;LIST_OPTION&gt;".
 * 
 */
public class LyList extends LyFieldItem implements LyGetIdInterface {
    public final static String __VERSION = "$Id$";

    public enum SelectionMode {
        SINGLE, MULTIPLE
    }
    
    /**
     * Convert a String into an 'SelectionMode'.
     * Recognised values (not case sensitive) are
     * "SINGLE", "MULTIPLE".
     */
    public final static SelectionMode getSelectionMode(String token) {
        // A null token gives null, while any other unrecognised token falls back to SINGLE. "0"
        // and "1" are accepted as numeric forms of the two modes.
        if (token == null) return null;
        if (token.equalsIgnoreCase("SINGLE") || token.equals("0"))
            return SelectionMode.SINGLE;
        if (token.equalsIgnoreCase("MULTIPLE") || token.equals("1"))
            return SelectionMode.MULTIPLE;
        return SelectionMode.SINGLE;
    }
    
    protected String _id;
    protected LyList _template;
    protected SelectionMode _selectionMode;
    protected int _nCols;
    protected int _nRows;
    protected String _bean;
    protected String _font;
    protected String _color;
    protected String _fontColor;
    protected String _tipFont;
    protected String _tipColor;
    protected String _tipFontColor;
    protected String _selectedColor;
    protected String _inactiveSelectColor;
    protected String _selectedFontColor;
    protected String _inactiveSelectFontColor;
    protected ArrayList<LyListOption> _listOptions;
    
    @Override
    protected void init() {
        super.init();
        
        _id = null;
        _template = null;
        // SINGLE is the starting mode, and writeXml relies on it to omit selectionMode when there
        // is no template.
        _selectionMode = SelectionMode.SINGLE;
        // -1 is the fallback when LIST.nCols is not configured. writeXml repeats the same lookup
        // to decide whether nCols must be written, so both places must keep the same key and
        // fallback.
        _nCols = getIntValue("LIST.nCols", -1);
        _nRows = getIntValue("LIST.nRows", -1);
        _bean = null;
        // The second argument is the fallback when LIST.font is not configured. writeXml repeats
        // each of these lookups with the same key and fallback. If the two drift apart, a default
        // value would be written out as an explicit attribute.
        _font = getStringValue("LIST.font", "$ALL.font");
        _color = getStringValue("LIST.color", "$ALL.color");
        _fontColor = getStringValue("LIST.fontColor", "$ALL.fontColor");
        _tipFont = getStringValue("LIST.tipFont", "$ALL.tipFont");
        _tipColor = getStringValue("LIST.tipColor", "$ALL.tipColor");
        _tipFontColor = getStringValue("LIST.tipFontColor", "$ALL.tipFontColor");
        _selectedColor = getStringValue("LIST.selectedColor", "$ALL.selectedColor");
        _inactiveSelectColor = getStringValue("LIST.inactiveSelectColor",
            "$ALL.inactiveSelectColor");
        _selectedFontColor = getStringValue("LIST.selectedFontColor",
            "$ALL.selectedFontColor");
        _inactiveSelectFontColor = getStringValue("LIST.inactiveSelectFontColor",
            "$ALL.inactiveSelectFontColor");
        _listOptions = null;
    }
    
    protected void initFromModel(LyComponent model) {
        // This runs at most once per instance, because once _model is set later calls return at
        // once and never overwrite the copied values. Neither _id nor _template is copied here.
        if (model == null || _model != null) return;
        
        // A model that is not a LyList makes this cast throw ClassCastException.
        LyList listModel = (LyList)model;
        _model = model;
        
        _selectionMode = listModel._selectionMode;
        _nCols = listModel._nCols;
        _nRows = listModel._nRows;
        _bean = listModel._bean;
        _font = listModel._font;
        _color = listModel._color;
        _fontColor = listModel._fontColor;
        _tipFont = listModel._tipFont;
        _tipColor = listModel._tipColor;
        _tipFontColor = listModel._tipFontColor;
        _selectedColor = listModel._selectedColor;
        _inactiveSelectColor = listModel._inactiveSelectColor;
        _selectedFontColor = listModel._selectedFontColor;
        _inactiveSelectFontColor = listModel._inactiveSelectFontColor;
        
        // in REWRITING_MODE, the children are not cloned from the model
        if (REWRITING_MODE) return;
        
        int nListOptions = listModel._listOptions == null? 0: listModel._listOptions.size();
        for (int i = 0; i < nListOptions; i++) {
            LyListOption listOption = listModel._listOptions.get(i);
            if (listOption != null) listOption = (LyListOption)listOption.cloneComponent();
            // Null entries of the model are dropped, since addChild only accepts LyListOption
            // instances and null fails instanceof.
            addChild(listOption);
        }
    }

    /**
     * Default constructor.
     */
    public LyList() {
        // nothing to do...
    }
    
    /**
     * Constructor with a source viewnode.
     */
    protected LyList(LyViewNode viewNode) {
        initFromViewNode(viewNode);
    }
    
    @Override
    protected void initFromViewNode(LyViewNode viewNode) {
        _id = viewNode.getString("id");
        _template = (LyList)viewNode.getComponent("template");
        // The template is applied before the explicit attributes, so any attribute given on the
        // node overrides the template's value. Reversing the order would let the template win.
        if (_template != null) initFromModel(_template);
        if (viewNode.isSpecified("selectionMode"))
            _selectionMode = getSelectionMode(viewNode.getString("selectionMode"));
        if (viewNode.isSpecified("nCols"))
            _nCols = viewNode.getInt("nCols");
        if (viewNode.isSpecified("nRows"))
            _nRows = viewNode.getInt("nRows");
        if (viewNode.isSpecified("bean"))
            _bean = viewNode.getString("bean");
        if (viewNode.isSpecified("font"))
            _font = viewNode.getString("font");
        if (viewNode.isSpecified("color"))
            _color = viewNode.getString("color");
        if (viewNode.isSpecified("fontColor"))
            _fontColor = viewNode.getString("fontColor");
        if (viewNode.isSpecified("tipFont"))
            _tipFont = viewNode.getString("tipFont");
        if (viewNode.isSpecified("tipColor"))
            _tipColor = viewNode.getString("tipColor");
        if (viewNode.isSpecified("tipFontColor"))
            _tipFontColor = viewNode.getString("tipFontColor");
        if (viewNode.isSpecified("selectedColor"))
            _selectedColor = viewNode.getString("selectedColor");
        if (viewNode.isSpecified("inactiveSelectColor"))
            _inactiveSelectColor = viewNode.getString("inactiveSelectColor");
        if (viewNode.isSpecified("selectedFontColor"))
            _selectedFontColor = viewNode.getString("selectedFontColor");
        if (viewNode.isSpecified("inactiveSelectFontColor"))
            _inactiveSelectFontColor = viewNode.getString("inactiveSelectFontColor");
    }
    
    @Override
    protected void addChild(LyComponent child) {
        // Only list options are kept as children; any other component is silently ignored.
        if (child instanceof LyListOption)
            addListOption((LyListOption)child);
    }
    
    @Override
    public LyComponent cloneComponent() {
        LyList clone = new LyList();
        // The clone takes this list as its template, so writeXml on the clone emits only what
        // differs from this list. initFromModel does not copy _id, so the clone has no id of its
        // own here.
        clone.initFromModel(this);
        clone._template = this;
        return clone;
    }
    
    /**
     * Get the Id of the list.
     */
    public String getId() {return _id;}

    /**
     * Get the template used by this LyList.
     */
    public LyList getTemplate() {return _template;}
    
    /**
     * Get the selection mode used by this LyList.
     */
    public SelectionMode getSelectionMode() {return _selectionMode;}

    /**
     * Get the number of columns used by this LyList.
     */
    public int getNCols() {return _nCols;}
    
    /**
     * Get the number of rows used by this LyList.
     */
    public int getNRows() {return _nRows;}
    
    /**
     * Get the bean attached to this list.
     */
    public String getBean() {return _bean;}

    /**
     * Get the font used to display this LyList.
     */
    public String getFont() {return _font;}
    
    /**
     * Get if this list currently uses the default font.
     */
    public boolean isDefaultFont() {
        // This is a reference comparison. It is true only when _font is the very String object
        // getStringValue returns, not merely the same text; the other isDefault methods below work
        // the same way.
        if (_font == getStringValue("LIST.font", "$ALL.font")) return true;
        return false;
    }
    
    /**
     * Get the background color used to display this LyList.
     */
    public String getColor() {return _color;}

    /**
     * Get if this list currently uses the default background color.
     */
    public boolean isDefaultColor() {
        if (_color == getStringValue("LIST.color", "$ALL.color")) return true;
        return false;
    }
    
    /**
     * Get the font color used to display this LyList.
     */
    public String getFontColor() {return _fontColor;}

    /**
     * Get if this list currently uses the default font color.
     */
    public boolean isDefaultFontColor() {
        if (_fontColor == getStringValue("LIST.fontColor", "$ALL.fontColor")) return true;
        return false;
    }

    /**
     * Get the tip font used to display this LyList.
     */
    public String getTipFont() {return _tipFont;}

    /**
     * Get if this list currently uses the default tip font.
     */
    public boolean isDefaultTipFont() {
        if (_tipFont == getStringValue("LIST.tipFont", "$ALL.tipFont")) return true;
        return false;
    }

    /**
     * Get the tip background color used to display this LyList.
     */
    public String getTipColor() {return _tipColor;}

    /**
     * Get if this list currently uses the default tip background color.
     */
    public boolean isDefaultTipColor() {
        if (_tipColor == getStringValue("LIST.tipColor", "$ALL.tipColor")) return true;
        return false;
    }
    
    /**
     * Get the tip font color used to display this LyList.
     */
    public String getTipFontColor() {return _tipFontColor;}

    /**
     * Get if this list currently uses the default tip font color.
     */
    public boolean isDefaultTipFontColor() {
        if (_tipFontColor == getStringValue("LIST.tipFontColor", "$ALL.tipFontColor")) return true;
        return false;
    }

    /**
     * Get the color of a selected line used to display this LyList ("TableGrid").
     */
    public String getSelectedColor() {return _selectedColor;}

    /**
     * Get if this list ("TableGrid") currently uses the default color of a selected line.
     */
    public boolean isDefaultSelectedColor() {
        if (_selectedColor == getStringValue("LIST.selectedColor", "$ALL.selectedColor")) return true;
        return false;
    }

    /**
     * Get the inactive color of a selected line used to display this LyList ("TableGrid").
     */
    public String getInactiveSelectColor() {return _inactiveSelectColor;}

    /**
     * Get if this list ("TableGrid") currently uses the default inactive color of a selected line.
     */
    public boolean isDefaultInactiveSelectColor() {
        if (_inactiveSelectColor == getStringValue("LIST.inactiveSelectColor","$ALL.inactiveSelectColor")) return true;
        return false;
    }

    /**
     * Get the font color of a selected line used to display this LyList ("TableGrid").
     */
    public String getSelectedFontColor() {return _selectedFontColor;}

    /**
     * Get if this list ("TableGrid") currently uses the default font color of a selected line.
     */
    public boolean isDefaultSelectedFontColor() {
        if (_selectedFontColor == getStringValue("LIST.selectedFontColor","$ALL.selectedFontColor")) return true;
        return false;
    }

    /**
     * Get the inactive font color of a selected line used to display this LyList ("TableGrid").
     */
    public String getInactiveSelectFontColor() {return _inactiveSelectFontColor;}

    /**
     * Get if this list ("TableGrid") currently uses the default inactive font color of a selected line.
     */
    public boolean isDefaultInactiveSelectFontColor() {
        if (_inactiveSelectFontColor == getStringValue("LIST.inactiveSelectFontColor","$ALL.inactiveSelectFontColor")) return true;
        return false;
    }

    /**
     * Get a list option.
     */
    public LyListOption getListOption(int index) {
        // A list with no options, or an index outside 0..size-1, returns null instead of throwing.
        if (_listOptions == null) return null;
        if (index >= 0 && index < _listOptions.size())
            return _listOptions.get(index);
        return null;
    }
    
    /**
     * Get the number of list options.
     */
    public int getListOptionCount() {
        if (_listOptions == null) return 0;
        return _listOptions.size();
    }

    /**
     * Set an Id to the list.
     */
    public void setId(String id) {
        // A null or equal id leaves the field as it is. A new id is interned, so equal ids share
        // one String object.
        if (id == _id || id != null && _id != null && id.equals(_id)) return;
        
        _id = (id != null)? id.intern(): null;
    }
    
    /**
     * Set a template to this component.
     * 
     * This method should be call only once immediately after the constructor.
     */
    public void setTemplate(LyList template) {
        // A null template is ignored. A second non-null template throws, and so does a call on a
        // clone, which already has one.
        if (template == null) return;
        
        if (_template != null)
            throw new IllegalStateException("BF AppEngine : attribute template was already set.");
        
        initFromModel(template);
        _template = template;
    }
    
    /**
     * Set the selection mode of the list.
     */
    public void setSelectionMode(SelectionMode selectionMode) {
        if (selectionMode == _selectionMode) return;
        
        // This setter never stores null.
        if (selectionMode == null)
            throw new IllegalArgumentException("BF AppEngine : invalid value for attribute selectionMode");
        
        _selectionMode = selectionMode;
    }
    
    /**
     * set the number of columns for this list.
     */
    public void setNCols(int nCols) {
        if (nCols == _nCols) return;
        
        _nCols = nCols;
    }

    /**
     * set the number of rows for this list.
     */
    public void setNRows(int nRows) {
        if (nRows == _nRows) return;
        
        _nRows = nRows;
    }
    
    /**
     * Set a bean to this list.
     */
    public void setBean(String bean) {
        if (bean == _bean || bean != null && _bean != null && bean.equals(_bean)) return;
        
        _bean = bean;
    }
    
    
    /**
     * Set a font to this list.
     */
    public void setFont(String font) {
        if (font == _font || font != null && _font != null && font.equals(_font)) return;
        
        _font = font;
    }

    /**
     * Set a background color to this list.
     */
    public void setColor(String color) {
        if (color == _color || color != null && _color != null && color.equals(_color)) return;
        
        _color = color;
    }

    /**
     * Set a font color to this list.
     */
    public void setFontColor(String fontColor) {
        if (fontColor == _fontColor || fontColor != null && _fontColor != null && fontColor.equals(_fontColor)) return;
        
        _fontColor = fontColor;
    }

    /**
     * Set a tip font to this list.
     */
    public void setTipFont(String tipFont) {
        if (tipFont == _tipFont || tipFont != null && _tipFont != null && tipFont.equals(_tipFont)) return;
        
        _tipFont = tipFont;
    }

    /**
     * Set a tip background color to this list.
     */
    public void setTipColor(String tipColor) {
        if (tipColor == _tipColor || tipColor != null && _tipColor != null && tipColor.equals(_tipColor)) return;
        
        _tipColor = tipColor;
    }

    /**
     * Set a tip font color to this list.
     */
    public void setTipFontColor(String tipFontColor) {
        if (tipFontColor == _tipFontColor || tipFontColor != null && _tipFontColor != null && tipFontColor.equals(_tipFontColor)) return;
        
        _tipFontColor = tipFontColor;
    }

    /**
     * Set the color of a selected line for this list ("TableGrid").
     */
    public void setSelectedColor(String selectedColor) {
        if (selectedColor == _selectedColor || selectedColor != null && _selectedColor != null && selectedColor.equals(_selectedColor)) return;
        
        _selectedColor = selectedColor;
    }

    /**
     * Set the inactive color of a selected line for this list ("TableGrid").
     */
    public void setInactiveSelectColor(String inactiveSelectColor) {
        if (inactiveSelectColor == _inactiveSelectColor ||
            inactiveSelectColor != null &&
            _inactiveSelectColor != null &&
            inactiveSelectColor.equals(_inactiveSelectColor)) return;
        
        _inactiveSelectColor = inactiveSelectColor;
    }

    /**
     * Set the font color of a selected line for this list ("TableGrid").
     */
    public void setSelectedFontColor(String selectedFontColor) {
        if (selectedFontColor == _selectedFontColor ||
            selectedFontColor != null &&
            _selectedFontColor != null &&
            selectedFontColor.equals(_selectedFontColor)) return;
        
        _selectedFontColor = selectedFontColor;
    }

    /**
     * Set the inactive font color of a selected line for this list ("TableGrid").
     */
    public void setInactiveSelectFontColor(String inactiveSelectFontColor) {
        if (inactiveSelectFontColor == _inactiveSelectFontColor ||
            inactiveSelectFontColor != null &&
            _inactiveSelectFontColor != null &&
            inactiveSelectFontColor.equals(_inactiveSelectFontColor)) return;
        
        _inactiveSelectFontColor = inactiveSelectFontColor;
    }

    /**
     * Add a list option to the list.
     */
    public void addListOption(LyListOption listOption) {
        // Appending goes through insertListOption with -1, so duplicate filtering, parent setting
        // and view notification are the same for both.
        insertListOption(listOption, -1);
    }

    /**
     * Insert a list option at some position in the list (a negative index appends it).
     */
    public void insertListOption(LyListOption listOption, int index) {
        // The first insertion creates the list and also makes it _children. From then on both
        // fields refer to the same ArrayList.
        if (_listOptions == null) {
            _listOptions = new ArrayList<LyListOption>(1);
            _children = _listOptions;
        }
        else {
            // An option already in the list is ignored. On the first insertion there is nothing to
            // compare against. Null may be inserted.
            if (_listOptions.contains(listOption)) return;
        }
        
        // An index above the current size makes ArrayList.add throw IndexOutOfBoundsException. For
        // example, with 2 options, index 2 appends and index 3 throws.
        if (index >= 0) _listOptions.add(index, listOption);
        else _listOptions.add(listOption);
        if (listOption != null) listOption.setParent(this);
        
        // The view receives the caller's index unchanged, so an append reaches it as a negative
        // index.
        if (_internalView instanceof LySetListOptionsInterface)
            ((LySetListOptionsInterface)_internalView).addListOption(listOption, index);
    }
    
    /**
     * Remove a list option.
     */
    public void removeListOption(LyListOption listOption) {
        // Removing from a list that never received an option, or removing an option it does not
        // hold, throws rather than doing nothing.
        if (_listOptions == null)
            throw new IllegalStateException("BF AppEngine : listOptions list is empty");
        if (!_listOptions.contains(listOption))
            throw new IllegalArgumentException("BF AppEngine : listOptions list doesn't contain listOption");
        
        // The view is notified while the option is still in the list and still has this list as
        // parent.
        if (_internalView instanceof LySetListOptionsInterface)
            ((LySetListOptionsInterface)_internalView).removeListOption(listOption);

        _listOptions.remove(listOption);
        if (listOption != null) listOption.setParent(null);
    }
    
    /**
     * Write a representation in XML format of this list.
     * @param pw    stream where the representation will be written
     * @param debug for debugging
     */
    @Override
    public void writeXml(PrintWriter pw, boolean debug) {
        pw.print("<LIST");
        if (_id != null)
            pw.print(" id='" + LyString.getXmlString(_id) + "'");
        if (_template != null)
            pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
        // Without a template, SINGLE is never written because it is the mode init() sets. With a
        // template, either mode is written only when it differs from the template's mode.
        if (_template == null || _selectionMode != _template._selectionMode) {
            if (_selectionMode == SelectionMode.SINGLE && _template != null)
                pw.print(" selectionMode='SINGLE'");
            else if (_selectionMode == SelectionMode.MULTIPLE)
                pw.print(" selectionMode='MULTIPLE'");
        }
        // Without a template, nCols is written only when it differs from the configured default.
        // With one, it is written only when it differs from the template's value.
        if (_template == null && _nCols != getIntValue("LIST.nCols", -1) ||
            _template != null && _nCols != _template._nCols)
            pw.print(" nCols='" + _nCols + "'");
        if (_template == null && _nRows != getIntValue("LIST.nRows", -1) ||
            _template != null && _nRows != _template._nRows)
            pw.print(" nRows='" + _nRows + "'");
        // Without a template, bean is written whenever it is set, since its starting value is
        // null.
        if (_template == null && _bean != null ||
            _template != null && _bean != _template._bean)
            pw.print(" bean='" + LyString.getXmlString(_bean) + "'");
        // String attributes are compared by reference, not equals(). A value with the same text
        // but held in another String object is still written out.
        if (_template == null && _font != getStringValue("LIST.font", "$ALL.font") ||
            _template != null && _font != _template._font)
            pw.print(" font='" + LyString.getXmlString(_font) + "'");
        if (_template == null && _color != getStringValue("LIST.color", "$ALL.color") ||
            _template != null && _color != _template._color)
            pw.print(" color='" + LyString.getXmlString(_color) + "'");
        if (_template == null && _fontColor != getStringValue("LIST.fontColor", "$ALL.fontColor") ||
            _template != null && _fontColor != _template._fontColor)
            pw.print(" fontColor='" + LyString.getXmlString(_fontColor) + "'");
        if (_template == null && _tipFont != getStringValue("LIST.tipFont", "$ALL.tipFont") ||
            _template != null && _tipFont != _template._tipFont)
            pw.print(" tipFont='" + LyString.getXmlString(_tipFont) + "'");
        if (_template == null && _tipColor != getStringValue("LIST.tipColor", "$ALL.tipColor") ||
            _template != null && _tipColor != _template._tipColor)
            pw.print(" tipColor='" + LyString.getXmlString(_tipColor) + "'");
        if (_template == null && _tipFontColor != getStringValue("LIST.tipFontColor", "$ALL.tipFontColor") ||
            _template != null && _tipFontColor != _template._tipFontColor)
            pw.print(" tipFontColor='" + LyString.getXmlString(_tipFontColor) + "'");
        if (_template == null && _selectedColor != getStringValue("LIST.selectedColor", "$ALL.selectedColor") ||
            _template != null && _selectedColor != _template._selectedColor)
            pw.print(" selectedColor='" + LyString.getXmlString(_selectedColor) + "'");
        if (_template == null && _inactiveSelectColor != getStringValue("LIST.inactiveSelectColor", "$ALL.inactiveSelectColor") ||
            _template != null && _inactiveSelectColor != _template._inactiveSelectColor)
            pw.print(" inactiveSelectColor='" + LyString.getXmlString(_inactiveSelectColor) + "'");
        if (_template == null && _selectedFontColor != getStringValue("LIST.selectedFontColor", "$ALL.selectedFontColor") ||
            _template != null && _selectedFontColor != _template._selectedFontColor)
            pw.print(" selectedFontColor='" + LyString.getXmlString(_selectedFontColor) + "'");
        if (_template == null && _inactiveSelectFontColor != getStringValue("LIST.inactiveSelectFontColor", "$ALL.inactiveSelectFontColor") ||
            _template != null && _inactiveSelectFontColor != _template._inactiveSelectFontColor)
            pw.print(" inactiveSelectFontColor='" + LyString.getXmlString(_inactiveSelectFontColor) + "'");
        
        // A list with no children and no _datas is written as a self-closing element. Otherwise
        // only the list options are written as nested elements.
        if (getChildCount() == 0 && _datas == null) {
            pw.println("/>");
            return;
        }
        pw.println(">");
        int nListOptions = _listOptions == null? 0: _listOptions.size();
        for (int i = 0; i < nListOptions; i++) {
            LyComponent listOption = _listOptions.get(i);
            listOption.writeXml(pw, debug);
        }
        pw.println("</LIST>");
    }
}
