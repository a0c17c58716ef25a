package leon.control;

import java.util.BitSet;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyClassBehavior;
import leon.app.behaviorinterface.LyClassBehaviorInterface;
import leon.app.behaviorinterface.LyDeleteBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.data.LyContext;
import leon.data.LyContextManager;
import leon.data.LyError;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.setinterface.LyMessageAnswerInterface;
import leon.view.setinterface.LyQuestionAnswerInterface;

//###################################################################################
// L e o n D e l e t i o n C o n t r o l l e r
//###################################################################################

/**
 *	Controller to handle the deletion of a list of objects.
 *	This controller has no associated view. It opens a secondary window to ask the user
 *	to confirm the deletion (object by object).
 *	The response of that secondary window is handled by the
 *	messageAnswer callback function.
 */


public class LyDeleteController
		extends LyAreaController
	 implements LyMessageAnswerInterface,
	 			LyQuestionAnswerInterface,
	 			LyControllerContextInterface {
	 			
	/**
	 *	Classname and revision informations
	 */		
	public static final String	__VERSION =	"$Id: LyDeleteController.java 34887 2012-03-21 09:54:53Z devuser1 $";
	
	/**
	 * Class info of the objects to be deleted.
	 * Is not always the class of the objects in _objects.
	 */
	protected LyClassInfo	_classInfo;

	/**
	 *	data on which the current deletion is done.
	 */
   	protected LyObjectList	_objects;

	/**
	 *	Current object to be deleted or already deleted.
	 */
   	protected LyObject		_currentObject;

	/**
	 * Indicates that it is the last object of the list.
	 */
	protected boolean	_last;


	/**
	 *	Index of the object currently in the deletion process.
	 */
	protected int			_currentIndex;


	/**
	 * Context of synchronized modification very specific to the current deletion.
	 */
	protected LyContext _controllerContext;

	//_______________________________________________________________________________

	/**
	 *	Standard constructor.
	 *	@param session	current session.
	 *	@param parent 	underlying controller.
	 *	@param action	calling action.
	 *	@param classInfo			Class info of the objects to be deleted.
	 *								Is not always the class of the objects in _objects.
	 *	@param objects	data on which the deletion is done.
	 *	@throws			java.lang.IllegalStateException if the objects list is null.
	 */

	public LyDeleteController(
						LySession 	session,
						LyController	parent,
						LyAction		action,
						LyClassInfo classInfo,
						LyObjectList	objects) {
		super(session, parent, action, null);
		if (objects == null)
			throw new IllegalStateException("Can't build a deleteController if deleted object list is null.");

		// When none is given, the class info falls back to the action's, and it may still be null.
		// getClassInfo then derives it from the first object.
		if (classInfo == null) {
			if (action.getClassInfo() != null)
				classInfo = action.getClassInfo();
		}
		_classInfo = classInfo;

		LyInfoList<LyClassInfo> classes = objects.getClasses();
		// On ne conserve que les instances de la classe classInfo
		if (classInfo != null && classes != null && classes.getSize() == 1
				&& classes.getInfo(0) != classInfo) {
			_objects =
				objects.getList(getSession(),
								classInfo);
		} else {
			_objects = new LySimpleObjectList(objects);
		}
	}


	//_______________________________________________________________________________
	/**
	 * @return	Builds the error message to send to the user.
	 * @param	errors	Errors for which a message is to be built.
	 */
	String getErrorMessage(Vector<LyError> errors) {
		int								n = errors.size();
		StringBuffer					buffer = new StringBuffer();
		LyEnvironment						environment = getEnvironment();
		// One line per error, each prefixed with the name of its cause object when there is one,
		// for example "A : message".
		for(int i=0; i<n; i++) {
			LyError 		error = errors.elementAt(i);
			if (i != 0)
				buffer.append("\n");
			LyObject cause = error.getObjectCause();
			if (cause != null) {
				buffer.append(getName(cause));
				buffer.append(" : ");
			}
			buffer.append(error.getMessage(environment));
		}
		String		message = buffer.toString();
		return message;
	}

	/**
	 *	Destructor.
	 *	Commits the controller context if there is one (or rolls it back
	 *	on errors), then frees the controller.
	 */
	public void free() {
		if (_controllerContext != null) {
			// Errors already recorded in the context cause a rollback instead of a commit. A
			// ROLLBACKED commit shows the context's message, or the application error if the
			// context has none. An ERROR commit rolls back only if errors can be read back.
			Vector<LyError>	errors = _controllerContext.getErrors(LyObject.LEVEL_ERROR);
			if (errors != null && errors.size() != 0) {
				_controllerContext.rollback();
				String	message = getErrorMessage(errors);
				LyEnvironment	environment = getEnvironment();
				message = environment.getMessage(
								"LY_ER_COMMIT_CONTEXT",
								message);
				getParent().showError(message);
			}else {
				LyContext.Status status = _controllerContext.commit();
				if( status == LyContext.Status.ROLLBACKED) {
					LyApplication application = getApplication();
					LyEnvironment	environment = getEnvironment();
					String	message = 	_controllerContext.getErrorMessage();
					if(message == null)
						message = application.getError();
					message = environment.getMessage(
									"LY_ER_COMMIT_CONTEXT",
									message);
					getParent().showError(message);
				}else if(status == LyContext.Status.ERROR){
					errors = _controllerContext.getErrors(LyObject.LEVEL_ERROR);
					if (errors != null && errors.size() != 0) {
						_controllerContext.rollback();
						String	message = getErrorMessage(errors);
						LyEnvironment	environment = getEnvironment();
						message = environment.getMessage(
										"LY_ER_COMMIT_CONTEXT",
										message);
						getParent().showError(message);
					}
				}

			}
			// Cleared so that a later free or a catch block does not commit or roll back this
			// context again.
			_controllerContext = null;
		}
		free(_parent);
	}


	//_______________________________________________________________________________
	/**
	 * return behavior interface class needed by this class
	 */
	public Class<?> getBehaviorInterface(){
		return LyDeleteBehaviorInterface.class;
	}

	/**
	 * return behavior of the object.
 	 *	@param	object	Object for which to retrieve the behavior interface
	 */
	protected LyDeleteBehaviorInterface getBehavior(LyObject object) {
		LyDeleteBehaviorInterface	behavior = (LyDeleteBehaviorInterface)super.getBehavior();
		// If the class of the object is not the default class,
		// we instanciate the behavior of this class.
		// In the case of a standard use where the objects are of the controller class,
		// the behavior is returned and the tests and exception catching
		// are avoided.
		if (object.getClassInfo() == _classInfo
				|| !(behavior instanceof LyClassBehavior))
			return behavior;
		LyClassInfo	classInfo = object.getClassInfo();
		Class<?>		behaviorClass = classInfo.getBehaviorClass();
		if (behaviorClass != null) {
			try {
				LyClassBehaviorInterface classBehavior =
					(LyClassBehaviorInterface)behaviorClass.newInstance();
				classBehavior.init(this);
				return classBehavior;
			} catch (Exception e) {
				LyEnvironment		environment = getEnvironment();
				environment.writeException(e);
				environment.logError(
					"BF AppEngine : instanciation of behavior "
					+ behaviorClass
					+ " failed on controller "
					+ getClass()
					+ ". Check the behavior attribute of your action "
					+ _action.getId());
				// If instantiation fails, the failure is logged and the controller's default
				// behavior is used instead.
				return behavior;
			}
		}
		return behavior;
	}

	//_______________________________________________________________________________

	/**
	 *	Displays the hierarchy of views associated to the area controller.
	 *	Asks the user for confirmation before doing the deletion
	 */
	public void showView() {
		//	display the area view
		if (_objects == null)
			return;

		//	Starts an action to prevent too many refresh on the screen
		//	during the deletion process.
		if (!startAction()) {
			// If the action cannot be started, nothing is shown and the controller is freed at
			// once.
			free();
			return;
		}

		LyDeleteBehaviorInterface	behavior = (LyDeleteBehaviorInterface)getBehavior();
		//	Check all the deletions, and keeps only the allowed deletions.
		if (behavior != null)
			_objects = behavior.checkDeletions(this, _objects);
		if (_objects == null || _objects.getSize() == 0)
			free();
		else {
			_currentIndex = 0;
			confirmMessage();
		}
	}


	//_______________________________________________________________________________
	/**
	 *	Handle the confirmation of deletion.
	 *	It is mandatory to use this special (nonstandard in Leon!FW) method
	 *	as standard method is responsible of handling the display of
	 *	the hierarchy of views, which is useless in that case.
	 *
	 * 	Displays the confirmation window for the current object,
	 *	and returns immediately.
	 * 	The answer of the user is handled by messageAnswer.
	 */
	protected void confirmMessage() {
		int n = _objects.getSize();

		// On gere le contexte synchronise
		getControllerContext();

		if (_currentIndex >= n)
			return;

		LyViewManager					viewManager = getViewManager();

		// Ask confirmation to delete.

			LyObject						object = _objects.getObject(_currentIndex);
			LyDeleteBehaviorInterface	behavior = getBehavior(object);
			//	check if deleting the current object is allowed
			if (behavior != null) {
				String					message = behavior.checkDeletion(this, object);
				if (message != null) {
					// A refused check on the last object is reported and then answered with 5,
					// which deletes nothing and advances past the end, so the controller frees
					// itself. Otherwise the user is asked whether to go on: questionAnswer turns
					// yes into 5 (skip this object) and no into 4 (stop everything).
					if (_currentIndex == n -1) {
						getParent().showError(message);
						messageAnswer(5, null);
					} else {
						message = message + "\n\n" + "LY_CONFIRM_DELETION_PROCESS";
						viewManager.askQuestion(_parent == null ? null : _parent.getView(),
										message,
										this,
										null);
					}
					return;
				}
			}

		String						confirmMessage = null;
		boolean						askMultipleDeletion = viewManager.hasProperty("ASK_MULTIPLE_OBJECTS_DELETION");

			//	Get the confirmation message
			if (behavior != null)
				confirmMessage = behavior.getConfirmDeletionMessage(this, object);
			if (confirmMessage == null || confirmMessage.length() == 0) {
				StringBuffer		question = new StringBuffer(100);
				if (!askMultipleDeletion) {
					question.append("LY_CONFIRM_DEL");
					question.append(" : ");
					question.append(object.getName());
				} else
					question.append("LY_CONFIRM_ALL_OBJECTS_DEL");
				confirmMessage = question.toString();
			}

			//	Get the list of action to be proposed on the confirmation window.
			BitSet						commands = new BitSet();
			// The bits select the buttons, and the same numbers come back as answers. 2 deletes
			// the current object, 3 deletes it and all the rest, 4 stops, and 5 skips the current
			// object. The "all" buttons appear only when there is more than one object. In
			// multiple mode only "delete all" and "cancel" are offered.
			if (!askMultipleDeletion) {
				commands.set(2);
				if (n > 1) {
					commands.set(3);
					commands.set(4);
				}
				commands.set(5);
			} else {
				commands.set(3);
				commands.set(4);
			}
			
			//	Get the title of the window
			String						messageTitle = null;
			if (behavior != null)
				messageTitle = behavior.getTitle(this, _action);
			if (messageTitle == null)
				messageTitle = _action.getName();

			String						filePrefix = null;
			if (behavior != null)
				filePrefix = behavior.getImage(this, _action);
			if (filePrefix == null)
				filePrefix = _action.getFilePrefix();
			viewManager.showMessage(_parent == null ? null : _parent.getView(),
										messageTitle,
										filePrefix,
										confirmMessage,
										commands,
										this,
										null);

	}


	//_______________________________________________________________________________
	/**
	 *	Answers the "question" user's asked. Event routes for the not immediate mode
	 *	@param	answer	answer of the question asked to the user:
	 *					- true	: "yes"
	 *					- false	: "no"
	 * 	@param	clientData		Data transfered to the callback.
	 */
	public void questionAnswer(boolean answer, Object clientData) {
		if (answer) {
			messageAnswer(5, clientData);
		} else {
			messageAnswer(4, clientData);
		}
	}

	//_______________________________________________________________________________
	/**
	 *	Answers the "question" user's asked. Event routes for the not immediate mode
	 *	@param	answer	answer of the question asked to the user:
	 *					- IDC_YES		: Confirms the deletion of the current object,
	 *									  asks the deletion of all the other objects
	 *					- IDC_NO		: Refuses the deletion of the current object,
	 *									  asks the deletion of all the other objects
	 *					- IDC_YESTOALL	: Confirms the deletion of the current object, and
	 *									  of all the others
	 *					- IDC_NOTOALL	: Refuses the deletion of the current object & all
	 *									  the others
	 *	@param	clientData	Data transfered to the callback.
	 */
	public void messageAnswer(int answer, Object clientData) {
		int									n = _objects.getSize();
		// Guards against answers arriving after the last object has been handled.
		if (_currentIndex >= n)
			return;

		LySession							session = getSession();
		LyApplication						application = session.getApplication();
		LyContext						oldCurrentContext = null;
		LyContext						context = null;
		LyEnvironment						environment = getEnvironment();
		LyViewManager							viewManager = getViewManager();
		boolean							askMultipleDeletion = viewManager.hasProperty("ASK_MULTIPLE_OBJECTS_DELETION");
		
		// With ASK_MULTIPLE_OBJECTS_DELETION a single answer applies to the whole list: 5 becomes
		// 4 (stop all) and 2 becomes 3 (delete all). A "yes, go on" from questionAnswer therefore
		// also ends the run in this mode.
		if (askMultipleDeletion) {
			if (answer == 5)
				answer = 4;
			else if (answer == 2)
				answer = 3;
		}

		// The controller context becomes the application's current context while deletions run.
		// The finally block restores the previous one.
		oldCurrentContext = application.getCurrentContext();
		context = getControllerContext();
		application.setCurrentContext(context);
		
		// Puts the view manager in waiting state:
		// blocks the events from the application
		getViewManager().setWaiting(true);
		try {
			LyObject				object = _objects.getObject(_currentIndex);
			close(object, answer, _currentIndex == (n - 1) ? true : false);

			// Rebuild the confirmation message or free the controller,
			// unless the controller has already been freed.
			if (!isFreed()) {
				_currentIndex++;
					
				// Answer 3 handles the remaining objects without asking. Objects whose check
				// returns a message are skipped and that message is shown. The loop stops as soon
				// as a deletion frees the controller.
				if (answer == 3) {
					for(int i = _currentIndex; i < n; i++) {
						object = _objects.getObject(i);
						LyDeleteBehaviorInterface	behavior = getBehavior(object);
						String					message;
						if (behavior == null
								|| (message = behavior.checkDeletion(this, object)) == null) {
							close(	object, answer, i == (n - 1) ? true : false);
													// The last element
							if (isFreed()) {
								break;
							}
						}else
							getParent().showError(message);
					}
					// Every remaining object has been handled, so the run ends.
					_currentIndex = n;
				}
					
				//	Cancel all the deletions if the user answered IDC_NOTOALL.
				if (answer == 4) {
					_currentIndex = n;
				}

				if (_currentIndex < n)
					confirmMessage();
				else
					free();
			}
			// A transaction left open here is reported and then thrown into the catch below. That
			// catch rolls back the controller context only if free has not already cleared it.
			if (session.hasTransaction()) {
				String						message = environment.getMessage("LY_ER_REMAINING_PENDING_TRANSACTION");
				if (isFreed())
					environment.raiseError(message);
				else
					getParent().showError(message);
				throw new IllegalStateException(
							"BF AppEngine : Remaining pending transactions");
			}
		} catch (Throwable t) {
			session.handleException(t);
			try {
				if (_controllerContext != null)
					_controllerContext.rollback();
			} catch (Throwable t2) {
				session.handleException(t2);
			}
		} finally {
			// Puts back the original context.
			if (oldCurrentContext == null ||
				oldCurrentContext.isEnded()) {
				// Unlocks the context if the old current context has ended.
				application.setCurrentContext(null);
			}
			else if (oldCurrentContext != context)
				application.setCurrentContext(oldCurrentContext);
			viewManager.setWaiting(false);
		}
	}


	//_______________________________________________________________________________
	/**
	 * Handles deletion of the object and the closing of the eventual
	 * views associated to that object
	 *	@param obj	Object for which the deletion is done.
	 * 	@param answer	answer of the question asked to the user:
	 *					- IDC_YES		: Confirms the deletion of the current object,
	 *									  asks the deletion of all the other objects
	 *					- IDC_NO		: Refuses the deletion of the current object,
	 *									  asks the deletion of all the other objects
	 *					- IDC_YESTOALL	: Confirms the deletion of the current object, and
	 *									  of all the others
	 *					- IDC_NOTOALL	: Refuses the deletion of the current object & all
	 *									  the others
	 *	@param last	true if the object is the last one of the list.
	 */
	protected void close(LyObject obj, int answer, boolean last) {
		_last = last;
		// _last is set before the switch so that the behavior can read isLast() during
		// endDeletion. Answers 0, 5 and 6 delete nothing, 1 to 3 delete, and any other value is
		// ignored.
		switch(answer) {
		case 0 :
		case 5 :
		case 6 :
			// Nothing to do.
			return;
        case 1 :
        case 2 :
			end(obj);
			break;
		case 3 :
			end(obj);
			break;
		default :
		}
	}

	//_______________________________________________________________________________
	/**
	 *	Ends the deletion of the object through its behavior,
	 *	unless the object is already deleted.
	 *	@param obj	Object to make the deletion on.
	 */
	protected void end(LyObject obj) {
		// Set even for an already deleted object so that getObject still reports it.
		_currentObject = obj;
		if (obj.isDeleted())
			return;
		LyDeleteBehaviorInterface				behavior = getBehavior(obj);
		if (behavior != null)
			behavior.endDeletion(this);
	}

	//_______________________________________________________________________________
	/**
	 * This controller has no view controller.
	 * @return null
	 */
	public LyViewController getViewController(){
		return null;
	}

	//_______________________________________________________________________________
	/**
	 * Get the view associated to the controller.
	 * @return null
	 */
	public LyView getView() {
		return null;
	}
	
	//_______________________________________________________________________________
	/**
	 *	Get the standard builder for the controller.
	 * 	@return null
	 */

	protected LyBuilder getDefaultBuilder() {
		return null;
	}

	//_______________________________________________________________________________
	/**
	 * Get Current object to be deleted.
	 * @return 	current object to be deleted or already deleted.
	 * 			May be used either in the beginDeletion or the endDeletion methods.
	 */
	public LyObject getObject() {
		return _currentObject;
	}

	//_______________________________________________________________________________
	/**
	 * Indicates whether the current object is the last one of the list.
	 * @return 	true if the current object is the last one.
	 */
	public boolean isLast() {
		return _last;
	}
	
	//_______________________________________________________________________________
	/**
	 * Get objects to be deleted.
	 * @return 	objects to be deleted or already deleted.
	 */
	public LyObjectList getObjects() {
		return _objects;
	}

	//_______________________________________________________________________________
	
	public LyClassInfo getClassInfo() {
		if (_classInfo != null)
			return _classInfo;
		// For an empty list the result is null and nothing is cached. Otherwise the first object's
		// class is cached.
		if (_objects == null || _objects.getSize() == 0)
			return null;
		LyObject		object = _objects.getObject(0);
		_classInfo = object.getClassInfo();
		return _classInfo;
	}
	
		//_______________________________________________________________________________
	/**
	 * Get the synchronised context of the controller.
	 */
	public LyContext getControllerContext() {
		// A context that has ended is replaced. The new one is added as a son of the parent's
		// context, or of the root context controller's context when the parent does not provide
		// one.
		if (_controllerContext == null
			|| _controllerContext.isEnded()) {
			LySession						session = getSession();
			LyContextManager					contextManager = session.getContextManager();
			LyController					parent = _parent;
			if (!(parent instanceof LyControllerContextInterface))
				parent = session.getRootContextController();
			_controllerContext = contextManager.newContext(session);
			if (parent instanceof LyControllerContextInterface) {
				LyContext	context;
				if (parent instanceof LyControllerContextInterface2)
					context = ((LyControllerContextInterface2)parent).getControllerContext(this);
				else
					context = ((LyControllerContextInterface)parent).getControllerContext();
				if (context != null)
					context.addSon(_controllerContext);
			}
			_controllerContext.setName(getContextName());
		}

		return _controllerContext;
	}

	/**
	 * Example: action "Delete" with three objects, the first named "A", gives "Delete : A...". One
	 * object gives "Delete : A", and none gives "Delete".
	 */
	String getContextName() {
		int								n = _objects.getSize();
		String							name = _action.getName();
		if (n > 0) {
			LyObject					object = _objects.getObject(0);
			name += " : ";
			name += getName(object);
		}
		if (n > 1)
			name += "...";
		return name;
	}
}
