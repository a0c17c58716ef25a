package eu.w4.ae.app.behavior;

import eu.w4.ae.app.behaviorinterface.LyComplexTableBehaviorInterface;
import eu.w4.ae.control.LyComplexTableController;

import java.util.Vector;

import leon.app.LySession;
import leon.app.behavior.LyTableBehavior;
import leon.control.LySimpleTableController;
import leon.control.LyTableController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.misc.LyEnvironment;
import leon.view.LyCell;
import leon.view.LyViewManager;

/**
 * This is the default complex table component behavior.
 **/
public class LyComplexTableBehavior extends LyTableBehavior implements LyComplexTableBehaviorInterface
{
	//------------------------------
  // Static: Version identifier
  //------------------------------
	/**
	 * Version identifier of this class
	 */
	public static final String __VERSION = "$Id: LyComplexTableBehavior.java 28997 2010-12-23 10:17:15Z jdoe $";

	//------------------------------
  // Interface: LyComplexTableBehaviorInterface
  //------------------------------
	/**
	 * Return the list of infos associated to loaded fields of the table.
	 * Evaluation of loaded fields as defined in LyTableBehaviorInterface
	 * plus condition that field must belong to class of component.
	 */
	public LyInfoList<LyFieldInfo> getLoadedFieldInfos(LySimpleTableController controller)
	{
		LyInfoList<LyFieldInfo> fields       = super.getLoadedFieldInfos(controller);
		LyInfoList<LyFieldInfo> loadedFields = new LyInfoList<LyFieldInfo>();
		LyClassInfo             classInfo    = controller.getClassInfo();
		if (fields != null) {
			// Fields the controller's class does not hold are dropped. A null list from the parent
			// gives an empty list, never null.
			int n = fields.getSize(); for (int i = 0; i < n; i++) {
				LyFieldInfo field = fields.getInfo(i);
				if (classInfo.contains(field)) {
					loadedFields.addInfo(field);
				}
			}
			return loadedFields;
		} else {
			return loadedFields;
		}
	}

	/**
	 * Get class infos displayed by given table view
	 * @return List of class infos to display
	 */
	public LyInfoList<LyClassInfo> getClassInfos(LyComplexTableController controller)
	{
		return controller.getClassInfos();
	}

	/**
	 * Update cell of specified row/column
	 * @param tableController Table controller
	 * @param cell Cell to update
	 * @param object Object to use for updating the cell
	 * @param fieldInfo Cell column info.
	 */
	public void updateCell(LySimpleTableController tableController,
		                     LyCell                  cell,
	 	                     LyObject                object,
		                     LyFieldInfo             fieldInfo)
	{
		LyClassInfo classInfo      = object.getClassInfo();
		LyClassInfo tableClassInfo = tableController.getClassInfo();
		boolean     isVirtual      = tableClassInfo.isVirtual();
		// When the table class is virtual and inherits from the object's class, the table class is
		// used instead, so that its field set drives the lookup below.
		if (isVirtual && tableClassInfo.inheritsFrom(classInfo)) {
			classInfo = tableClassInfo;
		}
		classInfo = ((LyComplexTableController)tableController).getClassInfo(classInfo);
		if (tableController instanceof LyComplexTableController) {
			// A field the resolved class does not hold is drawn as nested sub-cells reached
			// through relation steps, not as a plain value.
			if (!((LyComplexTableController)tableController).hasFieldInfo(classInfo, fieldInfo)) {
				// The cell is rebuilt from scratch. Sub-cells are removed from the last index down
				// so that each removal leaves the lower indexes unchanged, then the label is
				// cleared.
				LyComplexTableController complexController = (LyComplexTableController)tableController;
				{ int n = cell.getCellCount(); for (int i = n-1; i>=0; i--) {
					LyCell subCell = cell.getCell(i);
					cell.removeCell(subCell);
				}}
				cell.setLabel(null);
				
				// relationSteps stays null when there is no field or the controller has no steps
				// for it, and addCellLevel receives that null.
				LyInfoList<LyRelationFieldInfo> relationSteps = null;
				
				if ((fieldInfo != null) && 
				    (complexController.getRelationSteps(fieldInfo) != null)) {
					
					relationSteps = new LyInfoList<LyRelationFieldInfo>(complexController.getRelationSteps(fieldInfo));
				}
				
				// The row object is the only parent, so the chain handed to addCellLevel starts
				// with one element.
				Vector<LyObject> parents = new Vector<LyObject>(1);
				parents.addElement(object);
				complexController.addCellLevel(cell, parents, relationSteps, fieldInfo);
				return;
			}
		}
		// The column field is looked up again by id on the resolved class, so the cell uses that
		// class's own field definition.
		fieldInfo = classInfo.getFieldInfo(fieldInfo.getId());
		super.updateCell(tableController, cell, object, fieldInfo);
		// The object id is set only when the resolved class is not the table's own class instance.
		if (tableController.getClassInfo() != classInfo) {
			LyViewManager viewManager = tableController.getViewManager();
			// Without URL management the object id is always set; otherwise only for fields with MARK_NAME of consultable classes
			if (!viewManager.hasProperty("MANAGE_URL")
			    || (fieldInfo.hasMark(LyFieldInfo.MARK_NAME) && (classInfo.getActionWithId(LyAction.ID_CONSULT) != null))) {
				cell.setObjectId(object.getObjectId().getFullString());
			}
		}
	}

