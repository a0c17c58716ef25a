package leon.peer.file;

import java.util.BitSet;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyObjectSource;
import leon.data.LyTemporaryObjectSource;
import leon.info.LyClassInfo;
import leon.info.location.LyFileLocation;
import leon.info.location.LyLocation;
import leon.peer.LyConnection;

/**
 * The import file data provider.
 * <P>
 * This data provider provides access to a text file.
 * </P>
 * 
 * @see LyDataProvider
 */
public class LyImportFileDataProvider extends LyFileInfoDataProvider
{
  /** version */
  public static final String __VERSION = "$Id: LyImportFileDataProvider.java 35251 2012-04-17 15:32:36Z jdoe $";

  /** The file path */
  protected String _filePath;

  /** The decoding type */
  protected int _decodingType;

  /** The file field ids */
  protected Vector<String> _fileFieldIds;

  /** The logical class info */
  protected LyClassInfo _classInfo;

  /** The first line to read */
  protected int _startLine;

  /** Did we encounter an error on a line ? */
  protected BitSet _errorLines;

  /**
   * Create a new import file data provider.
   * 
   * @param application The application.
   * @param location The location.
   * @precondition application != null
   * @precondition location != null
   */
  public LyImportFileDataProvider(LyApplication application, LyLocation location)
  {
    super(application, location);
  }

  /**
   * Create a new import file data provider.
   * 
   * @param application The application.
   * @param id The id.
   * @param filePath The file path.
   * @precondition application != null
   * @precondition id != null
   * @precondition filePath != null
   */
  public LyImportFileDataProvider(LyApplication application, String id,
      String filePath)
  {
    // Only the id and the INFO type go into the location; the file path is kept in this provider
    // and passed to each connection.
    this(application, new LyFileLocation(id, null, LyFileLocation.Type.INFO,
        null, null));
    _filePath = filePath;
    // Defaults: decoding type 1, no field ids, no logical class, reading from line 0, and no error
    // lines until one is added.
    _decodingType = 1;
    _fileFieldIds = null;
    _classInfo = null;
    _startLine = 0;
    _errorLines = null;
  }

  /**
   * Create a new object source.
   * <P>
   * The object source provides the implementation specific objects for the data model.
   * </P>
   * 
   * @param classInfo The class info.
   * @return a new object source
   */
  @Override
  protected LyObjectSource createObjectSource(LyClassInfo classInfo)
  {
    // Objects read from the file are held in a temporary object source built on the application's
    // info provider.
    return new LyTemporaryObjectSource(_application.getInfoProvider(),
        classInfo);
  }

  /**
   * Set the file path.
   * 
   * @param filePath The file path.
   */
  public void setFilePath(String filePath)
  {
    _filePath = filePath;
  }

  /**
   * Set the decoding type.
   * 
   * @param decodingType The decoding type.
   */
  public void setDecodingType(int decodingType)
  {
    _decodingType = decodingType;
  }

  /**
   * Set the file field ids.
   * 
   * @param fieldIds The field ids.
   */
  public void setFileFieldIds(Vector<String> fieldIds)
  {
    _fileFieldIds = fieldIds;
  }

  /**
   * Set the logical class mapped to the file.
   * 
   * @param classInfo The logical class info.
   */
  public void setLogicalClass(LyClassInfo classInfo)
  {
    _classInfo = classInfo;
  }

  /**
   * Set the first line to read.
   * 
   * @param startLine The first line to read.
   */
  public void setStartLine(int startLine)
  {
    _startLine = startLine;
  }

  /**
   * Add a line in error.
   * 
   * @param lineNumber The line number.
   */
  public void addErrorLine(int lineNumber)
  {
    if (_errorLines == null)
    {
      // The bit set is created on the first error, so getErrorLines returns null while no line has
      // been flagged.
      _errorLines = new BitSet();
    }
    // Flagging the same line twice leaves a single set bit; a negative line number makes BitSet
    // throw IndexOutOfBoundsException.
    _errorLines.set(lineNumber);
  }

  /**
   * Get the error lines.
   * 
   * @return The error lines.
   */
  public BitSet getErrorLines()
  {
    // This is the provider's own bit set, not a copy, so changes made by the caller show up here.
    return _errorLines;
  }

  /**
   * Create a new connection.
   * 
   * @return a new connection
   */
  @Override
  public LyConnection createConnection()
  {
    // Each connection takes the settings current at this moment; setter calls made later only
    // affect connections created after them. Error lines are not passed on.
    LyImportFileConnection connection = new LyImportFileConnection(_application,
        _filePath);

    connection.setDecodingType(_decodingType);
    // The field id vector is handed over as it is, not copied here.
    connection.setFileFieldIds(_fileFieldIds);
    connection.setLogicalClass(_classInfo);
    connection.setStartLine(_startLine);

    return connection;
  }
}
