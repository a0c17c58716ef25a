/*
 * Loads and saves the properties of the application open in the studio. It finds the application's
 * root folder from its XML root file, or from environment variables, and reads through an import
 * connection that keeps the application's own name. Imported rows and saves are mirrored into the
 * open application's resources and its modified flag.
 */
package eu.w4.ac.tools.properties.peer;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.command.GenerateApplicationCommand;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.util.StudioUtils;

import java.io.File;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyObjectId;
import leon.data.LyObjectSource;
import leon.info.LyClassInfo;
import leon.info.location.LyLocation;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.peer.LyConnection;
import leon.peer.util.LyRowObject;

public class AppPropertiesDataProvider extends ImportPropertiesDataProvider
{
	public AppPropertiesDataProvider(LyApplication application, LyLocation location)
	{
		// The directory and the project id are both null at first. getConnection fills them in
		// before each connection is created.
		super(application, location.getId(), null, null);
	}
	
	/**
	 * Nothing is opened here; a connection is only made when getConnection is called.
	 */
	public boolean createConnections(int nbConnection) 
	{
		_connectionReady = true;
		_lostConnection = false;
		return true;
	}
	
	/**
	 * The boolean is ignored. The project id and the base directory are worked out again on each
	 * call, before createConnection reads them.
	 */
	public LyConnection getConnection(boolean b) 
	{
		LyDataSession session = _application.getCurrentSession();
		LyObjectId appliId = SessionBehavior.getCurrentApplication();
		LyEnvironment environment = _application.getEnvironment();
		// The id comes from the current application object if there is one, otherwise from the
		// APPLICATION_ID variable.
		if(appliId != null && appliId.getLogicalObject() != null)
		{
			_importedProjectId = (String) appliId.getLogicalObject().getValue("application_id");
		}
		else
		{
			_importedProjectId = environment.getEnv("APPLICATION_ID");
		}
		String directory = "";
		String rootFile = StudioUtils.getXmlRootFile(session, false);
		if(rootFile != null)
		{
			// search app dir from rootfile
			rootFile = LyString.replace(rootFile, "/", File.separator);
			int idx = rootFile.lastIndexOf(File.separator);
			if (idx > 0)
				directory = rootFile.substring(0, idx);
			else
				directory = rootFile;
			
			idx = directory.lastIndexOf(File.separator);
			if(idx > 0)
				directory = directory.substring(0, directory.lastIndexOf(File.separator));
			
			// remove app package directory
			String partialDir = LyString.replace(_importedProjectId, ".", File.separator);
			// Example: the root file /ws/src/com/acme/app/xml/root.xml gives /ws/src/com/acme/app
			// after two levels are dropped. Cutting at the package path com/acme/app leaves
			// /ws/src/, and the next cut drops only the trailing separator, which leaves /ws/src.
			idx = directory.lastIndexOf(partialDir);
			if(idx > 0)
			{
				directory = directory.substring(0, idx);
			}
			
			// remove one more level
			idx = directory.lastIndexOf(File.separator);
			if(idx > 0)
				directory = directory.substring(0, directory.lastIndexOf(File.separator));
			
			// try to create app root folder
			File dir = new File(directory);
			if(! dir.exists())
			{
				dir.mkdirs();
			}
		}
		else
		{
			directory = environment.getEnv("APPLICATION_ROOT_DIR");
			if(directory == null)
				directory = ".";
		}
		_baseDirectory = directory;
		environment.logInfo("Loading properties ... " + _baseDirectory + " - appid : " + _importedProjectId);
		ImportPropertiesConnection connection = (ImportPropertiesConnection) createConnection();
		// This keeps the LY_APPLICATION lines, so the open application keeps its own name.
		connection._keepName = true;
		return connection;
	}
	
	protected boolean save(boolean saveIt)
	{
		LyEnvironment environment = _application.getEnvironment();
		environment.logInfo("Saving properties ... ");
		LyDataSession session = _application.getCurrentSession();
		// A null result means the properties were written. Documentation properties are attempted
		// whether or not this failed.
		String errors = PropertiesConnection.generateProperties(session, this, false);
		
		// Try to generate the documentation properties
		try
		{
			// Documentation properties are generated only if the generator class is on the
			// classpath. If it is absent, the step is skipped quietly.
			Class<?> classe = Class.forName("eu.w4.ae.tools.generator.doc.LyGenerator");
			if(classe != null)
				GenerateApplicationCommand.generateDocumentationProperties(session, false);
		}
		catch(ClassNotFoundException | NoClassDefFoundError classNotFound) {}
		
		if(errors != null)
		{
			environment.logError(errors);
			return false;
		}
		// The modified state is cleared only on success, so a failed save leaves the changes
		// marked.
		setModified(false, null, null);
		_modifiedClasses = null;	
		return true;
	}
	
	/**
	 * This uses a plain object source instead of the temporary one used by the parent provider.
	 */
	protected LyObjectSource createObjectSource(LyClassInfo classInfo) 
	{
		return new LyObjectSource(_application.getInfoProvider(), classInfo);
	}
	
	public void setModified(boolean modified, LyClass modifiedClass, Object object) 
	{
		super.setModified(modified, modifiedClass, object);
		// The application is told when something becomes modified, or once nothing is modified any
		// more. Clearing one class while others are still changed leaves the application's flag
		// set.
		if (modified || !isModified()) 
		{
			InfoApplication infoApplication = InfoApplication.getInfoApplication();
			if (infoApplication != null) 
			{
				infoApplication.setPropertiesModified(modified);
			}
		}
	}
	
	protected void peerImported(LyClass peerClass, Object peer) 
	{
		super.peerImported(peerClass, peer);
		if (peer instanceof LyRowObject) 
		{
			LyDataSource dataSource = _application.getDataSource(peerClass);
			// The encoder is rebuilt from this class's data source. Validating the row copies its
			// value into the open application's resources when its language matches.
			PropertiesRequestEncoder encoder = (PropertiesRequestEncoder) getRequestEncoder(dataSource);
			encoder.validateChanges(peer);
		}
	}
}
