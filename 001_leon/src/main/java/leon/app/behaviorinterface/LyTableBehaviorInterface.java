package leon.app.behaviorinterface;

import leon.control.LySimpleTableController;
import leon.control.LyTableController;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyInfoList;
import leon.info.LySort;
import leon.info.LySortCriterion;
import leon.view.LyCell;
import leon.view.LyComponent;
import leon.view.LyRow;

/**
 * Interface for table behavior.
 */
public interface LyTableBehaviorInterface extends LyPanelBehaviorInterface {

	public static final String __VERSION = "$Id: LyTableBehaviorInterface.java $";

	/**
	 * The behaviour may define the fields to be displayed.
	 * The table controller fields infos, according to the list
	 * returned by this method. 
	 *
	 * @param defaultFields the default list of fields (or columns)
	 * @return the list of fields associated to a table.
	 */
	public LyInfoList<LyFieldInfo> getFields(LySimpleTableController tableController, LyInfoList<LyFieldInfo> defaultFields);

	/**
	 * Returns the path to the status icon corresponding to the 
	 * given status fields values of the current object
	 * Each value is separated by a '|' character.
	 *
	 * @param statusFields the info list of the status fields.
	 * @param object the object to get fields values on.
	 * @return the path to the image file or null.
	 */
	public String getStatusImage(LySimpleTableController controller, LyInfoList<LyFieldInfo> statusFields, LyObject object);

	/**
	 * Returns the tooltip of the status icon corresponding to the 
	 * given status fields values of the current object
	 * Each value is put on its own line.
	 *
	 * @param statusFields the info list of the status fields.
	 * @param object the object to get fields values on.
	 * @return the tooltip.
	 */
	public String getStatusTooltip(LySimpleTableController tableController, LyInfoList<LyFieldInfo> statusFields, LyObject object);

	/**
	 * Returns the path to the icon to be displayed in front of a row.
	 * By default, it returns null.
	 *
	 * @param object the object at the current row.
	 * @return the icon path.
	 */
	public String getRowImage(LySimpleTableController tableController, LyObject object);

	/**
	 * Returns the foreground color for a row.
	 * By default, it returns null.
	 *
	 * @param object the object at the current row.
	 * @return the color of the row.
	 */
	public String getRowColor(LySimpleTableController controller, LyObject object);

	/**
	 * Returns the label for the header cell of a field index.
	 * By default, it returns the internal alias of the field if defined, else
	 * its name label, else its alias.
	 *
	 * @param fieldInfo the info of a fields.
	 * @return the label to be displayed.
	 */
	public String getHeaderLabel(LySimpleTableController controller, LyFieldInfo fieldInfo);

	/**
	 * Returns the tooltip of the header cell of a field index.
	 * By default, it returns the name of the field, followed by its tip (if any),
	 * separated with a ':'.
	 *
	 * @param fieldInfo the info of a fields.
	 * @return the tooltip.
	 */
	public String getHeaderTooltip(LySimpleTableController controller, LyFieldInfo fieldInfo);

	/**
	 * Returns the label to be displayed at the given cell.
	 * By default, it gives the short label without handling the unit.
	 *
	 * @param object the object at the current row.
	 * @param fieldInfo the info of the field for its value to be displayed.
	 * @return the label.
	 */
	public String getCellLabel(LySimpleTableController controller, LyObject object, LyFieldInfo fieldInfo);

	/**
	 * Returns the label to be displayed at the given cell.
	 * By default, it gives the short label without handling the unit.
	 *
	 * @param object the object at the current row.
	 * @param fieldInfo the info of the field for its value to be displayed.
	 * @param value the value to get the label from.
	 * @return the label.
	 */
	public String getCellLabel(LySimpleTableController controller, LyObject object, LyFieldInfo fieldInfo, Object value);

	/**
	 * Returns the short label of each object id of the given value.
	 *
	 * @param object the object at the current row.
	 * @param fieldInfo the info of the field for its value to be displayed.
	 * @param value the value to get the short label from.
	 * @return the short labels.
	 */
	public String[] getShortLabel(LySimpleTableController controller, LyObject object, LyFieldInfo fieldInfo, Object value);

