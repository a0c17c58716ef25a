package leon.view.web.struts;

import java.util.Vector;

import leon.view.LyComponent;
import leon.view.web.LyWebPageWriter;

/**
 * The LyStrutsPage class.
 * Specifically defined to handle struts framework.
 * This class overrides constructor method cause objects managed
 * by this pageWriter must not be considered as parent objects.
 */
public class LyStrutsPage
extends LyWebPageWriter
{
    public static final String __VERSION =
        "$Id: LyStrutsPage.java 16172 2009-01-06 11:04:44Z asmith $";

// Constructeur
    /** The constructor.
     * @param component The component.
     * @param writeDivOnly If <code>true</code>, only the component tags are
     * written.
     */
    public LyStrutsPage(LyComponent component, boolean writeDivOnly)
    {
        // The base view initialization runs only for a full page. The override below just stores
        // the component.
        super(component);
        if (!writeDivOnly)
            super.initViewComponent(component);
        init();
        // Set after init(), so init() does not see this value.
        _writeDivOnly = writeDivOnly;
    }

    /**
     * intialise the viewComponent of the pageWriter.
     * Due to the fact the viewComponent must not be
     * considered as a parent (in the case of the mainFrame
     * pageWriter initialisation)
     * @param viewComponent The view component.
     */
    @Override
    protected void initViewComponent(LyComponent viewComponent)
    {
        // Only stores the component, so it is not registered as a parent.
        _viewComponent = viewComponent;
    }

    /**
     * Gets sub PageWriters (if composite style)
     * @return The vector of the PageWriters.
     */
    @Override
    public Vector<LyWebPageWriter> getPageWriters()
    {
        // This writer has no sub-writers; it returns itself as the only element.
        Vector<LyWebPageWriter> v = new Vector<LyWebPageWriter>(1);
        v.addElement(this);
        return v;
    }

    /**
    * Gets redirection target for current object.
    * @param frame The frame.
    */
    @Override
    public String getRedirect(String frame)
    {
        // Pages written by this class never ask for a redirect.
        return null;
    }

// Autres methodes
    /**
     * Writes the page.
     * @param pw The page writer.
     */
    public void writeHtml(LyWebPageWriter pw)
    {
    }

}
