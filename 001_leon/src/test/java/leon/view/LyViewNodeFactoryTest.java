/*
 * Checks that getTag and getClassName map a view class name and its XML tag to each other, for
 * names that follow the pattern (LyTreeNode gives TREE_NODE) and for names with a tag of their
 * own.
 */
package leon.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LyViewNodeFactoryTest {

  @Test
  void theTagOfAClassIsTheReverseOfItsClassName() {
    assertEquals("TREE_NODE", LyViewNodeFactory.getTag("leon.view.LyTreeNode"));
    assertEquals("MAP_IMAGE", LyViewNodeFactory.getTag(LyViewNodeFactory.getClassName("MAP_IMAGE")));
  }

  @Test
  void irregularClassNamesGiveTheirOwnTag() {
    assertEquals("FIELD", LyViewNodeFactory.getTag("leon.view.LyFormField"));
    assertEquals("HREF", LyViewNodeFactory.getTag("leon.view.LyHRef"));
    assertEquals("TOOLBAR", LyViewNodeFactory.getTag(LyToolBar.class.getName()));
  }
}
