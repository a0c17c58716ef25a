package leon.view;

import java.io.InputStream;

import leon.misc.LyEnvironment;
import leon.parser.LySAXParser;

/**
 * Reads a view definition file into view components. The root element is a component, or the
 * Vector of the components of a VIEWS element.
 */
public class LyViewParser extends LySAXParser
{
  public static final String __VERSION = "$Id$";

  /**
   * Reads a view definition file
   * @param environment environment of the components
   * @param xmlFile file name (may hold $...$ variables) or URL
   */
  public LyViewParser (LyEnvironment environment, String xmlFile)
  {
    super (false);
    loadDocument (xmlFile, new LyViewNodeFactory (environment), environment.getClassLoader (), environment);
  }

  /**
   * Reads a view definition stream
   * @param environment environment of the components
   * @param xmlStream stream
   */
  public LyViewParser (LyEnvironment environment, InputStream xmlStream)
  {
    super (false);
    loadDocument (xmlStream, new LyViewNodeFactory (environment), environment.getClassLoader (), environment);
  }
}