	/**
	 * Returns the object id string when the cell contents a relation on an object class
	 * and the class has a consult service or display service.
	 * Returns null otherwise.
	 *
	 * @param object the current object at the table row.
	 * @param fieldInfo the info of the field to be displayed.
	 * @return the object id corresponding to the value displayed for the field.
	 */
	public String getCellObjectId(LySimpleTableController controller, LyObject object, LyFieldInfo fieldInfo);

	/**
	 * Update the graphic cell components
	 * By default, it only handles the label (no unit) and image.
	 *
	 * @param cell the cell to be updated.
	 * @param object the object at the current row.
	 * @param fieldInfo the info of the field for its value to be displayed.
	 */
	public void updateCell(LySimpleTableController tableController, LyCell cell, LyObject object, LyFieldInfo fieldInfo);

	/**
	 * Returns the image to be displayed at the given cell.
	 * By default, it calls getImagePath to return the path to the image.
	 *
	 * @param fieldInfo the info of the field for its value to be displayed.
	 * @param newLabel the content of the cell to search the image for.
	 * @return the image.
	 */
	public String getCellImage(LySimpleTableController tableController, LyObject object, LyFieldInfo fieldInfo, String newLabel);

	/**
	 * Returns the label to be displayed at a given footer cell.
	 * By default, it returns the translated name of the value computed
	 * by the fieldInfo on the objects list.
	 *
	 * @param fieldInfo the info of a field to compute.
	 * @param objects the objects list.
	 * @return the footer label.
	 */
	public String getFooterLabel(LySimpleTableController controller, LyFieldInfo fieldInfo, LyObjectList objects);

	/**
	 * Method called when the selection of objects in the table has changed.
	 * By default, it does nothing.
	 */
	public void selectionChanged(LySimpleTableController controller);

	/**
	 * Returns the content to be displayed in the work space in place of the table
	 * (or the tree in case of hierarchy).
	 * By default, it returns null.
	 *
	 * @param context the current work space.
	 * @return the content to be displayed in the work space.
	 */
	public LyWorkSpace getContent(LyTableController tableController, LyWorkSpace context);

	/**
	 * Returns the list of fields to be loaded according to the field infos defined on the table.
	 * By default, it takes the fields of the table and the status fields of the class info.
	 * The returned value is a new fields list.
	 *
	 * @return the list of fields to be loaded.
	 */
	public LyInfoList<LyFieldInfo> getLoadedFieldInfos(LySimpleTableController controller);

	/**
	 * Returns the list of field infos a tag depends on.
	 * The returned value is a new fields list.
	 *
	 * @param action the action to be executed on the object.
	 */
	public LyInfoList<LyFieldInfo> getDependsFieldInfos(LySimpleTableController tableController, LyAction action);

	/**
	 * Returns the list of field infos to be displayed in the dialog for changing column order.
	 * By default, it returns null which means that the visible fields info of the class info
	 * have to be taken.
	 * The returned value is a new fields list.
	 *
	 * @return the list of fields to be displayed in the dialog.
	 */
	public LyInfoList<LyFieldInfo> getChooseColumnsFieldInfos(LySimpleTableController controller);

	/**
	 * Returns the width in a ratio (between 0 and 1) of the screen width.
	 * For example, if width = 0.2, the column width is 20% of the screen width.
	 * By default, it reads the width from the _columnWidth parameter of the action of the
	 * Table. If the parameter is not defined, it returns -1.
	 *
	 * @param fieldInfo the field info of the column.
	 * @return the width of the column.
	 */
	public double getColumnWidth(LySimpleTableController controller, LyFieldInfo fieldInfo);

	/**
	 * Called when the drag of an object has started.
	 * The user may perform some actions on the data or the graphic component
	 *
	 * @param draggedObject the object corresponding to the dragged row.
	 */
	public void dragStart(LySimpleTableController tableController, LyObject draggedObject);

