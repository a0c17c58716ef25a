package leon.view.win.swing.component;

import javax.swing.JTextArea;
import javax.swing.text.Document;

import leon.misc.LyEnvironment;

/**
 * This is a text area subclass knowing its environment.
 */
public class LyJTextArea extends JTextArea {

  public final static String __VERSION = "$Id$";

  private static final long serialVersionUID = 1L;

  protected LyEnvironment _environment;

  /**
   * @param doc document of the text
   * @param text initial text
   * @param rows number of rows
   * @param columns number of columns
   * @param env environment
   */
  public LyJTextArea(Document doc, String text, int rows, int columns, LyEnvironment env) {
    super(doc, text, rows, columns);
    _environment = env;
  }
}
