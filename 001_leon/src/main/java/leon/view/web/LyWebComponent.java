package leon.view.web;

import leon.view.LyViewComponent;

/**
 * A view component that can write itself as HTML.
 *
 *
 */
public interface LyWebComponent extends LyViewComponent{

  public final static String __VERSION = "$Id: LyWebComponent.java 28422 2010-11-03 12:03:38Z devD $";
  
  /**
   * Writes this component as HTML through the given page writer.
   */
  public void writeHtml(LyWebPageWriter out);
}
