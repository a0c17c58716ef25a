package leon.view.web.struts;

import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyHRef;
import leon.view.LyView;
import leon.view.graphic.LyGraphicalHRef;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

/**
 * Leon struts hypertext link.
 * This class together with LyStrutsHRefs enables the correct display of a
 * simple hypertext link in Html. This link can be a label and/or a bitmap.
 */

public class LyStrutsHRef extends LyStrutsFieldItem implements
        LyGraphicalHRef
{
    /**
     * Id.
     */

    public static final String __VERSION = "$Id: LyStrutsHRef.java 35209 2012-04-12 08:14:02Z jdoe $";
    public static String LOCATION = "location://";
    
    /**
     * The represented hypertext link.
     */

    protected LyHRef _hRef;

    /**
     * Creates an <code>LyStrutsHRef</code> with default values.
     * 
     * @param hRef
     *            the represented hypertext link
     */

    public LyStrutsHRef(LyHRef hRef)
    {
        super(hRef);
        _hRef = hRef;

        // When the superclass found no form field, the grandparent is used if it is one. hRef must
        // have a parent, because it is dereferenced here.
        if (_formField == null) // No field: fall back on the grand parent form field
        {
            LyComponent parent = hRef.getParent();
            LyComponent gParent = parent.getParent();

            if (gParent instanceof LyFormField)
                _formField = (LyFormField)gParent;
        }
    }


    /**
     * Returns the base url for this href.
     * 
     * <p>
     * Override this method to set a specific base URL for your HRef widget.
     * </p>
     * 
     * @param pw
     *            the Html page writer
     * @return base url
     */

    protected String getBaseUrl(LyWebPageWriter pw)
    {
        // The view manager must be a LyWebViewManager, or this cast fails.
        LyWebViewManager viewMgr = (LyWebViewManager)getViewManager();
        
        return viewMgr.getRootURL(); 
    }


    /**
     * Returns the link that will be called when selecting this href.
     * 
     * <p>
     * Override this method to set a specific URL for your HRef widget.
     * </p>
     * 
     * @return action url
     */

    protected String getLink()
    {
        LyStrutsViewManager viewMgr = (LyStrutsViewManager)getViewManager();
        
        // Both the link and the popup menu post to the same "/event" action. Subclasses override
        // these methods to change that.
        String link = viewMgr.getActionURL("/event");
        
        return link;
    }


    /**
     * Returns the popup menu link that will be called when calling a popup
     * menu connected to this href.
     * 
     * <p>
     * Override this method to set a specific URL for your HRef widget
     * popup menu.
     * </p>
     * 
     * @return action url
     */

    protected String getPopupMenuUrl()
    {
        LyStrutsViewManager viewMgr = (LyStrutsViewManager)getViewManager();
        
        String link = viewMgr.getActionURL("/event");
        
        return link;
    }


    /**
     * Write the view in Html code.
     * 
     * @param pw
     *            the Html page writer
     */

    public void writeHtml(LyWebPageWriter pw)
    {
        pw.startComponent(this);
        // === Update refresh information

        updateRefreshInfo(pw);

        // === Write element

        String image = getImage();

        pw.addBeginScript("<script type='text/javascript'>window.defaultStatus='';</script>", false);
        
        String baseUrl = getBaseUrl(pw);
        
        // This sets the page variable _rootUrl; LyStrutsHRefs writes the same variable.
        pw.addBeginScript(new StringBuilder("<script type='text/javascript'>\n//<![CDATA[\nvar _rootUrl='").append(baseUrl).append("';\n//]]>\n</script>").toString(),false);
        
        // === Ensure correct alignment when label + href combined

        pw.append("<table border='0' cellspacing='0' cellpadding='1'>\n");
        pw.append("<tr valign='middle'>\n");

        // === Bitmap

        if (image != null)
        {
            // A zero width lets the cell shrink to the image.
            pw.append("<td width='0'>"); // No right space for image
            writeImage(pw);
            pw.append("</td>\n");
        }

        // === String

        LyForm pform = _hRef.getParentForm(); // Get the parent form

        // The context-menu hook is written only for an href inside a form, and never in print
        // mode. Otherwise a plain cell is written.
        if ((pform != null) && (!pw.isPrintMode()))
        {
            String id = _hRef.getId();

            id = LyString.getJavascriptString(id);
            
            // When only a div is written, backslashes are doubled once more.
            if (pw.writeDivOnly())
                id = LyString.replace(id, "\\", "\\\\");

            pw.append("<td valign='middle' nowrap='yes' onContextMenu=\"InvokePopup('");
            pw.append(id);
            pw.append("','");
            pw.append(id);

            pw.append(new StringBuilder("','").append(getPopupMenuUrl()).append("','").toString());
            pw.append(new StringBuilder(String.valueOf(pform.getController())).append("',event.ctrlKey, event.clientX, event.clientY);").toString());
            // Returning false stops the browser from showing its own context menu.
            pw.append("return false;\">");
        }
        else
        {
            pw.append("<td>");
        }

        writeLabel(pw); // Write the label
        pw.append("</td>\n</tr>\n");
        pw.append("</table>\n");
        pw.endComponent(this);
    }


    /**
     * Write the bitmap associated with the href.
     * 
     * @param pw
     *            the Html page writer
     */

    public void writeImage(LyWebPageWriter pw)
    {
        String image = getImage();

        // With no image nothing is written, not even the anchor.
        if (image == null) return;

        // The anchor is opened only for a sensitive href outside print mode. The closing tag below
        // is written under the same test, so the two conditions must stay equal.
        if ((_hRef.isSensitive()) && (!pw.isPrintMode()))
        {
            String label = _hRef.getLabel();
            String message = new StringBuilder(translate("LY_LINK_TO")).append(" ").append(label).toString();
            String tooltip = getJavascriptString(message);

            
            // Backslashes in the id are doubled because the id sits inside a JavaScript string
            // literal.
            pw.append(new StringBuilder("<a href=\"javascript:InvokeAction('")
                    .append(_hRef.getParentFormFieldId())
                    .append("','")
                    .append(getLink()).append("','")
                    .append(LyWebConstants.RELOAD_FRAMES).append("','")
                    .append(_hRef.getRootController()).append("','")
                    .append(LyString.replace(_hRef.getId(), "\\", "\\\\")).append("','href');")
                    .toString());

            // In a tool popup, hide the popup text when the link is followed

            if (LyWebConstants.TOOL_POPUP.equals(pw.getActiveName()))
            {
                LyComponent currentComponent = pw.getViewComponent();
                LyComponent parent = null;

                if (currentComponent instanceof LyView)
                {
                    LyArea parentArea = ((LyView)currentComponent).getArea();
                    // A view is placed through its area, so the area's parent owns the popupText_
                    // div.
                    parent = parentArea.getParent();
                }
                else
                {
                    parent = currentComponent.getParent();
                }

                // This is appended inside the href attribute after the InvokeAction call, before
                // the closing quote.
                pw.append(new StringBuilder("javascript:SetDivVisibility('popupText_").append(parent.getIdCode()).append("', false);").toString());
            }

            pw.append("\"");

            /*
             * The window.status property is needed to display link information
             * in browser's status bar.
             */

            pw.append(new StringBuilder(" onmouseover='window.status=\"").append(tooltip).append("\";return true'>").toString());
        }

        String size = getImageSize();

        String htmlImage = new StringBuilder("<img src='").append(image).append("'  align='middle' border='0'").toString();

        if (size != null)
            htmlImage = new StringBuilder(htmlImage).append(" ").append(size).toString();

        pw.append(htmlImage);
        pw.append("/>");

        if ((_hRef.isSensitive()) && (!pw.isPrintMode()))
            pw.append("</a>");
    }


    /**
     * Write the label associated with the hypertext link.
     * 
     * @param pw
     *            the Html page writer
     */

    public void writeLabel(LyWebPageWriter pw)
    {
        String label = _hRef.getLabel(); // Get the label

        // The label is converted before the empty test. A label that ends up empty writes nothing
        // at all, including no anchor.
        label = getHtmlString(label);
        
        if (label == null || label.length() == 0)
            return;

        if ((_hRef.isSensitive()) && (! pw.isPrintMode()))
        {
            String appDoc = getEnv("LY_APP_DOC"); // Get the application document
            String target = LyWebConstants.TARGET_FRAME;

            String id = _hRef.getId();

            // A null id is treated as empty so the prefix tests below can run.
            if (id == null) id = "";
            
            if (LyWebViewManager.WEB_FILE_NEW_WINDOW) target = "_blank";
            
            // Absolute http(s) ids and ids under the application document become a direct link.
            // The target is "_blank" when WEB_FILE_NEW_WINDOW is set.
            if (id.startsWith("http://") ||
                id.startsWith("https://") ||
                id.startsWith(appDoc))
            {
                pw.append(new StringBuilder("<a href=\"").append(id).append("\" target=\"").append(target).append("\"").toString());
            }
            else if (id.startsWith(LOCATION))
            {
                id = id.substring(LOCATION.length()); 
                pw.append(new StringBuilder("<a href=\"").append(id).append("\" target=\"").append(target).append("\"").toString());
            }
            else
            {
                pw.append(new StringBuilder("<a href=\"javascript:InvokeAction('")
                        .append(_hRef.getParentFormFieldId())
                        .append("','")
                        .append(getLink()).append("','")
                        .append(LyWebConstants.RELOAD_FRAMES).append("','")
                        .append(_hRef.getRootController()).append("','")
                        .append(LyString.replace(id, "\\", "\\\\")).append("','href');")
                        .toString());

                // In a tool popup, hide the popup text when the link is followed
                
                if (LyWebConstants.TOOL_POPUP.equals(pw.getActiveName()))
                {
                    LyComponent currentComponent = pw.getViewComponent();
                    LyComponent parent = null;
                    
                    if (currentComponent instanceof LyView)
                    {
                        LyArea parentArea = ((LyView)currentComponent).getArea();
                        parent = parentArea.getParent();
                    }
                    else
                    {
                        parent = currentComponent.getParent();
                    }


                    pw.append(new StringBuilder("javascript:SetDivVisibility('popupText_").append(parent.getIdCode()).append("', false);").toString());
                }
                
                pw.append("\"");
            }

            String message = new StringBuilder(translate("LY_LINK_TO")).append(" ")
                .append(label).toString();
            
            String tooltip = getJavascriptString(message);

            // === The window.status property is needed to display

            // === link information in browser's status bar.

            pw.append(new StringBuilder(" onmouseover='window.status=\"").append(tooltip).append("\";return true'>").toString());
        }

        // When the href color of the parent area differs from the one of the
        // grand parent area, write an inline font style instead of a css class

        boolean create_spe_class = false;
        // An inline style is written only when both areas define LY_HREF_COLOR and the two colors
        // differ. Otherwise the decoration's css class is used.
        LyArea parentArea = _hRef.getParentArea();

        LyArea gParentArea = (parentArea == null) ? null : parentArea.getParentArea();

        if ((parentArea != null) && (gParentArea != null))
        {
            Object incolor = parentArea.getEnvironment().getColor("LY_HREF_COLOR");
            Object outcolor = gParentArea.getEnvironment().getColor("LY_HREF_COLOR");

            if ((incolor != null) && (outcolor != null) && (!incolor.equals(outcolor)))
            {

                String font = null;

                // The color is chosen in this order: disabled when insensitive, then visited, then
                // the normal href color.
                if (!_hRef.isSensitive())
                    font = getFontString("LY_DEFAULT_FONT", "LY_HREF_DISABLE");
                else
                {
                    if (_hRef.isVisited())
                        font = getFontString("LY_DEFAULT_FONT", "LY_HREF_VISITED");
                    else
                        font = getFontString("LY_DEFAULT_FONT", "LY_HREF_COLOR");
                }

                pw.append(new StringBuilder("<font style='").append(font).append("'>").append(label).append("</font>").toString());
                create_spe_class = true;
            }
        }

        if (!create_spe_class)
        {
            LyWebDecoration deco = getWebViewManager().getDecoration();
            pw.append(new StringBuilder("<font class='").append(deco.getClassName(_hRef,pw)).append("'>").append(label).append("</font>").toString());
        }

        // This closes the anchor opened above under the same condition.
        if ((_hRef.isSensitive()) && (!pw.isPrintMode()))
            pw.append("</a>");
    }


    /**
     * Get the link.
     * 
     * @param pw the html page writer
     * @return the link for this href
     */
    
    protected String getLink(LyWebPageWriter pw)
    {
        // pw is ignored, so overriding getLink() changes both variants.
        return getLink();
    }
    
    /**
     * Get the bitmap url, taking into account root url of the application.
     * 
     * @return image url
     */

    protected String getImage()
    {
        // === Get the leon application document

        String appDoc = getEnv("LY_APP_DOC");
        
        appDoc = expandUrl(appDoc);

        // === Get the image name

        String image = _hRef.getImage();
        
        if (image == null) return null;
        
        image = expandUrl(image);
        
        // === If file name starts with the application document directory
        
        String appDocDir = expandUrl(getEnv("LY_APP_DOC_DIR"));

        // A disk path under the document directory is mapped to its URL by swapping the prefix.
        // With LY_APP_DOC_DIR "D" and LY_APP_DOC "U", "D/img/a.png" becomes "U/img/a.png".
        if (image.startsWith(appDocDir))
        {
            // Replace LY_APP_DOC_DIR by LY_APP_DOC

            image = image.substring(appDocDir.length());
            image = new StringBuilder(String.valueOf(getEnv("LY_APP_DOC"))).append(image).toString();
        }
        else  // May be LY_LEON_DOC 
        {
            appDocDir = expandUrl(getEnv("LY_LEON_DOC_DIR"));

            if (image.startsWith(appDocDir))
            {
                // Replace LY_LEON_DOC_DIR by LY_LEON_DOC

                image = image.substring(appDocDir.length());
                image = new StringBuilder(String.valueOf(getEnv("LY_LEON_DOC"))).append(image).toString();
            }
        }

        String imageUrl;

        // The first matching prefix wins: application document, then "file", then "http" or "ftp".
        // Anything else is resolved by getImageUrl.
        if (image.startsWith(appDoc))
        {
            imageUrl = expandUrl(image);
        }
        else if (image.startsWith("file"))
        {
            imageUrl = LyString.encodeFileURL(image);
        }
        else if (image.startsWith("http") || image.startsWith("ftp"))
        {
            imageUrl = image;
        }
        else
        {
            // === Append image url to the link's image document name

            imageUrl = getImageUrl(image);
        }

        return imageUrl;
    }


    /**
     * Return the size of currently displayed image.
     * 
     * @return image size
     */

    protected String getImageSize()
    {
        String image = _hRef.getImage();
        
        if (image == null) return null;
        
        // The size is looked up by the raw image name, not by the URL built in getImage.
        int[] size = getImageSize(image);
        
        if (size == null) return null;
        
        String dim = null;
        
        // Two entries give width and height; any other length writes only a height from the first
        // entry. For example {16, 16} gives "width='16' height='16'" and {20} gives "height='20'".
        if (size.length == 2)
            dim = new StringBuilder("width='").append(size[0])
                .append("' height='")
                .append(size[1]).append("'").toString();
        else            
            dim = new StringBuilder("height='").append(size[0])
            .append("'").toString();
        
        return dim;
    }


    /**
     * Set the bitmap associated with this href.
     * 
     * @param image
     *            current image
     */

    public void setImage(String image)
    {
        // These setters only refresh. The image, sensitivity and visited state are read from _hRef
        // on the next write.
        refresh();
    }


    /**
     * Effectuate all actions needed to put the hypertext link in sensitive mode
     * or insensitive mode.
     * 
     * @param lside
     *            true if sensitive, false otherwise
     */

    public void setSensitive(boolean lside)
    {
        refresh();
    }


    /**
     * Set the hypertext link visited or not.
     * 
     * @param lvisited
     *            true if visited, false otherwise
     */

    public void setVisited(boolean lvisited)
    {
        refresh();
    }

    
    /**
     * Refresh.
     */
    
    @Override
    public void refresh()
    {
        // Href in a form field: refresh the content of the field's div
        
        LyComponent parent = _hRef.getParent();
        
        // Inside a form field the whole field div is rebuilt. The field's internal view must be a
        // LyStrutsFormField.
        if (parent instanceof LyFormField)
        {   
            LyFormField field = (LyFormField) parent;
            LyStrutsFormField webField = (LyStrutsFormField) field.getInternalView();
            webField.refreshDivContent();
        }
        else super.refresh();
    }
}
