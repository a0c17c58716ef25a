package leon.view.mobile;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import leon.view.LyComponent;
import leon.view.LyList;
import leon.view.LyListOption;
import leon.view.graphic.LyGraphicalList;

/**
 * Mobile list implementation.
 * 
 */
public class LyMobileList extends LyMobileObject implements LyGraphicalList {

    /**
     * List the view refers to.
     */
    protected LyList _list;

    /**
     * The component identifier (null if no one).
     */
    protected String _id;

    /**
     * The list template of the component the view refers to.
     */
    protected LyList _template;

    /**
     * The selection mode.
     */
    protected LyList.SelectionMode _selectionMode;

    /**
     * The number of columns.
     */
    protected int _nCols;

    /**
     * The number of rows.
     */
    protected int _nRows;

    /**
     * The bean name.
     */
    protected String _bean;

    /**
     * The font used for the list.
     */
    protected String _font;

    /**
     * The color of the list.
     */
    protected String _color;

    /**
     * The forecolor of the list.
     */
    protected String _fontColor;

    /**
     * The list tip font.
     */
    protected String _tipFont;

    /**
     * The background color for tip.
     */
    protected String _tipColor;

    /**
     * The forecolor for tip.
     */
    protected String _tipFontColor;

    /**
     * The selected color.
     */
    protected String _selectedColor;

    /**
     * The inactive select color.
     */
    protected String _inactiveSelectColor;

    /**
     * The selected font color.
     */
    protected String _selectedFontColor;

    /**
     * The inactive select font color.
     */
    protected String _inactiveSelectFontColor;

    /**
     * The list option list (never null but empty iff the list is empty).
     */
    protected ArrayList<LyListOption> _listOptions;

    /**
     * The additional information.
     */
    protected Hashtable<String, String> _datas;

    /**
     * Create a new mobile list.
     * 
     * @param list List
     */
    public LyMobileList(LyList list) {
        super(list);
        _list = list;
        // The list is created once and reused. init clears and refills it, so repeated writes
        // never pile up options.
        _listOptions = new ArrayList<LyListOption>();
    }

    /**
     * Write list content as xml.
     * 
     * @param pw Printer writer
     */
    public void writeXml(PrintWriter pw) {
        // The list writes no XML element of its own. Its output is only its options, in model
        // order, and each option refreshes itself from its own view.
        init();

        // list options
        for (int i=0,n=_listOptions ==null?0: _listOptions.size(); i<n; i++) {
            // Each option is reached through its component's internal view, which must be a
            // LyMobileListOption or the cast throws ClassCastException.
            LyComponent listOptions = (LyComponent)_listOptions.get(i);
            ((LyMobileListOption)listOptions.getInternalView()).writeXml(pw);
        }
    }

    /**
     * Write list content as json.
     * 
     * @param pw Printer writer
     * @param sessionId Session id
     */
    public void writeJson(PrintWriter pw, String sessionId) {
        boolean isFirstElement = true;

        init();

        // list options
        for (int i=0,n=_listOptions ==null?0: _listOptions.size(); i<n; i++) {
            // A separator goes before every option. This method writes no enclosing brackets, so
            // the options land as consecutive entries of whatever array is already open around
            // them.
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            LyComponent listOptions = (LyComponent)_listOptions.get(i);
            ((LyMobileListOption)listOptions.getInternalView()).writeJson(pw, sessionId);
        }
    }

    /**
     * Initialize the list content.
     */
    public void init() {
        // id
        _id = _list.getId();
        // template
        _template = _list.getTemplate();
        // selectionMode
        _selectionMode = _list.getSelectionMode();
        // nCols
        _nCols = _list.getNCols();
        // nRows
        _nRows = _list.getNRows();
        // bean
        _bean = _list.getBean();
        // font
        _font = _list.getFont();
        // color
        _color = _list.getColor();
        // fontColor
        _fontColor = _list.getFontColor();
        // tipFont
        _tipFont = _list.getTipFont();
        // tipColor
        _tipColor = _list.getTipColor();
        // tipFontColor
        _tipFontColor = _list.getTipFontColor();
        // selectedColor
        _selectedColor = _list.getSelectedColor();
        // inactiveSelect
        _inactiveSelectColor = _list.getInactiveSelectColor();
        // selectedFontColor
        _selectedFontColor = _list.getSelectedFontColor();
        // inactiveSelectFontColor
        _inactiveSelectFontColor = _list.getInactiveSelectFontColor();
        // datas
        _datas = _list.getDatas();

        // listOptions
        _listOptions.clear();
        // The count is read again on each pass. Options are copied in index order, which is the
        // order both writers emit.
        for (int i=0; i<_list.getListOptionCount();i++)
            _listOptions.add(_list.getListOption(i));
    }

    /**
     * Add a list option to the list. Does nothing in this view.
     * 
     * @param listOptions The list option to add
     * @param position The insertion position
     */
    public void addListOption(LyListOption listOptions, int position) {}

    /**
     * Remove a list option from the list. Does nothing in this view.
     * 
     * @param listOptions The list option to delete
     */
    public void removeListOption(LyListOption listOptions) {}
}
