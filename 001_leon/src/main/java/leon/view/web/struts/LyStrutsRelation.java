/*
 * Renders one relation, a set of links that can each be selected, as HTML for a web page. The
 * output takes one of four forms: a single select list, a read-only label, a two-list
 * multi-selector with transfer and move buttons, or an auto-completion text field with a popup
 * list. initialize turns column and row counts into pixel sizes and resolves button images and
 * tooltip texts once. writeHtml then picks a layout from editability, multiplicity and the
 * relation's auto-completion maximum. writeAutoCompletionSelector and getRefreshContent both build
 * their client-side list through writeAutoCompletionArray. Most generated scripts are also handed
 * to the view manager as refresh scripts so they run again after a partial reload, and addLink and
 * removeLink trigger that reload while _notify is set.
 */
package leon.view.web.struts;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyFieldUnit;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.graphic.LyGraphicalRelation;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebParameterValues;
import leon.view.web.LyWebViewManager;

/**
 * Web view of a relation, rendered as a select list, a multi-selector or an auto-completion field.
 */
public class LyStrutsRelation extends LyStrutsFieldItem implements LyGraphicalRelation, LyGetValueInterface {

    /**
     * CVS informations.
     */
    final static public String __VERSION = "$Id: LyStrutsRelation.java 24563 2010-03-04 08:15:19Z devuser $";

    /**
     * Fallback number of visible list rows, used by initialize when neither the relation nor the
     * LY_MULTIPLE_RELATION_HEIGHT resource gives a positive count.
     */
    static int DEFAULT_HEIGHT = 6;
    static int DEFAULT_WIDTH = 20;

    /**
     * HTML-escaped tooltip texts for the multi-selector buttons, read from string resources in
     * initialize and written into the title attributes of the button images.
     */
    protected String _rightStatus;
    protected String _rightAllStatus;
    protected String _leftStatus;
    protected String _leftAllStatus;
    protected String _upStatus;
    protected String _downStatus;

    /**
     * Image URLs for the enabled select, select-all, deselect, deselect-all, move-up and move-down
     * buttons, resolved from the relation's image keys in initialize.
     */
    protected String _rightButton;
    protected String _rightAllButton;
    protected String _leftButton;
    protected String _leftAllButton;
    protected String _upButton;
    protected String _downButton;

    /**
     * URLs of the disabled-image variants of the same six relation images, also filled in
     * initialize.
     */
    protected String _disabledRightButton;
    protected String _disabledRightAllButton;
    protected String _disabledLeftButton;
    protected String _disabledLeftAllButton;
    protected String _disabledUpButton;
    protected String _disabledDownButton;

    /**
     * Images for the two buttons that add or remove the current auto-completion choice, written
     * beside an editable multiple auto-completion field.
     */
    protected String _autoCompletionSelectButton;
    protected String _autoCompletionUnselectButton;

    /**
     * The model being drawn; its links supply the options, their labels and their selected state
     * on every render.
     */
    protected LyRelation  _relation;
    /**
     * Visible row count written as the size attribute of the list boxes; initialize guarantees it
     * is positive unless the resource gives a non-positive value and DEFAULT_HEIGHT is changed to
     * one.
     */
    protected int         _height;
    /**
     * Pixel width derived from a column count, or -1 when no count is known, in which case the min
     * and max bounds are used instead.
     */
    protected int         _width;
    /**
     * Bounds passed to the client-side CheckComponentMinMaxWidth script; they are pixels for
     * multiple relations and the relation's raw values otherwise, and a value of zero or less
     * means no bound.
     */
    protected int         _minWidth;
    protected int         _maxWidth;

    /**
     * Optional field name set through setId; while null, getId() supplies the base name of every
     * generated input.
     */
    protected String      _id;

    /**
     * Specify if this interface is able to make the refresh when the used value
     * is changed.
     */
    protected boolean _notify;

    /**
     * Creates the view for the given relation.
     */
    public LyStrutsRelation(LyRelation relation){

        // The parent constructor runs first, and _relation must be stored before initialize,
        // because initialize reads it on its first line.
        super(relation);
        _relation = relation;
        // Notification is on by default, so link additions and removals redraw the component until
        // setNotify(false) is called.
        _notify = true;
        initialize();
    }

    /**
     * Computes sizes, images and labels from the relation and the resources.
     */
    public void initialize() {
        // Reset to -1 so that a repeated call starts clean; every later check tests for a value
        // above zero, so -1 reads as "not set".
        _width = -1;
        _minWidth = -1;
        _maxWidth = -1;
        int nCols = _relation.getNCols();
        boolean convertMinMaxWidth = false;
        // Only multiple relations fall back to the LY_MULTIPLE_RELATION_WIDTH resource when the
        // relation has no column count; a single relation keeps a count of zero or less here.
        if (nCols<=0 && _relation.isMultiple()){
            String s = getResource("LY_MULTIPLE_RELATION_WIDTH");
            nCols = LyTools.intFromString(s);
        }
        // A positive column count wins and the min and max bounds stay -1. Without one, the bounds
        // are copied from the relation and are converted to pixels later only for multiple
        // relations.
        if (nCols>0){
            _width = nCols;
        }
        else {
            _minWidth = _relation.getMinWidth();
            _maxWidth = _relation.getMaxWidth();
            convertMinMaxWidth = _relation.isMultiple();
        }
        // The metrics of the environment's default font turn character counts into pixels, so the
        // sizes follow the configured font.
        LyEnvironment environment = getEnvironment();
        Font font       = (Font)environment.getFont("LY_DEFAULT_FONT");
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        FontMetrics fm  = toolkit.getFontMetrics(font);

        // Columns become pixels as the width of 'W' times the count plus 20 pixels of padding;
        // with a 'W' of 11 pixels, 10 columns give 11*10+20 = 130.
        if (_width>0){
            _width = fm.charWidth('W')*_width + 20;
        }

        // The same conversion is applied to each bound that is positive, and only when the width
        // came from min and max bounds of a multiple relation.
        if (convertMinMaxWidth) {
            if (_minWidth>0) {
                _minWidth = fm.charWidth('W')*_minWidth + 20;
            }
            if (_maxWidth>0) {
                _maxWidth = fm.charWidth('W')*_maxWidth + 20;
            }
        }

        // The row count falls back in three steps: the relation's own rows, then the resource
        // value, then DEFAULT_HEIGHT.
        _height = _relation.getNRows();
        if (_height<=0){
            _height = getIntResource("LY_MULTIPLE_RELATION_HEIGHT");
        }
        if (_height<=0){
            _height = DEFAULT_HEIGHT;
        }

        // Image URLs are resolved once here and reused on every render; a change to the relation's
        // image keys only takes effect after initialize runs again.
        _rightButton = getImageUrl(_relation.getSelectImage());
        _rightAllButton = getImageUrl(_relation.getSelectAllImage());
        _leftButton = getImageUrl(_relation.getDeselectImage());
        _leftAllButton = getImageUrl(_relation.getDeselectAllImage());
        _upButton = getImageUrl(_relation.getMoveUpImage());
        _downButton = getImageUrl(_relation.getMoveDownImage());

        _disabledRightButton = getDisabledImageUrl(_relation.getSelectImage());
        _disabledRightAllButton = getDisabledImageUrl(_relation.getSelectAllImage());
        _disabledLeftButton = getDisabledImageUrl(_relation.getDeselectImage());
        _disabledLeftAllButton = getDisabledImageUrl(_relation.getDeselectAllImage());
        _disabledUpButton = getDisabledImageUrl(_relation.getMoveUpImage());
        _disabledDownButton = getDisabledImageUrl(_relation.getMoveDownImage());

        // These two buttons come from fixed resource keys rather than from the relation.
        _autoCompletionSelectButton = getImageUrl("LY_MULTI_SELECTOR_SELECT");
        _autoCompletionUnselectButton = getImageUrl("LY_MULTI_SELECTOR_UNSELECT");

        // The texts are HTML-escaped here because writeHtml inserts them directly into
        // single-quoted title attributes.
        _rightStatus = getHtmlString("LY_SELECT");
        _rightAllStatus = getHtmlString("LY_SELECT_ALL");
        _leftStatus = getHtmlString("LY_UNSELECT");
        _leftAllStatus = getHtmlString("LY_UNSELECT_ALL");
        _upStatus = getHtmlString("LY_TOOL_MOVE_UP");
        _downStatus = getHtmlString("LY_TOOL_MOVE_DOWN");
    }

