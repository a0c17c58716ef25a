package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyEntry;
import leon.view.LyTreeNode;
import leon.view.graphic.LyGraphicalEntry;

/**
 * Placeholder view: an entry renders as a NULL element or an empty NULL JSON array, and it keeps
 * no state.
 */
public class LyMobileEntry
   extends LyMobileObject
   implements LyGraphicalEntry
{
   /* Attributes */
   protected LyEntry _entry;

   /*------------------------------------*
    |                                    |
    | C O N S T R U C T O R S            |
    |                                    |
    *------------------------------------*/

   /** Default constructor. */
   public LyMobileEntry (final LyEntry entry)
   {
   	super(entry);
   	_entry = entry;
   }

   /**
    *------------------------------------*
    *                                    *
    *   S E R I A L I S A T I O N        *
    *                                    *
    *------------------------------------*
    */

   /* XML */
   @Override
	public void writeXml (PrintWriter pw)
   {
      pw.print("<NULL />");
   }

	public void writeJson(PrintWriter pw, String sessionId)
	{
      pw.print("{\"NULL\":[]}");
	}

   /**
    *------------------------------------*
    *                                    *
    *   P E R S I S T A N C E            *
    *                                    *
    *------------------------------------*
    */
   public void init ()
	{
	}

   /*------------------------------------*
    |                                    |
    | EDITING METHODS (SETTERS)          |
    |                                    |
    *------------------------------------*/
   public void setChecked (boolean checked) { }
   /**
    * These setters change nothing, since neither writer depends on checked, image, open or
    * validity.
    */
   public void setImage (String imageName) { }
   public void setOpen (boolean open) { }

   public void setValidity(LyTreeNode.Validity validity)
	{

	}
}
