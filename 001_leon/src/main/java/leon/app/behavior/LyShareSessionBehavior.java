package leon.app.behavior;

import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.view.LyViewManager;
import leon.view.event.LyParameterValues;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * Behavior that shares the current session with the sessions of the selected users; sharing
 * happens only after every user asked has accepted.
 */
public class LyShareSessionBehavior extends LyUserInputBehavior
	implements LyQuestionAnswerInterface {

	protected LyAreaController _controller;
	protected Vector _sharingSessions;
	/**
	 * Counts acceptances so far; sharing starts when it equals the number of sessions asked.
	 */
	protected int _positiveAnswers = 0;

	/**
	 * Initializes the behavior.
	 * @param controller the controller
	 */
	public void init(LyController controller) {
		_controller = (LyAreaController) controller;
	}

	/**
	 * Invoked when the given action is current, the controller area has been
	 * instanciated.
	 * Checks if the session is already shared.
	 * @param areaController the controller
	 * @param action the action
	 */
	public boolean startAction(LyAreaController areaController, LyAction action) {
		LyViewManager viewManager = _controller.getViewManager();
		// A view manager that is already shared is refused: the error goes to the parent
		// controller and the action does not start.
		if (viewManager.isShared()) {
			LyEnvironment environment = areaController.getEnvironment();
			String message =
				environment.getMessage("LY_ER_SESSION_ALREADY_SHARED");
			LyController parentController = areaController.getParent();
			parentController.showError(message);
			return false;
		} else
			return super.startAction(areaController, action);
	}

	/**
	 * Frees all resources associated with this behavior.
	 */
	public void free() {
		super.free();
		if (_sharingSessions != null) {
			_sharingSessions.clear();
			_sharingSessions = null;
		}
	}

	/**
	 * Validates the parameter value.
	 * Asks the users of the selected sessions whether they accept to share
	 * the current session.
	 * @param controller the area controller
	 * @param parameterValues the parameter values to set
	 * @return false
	 */
	public boolean validate(
		LyController controller,
		LyParameterValues parameterValues) {

		boolean result = super.validate(controller, parameterValues);
		if (result) {
			LyViewManager viewManager = _controller.getViewManager();
			if (viewManager != null) {
				LySession currentSession = _controller.getSession();
				LyApplication application = _controller.getApplication();
				LyWorkSpace context = _controller.getContext();
				LyObject currentUser = currentSession.getUser();

				// A null context counts as no selected user, so no question is asked.
				int nUsers = (context != null) ? context.getSize() : 0;
				int nSessions = application.getSessionCount();
				_sharingSessions = new Vector(nUsers);
				// for each user selected we try to find the session to share
				for (int i = 0; i < nUsers; i++) {
					LyObject user = context.getObject(i);
					// looks in all the session the one associated with
					// the user
					for (int j = 0; j < nSessions; j++) {
						LySession session = (LySession) application.getSession(j);
						// The current session is never asked, even when its own user is in the
						// selection.
						if (session != currentSession) {
							LyObject sessionUser = session.getUser();
							// Users are compared by reference, and the break means only the first
							// matching session of each user is asked.
							if (user == sessionUser) {
								// asks to the user of the session to share
								// his own
								LyViewManager sharingViewManager =
									session.getViewManager();
								LyEnvironment environment =
									sharingViewManager.getEnvironment();
								String message =
									environment.getMessage(
										"LY_CONFIRM_ACCEPT_SHARED_SESSION",
										currentUser.getName());
								// The question is shown in the other user's view manager, and this
								// behavior receives the answer through questionAnswer.
								sharingViewManager.askQuestion(
									null,
									message,
									this,
									sharingViewManager);
								// One entry is added per question asked, so the vector size is the
								// number of acceptances needed.
								_sharingSessions.add(session);
								break;
							}
						}
					}
				}
			}
			// On success the view is hidden and false is returned; the share itself completes only
			// in questionAnswer.
			controller.hideView();
			if (_sharingSessions == null || _sharingSessions.isEmpty())
				close(_controller);
			return false;
		} else
			return result;
	}

	/**
	 * Returns the answer of the user.
	 * @param result true for success, false otherwise (cancel)
	 * @param clientData the client data
	 */
	public void questionAnswer(boolean result, Object clientData) {
		LyViewManager viewManager = _controller.getViewManager();
		boolean close = false;
		if (result) {
			_positiveAnswers++;
			// Sharing happens on the last acceptance; a single refusal closes the behavior without
			// sharing.
			if (_positiveAnswers == _sharingSessions.size()) {
				// success
				close = true;
				viewManager.shareSession(
					_controller.getSession(),
					_sharingSessions,
					_controller.getApplication().getId());
			}
		} else {
			// error
			close = true;
		}
		if (close)
			close(_controller);
		// else waiting for the other messages
	}

}
