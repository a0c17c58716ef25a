package leon.app.behavior;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import leon.app.behaviorinterface.LyShowUrlBehaviorInterface;
import leon.control.LyShowUrlController;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.misc.LyString;

/**
 * Behavior for showing a URL: it resolves file names to URLs, opens input streams and reads the
 * display parameters of the action.
 */
public class LyShowUrlBehavior extends LyActionBehavior
	implements LyShowUrlBehaviorInterface {

	public final static String __VERSION =
		"$Id: LyShowUrlBehavior.java 31821 2011-07-28 16:19:04Z devuser $";

	/**
	 * Gets an input stream for the given URL.
	 * @param controller the controller
	 * @param urlName the URL of the file to load
	 * @param environment the environment
	 * @param showError true to show errors to the user
	 * @return the file input stream
	 */
	public InputStream getFileInputStream(
		LyShowUrlController controller,
		String urlName,
		LyEnvironment environment,
		boolean showError) {

		URL url;
		try {
			// A malformed URL is logged, is shown to the user only when showError is true, and
			// makes the method return null.
			url = new URL(urlName);
		} catch (MalformedURLException e) {
			String message = environment.getMessage("LY_ER_FILE", urlName);
			if (showError)
				controller.showError(message);
			environment.logError(message);
			environment.writeException(e);
			url = null;
		}
		if (url == null)
			return null;

		try {
			URLConnection con = url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			// Caches are disabled, so each call reads the resource again instead of a cached copy.
			con.setUseCaches(false);
			return con.getInputStream();
		} catch (IOException e) {
			String message = environment.getMessage("LY_ER_FILE", urlName);
			if (showError)
				controller.showError(message);
			environment.logError(message);
			environment.writeException(e);
			return null;
		}
	}

	/**
	 * Gets the URL for the given file name.
	 * @param controller the controller
	 * @param fileName the name of the file
	 * @param environment the environment
	 * @param showError true to show errors to the user
	 * @return the file URL
	 */
	public URL getFileUrl(
		LyShowUrlController controller,
		String fileName,
		LyEnvironment environment,
		boolean showError) {

		if (fileName == null)
			return null;

		URL url = null;
		Throwable exception = null;
		// tries to create an URL from this string
		try {
			// The name is first tried as a complete URL; only if that fails is it treated as a
			// local file path.
			url = new URL(fileName);
		} catch (MalformedURLException e) {
			url = null;
			exception = e;
		}
		if (url == null) {
			// tries to create an URL from the file name
			File file = new File(fileName);

			try {
				url = file.toURL();
			} catch (MalformedURLException e) {
				url = null;
				exception = e;
			}
		}
		if (url != null) {
			// encodes the special characters as escape sequences
			// to avoid errors with MalformedURLException
			String urlStr = url.toString();
			// The escaped string is parsed again; if that parse fails the method returns null even
			// though the first URL was valid.
			urlStr = LyString.getXmlString(urlStr, true, true);
			try {
				url = new URL(urlStr);
			} catch (MalformedURLException e) {
				url = null;
				exception = e;
			}
		}

		if (url == null) {
			// can't load the file
			String message = environment.getMessage("LY_ER_FILE", fileName);
			if (showError)
				controller.showError(message);
			if (exception != null) {
				environment.logError(message);
				environment.writeException(exception);
			}
			return null;
		}
		return url;
	}

	/**
	 * Returns the url of the page to display.
	 * @param controller the controller
	 * @return the URL
	 */
	public String getUrl(LyShowUrlController controller) {
		LyAction action = controller.getAction();
		if (action == null)
			return null;
		// Returns null when there is no action or when the action has no "_url" parameter.
		return (String) action.getParameter("_url");
	}

	/**
	 * Returns true to always open a new window when displaying this view.
	 * @param controller the controller
	 * @return true if a new window should be opened
	 */
	public boolean openNewWindow(LyShowUrlController controller) {
		LyAction action = controller.getAction();
		if (action == null)
			return false;
		Object newWindowParam = action.getParameter("_newWindow");
		// Only the exact string "true" opens a new window; a Boolean value, another case or a
		// missing parameter gives false.
		return "true".equals(newWindowParam);
	}

}
