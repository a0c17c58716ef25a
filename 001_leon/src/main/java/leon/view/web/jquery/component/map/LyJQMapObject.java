package leon.view.web.jquery.component.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

import leon.misc.LyColors;
import leon.view.LyComponent;
import leon.view.web.jquery.component.LyJQInternalView;

/**
 * Base for web map views. Colors, fonts and images are looked up by key in the component
 * environment.
 */
public abstract class LyJQMapObject
   extends LyJQInternalView
{
   // Revision: numero de revision (date de derniere modification)
   public static final String __VERSION = "$Id: LyJQMapObject.java 16172 2009-01-06 11:04:44Z adev $";

   /**
    * A null color gives black, "000000", rather than failing. That fallback has no leading '#'.
    */
   public static String getHexString(Color color) {
      if (color == null) {
         return "000000";
      }
      return LyColors.getHexString(color.getRed(), color.getGreen(), color.getBlue());
   }

/* Constructeurs ========================================================== */

   public LyJQMapObject(LyComponent mapObject) {
      super(mapObject);
   }

/* Methodes sur les fonds ================================================= */

   /**
    * Returns the color stored in the environment under the given key
    * @param key identifier
    */
   public final Color getColor(String key) {
      // The environment value is cast, so a key bound to a value of another type throws
      // ClassCastException.
      return (Color) getEnvironment().getColor(key);
   }

   /**
    * Returns the font stored in the environment under the given key
    * @param key identifier
    */
   public final Font getFont(String key) {
      return (Font) getEnvironment().getFont(key);
   }

   /**
    * Returns the image stored in the environment under the given key
    * @param key identifier
    */
   public final Image getImage(String key) {
      return (Image) getEnvironment().getImage(key);
   }
}
