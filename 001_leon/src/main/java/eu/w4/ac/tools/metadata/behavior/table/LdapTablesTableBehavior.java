/*
 * Replaces the table content with the distinct LDAP directories behind the objects in the context.
 * A directory stands for itself, a table leads to its ldap_table_dir, and a column leads through
 * its ldap_column_table to that table's directory. Other classes contribute nothing, an empty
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
 * Class for displaying the distinct directories of the objects in the context.
 */
public class LdapTablesTableBehavior extends TableBehavior {
	
	/**
	 * Constructor.
	 */
	public LdapTablesTableBehavior() {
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
				// Only the immediate superclass is checked, so a direct subclass of ldapColumn_cls
				// counts as a column but a deeper descendant does not.
				cls = cls.getSuperClass();
				
				String superClsId;
				if(cls != null) {
					superClsId = cls.getId();
				} else {
					superClsId = null;
				}
				
				if(classInfoId.equals("ldapDir_cls")) {
					base = object;
				} else if(classInfoId.equals("ldapTable_cls")) {
					LyObjectId objectId = (LyObjectId) object.getValue("ldap_table_dir");
					if(objectId != null) {
						base = objectId.getLogicalObject();
					}
				} else if(classInfoId.equals("ldapColumn_cls") || (superClsId != null && superClsId.equals("ldapColumn_cls"))) {
					LyObjectId objectId = (LyObjectId) object.getValue("ldap_column_table");
					if(objectId != null) {
						object = objectId.getLogicalObject();
						if(object != null) {
							objectId = (LyObjectId) object.getValue("ldap_table_dir");
							if(objectId != null) {
								base = objectId.getLogicalObject();
							}
						}
					}
				}
				
				// Several columns or tables of one directory add it once. A missing or unresolved
				// link on the way leaves base null and the object is dropped.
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
