/*
 * Describes a named database object with remarks. The same type serves as the base of the table
 * and column descriptors, which use the name and remarks constructor, and as a database-level
 * descriptor built from JDBC DatabaseMetaData. Product, driver, keyword and limit values are read
 * once when it is built. The table map is attached separately through setTables and stays null
 * until then.
 */
package leon.peer.sql;

import java.sql.DatabaseMetaData;
import java.util.Hashtable;

public class LyMetaDataInformation
{
  public final static String __VERSION = "$Id: LyMetaDataInformation.java 28997 2010-12-23 10:17:15Z mmoe $";

  // base current properties
  protected String _name;
  protected String _remarks;
  DatabaseMetaData _metaData;

  // product name and version
  String _productName;
  String _productVersion;

  // driver name and version
  String _driverName;
  String _driverVersion;

  // keywords values
  String _sqlKeywords;

  // driver major and minor version
  int _driverMajorVersion;
  int _driverMinorVersion;

  // max connexion
  int _maxConnections;

  // default transaction isolation level
  int _defaultTransactionIsolation;

  // tables list
  Hashtable<String, LyMetaDataTableInformation> _tables;

  /**
   * Leaves _metaData and all product and driver fields null or 0; the table and column subclasses
   * are built through this constructor.
   */
  public LyMetaDataInformation(String name, String remarks)
  {
    _name = name;
    _remarks = remarks;
  } // end of LyMetaDataInformation

  /**
   * init runs right away, so the metadata object must be usable when this constructor is called.
   */
  public LyMetaDataInformation(DatabaseMetaData metaData, String databaseName)
  {
    _name = databaseName;
    _remarks = "";
    _metaData = metaData;
    init();
  } // end of LyMetaDataInformation

  private void init()
  {
    // If any call throws, the stack trace is printed, the fields after that call keep null or 0,
    // and the constructor still finishes normally.
    try
    {
      _productName = _metaData.getDatabaseProductName();
      _productVersion = _metaData.getDatabaseProductVersion();
      _driverName = _metaData.getDriverName();
      _driverVersion = _metaData.getDriverVersion();
      _sqlKeywords = _metaData.getSQLKeywords();
      _driverMajorVersion = _metaData.getDriverMajorVersion();
      _driverMinorVersion = _metaData.getDriverMinorVersion();
      // JDBC reports 0 here when there is no limit or the limit is unknown.
      _maxConnections = _metaData.getMaxConnections();
      _defaultTransactionIsolation = _metaData.getDefaultTransactionIsolation();
    } // end of try
    catch (Exception ex)
    {
      ex.printStackTrace();
    } // end of catch ()
  } // end of init

  public String getName()
  {
    return _name;
  }

  public String getRemarks()
  {
    return _remarks;
  }

  public String getProductName()
  {
    return _productName;
  }

  public String getProductVersion()
  {
    return _productVersion;
  }

  public String getDriverName()
  {
    return _driverName;
  }

  public String getDriverVersion()
  {
    return _driverVersion;
  }

  public String getSqlKeyWords()
  {
    return _sqlKeywords;
  }

  public void setTables(Hashtable<String, LyMetaDataTableInformation> tables)
  {
    _tables = tables;
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();

    // The table map is not included in this dump.
    buf.append("\n\t Base  _name : " + getName());
    buf.append("\n\t Base  _remarks : " + getRemarks());
    buf.append("\n\t Base  _productName : " + _productName);
    buf.append("\n\t Base  _productVersion : " + _productVersion);
    buf.append("\n\t Base  _driverName : " + _driverName);
    buf.append("\n\t Base  _driverVersion : " + _driverVersion);
    buf.append("\n\t Base  _sqlKeywords : " + _sqlKeywords);
    buf.append("\n\t Base  _driverMajorVersion : " + _driverMajorVersion);
    buf.append("\n\t Base  _driverMinorVersion : " + _driverMinorVersion);
    buf.append("\n\t Base  _maxConnections : " + _maxConnections);
    buf.append("\n\t Base  _defaultTransactionIsolation : " + _defaultTransactionIsolation);
    buf.append("\n");

    return buf.toString();
  }

  public Hashtable<String, LyMetaDataTableInformation> getTables()
  {
    return _tables;
  }
} // end of LyMetaDataInformation
