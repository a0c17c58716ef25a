/*
 * Sets up a CSV file provider using the properties field and value separators. It gives the
 * provider import connections and property encoders, so property rows can be read from another
 * application's folder.
 */
package eu.w4.ac.tools.properties.peer;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.data.LyObjectSource;
import leon.data.LyTemporaryObjectSource;
import leon.info.LyClassInfo;
import leon.info.location.LyFileLocation;
import leon.peer.LyConnection;
import leon.peer.LyRequestEncoder;
import leon.peer.file.LyFileDataProvider;

public class ImportPropertiesDataProvider extends LyFileDataProvider
{
	protected String _importedProjectId;
	
	public ImportPropertiesDataProvider(LyApplication application, String locationId, String projectDirectory, String ProjectId)
	{
		super(application, new LyFileLocation(locationId, projectDirectory, LyFileLocation.Type.CSV, PropertiesDataProvider.FIELD_SEP, PropertiesDataProvider.VALUE_SEP)); // $NON-NLS-1$
		_importedProjectId = ProjectId;
	}
	
	protected void init()
	{
		super.init();
		// The project id is cleared after the parent's init. createConnection then passes null
		// unless a subclass sets the id again first.
		_importedProjectId = null;
	}
	
	protected LyConnection createConnection()
	{
		return new ImportPropertiesConnection(_application, _baseDirectory, _importedProjectId);
	}
	
	public LyRequestEncoder getRequestEncoder(LyDataSource dataSource)	
	{
		// A new encoder is made on every call, built with the separators of the file location.
		return new PropertiesRequestEncoder(this, dataSource, _fieldSep, _valueSep);
	}
	
	protected LyObjectSource createObjectSource(LyClassInfo classInfo)
	{
		// Objects read through this provider go into a temporary object source.
		return new LyTemporaryObjectSource(_application.getInfoProvider(), classInfo);
	}
}
