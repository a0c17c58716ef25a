/*
 * Shows library_cls objects. Once an application is selected, the content is every library object,
 * whatever the context. String cell values are repeated as tooltips, drops do nothing, and
 * libraries whose status is not_found get a specific row colour.
 */
package eu.w4.ac.behavior.table;

import eu.w4.ac.behavior.other.SessionBehavior;

import leon.app.LySession;
import leon.app.behavior.LyTableBehavior;
import leon.control.LySimpleTableController;
import leon.control.LyTableController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyValue;
import leon.data.LyWorkSpace;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.view.LyCell;

public class LibraryTableBehavior extends LyTableBehavior {
	@Override
	public void updateCell(LySimpleTableController tableController, LyCell cell, LyObject object, LyFieldInfo fieldInfo) {
        super.updateCell(tableController, cell, object, fieldInfo);
        // Si la valeur de la cellule est une chaîne, on l'affiche aussi en infobulle
    	Object toolTip = object.getValue(fieldInfo);
    	// Values that are not strings, such as numbers or booleans, get no tooltip.
    	if (toolTip != null && toolTip instanceof String) {
    		cell.setTooltip((String)toolTip);
    	}
	}
	
	
	@Override
	public LyWorkSpace getContent(LyTableController tableController, LyWorkSpace context) {
		LyObjectId appliId = SessionBehavior.getCurrentApplication();
		if (appliId == null) {
			return null;
		}
		LyObject appli = appliId.getLogicalObject();
		if (appli == null) {
			return null;
		}
		LySession session = tableController.getSession();
		LyClassInfo libraryCls = tableController.getClassInfo("library_cls");
		// The context is ignored; only whether a current application exists affects the result.
		return new LyClassWorkSpace(session, libraryCls, true);
	}

	/**
	 * The empty body means dropping onto a row has no effect.
	 */
	@Override
	public void drop(LySimpleTableController tableController, LyObject droppedObject, LyObject draggedObject) {
		
	}

	@Override
	public String getRowColor(LySimpleTableController controller, LyObject object) {
		// Dans les résultats de la recherche de bibliotheque, 
		// si la biblioteque n'a pas ete trouvee, la ligne prend une couleur specifique
		LyValue value = object.getFieldValue("library_status");
		// a library just added has no status yet
		if (value != null && value.getValue() != null) {
			// The status is stored as a Short and compared with the index of the not_found option
			// in the choice field.
			Short status = (Short)value.getValue();
			LyClassInfo libraryCls = controller.getClassInfo("library_cls");
			LyChoiceFieldInfo choice = (LyChoiceFieldInfo)libraryCls.getFieldInfo("library_status");
			if (status.shortValue() == choice.getChoiceOptionIndex("library_status.not_found") ) {
				return "STUDIO_LIB_NOT_FOUND_ROW";
			}
		}
		// Libraries with any other status, or with no status yet, keep the default colour.
		return super.getRowColor(controller, object);
	}
}