    /**
     * Specify if this interface is able to make the refresh when the used value
     * is changed.
     */
    public void setNotify(boolean notify){
        // With notification off, addLink and removeLink change nothing on screen, and the caller
        // must redraw the component itself.
        _notify = notify;
    }

    /**
     * Add a link componnet
     */
    public void addLink(LyLink link, int pos){
        // Chooses one of three redraws. A single relation with a positive auto-completion maximum
        // re-registers its "_noDiv" block for reload in the last frame. Otherwise, a form-field
        // parent refreshes only the span that holds the value, and any other parent refreshes this
        // whole component.
        LyComponent parent = _relation.getParent();
        if (_notify){
            if (!_relation.isMultiple() && _relation.getAutoCompletionMax()>0) {
                LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
                // The reload id is the component's id code with "_noDiv" appended, so it names a
                // block other than the component's main one.
                String id = getIdCode() + "_noDiv";
                viewManager.addReloadDiv(_lastFrameName, id, this);
            }
            // If the parent is the cell for a field unit in a Form, try to use the span which contains only the field's value
            else if (parent instanceof LyFormField){
                LyFormField formField = (LyFormField)parent;
                LyStrutsFormField webField = (LyStrutsFormField)formField.getInternalView();
                webField.refreshDivContent();
            }
            else {
                refresh();
            }
        }
    }

    /**
     * Remove a link component
     */
    public void removeLink(LyLink link){
        // Mirrors addLink step for step; a change to the redraw rules in one should be made in the
        // other so adding and removing behave alike.
        LyComponent parent = _relation.getParent();
        if (_notify){
            if (!_relation.isMultiple() && _relation.getAutoCompletionMax()>0) {
                LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
                String id = getIdCode() + "_noDiv";
                viewManager.addReloadDiv(_lastFrameName, id, this);
            }
            // If the parent is the cell for a field unit in a Form, try to use the span which contains only the field's value
            else if (parent instanceof LyFormField){
                LyFormField formField = (LyFormField)parent;
                LyStrutsFormField webField = (LyStrutsFormField)formField.getInternalView();
                webField.refreshDivContent();
            }
            else {
                refresh();
            }
        }
    }

