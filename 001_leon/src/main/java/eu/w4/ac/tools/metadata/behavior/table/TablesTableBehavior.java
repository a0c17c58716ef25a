/*
 * Replaces the table content with the distinct bases behind the objects in the context. Objects of
 * base_cls, baseJava_cls or baseSql_cls stand for themselves, a table leads to its table_base, and
 * a column leads through its column_table to that table's base. Other classes contribute nothing,
 * an empty context gives an empty list, and a null context uses the inherited TableBehavior
 * content.
 */
package eu.w4.ac.tools.metadata.behavior.table;

import leon.control.LyTableController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LySimpleWorkSpace;
import leon.data.LyWorkSpace;
import leon.info.LyClassInfo;

/**
 * Class for displaying the distinct bases of the objects in the context.
 */
public class TablesTableBehavior extends TableBehavior {
	
	/**
	 * Constructor.
	 */
	public TablesTableBehavior() {
	}

	@Override
	public LyWorkSpace getContent(LyTableController tableController, LyWorkSpace context) {
		if(context != null) {
			LySimpleWorkSpace bases = new LySimpleWorkSpace(tableController.getSession(), false);
			int size = context.getSize();
			for(int i = 0; i < size; i++) {
				LyObject object = context.getObject(i);
				LyObject base = null;
				
				LyClassInfo cls = object.getClassInfo();
				String classInfoId = cls.getId();
				// Only the immediate superclass is kept, so a direct subclass of column_cls is
				// treated as a column but a class two levels below it is not.
				cls = cls.getSuperClass();
				
				String superClsId;
				if(cls != null) {
					superClsId = cls.getId();
				} else {
					superClsId = null;
				}
				
				if(classInfoId.equals("base_cls") || classInfoId.equals("baseJava_cls") || classInfoId.equals("baseSql_cls")) {
					base = object;
				} else if(classInfoId.equals("table_cls")) {
					LyObjectId objectId = (LyObjectId) object.getValue("table_base");
					if(objectId != null) {
						base = objectId.getLogicalObject();
					}
				} else if(classInfoId.equals("column_cls") || (superClsId != null && superClsId.equals("column_cls"))) {
					LyObjectId objectId = (LyObjectId) object.getValue("column_table");
					if(objectId != null) {
						object = objectId.getLogicalObject();
						if(object != null) {
							objectId = (LyObjectId) object.getValue("table_base");
							if(objectId != null) {
								base = objectId.getLogicalObject();
							}
						}
					}
				}
				
				// Two columns of one table, or a table together with its base, add that base a
				// single time. An unresolved id on the way leaves base null and skips the object.
				if(base != null && !bases.contains(base)) {
					bases.addObject(base);
				}
			}
			
			return bases;
		} else {
			return super.getContent(tableController, context);
		}
	}
}