	/**
	 * Called when the drop of an object has executed.
	 * The user may perform some actions on the data or the graphic component
	 *
	 * @param droppedObject the object corresponding to the destination row with the mouse pointer on.
	 * @param draggedObject the object corresponding to the dragged row.
	 */
	public void drop(LySimpleTableController tableController, LyObject droppedObject, LyObject draggedObject);

	/**
	 * Called when the drop of an object has finished.
	 * The user may perform some actions on the data or the graphic component
	 *
	 * @param where indicates where the dragged row has been dropped.
	 */
	public void dragFinished(LySimpleTableController tableController, int where);

	/**
	 * Method called at sort time in case of hierarchic data (tree).
	 * It enables to edit or replace the sort clause.
	 * By default, it returns the given sort clause.
	 * @param sort the sort clause initially built by Leonardi.
	 * @return the new sort clause to consider.
	 */
	public LySort validateSort(LySimpleTableController tableController, LySort sort);

	/**
	 * Returns true if the given column can group its contents or false
	 * if the table must not sort by the given column
	 *
	 * @param tableController the current table
	 * @param fieldInfo the columnField
	 */
	public boolean enableGroupBy(LySimpleTableController tableController, LyFieldInfo fieldInfo);

	/**
	 * Returns the labels corresponding to the group header lines.
	 * By default, it returns the name of the field value of the object at the given row.
	 *
	 * @param tableController the current table
	 * @param object to get group label of
	 * @param fieldInfoValue the value of the field info to sort by.
	 */
	public String getGroupLabel(LySimpleTableController tableController, LyObject object, LyFieldInfoValue fieldInfoValue);

	/**
	 * Returns the background color corresponding to the group header lines.
	 * By default, it returns null.
	 * 
	 * @param tableController the current table
	 * @param object to get group color
	 * @param fieldInfoValue
	 * @return the background color.
	 */
	public String getGroupColor(LySimpleTableController tableController, LyObject object, LyFieldInfoValue fieldInfoValue);

	/**
	 * Return the graphical component to display associated to an object cell.
	 * 
	 * @param tableController
	 * @param object
	 * @param fieldInfo
	 */
	public LyComponent buildRowItem(LySimpleTableController tableController, LyObject object, LyFieldInfo fieldInfo);

	/**
	 * Update the row item for the given object. 
	 * 
	 * @param item
	 * @param object
	 * @param fieldInfo
	 */
	public void updateRowItem(LySimpleTableController tableController, LyComponent item, LyObject object, LyFieldInfo fieldInfo);

	/**
	 * Called to complete the given row.
	 * By default, it does nothing and returns.
	 * 
	 * @param tableController the current table
	 * 
	 * @param row the current row to be completed.
	 */
	public void completeRow(LySimpleTableController tableController, LyRow row, LyObject object);

	/**
	 * Return the File Field to display in the Image panel of a displayList or searchList.
	 */
	public LyFileFieldInfo getDisplayListFirstImage(LySimpleTableController tableController);

	/**
	 * Returns the label to be displayed for a row by a user interface.
	 * By default, it returns the name of the object.
	 * 
	 * @param tableController
	 *            the tableController.
	 * @param object
	 *            the object at the current row.
	 * @return the formatted label.
	 */
	public String getLabel(LySimpleTableController tableController, LyObject object);

	/**
	 * Returns the index string to be displayed for a row by a user interface.
	 * By default, it returns the first character of the first Sort Criterion value of the object of the row.
	 * 
	 * @param tableController
	 *            the tableController.
	 * @param object
	 *            the object at the current row.
	 * @return the formatted label.
	 */
	public String getIndex(LySimpleTableController tableController, LyObject object);

	/**
	 * Returns the default sort criterion asked by the Behavior.
	 * 
	 * @return the default sort criterion, <b>null</b> by default.
	 */
	public LySortCriterion getDefaultCriterion(LySimpleTableController tableController, LyFieldInfo fieldInfo);
}