    /**
     * Write the html for this interface
     */
    public void writeHtml(LyWebPageWriter pw){

        // startComponent and endComponent enclose all output of this method, and the refresh
        // information is recorded right after the start.
        pw.startComponent(this);
        updateRefreshInfo(pw);

        // Every generated script refers to the first form of the document, forms[0], whatever form
        // actually encloses the relation.
        String formName = "forms[0]";

        boolean isMultiple = _relation.isMultiple();
        boolean isEditable = isEditable();
        boolean needCheck = needCheck();

        int nLinks = _relation.getLinkCount();

        String sep = LyWebParameterValues.HTML_ENCODED_SEP;
        String linkCrSep = LyWebParameterValues.HTML_LINK_CR_SEP;

        // May be null when no disabled background color is configured; the read-only lists then
        // get no background-color entry.
        String disabledColor = getHexColor("LY_DISABLED_BACKGROUND");
        boolean isRelationUnit = _relation.getParent() instanceof LyFieldUnit;

        LyForm parentForm = _relation.getParentForm();

        // Inside a field unit the name gets the "LyUnitRelationSelector." prefix and changes are
        // always reported to the controller; for example an id of "rel1" becomes
        // "LyUnitRelationSelector.rel1". Elsewhere _id, when set, replaces getId().
        String name;
        if (isRelationUnit){
            name = "LyUnitRelationSelector." + getId();
            needCheck = true;
        }
        else {
            if (_id==null) {
                name = getId();
            }
            else {
                name = _id;
            }
        }

        // The handlers for pointer enter and exit are joined with ';' and are attached only in the
        // editable single-select layout.
        String onMouseOverFunctions = _relation.getEventFunctions(LyComponent.EventType.MOUSE_ENTERED, ';');
        String onMouseOutFunctions = _relation.getEventFunctions(LyComponent.EventType.MOUSE_EXITED, ';');

        // The branches below give four layouts: read-only single, read-only multiple, editable
        // multiple and editable single.
        if (!isEditable){

            if (!isMultiple){
                // When the view can be disabled, a disabled select lists all links; otherwise only
                // the label of the first selected link is written as plain text.
                if (canDisabled()){
                    String styleParam = getSimpleRelationStyle();
                    pw.append("<select name='");
                    pw.append(name);
                    pw.append("' id='");
                    pw.append(name);
                    pw.append("' disabled='true'");
                    if (styleParam!=null){
                        pw.append(" style='" + styleParam + "'");
                    }
                    pw.append(">\n");
                    for (int i=0;i<nLinks;i++){
                        LyLink link = _relation.getLink(i);
                        if (link!=null){
                            LyStrutsLink internal = (LyStrutsLink)link.getInternalView();
                            internal.writeHtml(pw);
                        }
                    }
                    pw.append("</select>\n");
                    // For read-only output the auto-completion selector only emits the client-side
                    // value array, because its input field is written only when editable.
                    if (_relation.getAutoCompletionMax()!=0){
                        writeAutoCompletionSelector(pw, false, false);
                    }
                    // The width check is queued twice: as an end script for the first page load
                    // and as a refresh script, so it runs again after a partial reload.
                    if (_minWidth>0 || _maxWidth>0) {
                        String script = "<script type='text/javascript'>CheckComponentMinMaxWidth('" + name + "'," + _minWidth + "," + _maxWidth + ");</script>";
                        getWebViewManager().addAdditionalRefreshScripts(script);
                        pw.addEndScript(script, false);
                    }
                }
                else {
                    // The loop stops at the first selected link, so only one label is shown; with
                    // no selected link nothing is written apart from the auto-completion array.
                    for (int i=0;i<nLinks;i++){
                        LyLink link = _relation.getLink(i);
                        if (link==null || !link.isSelected()){
                            continue;
                        }
                        String label = link.getLabel();
                        label = translate(label);

                        pw.append("<font class='label'>");
                        pw.append(getHtmlString(label));
                        pw.append("</font>");
                        break;
                    }
                    if (_relation.getAutoCompletionMax()!=0){
                        writeAutoCompletionSelector(pw, false, false);
                    }
                }
            }
            else {

                // Read-only multiple layout: a disabled left list of unselected links ("_from"),
                // inert button images, and a disabled right list of selected links ("_to").
                String leftHeader  = translate("LY_MULTISELECTOR_LEFT_HEADER");
                String rightHeader = translate("LY_MULTISELECTOR_RIGHT_HEADER");

                String nameFrom = name + "_from";
                String nameTo = name + "_to";

                pw.append("\n");
                pw.append("<table border='0'>\n");
                pw.append("<tr>\n");
                pw.append("<td rowspan='4'>\n");

                String style = getSimpleRelationStyle();
                // The header table is written only when the translated header is non-empty, so an
                // empty translation removes the header row entirely.
                if (leftHeader!=null && leftHeader.length()>0){
                    pw.append("<table border='0' cellpadding='3' cellspacing='0' width='100%'>\n");
                    pw.append("<tr>\n");
                    pw.append("<td class='header' nowrap='yes'><font class='label'>");
                    pw.append(getHtmlString(leftHeader));
                    pw.append("</font></td>\n");
                    pw.append("<tr>\n");
                    pw.append("</table>\n");
                }

                pw.append("<select name='");
                pw.append(nameFrom);
                pw.append("' id='");
                pw.append(nameFrom);
                pw.append("' size='" + _height + "'");
                if (style!=null){
                    pw.append(" style='" + style + "'");
                }
                pw.append(" multiple='true'");
                pw.append("  disabled='true'");
                if (_width>0 || disabledColor!=null){
                    pw.append(" style='");
                    if (_width>0){
                        pw.append("width:" + _width + "px;");
                    }
                    if (disabledColor!=null){
                        pw.append("background-color:#" + disabledColor + ";");
                    }
                    pw.append("'");
                }
                pw.append(">\n");
                // The left list receives only the unselected links and the right list only the
                // selected ones, and null links are skipped in both, so each link appears in
                // exactly one list.
                for (int i=0;i<nLinks;i++){
                    LyLink link = _relation.getLink(i);
                    if (link!=null && !link.isSelected()){
                        LyStrutsLink internal = (LyStrutsLink)link.getInternalView();
                        internal.writeHtml(pw);
                    }
                }
                pw.append("</select>\n");
                pw.append("</td>\n");
                pw.append("<td valign='middle'>\n");
                pw.append("<table>\n");
                pw.append("<tr>\n");
                pw.append("<td>\n");
                // The button images have no enclosing link and carry the disabledTool class, so
                // clicking them does nothing in this read-only layout.
                pw.append("<img id='" + name + "_selectAll' src=\"" + _rightAllButton + "\" border='0' title='" + _rightAllStatus + "'"+ " class='disabledTool' style='cursor:default;'/></td>\n");
                pw.append("</tr>\n");
                pw.append("<tr>\n");
                pw.append("<td>\n");
                pw.append("<img id='" + name + "_select' src=\"" + _rightButton + "\" border='0' title='" + _rightStatus + "'"+ " class='disabledTool' style='cursor:default;'/></td>\n");
                pw.append("</tr>\n");
                pw.append("<tr>\n");
                pw.append("<td>\n");
                pw.append("<img id='" + name + "_unselect' src=\"" + _leftButton + "\" border='0' title='" + _leftStatus + "'"+ " class='disabledTool' style='cursor:default;'/></td>\n");
                pw.append("</tr>\n");
                pw.append("<tr>\n");
                pw.append("<td>\n");
                pw.append("<img id='" + name + "_unselectAll' src=\"" + _leftAllButton + "\" border='0' title='" + _leftAllStatus + "'"+ " class='disabledTool' style='cursor:default;'/></td>\n");
                pw.append("</tr>\n");
                pw.append("</table>\n");
                pw.append("</td>\n");
                pw.append("<td>\n");
                // The right-hand header is left out whenever auto-completion is active, in both
                // the read-only and the editable layouts.
                if (_relation.getAutoCompletionMax()==0 && rightHeader!=null && rightHeader.length()>0){
                    pw.append("<table border='0' cellpadding='3' cellspacing='0' width='100%'>\n");
                    pw.append("<tr>\n");
                    pw.append("<td class='header' nowrap='yes'><font class='label'>");
                    pw.append(getHtmlString(rightHeader));
                    pw.append("</font></td>\n");
                    pw.append("<tr>\n");
                    pw.append("</table>\n");
                }

                pw.append("<select name='");
                pw.append(nameTo);
                pw.append("' id='");
                pw.append(nameTo);
                pw.append("' size='" + _height + "'");
                pw.append(" multiple='true'");
                pw.append(" disabled='true'");
                if (_width>0 || disabledColor!=null){
                    pw.append(" style='");
                    if (_width>0){
                        pw.append("width:" + _width + "px;");
                    }
                    if (disabledColor!=null){
                        pw.append("background-color:#" + disabledColor + ";");
                    }
                    pw.append("'");
                }
                pw.append(">\n");
                for (int i=0;i<nLinks;i++){
                    LyLink link = _relation.getLink(i);
                    if (link!=null && link.isSelected()){
                        LyStrutsLink internal = (LyStrutsLink)link.getInternalView();
                        internal.writeHtml(pw);
                    }
                }
                pw.append("</select>\n");
                pw.append("</td>\n");
                pw.append("</tr>\n");
                pw.append("</table>\n");

                // Called as multiple and non-editable, so only the value array is written; the
                // right list above still shows the current selection.
                if (_relation.getAutoCompletionMax()!=0) {
                    writeAutoCompletionSelector(pw, true, false);
                }

                // Both list names are passed, so the check sizes the left and right lists with the
                // same bounds.
                if (_minWidth>0 || _maxWidth>0) {
                    StringBuffer script = new StringBuffer();
                    script.append("<script type='text/javascript'>");
                    script.append("CheckComponentMinMaxWidth('" + nameFrom + "'," + _minWidth + "," + _maxWidth + ",'" + nameTo + "');");
                    script.append("</script>");
                    pw.addEndScript(script.toString(), false);
                    getWebViewManager().addAdditionalRefreshScripts(script.toString());
                }

            }
        }
        else {
            if (isMultiple){

                // Builds the submitted value: the ids of the selected links in link order, joined
                // by HTML_ENCODED_SEP; with ids "a" and "b" selected it is "a", the separator,
                // then "b".
                StringBuffer value = new StringBuffer();
                int i;
                for (i=0;i<nLinks;i++){
                    LyLink link = _relation.getLink(i);
                    if (link!=null && link.isSelected()){
                        if (value.length()>0){
                            value.append(sep);
                        }
                        value.append(link.getId());
                    }
                }

                String nameFrom = name + "_from";
                String nameTo = name + "_to";

                // The literal "false" is passed as the controller id to the client functions when
                // no check is needed, in place of the root controller.
                String controllerId = _relation.getRootController();
                if (!needCheck){
                    controllerId = "false";
                }

                // With auto-completion, writeAutoCompletionSelector writes the hidden field that
                // carries the joined ids under the base name. Without it, the hidden input is
                // written here, and literal backslash-n pairs in the value are replaced by the
                // link line-break separator.
                if (_relation.getAutoCompletionMax()!=0) {
                    writeAutoCompletionSelector(pw, true, true);
                }
                else {
                    pw.append("<input type='hidden' name='");
                    pw.append(name);
                    pw.append("' value='");
                    pw.append(LyString.replace(value.toString(),"\\n",LyWebParameterValues.HTML_LINK_CR_SEP));
                    pw.append("' />\n");
                }

                pw.append("<table border='0'>\n");

                String leftHeader  = translate("LY_MULTISELECTOR_LEFT_HEADER");
                String rightHeader = translate("LY_MULTISELECTOR_RIGHT_HEADER");

                // The select and unselect buttons and the move buttons always start greyed.
                // Select-all is greyed only when no unselected link exists, and unselect-all only
                // when no selected link exists.
                String disabledToolStyle = " class='disabledTool' style='cursor:default;'";

                // Both flags are set only while the left list is written, which happens only
                // without auto-completion, the only case in which the buttons that read them are
                // written.
                boolean hasUnselectedLink = false;
                boolean hasSelectedLink = false;

                pw.append("<tr>\n");
                // Without auto-completion the left list and the transfer buttons are written; with
                // it, the text field written earlier takes their place and only the right list
                // follows.
                if (_relation.getAutoCompletionMax()==0){
			        pw.append("<td>\n");
			        if (leftHeader!=null && leftHeader.length()>0){
			            pw.append("<table border='0' cellpadding='3' cellspacing='0' width='100%'>\n");
			            pw.append("<tr>\n");
			            pw.append("<td class='header' nowrap='yes'><font class='label'>");
			            pw.append(getHtmlString(leftHeader));
			            pw.append("</font></td>\n");
			            pw.append("<tr>\n");
			            pw.append("</table>\n");
			        }
                    String style = getSimpleRelationStyle();

			        pw.append("<select name='");
			        pw.append(nameFrom);
			        pw.append("' id='");
			        pw.append(nameFrom);
			        pw.append("' size='" + _height + "'");
			        if (style!=null){
			            pw.append(" style='" + style + "'");
			        }
			        // A double click sends the clicked option's value to InvokeAction together
			        // with the controller id chosen above.
			        pw.append(" ondblclick=\"javascript:InvokeAction(null, null, null, '" + controllerId + "', this.value, null);;\"");
                    // Each selection change calls UpdateTools for this relation's name, and the
                    // end script calls it once more after load.
                    pw.append(" onChange=\"javascript:UpdateTools(window.document." + formName + ",'" + name + "');\"");
			        pw.append(" multiple='true'>\n");

			        for (i=0;i<nLinks;i++){
			            LyLink link = _relation.getLink(i);
			            if (link!=null){
			                if (!link.isSelected()){
			                    LyStrutsLink internal = (LyStrutsLink)link.getInternalView();
			                    internal.writeHtml(pw);
			                    hasUnselectedLink = true;
			                }
			                else {
                                hasSelectedLink = true;
                            }
			            }
			        }
			        pw.append("</select>\n");
			        pw.append("</td>\n");
			        pw.append("<td valign='middle'>\n");
			        pw.append("<table>\n");
			        pw.append("<tr>\n");
			        pw.append("<td>\n");
			        // The transfer calls take the source list, the target list, the right list
			        // name, the hidden field name, both separators and the controller id. The
			        // unselect variants swap source and target, and single unselect also passes
			        // true as a last argument.
			        pw.append("<a href=\"javascript:SelectAllOptions(window.document." + formName + ",'" + nameFrom + "','" + nameTo + "','" + nameTo + "','" + name + "','" + sep + "','" + linkCrSep + "','" + controllerId + "')\">\n");
			        pw.append("<img id='" + name + "_selectAll' src=\"" + _rightAllButton + "\" border='0' title='" + _rightAllStatus + "'");
			        pw.append(hasUnselectedLink?"":disabledToolStyle);
			        pw.append(" /></a></td>\n");
			        pw.append("</tr>\n");
			        pw.append("<tr>\n");
			        pw.append("<td>\n");
			        pw.append("<a href=\"javascript:SelectOptions(window.document." + formName + ",'" + nameFrom + "','" + nameTo + "','" + nameTo + "','" + name + "','" + sep + "','" + linkCrSep + "','" + controllerId + "')\">\n");
			        pw.append("<img id='" + name + "_select' src=\"" + _rightButton + "\" border='0' title='" + _rightStatus + "'");
			        pw.append(disabledToolStyle);
			        pw.append(" /></a></td>\n");
			        pw.append("</tr>\n");
			        pw.append("<tr>\n");
			        pw.append("<td>\n");
			        pw.append("<a href=\"javascript:SelectOptions(window.document." + formName + ",'" + nameTo + "','" + nameFrom + "','" + nameTo + "','" + name + "','" + sep + "','" + linkCrSep + "','" + controllerId + "',true)\">\n");
			        pw.append("<img id='" + name + "_unselect' src=\"" + _leftButton + "\" border='0' title='" + _leftStatus + "'");
			        pw.append(disabledToolStyle);
			        pw.append(" /></a></td>\n");
			        pw.append("</tr>\n");
			        pw.append("<tr>\n");
			        pw.append("<td>\n");
			        pw.append("<a href=\"javascript:SelectAllOptions(window.document." + formName + ",'" + nameTo + "','" + nameFrom + "','" + nameTo + "','" + name + "','" + sep + "','" + linkCrSep + "','" + controllerId + "')\">\n");
			        pw.append("<img id='" + name + "_unselectAll' src=\"" + _leftAllButton + "\" border='0' title='" + _leftAllStatus + "'");
			        pw.append(hasSelectedLink?"":disabledToolStyle);
			        pw.append(" /></a></td>\n");
			        pw.append("</tr>\n");
			        pw.append("</table>\n");
			        pw.append("</td>\n");
		        }
		        pw.append("<td>\n");
		        if (_relation.getAutoCompletionMax()==0 && rightHeader!=null && rightHeader.length()>0){
		            pw.append("<table border='0' cellpadding='3' cellspacing='0' width='100%'>\n");
		            pw.append("<tr>\n");
		            pw.append("<td class='header' nowrap='yes'><font class='label'>");
		            pw.append(getHtmlString(rightHeader));
		            pw.append("</font></td>\n");
		            pw.append("<tr>\n");
		            pw.append("</table>\n");
		        }
                String style = getSimpleRelationStyle();

		        pw.append("<select name='");
		        pw.append(nameTo);
		        pw.append("' id='");
		        pw.append(nameTo);
		        pw.append("' size='" + _height + "'");
		        if (style!=null){
		            pw.append(" style='" + style + "'");
		        }
		        pw.append(" ondblclick=\"javascript:InvokeAction(null, null, null, '" + controllerId + "', this.value, null);;\"");
                pw.append(" onChange=\"javascript:UpdateTools(window.document." + formName + ",'" + name + "');\"");
		        pw.append(" multiple='true'>\n");
		        for (i=0;i<nLinks;i++){
		            LyLink link = _relation.getLink(i);
		            if (link!=null && link.isSelected()){
		                LyStrutsLink internal = (LyStrutsLink)link.getInternalView();
		                internal.writeHtml(pw);
		            }
		        }
		        pw.append("</select>\n");
		        pw.append("</td>\n");
		        // Move-up and move-down buttons are written only for ordered relations, and they
		        // act on the right list, which holds the selected links.
		        if (_relation.isOrdered()){
		            pw.append("<td valign='top'>\n");
		            pw.append("<table>\n");
		            pw.append("<tr>\n");
		            pw.append("<td>\n");
		            pw.append("<a href=\"javascript:MoveUpOptions(window.document.");
		            pw.append(formName);
		            pw.append(",'");
		            pw.append(nameTo);
		            pw.append("','");
		            pw.append(name);
		            pw.append("','" + sep);
		            pw.append("','" + linkCrSep);
		            pw.append("','");
		            pw.append(controllerId);
		            pw.append("')\">\n");
		            pw.append("<img src=\"");
		            pw.append(_upButton);
		            pw.append("\" id='" + name + "_up' border='0' title='" + _upStatus + "'");
		            pw.append(disabledToolStyle);
		            pw.append(" /></a>\n");
		            pw.append("</td>\n");
		            pw.append("</tr>\n");
		            pw.append("<tr>\n");
		            pw.append("<td>\n");
		            pw.append("<a href=\"javascript:MoveDownOptions(window.document.");
		            pw.append(formName);
		            pw.append(",'");
		            pw.append(nameTo);
		            pw.append("','");
		            pw.append(name);
		            pw.append("','" + sep);
		            pw.append("','" + linkCrSep);
		            pw.append("','");
		            pw.append(controllerId);
		            pw.append("')\">\n");
		            pw.append("<img src=\"");
		            pw.append(_downButton);
		            pw.append("\" id='" + name + "_down' border='0' title='" + _downStatus + "'");
		            pw.append(disabledToolStyle);
		            pw.append(" /></a>\n");
		            pw.append("</td>");
		            pw.append("</tr>");
		            pw.append("</table>");
		            pw.append("</td>");
		        }
		        pw.append("</tr>\n");
		        pw.append("</table>\n");
                // This end script always calls UpdateTools after the page loads, adds the width
                // check only when a bound is set, and is also queued as a refresh script.
                StringBuffer script = new StringBuffer();
                script.append("<script type='text/javascript'>");
                script.append("UpdateTools(window.document." + formName + ",'" + name + "');");
                if (_minWidth>0 || _maxWidth>0) {
                    script.append("CheckComponentMinMaxWidth('" + nameFrom + "'," + _minWidth + "," + _maxWidth + ",'" + nameTo + "');");
                }
                script.append("</script>");
                pw.addEndScript(script.toString(), false);
                getWebViewManager().addAdditionalRefreshScripts(script.toString());
	        }
            else {
                // Editable single layout: a plain select without auto-completion, otherwise the
                // editable auto-completion field.
                if (_relation.getAutoCompletionMax()==0){
                    String selectName = name;
                    String onChange = "";

                    String styleParam = getSimpleRelationStyle();
                    // For Firefox below version 4, the value is mirrored in a hidden field
                    if (( ! LyEnvironment.TEST_MODE )
                            && getWebViewManager().getBrowser() == LyWebViewManager.BROWSER_FIREFOX
                            && getWebViewManager().getBrowserVersion() < 4.0){

                        // The loop scans from last to first and stops at the first link that is
                        // selected or has index 0. The hidden field therefore starts with the last
                        // selected link's id, or with the first link's id when none is selected;
                        // with links 0, 1 and 2 and only link 1 selected, it takes link 1's id.
                        String initialValue = "";
                        for (int i=nLinks-1;i>=0;i--){
                            LyLink link = _relation.getLink(i);
                            if (link!=null && (link.isSelected() || i==0)){
                                initialValue = link.getId();
                                initialValue = LyString.getHtmlEntitiesString(initialValue);
                                break;
                            }
                        }
                        pw.append("<input type='hidden' name='");
                        pw.append(name);
                        pw.append("' value='");
                        pw.append(initialValue);
                        pw.append("' />\n");

                        // The current time in milliseconds is appended to the select's name so
                        // that it differs from the hidden field's name. The onChange handler
                        // copies this.value into the hidden field, which is the field submitted
                        // under the relation's name, and then runs FieldChange on that hidden
                        // field when a check is needed.
                        selectName += System.currentTimeMillis();
                        onChange = " onChange=\"javascript:window.document." + formName;
                        onChange += ".elements['" + name + "'].value=this.value;";
                        if (needCheck){
                            onChange += "javascript:FieldChange(";
                            onChange += "window.document." + formName;
                            onChange += ",window.document." + formName + ".elements['" + name + "'],'";
                            onChange += _relation.getRootController();
                            onChange += "');";
                        }
                        onChange += "\"";
                    }

                    pw.append("<select name='");
                    pw.append(selectName);
                    pw.append("' id='");
                    pw.append(selectName);
                    pw.append("'");
                    pw.append(onChange);
                    // In the other branch the onChange string is still empty, so FieldChange is
                    // attached to the select itself; testing for an empty string keeps the select
                    // from getting two onChange attributes.
                    if (needCheck && onChange.length()==0){
                        pw.append(" onChange=\"");
                        pw.append("javascript:FieldChange(");
                        pw.append("window.document." + formName);
                        pw.append(",this,'");
                        pw.append(_relation.getRootController());
                        pw.append("');\"");
                    }

                    if (styleParam!=null){
                        pw.append(" style='" + styleParam + "'");
                    }
                    if (onMouseOverFunctions.length()>0){
                        pw.append(" onmouseover=\"" + onMouseOverFunctions + "\"");
                    }
                    if (onMouseOutFunctions.length()>0){
                        pw.append(" onmouseout=\"" + onMouseOutFunctions + "\"");
                    }

                    // A relation without a parent form marks its select with noAutomaticFocus.
                    if (parentForm==null){
                        pw.append(" noAutomaticFocus='true'");
                    }

                    pw.append(">\n");
                    for (int i=0;i<nLinks;i++){
                        LyLink link = _relation.getLink(i);
                        if (link!=null){
                            LyStrutsLink internal = (LyStrutsLink)link.getInternalView();
                            internal.writeHtml(pw);
                        }
                    }

                    pw.append("</select>\n");
                    if (_minWidth>0 || _maxWidth>0) {
                        String script = "<script type='text/javascript'>CheckComponentMinMaxWidth('" + selectName + "'," + _minWidth + "," + _maxWidth + ");</script>";
                        getWebViewManager().addAdditionalRefreshScripts(script);
                        pw.addEndScript(script, false);
                    }
                }
                else {
                    // Called as single and editable, so the text field, the hidden id field and
                    // the popup list are written.
                    writeAutoCompletionSelector(pw, false, true);
                }
            }
        }

        pw.endComponent(this);
    }

