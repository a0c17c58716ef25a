package leon.view.win.swing;

import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.graphic.LyGraphicalLink;

/**
 * Main behaviour for a LyLink object to be displayed as Swing.
 */
public class LySwingLink extends LySwingObject
                         implements LyGraphicalLink
{

   /**
    * Version
    */
   public static final String __VERSION = "$Id: LySwingLink.java 28422 2010-11-03 12:03:38Z devuser2 $";

   // the domain link
   protected LyLink _link;

   /**
    * Constructor
    */
   public LySwingLink(LyLink link)
   {
      super(link);

      _link= link;
   }

   /**
    * Selection of the link.
    */
   public void setSelected(boolean selected) {
      // The link's parent must be an LyRelation. Selection is delegated to that relation's view,
      // which is told which link is concerned.
      LyRelation relation= (LyRelation) _link.getParent();
      ((LySwingRelation)relation.getInternalView())
                                 .setSelected(_link, selected);
   }
}
