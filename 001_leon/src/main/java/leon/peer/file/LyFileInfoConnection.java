package leon.peer.file;

import leon.app.LyApplication;
import leon.data.LyClass;
import leon.peer.util.LyTableClass;

/**
 * Class represents a connection to information files
 */
public class LyFileInfoConnection extends LyFileConnection {
	/** identification **/
	public static final String __VERSION = "$Id: LyFileInfoConnection.java 28422 2010-11-03 12:03:38Z devtwo $";

	/**
	 * constructor
	 * @param application application
	 * @param baseDirectory base directory
	 */
	public LyFileInfoConnection(LyApplication application,
								String baseDirectory) {
		super(application, baseDirectory);
	}
	
	  /**
	   * getter of file path
	   * @param peerClass peerClass of this file
	   */
	  protected String getFilePath(LyClass peerClass) {
	    // Uses the table class name, not its id, and always ".res" whatever the location type. The
	    // peer class must be a LyTableClass or this cast throws ClassCastException.
	    StringBuffer file_path = new StringBuffer(
	      getPath() );
	    file_path.append( _application
	      .getEnvironment()
	      .getString()
	      .FILE_SEPARATOR );
	    file_path.append( ( ( LyTableClass ) peerClass ).getName() );
	    file_path.append( ".res" );
	    return file_path.toString();
	  }
}
