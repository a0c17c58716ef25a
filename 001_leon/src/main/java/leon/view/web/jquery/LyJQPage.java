package leon.view.web.jquery;

import java.util.Vector;

import leon.view.LyComponent;
import leon.view.web.LyWebPageWriter;

/**
 * Spring Page definition. This class is common to many
 * services, like tables, charts lists and maps.
 */
public class LyJQPage extends LyWebPageWriter {
  
  public static final String __VERSION =
      "$Id: LyStrutsPage.java 16172 2009-01-06 11:04:44Z asmith $";
  
  /**
   * Default constructor.
   * @param component view component
   * @param onlyDiv boolean true if create a div only
   */
  public LyJQPage(LyComponent component, boolean onlyDiv) {
    // A div-only page skips the parent's full component initialization, and init() runs before
    // _writeDivOnly is stored.
    super(component);
    // init class elements only for non dynamic div
    if (!onlyDiv)
      super.initViewComponent(component);
    init();
    _writeDivOnly = onlyDiv;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected void initViewComponent(LyComponent viewComponent) {
    // This override only records the component. The full parent initialization is reached only
    // through the explicit super call in the constructor.
    _viewComponent = viewComponent;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public Vector<LyWebPageWriter> getPageWriters() {
    // Create the returned HTML page, composed only by this element.
    Vector<LyWebPageWriter>v = new Vector<LyWebPageWriter>(1);
    // The page writer list holds only this page.
    v.addElement(this);
    return v;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getRedirect(String frame) {
    // No redirect is given, whatever the frame.
    return null;
  }
  
  /**
   * Writes the HTML code to display the component. Nothing is written.
   * @param pw page writer
   */
  public void writeHtml(LyWebPageWriter pw) {
  }
    
}
