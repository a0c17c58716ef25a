/*
 * Parses view XML with LyViewParser and checks the components it builds. Several tests write a
 * parsed component back out with writeXml and parse that output again, so they check that writing
 * and reading agree. The components covered include tool bars, templates, tree nodes, labels, and
 * the DATA of rows, menus and cells.
 */
package leon.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import leon.misc.LyEnvironment;

import org.junit.jupiter.api.Test;

class LyViewParserTest {

  private static Object parse(String xml) {
    LyEnvironment environment = new LyEnvironment("test", null, false);
    // The text goes to the parser as a stream of its UTF-8 bytes. For a VIEWS root, the tests cast
    // the result to a Vector with one entry per top-level element.
    return new LyViewParser(environment, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getRootElement();
  }

  @Test
  void readsAViewFileIntoComponents() {
    Object root = parse("<VIEWS>"
        + "<TOOLBAR id='tb' fill='VERTICAL'><DATA name='k' value='v'/><TOOL id='save' label='Save'/><SEP/><TOOL id='quit' label='Quit'/></TOOLBAR>"
        + "<DIALOG id='dlg' label='Hello'/>"
        + "</VIEWS>");

    Vector<?> components = assertInstanceOf(Vector.class, root);
    assertEquals(2, components.size());
    LyToolBar toolBar = assertInstanceOf(LyToolBar.class, components.get(0));
    assertEquals("tb", toolBar.getId());
    assertEquals(LyToolBarBase.Fill.VERTICAL, toolBar.getFill());
    assertEquals("v", toolBar.getData("k"));
    // DATA is not counted as a component: the three are the two TOOLs and the SEP, whose id is
    // SEP_ID.
    assertEquals(3, toolBar.getComponentCount());
    assertEquals("save", toolBar.getComponent(0).getId());
    assertEquals(LyComponent.SEP_ID, toolBar.getComponent(1).getId());
    assertEquals("Hello", assertInstanceOf(LyDialog.class, components.get(1)).getLabel());
  }

  @Test
  void aTemplateGivesItsAttributesToTheComponentsThatNameIt() {
    Vector<?> components = (Vector<?>) parse("<VIEWS>"
        + "<TOOLBAR id='model' style='EXPAND' hAlign='RIGHT'/>"
        + "<TOOLBAR id='copy' template='model' hAlign='LEFT'/>"
        + "</VIEWS>");

    LyToolBar copy = (LyToolBar) components.get(1);
    // The template attribute names the model's id. The copy keeps a reference to the model and
    // takes its style from it, while its own hAlign overrides the model's. label, set on neither,
    // stays null.
    assertEquals(components.get(0), copy.getTemplate());
    assertEquals(LyToolBarBase.Style.EXPAND, copy.getStyle());
    assertEquals(LyToolBarBase.HAlign.LEFT, copy.getHAlign());
    assertNull(copy.getLabel());
  }

  @Test
  void aCloneOfATreeNodeWithoutIdIsWrittenOutWithItsLabel() {
    LyTreeNode node = (LyTreeNode) ((Vector<?>) parse("<VIEWS><TREE_NODE label='Customers'/></VIEWS>")).get(0);
    StringWriter xml = new StringWriter();
    PrintWriter out = new PrintWriter(xml);
    // The clone has no id; once written and parsed again, it must still carry its label.
    node.cloneComponent().writeXml(out, false);
    out.flush();

    LyTreeNode copy = (LyTreeNode) ((Vector<?>) parse("<VIEWS>" + xml + "</VIEWS>")).get(0);
    assertEquals("Customers", copy.getLabel());
  }

  @Test
  void aCopyOfATemplateWhoseIdHoldsAnAmpersandIsWrittenAsAViewThatReadsBack() {
    // &amp; in the attribute means the id holds a plain ampersand. The copy written out must name
    // its template so that it resolves when parsed beside the same template.
    String template = "<LABEL id='terms&amp;conditions' label='Terms'/>";
    Vector<?> components = (Vector<?>) parse("<VIEWS>" + template + "<LABEL id='copy' template='terms&amp;conditions'/></VIEWS>");
    StringWriter written = new StringWriter();
    ((LyLabel) components.get(1)).writeXml(new PrintWriter(written), false);

    Vector<?> again = (Vector<?>) parse("<VIEWS>" + template + written + "</VIEWS>");
    assertEquals(again.get(0), ((LyLabel) again.get(1)).getTemplate());
  }

  @Test
  void theDatasOfARowAMenuAPopupMenuAndACellAreWrittenOutAndReadBack() {
    // Runs the same round trip for four tags; the tag is the assertion message, so a failure names
    // the element.
    for (String tag : new String[] {"ROW", "MENU", "POPUP_MENU", "CELL"}) {
      LyComponent component = (LyComponent) ((Vector<?>) parse("<VIEWS><" + tag + " id='c'><DATA name='k' value='v'/></" + tag + "></VIEWS>")).get(0);
      StringWriter written = new StringWriter();
      component.writeXml(new PrintWriter(written), false);

      assertEquals("v", ((LyComponent) ((Vector<?>) parse("<VIEWS>" + written + "</VIEWS>")).get(0)).getData("k"), tag);
    }
  }
}
