package leon.app.behavior;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyDateFieldInfo;
import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;
import leon.view.LyCaption;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.LyHRef;
import leon.view.LyViewManager;
import leon.view.event.LyParameterValues;

/**
 * Implementation of a behavior for the social _sendFile action
 */

public class LySendFileBehavior extends LyUserInputBehavior {

	/**
	 * Template for the _sendFile action
	 */
	private static final String SEND_FILE_ACTION_ID = "_sendFile";

	/**
	 * Name of the sender parameter
	 */
	private static final String PARAM_SENDER = "_sender";

	/**
	 * Name of the file parameter
	 */
	private static final String PARAM_FILE = "_sendFile";

	/**
	 * Name of the time stamp parameter
	 */
	private static final String PARAM_DATE = "_date";

	/**
	 * Name of the file field in the _sendFile action template
	 */
	private static final String FILE_FIELD_ID = "_sendFile";

	/**
	 * The 'Send File' action file field
	 */
	private LyFile _fileField = null;
	
	/**
	 * The file for which the 'Send file' action has been instantiated
	 */
	private String _filePath = null;

	/**
	 * Number of receiving sessions still showing each delivered file, keyed by file path
	 */
	private static final Hashtable<String, Integer> _fileReceivers = new Hashtable<String, Integer>();

	private static synchronized void retainFile(String path) {
		Integer count = _fileReceivers.get(path);
		_fileReceivers.put(path, count == null ? 1 : count + 1);
	}

	private static synchronized boolean releaseFile(String path) {
		Integer count = _fileReceivers.get(path);
		if (count == null || count <= 1) {
			_fileReceivers.remove(path);
			return true;
		}
		_fileReceivers.put(path, count - 1);
		return false;
	}

	/**
	 * Once the base validation passes, delivers the uploaded file to every session of the user
	 * held first in the context. The base result is returned unchanged.
	 */
	public boolean validate(LyController controller, LyParameterValues parameters) {
		boolean result = super.validate(controller, parameters);
		if (result) {
			LyViewManager vm = controller.getViewManager();
			// We send the file in its initial version (the upload may give the field the stored file's full path)
			String filePath = vm.getTemporaryDir() + File.separator + new File(_fileField.getValue()).getName();
			// get the compound controller context
			LyObjectList context = ((LyAreaController) controller).getContext();
			// The recipient is the first context object, so the context must hold at least one
			// object here.
			LyObject targetUser = context.getObject(0);
			LyApplication application = controller.getApplication();
			int nbSessions = application.getSessionCount();
			LySession currentSession = controller.getSession();
			// The delivered action is built on the __sendFile action (double underscore), not on
			// the _sendFile form action. getTitle tells the two apart this way.
			LyAction action = application.getAction("__sendFile");
			Hashtable<String, Object> map = null;
			LyAction customAction = null;
			// getTitle and startAction read these entries back under the same keys: file path,
			// sender and send time.
			map = new Hashtable<String, Object>();
			map.put(PARAM_FILE, filePath);
			map.put(PARAM_SENDER, currentSession.getUser());
			map.put(PARAM_DATE, new Date());
			for (int i = 0; i < nbSessions; i++) {
				LyDataSession session = application.getSession(i);
				// Users are compared by reference, so the same user object must be shared across
				// sessions. Data sessions that are not LySession are skipped.
				if ((session instanceof LySession) && (targetUser == session.getUser())) {
					// The action is built once, on the first matching session, and shared by all
					// of them. No action is built when the user has no open session.
					if (customAction == null)
						customAction = new LyAction(action, map);
					retainFile(filePath);
					sendFile((LyAreaController) controller, (LySession) session, customAction);
				}
			}
			return result;
		}
		return result;
	}
	
	/**
	 * Discards the file sent by action
	 */
	public void free() {
		// _filePath is set only on the receiving side, in startAction, so only a received file is
		// deleted, once no other receiving session still shows it. The result of delete is ignored.
		if (_filePath != null && releaseFile(_filePath)) {
			File file = new File(_filePath);
			file.delete();
		}
		super.free();
	}

