package leon.view.web.struts;

import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyHRef;
import leon.view.LyHRefs;
import leon.view.graphic.LyGraphicalHRefs;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

/**
 * Leon struts multiple hypertext link.
 * This class together with LyStrutsHRef enable the correct display of multiple
 * a simple hypertext link in Html. 
 */

public class LyStrutsHRefs extends LyStrutsFieldItem implements
        LyGraphicalHRefs
{
    /**
     * Id.
     */

    public static final String __VERSION = "$Id: LyStrutsHRefs.java 41081 2012-10-09 07:04:51Z rroe $";

    /**
     * The represented multiple hypertext link.
     */

    protected LyHRefs _hRefs;

    /**
     * Creates an <code>LyStrutsHRefs</code> with default values.
     * 
     * @param hRefs
     *            the represented hypertext link
     */

    public LyStrutsHRefs(LyHRefs hRefs)
    {
        super(hRefs);
        _hRefs = hRefs;
    }


    /**
     * Returns the base url for this href.
     * 
     * <p>
     * Override this method to set a specific base URL for your HRefs widget.
     * </p>
     * 
     * @param pw
     *            the Html page writer
     * @return base url
     */

    protected String getBaseUrl(LyWebPageWriter pw)
    {
        LyWebViewManager viewMgr = (LyWebViewManager)getViewManager();
        
        return viewMgr.getRootURL();
    }


    /**
     * Refresh.
     */
    
    @Override
    public void refresh()
    {
        // Hrefs in a form field: refresh the content of the field's div
        
        LyComponent parent = _hRefs.getParent();
        
        if (parent instanceof LyFormField)
        {   
            LyFormField field = (LyFormField) parent;
            LyStrutsFormField webField = (LyStrutsFormField) field.getInternalView();
            webField.refreshDivContent();
        }
        else super.refresh();
    }

    
    /**
     * Write the Html view.
     * @param pw the Html page writer
     */

    public void writeHtml(LyWebPageWriter pw)
    {
        pw.startComponent(this);
        // Update refresh information

        updateRefreshInfo(pw);

        // === Proceed

        boolean drawImage = containsImage();
        LyEnvironment environ = getEnvironment();

        String baseUrl = getBaseUrl(pw);

        // === The env var LY_MULTIPLE_RELATION_CONSULT_HEIGHT allows to customize
        // the default height size of a multiple href view.

        int height = _hRefs.getNRows();

        // Zero or negative row counts fall back to the environment resource.
        if (height <= 0)
        {
            height = environ.getIntResource("LY_MULTIPLE_RELATION_CONSULT_HEIGHT");
        }

        // Each row takes 22 pixels plus 2 overall; for example, 5 rows give 112 pixels.
        height = 22 * height + 2;

        // This sets the same _rootUrl page variable as LyStrutsHRef.
        pw.addBeginScript(new StringBuilder("<script type='text/javascript'>\n//<![CDATA[\nvar _rootUrl='")
                .append(baseUrl).append("';\n//]]>\n</script>").toString(),false);

        pw.append("<div class='readOnlyField'");

        if (!pw.isPrintMode())
        {
            pw.append(" style='");

            // Outside the tool popup the list gets a fixed height and scrolls.
            if (pw.getActiveName() != LyWebConstants.TOOL_POPUP)
            {
                pw.append(new StringBuilder("overflow:auto;height:").append(height).append("px;").toString());

                // A width is written only when the resource is positive.
                if ((environ.getIntResource("LY_MULTIPLE_RELATION_CONSULT_WIDTH")) > 0)
                    pw.append(new StringBuilder("width:").append(environ.getIntResource("LY_MULTIPLE_RELATION_CONSULT_WIDTH")).append("px;").toString());
            }

            if (!_hRefs.isBorder())
                pw.append("border:0px;padding:2px;");

            pw.append("'");
        }

        pw.append(">");

        // The table is used only when at least one href has an image, so all rows share the same
        // two columns. Rows without an image get an empty image cell. Otherwise labels are
        // separated by line breaks.
        if (drawImage)
            pw.append("<table border='0' cellspacing='0' cellpadding='1'>");

        // Get hypertext links (labels) and bitmaps

        int n_href = _hRefs.getHRefCount();

        for (int i = 0; i < n_href; i++)
        {
            LyHRef hRef = _hRefs.getHRef(i);

            // Each href's internal view must be a LyStrutsHRef. Only its writeImage and writeLabel
            // are reused, so no per-href component wrapper or popup hook is written.
            LyStrutsHRef sref = (LyStrutsHRef)hRef.getInternalView();

            pw.append("\n");

            if (drawImage)
            {
                pw.append("<tr valign='top'><td width='0' valign='middle'>");
                sref.writeImage(pw);
                pw.append("</td><td valign='middle' nowrap='yes'>");
            }

            sref.writeLabel(pw);

            if (drawImage)
                pw.append("</td></tr>");
            else
                pw.append("<br />");
        }

        if (drawImage) pw.append("</table>");

        pw.append("</div>");
        pw.endComponent(this);
    }


    /**
     * Return true if multiple relation contains at least one image.
     * 
     * @return true if multiple relation contains at least one image
     */

    protected boolean containsImage()
    {
        int n_href = _hRefs.getHRefCount();

        for (int i = 0; i < n_href; i++)
        {
            LyHRef hRef = _hRefs.getHRef(i);

            String image = hRef.getImage();
            
            // A null or empty image name both count as no image.
            if (image != null && image.length() != 0) return true;
        }

        return false;
    }


    /**
     * Remove href from the multiple object.
     * 
     * @param hRef
     *            the removed href
     */

    public void removeHRef(LyHRef hRef)
    {
        // Adding or removing an href only refreshes. The list is read again from _hRefs on the
        // next write.
        refresh();
    }


    /**
     * Add href in the multiple object.
     * 
     * @param hRef
     *            the added href
     * @param index
     *            index
     */

    public void addHRef(LyHRef hRef, int index)
    {
        refresh();
    }

}
