package leon.peer.file;

import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyClass;
import leon.info.LyClassInfo;

/**
 * Connection used to import a file<br>
 * Associates a non specific file to a leon class<br>
 * Use fileFieldIds to specify the fields (need to be found in the classInfo)<br>
 */
public class LyImportFileConnection extends LyFileConnection {
	/** identification **/
	public static final String __VERSION = "$Id: LyImportFileConnection.java 28422 2010-11-03 12:03:38Z devtwo $";

	/**
	 * file path
	 */
	protected String _filePath;
	
	/**
	 * decoding type
	 */
	protected int _decodingType;

	/**
	 * field ids associated to the columns
	 */
	protected Vector<String> _fileFieldIds;
	
	/** 
	 * class information
	 */
	protected LyClassInfo _classInfo;
	
	/**
	 * first line to parse
	 */
	protected int _startLine;
	
	/**
	 * create connection to import file (by default, decoding type 1,
	 * no fileFields specified)
	 * @param application application
	 * @param filePath file path
	 */
	public LyImportFileConnection(LyApplication application,
								  String filePath) {
		// The base directory becomes "." and only matters where getPath is used, such as the
		// directory created on write; the file path itself is taken from _filePath as given.
		super(application, null);
		_filePath = filePath;
		_decodingType = 1;
		_fileFieldIds = null;
		_startLine = 0;
	}

	/**
	 * set decoding type
	 * @param decodingType decoding type
	 */
	public void setDecodingType(int decodingType) {
		// No range check is made. LyFileConnection uses 1 for res, 3 for csv and 5 for xml.
		_decodingType = decodingType;
	}

	/**
	 * set file field ids. NULL if don't care about associated fields,
	 * classInfo must be set
	 * @param fieldIds field ids associated to the columns
	 */
	public void setFileFieldIds(Vector<String> fieldIds) {
		_fileFieldIds = fieldIds;
	}

	/**
	 * set logical class
	 * @param classInfo class information
	 */
	public void setLogicalClass(LyClassInfo classInfo) {
		_classInfo = classInfo;
	}

	/**
	 * set start line to parse the file
	 * @param startLine first line to parse
	 */
	public void setStartLine(int startLine) {
		// Zero-based and not checked against the file length.
		_startLine = startLine;
	}
	
	/**
	 * getter of file path
	 * @param peerClass peerClass of this file
	 */
	protected String getFilePath(LyClass peerClass) {
		// Every class maps to this same path, and no extension is added.
		return _filePath;
	}

	/**
	 * @return decoding type
	 */
	protected int getDecodingType() {
		return _decodingType;
	}

	/**
	 * @see leon.peer.file.LyFileConnection
	 * @return _fileFields field ids associated to the columns, or null
	 */
	protected Vector<String> getFileFieldIds() {
		return _fileFieldIds;
	}

	/**
	 * @see leon.peer.file.LyFileConnection
	 * @return logical class for pseudo file
	 */
	protected LyClassInfo getLogicalClass() {
		return _classInfo;
	}

	/**
	 * @see leon.peer.file.LyFileConnection
	 * @return line number to start reading from (begins with 0)
	 */
	public int getStartLine() {
		return _startLine;
	}
}
