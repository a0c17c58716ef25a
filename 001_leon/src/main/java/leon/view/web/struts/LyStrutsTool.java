/*
 * Renders a tool as HTML through a page writer: an image, a label and links that call page
 * JavaScript functions, placed either in a table cell of its own or inline with the surrounding
 * toolbar markup. writeHtml reads the tool's state and its parent toolbar's view (wrap,
 * orientation, expandability) to decide which pieces to write. When the tool's component is an
 * area, writeHtml either writes it as an absolutely positioned popup div or, for an expandable
 * toolbar, writes the open sub-toolbar inline. Each link is built by writeHRef, which chooses a
 * popup toggle, a print call, a sub-toolbar opening script or the default InvokeAction call, in
 * that order. Label, enabled, image and tooltip changes re-render through the parent toolbar's
 * view, while a pressed change only queues a client-side script that swaps a CSS class.
 */
package leon.view.web.struts;

import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyDialog;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.LyToolBase;
import leon.view.graphic.LyGraphicalTool;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

public class LyStrutsTool extends LyWebObject 
                          implements LyGraphicalTool
{
    public static final String __VERSION = "$Id: LyStrutsTool.java 35032 2012-03-23 17:17:16Z devuser $";

    /**
     * Static and mutable, so it applies to every instance at once; when true and the tool is
     * enabled, writeHtml wraps the whole tool content in an anchor whose href calls an empty
     * JavaScript function.
     */
    public static boolean GENERATE_HREF = false;

    /**
     * The tool model being rendered; label, image, size, state and ids are read from it each time
     * the HTML is written, not cached here.
     */
    protected LyTool _tool;

    /**
     * Popup writer for the tool's area, set the first time the area is written as a popup and
     * reused later, so the dialog and its id code, and with them the popupText_ element ids, stay
     * the same across re-renders.
     */
    protected LyWebPageWriter _webDialog;

    public LyStrutsTool(LyTool tool)
    {
        super(tool);
        _tool = tool;
        initialize();
    }

    /**
     * Get the base url
     * 
     * @return the base url
     */
    protected String getBaseUrl(LyWebPageWriter pw)
    {
        // The page writer argument is not used here; the root URL is also written into the page as
        // the JavaScript variable _rootUrl.
        return ((LyWebViewManager)getViewManager()).getRootURL();
    }

    /**
     * Returning false means the print branch of writeHRef is never taken by this class; overriding
     * it to return true turns on InvokePrint links for matching "_print" tool ids.
     */
    protected boolean managePrintItem()
    {
        return false;
    }

    protected String getHRefUrl(LyWebPageWriter pw)
    {
        // The cast requires the view manager to be a LyStrutsViewManager; writeHtml encodes this
        // URL before handing it to writeHRef.
        LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
        String actionUrl = viewManager.getActionURL("/event");
        return actionUrl.toString();
    }

    /**
     * Called from the constructor after _tool is assigned; a subclass override runs before the
     * subclass's own field initializers, so it must not rely on them.
     */
    public void initialize()
    {
    }
    
    public void writeHtml (LyWebPageWriter pw)
    {
        // Passes true so that, in non-wrap mode, the div with id "_" plus the tool id code is
        // written; setPressed and toggle links look that div up by id.
        writeHtml(pw, true);
    }

    /**
     * Writes the whole tool between startComponent and endComponent, in this order: optional table
     * cell, optional header div, optional table holding image, popup arrow and label, then an open
     * sub-toolbar, the popup div and the closing tags.
     */
    public void writeHtml(LyWebPageWriter pw, boolean writeDiv)
    {
        pw.startComponent(this);
        
        // The parent may not be a toolbar; then webToolbar is null, isWrap defaults to true and
        // isVertical to false.
        LyToolBar toolbar = ((_tool.getParent() instanceof LyToolBar)?((LyToolBar)_tool.getParent()):null);
        LyStrutsToolBar webToolbar = ((toolbar != null)?((LyStrutsToolBar)toolbar.getInternalView()):null);
        boolean isWrap = ((webToolbar != null)?webToolbar.isWrap():true);
        
        LyWebDecoration deco = getWebViewManager().getDecoration();
    
        String toolClass = deco.getClassName(_tool, pw);
        String controllerId = _tool.getRootController();
        String label = translate(_tool.getLabel());
        String tooltip = translate(_tool.getTooltip());
        String javascriptTooltip = null;
        String url = getHRefUrl(pw);
        boolean writeArea = false;
        boolean isVertical = ((webToolbar != null)?!webToolbar.isHorizontal():false);
        
        // The label is HTML-escaped once here and written as is from then on.
        label = getHtmlString(label);        
        int[] imageSize;        
        
        /* tooltip management */
        if (tooltip == null || tooltip.length() == 0)
        {
            // When the tooltip is empty, the already escaped label is reused as the tooltip.
            tooltip = label;
        }

        // The JavaScript form is taken before the "..." suffix for dialog tools is added, so the
        // status-bar text never carries that suffix.
        javascriptTooltip = LyString.getJavascriptString(tooltip);
        // This is a reference comparison: it is equal only when the tooltip was taken from the
        // label just above, and that string is already escaped, so escaping it again would
        // double-escape entities.
        if (tooltip != label)
        {
            tooltip = getHtmlString(tooltip);
        }
        
        /* call javascipt function management*/
        String onMouseOverFunctions = _tool.getEventFunctions(LyComponent.EventType.MOUSE_ENTERED, ';');
        String onMouseOutFunctions = _tool.getEventFunctions(LyComponent.EventType.MOUSE_EXITED, ';');
        
        /* data for tool bar expand management */
        LyArea area = ((_tool.getComponent() instanceof LyArea)?(LyArea)_tool.getComponent():null);
        LyWebPageWriter webArea = null;
        if (area != null)
        {
            webArea = (LyWebPageWriter)area.getInternalView();
            writeArea = !webArea.isFrameSet();
        }
        String popupText = null;
        LyDialog dialog = null;
        // Popup mode means the area is writable and is not an expandable toolbar-only area; the
        // same condition appears again where the table, the popup column, the extra row and the
        // popup div are written, and all copies must stay in step. With id code 42 the ids are
        // "popupText_42" and "popupText_42_anchor".
        if (writeArea && (!containsToolBar() || !webToolbar.isExpandable()))
        {
            if (_webDialog == null)
            {
                // A new dialog is made on every render until the popup branch further down stores
                // its view in _webDialog.
                dialog = new LyDialog(LyWebConstants.TOOL_POPUP, getEnvironment());
            }
            else 
            {
                dialog = (LyDialog)_webDialog.getViewComponent();
            }
            popupText = new StringBuilder("popupText_").append(dialog.getIdCode()).toString();
        }        
        
        /* construction of dummy column tag if wrap is false */
        if (!isWrap)
        {
            // In non-wrap mode the tool makes its own cell, and the click handler sits on that
            // cell. For example, width 80 and height 0 give " align='center' style='width:80px;'".
            pw.append("<td");
            
            /* manage tool size */
            if (_tool.getWidth() > 0 || _tool.getHeight() > 0)
            {
                if (_tool.getWidth() > 0)
                {
                    pw.append(" align='center'");
                }
                pw.append(" style='");
                if (_tool.getWidth() > 0)
                {                    
                    pw.append(new StringBuilder("width:").append(_tool.getWidth()).append("px;").toString());
                }
                if (_tool.getHeight() > 0)
                {
                    pw.append(new StringBuilder("height:").append(_tool.getHeight()).append("px;").toString());
                }
                pw.append("'");
            }
            pw.append(new StringBuilder(" nowrap='true' class='").append(toolClass).append("'").toString());
            // Top alignment is used only for horizontal toolbars whose labels are not placed to
            // the right of the image.
            if (!isVertical && !testResource("LY_TOOL_LABEL_RIGHT_POSITION"))
            {
                pw.append(" valign='top'");
            }
            pw.append(" onMouseOver='window.status=\"");
            pw.append(label);
            pw.append("\";");
            
            // The hover class is set only for enabled tools, and mouse-out restores the decoration
            // class only for them too.
            if (_tool.isEnabled())
            {
                pw.append("this.className=\"toolOver\";");
            }
            pw.append("return true;' ");
            if (_tool.isEnabled())
            {
                pw.append(new StringBuilder("onMouseOut=\"this.className='").append(toolClass).append("'\" ").toString());
            }

            if (isEnabled()) 
            {
                // With isHref false, writeHRef writes only an onClick attribute into the td start
                // tag, with no onmouseover, and the '>' after it closes the tag.
                writeHRef(pw, LyWebObject.encodeUrl(url), controllerId, javascriptTooltip, false, false, popupText);
            }
            pw.append(">");
        }
            
        // write header div
        if (writeDiv && !isWrap)
        {
            // This id must match the "_" plus id code form that ChangeObjectClass calls in
            // writeHRef and setPressed use.
            pw.append(new StringBuilder("<div id=\"_").append(_tool.getIdCode()).append("\"").toString());
            if (!_tool.isDefaultColor()) 
            {
                pw.append(new StringBuilder(" style='background-color:").append(getHexColor(_tool.getColor())).append(";'").toString());
            }
            if (_tool.isPressed()) 
            {
                pw.append(" class=\"pressedTool\"");
            }
            pw.append(">\n");
        }
        
        // write content
        updateRefreshInfo(pw);   
                
        String baseUrl = getBaseUrl(pw);

        String path = null;
        /* evaluate path regarding _tool.getImage() and if it is enabled or not*/
        boolean isEnabled = _tool.isEnabled();
        // The image path depends on the enabled state, may then be replaced by an arrow for
        // expandable toolbar-only areas, and is cleared when the tool has no image, even if an
        // arrow was chosen.
        if (isEnabled) 
        {
            path =  getImageUrl(_tool.getImage());
        }
        else 
        {
            path = getDisabledImage();
        }
        
        if (containsToolBar() && webToolbar.isExpandable())
        {
            String image = null;
            // The area is non-null here because containsToolBar only returns true when the
            // component is a LyArea; the arrow points down when the first sub-toolbar is open.
            if (area.getToolBar(0).isOpen())
            {
                image = "LY_ARROW_DOWN_BIG";
            }
            else 
            {            
                image = "LY_ARROW_RIGHT_BIG";
            }
            imageSize = getImageSize(image, true);
            path = getImageUrl(image);
        }
        else 
        {
            imageSize = getImageSize(_tool.getImage(), true);            
        }

        if (_tool.getImage() == null)
        {
            path = null;
        }
        
        String mRefImageSize = null;
        // A two-entry size gives width and height, any other length only a height from the first
        // entry: {16,24} gives "width='16' height='24'" and {16} gives "height='16'".
        if (imageSize != null)
        {        
            if (imageSize.length == 2)
            {   
                mRefImageSize = new StringBuilder("width='").append(imageSize[0]).append("' height='").append(imageSize[1]).append("'").toString();
            }
            else 
            {
                mRefImageSize = new StringBuilder("height='").append(imageSize[0]).append("'").toString();
            }
        }

        // Vertical, non-expandable toolbars force 20 by 20 images, whatever size was found above.
        if (isVertical && !webToolbar.isExpandable())
        {
            mRefImageSize = "width='20' height='20'";
        }
        
        // Dialog tools get an ellipsis in the image title, so "Open" becomes "Open...".
        if(_tool.isDialog()){
            if (tooltip != null && tooltip.length() > 0)
            {
                tooltip+="...";
            }
        }
        
        int border = 0;
        
        /** management of image, label, cell generation */
        boolean writeImage = true;
        boolean writeLabel = true;
        boolean generateTable = false;
        
        boolean labelRightPosition = testResource("LY_TOOL_LABEL_RIGHT_POSITION");
        
        if (_tool.getImage() == null) {
            writeImage = false;
        }

        // With the label resource off, only tools that have an image lose their label, so a tool
        // without an image still shows its text.
        if (!testResource("LY_WRITE_TOOL_LABEL"))
        {
            if (writeImage) {
                writeLabel = false;
            }
        }
        
        // A table is built only in non-wrap mode, and only for a popup, or when both image and
        // label are shown and the tool has a fixed width or the label sits under the image.
        if (!isWrap && ((writeArea && (!containsToolBar() || !webToolbar.isExpandable())) || (writeImage && writeLabel && (_tool.getWidth() > 0 || !labelRightPosition))))
        {
            generateTable = true;
        }
        
        if (!isVertical && !isWrap)
        {
            pw.append("<center>");
        }
        // These page-level scripts are added on every tool render and give the client-side
        // functions the _rootUrl and _controllerId globals.
        pw.addBeginScript(new StringBuilder("<script type='text/javascript'>\n//<![CDATA[\nvar _rootUrl='")
                .append(baseUrl).append("';\n//]]>\n</script>").toString(), false);
        pw.addBeginScript(new StringBuilder("<script type='text/javascript'>var _controllerId='").append(controllerId).append("';</script>").toString(), false);

        // in order to remove defaultStatus that could be manually set inside the javascript
        pw.addBeginScript("<script type='text/javascript'>window.defaultStatus='';</script>", false);
        if (isEnabled() && GENERATE_HREF)
        {
            pw.append("<a class='toolLabel' href=\"javascript:EmptyFunction();\"");
            if (!_tool.isDefaultFont() || !_tool.isDefaultFontColor())
            {
                pw.append(new StringBuilder(" style='").append(getFontString(_tool.getFont(), _tool.getFontColor())).append(";'").toString());
            }
            pw.append(">");
            pw.addBeginScript("<script type='text/javascript'>\nfunction EmptyFunction() {\n}\n</script>", false);
        }

        // When the table is written in popup mode it carries the _anchor id that SetDivAnchor
        // positions the popup against; without a table the image carries that id instead, so only
        // one element has it.
        if(generateTable)
        {
            pw.append("<table cellspacing='0' cellpadding='0' border='0' width='100%'");
            if(writeArea)
            {
                pw.append(new StringBuilder(" id='").append(popupText).append("_anchor'").toString());
            }    
            
            // The event functions are joined with ';', and an empty string means none are
            // registered, so no attribute is written.
            if (onMouseOverFunctions.length() > 0)
            {
                pw.append(new StringBuilder(" onmouseover=\"").append(onMouseOverFunctions).append("\"").toString());
            }    
            if (onMouseOutFunctions.length() > 0)
            {
                pw.append(new StringBuilder(" onmouseout=\"").append(onMouseOutFunctions).append("\"").toString());
            }    
            pw.append("><tr>");
        }
        if (writeImage)
        {
            if(generateTable)
            {
                pw.append("<td width='1%'");
                if(!labelRightPosition)
                {
                    pw.append(" align='center'");
                }
                pw.append(">");
            }
            
            if (isEnabled)
            {
                border = 0;
                // In wrap mode the image sits inside an anchor opened here. The anchor is closed
                // right after the image for vertical toolbars, or before the label or by the
                // else-if branch further down for horizontal ones.
                if (isWrap)
                {
                    writeHRef(pw, LyWebObject.encodeUrl(url), controllerId, javascriptTooltip, true, false, popupText);
                }
            }

            if (path != null)
            {
                pw.append("<img src='");
                pw.append(path);
                pw.append("' ");            
                if(writeArea && !generateTable)
                {
                    pw.append(new StringBuilder("id='").append(popupText).append("_anchor' ").toString());
                }
                if(!isEnabled)
                {
                    pw.append("class='disabledTool' ");    
                }
                pw.append("title=\"");
                pw.append(tooltip);
                pw.append("\" ");
                if (containsToolBar() && webToolbar.isExpandable())
                {
                    pw.append("valign='middle'");
                }
                else 
                {
                    pw.append("style='vertical-align:middle'");
                }
                if (mRefImageSize != null)
                {
                    pw.append(" ");
                    pw.append(mRefImageSize);
                }
                pw.append(" border='");
                pw.append(Integer.toString(border));
                pw.append("'/>");
            }
            if (isWrap && isEnabled && isVertical)
            {
                pw.append("</a>");
            }
            
            if(generateTable)
            {
                pw.append("</td>");
                // When the label goes under the image the row is broken here, unless a popup
                // column comes next; then the row break is written after that column instead.
                if(!labelRightPosition && (!writeArea || (containsToolBar() && webToolbar.isExpandable())))
                {
                    pw.append("</tr><tr>");
                }
            }
                
        }

        // write popup
        StringBuffer scriptBuffer = new StringBuffer();
        // For a popup, the area is rendered into the dialog's TOOL_POPUP buffer after clearing it,
        // so content does not pile up across renders. Its CSS is copied into this page, and the
        // buffer is written into the popup div near the end.
        if (writeArea && (!containsToolBar() || !webToolbar.isExpandable()))
        {
            String openButton = getImageUrl("LY_ARROW_RIGHT_BIG");
            if (containsToolBar() && webToolbar.isExpandable() && isEnabled)
            {
                LyToolBar subToolbar = area.getToolBar(0);
                writeLabel = true;
                if (subToolbar.isOpen())
                {
                    openButton = getImageUrl("LY_ARROW_DOWN_BIG");
                }
            }
            else 
            {
                openButton = getImageUrl("LY_ARROW_DOWN_BIG");
                if (_webDialog == null)
                {
                    // Sets the area on the dialog only once, when the popup writer is first
                    // created; later renders reuse _webDialog.
                    dialog.setArea(area);
                    _webDialog = (LyWebPageWriter)dialog.getInternalView();
                    // the popup writer is only used to render into a buffer of this page
                    getWebViewManager().removePageWriter(_webDialog);
                }
                _webDialog.clearBuffer(LyWebConstants.TOOL_POPUP);
                _webDialog.setActiveBuffer(LyWebConstants.TOOL_POPUP);
                webArea.writeHtml(_webDialog);
                scriptBuffer = _webDialog.getBuffer(LyWebConstants.TOOL_POPUP);
                pw.addCssScript(_webDialog.getCssScriptsAsHtml(LyWebConstants.TOOL_POPUP, false).toString(), false);
                // Assigns the area back as the tool's component after it has been given to the
                // dialog with setArea.
                _tool.setComponent(area);
            }
            // A rowspan of 2 makes the arrow column span both the image row and the label row when
            // the label sits under the image.
            int rowspan = 1;
            if(writeImage && writeLabel && !labelRightPosition)
            {
                rowspan = 2;
            }
            if(generateTable)
            {
                pw.append(new StringBuilder("<td valign='middle' rowspan='").append(rowspan).append("'>").toString());
            }
            pw.append("<img src='");
            pw.append(openButton);
            pw.append("' align='middle' border='0'/>");
            if(generateTable)
            {
                pw.append("</td>");
            }
        }
        
        if (writeImage && generateTable && !labelRightPosition && writeArea && (!containsToolBar() || !webToolbar.isExpandable()))
        {
            pw.append("</tr><tr>");
        }

        // Enabled labels get their own toolLabel anchor in wrap mode, or a plain font element in
        // non-wrap mode, where the cell already handles clicks. Disabled labels get a
        // toolLabelDisabled font with no link, and non-empty labels are padded with a space on
        // each side.
        if (isEnabled && writeLabel)
        {
            if (isWrap && writeImage && !isVertical)
            {
                pw.append("</a>");
            }
            if(generateTable)
            {
                pw.append("<td align='center'>");
            }
            if (label != null && label.length() > 0)
            {
                pw.append(" ");
            }
            if (isWrap)
            {
                writeHRef(pw, LyWebObject.encodeUrl(url), controllerId, javascriptTooltip, true, true, popupText);
            }
            else
            {
                pw.append("<font class='toolLabel'");
                if (!_tool.isDefaultFont() || !_tool.isDefaultFontColor())
                {
                    pw.append(new StringBuilder(" style='").append(getFontString(_tool.getFont(), _tool.getFontColor())).append(";'").toString());
                }
                pw.append(">");
            }
            pw.append(label);
            if (label != null && label.length() > 0)
            {
                pw.append(" ");
            }
            if (isWrap)
            {
                pw.append("</a>");
            }
            else
            {
                pw.append("</font>");
            }
            if(generateTable)
            {
                pw.append("</td>");
            }

        }
        else if (isWrap && isEnabled && !isVertical)
        {
            pw.append("</a>");
        }
        else if (!isEnabled  && writeLabel)
        {
            if(generateTable)
            {
                pw.append("<td align='center'>");
            }
            if (label != null && label.length() > 0)
            {
                pw.append(" ");
            }
            pw.append("<font class='toolLabelDisabled'");
            if (!_tool.isDefaultFont() || !_tool.isDefaultFontColor())
            {
                pw.append(new StringBuilder(" style='").append(getFontString(_tool.getFont(), _tool.getFontColor())).append(";'").toString());
            }
            pw.append(">");
            pw.append(label);
            if (label != null && label.length() > 0)
            {
                pw.append(" ");
            }
            pw.append("</font>");
            if(generateTable)
            {
                pw.append("</td>");
            }
        }
        
        if(generateTable)
        {
            pw.append("</tr></table>");
        }
        
        // Closes the outer anchor opened when GENERATE_HREF is true; both ends test the same
        // condition.
        if (isEnabled() && GENERATE_HREF) {
            pw.append("</a>");
        }
            
        if (!isVertical && !isWrap) {
            pw.append("</center>");
        }
        
        // An open expandable sub-toolbar is written into the same page writer after closing the
        // current cell and row; horizontal fill in a horizontal parent adds an empty leading cell,
        // which indents it.
        if (containsToolBar() && webToolbar.isExpandable() && isEnabled)
        {
            LyToolBar subToolbar = area.getToolBar(0);
            LyStrutsToolBar subWebToolbar = (LyStrutsToolBar)subToolbar.getInternalView();
            if (subToolbar.isOpen())
            {        
                if (subToolbar.getFill() == LyToolBarBase.Fill.HORIZONTAL && !isVertical)
                {
                    pw.append("</td></tr><tr><td></td><td>\n");
                }
                else 
                {
                    pw.append("</td></tr><tr><td>\n");
                }
                
                subWebToolbar.writeHtml(pw);
            }
        }
        
        if (writeArea && (!containsToolBar() || !webToolbar.isExpandable()))
        {
            // The popup div is placed at the top left with z-index 100 and is moved next to its
            // _anchor element and toggled by SetDivAnchor and SwitchDivVisibility.
            pw.append(new StringBuilder("<div class='toolPopup' id='").append(popupText).append("' style='position:absolute;top:0px;left:0px;z-index:100;'>").toString());
            pw.append(scriptBuffer.toString());
            pw.append("</div>\n");
        }
        
        // write closing div tag
        if (writeDiv && !isWrap)
        {
            pw.append("</div>\n");
        }
        
        // write closing dummy column tag
        if (!isWrap)
        {
            pw.append("</td>\n");
        }
        
        // Matches the startComponent call at the top of writeHtml.
        pw.endComponent(this);
    }
    
    @Override
    public void refresh() 
    {
        // Re-renders the whole parent toolbar view rather than this tool alone; the cast requires
        // the parent to be a LyToolBar.
        LyToolBar toolbar = (LyToolBar)_tool.getParent();
        LyStrutsToolBar webToolbar = (LyStrutsToolBar)toolbar.getInternalView();
        if (webToolbar != null)
        {
            webToolbar.refresh();
        }
    }
    
    protected String getDisabledImage()
    {
        // Uses the disabled variant of the same image key as the enabled image.
        return getDisabledImageUrl(_tool.getImage());
    }
    
    public boolean isEnabled()
    {
        // Delegates to the tool, so it gives the same value as the isEnabled local in writeHtml.
        return _tool.isEnabled();
    }
    
    protected void writeHRef(LyWebPageWriter pw, String url, String controllerId, String label, boolean isHref, boolean isLabel, String popupText)
    {
        String toolId = _tool.getId();
        // With isHref true this opens an anchor start tag, classed toolLabel when isLabel is set,
        // which is finished with onmouseover and '>' at the end. With isHref false it is only an
        // onClick attribute, and the caller closes the tag.
        String link = (isHref)?((isLabel)?"<a class='toolLabel' hRef=":"<a hRef="):(" onClick=");
        
        if(popupText != null)
        {
            pw.append(link);
            // Moves the popup div next to its anchor element, then shows or hides it.
            pw.append(new StringBuilder("\"javascript:SetDivAnchor('").append(popupText).append("', '").append(popupText).append("_anchor');SwitchDivVisibility('").append(popupText).append("')\"").toString());
        }
        else if (managePrintItem() && toolId.startsWith("_print") &&
            !(toolId.startsWith("_printXSLFO") ||
                toolId.startsWith(new StringBuilder("_print").append(LyWebConstants.CONTROLLER_ID_SEP).toString()) ||
                toolId.equals("_print")))
        {
            pw.append(link);
            pw.append("\"javascript:InvokePrint('"); 
            pw.append(LyWebObject.encodeUrl(url.toString()));
            
            pw.append("',null,'");
            pw.append(_tool.getParentArea().getId());
            pw.append("','");
            pw.append(toolId);
            pw.append("')\"");
        }
        else 
        {
            // The reload target is quoted so that it becomes a JavaScript string argument of
            // InvokeAction.
            String target = new StringBuilder("'").append(LyWebConstants.RELOAD_FRAMES).append("'").toString(); 
            // The parent may not be a toolbar. In that case the tool does not expand.
            LyToolBar toolbar = ((_tool.getParent() instanceof LyToolBar)?((LyToolBar)_tool.getParent()):null);
            LyStrutsToolBar webToolbar = ((toolbar != null)?((LyStrutsToolBar)toolbar.getInternalView()):null);
            boolean expand = false;
            if (containsToolBar() && webToolbar != null && webToolbar.isExpandable())
            {
                expand = true;
            }
            
            if (!expand)
            {
                boolean changeControllerId = false;
                LyArea parentArea = _tool.getParentArea();
                // A parent area tied to a form field switches the controller id argument to the
                // suffixed form.
                if(parentArea != null && parentArea.getParentFormFieldId() != null)
                {
                    changeControllerId = true;
                }                    
                pw.append(link);
                pw.append("\"");
                
                // Toggle tools flip the pressed class on the client before the action call: a
                // pressed tool clears it, and an unpressed tool sets "pressedTool".
                if(_tool.getStyle() == LyToolBase.Style.TOGGLE) 
                {
                    if (_tool.isPressed())
                    {
                        pw.append(new StringBuilder("javascript:ChangeObjectClass('_").append(_tool.getIdCode()).append("', '');").toString());
                    }
                    else 
                    {
                        pw.append(new StringBuilder("javascript:ChangeObjectClass('_").append(_tool.getIdCode()).append("', 'pressedTool');").toString());
                    }
                }
                
                pw.append("javascript:InvokeAction('");
                // Backslashes are doubled so the id stays intact inside a JavaScript string
                // literal, so a\b is written as a\\b.
                pw.append(LyString.replace(toolId, "\\", "\\\\"));
                pw.append("','");
                pw.append(LyWebObject.encodeUrl(url.toString()));
                pw.append("',"); 
                pw.append(target);
                if(changeControllerId)
                {
                    // manage the specific case of display controllers for which the controller id is equal 
                    // to the id of the corresponding tool of the select menu plus a constant value : _CONTROLLER_CHANGED_ID 
                    pw.append(new StringBuilder(",'").append(_tool.getRootController()).append("_CONTROLLER_CHANGED_ID')\"").toString());
                }    
                else
                {
                    pw.append(new StringBuilder(",'").append(_tool.getRootController()).append("')\"").toString());
                }    
            } 
            else 
            {        
                // An expandable toolbar-only area gets its link from the sub-toolbar view's open
                // script, not from an action call.
                LyArea area = (LyArea)_tool.getComponent();
                LyToolBar subToolbar = area.getToolBar(0);
                webToolbar = (LyStrutsToolBar)subToolbar.getInternalView();
                String script = webToolbar.getOpenToolbarScript(pw);
                pw.append(link);
                pw.append("\"javascript:");
                pw.append(script);
                pw.append("\"");
            }
        }
        // The label passed in, the JavaScript-escaped tooltip in the calls from writeHtml, is
        // shown in the status bar on hover.
        if (isHref) {
            pw.append(" onmouseover='window.status=\"");
            pw.append(label);
            pw.append("\";return true;'>");
        }
    }

    protected void writePopupRef(LyWebPageWriter pw, String controllerId, String popupText, int[] popupSize, String javascriptTooltip)
    {
        // Unlike the popup branch of writeHRef, this anchor only toggles the popup's visibility
        // and does not reposition it.
        pw.append(new StringBuilder("<a class='toolLabel' href=\"javascript:SwitchDivVisibility('").append(popupText).append("')\"").toString());
        
        pw.append(" onmouseover='window.status=\"");
        pw.append(javascriptTooltip);
        pw.append("\";return true'>");  
    }
    
    /**
     * True only when the component is an area with no panels and at least one toolbar; such an
     * area is opened inline as a sub-toolbar when the parent toolbar is expandable, and otherwise
     * written as a popup.
     */
    protected boolean containsToolBar()
    {
        LyComponent component = _tool.getComponent();
        if(component instanceof LyArea && ((LyArea)component).getPanelCount() == 0 && 
                ((LyArea)component).getToolBarCount() > 0)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Returns the toolbar view's computed size for a panel-less area with a toolbar, and null
     * otherwise.
     */
    protected int[] computePopupSize(LyArea area)
    {
        int nPanel = area.getPanelCount();
        LyToolBar toolbar = area.getToolBar();
        if (nPanel == 0 && toolbar != null)
        {
            LyStrutsToolBar webToolbar = (LyStrutsToolBar)toolbar.getInternalView();
            return webToolbar.computeSize();
        }
        return null;
    }
    
    /**
     * {@inheritDoc}
     */
    public void setLabel(String label) 
    {
        // The argument is ignored; the new label is read back from the tool when the parent
        // toolbar re-renders.
        refresh();
    }

    /**
     * {@inheritDoc}
     */
    public void setEnabled(boolean status)
    {
        refresh();
    }
        
    /**
     * {@inheritDoc}
     */
    public void setImage(String key) 
    {
        refresh();
    }
    
    /**
     * {@inheritDoc}
     */
    public void setPressed(boolean pressed)
    {
        // Does not re-render; it queues a refresh script that sets or clears the pressed class on
        // the div with id "_" plus the id code, which writeHtml writes only in non-wrap mode with
        // writeDiv true.
        String id = new StringBuilder("_").append(_tool.getIdCode()).toString();
        LyWebViewManager viewManager = getWebViewManager();
        StringBuffer buffer = new StringBuffer();
        buffer.append("<script type='text/javascript'>\n//<![CDATA[\nChangeObjectClass('").append(id).append("',\"").append(pressed?"pressedTool":"").append("\");\n//]]>\n</script>");
        viewManager.addAdditionalRefreshScripts(buffer.toString());
    }
    
    /**
     * {@inheritDoc}
     */
    public void setTooltip(String tooltip)
    {
        // Like the other setters, it ignores the argument and relies on the re-render reading the
        // tooltip from the tool.
        refresh();
    }
}
