/*
 * Replaces the table content with the distinct CSV sources behind the objects in the context. A
 * source stands for itself, a table leads to its csvtable_source, and a column leads through its
 * csvcolumn_table to that table's source. Objects of any other class contribute nothing, an empty
 * context gives an empty list, and a null context falls back to the inherited TableBehavior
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
 * Class for displaying the distinct sources of the objects in the context.
 */
public class CsvTablesTableBehavior extends TableBehavior {
	
	/**
	 * Constructor.
	 */
	public CsvTablesTableBehavior() {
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
				// Only the immediate superclass is kept, so a class derived directly from
				// csvcolumn_cls counts as a column but one two levels down does not.
				cls = cls.getSuperClass();
				
				String superClsId;
				if(cls != null) {
					superClsId = cls.getId();
				} else {
					superClsId = null;
				}
				
				if(classInfoId.equals("csvsource_cls")) {
					base = object;
				} else if(classInfoId.equals("csvtable_cls")) {
					LyObjectId objectId = (LyObjectId) object.getValue("csvtable_source");
					if(objectId != null) {
						base = objectId.getLogicalObject();
					}
				} else if(classInfoId.equals("csvcolumn_cls") || (superClsId != null && superClsId.equals("csvcolumn_cls"))) {
					LyObjectId objectId = (LyObjectId) object.getValue("csvcolumn_table");
					if(objectId != null) {
						object = objectId.getLogicalObject();
						if(object != null) {
							objectId = (LyObjectId) object.getValue("csvtable_source");
							if(objectId != null) {
								base = objectId.getLogicalObject();
							}
						}
					}
				}
				
				// Two columns of the same table, or a table plus its own source, add that source
				// once. A missing link anywhere on the way leaves base null, so that object adds
				// nothing.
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