    /**
     * Builds the script that refreshes the auto-completion list.
     */
    public String getRefreshContent(LyWebPageWriter pw){

        // Builds the script that refreshes the popup list: the value array followed by a
        // refreshAutoCompletion call with a null event and two trailing false flags.
        String formName = "forms[0]";
        boolean needCheck = needCheck();
        // Unlike writeAutoCompletionSelector, maxChars is not widened to the longest label here,
        // so the width passed is nCols*5+33-3, or 130 when nCols is zero or less.
        int maxChars = _relation.getNCols()>0?_relation.getNCols():20;
        boolean multiple = _relation.isMultiple();

        String hiddenTextName;
        if (_id==null) {
            hiddenTextName = getId();
        }
        else {
            hiddenTextName = _id;
        }
        if (multiple){
            // The "_internal" suffix for multiple relations matches the name of the hidden field
            // that writeAutoCompletionSelector gives to the current choice.
            hiddenTextName += "_internal";
        }

        String jsName = "AutoCompletionListe_" + _relation.getIdCode();
        int autoCompletionMax = _relation.getAutoCompletionMax();

        StringBuffer listeVar = new StringBuffer();

        String colorCode = "LY_HIGHLIGHTED_BACKGROUND";

        String bgColor = "";

        // When a check is needed the root controller is passed quoted; otherwise an empty string
        // literal is passed, so the argument list keeps the same length.
        String controllerParam = (needCheck?(", '" + _relation.getRootController() + "'"):", ''");

        int autoCompletionwidth = maxChars*5+33;

        bgColor = getHexColor(colorCode);
        listeVar.append(writeAutoCompletionArray(pw));
        listeVar.append("refreshAutoCompletion((typeof window.document." + formName + " == 'undefined' ? null : window.document." + formName + ".name), '" + _relation.getIdCode() + "', '" + getJavascriptString(hiddenTextName) + "', '" + jsName + "', '" + bgColor + "'," + autoCompletionMax + ",'" + (autoCompletionwidth-3) + "', null" + controllerParam + ", false, false);");

        return listeVar.toString();
    }

