/*
 * Writes a relation with auto-completion into a dialog's page and checks that markup appended
 * after it keeps the indent of the component it was written in, so the relation's HTML leaves the
 * page's indent as it found it.
 */
package leon.view.web.struts;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.LyDialog;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.web.LyWebPageWriter;

import org.junit.jupiter.api.Test;

/** Runs without a web server: the relation's HTML in a page. */
class LyStrutsRelationTest {

  @Test
  void aRelationWithAutoCompletionKeepsTheIndentOfTheComponentItIsIn() {
    LyEnvironment environment = new LyEnvironment("test", null, false);
    LyEnvironment previous = LyEnvironment.setCurrentEnvironment(environment);
    try {
      environment.putEnv("LY_APP_DOC", "doc");
      environment.putEnv("LY_APP_DOC_DIR", "doc");
      environment.putImage("LY_ARROW_DOWN_BIG_BUTTON", "arrow.gif");
      environment.setViewManager(new LyStrutsViewManager(environment));
      // The page writer has no sub-pages, returns redirect URLs unchanged and writes no HTML of
      // its own, so the test can drive init, startComponent and append by hand.
      LyWebPageWriter page = new LyWebPageWriter(new LyDialog("dialog", environment)) {
        @Override
        public Vector<LyWebPageWriter> getPageWriters() {
          return new Vector<LyWebPageWriter>();
        }

        @Override
        public String getRedirect(String redirectUrl) {
          return redirectUrl;
        }

        @Override
        public void writeHtml(LyWebPageWriter pw) {
        }
      };
      LyRelation relation = new LyRelation();
      relation.addLink(new LyLink("a", "A"));
      // An auto-completion maximum of 5 makes this the auto-completion case the test is about.
      relation.setAutoCompletionMax(5);
      new LyFormField("field").setFieldItem(relation);
      page.init();
      // The component started here is the one whose indent the final assertion expects to see as a
      // single tab.
      page.startComponent(page);
      new LyStrutsRelation(relation).writeHtml(page);
      page.append("\n<br>\n<br>");
      String html = page.getBuffer(LyWebPageWriter.MAIN_BUFFER).toString();
      // Only the last of the two appended breaks is checked: it must sit on its own line behind
      // exactly one tab.
      assertTrue(html.endsWith("\n\t<br>"), html);
    } finally {
      LyEnvironment.setCurrentEnvironment(previous);
    }
  }
}
