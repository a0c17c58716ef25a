/*
 * Gives the tree multiple selection and filters workspace events. Additions reach the base tree
 * only for objects whose class id starts with "cms", and changes are ignored. A removed model,
 * procedure, node or activity first has its sub-elements deleted through W4ModelDiscoverer, and
 * then the base class removes it. Every handler returns true.
 */
package eu.w4.ac.tools.metadata.controller.tree;

import eu.w4.ac.tools.metadata.discover.w4.W4ModelDiscoverer;
import eu.w4.ac.tools.metadata.src.W4activity_cls;
import eu.w4.ac.tools.metadata.src.W4model_cls;
import eu.w4.ac.tools.metadata.src.W4node_cls;
import eu.w4.ac.tools.metadata.src.W4procedure_cls;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyTreeController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyWorkSpaceEvent;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyTree;

public class TreeController extends LyTreeController {

	public TreeController(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList context) {
		super(session, parent, action, classInfo, context);
		getTreeComponent().setSelectionMode(LyTree.SelectionMode.MULTIPLE);
	}

	public boolean objectAdded(LyWorkSpaceEvent event) {
		if ((event != null) && (event.getObject() != null)) {
			String classInfo = event.getObject().getClassInfo().getId();
			if ((classInfo != null) && (classInfo.startsWith("cms"))) {
				return super.objectAdded(event);
			}
		}
		// Events without an object, and objects of other classes, are dropped but still
		// acknowledged.
		return true;
	}
	
	public boolean objectChanged(LyWorkSpaceEvent event) {
		return true;
	}

	public boolean objectRemoved(LyWorkSpaceEvent event) {
		LyObject object = event.getObject();
		// Idle is forced on for the deletion and base removal, and turned back off only if it was
		// off on entry.
		boolean idle = isIdle();
		if (!idle) {
			setIdle(true);
		}
		if (object != null) {
			// These checks are not exclusive, so an object matching several types gets
			// deleteSubElements once per matching type.
			if (object instanceof W4model_cls) {
				W4ModelDiscoverer.deleteSubElements((W4model_cls) object);
			}			
			if (object instanceof W4procedure_cls) {
				W4ModelDiscoverer.deleteSubElements((W4procedure_cls) object);
			}
			if (object instanceof W4node_cls) {
				W4ModelDiscoverer.deleteSubElements((W4node_cls) object);
			}
			if (object instanceof W4activity_cls) {
				W4ModelDiscoverer.deleteSubElements((W4activity_cls) object);
			}
		}
		super.objectRemoved(event);
		if (!idle) {
			setIdle(false);
		}
		return true;
	}
}
