/*
 * Keeps a jQuery web table cell in the browser in step with its LyCell model by turning each
 * property change into a small client script instead of re-rendering the page. Most setters follow
 * one pattern: build a map holding the parent table's id, this cell's id and one new value, merge
 * it into a Velocity template, and append the result to the view manager's update script. Changes
 * that alter structure or data binding queue the whole parent table for reload through
 * reloadTable. The parent table is found once, in the constructor, and cached for every later
 * call; getImageCellUrl turns image paths into URLs for setImage.
 */
package leon.view.web.jquery.component.cell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyCell;
import leon.view.LyComponent;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyTable;
import leon.view.graphic.LyGraphicalCell;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.component.table.LyJQTable;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQCell extends LyJQInternalView implements LyGraphicalCell {

    /**
     * Model cell this view mirrors; the label branch, setSubCell-free reload decision and the
     * corner-image URLs all read from it.
     */
    protected LyCell _cell;

    /**
     * Cached ancestor table, filled by getParentTable. Every setter casts its internal view to
     * LyJQTable to obtain the table id, so the ancestor must carry a jQuery table view or those
     * casts throw ClassCastException.
     */
    protected LyTable _parentTable;

    protected final String CELL_LABEL_TEMPLATE = "table/actions/cellLabel.vm";

    protected final String CELL_EDITABLE_TEMPLATE = "table/actions/cellEditable.vm";

    protected final String CELL_SELECTED_TEMPLATE = "table/actions/cellSelected.vm";

    protected final String CELL_IMAGE_TEMPLATE = "table/actions/cellImage.vm";

    protected final String CELL_TIP_TEMPLATE = "table/actions/cellTooltip.vm";

    /**
     * All four border-colour setters share this template and differ only in the single side key
     * they put into the map.
     */
    protected final String CELL_BORDER_COLOR_TEMPLATE = "table/actions/cellBorderColor.vm";

    /**
     * Shared by the four corner-image setters; each puts only its own corner key.
     */
    protected final String CELL_POS_IMAGE_TEMPLATE = "table/actions/cellPosImage.vm";

    /**
     * Map keys passed to mergeTemplate; each setter supplies the table id and cell id under these
     * two keys, plus one value key.
     */
    protected final String TABLE_ID_TEMPLATE_PARAM = "tableId";

    protected final String CELL_ID_TEMPLATE_PARAM = "cellId";

    protected final String CELL_LABEL_PARAM = "cellLabel";

    protected final String IS_CELL_EDITABLE_PARAM = "cellIsEditable";

    protected final String GRID_PARAM = "grid";

    protected final String IMAGE_PARAM = "image";

    protected final String IS_CELL_SELECTED_PARM = "cellIsSelected";

    protected final String CELL_TOOLTIP_PARM = "cellTooltip";

    protected final String CELL_TOP_BORDER_COLOR_PARAM = "cellTopBorderColor";

    protected final String CELL_BOTTOM_LEFT_IMAGE_PARAM = "cellBottomLeftImage";

    protected final String CELL_BOTTOM_BORDER_COLOR = "cellBottomBorderColor";

    protected final String CELL_LEFT_BORDER_COLOR = "cellLeftBorderColor";

    protected final String CELL_RIGHT_BORDER_COLOR = "cellRightBorderColor";

    protected final String CELL_TOP_LEFT_IMAGE = "cellTopLeftImage";

    protected final String CELL_TOP_RIGHT_IMAGE = "cellTopRightImage";
    
    protected final String CELL_BOTTOM_RIGHT_IMAGE = "cellBottomRightImage";

    public LyJQCell(LyCell cell) {
        super(cell);
        _cell = cell;
        // Resolves and caches the table here, so setters invoked later never have to walk the
        // parent chain again.
        _parentTable = getParentTable();
    }

    @Override
    public void setLabel(String label) {

        // A cell bound to a non-null, non-empty object id is not patched in place; the whole table
        // is queued for reload and no label script is produced.
        if (_cell.getObjectId() != null && _cell.getObjectId().length() > 0) {
            reloadTable();
            return;
        }

        LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(TABLE_ID_TEMPLATE_PARAM, ((LyJQTable) _parentTable.getInternalView()).getId());
        params.put(CELL_ID_TEMPLATE_PARAM, getId());

        // Non-RICH labels are passed through getHtmlString before going to the template, while
        // RICH labels go through translate instead.
        if (_cell.getType() != LyCell.Type.RICH) {
            params.put(CELL_LABEL_PARAM, getHtmlString(label));
        } else {
            params.put(CELL_LABEL_PARAM, translate(label));
        }

        // The merged text is not applied here; it is collected by the view manager as part of its
        // pending update script.
        String newDiv = templateManager.mergeTemplate(CELL_LABEL_TEMPLATE, params);
        _viewManager.addToUpdateScript(newDiv);
        params = null;
    }

    /**
     * The new id itself is ignored; any change of object id simply queues the parent table for
     * reload.
     */
    public void setObjectId(String objectId) {
        reloadTable();
    }

    @Override
    public void setEditable(boolean editable) {
        // Sends the editable flag as a boolean value, so the template receives true or false
        // rather than a string.
        LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(TABLE_ID_TEMPLATE_PARAM, ((LyJQTable) _parentTable.getInternalView()).getId());
        params.put(CELL_ID_TEMPLATE_PARAM, getId());
        params.put(IS_CELL_EDITABLE_PARAM, editable);
        String newDiv = templateManager.mergeTemplate(CELL_EDITABLE_TEMPLATE, params);
        _viewManager.addToUpdateScript(newDiv);
        params = null;
    }

    /**
     * Colour changes produce no script at all for this cell view.
     */
    @Override
    public void setColor(String color) {
    }

    /**
     * Adding or removing sub-cells changes the table's layout, so both go through a full table
     * reload rather than a cell script.
     */
    @Override
    public void addCell(LyCell cells, int pos) {
        reloadTable();
    }

    @Override
    public void removeCell(LyCell cells) {
        reloadTable();
    }

    /**
     * Walks up getParent from the model cell until a LyTable is met and caches it. If the chain
     * runs out first, getParent is called on null and a NullPointerException is thrown, so every
     * cell must sit below a table.
     */
    public LyTable getParentTable() {
        if (_parentTable == null) {
            LyComponent parent = _cell;
            while (!(parent instanceof LyTable)) {
                parent = parent.getParent();
            }
            _parentTable = (LyTable) parent;
        }
        return _parentTable;
    }

    /**
     * Collects the leaf cells under the given cell depth-first, left to right. A cell with no
     * sub-cells yields a list holding just itself; e.g. children A (leaf) and B with leaves B1, B2
     * gives [A, B1, B2].
     */
    public List<LyCell> getSubCellList(LyCell cell) {

        List<LyCell> cellList = new ArrayList<LyCell>();
        if (cell.getCellCount() == 0) {
            cellList.add(cell);
            return cellList;
        }

        for (int i = 0; i < cell.getCellCount(); i++) {
            cellList.addAll(getSubCellList(cell.getCell(i)));
        }

        return cellList;
    }

    /**
     * Writes nothing; this cell view emits no HTML of its own.
     */
    @Override
    public void writeHtml(LyWebPageWriter pw) {
    }

    @Override
    public String getReloadScript() {
        // Returns null, so this view offers no reload script of its own; reloads go through the
        // parent table.
        return null;
    }

    /**
     * Maps the header alignment of a column to a CSS-style word: CENTER gives "center", RIGHT
     * gives "right", and any other alignment, or a table without headers, gives null. The header
     * for columnIndex is dereferenced without a null check.
     */
    public String getAlign(int columnIndex) {
        LyTable table = getParentTable();
        LyHeaders headers = table.getHeaders();
        String align = null;
        if (headers != null) {
            LyHeader header = headers.getHeader(columnIndex);
            if (header.getAlign() == LyHeader.Align.CENTER) {
                align = "center";
            } else if (header.getAlign() == LyHeader.Align.RIGHT) {
                align = "right";
            }
        }
        return align;
    }

    public void setSelected(boolean selected) {
        LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(TABLE_ID_TEMPLATE_PARAM, ((LyJQTable) _parentTable.getInternalView()).getId());
        params.put(CELL_ID_TEMPLATE_PARAM, getId());
        // The template also receives the grid name, formed as "grid_" plus the table id; a table
        // id of "t1" gives "grid_t1".
        params.put(GRID_PARAM, new StringBuilder("grid_").append(((LyJQTable) _parentTable.getInternalView()).getId()).toString());
        params.put(IS_CELL_SELECTED_PARM, selected);
        String newDiv = templateManager.mergeTemplate(CELL_SELECTED_TEMPLATE, params);
        _viewManager.addToUpdateScript(newDiv);
        params = null;
    }

    public void setImage(String image) {
        LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(TABLE_ID_TEMPLATE_PARAM, ((LyJQTable) _parentTable.getInternalView()).getId());
        params.put(CELL_ID_TEMPLATE_PARAM, getId());
        // Unlike the corner-image setters, the main image goes through getImageCellUrl, which
        // rewrites doc-directory paths and keeps file, http and ftp URLs.
        params.put(IMAGE_PARAM, getImageCellUrl(image));

        String newDiv = templateManager.mergeTemplate(CELL_IMAGE_TEMPLATE, params);
        _viewManager.addToUpdateScript(newDiv);
        params = null;
    }

    public void setTooltip(String tooltip) {
        LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(TABLE_ID_TEMPLATE_PARAM, ((LyJQTable) _parentTable.getInternalView()).getId());
        params.put(CELL_ID_TEMPLATE_PARAM, getId());
        // The tooltip text is passed unchanged, with no HTML conversion or translation.
        params.put(CELL_TOOLTIP_PARM, tooltip);

        String newDiv = templateManager.mergeTemplate(CELL_TIP_TEMPLATE, params);
        _viewManager.addToUpdateScript(newDiv);
        params = null;
    }

    public void setTopBorderColor(String topBorderColor) {
        LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(TABLE_ID_TEMPLATE_PARAM, ((LyJQTable) _parentTable.getInternalView()).getId());
        params.put(CELL_ID_TEMPLATE_PARAM, getId());
        params.put(CELL_TOP_BORDER_COLOR_PARAM, topBorderColor);
        String newDiv = templateManager.mergeTemplate(CELL_BORDER_COLOR_TEMPLATE, params);
        _viewManager.addToUpdateScript(newDiv);
        params = null;
    }

    public void setBottomBorderColor(String bottomBorderColor) {
        LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(TABLE_ID_TEMPLATE_PARAM, ((LyJQTable) _parentTable.getInternalView()).getId());
        params.put(CELL_ID_TEMPLATE_PARAM, getId());
        params.put(CELL_BOTTOM_BORDER_COLOR, bottomBorderColor);
        String newDiv = templateManager.mergeTemplate(CELL_BORDER_COLOR_TEMPLATE, params);
        _viewManager.addToUpdateScript(newDiv);
        params = null;
    }

    public void setLeftBorderColor(String leftBorderColor) {
        LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(TABLE_ID_TEMPLATE_PARAM, ((LyJQTable) _parentTable.getInternalView()).getId());
        params.put(CELL_ID_TEMPLATE_PARAM, getId());
        params.put(CELL_LEFT_BORDER_COLOR, leftBorderColor);
        String newDiv = templateManager.mergeTemplate(CELL_BORDER_COLOR_TEMPLATE, params);
        _viewManager.addToUpdateScript(newDiv);
        params = null;
    }

    public void setRightBorderColor(String rightBorderColor) {
        LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(TABLE_ID_TEMPLATE_PARAM, ((LyJQTable) _parentTable.getInternalView()).getId());
        params.put(CELL_ID_TEMPLATE_PARAM, getId());
        params.put(CELL_RIGHT_BORDER_COLOR, rightBorderColor);
        String newDiv = templateManager.mergeTemplate(CELL_BORDER_COLOR_TEMPLATE, params);
        _viewManager.addToUpdateScript(newDiv);
        params = null;
    }

    public void setTopLeftImage(String topLeftImage) {
        LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(TABLE_ID_TEMPLATE_PARAM, ((LyJQTable) _parentTable.getInternalView()).getId());
        params.put(CELL_ID_TEMPLATE_PARAM, getId());
        // Corner images are resolved directly by the cell environment's getImageUrl, skipping the
        // path rewriting done in getImageCellUrl.
        params.put(CELL_TOP_LEFT_IMAGE, _cell.getEnvironment().getImageUrl(topLeftImage));
        String newDiv = templateManager.mergeTemplate(CELL_POS_IMAGE_TEMPLATE, params);
        _viewManager.addToUpdateScript(newDiv);
        params = null;
    }

    public void setTopRightImage(String topRightImage) {
        LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(TABLE_ID_TEMPLATE_PARAM, ((LyJQTable) _parentTable.getInternalView()).getId());
        params.put(CELL_ID_TEMPLATE_PARAM, getId());
        params.put(CELL_TOP_RIGHT_IMAGE, _cell.getEnvironment().getImageUrl(topRightImage));
        String newDiv = templateManager.mergeTemplate(CELL_POS_IMAGE_TEMPLATE, params);
        _viewManager.addToUpdateScript(newDiv);
        params = null;
    }

    public void setBottomLeftImage(String bottomLeftImage) {
        LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(TABLE_ID_TEMPLATE_PARAM, ((LyJQTable) _parentTable.getInternalView()).getId());
        params.put(CELL_ID_TEMPLATE_PARAM, getId());
        params.put(CELL_BOTTOM_LEFT_IMAGE_PARAM, _cell.getEnvironment().getImageUrl(bottomLeftImage));
        String newDiv = templateManager.mergeTemplate(CELL_POS_IMAGE_TEMPLATE, params);
        _viewManager.addToUpdateScript(newDiv);
        params = null;
    }

    public void setBottomRightImage(String bottomRightImage) {
        LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(TABLE_ID_TEMPLATE_PARAM, ((LyJQTable) _parentTable.getInternalView()).getId());
        params.put(CELL_ID_TEMPLATE_PARAM, getId());
        params.put(CELL_BOTTOM_RIGHT_IMAGE, _cell.getEnvironment().getImageUrl(bottomRightImage));
        String newDiv = templateManager.mergeTemplate(CELL_POS_IMAGE_TEMPLATE, params);
        _viewManager.addToUpdateScript(newDiv);
        params = null;
    }

    /**
     * Returns null for a null or empty image. Otherwise the path is expanded, a prefix in the
     * application doc directory is swapped for LY_APP_DOC, or failing that a prefix in the Leon
     * doc directory for LY_LEON_DOC; then the result is classified by prefix and finally stripped
     * by getPathWithoutSize. E.g. "<app doc dir>/img/a.png" becomes LY_APP_DOC + "/img/a.png",
     * which then matches docRoot and is expanded again.
     */
    public String getImageCellUrl(String image) {
        String url = null;
        String docRoot = expandUrl(getEnv("LY_APP_DOC"));
        String docDir = expandUrl(getEnv("LY_APP_DOC_DIR"));

        if (image != null && image.length() > 0) {
            // Map paths inside the application or Leon doc directories to their doc URLs
            image = expandUrl(image);
            if (image.startsWith(docDir)) {
                image = image.substring(docDir.length());
                // The raw LY_APP_DOC value is prepended, not the expanded docRoot, which is why
                // the docRoot branch below expands the whole string again.
                image = getEnv("LY_APP_DOC") + image;
            } else {
                // docDir is reused here for the Leon doc directory; it is only reached when the
                // application doc directory did not match.
                docDir = expandUrl(getEnv("LY_LEON_DOC_DIR"));
                if (image.startsWith(docDir)) {
                    image = image.substring(docDir.length());
                    image = getEnv("LY_LEON_DOC") + image;
                }
            }
            // Order matters: the doc-root test runs first, so a doc URL that also starts with
            // "http" is expanded rather than passed through. The "http" and "ftp" tests are prefix
            // checks, so "https" and "ftps" also match.
            if (image.startsWith(docRoot)) {
                url = expandUrl(image);
            } else if (image.startsWith("file")) {
                url = LyString.encodeFileURL(image);
            } else if (image.startsWith("http") || image.startsWith("ftp")) {
                url = image;
            } else {
                // Anything else is treated as a plain image name and resolved through the
                // inherited getImageUrl.
                url = getImageUrl(image);
            }

            LyEnvironment environment = getEnvironment();
            return environment.getPathWithoutSize(url);
        }
        return url;
    }

    public void reloadTable() {
        // Hands the cached parent table to the view manager's reload list; the table, not the
        // cell, is what gets reloaded.
        _viewManager.addToReloadComponents(getParentTable());
    }
}
