/*
 * Command-line entry point that starts the application with no chooser window. It uses the same
 * ini resolution as the Swing launcher. With two or more arguments, args[0] is the id and args[1]
 * the ini file; otherwise the default id is used and the ini path is resolved under the studio
 * home. The mode comes from the AC_MODE system property and falls back to BF when it is absent or
 * not a STUDIO_MODE name.
 */
package eu.w4.ac;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.behavior.other.SessionBehavior.STUDIO_MODE;
import eu.w4.ac.install.StudioInitializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import leon.app.LyMain;
import leon.misc.LyString;

public class ApplicationComposerMain extends LyMain
{
	static
	{
		StudioInitializer.APPLICATION_NAME = "application_composer";
	}

	public static String INI_FILE = "application_composer.ini";
	public static String DIR_NAME = ".application_composer";

	public static void main(String[] args)
	{
		System.setProperty("WF_JNI_MODE", "false");
		
		// A single argument is ignored; both id and ini file come from args only when there are at
		// least two.
		String id = args.length>1 ? args[0] : "eu.w4.ac";
		String iniFile = initAndGetIniFile(id, args);
		
		// valueOf matches case-sensitively, so AC_MODE must spell a constant exactly, for example
		// "LITE".
		String mode = System.getProperty("AC_MODE");
		if (mode!=null)
		{
			try
			{
				SessionBehavior.MODE = STUDIO_MODE.valueOf(mode);
			}
			catch (Throwable fnfe)
			{
				mode = null;
			}
		}

		if (mode==null)
		{
			SessionBehavior.MODE = STUDIO_MODE.BF;
		}
		startApplication(id, iniFile);
	}
	
	/**
	 * args is dereferenced without a null check, so callers must pass an array, possibly empty.
	 */
	public static String initAndGetIniFile(String id, String[] args)
	{
		String userDir = System.getProperty("user.dir");
		int pos = userDir.lastIndexOf(File.separator);
		if (pos > 0)
		{
			userDir = userDir.substring(0, pos);
		}
		userDir = LyString.replace(userDir, "\\", "/");
		File userDirFile = new File(userDir);

		String iniFile = null;
		if (args.length>1)
		{
			iniFile = args[1];
		}
		else
		{
			String studioHomeDir = getPropertyValueFromIniFile(userDirFile.getAbsolutePath(), "STUDIO_HOME_DIR");
			String userHomeProp = System.getProperty("user.home");
			if (studioHomeDir==null)
			{
				studioHomeDir = userHomeProp +File.separator +DIR_NAME +File.separator +id;
			}
			// studio home dir can contain "$user.home$" => we want to address user home
			studioHomeDir = studioHomeDir.replace("$user.home$", userHomeProp);
			studioHomeDir = studioHomeDir.replace("\\\\",""+File.separatorChar);// doubled backslashes become the platform separator
			studioHomeDir = studioHomeDir.replace("\\ "," ");

			File applicationHomeFile = new File(studioHomeDir);

			StudioInitializer initializer = new StudioInitializer(userDirFile.getAbsolutePath(), applicationHomeFile.getAbsolutePath(), false);
			initializer.completeInstall();

			iniFile = applicationHomeFile.getAbsolutePath() + File.separator + INI_FILE;
		}
		return iniFile;
	}

	/**
	 * Reads only the first line starting with "key="; keys with leading spaces or a different case
	 * do not match.
	 */
	public static String getPropertyValueFromIniFile(String baseDirectory, String key)
	{
		String iniPath = StudioInitializer.getStudioIniPath(baseDirectory);
		File file = new File(iniPath);
		if (file!=null && file.exists())
		{
			key = key +"=";
			try
			{
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String txt = reader.readLine();
				while (txt!=null)
				{
					if (txt.startsWith(key))
					{
						reader.close();
						return txt.substring(key.length());
					}
					txt = reader.readLine();
				}
				reader.close();

			}
			catch (Exception e)
			{
				System.err.println(e.getMessage());
			}
		}
		else
		{
			return null;
		}
		return null;
	}
}
