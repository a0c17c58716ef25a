package leon.view.web.jquery.component.map;

import java.util.Vector;

import leon.view.LyComponent;
import leon.view.web.LyWebPageWriter;

/**
 * The LyJQPage is a special LyWebPageWriter for page with some Leon components
 * that only handle the graphic map content. It is just like a transparent web page
 * that is used only to be able to write the web JavaScript code of the components.
 */
public class LyJQPage
   extends LyWebPageWriter
{
   // Revision: numero de revision (date de derniere modification)
   public static final String __VERSION = "$Id: LyStrutsPage.java 16172 2009-01-06 11:04:44Z adev $";

   /* Constructors ==========================================================*/

   /**
    * Default constructor:
    * @param component     reference to the view component called
    * @param writeDivOnly  boolean that indicates if the writer page just writes JavaScript
    *                      (in this case, it must not be a href tag...)
    */
   public LyJQPage(LyComponent component, boolean writeDivOnly) {
      super(component);
      // In full mode, the superclass setup of the view component is called explicitly instead of
      // the override below, which only stores the reference.
      if (!writeDivOnly) {
         super.initViewComponent(component);
      }
      init();
      // Assigned after init(), so the argument wins over whatever init() may set for this flag.
      _writeDivOnly = writeDivOnly;
   }

   /**
    * Initializes the view component (i.e. create the LyViewComponent object only if the adapted
    * component is valid!!!)
    * @param viewComponent reference to the view component called
    */
   protected void initViewComponent(LyComponent viewComponent) {
      // Only keeps the reference; no view object is created here.
      this._viewComponent = viewComponent;
   }

   /**
    * Returns the page writer heriting from LyWebPageWriter beloging to the current session
    * @return the page writer heriting from LyWebPageWriter beloging to the current session
    */
   public Vector<LyWebPageWriter> getPageWriters() {
      // This page is the only page writer of its session: the result is a one-element vector
      // holding this.
      Vector<LyWebPageWriter> v = new Vector<LyWebPageWriter>(1);
      v.addElement(this);
      return v;
   }

   /**
    * Returns the redirected URL
    * @param frame the local frame
    * @return the redirected URL
    */
   public String getRedirect(String frame) {
      // null means there is no redirect.
      return null;
   }

   /* Write HTML methods: ===================================================*/

   /**
    * Writes into the page writer its HTML code: it is really a transparent
    * web page, no declaration does not have to be made in it...
    * @param pw the page writer which must handle this page writer
    */
   public void writeHtml(LyWebPageWriter pw) {
      // ??? Nothing to write!???
   }
}
