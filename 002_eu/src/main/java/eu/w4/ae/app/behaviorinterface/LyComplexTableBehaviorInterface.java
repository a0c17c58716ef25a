/*
 * Declares the callbacks a complex table's behavior supplies on top of the plain table behavior,
 * each one receiving the calling LyComplexTableController as its first argument. They cover the
 * classes shown, extra header levels, row and related objects, and the function lines with their
 * cells.
 */
package eu.w4.ae.app.behaviorinterface;

import eu.w4.ae.control.LyComplexTableController;

import java.util.Vector;

import leon.app.behaviorinterface.LyTableBehaviorInterface;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.view.LyCell;

/**
* This interface describes the behavior of the LyComplexTable component.
*/

public interface LyComplexTableBehaviorInterface extends LyTableBehaviorInterface {

   String __VERSION = "$Id: LyComplexTableBehaviorInterface.java 28997 2010-12-23 10:17:15Z jdoe $";

   LyInfoList<LyClassInfo> getClassInfos(LyComplexTableController controller);

   boolean addHeadersLevel(LyComplexTableController controller, LyRelationFieldInfo relationFieldInfo);

   String getTopHeadersLabel(LyComplexTableController controller);

   /**
    * Row objects arrive as a Vector together with one relation and one class, and the result is a
    * single object list.
    */
   LyObjectList getRelatedObjects(LyComplexTableController controller, Vector<LyObject> rowObjectsVect,
                                  LyRelationFieldInfo relationFieldInfo, LyClassInfo classInfo);

   LyObjectList getRowObjects(LyComplexTableController controller, LyObject classObject);


   // Function lines management

   boolean hasFunctionLine(LyComplexTableController controller, LyClassInfo classInfo);

   boolean displaySubFunctionInFooter(LyComplexTableController controller, LyFieldInfo fieldInfo);

   LyRelationFieldInfo groupRelationBy(LyComplexTableController controller, LyRelationFieldInfo relationFieldInfo);

   /**
    * The parameter named relationFieldInfo is typed as a plain LyFieldInfo, so any field can be
    * passed.
    */
   void updateFunctionLineCell(LyComplexTableController controller, LyCell functionLineCell,
                               LyFieldInfo relationFieldInfo, LyClassInfo classInfo, LyObjectList objectList);
}
