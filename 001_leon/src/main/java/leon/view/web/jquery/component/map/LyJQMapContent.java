package leon.view.web.jquery.component.map;

import leon.view.LyComponent;
import leon.view.LyMap;
import leon.view.LyMapContent;
import leon.view.graphic.LyGraphicalMapContent;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;

/**
 * Web peer of a map content. It has no component list of its own and forwards component adds and
 * removes to the web view of the map that contains it.
 */
public class LyJQMapContent
   extends LyWebObject
   implements LyGraphicalMapContent
{
   // Revision: numero de revision (date de derniere modification)
   public static final String __VERSION = "$Id: LyJQMapContent.java 16172 2009-01-06 11:04:44Z adev $";

   /* Attributes ============================================================*/

   /**
    * Reference to the map content:
    */
   protected LyMapContent _mapContent;

   /* Constructors ==========================================================*/

   /**
    * Constructor:
    * @param mapContent reference to the map content
    */
   public LyJQMapContent(LyMapContent mapContent) {
      super(mapContent);
      this._mapContent = mapContent;
   }

   /**
    * Writes the map content HTML code:
    * @param pw parent web page
    */
   public void writeHtml(LyWebPageWriter pw) {
      // TODO: a completer
   }

   /**
    * @see leon.view.graphic.LyGraphicalMapContent#addComponent(leon.view.LyComponent, int)
    */
   public void addComponent(LyComponent component, int pos) {
      // The parent map's internal view must be a LyJQMap, or the cast fails. While the content has
      // no parent map, the call does nothing.
      LyMap map = (LyMap) _mapContent.getParent();
      if (map != null) {
         LyJQMap webMap = (LyJQMap) map.getInternalView();
         webMap.addComponent(component, pos, null);
      }
   }

   /**
    * @see leon.view.graphic.LyGraphicalMapContent#removeComponent(leon.view.LyComponent)
    */
   public void removeComponent(LyComponent component) {
      // As in addComponent: nothing is removed while the content has no parent map.
      LyMap map = (LyMap) _mapContent.getParent();
      if (map != null) {
         LyJQMap webMap = (LyJQMap) map.getInternalView();
         webMap.removeComponent(component);
      }
   }
}
