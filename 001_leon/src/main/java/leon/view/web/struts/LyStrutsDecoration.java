package leon.view.web.struts;

import leon.misc.LyEnvironment;
import leon.view.web.LyWebDecoration;

/**
 * Struts decoration used to make the bridge between schema described and Struts
 * based web View
 */
public class LyStrutsDecoration extends
    LyWebDecoration
{

  /**
   * CVS revision number.
   */
  public static final String __VERSION =
      "$Id: LyStrutsDecoration.java 28422 2010-11-03 12:03:38Z asmith $";

  /**
   * Constructor.
   *
   * @param environment environment to work on
   */
  public LyStrutsDecoration(LyEnvironment environment)
  {
    // Adds nothing to the web decoration; the environment is passed up unchanged and all behaviour
    // is inherited.
    super(environment);
  }
}
