package leon.app.behavior;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.app.behaviorinterface.LySessionListenerInterface;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyPanelController;
import leon.control.LySimpleTableController;
import leon.control.LyTableController;
import leon.control.builder.LySocialBuilder;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LySimpleWorkSpace;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.peer.sql.LySqlConnection;
import leon.peer.sql.LySqlDataProvider;
import leon.view.LyTab;
import leon.view.LyTable;
import leon.view.LyTabs;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyDragDropDemand;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * Social behavior.
 */
public class LySocialBehavior
	extends LyTableBehavior
	implements LySessionListenerInterface, LyQuestionAnswerInterface {

	/**
	 * Prefix shared by photo file names, preference types and image cache keys; for example, user
	 * id 42 with a png gives the file "photo_42.png", the type "photo_png" and the key
	 * "__photo_42__".
	 */
	public final static String PHOTO = "photo_";

	protected LyController _controller;
	protected LySimpleWorkSpace _users;
	/**
	 * Maps the application id plus the image key to the temp-file id stored in the session; this
	 * lets a download anchor be reused while its file exists.
	 */
	protected Hashtable _downloadIds;

	// ------------------------------------------ initializing and finalizing

	/**
	 * Initializes this behavior.
	 * @param controller the controller
	 */
	public void init(LyController controller) {
		// Registered as a session listener so the user list follows logins and removals; free must
		// unregister this listener.
		LyApplication application = controller.getApplication();
		application.addSessionListener(this);
		// memorize the controller to free it when the behavior is freed
		_controller = controller;
	}

	/**
	 * Frees all resources associated with this behavior.
	 */
	public void free() {
		// Uses the controller kept by init, so free must follow init.
		LyApplication application = _controller.getApplication();
		application.removeSessionListener(this);
		LySocialBuilder builder = (LySocialBuilder) _controller.getBuilder();
		if (builder != null)
			builder.freeChatControllers();
	}

	// ------------------------------------------------------ managing content

	/**
	 * Fills the table with the users of the sessions currently open.
	 * @param tableController the controller of the table to populate
	 * @param context an input workspace (may be null)
	 * @return the workspace containing the objects to display
	 */
	public LyWorkSpace getContent(
		LyTableController tableController,
		LyWorkSpace context) {

		LySession currentSession = tableController.getSession();
		LyApplication application = tableController.getApplication();
		int n = application.getSessionCount();
		// A new workspace is built on every call; the session listeners update only the latest
		// one.
		_users = new LySimpleWorkSpace(currentSession, true);
		_users.registerClassInfo(tableController.getClassInfo());
		for (int i = 0; i < n; i++) {
			LyDataSession session = application.getSession(i);
			if (session != currentSession) {
				// tests if the user is right, may be not
				// (not login yet)
				LyObject user = session.getUser();
				// Sessions that are not logged in yet, and other sessions of the current user, are
				// left out of the list.
				if (user != null
					&& user != currentSession.getUser())
					_users.addObject(user);
			} // otherwise this is me
		}
		return _users;
	}

	/**
	 * Invoked when the given action is current, the controller area has been
	 * instanciated.
	 * Memorize the social controller.
	 * @param areaController the controller
	 * @param action the action
	 */
	public boolean startAction(LyAreaController areaController, LyAction action) {
		// memorizes the social controller
		LySession session = _controller.getSession();
		// The controller is stored in the session before the parent behavior starts the action.
		session.addValue("social_controller", _controller);
		return super.startAction(areaController, action);
	}

	// --------------------------------------------------- handling user input

	/**
	 * Handles the given demand.
	 * @param controller the controller
	 * @param demand the demand to handle
	 * @return false if the demand has been canceled and should not be
	 * forwarded, true otherwise
	 */
	public boolean handleDemand(LyController controller, LyDemand demand) {

		LySocialBuilder socialBuilder =
			(LySocialBuilder) _controller.getBuilder();
		if (demand.getType() == 18) {
			// one chat session may be over

			if (socialBuilder != null) {
				// removes the chat tab with this controller
				int index = demand.getIndex(0);
				// The tab index comes from the first index of the demand; when the last tab is
				// removed, chatting is turned off and the remaining chat sessions are freed.
				socialBuilder.removeTab(index);
				if (socialBuilder.getTabCount() == 0) {
					_controller.getSession().setChatting(false);
					// frees all remaining chat sessions
					socialBuilder.freeTabs();
				}
			}
		} else if (demand.getType() == 1) {
			// selects the right tab
			String source = demand.getSource();
			if ("_tabs".equals(source)) {
				LyTabs tabs;
				LyTab tab;
				int tabIndex = demand.getIndex(0);
				String tabId = ((LyActionDemand) demand).getValue();
				tabs = socialBuilder.getTabs();
				// A non-empty tab id takes priority over the tab index.
				if (tabId != null && !"".equals(tabId))
					tab = (LyTab)	tabs.getComponent(tabId);
				else
					tab = tabs.getTab(tabIndex);
				if (tab != null) {
					// Selecting a tab also clears its highlight color.
					tabs.setSelectedTab(tab.getId());
					// resets the color tab
					tab.setColor(null);
				}
			}
		} else if (
			demand instanceof LyDragDropDemand
				&& demand.getType() == 502) {
			// drag and drop event, sends the object to the user, at least
			// provides the link

			String source = demand.getSource();
			LyTable table = socialBuilder.getTable();

			// Only drops onto this behavior's own table are handled.
			if (source != null && source.equals(table.getId())) {
				LyDragDropDemand dropDemand = (LyDragDropDemand) demand;
				String draggedObjectId = (String) dropDemand.getAttribute(
					"_draggedObjectId");
				String value = ((LyDragDropDemand) demand).getValue();
				try {
					LyObjectId sentObjectId =
						new LyObjectId(
							_controller.getApplication(),
							draggedObjectId);
					LyObject sentObject =
						sentObjectId.getLogicalObject();

					LyObjectId userId =
						new LyObjectId(_controller.getApplication(), value);
					LyObject user = userId.getLogicalObject();

					// search for a target session
					int n = _controller.getApplication().getSessionCount();
					LyDataSession targetSession = null;
					// checks if the object can be seen by the other user
					boolean objectVisible = true;
					// The first session whose user has the same id is the target; if none matches,
					// targetSession stays null, objectVisible stays true, and sendObject does
					// nothing.
					for (int i = 0; i < n; i++) {
						LyDataSession session =
							_controller.getApplication().getSession(i);
						LyObject targetSessionUser = session.getUser();
						if (targetSessionUser != null
							&& user.getId().equals(targetSessionUser.getId())) {
							targetSession = session;
							objectVisible =
								targetSession.isObjectVisible(sentObject);
							break;
						}
					}
					// An object the receiver cannot see needs confirmation; questionAnswer reads
					// the client data as {object, session}, in that order.
					if (!objectVisible) {
						// asks to the user the confirmation to send the object
						String message =
							_controller.getEnvironment().getMessage(
								"LY_SEND_OBJECT_CONFIRM",
								sentObject.getName(),
								user.getName());
						_controller.getViewManager().askQuestion(
							null,
							message,
							this,
							new Object[] { sentObject, targetSession });
					} else
						sendObject(sentObject, (LySession) targetSession);
				} catch (Exception e) {
					// Any failure while resolving the ids or sending is reported with this single
					// message key.
					_controller.showError("LY_ER_SEND_OBJECT");
				}
			}
		}
		// The demand is always forwarded to the parent, whichever branch ran.
		return super.handleDemand(controller, demand);
	}

	/**
	 * Sends the given object to the given session.
	 * @param object the object to send
	 * @param targetSession the targeted session
	 */
	protected void sendObject(LyObject object, LySession targetSession) {
		if (targetSession != null) {
			LyAction action =
				targetSession.getApplication().getAction("__sendObject");
			LyAction customAction = null;
			Hashtable map = new Hashtable();
			// The receiver gets the full object id string, the sender user and the current date,
			// and the action runs on the receiver session's first controller.
			map.put("_objectId", object.getObjectId().getFullString());
			map.put("_sender", _controller.getSession().getUser());
			map.put("_date", new Date());
			customAction = new LyAction(action, map);

			// invokes the action in the end user session
			targetSession.invokeAction(
				targetSession.getController(0),
				customAction,
				null,
				null,
				true);

			// Backslashes are doubled before quotes are escaped, so a trailing backslash cannot
			// escape the closing quote of the script string; the result is then HTML-escaped, e.g.
			// a"b becomes a\"b and then a\&quot;b.
			String objectId = object.getObjectId().getFullString();
			// provides on the manipulated object
			String link =
				"<a class=hrefLabel style=text-decoration:none;color:blue "
					+ "href=javascript:invokeHrefLink(\""
					+ _controller.getId()
					+ "\",\"\",\""
					+ escapeHtml(
						LyString.replace(
							LyString.replace(objectId, "\\", "\\\\"),
							"\"",
							"\\\""))
					+ "\");>"
					+ escapeHtml(object.getName())
					+ "</a>";

			String message =
				_controller.getEnvironment().getMessage(
					"LY_SENT_OBJECT_LINK_TO",
					link,
					escapeHtml(targetSession.getUser().getName()));
			_controller.showWarning(message);
		}
	}

	/**
	 * Encodes the HTML special characters of the given text.
	 * @param text the text to encode
	 * @return the encoded text
	 */
	private static String escapeHtml(String text) {
		// A null text gives an empty string, so the link never contains "null".
		if (text == null)
			return "";
		StringBuffer buffer = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': buffer.append("&amp;"); break;
				case '<': buffer.append("&lt;"); break;
				case '>': buffer.append("&gt;"); break;
				case '"': buffer.append("&quot;"); break;
				case '\'': buffer.append("&#39;"); break;
				// Spaces are encoded too, because the attributes of the link are unquoted and a
				// raw space would end the href value.
				case ' ': buffer.append("&#32;"); break;
				default: buffer.append(c);
			}
		}
		return buffer.toString();
	}

	/**
	 * Closes the given stream, statement or result set, ignoring any error.
	 * @param c the resource to close (may be null)
	 */
	private static void closeQuietly(AutoCloseable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				// ignored
			}
		}
	}

	// ---------------------------------------------------- session management

	/**
	 * Method called when a new data session is created.
	 * @param application the application
	 * @param session the session added to the application
	 */
	public void sessionAdded(LyApplication application, LyDataSession session) {
		// blank
	}

	/**
	 * Method called when a session is successfully logged in.
	 * @param application the application
	 * @param session the session logged in
	 * @param user the user logged in
	 */
	public void sessionLoggedIn(
		LyApplication application,
		LyDataSession session,
		LyObject user) {

		// The current user is checked again because this event can arrive after getContent built
		// the list.
		LySession currentSession = _controller.getSession();
		// tests if the user is the session user, rare but may be since the
		// event is asynchronous
		if (user != null && _users != null && user != currentSession.getUser())
			_users.addObject(user);
	}

	/**
	 * Method called when a session is removed.
	 * @param application the application
	 * @param session the session removed from the application
	 */
	public void sessionRemoved(LyApplication application, LyDataSession session) {
		// removes the session from the workspace
		LyObject user = session.getUser();
		// Users that never logged in were never added, so there is nothing to remove.
		if (user != null && _users != null)
			_users.removeObject(user);
	}

	// ----------------------------------------------------- element displaying

	/**
	 * Gets the actions menu's to display in a popup menu when right clicking
	 * on the given row in the table.
	 * @param panelController the controller
	 * @param actions the initial proposed actions
	 * @param selection the selection flag
	 * @return the definitive actions
	 */
	public LyInfoDataList<LyAction, LyClassInfo> getPopupMenuActions(
		LyPanelController panelController,
		LyInfoDataList<LyAction, LyClassInfo> actions,
		boolean selection) {

		LyClassInfo userClassInfo = panelController.getClassInfo();
		LyAction tableAction = panelController.getAction();
		LyInfoList subActions = tableAction.getActions();
		int n = subActions.getSize();
		LyInfoDataList<LyAction, LyClassInfo> result =
			new LyInfoDataList<LyAction, LyClassInfo>();
		// copies all the actions in the original array
		for (int i = 0; i < n; i++) {
			LyAction subAction = (LyAction) subActions.getInfo(i);
			// The proposed actions are ignored; the menu holds only the table action's sub-actions
			// whose min is not -1.
			if (subAction.getMin() != -1)
				result.addInfo(subAction, userClassInfo);
		}
		return result;
	}

	/**
	 * Gets the image path to display for the given object.
	 * Uses the save file action to save the file and provide a download anchor.
	 * @param tableController the table controller
	 * @param object the object
	 * @return the image path
	 */
	public String getRowImage(
		LySimpleTableController tableController,
		LyObject object) {

		String imagePath = getRowImage(tableController, object, true);
		// A null path is replaced by "LY_DEFAULT_FILE_IMAGE", so every row gets an image.
		if (imagePath == null)
			imagePath = "LY_DEFAULT_FILE_IMAGE";
		return imagePath;
	}

	/**
	 * Gets the image path to display for the given object.
	 * @param tableController the table controller
	 * @param object the object
	 * @param withDownload true to provide the download action if the image
	 * is saved in the database (download anchor)
	 * @return the image path
	 */
	public String getRowImage(
		LySimpleTableController tableController,
		LyObject object,
		boolean withDownload) {

		LyApplication application = tableController.getApplication();
		LySession session = tableController.getSession();
		LyEnvironment environment = session.getEnvironment();

		String userId = object.getObjectId().toString();
		String imageKey = "__" + PHOTO + userId + "__";
		LyViewManager vm = session.getViewManager();

		// An existing download id is reused while its temp file exists; the time parameter makes
		// each URL different, so the image is fetched again.
		if (withDownload
			&& _downloadIds != null
			&& _downloadIds.containsKey(application.getId() + imageKey)) {
			// gets the file in the session
			String downloadId =
				(String) _downloadIds.get(application.getId() + imageKey);
			String[] files = session.getTempFile(downloadId);
			if (files != null) {
				String path = files[0];
				File file = new File(path);
				if (file.exists()) {
					String fileDir = vm.getDownloadAction();
					return fileDir
						+ downloadId
						+ "&time="
						+ System.currentTimeMillis();
				}
			}
			// no file, remove the entry
			_downloadIds.remove(application.getId() + imageKey);
			environment.putImage(imageKey, null);
		}

		String imagePath = environment.getImagePath(imageKey);
		// A cached path that ends with the key itself is not used; the image is loaded instead.
		if (imagePath != null && !imagePath.endsWith(imageKey))
			return imagePath;

		// loads the image
		imagePath = loadImage(application, userId);
		if (imagePath != null) {
			environment.putImage(imageKey, imagePath);

			LySqlDataProvider prefDataProvider =
				application.getPrefDataProvider();
			// With a database the loaded file is only a temporary copy, deleted when the JVM
			// exits; photos kept as plain files are not deleted.
			if (prefDataProvider != null) {
				// data stored in the data base, removes it on end of execution
				File file = new File(imagePath);
				file.deleteOnExit();
			}
		}
		// With download and MANAGE_ATTACHMENT, the result is a download URL; it is null if the
		// file is missing, and the plain path if there is no download action.
		if (imagePath != null
			&& withDownload
			&& vm.hasProperty("MANAGE_ATTACHMENT")) {

			// creates a download anchor
			String url = null;

			File f = new File(imagePath);
			if (f.exists()) {
				String fileDir = vm.getDownloadAction();
				if (fileDir == null)
					return imagePath;
				String label = f.getName();
				String id = session.storeTempFile(f.getAbsolutePath(), label);
				url = fileDir + id;
				if (_downloadIds == null)
					_downloadIds = new Hashtable();
				_downloadIds.put(application.getId() + imageKey, id);
			}
			return url;
		} else
			return imagePath;
	}

	/**
	 * Saves the image of the given user.
	 * @param application the application
	 * @param userId the user id
	 * @param imageFilePath the path of the image to import
	 */
	public static void saveImage(
		LyApplication application,
		String userId,
		String imageFilePath) {

		if (imageFilePath == null)
			return;
		// The type is the text after the last dot, e.g. "me.png" gives "png"; a path with no dot
		// gives the whole path.
		String type =
			imageFilePath.substring(imageFilePath.lastIndexOf('.') + 1);

		LySqlDataProvider prefDataProvider =
			application.getPrefDataProvider();
		if (prefDataProvider == null) {
			// stores it in a file
			String photosDir =
				application.getEnvironment().getEnv("LY_DATA_DIR");
			File dirFile =
				new File(photosDir + File.separator + "photos");
			// The old photo is removed only when the directory already exists, which keeps one
			// file per user because loadImage returns the first match.
			if (!dirFile.exists())
				// first save
				dirFile.mkdirs();
			else {
				// only one photo per user
				String imagePath = loadImage(application, userId);
				if (imagePath != null) {
					// removes the old photo
					File file = new File(imagePath);
					file.delete();
				}
			}
			// photo file
			File file = new File(imageFilePath);
			// new file
			File newFile = new File(
				dirFile + File.separator + PHOTO + userId + '.' + type);
			InputStream in = null;
			OutputStream out = null;
			try {
				in =
					new BufferedInputStream(new FileInputStream(file));
				out =
					new BufferedOutputStream(new FileOutputStream(newFile));

				int nr;
				while ((nr = in.read()) >= 0)
					out.write(nr);
				in.close();
				out.close();
			} catch (Exception e) {
				application.getEnvironment().writeException(e);
			} finally {
				closeQuietly(in);
				closeQuietly(out);
			}
			// the cached image is cleared, as in the database mode
			application.getEnvironment().putImage("__" + PHOTO + userId + "__", null);
			return;
		}

		LySqlConnection sqlConn =
			(LySqlConnection) prefDataProvider.getConnection();
		PreparedStatement stat = null;
		PreparedStatement prepStat = null;
		InputStream iStream = null;
		try {
			String request;
			// All photo rows of the user are deleted before the insert, so at most one photo row
			// is added per save.
			request =
				"delete from "
					+ LyApplicationBehavior.PREF_TABLE
					+ " where "
					+ LyApplicationBehavior.PREF_USER_COL
					+ "=?"
					+ " and "
					+ LyApplicationBehavior.PREF_TYPE_COL
					+ " like '"
					+ PHOTO
					+ "%'";
			Connection cnx = sqlConn.getConnection();
			stat = cnx.prepareStatement(request);
			stat.setString(1, userId);
			stat.executeUpdate();
			// reads the image
			File tmpFile = new File(imageFilePath);
			iStream = new FileInputStream(tmpFile);
			// The whole file is read into memory, and its length is cast to int.
			byte[] dataFull = new byte[(int) tmpFile.length()];
			int n = (int) tmpFile.length();
			for (int i = 0; i < n; i++)
				dataFull[i] = (byte) iStream.read();
			String prefType = PHOTO + type;
			int id = new Integer(LyTools.nextInt());
			request =
				"insert into "
					+ LyApplicationBehavior.PREF_TABLE
					+ " ("
					+ LyApplicationBehavior.PREF_ID_COL
					+ ", "
					+ LyApplicationBehavior.PREF_TYPE_COL
					+ ", "
					+ LyApplicationBehavior.PREF_DATE_COL
					+ ", "
					+ LyApplicationBehavior.PREF_USER_COL
					+ ", "
					+ LyApplicationBehavior.PREF_BLOB_COL
					+ ") values (?,?,?,?,?)";
			Object[] params = {
				new Integer(id),
				prefType,
				new java.sql.Date(System.currentTimeMillis()),
				userId,
				dataFull };
			prepStat = cnx.prepareStatement(request);
			int n1 = params.length;
			// Byte arrays are bound with setBytes and null values as VARCHAR null; everything else
			// goes through setObject.
			for (int i = 0; params != null && i < n1; i++) {
				if (params[i] == null)
					prepStat.setNull(i + 1, Types.VARCHAR);
				else if (params[i] instanceof InputStream)
					prepStat.setBinaryStream(
						i + 1,
						(InputStream) params[i],
						(int) tmpFile.length());
				else if (params[i] instanceof byte[])
					prepStat.setBytes(i + 1, (byte[]) params[i]);
				else
					prepStat.setObject(i + 1, params[i]);
			}
			prepStat.executeUpdate();
			iStream.close();

		} catch (Exception sqle) {
			application.getEnvironment().writeException(sqle);
		} finally {
			closeQuietly(iStream);
			closeQuietly(stat);
			closeQuietly(prepStat);
			prefDataProvider.releaseConnection(sqlConn);
		}
		// remove the cached images
		LyEnvironment environment = application.getEnvironment();
		// The cached image is cleared, so the next getRowImage loads the new photo.
		String imageKey = "__" + PHOTO + userId + "__";
		environment.putImage(imageKey, null);
	}

	/**
	 * Loads and return the saved image.
	 * @param application the application
	 * @param userId the user id
	 * @return a string containing the image path, null if no image exists
	 */
	public static String loadImage(LyApplication application, String userId) {
		LySqlDataProvider prefDataProvider =
			application.getPrefDataProvider();
		if (prefDataProvider == null) {
			// stored in a file
			String photosDir =
				application.getEnvironment().getEnv("LY_DATA_DIR")
					+ File.separator
					+ "photos";
			File dirFile = new File(photosDir);
			if (dirFile.exists()) {
				// searches for the photo file
				String photoName = PHOTO + userId + '.';
				String[] files = dirFile.list();
				int n = files.length;
				for (int i = 0; i < n; i++)
					if (files[i].startsWith(photoName))
						return photosDir + File.separator + files[i];
				// no photo
				return null;
			} else
				// no photo was saved (otherwise the directory should exist)
				return null;
		}

		LySqlConnection sqlConn =
			(LySqlConnection) prefDataProvider.getConnection();
		if (sqlConn == null)
			return null;

		ResultSet rs = null;
		PreparedStatement prepStat = null;
		try {
			String request;
			request =
				"select "
					+ LyApplicationBehavior.PREF_TYPE_COL
					+ ","
					+ LyApplicationBehavior.PREF_BLOB_COL
					+ " from "
					+ LyApplicationBehavior.PREF_TABLE
					+ " where "
					+ LyApplicationBehavior.PREF_USER_COL
					+ "=?"
					+ " and "
					+ LyApplicationBehavior.PREF_TYPE_COL
					+ " like '"
					+ PHOTO
					+ "%'";
			Connection cnx = sqlConn.getConnection();
			prepStat = cnx.prepareStatement(request);
			prepStat.setString(1, userId);
			rs = prepStat.executeQuery();

			while (rs.next()) {
				String type = rs.getString(LyApplicationBehavior.PREF_TYPE_COL);
				// Types with at least one character after the prefix are read: "photo_png"
				// and "photo_jpeg" are both accepted.
				if (type != null && type.length() > PHOTO.length()) {
					type = type.substring(PHOTO.length());
					Blob blob = rs.getBlob(LyApplicationBehavior.PREF_BLOB_COL);
					if (blob != null && blob.length() != 0) {

						LyViewManager viewManager =
							(LyViewManager) application.getEnvironment()
								.getViewManager();
						String tempDir = viewManager.getTemporaryDir();
						File dirFile = new File(tempDir);
						if (!dirFile.exists())
							dirFile.mkdirs();
						// The copy is written to the view manager's temporary dir and replaces any
						// earlier copy for the same user and type.
						String photoPath =
							tempDir
								+ File.separator
								+ PHOTO
								+ userId
								+ "."
								+ type;
						File photoFile = new File(photoPath);
						InputStream in = null;
						OutputStream out = null;
						try {
							in = blob.getBinaryStream();
							out =
								new BufferedOutputStream(
									new FileOutputStream(photoFile));
							int nr;
							while ((nr = in.read()) >= 0)
								out.write(nr);
							in.close();
							out.close();
							// The first usable row is returned, so the order of rows decides which
							// photo is used.
							return photoPath;
						} catch (Exception e) {
							application.getEnvironment().writeException(e);
							return null;
						} finally {
							closeQuietly(in);
							closeQuietly(out);
						}
					}
				}
			}
			// no photo
			return null;
		} catch (Exception sqle) {
			application.getEnvironment().writeException(sqle);
		} finally {
			closeQuietly(rs);
			closeQuietly(prepStat);
			prefDataProvider.releaseConnection(sqlConn);
		}
		// Reached only after an exception, which has already been written.
		return null;
	}

	// --------------------------------------------------- LyQuestionAnswerInterface

	/**
	 * Method called when a user has answered to a question.
	 * @param result true if the result is ok, false if the questionnaire has
	 * been canceled
	 * @param clientData an object set by the interface when asking the
	 * question to the user
	 */
	public void questionAnswer(boolean result, Object clientData) {
		// user has answered to the question
		if (result) {
			// The array was built in handleDemand as {object, target session}.
			Object[] array = (Object[]) clientData;
			sendObject((LyObject) array[0], (LySession) array[1]);
		} // otherwise, no action
	}
}