	/**
	 * Check whether to display associated subfunction of specified line field in table footer
	 * @param tableController Table controller
	 * @return Boolean status
	 */
	public boolean displaySubFunctionInFooter(LyComplexTableController tableController, LyFieldInfo fieldInfo)
	{
		// By default no subfunction is shown, so getFooterLabel returns null for any field outside
		// the table class.
		return false;
	}

	/**
	 * Get the content of specified footer/column header cell.
	 * If the field belongs to the table class, this is the default label of the cell as defined by field info.
	 * Otherwise, if the subfunction is displayed in footer, the label is computed on the related objects,
	 * else null is returned.
	 * @param tableController Table controller
	 * @param fieldInfo Column field info.
	 * @param objects List of objects displayed by table, used further to compute associated function
	 * @return Label of the footer cell
	 */
	public String getFooterLabel(LyTableController tableController, LyFieldInfo fieldInfo, LyObjectList objects)
	{
		LyClassInfo classInfo = tableController.getClassInfo();
		if (classInfo.contains(fieldInfo)) {
			return super.getFooterLabel(tableController, fieldInfo, objects);
		} else {
			// Fields outside the table class are reached through relations, so the footer needs
			// the complex controller's relation steps.
			LyComplexTableController complexController = (LyComplexTableController)tableController;
			if (displaySubFunctionInFooter(complexController, fieldInfo)) {
				LyInfoList<LyRelationFieldInfo> relations           = complexController.getRelationSteps(fieldInfo);
				// Class 0 of the last relation step is the target. With steps A to B to C, the
				// objects counted are those of the class on the third step.
				LyRelationFieldInfo             relation            = relations.getInfo(relations.getSize()-1);
				LyClassInfo                     targetClassInfo     = relation.getClassInfo(0);
				LySession                       session             = tableController.getSession();
				// A null object list counts as empty, and the function is then computed on an
				// empty related list.
				int                             n                   = (objects == null ? 0 : objects.getSize());
				LySimpleObjectList              relatedObjects      = new LySimpleObjectList(true);
				for (int i = 0; i < n; i++) {
					LyObject     rowObject   = objects.getObject(i);
					// Related objects of every row are merged into one list. Rows with no list add
					// nothing.
					LyObjectList objectsTmp  = rowObject.getList(session, targetClassInfo, false);
					if (objectsTmp != null) {
						relatedObjects.addList(objectsTmp);
					}
				} 
				return super.getFooterLabel(tableController, fieldInfo, relatedObjects);
			} else {
				return null;
			}
		}
	}

