/*
 * Lets the current user replace their photo through a user-input form. init gets the user's
 * current image from the parent table controller's social behavior, remembers that path, and adds
 * a square image file input that stores uploads in the view manager's temporary directory.
 * validate turns the submitted value into a path and rejects paths outside that directory, except
 * the initial image. It then saves the image through LySocialBehavior and refreshes the user's
 * name-marked fields.
 */
package leon.app.behavior;

import java.io.File;
import java.io.IOException;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyTableController;
import leon.control.LyUserInputController;
import leon.data.LyObject;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyFile;
import leon.view.LyViewManager;
import leon.view.event.LyParameterValues;
import leon.info.LyFieldInfo;

/**
 * 
 * The action behavior which handles the change of the current user's image
 */
public class LyChangePhotoBehavior extends LyUserInputBehavior  {

	/**
	 * Sets the width and height of the image input, in columns and rows.
	 */
	static public int SIZE = 200;
	/**
	 * controller
	 */
	LyUserInputController _controller;
	/**
	 * path of the image shown when the input was opened
	 */
	private String _initialImagePath;
	/**
	 * constructor
	 */
	public LyChangePhotoBehavior() {
	}

	@Override
	public void init(final LyController controller) {
		super.init(controller);
		// The casts require a user-input controller whose parent is a table controller with a
		// LySocialBehavior, and any other setup throws ClassCastException.
		final LyUserInputController userInputController = (LyUserInputController) controller;

		// get the current image
		final LyTableController socialController = (LyTableController) userInputController.getParentAreaController();
		final LySocialBehavior socialBehavior = (LySocialBehavior) socialController.getBehavior();
		final LySession session = socialController.getSession();

		final LyObject user = session.getUser();
		final LyViewManager vm = session.getViewManager();
		final String imagePath = socialBehavior.getRowImage(socialController, user, vm.hasProperty("MANAGE_ATTACHMENT"));
		this._initialImagePath = imagePath;

		final LyFile file = userInputController.addFile (
				"_imageFile",
				"LY_ACTION_CHANGE_PHOTO",
				imagePath,
				LyFile.Type.IMAGE,
				false);

		final LyViewManager viewManager = session.getViewManager();
		file.setAttachmentHandler("default");

		file.setAttachmentDirectory(viewManager.getTemporaryDir());

		file.setNCols(SIZE);
		file.setNRows(SIZE);

		file.setBorder(LyFile.Border.SINGLE);
	}

	/**
	 * Validates the image change and saves the new image of the user
	 */
	@Override
	public boolean validate(final LyController controller, final LyParameterValues values) {
		if (!super.validate(controller, values)) {
			return false;
		}

		final String imageFile = values.getParameter("_imageFile");
		if (imageFile == null) {
			return false;
		}

		// We get a complete path to the saved image
		final LyApplication application = controller.getApplication();
		final LySession session = controller.getSession();
		final LyObject user = session.getUser();

		final String userId = user.getObjectId().toString();
		
		final LyEnvironment environment = controller.getEnvironment();
		final String tmpDir = environment.getViewManager().getTemporaryDir();
		final String imagePath;
		// A value containing a separator is treated as a full path and is accepted only if it is
		// the untouched initial image or lies under the temporary directory. A bare name is joined
		// to that directory, so "a.png" with directory /tmp/ly becomes /tmp/ly/a.png.
		if(imageFile.contains(File.separator)){
			imagePath = imageFile;
			if (!imageFile.equals(this._initialImagePath) && !isInsideDir(tmpDir, imagePath)) {
				return false;
			}
		}
		else {
			imagePath = tmpDir + File.separator + imageFile;
			if (!isInsideDir(tmpDir, imagePath)) {
				return false;
			}
		}
		
		LySocialBehavior.saveImage(application,userId,imagePath);
		
		final LyClassInfo classInfo = user.getClassInfo();
		// refresh image
		user.refresh(classInfo.getFieldInfos(LyFieldInfo.MARK_NAME));
		
		return true;
	}

	/**
	 * Tells whether the given path lies inside the given directory.
	 */
	private static boolean isInsideDir(final String dir, final String path) {
		if (dir == null) {
			return false;
		}
		try {
			final File base = new File(dir).getCanonicalFile();
			// Canonical forms resolve ".." before the ancestor walk, so /tmp/ly/../x.png becomes
			// /tmp/x.png, whose ancestors /tmp and / never equal /tmp/ly. The directory itself
			// never matches because only parents are compared.
			for (File parent = new File(path).getCanonicalFile().getParentFile(); parent != null; parent = parent.getParentFile()) {
				if (parent.equals(base)) {
					return true;
				}
			}
			return false;
		} catch (final IOException e) {
			return false;
		}
	}

}
