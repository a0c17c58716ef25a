/*
 * Shows the child actions of one parent action in a table whose first column is always the index
 * column. getContent takes the first context object as the parent and returns a new workspace of
 * its "action_base_actions" children on each call. It also keeps a workspace on the parent alone,
 * which this object listens to, so that a change to that child list resets the table and restores
 * its selection. endAction frees that workspace and drops the controller. Its reset only runs
 * checkContext, which keeps "$CONTEXT_INDEX" in the session.
 */
package eu.w4.ac.behavior.table;

import leon.control.LyAreaController;
import leon.control.LySimpleTableController;
import leon.control.LyTableController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyAction;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;

public class ChildActionsTableBehavior extends ActionsTableBehavior implements LyWorkSpaceListener {
	@Override
	public LyInfoList<LyFieldInfo> getFields(final LySimpleTableController tableController, LyInfoList<LyFieldInfo> fields) {
		LyNumberFieldInfo indexField = (LyNumberFieldInfo) tableController.getClassInfo().getFieldInfo("action_base_index");
		if (fields == null)
			fields = new LyInfoList<>();
		else if (!fields.isWritable())
			fields = new LyInfoList<>(fields);
		// Added whatever the rows hold, unlike the parent class, which looks at the first row
		// first.
		fields.addInfo(indexField, 0);
		return fields;
	}
	
	/**
	 * Surclassement de 'reset' afin de mettre a jour le contexte (document courant) pour la creation d'action
	 */
	@Override
	public boolean reset(LyAreaController areaController,boolean full) {
	    // Unlike the parent class, this neither changes columns nor redraws the table.
	    checkContext (areaController);
		return true;
	}

	/**
	 * Follows the same context rule as the parent's reset but does not track whether the value
	 * changed.
	 */
	protected void checkContext (LyAreaController areaController) {
	    LyObjectList context = areaController.getContext();
	    LyTableController controller = (LyTableController) areaController;
	    if (context != null && context.getSize() == 1) {
	        if (context.getObject(0).getClassInfo().getId().equals("application_cls")) {
	            areaController.setContext(null);
	            if (controller.getSession().getValue("$CONTEXT_INDEX") != null) {
	                controller.getSession().addValue("$CONTEXT_INDEX",null);
	            }
	        } else {
	            if (controller.getSession().getValue("$CONTEXT_INDEX") != context.getObject(0)) {
	                controller.getSession().addValue("$CONTEXT_INDEX",context.getObject(0));
	            }
	        }
	    } else {
	        if (controller.getSession().getValue("$CONTEXT_INDEX") != null) {
	            controller.getSession().addValue("$CONTEXT_INDEX",null);
	        }
	    }
	}
	
	/**
	 * Holds only the parent action and exists to deliver objectChanged events for it.
	 */
	protected LySimpleWorkSpace _ws;
	/**
	 * Set together with _ws; this is the table reset when the parent's children change.
	 */
	protected LyTableController _tableController;
		
	@Override
    public LyWorkSpace getContent(LyTableController controller, LyWorkSpace context) {
        checkContext (controller);
        LyObject parentAction = context.getObject(0);
        // A different parent frees the old workspace first, so only one parent is listened to at a
        // time.
        if (_ws != null && _ws.getObject(0) != parentAction) {
            _ws.free(this);
            _ws = null;
        }
        if (_ws == null) {
            _ws = new LySimpleWorkSpace(controller.getSession(),parentAction,true);
            _ws.addListener(this);
            _tableController = controller;
        }
        LyObjectList children = parentAction.getRelationValue("action_base_actions").getObjectList();

        LyWorkSpace currentWs;
        // A missing or empty child list gives an empty workspace.
        if (children != null && children.getSize() > 0)
            currentWs = new LySimpleWorkSpace(controller.getSession(),children,true);
        else
            currentWs = new LySimpleWorkSpace(controller.getSession(),true);
        return currentWs;
    }
	
	@Override
    public boolean endAction(LyAreaController areaController, LyAction action) {
        if (_ws != null)
            _ws.free(this);
        _ws = null;
        _tableController = null;
        return super.endAction(areaController, action);
    }

	@Override
    public boolean objectAdded(LyWorkSpaceEvent event) {
        return true;
    }
	
	@Override
    public boolean objectRemoved(LyWorkSpaceEvent event) {
        return true;
    }
	
	@Override
    public boolean objectChanged(LyWorkSpaceEvent event) {
        // Only a change that carries the parent's "action_base_actions" value triggers a full
        // reset. The selection is read before the reset and selected again after it, one object at
        // a time.
        if (_ws != null && event.getObject() == _ws.getObject(0)) {
            if (event.getValues() != null && event.getValues().getFieldValue("action_base_actions") != null) {
                LyObjectList selection = _tableController.getSelection();
                _tableController.reset(true);
                if (selection != null) {
                    for (int i = 0 ; i < selection.getSize() ; i++)
                        _tableController.selectObject(selection.getObject(i),true,false,false);
                    return true;
                } 
            } 
        }
        return true;
    }
}
