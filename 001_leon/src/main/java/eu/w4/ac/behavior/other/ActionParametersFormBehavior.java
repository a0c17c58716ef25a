/*
 * Drives a form that shows an action's parameters for a single context object and keeps that form
 * current. reset records the area controller and reuses the open workspace when it still holds the
 * same context object. Otherwise it frees that workspace, asks the ActionParametersFormBuilder to
 * rebuild the form, opens a new workspace on the object, registers as its listener and passes the
 * context to another area. objectChanged rebuilds the form when a name-marked field or one of two
 * parameter fields changes, using the controller kept by reset, so reset must run before change
 * events arrive. endAction releases the workspace.
 */
package eu.w4.ac.behavior.other;

import eu.w4.ac.builder.other.ActionParametersFormBuilder;
import eu.w4.ac.src.infos.Group_cls;

import leon.app.behavior.LyCanvasBehavior;
import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

public class ActionParametersFormBehavior extends LyCanvasBehavior implements LyWorkSpaceListener{
	
	/**
	 * Workspace opened on the single context object; it is non-null only while this behavior is
	 * registered as its listener, and it is freed before being replaced.
	 */
	LyWorkSpace _workSpace;
	LyAreaController _parent;
	/**
	 * Last computed title, returned again when the context gives no usable object.
	 */
	String _contextTitle= "";
	
	public boolean handleDemand(LyController controller, LyDemand demand){
		// Demand type 6 opens the referenced object in consultation
		if(demand instanceof LyActionDemand && 
				demand.getType()==6) {
			String value = ((LyActionDemand)demand).getValue();
			if(value!=null){
				// The demand value is read as an object id string in the controller's application;
				// an id that resolves to no object makes the method return false.
				LyObjectId oid = new LyObjectId(controller.getApplication(),value);
				LyObject object = oid.getLogicalObject();
				if(object!=null){
					LyClassInfo classInfo = object.getClassInfo();
					LyAction consultAction = classInfo.getActionWithId(LyAction.ID_CONSULT);
					// A class without a consult action leaves the demand reported as not handled.
					if (consultAction==null) return false;
					controller.getSession().invokeAction(controller.getParent(), consultAction, classInfo, new LySimpleObjectList(object), true);
					return true;
				}
			}
		}
		return false;
	}
	public String getContextTitle(LyAreaController areaController , LyAction actionInvoked , LyObjectList context) {
		LyObject contextObject =  null;
		// Only a list of exactly one object counts as context; empty or multi-object lists leave
		// contextObject null.
		if (context != null && context.getSize()==1)
			contextObject = context.getObject(0);
		
		// If the context is null or a group, the previous context title is kept
		if(contextObject!=null && !(contextObject instanceof Group_cls))
			 _contextTitle = contextObject.getName();
		
		return _contextTitle;
	}
	public boolean reset(LyAreaController areaController, boolean newPage){
		_parent=areaController;
		
		LyObjectList context = areaController.getContext();
		LyObject contextObject=null;
		if (context != null && context.getSize()==1)
			contextObject = context.getObject(0);
		if (_workSpace!=null){
			// The same object is still loaded, so the form and the listener are already current
			// and nothing is rebuilt.
			if(!_workSpace.isEmpty()&& _workSpace.getObject(0).equals(contextObject)) {
				return true;
			}
			else {
				// The old workspace is unregistered and dropped before rebuilding, so change
				// events for the previous object stop updating this form.
				_workSpace.free(this);
				_workSpace = null;
			}
		}
		ActionParametersFormBuilder builder =  (ActionParametersFormBuilder)areaController.getBuilder();

		// The form is rebuilt even when there is no context object; only the workspace step is
		// skipped.
		builder.updateForm();
		if(contextObject!=null) {
			_workSpace= new LySimpleWorkSpace(areaController.getSession(),contextObject,true);
			_workSpace.addListener(this);
		}
		
		// The parent must be a compound area controller or this cast fails; the context goes to
		// area index 1 of the compound above it when there is one, else of the parent itself.
		LyCompoundAreaController parentAreaController= (LyCompoundAreaController)areaController.getParent();
		LyCompoundAreaController topAreaController = parentAreaController;
		if (parentAreaController.getParent() instanceof LyCompoundAreaController) 
			topAreaController= (LyCompoundAreaController)parentAreaController.getParent();
		topAreaController.getAreaController(1).setContext(context);
		return true;
	}
	
	public boolean endAction(LyAreaController areaController, LyAction actionInvoked) {
		if(_workSpace!=null) {
			_workSpace.free(this);
			_workSpace = null;
		}
		return super.endAction(areaController, actionInvoked);
	}
	
	@Override
	public boolean objectAdded(LyWorkSpaceEvent e) {
		return false;
	}
	@Override
	public boolean objectChanged(LyWorkSpaceEvent e) {
		LyValueSet values = e.getValues();
		if (values != null && values.getSize() > 0) {
			boolean update=false;
			// The loop stops at the first relevant field, so one rebuild covers any number of
			// changed fields.
			for ( int index = 0;index < values.getSize() ; index++ ) {
				LyFieldInfo fieldInfo = (LyFieldInfo)values.getFieldValue(index).getField(); 
				if(fieldInfo.hasMark(LyFieldInfo.MARK_NAME) || 
					fieldInfo.getId().equals("action_base_parameter_decl")||
					fieldInfo.getId().equals("action_base_parameter")){
					update=true;
					break;	
				}
			}
			if(update)
			{
				ActionParametersFormBuilder builder =  (ActionParametersFormBuilder)_parent.getBuilder();
				builder.updateForm();
			}
		}
		return false;
	}
	@Override
	public boolean objectRemoved(LyWorkSpaceEvent e) {
		return false;
	}
	
}
