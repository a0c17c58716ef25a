/*
 * Prints a list of objects, either as a table or through consult forms. The constructor picks the
 * mode. An action whose minimum is 0 always prints by list, taking the objects and fields from an
 * area or table parent. Consult controllers are built only when the view manager declares
 * MANAGE_PRINT, the action is not the table print demand, printing is not by list and objects were
 * given. Once built, they switch the builder, view controller, reset and showView to the
 * form-based path; otherwise those fall back to the parent class. run wraps printEnd in the
 * behavior hooks and always ends by freeing printing.
 */
package leon.control;

import java.util.Properties;
import java.util.Vector;

import leon.app.LySession;
import leon.app.behaviorinterface.LyPrintBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyPrintBuilder;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.view.LyDialog;
import leon.view.LyFrame;
import leon.view.LyView;
import leon.view.LyViewManager;

/**
 * Print controller, printing objects through their consult controllers
 * when the view manager handles printing itself
 *
 */

public class LyPrintController extends LySimplePrintController {
	
	public static final String __VERSION = "$Id: LyPrintController.java 35128 2012-04-05 12:13:01Z user1 $";
	
	/**
	 * Stays null unless the constructor reaches the consult setup. Every override tests it to
	 * choose between the form path and the superclass path.
	 */
	protected Vector<LyConsultController> _consultControllers;
	
	public LyPrintController(LySession session, LyController parent,
	                         LyAction action, LyClassInfo classInfo,
	                         LyObjectList objects) {
		this(session, parent, action, classInfo, objects, false);
	}

	public LyPrintController(LySession session, LyController parent,
	                         LyAction action, LyClassInfo classInfo,
	                         LyObjectList objects, boolean byList) {
		super(session, parent, action, objects);
		
		// A minimum of 0 forces list printing and ignores the byList argument.
		if (action.getMin()==0) {
			setByList(true);
			if (_objects==null && parent instanceof LyAreaController)
				_objects = ((LyAreaController)parent).getContent();
			if (parent instanceof LyTableController)
				setFields(((LyTableController)parent).getFields());
		}else
			setByList(byList);
		
		LyViewManager vm = getViewManager();
		
		_consultControllers = null;

		// Returning here leaves _consultControllers null, which keeps the superclass printing
		// path.
		if (vm==null || !vm.hasProperty("MANAGE_PRINT") || action.getId().equals(LySimpleTableController.DEMAND_PRINT_TABLE) || _byList)
			return;
		
		// With no objects there is nothing to consult, so free is called with the parent and the
		// controller stays in superclass mode.
		if (objects==null) {
			free(getParent());
			return;
		}
		
		_consultControllers = new Vector<LyConsultController>();
		
		int n = objects.getSize();
		for (int i=0;i<n;i++) {
			LyObject object = objects.getObject(i);
			LyClassInfo objectClassInfo = object.getClassInfo();
			LyInfoList<LyAction> actions = objectClassInfo.getActionsWithId(LyAction.ID_CONSULT);
			int m = (actions==null ? 0 : actions.getSize());

			// Only the first consult action that yields a LyConsultController is kept for each
			// object. An object without one adds nothing, so the vector can be shorter than the
			// object list.
			for (int j=0;j<m;j++) {
				LyAction consultAction = actions.getInfo(j);
				LyController controller = invokeAction(consultAction, objectClassInfo, new LySimpleObjectList(object), false);
				if (controller instanceof LyConsultController) {
					_consultControllers.addElement((LyConsultController)controller);
					break;
				}
			}
		}
	}
	
	
	@Override
	public Class<LyPrintBehaviorInterface> getBehaviorInterface() {
		return LyPrintBehaviorInterface.class;
	}

	@Override
	public LyBuilder getDefaultBuilder() {
		if (_consultControllers!=null) {
			return new LyPrintBuilder(this);
		}
		else
			return null;
	}
	
	
	@Override
	public void reset(boolean full) {
		// The forms are cleared before the superclass reset runs.
		if (_consultControllers!=null) {
			int n = _consultControllers.size();
			for (int i=0;i<n;i++) {
				LyConsultController consultCont = _consultControllers.elementAt(i);
				resetFormController(consultCont);
			}
		}
		
		super.reset(full);
	}

	/**
	 * Walks the form tree depth-first. Nested form controllers get a null object and are walked
	 * again; any other field controller gets a full reset.
	 */
	protected void resetFormController(LyFormController formController) {
		formController.updateObject(null);
		// Reset the sons too
		LyClassInfo classInfo = formController.getClassInfo();
		int nFields = classInfo.getFieldInfoCount();
		for (int j=0; j<nFields; j++) {
			LyFieldInfo fieldInfo = classInfo.getFieldInfo(j);
			LyAreaController fieldController = formController.getAreaController(fieldInfo);
			if (fieldController instanceof LyFormController){
				((LyFormController) fieldController).updateObject(null);
				resetFormController((LyFormController) fieldController);
				}				
			else if (fieldController != null)
				fieldController.reset(true);
		}
	}
	
	@Override
	public LyViewController getViewController() {
		if (_consultControllers!=null)
			return getViewController(true);
		else
			return super.getViewController();
	}
	
	@Override
	public void showView() {
		if (_consultControllers!=null) {
			LyViewController viewController = getViewController();
			int n = _consultControllers.size();
			for (int i=0;i<n;i++) {
				LyConsultController consultCont = _consultControllers.elementAt(i);

				
				// Each consult view is attached to this controller's view by id, so that one view
				// shows them all. A view that is not a dialog is cast to LyFrame.
				LyViewController consultViewController = consultCont.getViewController(true);
				LyView view = consultViewController.getView();
				
				if (view instanceof LyDialog)
					((LyDialog)view).setController(viewController.getId());
				else
					((LyFrame)view).setController(viewController.getId());
				
				LyClassInfo classInfo = consultCont.getClassInfo();
				int nFields = classInfo.getFieldInfoCount();
				// Asks each field controller for its view controller, then sets back the parent it
				// had before the call.
				for (int j=0; j<nFields; j++){
					LyFieldInfo fieldInfo = classInfo.getFieldInfo(j);
					LyAreaController fieldController = consultCont.getAreaController(fieldInfo);
					if (fieldController != null) {
						LyController parent = fieldController.getParent();
						consultViewController = fieldController.getViewController();
						fieldController.setParent(parent);
						view = consultViewController.getView();
					}				
				}	
				
			}
			
			viewController.showView();
		}
		else 
			super.showView();
	}
	

	/**
	 * @return the consult controllers
	 */
	
	public Vector<LyConsultController> getSonControllers() {
		return _consultControllers;
	}
	
	
	


	/**
	 * Imprimer l'element
	 * 
	 */
	@Override
	public void run() {
		Properties properties = new Properties();
		// List printing uses landscape and object printing uses portrait.
		properties.put("orientation", (_byList ? "landscape" : "portrait"));
		LyViewManager vm = getViewManager();
		
		_printManager = vm.getPrintManager(this, properties);
		// Without a print manager, run stops before startRun, so endRun is never called.
		if (_printManager==null) {
			// abandon
			freePrinting();
			return;
		}
		
		
		_inFile = _printManager.isInFile();
		_supportName = _printManager.getSupportName();
		_format = _printManager.getFormat();
		
		boolean over = false;

		startRun();
		
		// A true result from a hook skips the remaining print steps, but endRun and freePrinting
		// still run.
		if (_behavior!=null)
			over = _behavior.printBegin(this);
		
		if (!over)
			printEnd();
		
		if (!over && _behavior!=null)
			over = _behavior.printEnd(this);
			
		endRun();
		
		freePrinting();
	}
}
