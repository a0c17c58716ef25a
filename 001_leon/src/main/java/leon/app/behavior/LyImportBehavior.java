package leon.app.behavior;

import java.util.BitSet;

import leon.app.LySession;
import leon.app.behaviorinterface.LyImportBehaviorInterface;
import leon.control.LyImportController;
import leon.control.LyImportTableController;
import leon.control.content.LyImportContentController;
import leon.data.LyObject;
import leon.data.LyValue;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;

/**
 * Default import behaviour: field checks, default separators, default operations and the choice of
 * content controller.
 */
public class LyImportBehavior extends LyActionBehavior implements LyImportBehaviorInterface {

  public static final String __VERSION = "$Id: LyImportBehavior.java 34528 2012-03-13 12:42:36Z adurand $";

  /**
   * Verifie que les attributs a  importer sont corrects.
   * Par défaut on vérifie que les champs d'indices sont bien présents.
   **/
  public String checkFields(LyImportController controller, LyInfoList<LyFieldInfo> fields) {
    // Returns null when the fields are accepted, otherwise the last error message built.
    LyEnvironment environment = controller.getEnvironment();
    LyClassInfo classInfo = controller.getClassInfo();
    String message = null;
    // Les champs d'Indices
    LyInfoList<LyFieldInfo> idFields = classInfo.getIdFieldInfos();
    // Les champs de nom
    LyInfoList<LyFieldInfo> nameFields = classInfo.getNameFieldInfos();
    // Le nombre d'attributs d'indices
    int nFields = idFields.getSize();
    String importType = controller.getImportType();

    // On verifie que tous les champs d'indices soient bien  renseignes.
    boolean allIdFields = true;
    for (int i = 0; i < nFields; i++) {
      LyFieldInfo fieldInfo = idFields.getInfo(i);
      if (!fields.contains(fieldInfo)) {
        allIdFields = false;
        // For a spreadsheet import a missing id field sets no message here; the name check below
        // may apply instead.
        if(!LyImportController.SELECT_IMPORT_TYPE_SPREADSHEET.equals(importType))
          message = environment.getMessage("LY_ER_IMPORT_ID_FIELD", fieldInfo.getName(), classInfo.getName());
      }
    }
    // Bit 0 creates missing objects and bit 1 modifies existing ones, as in getDefaultOperations.
    // The name check runs only for a spreadsheet import with an id field missing, bit 1 set, and
    // bits 0 and 2 clear.
    BitSet operations = controller.getImportOperations();
    // Si les champs indices sont présents, c'est fini
    if (allIdFields || !LyImportController.SELECT_IMPORT_TYPE_SPREADSHEET.equals(importType) ||
        operations == null || !operations.get(1) ||
        operations.get(0) || operations.get(2))
      return message;

    // Sinon on verifie si l'un des nom est present
    nFields = nameFields.getSize();
    // Each name field absent from the imported fields sets the name field error.
    for (int i = 0; i < nFields; i++) {
      LyFieldInfo fieldInfo = nameFields.getInfo(i);
      if (!fields.contains(fieldInfo))
        message = environment.getMessage("LY_ER_IMPORT_NAME_FIELD", classInfo.getName());
    }
    return message;
  }

  /**
   * Dit si on peut importer un objet importe par rapport à  l'objet
   * reel (celui déjà  present dans la persistance). Dans le cas ou
   * l'objet reel est nul, l'objet physique n'existe pas dans la
   * persistance. Si l'affectation peut se faire, la methode
   * retourne null sinon elle retourne le message d'erreur.
   **/
  public String checkImportedObjectField(LyImportTableController ctrl, LyObject importedObject, LyObject realObject, LyFieldInfo fieldInfo, LyValue fieldValue) {
    // Null means the value may be assigned, so this default accepts every field.
    return null;
  }

  /**
   * Methode appellee lorsque l'objet objectImportedList de la factory a ete cree
   **/
  public void importObjectsStarted(LyImportTableController importTableController, int sizeObjectImportedList) {
  }

  /**
   * Methode appellee lorsque tous les objets passes par objectImportedList de la factory importTableController ont ete traites (succes, erreurs et corrections)
   **/
  public void importObjectsTerminated(LyImportTableController importTableController, int result) {
  }

  /**
   * Methode appellee lorsque l'import des objets passes par objectImportedList de la factory importTableController a ete valide et stocke en base
   **/
  public void importObjectsCommitted(LyImportTableController importTableController, int result) {
  }

  /**
   * Le séparateur de caractereeres a placer entre les attributs d'un objet
   * dans un fichier a  importer. Attention si le resultat est null, c'est
   * le choix de l'utilisateur qui sera pris.
   **/
  public String getDefaultAttributeSep() {
    return null;
  }

  /**
   * Le séparateur de caractereeres a placer entre un nom d'attribut et sa valeurs
   * dans un fichier a  importer. Attention si le resultat est null, c'est
   * le choix de l'utilisateur qui sera pris.
   **/
  public String getDefaultAttributeValSep() {
    return null;
  }

  /**
   * Le type de fichier a  importer par défaut
   **/
  public String getDefaultImportType() {
    // XML is the default import type.
    return LyImportController.SELECT_IMPORT_TYPE_XML;
  }

  /**
   * Fournit les operations permises pour un import. Attention l'utilisateur
   * pourra toujours changer une valeur quelconque du bitset.
   **/
  public BitSet getDefaultOperations() {
    // By default missing objects are created and existing ones modified. The user can still change
    // any bit.
    BitSet operations = new BitSet();
    // Si l'objet n'existe pas on le crée
    operations.set(0);
    // Si l'objet existe on le modifie
    operations.set(1);
    return operations;
  }

  /**
   * Indique le nombre de ligne d'entête a ignorer quand on effecture
   * un premier import. Cela correspond au lignes de descriptions des
   * attributs par défaut (exceptées celles commencant par @,
   * s'il y en a
   **/
  public Integer getDefaultStartLineNumber() {
    // By default no header lines are skipped.
    return new Integer(0);
  }

  /**
   * Importé d'un contenu particulier
   **/
  public LyImportContentController importContentFactory(LySession session, LyImportTableController importTableController,
                LyAction action, String importType) {
    LyImportContentController ctrl = null;
    // Only XML imports get a content controller; any other type, or a null type, returns null.
    if (importType != null && importType.equals(LyImportController.SELECT_IMPORT_TYPE_XML))
      ctrl = importTableController.importContentXmlFactory(session, importTableController, action);
    return ctrl;
  }
}
