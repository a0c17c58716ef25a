package leon.app.behavior;

import leon.app.behaviorinterface.LyEditTableBehaviorInterface;
import leon.control.LyEditTableController;
import leon.control.LyEditTableSetController;
import leon.control.LySimpleTableController;
import leon.data.LyObject;
import leon.data.LyValue;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyFieldInfo;
import leon.view.LyCell;

/**
 * Table behaviour that, for edit table controllers, sets which cells are editable, colours changed
 * cells and shows values still held in the editors. Any other controller gets the plain table
 * behaviour.
 */
public class LyEditTableBehavior extends LyTableBehavior implements LyEditTableBehaviorInterface {

  public static final String __VERSION = "$Id: LyEditTableBehavior.java 29140 2011-01-12 10:23:03Z adurand $";

  /**
   * Visualisation d'une cellule
   **/
  public void updateCell(LySimpleTableController tableController, LyCell cell, LyObject object, LyFieldInfo fieldInfo) {
    // Only edit table controllers carry edition state, so any other controller is handed straight
    // to the parent behaviour.
    if (!(tableController instanceof LyEditTableController)) {
      super.updateCell(tableController, cell, object, fieldInfo);
      return;
    }
    LyEditTableController controller = (LyEditTableController)tableController;
    // Vérifie si la cellule est editable
    if (controller.isEditable(object, fieldInfo) && controller.canBeEditable(fieldInfo) && controller.isDynamicEditionMode())
      cell.setEditable(true);
    else
      cell.setEditable(false);

    // Affichage en couleur
    LyEditTableSetController setController = controller.getSetController(object);
    // The colour is cleared on every call, so a cell stays highlighted only while its field is
    // still among the changed fields.
    cell.setColor(null);
    if (controller.isDynamicEditionMode() && setController != null && setController.wasChanged() &&
        setController.getChangedFields().contains(fieldInfo)) {
      // Multiple choice fields are never highlighted, even when they were changed.
      if (!(fieldInfo instanceof LyChoiceFieldInfo) || !fieldInfo.isMultiple())
        cell.setColor(controller.getModificationsColor());
    }
    super.updateCell(tableController, cell, object, fieldInfo);
  }

  /**
   * Label d'une cellule
   **/
  public String getCellLabel(LySimpleTableController tableController, LyObject object, LyFieldInfo fieldInfo) {
    if (!(tableController instanceof LyEditTableController))
      return super.getCellLabel(tableController, object, fieldInfo);
    LyEditTableController editTableController = (LyEditTableController)tableController;
    // On récupère la valeur du champ dans le groupe d'ogjets editables
    LyEditTableSetController setController = editTableController.getSetController(object);
    // cas ou on n'a pas d"editeurs
    if (setController == null)
      return super.getCellLabel(tableController, object, fieldInfo);
    // This is the value held by the editors for this field. It is shown only in the cases selected
    // below; otherwise the stored object value is used.
    LyValue formValue = setController.getFieldValue(fieldInfo);
    LyValue value = null;
    if (object != null) {
      // cas ou la liste est non vide
      if (editTableController.isDynamicEditionMode() && setController.wasChanged() && setController.getChangedFields().contains(fieldInfo)) {
        // Mode activation des eriteurs a  la demande
        Object objectValue = object == null ? null : object.getValue(fieldInfo);
        // In dynamic mode the edited value replaces the stored one only when the two differ,
        // including when exactly one of them is null, and the field is not a multiple choice.
        if ((!(fieldInfo instanceof LyChoiceFieldInfo) || !fieldInfo.isMultiple()) &&
            ((formValue == null && objectValue != null) || (formValue != null && objectValue == null) ||
                (formValue != null && !formValue.equals(objectValue))))
          value = formValue;
      }
      else {
        // Editables ou multiples; il faut donner la valeur stockee non-modifiee
        if ((!editTableController.isEditable(object, fieldInfo) || !editTableController.canBeEditable(fieldInfo)) &&
            (!(fieldInfo instanceof LyChoiceFieldInfo) || !((LyChoiceFieldInfo)fieldInfo).isMultiple() ||
                !editTableController.canBeEditable(fieldInfo)))
          value = formValue;
      }
    }
    else {
      // Liste vide. Si editable ne multiple alors faut afficher la valeur saisie
      if (!(fieldInfo instanceof LyChoiceFieldInfo) || !((LyChoiceFieldInfo)fieldInfo).isMultiple() || !editTableController.canBeEditable(fieldInfo))
        value = formValue;
    }
    // A null value falls back to the stored label. This covers both the case where no branch
    // applied and the case where the edited value itself is null.
    if (value != null)
      return getCellLabel(tableController, object, fieldInfo, value.getValue());
    else
      return super.getCellLabel(tableController, object, fieldInfo);
  }

  /**
   * Faut-il afficher le symbole "outils" pour les lignes de la table
   **/
  public boolean displayRowTools(LyEditTableController tableController) {
    // Row tools are always shown by default.
    return true;
  }

}
