/*
 * Eclipse plugin that, when started for the studio perspective, completes the studio installation,
 * opens a locale-specific readme when that step reports true, starts the studio application from
 * the plugin's ini file and then stores itself in that application's first session. Any other
 * perspective id does nothing. Two helpers scan a text file line by line with a regular
 * expression: one rewrites the matches in place, the other reports whether any line matches.
 */
package eu.w4.ac.eclipse;

import eu.w4.ac.install.StudioInitializer;
import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LyMain;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.program.Program;

public class Plugin_studioPlugin extends LyEclipsePlugin
{
	public static String STUDIO_PERSP_ID = "studioPerspective";
	public static String STUDIO_PLUGIN_ID = "eu.w4.ac";

	@Override
	public void start(String perspectiveId)
	{
		// Only the studio perspective triggers setup; starting with any other perspective id
		// leaves the plugin idle.
		if(perspectiveId.equals(STUDIO_PERSP_ID))
		{

			String eclipse_plugin_dir = getLocationOfPlugin ("eu.w4.ac");

			StudioInitializer initializer = null;
			initializer = new StudioInitializer(eclipse_plugin_dir, true);
			boolean isInstalled = initializer.completeInstall ();

			// The readme is shown only when completeInstall returns true.
			if (isInstalled)
			{
				Locale current = Locale.getDefault();
				String country = current.getCountry();
				
				String readme = "Readme_";
				// A null or French country code selects Readme_fra.html; any other, such as US,
				// selects Readme_eng.html.
				if ((country == null) || country.equals("FR"))
					readme += "fra";
				else
					readme += "eng";
				readme += ".html";
				
				URL url = FileLocator.find(this.getBundle(), new Path (readme), null);
		        try
				{
					// The bundle-relative URL is turned into a file URL so the system's associated
					// program can open it; any failure is printed and startup goes on.
					url = FileLocator.toFileURL (url);
			        Program.launch(url.toString ());
				}
				catch (Exception e)
				{
					e.printStackTrace ();
				}
			}
			
			
			// The application is started from studio_eclipse.ini in the plugin directory, with
			// this plugin's class loader, before the lookup below reads it.
			LyMain.startApplication (
					"eu.w4.ac",
					eclipse_plugin_dir + "studio_eclipse.ini",
					perspectiveId,
					getClass ().getClassLoader (),
					null);


			LyApplication studio = LyApplication.getApplication(_applicationId);
			LyDataSession session = studio.getSession(0);
			// Session 0 of the application named by the inherited _applicationId receives this
			// plugin under the key "PLUGIN".
			session.addValue("PLUGIN", this);
		}
	}
	
	/**
	 * The whole file is rebuilt in memory with every match replaced line by line, then written
	 * back over the same file with each line ending in "\n"; any exception prints its message, and
	 * a failure while reading leaves the file untouched.
	 */
	void fileSearchAndReplace(File inFilePath, String searchString, String replaceString) {
		String key = searchString;

		Pattern pattern = Pattern.compile(key);
		String str = "";
		try {
			BufferedReader in = new BufferedReader(new FileReader(inFilePath));

			String line = in.readLine();
			while (line != null) {
				Matcher matcher = pattern.matcher(line);
				line = matcher.replaceAll(replaceString);
				str += line + "\n";
				line = in.readLine();
			}

			in.close();
			BufferedWriter out = new BufferedWriter(new FileWriter(inFilePath));
			out.write(str);
			out.flush();
			out.close();

		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		return;
	}

	/**
	 * Returns true if any line contains a match; once one is found, later lines are still read but
	 * no longer matched. Any exception prints its message and yields false.
	 */
	boolean fileSearch(File inFilePath, String searchString) {
		String key = searchString;
		boolean found = false;

		Pattern pattern = Pattern.compile(key);
		try {
			BufferedReader in = new BufferedReader(new FileReader(inFilePath));

			String line = in.readLine();
			while (line != null) {
				Matcher matcher = pattern.matcher(line);
				found = found || matcher.find();
				line = in.readLine();
			}

			in.close();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			return false;
		}
		return found;
	}

}