	/**
	 * Appends the sender and date to the object title
	 * 
	 * @param areaController
	 *            The area controller
	 * @param action
	 *            The action which displays this object
	 * @return The object title
	 */
	public String getTitle(LyAreaController areaController, LyAction action) {
		LyAction messageAction = areaController.getApplication().getAction(SEND_FILE_ACTION_ID);
		// The sender and date title applies only to delivered actions. Those must carry _sender
		// and _date, or sender.getName() fails.
		if (!action.equals(messageAction) && !action.hasTemplate(messageAction)) {
			LyObject sender = (LyObject) action.getParameter(PARAM_SENDER);
			Date sendDate = (Date) action.getParameter(PARAM_DATE);
			LyEnvironment env = areaController.getEnvironment();
			String format = env.getStringDateFormat(LyDateFieldInfo.Type.DATE_TIME.ordinal());
			String date = LyDateFormatter.format(sendDate, format);
			// append to the object title
			String title = date + "<br />" +
				env.getMessage("LY_FILE_FROM", sender.getName());
			return title;
		}
		else
			return super.getTitle(areaController, action);
	}

	/**
	 * Sends a file to a session
	 * @param controller the controller from which the file is send
	 * @param targetSession the target session
	 * @param targetAction the _sendFile action with parameters set
	 */
	public void sendFile(LyAreaController controller, LySession targetSession, LyAction targetAction) {
		// The file is delivered through the target session's first controller, taken as its root.
		LyController targetRootController = targetSession.getController(0);
		targetSession.invokeAction(targetRootController, targetAction, null, null, true);
	}

	/**
	 * Performs some special initializations before displaying the area
	 * 
	 * @param areaController
	 *            the associated area controller
	 * @param action
	 *            the start action
	 * @return true if the start action should be invoked before creating the container
	 */
	public boolean startAction(LyAreaController areaController, LyAction action) {
		LyAction sendFileAction = areaController.getApplication().getAction(SEND_FILE_ACTION_ID);
		LySession session = areaController.getSession();
		LyViewManager viewManager = session.getViewManager();
		// Sender side: builds the upload form. Any other action is a delivered file on the
		// receiving side.
		if (action.equals(sendFileAction) || action.hasTemplate(sendFileAction)) {
			LyObject user = session.getUser();
			// Without a connected user there is no sender to record, so the form is refused and
			// the error is shown on the parent area.
			if (user == null) {
				areaController.getParentAreaController().showError("LY_NO_CONNECTED_USER_FOR_SOCIAL_ACTION");
				return false;
			}
			// Store and handle file in a "temp" directory managed by the session
			LyUserInputController messageController = (LyUserInputController)areaController;
			_fileField = messageController.addFile(FILE_FIELD_ID, "LY_SEND_FILE_FILE", null, LyFile.Type.TEXT, false);
			_fileField.setAttachmentHandler("default");
			// Uploads are stored in the view manager's temporary directory. validate rebuilds the
			// file path from that directory and the field value.
			_fileField.setAttachmentDirectory(viewManager.getTemporaryDir());
		}
		else {
			LyUserInputController fileController = (LyUserInputController)areaController;
			LyFormField field = new LyFormField(FILE_FIELD_ID);
			LyCaption caption = new LyCaption();
			// Receiver side: _filePath is kept so that free() deletes the received copy.
			_filePath = (String) action.getParameter(PARAM_FILE);
			caption.setLabel("LY_SEND_FILE_SAVE_FILE");
			caption.setColon(true);
			File file = new File(_filePath);
			// When the file is gone, no link field is added and the form shows without it.
			if (file.exists()) {
				String fileDir = viewManager.getDownloadAction();
				String label = file.getName();
				// The file is registered in the session under a temporary id. The link is the
				// download action followed by that id.
				String id = session.storeTempFile(file.getAbsolutePath(), label);
				String url = fileDir + id;
				LyHRef href = new LyHRef();
				href.setId(url);
				href.setLabel(label);
				field.setCaption(caption);
				field.setFieldItem(href);
				if (fileController.getFormComponent() != null)
					fileController.getFormComponent().addFormField(field);
			}
		}
		return super.startAction(areaController, action);
	}

}