    /**
     * Builds the javascript array holding the id, label and availability of each link.
     */
    protected String writeAutoCompletionArray(LyWebPageWriter pw){

        // Non-null links are packed into the first n rows, so the array indexes written below can
        // differ from link positions when null links occur.
        int nLinks = _relation.getLinkCount();
        int maxChars = 20;
        boolean multiple = _relation.isMultiple();

        String jsName = "AutoCompletionListe_" + _relation.getIdCode();

        String[][] autoCompletionList = new String[nLinks][3];

        StringBuffer listeVar = new StringBuffer();

        int n = 0;

        for (int i=0;i<nLinks;i++){
            LyLink link = _relation.getLink(i);
            if (link==null){
                continue;
            }
            link.getInternalView();
            String linkLabel = translate(link.getLabel());
            if (linkLabel!=null){
                // Newlines in labels become ':' so each label stays on one line inside its
                // JavaScript string literal.
                linkLabel = linkLabel.replace('\n',':');
            }
            if (linkLabel!=null && linkLabel.length()>maxChars){
                maxChars = linkLabel.length();
            }
            autoCompletionList[n][0] = link.getId();
            autoCompletionList[n][1] = linkLabel;
            // The third entry is "true" when the link can still be offered: always for single
            // relations, and for multiple relations only while the link is not selected.
            autoCompletionList[n][2] = Boolean.toString(!multiple || !link.isSelected());
            n++;
        }
        // When the writer produces only a div, the array is assigned without the var keyword;
        // otherwise it is declared with var.
        if (!pw.writeDivOnly()){
            listeVar.append("var ");
        }
        listeVar.append(jsName + " = new Array();\n");
        for (int i=0;i<n;i++){
            String autoCompletionId = autoCompletionList[i][0];
            // Backslashes are doubled before quotes are escaped; in the opposite order the
            // backslash added before a quote would itself be doubled. For example, a"b becomes
            // a\"b.
            autoCompletionId = LyString.replace(autoCompletionId, "\\", "\\\\");
            autoCompletionId = LyString.replace(autoCompletionId, "\"", "\\\"");
            String autoCompletionName = autoCompletionList[i][1];
            autoCompletionName = LyString.replace(autoCompletionName, "\\", "\\\\");
            autoCompletionName = LyString.replace(autoCompletionName, "\"", "\\\"");
            listeVar.append(jsName + "[" + i + "] = [\"" + autoCompletionId + "\", \"" + autoCompletionName + "\", " + autoCompletionList[i][2] + "];\n");
        }
        // The array is registered under its own name on the frame that findTarget returns for the
        // last frame name, or on the current window when that lookup gives null.
        listeVar.append("var relationFrame = findTarget(null, '" + _lastFrameName + "', null);\n");
        listeVar.append("if (relationFrame != null) relationFrame.addAutoCompletionValues('" + jsName + "', " + jsName + ");\n");
        listeVar.append("else addAutoCompletionValues('" + jsName + "', " + jsName + ")\n");

        return listeVar.toString();
    }

