package fr.w4.utils.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * A file of the local file system that can be copied.
 */
public class TWFfile extends File
{
	private static final long serialVersionUID = 1L;

	public TWFfile(String pathname)
	{
		super(pathname);
	}

	/**
	 * Copy the file to the given path, replacing the file there if any.
	 */
	public void copyTo(String pathname) throws IOException
	{
		Files.copy(toPath(), new File(pathname).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
