package leon.view.web.jquery.common;

import leon.misc.LyString;

/**
 * This class contains utils functions for templates.
 */
public class TemplateUtils
{

  /**
   * Precede each special character with a backslash.
   * @param value original String
   * @return String with special characters preceded by '\'.
   */
  public static String replaceSpecialCharacters(String value) {
    // Backslash must come first; escaping it later would double the backslashes added for the
    // other characters. For example, "a,b" becomes "a\,b".
    CharSequence[] specialCharacters = {"\\", ",", "<", "/"};
    for (CharSequence character : specialCharacters) {
      value = value.replace(character, "\\" + character);
    }

    return value;
  }

  /**
   * get a formatted JavaScript code from a string, escaping backslashes, quotes and line breaks.
   * @param js the original JS (formatted to be inserted into a template)
   * @return the formatted JS
   */
  public static String getFormattedJs(String js) {
    // Collapse CRLF to one space before the per-character pass, which would otherwise turn it into
    // " \n".
    js = js.replace("\r\n", " ");
    js =
      LyString.replace(js, new char[]{'\\', '\r', '\n', '\t', '\"', '\''}, new String[]{
        "\\\\", " ", "\\n", " ", "\\\"", "\\'"});

    return js;
  }

  public static String getConvertedHTML(String label) {
    return (label == null ? null : label.replaceAll("\'", "&#39;"));
  }

}
