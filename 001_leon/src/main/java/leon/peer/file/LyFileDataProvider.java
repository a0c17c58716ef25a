package leon.peer.file;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.info.location.LyFileLocation;
import leon.info.location.LyLocation;
import leon.misc.LyEnvironment;
import leon.peer.LyConnection;
import leon.peer.LyDataProvider;
import leon.peer.LyDataProviderFactory;
import leon.peer.LyRequestEncoder;
import leon.peer.util.LyTableDataProvider;

/**
 * Leon File Data Provider
 */
public class LyFileDataProvider extends LyTableDataProvider {
	/** identification **/
	public static final String __VERSION = "$Id: LyFileDataProvider.java 35251 2012-04-17 15:32:36Z devone $";

	/**
	 * flag to allow save xml files when saving csv files
	 */
	public static boolean SAVE_XML_FILES = false;

	/**
	 * base directory for data files
	 */
	protected String _baseDirectory;

	/**
	 * value separator
	 */
	protected String _valueSep;
	
	/**
	 * field separator
	 */
	protected String _fieldSep;
	
	/**
	 * create leon class file data provider
	 * @param application application
	 * @param location location
	 */
	public LyFileDataProvider(LyApplication application,
							  LyLocation location) {
		// The location is expected to be a LyFileLocation; setLocation rejects any other type.
		super(application, location);
	}

	/**
	 * create leon class file data provider
	 * @param application application
	 * @param id id
	 * @param baseDirectory base directory
	 * @param valueSep value separator
	 * @param fieldSep field separator
	 */
	public LyFileDataProvider(LyApplication application,
							  String id,
							  String baseDirectory,
							  String valueSep,
							  String fieldSep) {
		this(application,
			new LyFileLocation(id, baseDirectory, LyFileLocation.Type.CSV, fieldSep, valueSep));
	}
	
	/**
	 * @see leon.peer.util.LyTableDataProvider
	 * @param location location to support : should be a LyFileLocation,
	 * of the same type as the previous location if any
	 */
	public void setLocation(LyLocation location) {
		
		// The location type may not change once set, because getFilePath and getDecodingType
		// derive the extension and decoding from it.
		if (!(location instanceof LyFileLocation)) {
			throw new IllegalArgumentException(
					"BF AppEngine : invalid location type " +
					location.getClass() +
					" for file data provider (LyFileLocation expected)");
		} 
		
		if (_location != null && ((LyFileLocation) _location).getType() != ((LyFileLocation) location).getType()) {
			throw new IllegalArgumentException(
					"BF AppEngine : invalid file location type " +
					((LyFileLocation) location).getType()+ ", it should be of the same type of the previous location "+
					((LyFileLocation) _location).getType());
		}
		
		// The base directory and separators are updated before the superclass stores the location.
		updateConnectionParameters(location);
		
		_valueSep = ((LyFileLocation) location).getValueSep();
		_fieldSep = ((LyFileLocation) location).getFieldSep();
		
		super.setLocation(location);
	}

	/**
	 * @see leon.peer.util.LyTableDataProvider
	 * @param location = LyFileLocation
	 */
	protected void updateConnectionParameters(LyLocation location) {
		// updtate connection parameters
		String url = location.getUrl();
		
		LyEnvironment env = _application.getEnvironment();
		// the url may name an environment variable holding the directory
		_baseDirectory=env.getEnv(url);	
		if ( _baseDirectory == null ){
			_baseDirectory = url;
		} 
		
		// An environment variable named by the url takes precedence over the url used as a literal
		// path; getSaveFileDataProvider relies on this with "LY_DATA_DIR".
		_baseDirectory = env.getString().expand(_baseDirectory, ".");
	}

	/**
	 * initialize
	 */
	protected void init() {
		super.init();

		// The base directory stays null until a location is set; the connection then turns null
		// into ".".
		_baseDirectory = null;
		_valueSep = LyFileLocation.VALUE_SEP;
		_fieldSep = LyFileLocation.FIELD_SEP;
	}

	/**
	 * @see leon.peer.util.LyTableDataProvider
	 * @see leon.peer.LyDefaultDataProvider
	 * @param dataSource data source
	 */
	public LyRequestEncoder getRequestEncoder(LyDataSource dataSource) {
		return new LyFileRequestEncoder(this, dataSource, _fieldSep, _valueSep);
	}

	/**
	 * @see leon.peer.util.LyTableDataProvider
	 * @see leon.peer.LyDefaultDataProvider
	 */
	protected LyConnection createConnection() {
		// The connection keeps the base directory current at creation; later location changes do
		// not reach an existing connection.
		return new LyFileConnection(_application, _baseDirectory);
	}

	/**
	 * @see leon.peer.util.LyTableDataProvider
	 */
	protected LyDataProvider getSaveFileDataProvider() {
		// With SAVE_XML_FILES, saving goes through a separate XML provider with the same
		// identifier under LY_DATA_DIR; otherwise this provider saves itself.
		if (SAVE_XML_FILES) {
			// save xml files
			// create an associated xml data provider
			LyLocation location = new LyFileLocation(_identifier, 
					"LY_DATA_DIR",
					LyFileLocation.Type.XML,
					null,
					null);

			LyDataProvider provider = LyDataProviderFactory.getProvider(
					_application, 
					location);
			return provider;
		}
		return this;
	}

	/**
	 * Closes the provider.
	 * @return false in case of error
	 */
	public boolean close() {
		LyEnvironment environment = getEnvironment();

		// no save on close when LY_SAVE_FILES is set
		if ( environment.testEnv("LY_SAVE_FILES") ) {
			return super.close();
		}

		// Data is saved on close only when _LY_SAVE_DATA is set and the application is valid.
		if ( environment.testEnv("_LY_SAVE_DATA") 
			&& _application.isValid() ) {
			save(false);
		}
		
		return super.close();	
	}
}
