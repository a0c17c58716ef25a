/*
 * Controller for a numeric set-field: it declares nothing beyond a version string and a
 * constructor that accepts only a LyNumberFieldInfo and passes it, with the parent set controller,
 * to LyFieldSetController.
 */
package leon.control.form;

import leon.control.LySetController;
import leon.info.LyNumberFieldInfo;

/**
 * Controleur d'un "champ-ensemble" de numerique.
 */
public class LyNumberFieldSetController
    extends LyFieldSetController
{

  /**
   * Id CVS/SVN de la classe.
   */
  public final static String __VERSION = "$Id: LyNumberFieldSetController.java 28422 2010-11-03 12:03:38Z auteur2 $";


  /*****************************/
  /***                       ***/
  /*** Constructeurs/Dtors   ***/
  /***                       ***/
  /*****************************/

  /**
   * Constructeur.
   */
  public LyNumberFieldSetController( LySetController parent, LyNumberFieldInfo fieldInfo )
  {
    super( parent, fieldInfo );
  }

}
