/*
 * Renders a group of hyperlinks for the mobile client by writing each child LyHRef's mobile view
 * inside an HREFS element or JSON array. init(), called at the start of each write, rebuilds the
 * list of children from the owner. The writers then visit that list in order.
 */
package leon.view.mobile;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.view.LyComponent;
import leon.view.LyHRef;
import leon.view.LyHRefs;
import leon.view.graphic.LyGraphicalHRefs;

public class LyMobileHRefs extends LyMobileObject
    implements LyGraphicalHRefs
{
    // Variables
    //----------

    /** Owner pointer */
    protected LyHRefs _hrefs;

    /** instance identifier */
    protected String _id;

    /** template */
    protected LyHRefs _template;

    /** Sub-HRef's */
    protected ArrayList<LyHRef> _hRefs;


    // Constructors
    //-------------

    /** Constructor with a LyHRefs owner */
    public LyMobileHRefs(LyHRefs hrefs)
    {
        super(hrefs);
        _hrefs = hrefs;
        _hRefs = new ArrayList<LyHRef>();
    }


    // Public methods
    //---------------


    public void writeXml(PrintWriter pw)
    {
        init();

	pw.print("<HREFS");
        // The empty case is decided by the owner's child count and data, not by the rebuilt list.
        // An owner with data but no children therefore still gets an opening and a closing tag.
        if ((_hrefs.getChildCount() == 0) && (_hrefs.getDatas() == null))
            {
                pw.println("/>");
                return;
            }
        pw.println(">");

	int n = (_hRefs == null) ? 0 : _hRefs.size();
        for (int i=0; i<n; i++)
        {
            LyComponent hRefs = _hRefs.get(i);
            ((LyMobileHRef)hRefs.getInternalView()).writeXml(pw);
        }

	pw.println("</HREFS>");
    }


    public void writeJson(PrintWriter pw, String sessionId)
    {
      boolean isFirstElement = true;
      init();
      pw.println("{\"HREFS\": [");
      
      if ((_hrefs.getChildCount() == 0) && (_hrefs.getDatas() == null))
      {
        pw.println("]}");
        return;
      }

      int n = (_hRefs == null) ? 0 : _hRefs.size();
      for (int i=0; i<n; i++)
      {
        // Called before each child, and the flag it returns records that an entry has already been
        // written.
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        LyComponent hRefs = _hRefs.get(i);
        ((LyMobileHRef)hRefs.getInternalView()).writeJson(pw, sessionId);
      }

      pw.println("]}");
    }

    /** updates graphical view */
    public void init()
    {
        _id = _hrefs.getId();
        _template = _hrefs.getTemplate();

        // The list belongs to this view and is cleared first, so repeated writes do not pile up
        // duplicate children.
        _hRefs.clear();
        for (int i=0; i<_hrefs.getHRefCount() ; i++)
            _hRefs.add(_hrefs.getHRef(i));
    }


    // LyHRefs interface
    //-----------------

    /** Adds a sub-HRef. */
    public void addHRef(LyHRef hRefs, int pos)
    {}

    /** Removes a sub-HRef. */
    public void removeHRef(LyHRef hRefs)
    { }
}
