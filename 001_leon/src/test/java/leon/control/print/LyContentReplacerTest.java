/*
 * Tests placeholder replacement in print models: matchPatterns copies the model text to the writer
 * and replaces a @@KEY@@ placeholder with the dictionary's value for KEY, with '@' as the
 * delimiter character.
 */
package leon.control.print;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import leon.data.LySimpleObjectList;
import leon.misc.LyEnvironment;

class LyContentReplacerTest {
  @Test
  void aModelEndingWithAPlaceholderPrintsItsValue() {
    LyContentReplacer replacer = new LyContentReplacer(new LyEnvironment("test", null, false));
    Hashtable<String, String> dict = new Hashtable<String, String>();
    dict.put("NAME", "Ada");
    StringWriter out = new StringWriter();
    PrintWriter writer = new PrintWriter(out);
    // The placeholder ends the model, so no text follows its closing delimiters.
    replacer.matchPatterns(new LySimpleObjectList(), "Dear @@NAME@@", writer, dict, '@', null, 0);
    writer.flush();
    assertEquals("Dear Ada", out.toString());
  }

  @Test
  void anRtfModelPrintsTheBackslashesAndBracesOfAValueAsText() {
    LyContentReplacer replacer = new LyContentReplacer(new LyEnvironment("test", null, false));
    // With an .rtf model, each backslash or brace in a value is escaped with a backslash, so
    // "C:\new {draft}" prints as C:\\new \{draft\}.
    replacer.setModelFile("letter.rtf");
    Hashtable<String, String> dict = new Hashtable<String, String>();
    dict.put("PATH", "C:\\new {draft}");
    StringWriter out = new StringWriter();
    PrintWriter writer = new PrintWriter(out);
    replacer.matchPatterns(new LySimpleObjectList(), "File @@PATH@@", writer, dict, '@', null, 0);
    writer.flush();
    assertEquals("File C:\\\\new \\{draft\\}", out.toString());
  }
}
