package leon.view.web.jquery.component.map;

import leon.view.LyMapRegion;
import leon.view.LyPolygon;
import leon.view.graphic.LyGraphicalPolygon;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;

/**
 * Dessin d'un polygone de couleur donnee
 */
public class LyJQPolygon
   extends LyWebObject
   implements LyGraphicalPolygon
{
   // Revision: numero de revision (date de derniere modification)
   public static final String __VERSION = "$Id: LyJQPolygon.java 16172 2009-01-06 11:04:44Z adev $";

   /* Attributes ============================================================*/

   protected LyPolygon _polygon;

   /* Constructeurs: ========================================================*/

   /**
    * Constructeur par defaut:
    * @param polygon reference au polygon
    */
   public LyJQPolygon(LyPolygon polygon) {
      super(polygon);
      this._polygon = polygon;
   }

   /**
    * Ecrit le code du polygon
    * @param pw page HTML
    */
   public void writeHtml(LyWebPageWriter pw) {
      // TODO: a completer
   }

   /**
    * @see leon.view.graphic.LyGraphicalPolygon#setColor(java.lang.String)
    */
   public void setColor(String color) {
      // The color argument is not stored here. The change shows by refreshing the web view of the
      // parent map region. The polygon must have a LyMapRegion parent whose internal view is a
      // LyJQMapRegion.
      LyMapRegion mapRegion = (LyMapRegion) _polygon.getParent();
      LyJQMapRegion webMapRegion = (LyJQMapRegion) mapRegion.getInternalView();
      webMapRegion.refresh();
   }
}
