/*
 * Exposes the application's .ini file as rows of name/value pairs for the leon data layer. The
 * location is configured as a CSV file split on "=", which IniFileRequestEncoder uses to read and
 * write lines at the path from getIniFile. Saving does not write the rows, though: it rebuilds the
 * whole file through IniFileConnection.writeProjectIniFile. Modified flags are copied to
 * InfoApplication.
 */
package eu.w4.ac.peer.iniFile;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.util.StudioUtils;

import java.io.File;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyObjectId;
import leon.info.location.LyFileLocation;
import leon.info.location.LyLocation;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.peer.LyConnection;
import leon.peer.LyRequestEncoder;
import leon.peer.file.LyFileDataProvider;

public class IniFileDataProvider extends LyFileDataProvider {

	public IniFileDataProvider(LyApplication pApplication, String locationId) {
		// Only the id is kept from the given location; the format is always CSV with "=" between
		// name and value.
		super(pApplication, new LyFileLocation(locationId, null, LyFileLocation.Type.CSV, "=", null));
	}

	public IniFileDataProvider(LyApplication pApplication, LyLocation pLocation) {
		this(pApplication, pLocation.getId());
	}

	@Override
	protected LyConnection createConnection() {
		return new IniFileConnection(_application, _baseDirectory);
	}
	
	@Override
	public LyRequestEncoder getRequestEncoder(LyDataSource pDataSource){
		return new IniFileRequestEncoder(this, pDataSource);
	}

	/**
	 * Falls back to the APPLICATION_ID environment variable when no current application resolves.
	 */
	protected String getApplicationId() {
		LyObjectId appliId = SessionBehavior.getCurrentApplication();
		if (appliId != null && appliId.getLogicalObject() != null) {
			return (String) appliId.getLogicalObject().getValue("application_id");
		} else {
			LyEnvironment environment = _application.getEnvironment();
			return environment.getEnv("APPLICATION_ID");
		}
	}
	
	/**
	 * Takes the directory two levels above the root XML file; for example,
	 * "/work/app/info/project.xml" with id "demo" gives "/work/app/demo.ini". Without a root file
	 * it uses APPLICATION_ROOT_DIR, or "." when that is unset.
	 */
	protected String getIniFile() {
		String appliId = getApplicationId();
		if (appliId == null) {
			return null;
		}
		LyDataSession session = _application.getCurrentSession();
		String rootFile = StudioUtils.getXmlRootFile(session, false);
		String directory;
		if (rootFile != null) {
			rootFile = LyString.replace(rootFile, "/", File.separator);
			directory = rootFile.substring(0, rootFile.lastIndexOf(File.separator));
			directory = directory.substring(0, directory.lastIndexOf(File.separator));
		} else {
			LyEnvironment environment = session.getEnvironment();
			directory = environment.getEnv("APPLICATION_ROOT_DIR");
			if (directory == null) {
				directory = ".";
			}
		}
		return directory + File.separator + appliId + ".ini";
	}
	
	@Override
	public void setModified(boolean flag, LyClass pClass, Object pObject) {
		super.setModified(flag, pClass, pObject);
		if (flag || !isModified()) {
			InfoApplication infoApplication = InfoApplication.getInfoApplication();
			if (infoApplication != null) {
				infoApplication.setEnvModified(flag);
			}
		}
	}
	
	@Override
	protected boolean save(boolean flag) {
		LyApplication application = getApplication();
		LyDataSession session = application.getCurrentSession();
		IniFileConnection.writeProjectIniFile((LySession) session, false);
		setModified(false, null, null);
		return true;
	}
}