    /**
     * Writes the auto-completion field, its hidden values and its popup list.
     */
    protected void writeAutoCompletionSelector(LyWebPageWriter pw, boolean multiple, boolean isEditable) {

        // The initial values stay empty strings when no link matches, so the hidden fields are
        // written with empty values rather than null.
        String initialHiddenTextValue = "";
        String initialHiddenValue = "";
        String initialName = "";

        String formName = "forms[0]";
        boolean needCheck = needCheck();

        int nLinks = _relation.getLinkCount();
        // maxChars starts at the column count or 20 and is widened to the longest translated
        // label, but the input's size attribute is written before the loop with the starting
        // value. With no columns and a 30-character label, the size is 20 and the popup width is
        // 30*5+33 = 183.
        int maxChars = _relation.getNCols()>0?_relation.getNCols():20;

        String hiddenTextName;
        if (_id==null) {
            hiddenTextName = getId();
        }
        else {
            hiddenTextName = _id;
        }
        // hiddenName keeps the base name for the field that holds the joined selected ids. For an
        // id "rel" in multiple mode the choice field is "rel_internal", the visible text field
        // "rel_internal_text" and the right list "rel_to".
        String hiddenName = hiddenTextName;
        if (multiple){
            hiddenTextName += "_internal";
        }
        String textName = hiddenTextName + "_text";

        // The input tag is opened here and left unclosed; its value and handlers are appended
        // further down, so any output written to pw in between would land inside the tag.
        if (isEditable){
            pw.append("<table border='0' cellpadding='0' cellspacing='0'><tr><td>");
            pw.append("<input");
            pw.append(" name='" + textName + "' size='" + maxChars + "'");
        }

        String jsName = "AutoCompletionListe_" + _relation.getIdCode();
        int autoCompletionMax = _relation.getAutoCompletionMax();
        int autoCompletionHeight = 0;

        String[][] autoCompletionList = new String[nLinks][3];

        StringBuffer listeVar = new StringBuffer();

        // The popup row count defaults to the number of links and is replaced by the
        // auto-completion maximum when that is positive.
        int n = nLinks;

        String colorCode = "LY_HIGHLIGHTED_BACKGROUND";

        String bgColor = "";

        String sep = LyWebParameterValues.HTML_ENCODED_SEP;

        String controllerParam = (needCheck?(", '" + _relation.getRootController() + "'"):", ''");

        for (int i=0;i<nLinks;i++){
            LyLink link = _relation.getLink(i);
            if (link!=null){
                link.getInternalView();
                String linkLabel = translate(link.getLabel());
                if (linkLabel!=null){
                    linkLabel = linkLabel.replace('\n',':');
                }

                if (linkLabel!=null && linkLabel.length()>maxChars){
                    maxChars = linkLabel.length();
                }
                autoCompletionList[i][0] = link.getId();
                autoCompletionList[i][1] = linkLabel;
                autoCompletionList[i][2] = Boolean.toString(!multiple || !link.isSelected());

                // For single relations the loop keeps overwriting, so the last selected link gives
                // the initial text. For multiple relations the first unselected link gives it,
                // since later ones are skipped once the value is non-empty.
                if ((!multiple && link.isSelected()) || (multiple && !link.isSelected() && initialHiddenTextValue.length()==0)){
                    initialHiddenTextValue = autoCompletionList[i][0];
                    initialName = autoCompletionList[i][1];
                }
                // In multiple mode the ids of the selected links are HTML-entity-encoded and
                // joined by HTML_ENCODED_SEP into the base hidden field's value.
                if (multiple && link.isSelected()){
                    if (initialHiddenValue.length()>0){
                        initialHiddenValue+=sep;
                    }
                    initialHiddenValue+=getHtmlEntitiesString(autoCompletionList[i][0]);
                }
            }
        }

        int autoCompletionwidth = maxChars*5+33;

        // The array script is queued both as a begin script and as a refresh script, and this
        // happens even when nothing editable is written.
        bgColor = getHexColor(colorCode);
        listeVar.append("<script type='text/javascript'>\n");
        listeVar.append(writeAutoCompletionArray(pw));
        listeVar.append("</script>\n");
        getWebViewManager().addAdditionalRefreshScripts(listeVar.toString());
        pw.addBeginScript(listeVar.toString(), false);

        if (isEditable){
            if (autoCompletionMax>0){
                n = autoCompletionMax;
            }
            // The popup is 22 pixels per row plus 2, capped at 150: 5 rows give 112, and 10 rows
            // give 222, capped to 150.
            autoCompletionHeight = Math.min(150,n*22+2);

            pw.append(" value='" + getHtmlEntitiesString(initialName) + "'");

            String refreshScript = "refreshAutoCompletion((typeof window.document." + formName + " == 'undefined' ? null : window.document." + formName + ".name), '" + _relation.getIdCode() + "', '" + getJavascriptString(hiddenTextName) + "', '" + jsName + "', '" + bgColor + "'," + autoCompletionMax + ",'" + (autoCompletionwidth-3) + "', event" + controllerParam + ", false, false);";

            // With a positive maximum, the up-arrow, down-arrow and Enter keys (codes 38, 40 and
            // 13) only move within the local list, and any other key sends the typed text to the
            // "/event" action for the root controller. The document.all test picks keyCode or
            // which to read the key.
            if (autoCompletionMax>0){
                LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
                String actionUrl = viewManager.getActionURL("/event");
                // Pour IE
                pw.append(" onKeyUp=\"var key = (!document.all) ? event.which : event.keyCode;");
                pw.append("if ((key == 38) || (key == 40) || (key == 13)) " + refreshScript + " else ");
                pw.append("sendAutoCompletionValue('" + actionUrl + "','" + _relation.getRootController() + "', event, this.value);\"");
            }
            else {
                // Without a positive maximum, every key release filters the already loaded list on
                // the client, without contacting the server.
                pw.append(" onKeyUp=\"" + refreshScript + "\"");
            }
            pw.append(" onFocus=\"javascript:resetAutoCompletionFocus(window.document." + formName + ".name, '" + _relation.getIdCode() + "', '" + getJavascriptString(hiddenTextName) + "');\"");
            pw.append(" onBlur=\"javascript:hideAutoCompletionTimeout(window.document." + formName + ".name, '" + _relation.getIdCode() + "', '" + getJavascriptString(hiddenTextName) + "');\"");
            pw.append(" autocomplete='off'>\n");
            // The hidden choice field starts with the encoded initial id; the visible text shows
            // the matching label.
            pw.append("<input name='" + hiddenTextName + "' type='hidden' value='" + getHtmlEntitiesString(initialHiddenTextValue) + "'/>\n");
            if (multiple){
                pw.append("<input name='" + hiddenName + "' type='hidden' value='" + initialHiddenValue + "'/>\n");
            }
            pw.append("</td><td>");
            pw.append("<img src='" + getImageUrl("LY_ARROW_DOWN_BIG_BUTTON") + "'");
            pw.append( " onClick=\"switchAutoCompletion(window.document." + formName + ".name, '" + _relation.getIdCode() + "', '" + getJavascriptString(hiddenTextName) + "', '" + jsName + "', '" + bgColor + "'," + autoCompletionMax + ",'" + (autoCompletionwidth-3) + "', event" + controllerParam + ");\"");
            pw.append("/>");
            pw.append("</td>");
            if (multiple){
                // The add and remove buttons take the choice, text, right-list and joined-id field
                // names, and they also receive the value array itself in addition to its name.
                pw.append("<td><img src='" + _autoCompletionSelectButton + "' onClick=\"AutoCompletionSelectOption(window.document." + formName + ".name, '" + getJavascriptString(hiddenTextName) + "', '" + getJavascriptString(textName) + "', '" + getJavascriptString(hiddenName + "_to") + "', '" + getJavascriptString(hiddenName) + "', '" + _relation.getIdCode() + "', " + jsName + ", '" + sep + "'" + controllerParam + ");\"/></td>");
                pw.append("<td><img src='" + _autoCompletionUnselectButton + "' onClick=\"AutoCompletionUnselectOption(window.document." + formName + ".name, '" + getJavascriptString(hiddenTextName) + "', '" + getJavascriptString(textName) + "', '" + getJavascriptString(hiddenName + "_to") + "', '" + getJavascriptString(hiddenName) + "', '" + _relation.getIdCode() + "', " + jsName + ", '" + sep + "'" + controllerParam + ");\"/></td>");
            }
            pw.append("</tr></table>");
            // Per-relation hidden fields hold the focus flag and the highlighted index that the
            // client functions use; they start as false and -1.
            pw.append("<input name='AutoCompletionFocus_" + _relation.getIdCode() + "' type='hidden' value='false'/>\n");
            pw.append("<input name='AutoCompletionIndex_" + _relation.getIdCode() + "' type='hidden' value='-1'/>\n");
            // The popup div starts hidden, uses the computed width and height, and is layered at
            // z-index 100.
            pw.append("<div class='autoCompletion' id='AutoCompletion_" + _relation.getIdCode() + "'");
            pw.append(" style='position:absolute;width:" + autoCompletionwidth + ";height:" + autoCompletionHeight + "");
            pw.append(";visibility:hidden;overflow:auto;z-index:100;table-layout:fixed;border:solid 1px #000000;background-color:#FFFFFF;'");
            pw.append(" scrolling='auto' frameborder='0'");
            pw.append(" onFocus=\"resetAutoCompletionFocus(window.document." + formName + ".name, '" + _relation.getIdCode() + "', '" + getJavascriptString(hiddenTextName) + "');\"");
            pw.append(" onBlur=\"hideAutoCompletionTimeout(window.document." + formName + ".name, '" + _relation.getIdCode() + "', '" + getJavascriptString(hiddenTextName) + "'" + controllerParam + ");\">");
            pw.append( "</div>\n");

            // MSIE also gets an iframe under the popup list
            if (getWebViewManager().getBrowser()== LyWebViewManager.BROWSER_MSIE){
                // The iframe uses the same size and position as the popup but sits at z-index 90,
                // below the div.
                pw.append( "<iframe name='AutoCompletionFrame_" + _relation.getIdCode() + "'");
                pw.append( " style='position:absolute;width:" + autoCompletionwidth + ";height:" + autoCompletionHeight + "");
                pw.append( ";visibility:hidden;z-index:90;'");
                pw.append( " scrolling='no' frameborder='0'>");
                pw.append( "</iframe>\n");
            }
        }
    }

