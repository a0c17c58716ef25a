/*
 * Fills a table from the single object selected in the metadata navigation tree, and picks each
 * row's status icon through W4ElementClassBehavior. When the selection is a CMS type, the rows are
 * the objects behind the type's field ids. A CMS discovery pass runs first if the type has no
 * field ids yet. Any other selected object is handed to LyTableBehavior's default content.
 */
package eu.w4.ac.tools.metadata.behavior.table;

import eu.w4.ac.tools.metadata.behavior.form.W4ElementClassBehavior;
import eu.w4.ac.tools.metadata.discover.cms.CMSModelDiscoverer;
import eu.w4.ac.tools.metadata.src.Cms_type_cls;

import java.util.ArrayList;
import java.util.List;

import leon.app.LySession;
import leon.app.behavior.LyTableBehavior;
import leon.control.LySimpleTableController;
import leon.control.LyTableController;
import leon.control.LyTreeController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyWorkSpace;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;

public class CMSTableBehavior extends LyTableBehavior {
	
	/**
	 * Constructor.
	 */
	public CMSTableBehavior() {
	}

	@Override
	public String getStatusImage(LySimpleTableController controller, LyInfoList<LyFieldInfo> statusFields, LyObject object) {
		String image = W4ElementClassBehavior.getImage(object);
		return image;
	}
	
	@Override
	public LyWorkSpace getContent(LyTableController tableController, LyWorkSpace context) {
		
		LySession session = tableController.getSession();
		LyTreeController treeController = (LyTreeController) session.getController("_database_metadata_tree");
		LyObjectList selections = treeController.getSelection();
		
		// No selection, or a multiple selection, gives no content at all rather than the default
		// content.
		if ( selections.getSize() != 1 ) {
			return null;
		}
		
		LyObject selectedObject = selections.getObject(0);
		if ( selectedObject instanceof Cms_type_cls ) {
			return manageType(selectedObject, tableController, context);
		}
		
		return super.getContent(tableController, context);
	}

	/**
	 * Builds the rows for one CMS type. When the type reports null or zero field ids, it asks
	 * CMSModelDiscoverer to create CMS fields for a one-element list holding that type. The ids
	 * are read only after that.
	 */
	private LyWorkSpace manageType(LyObject selectedObject, 
					                LyTableController tableController,
			                        LyWorkSpace context) {

		LySession session = tableController.getSession();

		Cms_type_cls type = null;
		type = (Cms_type_cls) selectedObject;

		 if ( type.getCms_type_fieldsIds() == null || type.getCms_type_fieldsIds().length == 0) {
			List<Cms_type_cls> types = new ArrayList<Cms_type_cls>();
			 types.add(type);
			 CMSModelDiscoverer discover = new CMSModelDiscoverer(session);
			 discover.createCmsFields(types);
		 }
		
		LyObjectId[] objIdList = (LyObjectId[]) null;
		objIdList = type.getCms_type_fieldsIds();
		LySimpleWorkSpace list = new LySimpleWorkSpace(session, true);
		
	    // A null id array still yields an empty workspace, and ids whose logical object is null
	    // are skipped. For example, three ids with one unresolved give two rows.
	    int size = objIdList == null ? 0 : objIdList.length;
	    for (int i = 0; i < size; i++) {
	      if ( objIdList[i].getLogicalObject() != null ) {
	        list.addObject(objIdList[i].getLogicalObject());
	      }
	    }
	    return list;
		
	}
	
}
