/*
 * Renders one table row as HTML for the Struts web view and builds the JavaScript calls that the
 * page uses for clicks, double-clicks, context menus, status images, row expansion and cell
 * edition. writeHtml writes the row, its status, checkbox and border cells, and each column's
 * component. When a column holds nested cells, computeCellHeights, computeLevelHeight and
 * buildCellList flatten every column into leaf cells with rowspans, and extra <tr> elements are
 * emitted for the sub-rows. The update setters either call refresh or queue scripts on the web
 * view manager. addComponent reuses the form id and row index saved by the last writeHtml, so it
 * expects that call to have run first.
 */
package leon.view.web.struts;

import java.util.Vector;

import leon.misc.LyString;
import leon.view.LyCell;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.LyToolBar;
import leon.view.graphic.LyGraphicalRow;
import leon.view.web.LyWebComponent;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

/**
 * Web rendering of table row 
 */
public class LyStrutsRow 
       extends LyWebObject 
       implements LyGraphicalRow {

    public static final String __VERSION =
        "$Id: LyStrutsRow.java 41069 2012-10-08 14:30:49Z devuser $";

    //Faut il utilise le numero de colonne pour le double-clic
    public static boolean USE_COLUMN_INDEX_FOR_DOUBLE_CLICK = false;
    //Faut il utilise le menu contextuel
    public static boolean USE_CONTEXT_MENU = true;
    
    /**
     * Wraps the model row. initialize must run after _row is assigned because it reads the row id
     * to build _javascriptRowId.
     */
    public LyStrutsRow (LyRow row) {
        super (row);
        _row = row;
        _formId = null;
        _headerAlign = LyHeader.Align.LEFT;
        initialize ();
    }
    
    /**
     * Holds one column's leaf cells in top-to-bottom order, each with its height counted in
     * sub-rows. For a column whose cell splits into two leaves over a neighbour that needs two
     * sub-rows, the heights could be [2,1], giving a total of 3. The sub-row index i in writeHtml
     * is translated into a leaf and its rowspan here.
     */
    protected class _LyCellList {
        Vector _cells = null;
        Vector _heights = null;
        int _totalHeight = 0;
        
        public _LyCellList () { }
        
        /**
         * Creates both vectors on the first call so that _cells and _heights stay index-aligned.
         * _totalHeight always equals the sum of the heights added so far.
         */
        public void addCell (LyCell cell, int height) {
            if (_cells == null) {
                _cells = new Vector ();
                _heights = new Vector ();
            }
            _cells.addElement (cell);
            _heights.addElement (new Integer (height));
            _totalHeight += height;
        }

        /**
         * Only valid after at least one addCell. buildCellList always adds at least one leaf per
         * column cell.
         */
        public int getCellCount () { return _cells.size (); }

        /**
         * Returns the leaf that covers sub-row index, including a sub-row that falls inside a
         * taller leaf. With heights [2,1]: index 0 gives leaf 0 without looping. Index 1
         * accumulates height 2 at pos 1, then steps back to leaf 0. Index 2 stops at height 2 with
         * pos 1 and gives leaf 1. Index 3 or more gives null.
         */
        public LyCell getCell (int index) {
            if (index>=_totalHeight) return null; // out of bounds
            int pos = 0;
            int height = 0;
            while (height<index) {
                Integer integer = (Integer) _heights.elementAt (pos);
                height += integer.intValue ();
                pos ++;
            }
            // The loop overshot, so index sits inside the span of the previous leaf.
            if (height>index) pos --;
            if (pos>=_cells.size ()) return null;
            else return (LyCell) _cells.elementAt (pos);
        }
        
        /**
         * Returns a leaf's height only on the sub-row where that leaf starts. With heights [2,1],
         * index 0 gives 2, index 1 gives -1, index 2 gives 1 and index 3 gives -1. Because of
         * this, writeHtml emits each leaf exactly once, with its rowspan.
         */
        public int getCellHeight (int index) {
            if (index>=_totalHeight) return -1; // out of bounds
            int pos = 0;
            int height = 0;
            while (height<index) {
                Integer integer = (Integer) _heights.elementAt (pos);
                height += integer.intValue ();
                pos ++;
            }
            if (height>index) return -1; // index inside a spanned cell
            else return ((Integer) _heights.elementAt (pos)).intValue ();
        }

        /**
         * Sums the heights again. The result equals _totalHeight and is the number of <tr>
         * elements this column needs.
         */
        public int getRowspan () {
            int n = _heights.size ();
            int result = 0;
            for (int i=0; i<n; i++) {
                Integer integer = (Integer) _heights.elementAt (i);
                result += integer.intValue ();
            }
            return result;
        }
    }
    
    /**
     * Model row rendered by this view. Its parent is expected to be a LyRows whose parent table
     * has a LyStrutsTable view, since several methods cast to those types.
     */
    protected LyRow _row;
    /**
     * Theme even and odd colours, cached by initialize and sent to the client in setColor.
     */
    protected String _rowEvenColor;
    protected String _rowOddColor;
    protected String _mainActionButton;
    /**
     * HTML alignment attribute and header alignment for the column currently being written. They
     * are reset for each column in writeHtml and exposed through getAlignment and
     * getHeaderAlignment.
     */
    protected String _align;
    protected LyHeader.Align _headerAlign;
    /**
     * True only while a sub-cell shorter than the full row height is being written. getRowStyle
     * then prefixes the class with SUB.
     */
    protected boolean _writingSubCell;
    /**
     * Row index from the last writeHtml, or -1 before it. addComponent uses it to rebuild the cell
     * id written in writeHtml.
     */
    protected int _rowIndex;
    /**
     * Active form id from the last writeHtml. addComponent sets it on its own writer so that
     * regenerated fields belong to the same form.
     */
    protected String _formId;


    /**
     * Id de la row a inserer dans le script (sous forme de string)
     */
    protected String _javascriptRowId;


    /**
     * Convenience overload with no parent index, so striping follows rowIndex.
     */
    public void writeHtml (LyWebPageWriter pw, int rowIndex) {
       writeHtml (pw, rowIndex, -1);
    }
    
    /**
     * Writes the full row markup between startComponent and endComponent. When nested cells exist,
     * this includes the extra sub-row <tr> elements and a trailing border row. rowIndexInParent,
     * when it is 0 or more, overrides rowIndex for even/odd striping only. All ids and scripts
     * still use rowIndex.
     */
    public void writeHtml (LyWebPageWriter pw, int rowIndex, int rowIndexInParent) {
        pw.startComponent (this);
        updateRefreshInfo (pw);
        // Saved for later incremental updates through addComponent.
        _formId = pw.getActiveFormId ();
        _rowIndex = rowIndex;
        LyRows rows = (LyRows) _row.getParent ();
        LyTable table = rows.getParentTable ();
        LyHeaders headers = table.getHeaders ();
        LyStrutsTable htmlTable = (LyStrutsTable) table.getInternalView ();
        // Tells whether the table wants a trailing filler cell. This decides where the click
        // handlers of rows with components go, and whether hidden selection inputs go into the
        // first cell or the last one.
        boolean addLastCell = htmlTable.addLastCell (pw);
        int nCells = _row.getComponentCount ();
        String additionalStyle = getAdditionalStyle ();
        String additionalStyleWithLeftEdition = additionalStyle;
        String additionalStyleWithRightEdition = additionalStyle;
        // For example, rowIndexInParent 4 gives "RE" whatever rowIndex is. With -1 and rowIndex 3,
        // the result is "RO".
        String classType = getRowStyle (rowIndexInParent >= 0 ? rowIndexInParent : rowIndex);
        String rowId = _row.getId ();
        String htmlRowId = getHtmlEntitiesString (rowId);

        String tooltip = translate (_row.getTooltip ());
        String javascriptToolTip = LyString.getJavascriptString (tooltip);
        StringBuffer onClick = new StringBuffer ();
        StringBuffer onDblClick = new StringBuffer ();
        String image = _row.getImage ();
        boolean drawImages = htmlTable.drawImages ();
        boolean sortOnStatus = htmlTable.sortOnStatus ();
        
        String rowColor = _row.getColor ();
        // A blank colour counts as no colour, so the row keeps the theme stripe colour and its
        // mouse-over handlers.
        if (rowColor != null && rowColor.trim().length() == 0) rowColor = null;
        
        // pour le style, on cree la cellule d'edition
        if (additionalStyle != null && additionalStyle.length() > 0) {
            // Builds two variants that add the editable-cell mark image at the top-left or
            // top-right corner. These are used for editable form-field columns. The plain style is
            // wrapped in a style attribute only when it is non-empty; otherwise it stays an empty
            // string and adds nothing to the tags.
            additionalStyleWithLeftEdition = 
                " style=\"" + additionalStyle +
                ";background:url("+getImageUrl ("LY_EDITABLE_CELL_MARK") +");background-repeat:no-repeat;" +
                "background-position:left top;" +
                "\"";
            additionalStyleWithRightEdition = 
                " style=\"" + additionalStyle +
                ";background:url("+getImageUrl ("LY_EDITABLE_CELL_MARK") +");background-repeat:no-repeat;" +
                "background-position:right top;" +
                "\"";
            additionalStyle = " style=\"" + additionalStyle + "\"";
        } else {
            additionalStyleWithLeftEdition =
                " style=\"background:url(" + getImageUrl ("LY_EDITABLE_CELL_MARK") + ");background-repeat:no-repeat;" +
                "background-position:left top;\"";
            additionalStyleWithRightEdition =
                " style=\"background:url(" + getImageUrl ("LY_EDITABLE_CELL_MARK") + ");background-repeat:no-repeat;" +
                "background-position:right top;\"";
        }
        String rowIds = getRowIdsString (rowIndex, -1, false);
        if (pw.writeDivOnly ()) {
            // In div-only output, each backslash followed by n in the id attributes is written as
            // the &#92; entity followed by n.
            rowIds = LyString.replace (rowIds, "\\n", "&#92;n");
        }
        pw.append ("\n<tr ");
        pw.append (rowIds);
        
        String colorCode = "LY_HIGHLIGHTED_BACKGROUND";
        // Theme highlight colour used as the mouse-over colour. onMouseOut restores the stripe
        // colour.
        String bgColor = (colorCode!=null) ? getHexColor (colorCode) : "";        
        // Only plain stripe classes get a bgColor and hover handlers. Sub-cell classes prefixed
        // with SUB are left alone.
        if (classType.equals ("RE") || classType.equals ("RO")) {
            String color = classType.equals ("RE") ? "LY_ROW_COLOR_EVEN" : "LY_ROW_COLOR_ODD";
        	pw.append (" bgColor='");
        	// An explicit, non-default row colour overrides the theme stripe colour.
        	if (!_row.isDefaultColor () && (rowColor != null)) {
         	    pw.append (getHexColor (rowColor));
        	} else {
        		pw.append (getHexColor (color));
        	}
        	pw.append ("'");
        	if (!pw.isPrintMode ()) {  // no mouseOver in print mode
        	    // Hover handlers are emitted only when the row has no colour of its own, so
        	    // hovering never replaces a custom colour.
        	    if (rowColor == null) {
        	        pw.append (" onMouseOver=\"");
        	        pw.append (getMouseOverScript (pw, rowIndex, bgColor));
        	        pw.append ("\" onMouseOut=\"");
        	        pw.append (getMouseOverScript (pw, rowIndex, getHexColor (color)));
        	        pw.append ("\"");
        	    }
        	}
        }

        String colorString = getColorString ();
        if (colorString != null) {
            pw.append (" color='" + colorString + "'");
        }
        StringBuffer url = new StringBuffer ();
        url.append ("&#38;").append (LyWebConstants.VALUE);
        url.append ("=").append (rowId);
        url.append ("&#38;").append (LyWebConstants.INDEX);
        url.append ("=").append (rowIndex);
        // Rows in a table with selection mode NONE get no click script at all.
        if (table.getSelectionMode () != LyTable.SelectionMode.NONE) {
            onClick.append (" onClick=\"");
            onClick.append (getClickScript (pw, rowIndex));
            onClick.append ("\"");
        }
        boolean hasComponents = hasComponents (true);
        String onDblClickScript = getDoubleClickScript (pw, rowIndex, -1);
        boolean checkboxSelection = false;
        if (table.getSelectionMode () == LyTable.SelectionMode.SINGLE_CHECKBOX  ||
                table.getSelectionMode () == LyTable.SelectionMode.MULTIPLE_CHECKBOX) checkboxSelection = true;
        // Rows without editable cells, toolbars or form fields take the click on the <tr> itself.
        // With checkbox selection the click goes on the checkbox input instead.
        if (! hasComponents) {
            if (! checkboxSelection) pw.append (onClick.toString ());
        } else {
            // For rows with editable content, a script flags the frame to manage the Tab key. It
            // is registered both as a refresh script and as a page begin script, so it runs after
            // a partial refresh as well as on a full page load.
            StringBuffer manageTabKeyBuffer = new StringBuffer ();
            manageTabKeyBuffer.append ("<script type='text/javascript'>\n//<![CDATA[\n");
            manageTabKeyBuffer.append ("var frame = findTarget(null, '" + _lastFrameName + "', null);");
            manageTabKeyBuffer.append ("if (frame != null) frame.manageTabKey = true;");
            manageTabKeyBuffer.append ("\n//]]>\n</script>");
            this.getWebViewManager ().addAdditionalRefreshScripts (manageTabKeyBuffer.toString ());
            pw.addBeginScript (manageTabKeyBuffer.toString (), false);
        }
        onDblClick.append (" onDblClick=\"").append (onDblClickScript).append ("\"");
        // Rows with components get their double-click on the trailing filler cell, if there is
        // one, instead of on the <tr>.
        if (!hasComponents && !USE_COLUMN_INDEX_FOR_DOUBLE_CLICK) pw.append (onDblClick.toString ());

        if (USE_CONTEXT_MENU && table.getSelectionMode () != LyTable.SelectionMode.NONE) {
            pw.append (" onContextMenu=\"");
            // a table of no selection colour of its own has the theme's, as a click selects its rows with
            pw.append (getContextMenuScript (pw, rowIndex, getHexColor (table.getSelectedColor () == null ? "LY_TABLE_SELECT_COLOR" : table.getSelectedColor ())));
            pw.append ("\"");
        }
        pw.append (">\n");
        // Sub-cell layout: levels collects the path strings of every nested cell across all
        // columns. Each column's leaves are then sized against that shared tree, so that all
        // columns add up to the same number of sub-rows.
        boolean hasSubCells = hasSubCells ();
        Vector levels = new Vector ();
        _LyCellList [] cellLists = null;
        int [] totalHeight = null;
        int maxCellCount = 1;
        int maxRowSpanValue = 1;
        int subTrCount = 0;
        // colspan starts at the column count and grows with each border column and the filler
        // cell. It sizes the optional border row written after the row.
        int colspan = nCells;
        String subRowInput = null;
        if (hasSubCells) {
            int j;
            for (j = 0; j<nCells; j++) {
                LyComponent comp = _row.getComponent (j);
                if (comp instanceof LyCell) {
                    computeCellHeights ((LyCell)comp, levels, null);
                }
            }
            
            cellLists = new _LyCellList [nCells];
            totalHeight = new int [nCells];
            for (j = 0; j<nCells; j++) {
                LyComponent comp = _row.getComponent (j);
                totalHeight [j] = 0;
                if (comp instanceof LyCell) {
                    cellLists [j] = new _LyCellList ();
                    buildCellList (cellLists [j], (LyCell) comp, null, levels);
                    maxCellCount = Math.max (maxCellCount, cellLists [j].getCellCount ());
                    maxRowSpanValue = Math.max (maxRowSpanValue, cellLists [j].getRowspan ());
                }
            }
        }
        // The rowspan attribute is written only when there are sub-rows. Cells that are not split
        // use it to span every sub-row.
        String maxRowSpan = maxRowSpanValue > 1 ?" rowspan='" + maxRowSpanValue + "'" : "";
        if (htmlTable.generateExternalBorder (pw)) {
            pw.append ("<td class='tableLeft' width='1'");
            pw.append (maxRowSpan);
            pw.append ("></td>\n");
        }        
        
        boolean selectionInputAdded = false;
        // Checkbox selection puts a checkbox in its own status cell. The checkbox carries the
        // click script and is pre-checked for selected rows.
        if (checkboxSelection) {
            // n'affiche que la checkbox
                pw.append ("<td class='status'");
                if (!headers.isDefaultColor ()) {
                    pw.append (" style='background-image:none;");
                    pw.append ("background-color:"+getHexColor (headers.getColor ())+";'");
                }
                pw.append (" width='1'><input type='checkbox' " + getRowIdsString (rowIndex, -1, true)
                        + " " + onClick.toString ());
                if (_row.isSelected ()) pw.append (" checked='yes'");
                pw.append ("/>");               
                // Without a trailing cell, the hidden selection input goes here.
                // selectionInputAdded stops the later steps from writing it twice.
                // addHiddenInputForSelection returns false in this class, so no hidden input is
                // written unless a subclass overrides it.
                if (!addLastCell) { // on peut remettre les hidden dans la derniere cellule
                    if (addHiddenInputForSelection () && table.getSelectionMode () != LyTable.SelectionMode.NONE) {
                        if (_row.isSelected ()) {
                            pw.append ("<input type='hidden' name='"
                                + LyWebConstants.SELECTION_ITEM + htmlRowId + "' "
                                + "value='" + LyWebConstants.SELECTION_ITEM
                                + htmlRowId + "' />");
                        }
                    }               
                    selectionInputAdded = true;
                }                
                pw.append ("</td>");  
        }
            
        // A dedicated status column is drawn only when images are on and the table does not sort
        // on status. In that sorting case the image goes in the column whose header label is
        // LY_STATUS_SORT.
        if (drawImages  &&  !sortOnStatus) {
            if (image != null  &&  image.length () != 0) {
                int [] size = getImageSize (image, true);
                image = getImageUrl (image);  
                
                pw.append ("<td class='");
                pw.append (classType);
                pw.append ("W'");
                pw.append (additionalStyle);
                pw.append (maxRowSpan);
                if (!pw.isPrintMode ()) {
                    pw.append (" style='cursor:hand;cursor:pointer;'");
                    pw.append (" onClick=\"");
                    pw.append (getStatusScript (pw));
                    pw.append ("\"");
                }
                pw.append (" align='center'>");
                url.append ("&#38;").append (LyWebConstants.SOURCE);
                url.append ("=").append (LyWebConstants.STATUS);
                
                pw.append ("<img id='" + _row.getIdCode () + "_image' src='");
                pw.append (image);
                pw.append ("' border='0'");
                if (tooltip != null) {
                    pw.append (" title=\"");
                    pw.append (tooltip);
                    pw.append ("\"");
                }
                // A two-element size gives width and height; any other length gives only the
                // height. A null size leaves the image at its natural size.
                if (size != null) {
                    if (size.length == 2) {
                        pw.append (" width='" + size [0] + "' "
                            + "height='" + size [1] + "'");
                    } else {
                        pw.append (" height='" + size [0] + "'");
                    }
                    
                }
                pw.append ("/>");
                if (!addLastCell) { // on peut remettre les hidden dans la derniere cellule
                    if (addHiddenInputForSelection () && table.getSelectionMode () != LyTable.SelectionMode.NONE) {
                        if (_row.isSelected ()) {
                            pw.append ("<input type='hidden' name='"
                                + LyWebConstants.SELECTION_ITEM + htmlRowId + "' "
                                + "value='" + LyWebConstants.SELECTION_ITEM
                                + htmlRowId + "' />");
                        }
                    }               
                    selectionInputAdded = true;
                }
                pw.append ("</td>\n");
                
            } else {
            	// An empty placeholder keeps the status column aligned when the row has no image.
            	pw.append ("<td class='");
            	pw.append (classType);
            	pw.append ("'");
            	pw.append (additionalStyle);
            	pw.append (maxRowSpan);
            	pw.append (">&nbsp;</td>\n");                
            }
        }
        
        for (int i=0; i<maxRowSpanValue; i++) {
            for (int j=0; j<nCells; j++) {
                LyHeader header = null;
                if (headers != null) {
                    header = headers.getHeader (j);
                    if (header != null) {
                        // The status-sort column shows the row image only on the first sub-row,
                        // spanning all of them. The continue skips the column's own component and
                        // its border column.
                        if (header.getLabel () != null &&
                                header.getLabel ().equals ("LY_STATUS_SORT") &&
                                drawImages  &&
                                i == 0) { // always display image on top
                            if (image != null && image.length () != 0) {
                                int [] sizeImg = getImageSize (image, true);
                                image = getImageUrl (image);
                                pw.append ("<td class='status'");
                                if (!headers.isDefaultColor ()) {
                                    pw.append (" style='background-image:none;");
                                    pw.append ("background-color:"+getHexColor (headers.getColor ())+";'");
                                }
                                url.append ("&#38;").append (LyWebConstants.SOURCE);
                                url.append ("=").append (LyWebConstants.STATUS);
                                if (!pw.isPrintMode ()) { // no action in print mode
                                    pw.append (" style='cursor:hand;cursor:pointer;'");
                                    pw.append (" onMouseDown='javascript:changeStyle(this,\"statusHighlighted\",\"statusPressed\");'");
                                    pw.append (" onMouseUp='javascript:changeStyle(this,\"statusHighlighted\",\"statusPressed\");'");
                                    pw.append (" onmouseout='javascript:changeStyle(this,\"status\",\"statusHighlighted\");'");
                                    pw.append (" onmouseover='javascript:changeStyle(this,\"status\",\"statusHighlighted\");return true'");
                                    pw.append (" onClick=\"");
                                    pw.append (getStatusScript (pw));
                                    pw.append ("\"");
                                }
                                pw.append (maxRowSpan);
                                pw.append (" align='center'>");
                                pw.append ("<img id='" + _row.getIdCode () + "_image' src='");
                                pw.append (image);
                                pw.append ("' border='0'");
                                if (tooltip != null) {
                                    pw.append (" title=\"");
                                    pw.append (tooltip);
                                    pw.append ("\"");
                                }
                                if (sizeImg != null) {
                                    if (sizeImg.length == 2) {
                                        pw.append (" width='");
                                        pw.append (Integer.toString (sizeImg [0]));
                                        pw.append ("' height='");
                                        pw.append (Integer.toString (sizeImg [1]));
                                        pw.append ("'/>");
                                    } else {
                                        pw.append (" height='");
                                        pw.append (Integer.toString (sizeImg [0]));
                                        pw.append ("'/>");
                                    }
                                } else {
                                    pw.append ("/>");
                                }
                                if (!pw.isPrintMode ()) pw.append ("</a>");
                                pw.append ("</td>\n");
                            } else {
                                pw.append ("<td class='status'");
                                if (!headers.isDefaultColor ()) {
                                    pw.append (" style='background-image:none;");
                                    pw.append ("background-color:"+getHexColor (headers.getColor ())+";'");
                                }
                                pw.append (maxRowSpan);
                                pw.append (">&nbsp;</td>\n");
                            }
                            continue;
                        } else {
                            // Alignment comes from the column header. Columns without headers fall
                            // back to no attribute and LEFT.
                            _align = LyStrutsTable.getHtmlHAligment (header.getAlign ());
                            _headerAlign = header.getAlign ();
                        }
                    } else {
                        _align = "";
                        _headerAlign = LyHeader.Align.LEFT;
                    }
                } else {
                    _align = "";
                    _headerAlign = LyHeader.Align.LEFT;
                }
                LyComponent comp = _row.getComponent (j);
                LyWebComponent webComp = (LyWebComponent) comp.getInternalView ();
                // Form fields are written once, on the first sub-row, spanning all sub-rows. The
                // cell id cell_<idCode>_<rowIndex>_<column> and the inner div id
                // cell_edition_<idCode>_<column> are the targets that addComponent later updates.
                if (comp instanceof LyFormField  &&  i == 0) {
                    LyFormField formField = (LyFormField) comp;
                    String noWrap = " nowrap='true'";
                    boolean editable = formField.isEditable ();
                    pw.append ("<td ");
                    pw.append (_align);
                    pw.append (noWrap);
                    pw.append (maxRowSpan);
                    // The edit mark goes on the side opposite the content. Right-aligned columns
                    // get it at the left, and all other alignments get it at the right.
                    if (editable) {
                        if (_headerAlign == LyHeader.Align.RIGHT) {
                            pw.append (additionalStyleWithLeftEdition);
                        } else {
                            pw.append (additionalStyleWithRightEdition);
                        }
                    } else {
                        pw.append (additionalStyle);
                    }
                    pw.append (" class='");
                    pw.append (classType);
                    pw.append ("'");
                    pw.append (" id='cell_");
                    pw.append (_row.getIdCode () + "_" + rowIndex + "_" + j);
                    pw.append ("'");                        
                    pw.append (" onClick=\"");
                    // Rows with components do not carry the click on the <tr>, so each form-field
                    // cell selects the row first and then starts cell edition.
                    if (hasComponents) {
                        pw.append (getClickScript (pw, rowIndex));
                    }
                    pw.append (getCellEditionScript (pw, rowIndex, j));
                    pw.append ("\"");                             
                    pw.append (">");
                    // Non-IE browsers get a full-width wrapper and a float matching the header
                    // alignment. IE gets neither.
                    boolean isIe = (getWebViewManager ().getBrowser () == LyWebViewManager.BROWSER_MSIE);
                    pw.append ("<div style='position:relative;");
                    if (!isIe) {
                        pw.append ("width:100%;");
                    }
                    pw.append ("'>"); 
                    pw.append ("<div id='cell_edition_");
                    pw.append (_row.getIdCode () + "_" + j);
                    pw.append ("' manageTabKey='true'");
                    if (!isIe) {
                        pw.append (" style='float:" + _headerAlign + ";'");
                    }
                    pw.append (">");
                    webComp.writeHtml (pw);
                    pw.append ("</div>");
                    pw.append ("</div>");
                    pw.append ("</td>\n");
                } else if (comp instanceof LyCell) {
                    // Without nested cells, each cell is written with rowspan 1. A selected row
                    // may carry its hidden input in the first cell if no earlier cell took it.
                    if (!hasSubCells) {
                        String extra = null;
                        if (addHiddenInputForSelection () && !addLastCell && !selectionInputAdded) {
                            if (i == 0 && j==0 && table.getSelectionMode () != LyTable.SelectionMode.NONE) {
                                if (_row.isSelected ()) {
                                    extra = "<input type='hidden' name='"
                                        +LyWebConstants.SELECTION_ITEM + htmlRowId+ "' "
                                        +"value='" + LyWebConstants.SELECTION_ITEM + htmlRowId+ "' />";
                                }
                            }
                        }
                        ((LyStrutsCell) webComp).writeHtml (pw, rowIndex, j, 1, extra);
                    } else if (cellLists [j] != null) {
                        // On each sub-row i, a leaf is written only where it starts. On sub-rows
                        // covered by a taller leaf above, nothing is written for this column.
                        int rowSpanValue = cellLists [j].getCellHeight (i);
                        comp = cellLists [j].getCell (i);
                        if (rowSpanValue > 0) {
                            totalHeight [j] += rowSpanValue;
                            webComp = (LyStrutsCell) comp.getInternalView ();
                            // SUB styling applies only to leaves shorter than the full row. A leaf
                            // spanning every sub-row keeps the plain stripe class.
                            if (rowSpanValue < maxRowSpanValue) _writingSubCell = true;
                            ((LyStrutsCell) webComp).writeHtml (pw, rowIndex, j, rowSpanValue, subRowInput);
                            // The sub-row input prepared at the end of the previous sub-row goes
                            // into the first leaf written on this sub-row, and is then consumed.
                            subRowInput = null;
                            _writingSubCell = false;
                        } else if (comp == null  &&  totalHeight [j] < maxRowSpanValue) {
                            pw.append ("<td class='");
                            pw.append (classType);
                            pw.append ("'");
                            pw.append (additionalStyle);
                            pw.append (" rowspan='" + (maxRowSpanValue - i) + "'");
                            if (USE_COLUMN_INDEX_FOR_DOUBLE_CLICK) {
                                //demande de double clic colonne specifique
                                onDblClickScript = getDoubleClickScript (pw, rowIndex, j);
                                onDblClick.append (" onDblClick=\"").append (onDblClickScript).append ("\"");
                            }
                            pw.append (">");
                            pw.append ("</td>\n");
                            totalHeight [j] = maxRowSpanValue;
                        }
                    }
                } else if (i == 0) {
                    pw.append ("<td ");
                    pw.append (_align);
                    pw.append (maxRowSpan);
                    pw.append (additionalStyle);
                    pw.append (" class='");
                    pw.append (classType);
                    pw.append ("'>");
                    webComp.writeHtml (pw);
                    pw.append ("</td>");
                }
                // border
                if (i == 0  &&  header != null  &&  header.getBorderWidth () > 0) {
                    pw.append ("<td bgColor='" + getHexColor (header.getBorderColor ()) + "'>"
                        + "<div style='width:" + header.getBorderWidth () + "px;'></div></td>\n");
                    colspan ++;
                }
            }
            if (i == 0) { // premieres lignes seulement !!!
                // A row with no columns but with a label becomes one cell spanning the header
                // count. The count drops by one when sorting on status and gains one for the
                // trailing cell. The label is indented by the nesting depth and has an open or
                // close toggle when the row has children.
                if (nCells == 0 && _row.getLabel () != null) { // Table with no columns => use rows label
	                int tableColspan = headers != null ? headers.getHeaderCount () : 0;
	                if (sortOnStatus) {
	                     tableColspan--;
	                }
	                if (addLastCell) {
	                     tableColspan++;
	                }
	                if (drawImages) {
	                    pw.append ("<td class='status'>&nbsp;</td>");
	                }
	                pw.append ("<td colspan='" + tableColspan);
	                pw.append ("' class='");
	                pw.append (classType);
	                pw.append ("'");
	                if (_row.getFont () != null || _row.getFontColor () != null) {
	                    pw.append (" style='");
	                    pw.append (getFontString (_row.getFont (), _row.getFontColor ()));
	                    pw.append ("'");
	                }
	                pw.append (">");
	                int rowDepth = getDepthInTable ();
	                String blankImage = getImageUrl ("LY_BLANK_ROW");
	                String closedRowImage = getImageUrl ("LY_CLOSED_ROW");
	                String openRowImage = getImageUrl ("LY_OPEN_ROW");
	                // A row with children uses one blank image fewer, so the toggle takes that
	                // slot. At depth 1 with children this gives one blank image and the toggle;
	                // without children it gives two blank images.
	                if (_row.getRows () != null) {
	                    rowDepth--;
	                }
	                for (int k=0; k<rowDepth+1; k++) {
	                    pw.append ("<img border='0' align='bottom' src='" + blankImage + "'/>");
	                }
	                if (_row.getRows () != null) {
	                    boolean isOpen = _row.isOpen ();
	                    String expandRowScript = getExpandRowScript (pw);
	                    javascriptToolTip = isOpen ? getJavascriptString ("LY_CLOSE_ROW") : getJavascriptString ("LY_OPEN_ROW");
	                    if (!pw.isPrintMode () && expandRowScript != null) { // no action in print mode
	                        pw.append ("<a href=\"" + expandRowScript.toString ());
	                        pw.append ("\" onmouseover='window.status=\"");
	                        pw.append (javascriptToolTip);
	                        pw.append ("\";return true'>");
	                    }
	                    pw.append ("<img border='0' align='bottom' src='"
	                        + (isOpen ? openRowImage : closedRowImage) + "'/>");
	                    if (!pw.isPrintMode () && expandRowScript != null) pw.append ("</a>");
	                }  
	                pw.append ("&nbsp;");
	                pw.append (getHtmlString (_row.getLabel ()));
	                pw.append ("</td>");
	            } else if (addLastCell) {
	                pw.append ("<td class='");
	                pw.append (classType);
	                pw.append ("F'");
	                pw.append (additionalStyle);
	                pw.append (maxRowSpan);
	                if (hasComponents) {
	                    pw.append (onClick.toString ());
	                }
	                if (hasComponents) {
	                    pw.append (onDblClick.toString ());
	                }
	                pw.append (">&nbsp;");
	                
	                colspan ++;
	            }                
                //Si pas de open/close et la cellule status, tout de meme ajouter le input pour la selection
                //On verifie que l'hidden n'a pas deja ete ajoute (donc la row contient des components)
	            if (addHiddenInputForSelection () && !selectionInputAdded) {
	                if (table.getSelectionMode () != LyTable.SelectionMode.NONE) {
	                    if (_row.isSelected ()) {
	                        pw.append ("<input type='hidden' name='"
	                            + LyWebConstants.SELECTION_ITEM + htmlRowId + "' "
	                            + "value='" + LyWebConstants.SELECTION_ITEM
	                            + htmlRowId + "' />");
	                    }
	                }
	            }                
	                if (addLastCell) {
	                    pw.append ("</td>\n");
	                }
                // external border on the right
                if (htmlTable.generateExternalBorder (pw)) {
                    pw.append ("<td class='tableRight' width='1'");
                    pw.append (maxRowSpan);
                    pw.append ("></td>\n");
                }                
            }
            // Between sub-rows the <tr> is closed and a new one opened with id <rowId>SUB_<n>. It
            // repeats the stripe colour, the hover handlers and, for rows without components, the
            // click handlers.
            if (i < maxRowSpanValue - 1) {
                pw.append ("</tr><tr ");
                pw.append (getRowIdsString (rowIndex, subTrCount, false));
                if (classType.equals ("RE") || classType.equals ("RO")) {
                    String color = classType.equals ("RE") ? "LY_ROW_COLOR_EVEN" : "LY_ROW_COLOR_ODD";
                    pw.append (" bgColor='");
                    if (rowColor != null) {
                        pw.append (getHexColor (rowColor));
                    } else {
                        pw.append (getHexColor (color));
                    }
                    pw.append ("'");
                    if (!pw.isPrintMode () && rowColor == null) { // no mouseOver in print mode
                        pw.append (" onMouseOver=\"");
                        pw.append (getMouseOverScript (pw, rowIndex, bgColor));
                    	pw.append ("\" onMouseOut=\"");
                    	pw.append (getMouseOverScript (pw, rowIndex, getHexColor (color)));
                    	pw.append ("\"");
                    }
                }               
                if (!hasComponents) {
                    pw.append (onClick.toString ());
                }
                if (!hasComponents) {
                    pw.append (onDblClick.toString ());
                }
                pw.append (">\n");
                // With hidden inputs enabled, this builds a SUB_<n>-prefixed selection input for
                // the next sub-row's first written leaf. Otherwise it builds an empty string.
                StringBuffer subRowInputBuffer = new StringBuffer ();
                if (addHiddenInputForSelection ()) {
                    subRowInputBuffer.append ("<input type='hidden' name='");
                    subRowInputBuffer.append ("SUB_"+subTrCount+LyWebConstants.SELECTION_ITEM);
                    subRowInputBuffer.append (htmlRowId);
                    subRowInputBuffer.append ("' value='");
                    subRowInputBuffer.append ("SUB_"+subTrCount+LyWebConstants.SELECTION_ITEM);
                    subRowInputBuffer.append (htmlRowId);
                    subRowInputBuffer.append ("'/>");
                }
                subRowInput = subRowInputBuffer.toString ();
                subTrCount++;
            }
        }
        pw.append ("</tr>\n");
        
        // border
        if (_row.getBorderHeight () > 0) {
            pw.append ("<tr><td height='" + _row.getBorderHeight () + "' "
                + "colspan='" + colspan + "' "
                + "bgColor='" + getHexColor (_row.getBorderColor ()) + "'></td></tr>\n");
        }
        // update table selection
        if (_row.isSelected ()) {
            StringBuffer script = new StringBuffer ();
            String selectionId = _javascriptRowId;
            // _javascriptRowId holds backslashes before n as &#92; entities. For full-page output
            // they are turned back into real backslashes; in div-only output they stay as
            // entities.
            if (!pw.writeDivOnly ()) {
                selectionId = LyString.replace (selectionId, "&#92;", "\\");
            }
            script.append ("<script type='text/javascript'>\n//<![CDATA[\n");
            script.append ("addSelectionId('table_").append (table.getIdCode ()).append ("', '");
            script.append (selectionId).append ("');");
            script.append ("\n//]]>\n</script>\n");
            if (pw.writeDivOnly ()) {
                getWebViewManager ().addAdditionalRefreshScripts (script.toString ());
            } else {
                pw.addBeginScript (script.toString (), false);
            }
        }
        pw.endComponent (this);
    }


    /**
     * Builds the id attribute from the entity-escaped row id. For the checkbox it builds id and
     * name checkboxSelection_row<id>; for a sub-row it gives <id>SUB_<subrow>; otherwise it gives
     * just <id>. A subrow below 0 means the main row.
     */
    protected String getRowIdsString (int rowIndex, int subrow, boolean isCheckbox) {
        String rowId = getHtmlEntitiesString (_row.getId ());
        if(isCheckbox) return "id='checkboxSelection_row"+rowId+"' name='checkboxSelection_row"+ rowId +"'";
        else if (subrow >= 0) return "id='" + rowId + "SUB_" + subrow + "'";
        else return "id='" + rowId + "'";
    }

    /**
     * Builds the hover call with the given colour. writeHtml calls it twice, with the highlight
     * colour for onMouseOver and the stripe colour for onMouseOut.
     */
    public String getMouseOverScript (LyWebPageWriter pw, int rowIndex, String color) {
        StringBuffer script = new StringBuffer ();
        script.append ("javascript:callOnMouseOver('")
        .append (_javascriptRowId).append ("','")
        .append (color).append ("');");
        return script.toString ();
    }


    /**
     * Returns an empty string for insensitive rows, so their handlers do nothing. The selected
     * flag is true only in SINGLE mode, so both checkbox modes and MULTIPLE pass false.
     */
    public String getClickScript (LyWebPageWriter pw, int rowIndex) {
        if (!_row.isSensitive ()) return "";
        LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager ();
        String selectionUrl = viewManager.getActionURL ("/selection");
        LyRows rows = (LyRows) _row.getParent ();
        LyTable table = rows.getParentTable ();
        String selectFontColor = table.getSelectedFontColor ();
        // les couleurs de selection viennent du theme web
        selectFontColor = getHexColor ("LY_TABLE_SELECTED_FONT_COLOR");
        String selectColor = getHexColor ("LY_TABLE_SELECT_COLOR");
        StringBuffer script = new StringBuffer ();
        script.append ("InvokeRowClick('")
        .append (_javascriptRowId).append ("','")
        .append (table.getRootController ()).append ("','")
        .append ("table_").append (table.getIdCode ()).append ("','")
        .append (selectColor).append ("','")
        .append (selectionUrl).append ("',")
        .append (table.getSelectionMode () == LyTable.SelectionMode.SINGLE)
        .append (",event,'")
        .append (selectFontColor).append ("');");
        return script.toString ();
    }
    
    
    /**
     * columnIndex -1 means the whole row. A column index is passed only for padding cells when
     * USE_COLUMN_INDEX_FOR_DOUBLE_CLICK is set. The table id, not its id code, identifies the
     * table here.
     */
    public String getDoubleClickScript (LyWebPageWriter pw, int rowIndex, int columnIndex) {
        if (!_row.isSensitive ()) return "";
        StringBuffer script = new StringBuffer ();
        LyRows rows = (LyRows) _row.getParent ();
        LyTable table = rows.getParentTable ();
        String selectColor = getHexColor ("LY_TABLE_SELECT_COLOR");
        LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager ();
        String actionUrl = viewManager.getActionURL ("/event");
        script.append ("javascript:");
        script.append ("InvokeRowDoubleClick('");
        script.append (table.getId ()).append ("','");
        script.append (table.getRootController ()).append ("','");
        script.append (_javascriptRowId).append ("','");
        script.append (selectColor).append ("',");
        script.append (columnIndex).append (",'");
        script.append (LyWebConstants.SUB_INDEX_SEPARATOR).append ("','");
        script.append (actionUrl).append ("')");
        return script.toString ();
    }
    
    
    /**
     * Returns a call posting the status-image click to the /event action. Unlike the click
     * scripts, it is produced even for insensitive rows.
     */
    public String getStatusScript (LyWebPageWriter pw) {
        StringBuffer script = new StringBuffer ();
        LyRows rows = (LyRows) _row.getParent ();
        LyTable table = rows.getParentTable ();
        LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager ();
        String actionUrl = viewManager.getActionURL ("/event");
        script.append ("javascript:");
        script.append ("InvokeStatusClick('");
        script.append (_javascriptRowId).append ("','");
        script.append (table.getRootController ()).append ("','");
        script.append (actionUrl).append ("',event);");
        return script.toString ();
    }
    
    
    /**
     * Escapes the row id on its own instead of using _javascriptRowId. Any &#39; entity left by
     * the conversion to a JavaScript string is prefixed with a backslash.
     */
    public String getExpandRowScript (LyWebPageWriter pw) {
        StringBuffer script = new StringBuffer ();
        LyRows rows = (LyRows) _row.getParent ();
        LyTable table = rows.getParentTable ();
        String rowId = _row.getId ();
        String javascriptRowId = LyString.getJavascriptString (rowId);
        javascriptRowId = LyString.replace (javascriptRowId, "&#39;", "\\&#39;");
        LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager ();
        String actionUrl = viewManager.getActionURL ("/event");
        script.append ("javascript:");
        script.append ("InvokeExpandRowClick('");
        script.append (javascriptRowId).append ("','");
        script.append (table.getRootController ()).append ("','");
        script.append (actionUrl).append ("');");
        return script.toString ();
    }    
    
    
    /**
     * Returning false from the handler suppresses the browser's own context menu. selectColor
     * comes from the caller, and the font colour always comes from the theme, whatever the table
     * defines.
     */
    public String getContextMenuScript (LyWebPageWriter pw, int rowIndex, String selectColor) {
        if (!_row.isSensitive ()) return "";
        LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager ();
        String actionUrl = viewManager.getActionURL ("/event");
        String selectionUrl = viewManager.getActionURL ("/selection");
        LyRows rows = (LyRows) _row.getParent ();
        LyTable table = rows.getParentTable ();
        String selectFontColor = table.getSelectedFontColor ();
        StringBuffer script = new StringBuffer ();
        // la couleur de police de selection vient du theme web
        selectFontColor = getHexColor ("LY_TABLE_SELECTED_FONT_COLOR");
        script.append ("callOnContextMenu('");
        script.append (_javascriptRowId).append ("','");
        script.append (table.getRootController ()).append ("','");
        script.append ("table_").append (table.getIdCode ()).append ("','");
        script.append (table.getId ()).append ("','");
        script.append (selectColor).append ("','");
        script.append (actionUrl).append ("','");
        script.append (selectionUrl)
        .append ("',event,'").append (selectFontColor).append ("');return false;");
        return script.toString ();
    }
    
    
    /**
     * Row and column are passed as numeric indexes with a literal | separator. The double-click
     * script instead uses the SUB_INDEX_SEPARATOR constant.
     */
    public String getCellEditionScript (LyWebPageWriter pw, int rowIndex, int columnIndex) {
        StringBuffer script = new StringBuffer ();
        LyRows rows = (LyRows) _row.getParent ();
        LyTable table = rows.getParentTable ();
        LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager ();
        String actionUrl = viewManager.getActionURL ("/event");
        script.append ("startCellEdition('");
        script.append (table.getId ()).append ("','");
        script.append (_row.getRootController ()).append ("',");
        script.append (rowIndex).append (",");
        script.append (columnIndex).append (",'");
        script.append ('|').append ("','");
        script.append (actionUrl).append ("',event);");
        return script.toString ();
    }
    
    /**
     * Controls every hidden selection input written by writeHtml. False here disables all of them.
     */
    protected boolean addHiddenInputForSelection () {
        return false;
    }

    /**
     * Recolours the row on the client without re-rendering it. A null key sends an empty colour
     * together with the cached even and odd theme colours. A selected row is then sent through
     * selectRow again, so the selection highlight is applied after the recolouring.
     */
    public void setColor (String key) {
        String rowColor = (key == null) ? "" : getHexColor (key);
        LyWebViewManager viewManager = getWebViewManager ();
        StringBuffer buffer = new StringBuffer ();
        buffer.append ("<script type='text/javascript'>\n//<![CDATA[\n");
        buffer.append ("SetRowColor('").append (_javascriptRowId);
        buffer.append ("','").append (rowColor).append ("','").append (_lastFrameName).append ("', '");
        buffer.append (_rowEvenColor).append ("', '").append (_rowOddColor).append ("');\n//]]>\n</script>");
        if (_row.isSelected ()) {
            LyRows rows = (LyRows) _row.getParent ();
            LyTable table = rows.getParentTable ();
            String selectColor = getHexColor ("LY_TABLE_SELECT_COLOR");
            buffer.append ("<script type='text/javascript'>\n//<![CDATA[\n");
            buffer.append ("selectRow('table_").append (table.getIdCode ());
            buffer.append ("','").append (_javascriptRowId);
            buffer.append ("','").append (selectColor).append ("','").append (_lastFrameName);
            buffer.append ("','false');\n//]]>\n</script>");
        }
        viewManager.addAdditionalRefreshScripts (buffer.toString ());
    }    
    
    /**
     * Resets the rendering state and caches the theme stripe colours. Single quotes in the
     * JavaScript id become \', and each double backslash followed by n becomes two &#92; entities
     * followed by n.
     */
    public void initialize () {
        _writingSubCell = false;
        _rowIndex = -1;
        _rowEvenColor = getHexColor ("LY_ROW_COLOR_EVEN");
        _rowOddColor = getHexColor ("LY_ROW_COLOR_ODD");
        _javascriptRowId = LyString.getJavascriptString (_row.getId ());
        _javascriptRowId = LyString.replace (_javascriptRowId, "&#39;", "\\'");
        _javascriptRowId = LyString.replace (_javascriptRowId, "\\\\n", "&#92;&#92;n");
    }

    public void writeHtml (LyWebPageWriter pw) { }

    protected String getColorString () { return null; }
    
    /**
     * True as soon as one column cell has child cells, which switches writeHtml to the sub-row
     * layout.
     */
    protected boolean hasSubCells () {
        int n = _row.getComponentCount ();
        for (int i=0; i<n; i++) {
            LyComponent comp = _row.getComponent (i);
            if (comp instanceof LyCell && ((LyCell) comp).getCellCount () > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Given Java precedence, the test reads (editable cell) or (toolbar, only when testToolbar) or
     * (any form field). One such component is enough to move the click handlers off the <tr>.
     */
    public boolean hasComponents (boolean testToolbar) {
        int n = _row.getComponentCount ();
        for (int i=0; i<n; i++) {
            LyComponent comp = _row.getComponent (i);
            if (comp instanceof LyCell && ((LyCell) comp).isEditable () ||
        		testToolbar && comp instanceof LyToolBar || comp instanceof LyFormField) return true;
        }
        return false;
    }

    /**
     * Records the path of every cell as "" for the column cell, "|i" for its children and "|i|k"
     * below them. The path is added only if not already present, so identical paths from different
     * columns merge into one shared tree.
     */
    protected void computeCellHeights (LyCell cell, Vector levels, String level) {
        if (level == null) level = "";
        if (!levels.contains (level)) levels.addElement (level);
        int n = cell.getCellCount ();
        for (int i=0; i<n; i++) {
            LyCell subCell = cell.getCell (i);
            computeCellHeights (subCell, levels, level + '|' + i);
        }
    }

    /**
     * Height of a path = sum of the heights of its direct children in levels, or 1 for a leaf. The
     * root "" is never counted as anyone's child because it has no |. Example: levels
     * ["","|0","|1"] gives "" a height of 2 and "|0" a height of 1.
     */
    protected int computeLevelHeight (String level, Vector levels) {
        if (level == null) level = "";
        int n = levels.size ();
        int height = 0;
        for (int i=0; i<n; i++) {
            String subLevel = (String) levels.elementAt (i);
            int pos = subLevel.lastIndexOf ('|');
            if (pos >= 0) {
                String subLevelTmp = subLevel.substring (0, pos);
                if (level.equals (subLevelTmp)) height += computeLevelHeight (subLevel, levels);
            }
        }
        return height == 0 ? 1 : height;
    }
    
    /**
     * Depth-first walk that adds only leaves, each sized by computeLevelHeight. A plain column
     * cell next to a column split in two therefore gets height 2 and spans both sub-rows.
     */
    protected void buildCellList (_LyCellList cellLists, 
            LyCell cell, String level, Vector levels) {
        if (level == null) level = "";
        int n = cell.getCellCount ();
        if (n == 0) {
            cellLists.addCell (cell, computeLevelHeight (level, levels));
        }
        for (int i=0; i<n; i++) {
            LyCell subCell = cell.getCell (i);
            buildCellList (cellLists, subCell, level + '|' + i, levels);
        }
    }

    /**
     * Concatenates the line-hiding borders, the non-default row background and the non-default
     * font into one CSS fragment. It is an empty string when none apply, never null.
     */
    public String getAdditionalStyle () {
        String style = "";
        String s = getLinesAdditionalStyle ();
        if (s != null) style += s;
        if (!_row.isDefaultColor ())
            style += "background-color:" + getHexColor (_row.getColor ()) + ";";
        if (!_row.isDefaultFontColor () || !_row.isDefaultFont ())
            style += getFontString (_row.getFont (), _row.getFontColor ());
        return style;
    }

    /**
     * Hidden horizontal or vertical table lines zero the matching cell borders. Returns null when
     * both kinds are shown.
     */
    public String getLinesAdditionalStyle () {
        String style = "";
        LyRows rows = (LyRows) _row.getParent ();
        LyTable table = rows.getParentTable ();
        if (!table.isHLines ()) {
            style += "border-top-width:0px;border-bottom-width:0px;";
        }
        if (!table.isVLines ()) {
            style += "border-left-width:0px;border-right-width:0px;";
        }
        if (style.length () > 0) return style;
        return null;
    }

    /**
     * Striping alternates by parity: 0 gives "RE", 1 gives "RO". With _writingSubCell set, 3 gives
     * "SUBRO".
     */
    public String getRowStyle (int rowIndex) {
        String result = "";
        if (rowIndex%2==0) {
            result = "RE";
        } else {
            result = "RO";
        }
        if (_writingSubCell) result = "SUB" + result;
        return result;
    }

    /**
     * Returns null for a null or blank colour; otherwise a background-color declaration with the
     * hex colour.
     */
    public String getBackgroundColorStyle () {
        String result = null;
        if (_row.getColor () != null  &&  _row.getColor ().trim ().length () > 0) {
            String rowColor = getHexColor (_row.getColor ());
            result = "background-color:" + rowColor + ";";
        }
        return result;
    }

    public String getAlignment () {
        return _align;
    }
    
    public LyHeader.Align getHeaderAlignment () {
        return _headerAlign;
    }    
    
    /**
     * Counts how many parent rows separate this row from the table's root rows by climbing rows →
     * row → rows. A top-level row has depth 0 and its child rows have depth 1.
     */
    protected int getDepthInTable () {
        LyRows rows = (LyRows) _row.getParent ();
        LyTable table = rows.getParentTable ();
        LyRows rootRows = table.getRows ();
        int depth = 0;
        while (rows != rootRows) {
            depth ++;
            LyRow row = (LyRow)rows.getParent ();
            rows = (LyRows) row.getParent ();
        }
        return depth;
    }

    //==========================================
    //
    // Updates
    //
    //==========================================
    
    public void setImage (String key) {
        // Swaps the source of the status image with id <idCode>_image. A null or empty key does
        // nothing.
        LyWebViewManager viewManager = getWebViewManager ();
        StringBuffer buffer = new StringBuffer ();
        if (key != null  &&  key.length () != 0) {
            key = getImageUrl (key);
            buffer.append ("<script type='text/javascript'>")
                .append ("SetImageSrc('").append (_row.getIdCode ()).append ("_image','")
                .append (key).append ("');")
                .append ("</script>");
            viewManager.addAdditionalRefreshScripts (buffer.toString ());
        }
    }

    
    /**
     * Translates the tooltip, escapes it for JavaScript, then applies it to the same status image.
     */
    public void setTooltip (String tooltip) {
        LyWebViewManager viewManager = getWebViewManager ();
        StringBuffer buffer = new StringBuffer ();
        tooltip = translate (tooltip);
        tooltip = LyString.getJavascriptString (tooltip);
        buffer.append ("<script type='text/javascript'>\n");
        buffer.append ("//<![CDATA[\n");
        buffer.append ("SetImageTooltip('").append (_row.getIdCode ()).append ("_image','");
        buffer.append (tooltip).append ("');");
        buffer.append ("\n//]]>\n</script>");
        viewManager.addAdditionalRefreshScripts (buffer.toString ());
    }
    
    
    /**
     * Refreshes the whole table view, not just this row. With no model row, only this view is
     * refreshed.
     */
    public void setOpen (boolean open) {
        LyComponent parent = _row;
        if (parent == null) { super.refresh (); return; }
        while (! (parent instanceof LyTable)) parent = parent.getParent ();
        LyTable table = (LyTable) parent;
        LyWebObject webTable = (LyWebObject) table.getInternalView ();
        webTable.refresh ();
    }
    /**
     * These setters re-render the whole row through refresh rather than patching it with scripts.
     */
    public void setHidden (boolean hidden) { this.refresh (); }

    public void setBorderHeight (int height) { this.refresh (); }
    public void setBorderColor (String color) { this.refresh (); }

    public void setLabel (String label)                { this.refresh (); }
    public void setIndex (String index) { this.refresh (); }



    /**
     * Renders a new component into the client cell-edition div of column pos without redrawing the
     * row. The output goes to a fresh writer bound to the row's last frame and form. Cells also
     * get scripts to set the cell colour, mark the row to refresh and update the table's row
     * colours. Other components trigger a view resize afterwards.
     */
    public void addComponent (LyComponent component, int pos) {
        LyWebViewManager viewManager = getWebViewManager ();
        LyWebObject webObject = (LyWebObject) component.getInternalView ();
        LyWebPageWriter pw = new LyStrutsPage (_row, true);
        boolean resize = false;
        pw.setActiveBuffer (_lastFrameName);
        pw.setFormId (_formId);
        if (component instanceof LyCell) {
            LyCell cell = (LyCell) component;
            LyStrutsCell webCell = (LyStrutsCell) webObject;
            LyTable table = webCell.getParentTable();
            LyStrutsTable webTable = (LyStrutsTable) table.getInternalView();
            webCell.writeCellContent (pw, pos);
            String cellColor = (cell.getColor () == null) ? "" : getHexColor (cell.getColor ());
            StringBuffer colorBuffer = new StringBuffer ();
            // Must match the id written by writeHtml, so pos is used as the column index and
            // _rowIndex is the index from the last render.
            String cellId = "cell_" + _row.getIdCode ()+"_"+_rowIndex+"_"+pos;
            if (cellColor == null) cellColor = "";
            colorBuffer.append ("<script type='text/javascript'>\n//<![CDATA[\n");
            colorBuffer.append ("SetObjectColor('").append (_lastFrameName);
            colorBuffer.append ("','").append (cellId).append ("','").append (cellColor).append ("');\n//]]>\n</script>");
            String javascriptRowId = LyString.getJavascriptString (_row.getId ());
            colorBuffer.append ("<script type='text/javascript'>\n//<![CDATA[\n")
            	.append ("getLeonardiTopFrame().rowIdToRefresh = '").append (javascriptRowId).append ("';\n//]]>\n</script>");            
            viewManager.addAdditionalRefreshScripts (colorBuffer.toString ());
            StringBuffer updateBuffer = new StringBuffer ();
            updateBuffer.append ("<script type='text/javascript'>\n//<![CDATA[\n");
            updateBuffer.append (webTable.getUpdateRowsColorsScript ());
            updateBuffer.append ("\n//]]>\n</script>");
            viewManager.addAdditionalRefreshScripts (updateBuffer.toString ());
        } else {
            webObject.writeHtml (pw);
            resize = true;
        }
        // escape the generated html for a javascript string literal
        StringBuffer innerHtml = pw.getBuffer (pw.getActiveName ());
        String innerHtmlStr = LyString.replace (innerHtml.toString (), "\n", "\\n");
        // Order matters. Newlines first become backslash-n; doubling every backslash would turn
        // those into a double backslash, so the next step turns them back. Then double quotes are
        // escaped for the quoted argument, and an existing backslash-quote gets one more
        // backslash.
        innerHtmlStr = LyString.replace (innerHtmlStr, "\\", "\\\\");
        innerHtmlStr = LyString.replace (innerHtmlStr, "\\\\n", "\\n");
        innerHtmlStr = LyString.replace (innerHtmlStr, "\"", "\\\"");
        innerHtmlStr = LyString.replace (innerHtmlStr, "\\'", "\\\\'");
        StringBuffer buffer = new StringBuffer ();
        // Replaces the contents of cell_edition_<idCode>_<pos> and restores its manageTabKey
        // attribute.
        buffer.append ("<script type='text/javascript'>\n//<![CDATA[\n")
        	.append ("replaceDivInnerHtml('").append (_lastFrameName).append ("','cell_edition_").append (_row.getIdCode())
            .append ("_").append (pos).append ("',\"").append (innerHtmlStr).append ("\");");
        buffer.append ("SetDivAttribute('").append (_lastFrameName).append ("','cell_edition_").append (_row.getIdCode())
            .append ("_").append (pos).append ("','manageTabKey','true');");
        if (resize) {
            // The popup window and the main view use different resize calls.
            if (LyWebConstants.POPUP_VIEW.equals (_lastWindowName)) {
                buffer.append ("checkSizePopupView(null, false);");
            } else {
                buffer.append ("checkSizeMainView(null);");
            }
        }
        buffer.append ("\n//]]>\n</script>");
        viewManager.addAdditionalRefreshScripts (buffer.toString ());
        // The writer is released only after its buffer has been copied into the script.
        pw.free ();
        
        // A newly added form field takes the focus once its markup has been queued.
        if (webObject instanceof LyStrutsFormField) {
            ((LyStrutsFormField)webObject).setFocus ();
        }
    }

    public void removeComponent (LyComponent components) {
    }
}