    /**
     * Construct the style string value of this relation
     */
    protected String getSimpleRelationStyle(){
        // The background comes from the disabled color when the view is not editable and that
        // color is not the default. Any other case, including a non-editable view with a default
        // disabled color, falls through to the enabled-color test.
        boolean isEditable = isEditable();
        boolean widthSet = false;

        String style = "";

        if (!isEditable && !_relation.isDefaultDisabledColor()){
            style += " background-color:" + getHexColor(_relation.getDisabledColor()) + ";";
        }
        else if (!_relation.isDefaultEnabledColor()){
            style += " background-color:" + getHexColor(_relation.getEnabledColor()) + ";";
        }
        // A font entry is added when either the font or its color differs from the default.
        if (!_relation.isDefaultFont() || !_relation.isDefaultFontColor()){
            style += getFontString(_relation.getFont(), _relation.getFontColor());
        }
        // A form-field constraint's column count is used directly as pixels. For multiple
        // relations it is split between the two lists after removing 50, so 450 gives (450-50)/2 =
        // 200 per list.
        if (_relation.getParent() instanceof LyFormField  && ((LyFormField)_relation.getParent()).getConstraint()!=null){
            LyConstraint constraint = ((LyFormField)_relation.getParent()).getConstraint();
            if (constraint!=null){
                if (constraint.getNCols()>0){
                    int width = constraint.getNCols();
                    if (_relation.isMultiple()){
                        width = (width-50)/2;
                    }
                    style += "width:" + width + "px;";
                    widthSet = true;
                }
                // A positive constraint row count becomes a pixel height.
                if (constraint.getNRows() > 0  ){
                    style += "height:" + constraint.getNRows() + "px;";
                }
            }
        }
        // The width computed in initialize is used only when no constraint has set one.
        if (!widthSet && _width>0){
            style += "width:" + _width + "px;";
        }

        // Returns null rather than a blank string, so callers can leave out the style attribute
        // entirely.
        if (style.trim().length()==0){
            style = null;
        }
        return style;
    }

    /**
     * Replaces the base name of the generated fields; it must be set before writeHtml or
     * getRefreshContent to take effect.
     */
    public void setId(String id) {
        _id = id;
    }

    /**
     * Joins the ids of the selected links with the environment's SEP character, which differs from
     * the HTML separator used in the form, and returns null, not an empty string, when no link is
     * selected.
     */
    public String getValue() {
        int n = _relation.getLinkCount();
        StringBuffer sb = new StringBuffer();
        char sep = getEnvironment().getString().SEP;
        for (int i = 0; i < n; i++) {
            LyLink link = _relation.getLink(i);
            if (link != null && link.isSelected()) {
                if (sb.length() > 0) {
                    sb.append(sep);
                }
                sb.append(link.getId());
            }
        }

        if (sb.length() == 0) {
            return null;
        }
        return sb.toString();
    }
}