	/**
	 * Check whether to add (relation) headers level to specified table controller
	 * @param tableController Table controller
	 * @param relation Current relation 
	 * @return Boolean status
	 */
	public boolean addHeadersLevel(LyComplexTableController tableController, LyRelationFieldInfo relation)
	{
		// A relation that has a grouping relation gets no header level of its own. Since
		// groupRelationBy returns null here, a level is always added.
		if (groupRelationBy(tableController,relation) != null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Get top headers label for specified table view
	 * @param tableController Table controller
	 * @return Top-level headers label
	 */
	public String getTopHeadersLabel(LyComplexTableController tableController)
	{
		return null;
	}

	/**
	 * Compute objects linked to the last of specified parent objects
	 * @param tableController Table controller
	 * @param parentObjects Parent objects of relation (if null or empty, null is returned).
	 * @param relation Relation to navigate
	 * @param targetClassInfo Target class of the relation
	 * @return Child objects.
	 */
	public LyObjectList getRelatedObjects(LyComplexTableController tableController,
	                                      Vector<LyObject>        parentObjects,
	                                      LyRelationFieldInfo     relation,
	                                      LyClassInfo             targetClassInfo)
	{
		if ((parentObjects == null) || (parentObjects.size() == 0)) {
			return null;
		} else {
			LySession session = tableController.getSession();
			// Only the last parent in the chain is navigated.
			LyObject  parentObject = parentObjects.elementAt(parentObjects.size()-1);
			if (parentObject == null) {
				return null;
			} else {
				LyClassInfo classInfo = parentObject.getClassInfo();
				// The mapped class decides whether the relation value is read directly from the
				// object or fetched through the session.
				classInfo = tableController.getClassInfo(classInfo);
				LyObjectList result;
  			if (classInfo.contains(relation)) {
 	   			LyRelationValue value = parentObject.getRelationValue(relation);
  	  		result = (value == null ? null : value.getObjectList());
 	  		} else {
 	  			result = parentObject.getList(session, targetClassInfo, false, true);
 	  		}
 	  		// The target class sort is applied to whichever list was found. A null result stays
 	  		// null.
 	  		LySort sort = targetClassInfo.getSort();
				if (result != null) {
					result.setSort(sort);
				}
 			  return result;
 			}
		}
	}

	/**
	 * Get last-level objects linked to specified object
	 * @param tableController Table controller
	 * @param relatedObject First-level target object
	 * @return Another-level list of objects
	 */
	public LyObjectList getRowObjects(LyComplexTableController tableController,
	                                  LyObject relatedObject)
	{
		if (relatedObject == null) {
			return null;
		} else {
			// Ids with no logical object are skipped, so the list can be shorter than the id list.
			// For a non-null object it is never null.
			Vector<LyObjectId>  rowObjectIds = tableController.getRowObjectIds(relatedObject);
			int                 n            = (rowObjectIds == null ? 0 : rowObjectIds.size());
			LyObject            rowObject    = null;
			LyObjectId          rowObjectId  = null;
			LySimpleObjectList  rowObjects   = new LySimpleObjectList();
			for (int i = 0; i < n; i++) {
				rowObjectId = rowObjectIds.elementAt(i);
			  rowObject   = rowObjectId.getLogicalObject();
			  if (rowObject != null) {
			  rowObjects.addObject(rowObject);
			  }
			}
		  return rowObjects;
		}
	}

	/**
	 * Check whether table view should have a function line for specified class
	 * @param tableController Table controller
	 * @return Boolean status
	 */
	public boolean hasFunctionLine(LyComplexTableController tableController, LyClassInfo classInfo)
	{
		LyInfoList<LyFieldInfo> fields       = tableController.getFields();
		int                     n            = (fields == null ? 0 : fields.getSize());
		for (int i = 0; i < n; i++) {
			LyFieldInfo fieldInfo = fields.getInfo(i);
			// Only number fields that have a function other than NONE and belong to the given
			// class call for a function line.
			if (fieldInfo instanceof LyNumberFieldInfo) {
				LyNumberFieldInfo numberInfo = (LyNumberFieldInfo)fieldInfo;
				if (numberInfo.getFunction() != LyNumberFieldInfo.Function.NONE) {
					if (classInfo.contains(fieldInfo)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Get aggregator of relation (Eg. Group objects of specified relation)
	 * @param tableController Table controller
	 * @param fieldInfo Current relation field
	 * @return Aggregating relation
	 */
	public LyRelationFieldInfo groupRelationBy(LyComplexTableController tableController, LyRelationFieldInfo fieldInfo)
	{
		return null;
	}

	/**
	 * Update cell displaying value to compute on objects to compute line function
	 * If the computed label is empty and the field is the first of several fields of the class,
	 * the translated function label is used in bold font.
	 * @param controller Table controller
	 * @param cell Cell to update.
	 * @param fieldInfo Column field info.
	 * @param classInfo Class of the function line
	 * @param objects Objects to aggregate along the row
	 */
	public void updateFunctionLineCell(LyComplexTableController controller,
		                                 LyCell                          cell,
		                                 LyFieldInfo                     fieldInfo,
		                                 LyClassInfo                     classInfo,
		                                 LyObjectList                    objects)
	{
		// The field is resolved on the function line's class, as updateCell does for ordinary
		// cells.
		fieldInfo = classInfo.getFieldInfo(fieldInfo.getId());
		LyEnvironment environment = controller.getEnvironment();
		Object        value       = fieldInfo.compute(objects);
		String label = environment.translate(fieldInfo.toName(value));
		// Example: if the class shows fields A and B and A's computed label is empty, A shows the
		// translated LY_COMPLEX_TABLE_FUNCTION text in bold. With a single field, the empty label
		// is kept.
		if ((label == null) || (label.length() == 0)) {
			LyInfoList<LyFieldInfo> classFields = new LyInfoList<LyFieldInfo>();
			LyInfoList<LyFieldInfo> fields      = controller.getFields();
			int                     n           = fields.getSize();
			for (int i=0; i<n; i++) {
				LyFieldInfo field = fields.getInfo(i);
				if (classInfo.contains(field)) {
					classFields.addInfo(field);
				}
			}
			if ((classFields.getSize() > 1) &&
				  (classFields.getInfo(0) == fieldInfo)) {
					label = environment.translate("LY_COMPLEX_TABLE_FUNCTION");
					cell.setFont("LY_DEFAULT_BOLD_FONT");
			}
		}
		cell.setLabel(label);
	}
}
