package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyDictionary;
import leon.view.LyEntry;
import leon.view.graphic.LyGraphicalDictionary;

/**
 * Placeholder view: a dictionary renders as a NULL element in XML and as an object with an empty
 * NULL array in JSON.
 */
public class LyMobileDictionary extends LyMobileObject implements LyGraphicalDictionary
{
   /* Attributes */
   protected LyDictionary _dictionary;
   /*------------------------------------*
    |                                    |
    | C O N S T R U C T O R S            |
    |                                    |
    *------------------------------------*/

   /** Default constructor. */
   public LyMobileDictionary(LyDictionary dictionary)
   {
   	super(dictionary);
      _dictionary = dictionary;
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
   public void writeXml(PrintWriter pw)
   {
      // Written with print, so no line break follows, unlike most other writers.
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
   public void init()
   {

   }

   /*------------------------------------*
    |                                    |
    | EDITING METHODS (SETTERS)          |
    |                                    |
    *------------------------------------*/
	public void setEntry(LyEntry entry) {}
}
