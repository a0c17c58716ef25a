package eu.w4.ac.src.applications;

import java.io.File;
import leon.app.LyApplication;
import leon.data.LyObject;

public class Library_cls extends LyObject
{
	public Library_cls()
	{
		LyApplication application = LyApplication.getApplication("eu.w4.ac");
		_classInfo = application.getClassInfo("library_cls");
	}

	public String getLibrary_file()
	{
		return (String)get("library_file");
	}

	/**
	 * The library path (library_id) with its environment variables expanded.
	 */
	public String getLibrary_filepath()
	{
		String path = (String)get("library_id");
		return path == null ? null : getApplication().getEnvironment().getString().expand(path);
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
