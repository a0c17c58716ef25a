package eu.w4.ac.tools.properties.peer;

import eu.w4.ac.behavior.input.PreferencesBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.io.FilenameFilter;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyDataSource;
import leon.data.LyObjectId;
import leon.info.location.LyFileLocation;
import leon.info.location.LyLocation;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.peer.LyConnection;
import leon.peer.LyRequestEncoder;
import leon.peer.file.LyFileDataProvider;

/**
 * Data provider of application properties.
 */
public class PropertiesDataProvider extends LyFileDataProvider
{
	public static String VALUE_SEP = "\u0004"; // $NON-NLS-1$
	public static String FIELD_SEP = "\u0005"; // $NON-NLS-1$
	
	protected String _importedApplicationId;
	
	public PropertiesDataProvider(LyApplication application, String locationId)
	{
		super(application, new LyFileLocation(locationId, null, LyFileLocation.Type.CSV, FIELD_SEP, VALUE_SEP));
		
		// choix du répertoire
		LyEnvironment env = application.getEnvironment();
    PreferencesBehavior.loadPreferences(env);
		if (env.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")) // $NON-NLS-1$ $NON-NLS-2$
		{
			_baseDirectory = env.getString().expand("$STUDIO_DATA$/leon/properties", "."); // $NON-NLS-1$ $NON-NLS-2$
		} 
		else
		{
      String message = null;
      boolean getProperties = true;
			// Extract properties from studio directory
      String studioLib = env.getString().expand("$LY_LEON_DIR$/lib", ".");
      String studioJar = studioLib + "/leon.jar";
			String studioHomeDir = env.getString().expand("$STUDIO_HOME_DIR$", "."); // $NON-NLS-1$ $NON-NLS-2$
      File resourcesDir = new File(studioHomeDir + "/leon");
      if(resourcesDir.exists() && resourcesDir.isDirectory())
        StudioUtils.deleteDir(resourcesDir);
      File studioLibDir = new File(studioLib);
      if(studioLibDir.exists())
      {
        String[] skins = studioLibDir.list(new FilenameFilter()
          {
            public boolean accept(File dir, String name) 
            {
              return name.startsWith("skin_"); //$NON-NLS-1$               
            }
          });
        for(int i = 0; i < skins.length; i++)
          getProperties = StudioUtils.extractFiles(studioLib + "/"  + skins[i], studioHomeDir, "leon/properties") && getProperties;
      }
      else
      {
        message = "impossible to extract properties. Properties may not be loaded correctly";
      }
      // no installed studio's leon.jar (this build): the engine's properties beside the studio's own classes
      File own = new File(studioJar).exists() ? null : eu.w4.ac.generation.StudioGenerator.getOwnCopy("leon/properties");
      if(own != null && ! own.isDirectory())
        studioJar = own.getPath();
      if(new File(studioJar).exists())
        getProperties = StudioUtils.extractFiles(studioJar, studioHomeDir, "leon/properties") && getProperties;
      if(! getProperties)
        message = "impossible to extract properties. Properties may not be loaded correctly";
      if(message != null && own == null)
        env.logWarning(message);
			_baseDirectory = own != null && own.isDirectory() ? own.getAbsolutePath() : studioHomeDir + "/leon/properties"; // $NON-NLS-1$
		}
		_importedApplicationId = null;
	}
	
	public PropertiesDataProvider(LyApplication application, LyLocation location) {
		this(application, location.getId());
	}
	
	public LyRequestEncoder getRequestEncoder(LyDataSource dataSource)
	{
		return new PropertiesRequestEncoder(this, dataSource, _fieldSep, _valueSep);
	}
	
	protected LyConnection createConnection()
	{
		String applicationBaseDirectory = getApplicationBaseDirectory();
		return new PropertiesConnection(_application, _baseDirectory, applicationBaseDirectory, _importedApplicationId);
	}
	
	public boolean close()
	{
		_importedApplicationId = null;
		return super.close();
	}
	
	protected String getApplicationBaseDirectory()
	{
		LyDataSession session = _application.getCurrentSession();
		LyObjectId appliId = SessionBehavior.getCurrentApplication();
		LyEnvironment environment = _application.getEnvironment();
		if(appliId != null && appliId.getLogicalObject() != null)
		{
			_importedApplicationId = (String) appliId.getLogicalObject().getValue("application_id");
		}
		else
		{
			_importedApplicationId = environment.getEnv("APPLICATION_ID");
		}
		String directory = "";
		String rootFile = StudioUtils.getXmlRootFile(session, false);
		if(rootFile != null)
		{
			// search app dir from rootfile
			rootFile = LyString.replace(rootFile, "/", File.separator);
			directory = rootFile.substring(0, rootFile.lastIndexOf(File.separator));
			directory = directory.substring(0, directory.lastIndexOf(File.separator));
			
			// remove app package directory
			String partialDir = LyString.replace(_importedApplicationId, ".", File.separator);
			directory = directory.substring(0, directory.lastIndexOf(partialDir));
			directory = directory.substring(0, directory.lastIndexOf(File.separator));
		}
		else
		{
			directory = environment.getEnv("APPLICATION_ROOT_DIR");
			if(directory == null)
				directory = ".";
		}
		// try to create app root folder
		File dir = new File(directory);
		if(! dir.exists())
		{
			dir.mkdirs();
		}
		return directory;
	}
	
	protected void updateConnectionParameters(LyLocation location)
	{
		// do nothing : location is not a real connection  
	}
	
	public boolean wakeUp()
	{
		_connectionReady = true;
		_lostConnection = false;
		return true;
	}
}
