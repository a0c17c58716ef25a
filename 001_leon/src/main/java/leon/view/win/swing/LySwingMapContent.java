/*
 * Forwards additions and removals on a map content to the Swing view of the map that owns it, so
 * shared content appears in that map. When the content has no parent map, the change is ignored.
 */
package leon.view.win.swing;

import leon.view.LyComponent;
import leon.view.LyMap;
import leon.view.LyMapContent;
import leon.view.graphic.LyGraphicalMap;
import leon.view.graphic.LyGraphicalMapContent;

public class LySwingMapContent extends LySwingObject implements LyGraphicalMapContent{

  public static final String __VERSION = "$Id: LySwingMapContent.java 28422 2010-11-03 12:03:38Z asmith $";

  protected LyMapContent _mapContent;

  public LySwingMapContent (LyMapContent mapContent) {
    super(mapContent);
    _mapContent = mapContent;
  }

  public void addComponent (LyComponent component, int pos) {
    // The parent must be a LyMap whose internal view implements LyGraphicalMap.
    LyMap map = (LyMap) _mapContent.getParent();
    if (map != null) {
      LyGraphicalMap commondMap = (LyGraphicalMap) map.getInternalView();
      commondMap.addComponent (component, pos);
    }
  }
 
  public void removeComponent (LyComponent component) {
    LyMap map = (LyMap) _mapContent.getParent(); 
    if (map != null) {
      LyGraphicalMap commondMap = (LyGraphicalMap) map.getInternalView();
      commondMap.removeComponent(component);
    }
  }
}
