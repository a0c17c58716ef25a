/*
 * Mirrors the archive-building calls of the parent class into a plain directory tree rooted at
 * _dirPath, so code that drives a JarCreator writes loose files instead of entries. Each target
 * path is _dirPath followed by the entry name, which is why the constructor ensures a trailing
 * separator. The manifest is ignored, and directories are created when missing. Files are copied
 * byte by byte, skipping targets that already look current, and copy failures are logged and
 * rethrown.
 */
package eu.w4.ac.command;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.Manifest;

import leon.misc.LyEnvironment;

public class HotReplaceWar extends JarCreator
{
	protected String _dirPath;

	public HotReplaceWar(String dirPath, LyEnvironment environment) throws IOException
	{
		super(null, environment);
		// "out" becomes "out/" on a slash-separated system, while "out/" is kept as is.
		if (dirPath.endsWith(File.separator))
		{
			_dirPath = dirPath;
		}
		else
		{
			_dirPath = dirPath + File.separator;
		}
	}

	/**
	 * Ignores the manifest, so nothing is written for it.
	 */
	@Override
	public void addManifest(Manifest manifest) throws IOException
	{
	}

	@Override
	public void addDirectory(String name) throws IOException
	{
		String storedName = formatName(name);
		File dir = new File(_dirPath + name);
		try
		{
			// An existing plain file is only logged; since exists() stays true, no directory is
			// made.
			if (dir.exists())
			{
				if (!dir.isDirectory())
				{
					_environment.logError("HotReplace WAR " + _name + " adding directory : " + dir.getAbsolutePath() + ". File exists and is not a directory");
				}
			}
			if (!dir.exists())
			{
				// mkdir creates only the last path element, so its parent must already exist.
				dir.mkdir();
				_environment.logTrace("HotReplace WAR " + _name + " adding directory: " + storedName);
			}
		}
		catch (SecurityException e)
		{
			_environment.logWarning(e.getMessage());
		}
	}

	@Override
	public void addFilesRecursive(File directory, String alias, String filter, boolean addDirectory) throws IOException
	{
		// Adds this directory's own entries first, then descends with the alias extended by each
		// child, e.g. "WEB-INF" plus "lib" gives "WEB-INF/lib".
		addFiles(directory, alias, filter, addDirectory);
		if (directory.exists() && directory.isDirectory())
		{
			File[] filenames = directory.listFiles();
			if ((filenames != null) && (filenames.length > 0))
			{
				for (int i = 0; i < filenames.length; i++)
				{
					File current = filenames[i];
					if ((current != null) && current.isDirectory())
					{
						addFilesRecursive(current, alias + File.separator + current.getName(), filter, addDirectory);
					}
				}
			}
		}

	}

	@Override
	public void addFile(File file, String name) throws IOException
	{
		boolean isDir = file.isDirectory();
		String alias = formatName(name);
		File targetFile = new File(_dirPath + alias);
		// A target is current when it has the same length and is at least as new, e.g. equal
		// 10-byte files with target time 200 and source 100 are skipped.
		if (targetFile.exists())
		{
			if (isDir)
			{
				if (!targetFile.isDirectory())
				{
					_environment.logError("HotReplace WAR " + _name + " creating directory : " + targetFile.getAbsolutePath() + " (addFile). File exists and is not a directory");
				}
				return;
			}
			else if ((targetFile.length() == file.length()) && (targetFile.lastModified() >= file.lastModified()))
			{
				// Target is already up to date
				return;
			}
			else
			{
				targetFile.delete();
			}
		}
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try
		{
			_environment.logTrace("HotReplace " + file.getPath() + " in : " + targetFile.getAbsolutePath());
			in = new BufferedInputStream(new FileInputStream(file));
			out = new BufferedOutputStream(new FileOutputStream(targetFile));
			// Copies until read returns -1 at end of stream.
			int n = in.read();
			if (n >= 0)
			{
				do
				{
					out.write(n);
					n = in.read();
				} while (n >= 0);
			}
		}
		catch (IOException e)
		{
			// Copy failures are logged and rethrown.
			_environment.logWarning(e.getMessage());
			throw e;
		}
		finally
		{
			// The nested finally still closes the output when closing the input throws.
			try
			{
				if (in != null)
				{
					in.close();
				}
			}
			finally
			{
				if (out != null)
				{
					out.close();
				}
			}
		}
	}

	@Override
	public void addFile(StringBuffer buffer, String name) throws IOException
	{
		// A null or empty buffer returns early and leaves any existing target untouched.
		if (buffer == null)
		{
			return;
		}
		String result = buffer.toString();
		if ((result == null) || (result.length() == 0))
		{
			return;
		}

		String alias = formatName(name);
		File targetFile = new File(_dirPath + alias);
		if (targetFile.exists())
		{
			targetFile.delete();
		}
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try
		{
			_environment.logTrace("HotReplace (" + "buffer" + ")" + " " + alias + " in : " + targetFile.getAbsolutePath());
			in = new BufferedInputStream(new ByteArrayInputStream(buffer.toString().getBytes("UTF-8")));
			out = new BufferedOutputStream(new FileOutputStream(targetFile));
			int n = in.read();
			if (n >= 0)
			{
				do
				{
					out.write(n);
					n = in.read();
				} while (n >= 0);
			}
		}
		catch (IOException e)
		{
			_environment.logWarning(e.getMessage());
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
			}
			finally
			{
				if (out != null)
				{
					out.close();
				}
			}
		}
	}
}
