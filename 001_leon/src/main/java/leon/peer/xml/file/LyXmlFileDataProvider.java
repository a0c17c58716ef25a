package leon.peer.xml.file;

import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyCache;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyResponse;
import leon.info.location.LyLocation;
import leon.misc.LyEnvironment;
import leon.peer.LyConnection;
import leon.peer.LyDataProvider;
import leon.peer.xml.LyXmlDataProvider;
import leon.peer.xml.LyXmlRequestEncoder;

/**
 * File XML Database access class (instead of JDBC).
 * <p>
 * This class manages XML data providers, file-based.
 * This class inherits {@link leon.peer.xml.LyXmlDataProvider LyXmlDataProvider} class
 * and is used only if 'xmldir' parameter is defined into LyDataSource.

 *
 */
public class LyXmlFileDataProvider extends LyXmlDataProvider 
{
    public static final String __VERSION = "$Id: LyXmlFileDataProvider.java 35214 2012-04-12 13:12:20Z devuser2 $";

    String _xmlDirectory;
    
    public LyXmlFileDataProvider(LyApplication application, LyLocation location) 
    {
        super(application, location);
   }
    /**
     * Sets provider location.
     * 
     * <p>
     * The location URL is used as the directory of the xml files.
     * 
     * @param location	data provider location
     * @see leon.info.location.LyLocation
     */
    public void setLocation(LyLocation location) {
    	
    	// The location URL is taken as a directory; file names come from the data class names.
    	_xmlDirectory = location.getUrl();
    	super.setLocation(location);
    }
    protected void init()
    {
        super.init();
        // The directory stays null until setLocation runs. A connection created before that builds
        // paths like "null/Name.xml".
        _xmlDirectory = null;
    }
    /**
     * Creates a connection, i.e. a XML File connection.
     *
     */
    protected LyConnection createConnection()
    {
        // Each connection keeps the directory value current at creation time; a later setLocation
        // does not change existing connections.
        return new LyXmlFileConnection(_application, _xmlDirectory);
    }
    protected LyDataProvider getSaveFileDataProvider() {
        // This provider writes its own files, so saving never goes through another provider.
        return this;
    }
    /**
     * Saves a dynamic array in XML file.
     * 
     * Unlike XML data provider, this data provider
     * (only if it is attached to XML file) indentifies the XML save file from
     * from the name of tha data class and NOT from the name of the XML data file
     * defined into the data provider location URL.
     */
    protected boolean save(LyDataSource dataSource, LyDataProvider provider)
    {
        LyClass peerClass = dataSource.getDataClass();
        LyCache cache = dataSource.getCache();

        LyXmlRequestEncoder
        encoder = (LyXmlRequestEncoder) provider.getRequestEncoder(dataSource);

        LyResponse
        response = new LyResponse(LyResponse.Operation.SAVE, peerClass);
        encoder.setResponse(response);

        Vector<Object> objects = cache.getObjects();
        // Cached objects are sorted by the data class before encoding, so the file order follows
        // that sort rather than the cache order.
        sort(objects, peerClass);
        return encoder.saveObjects(objects, null, 1);
    }
	
    /**
     * Save all remaining data and close the data provider.
     * 
     * <code>_LY_SAVE_DATA</code> environment variable is checked to know  
     * if we have to save data with this data provider.
     * 
     * <code>LY_SAVE_FILES</code> environment variable ise checked to know if rows must be saved
     * a break-line or not.
     */
    public boolean close() 
    {
        LyEnvironment environment = getEnvironment();
        // When LY_SAVE_FILES is set, no bulk save is done at close.
        if (environment.testEnv("LY_SAVE_FILES")) {
        	// no save in file with breaks lines
        }
        else 
        if (environment.testEnv("_LY_SAVE_DATA") && _application.isValid()) {
            // A full save runs only if _LY_SAVE_DATA is set and the application is still valid.
            save(false);
        }
        // The superclass close always runs, whether or not a save happened.
        return super.close();
    }	
}
