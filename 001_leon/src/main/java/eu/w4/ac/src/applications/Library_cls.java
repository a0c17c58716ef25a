package eu.w4.ac.src.applications;

import java.io.File;

import eu.w4.ac.behavior.other.SessionBehavior;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;

public class Library_cls extends LyObject
{
	public Library_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("library_cls");
	}

	/**
	 * The library's file name: the one recorded, else the name of the file its library_id names.
	 */
	public String getLibrary_file()
	{
		String file = (String)get("library_file");
		if (file == null && get("library_id") != null)
			file = new File((String)get("library_id")).getName();
		return file;
	}

	/**
	 * The library's path: the one recorded, else the path of its file ({@link #getLibrary_filepath()}).
	 */
	public String getLibrary_path()
	{
		String path = (String)get("library_path");
		return path != null ? path : getLibrary_filepath();
	}

	/**
	 * The library path (library_id) with its environment variables expanded. A relative path is
	 * relative to the directory of the current application.
	 */
	public String getLibrary_filepath()
	{
		String path = (String)get("library_id");
		if (path == null)
			return null;
		path = getApplication().getEnvironment().getString().expand(path);
		LyObjectId application = SessionBehavior.getCurrentApplication();
		if (!new File(path).isAbsolute() && application != null)
			path = new File((String)application.getLogicalObject().getValue("application_directory"), path).getPath();
		return path;
	}

	public File getLibrary_AsFile()
	{
		return new File(getLibrary_filepath());
	}

	/**
	 * The library itself when it is a directory, else the directory that holds it.
	 */
	public String getLibraryDirectoryPath()
	{
		File file = getLibrary_AsFile();
		return file.isDirectory() ? file.getPath() : file.getParent();
	}
}
