/*
 * Holds what is known about one database column: its table, JDBC type code and driver type name,
 * size, precision, nullability, default, position and key roles. Setters fill the fields one at a
 * time, and the key setters also build a readable status text that starts as "_" and grows with
 * each call. For example, setIsPrimaryKey() followed by setIsImportedKey("", "dept", "id") gives
 * "PK FK FK_DEPT_ID (dept/id)". The short type label is worked out from the type code and decimal
 * digits when first read, then cached until setDataType clears it.
 */
package leon.peer.sql;

import java.sql.Types;
import java.util.Vector;

public class LyMetaDataColumnInformation extends LyMetaDataInformation
{
  public final static String __VERSION = "$Id: LyMetaDataColumnInformation.java 31330 2011-06-07 08:59:33Z rroe $";

  // MANAGEMENT OF KEYS  
  public final static short NO_KEY = -2;

  /** key position (>0) , NO_KEY (-2) or not a key (-1) */
  short _keyOrder;

  //table name for the current column
  String _tableName = "";

  // data type, conform to java.sql.Types
  short _dataType = 0;

  // data type name (cf. driver)
  String _typeName = "";

  // column size for a char or varchar
  int _columnSize = 0;

  // # digits for decimal data types
  int _decimalDigits = 0;

  /** Column position */
  int _position;

  /** Octet length */
  int _octetLength;

  // NULL, NOT NULL
  String _nullable = "Null";

  // IS_NULLABLE : YES, NO
  String _isNullable = "";

  // default value for the column
  String _def = "";

  // data type, short format
  String _dataTypeString = "";

  // is (part of) primary key
  boolean _isPrimaryKey;

  // is (part of) foreign key
  boolean _isImportedKey;
  /**
   * These three hold the values from the most recent setIsImportedKey call only; every call is
   * kept in _fkeys.
   */
  String _importedTableId;
  String _importedColumnId;
  String _importedKeyName;

  // get list of FK if composed of several columns
  Vector<_LyMetaDataColumnForeignKeyInformation> _fkeys;
  // is the key referenced in a FK
  boolean _isExportedKey;
  String _exportedTableId;

  // PK / FK status
  String _status;

  /**
   * The status starts as "_", which the key setters treat as empty, and key order and position
   * start at -1, meaning not a key and not placed.
   */
  public LyMetaDataColumnInformation(String name, String remarks)
  {
    super(name,remarks);

    // initialize default value
    _keyOrder = -1;
    _status = "_";
    _isPrimaryKey = false;
    _isImportedKey = false;
    _isExportedKey = false;
    _octetLength = 0;
    _position = -1;
  }

  public String getTableName()
  {
    return _tableName;
  }

  public void setTableName(String tableName)
  {
    _tableName = tableName;
  }

  public short getDataType()
  {
    return _dataType;
  }

  public void setDataType(short dataType)
  {
    _dataType = dataType;
    // Clearing the cache makes the next getDataTypeString recompute the label; until setDataType
    // is first called, the initial empty string is returned instead.
    _dataTypeString = null;
  }

  public String getDataTypeString()
  {
    // The label uses _decimalDigits as it is at this moment, and setDecimalDigits does not clear
    // the cache, so digits must be set before the label is first read. Types that convertType maps
    // to null leave the cache null, so they are recomputed on every call.
    if (_dataTypeString == null)
    {
      _dataTypeString = convertType(_dataType,_decimalDigits);
    }

    return _dataTypeString;
  }

  public String getTypeName()
  {
    return _typeName;
  }

  public void setTypeName(String typeName)
  {
    _typeName = typeName;
  }

  public int getColumnSize()
  {
    return _columnSize;
  }

  public void setColumnSize(int columnSize)
  {
    _columnSize = columnSize;
  }

  public int getDecimalDigits()
  {
    return _decimalDigits;
  }

  public void setDecimalDigits(int decimalDigits)
  {
    _decimalDigits = decimalDigits;
  }

  public String getNullable()
  {
    return _nullable;
  }

  public void setNullable(int nullable)
  {
    // In JDBC, columnNoNulls is 0; any other value, including "nullability unknown", is shown as
    // "Null".
    if (nullable == 0)
    {
      _nullable = "Not Null";
    }
    else
    {
      _nullable = "Null";
    }
  }

  public String getIsNullable()
  {
    return _isNullable;
  }

  public void setIsNullable(String isNullable)
  {
    _isNullable = isNullable;
  }

  public String getDef()
  {
    return _def;
  }

  public void setDef(String def)
  {
    _def = def;
  }

  public int getPosition()
  {
    return _position;
  }

  public void setPosition(int position )
  {
    _position = position;
  }
  
  public int getOctetLength()
  {
    return _octetLength;
  }

  public void setOctetLength(int octetLength)
  {
    _octetLength = octetLength;
  }

  public short getKeyOrder()
  {
    return _keyOrder;
  }

  public void setKeyOrder(short position)
  {
    _keyOrder = position;
  }

  /**
   * Returns the key order, just like getKeyOrder, and not the _isPrimaryKey flag.
   */
  public short getPrimaryKey()
  {
    return _keyOrder;
  }

  public boolean isPrimaryKey()
  {
    return _isPrimaryKey;
  }

  public void setIsPrimaryKey()
  {
    // "PK" is put in front of any existing status, so a column already marked as a foreign key
    // reads "PK FK ..."; a null or "_" status becomes just "PK".
    if (_status != null && !_status.equals("_"))
    {
      _status = "PK " + _status;
    }
    else
    {
      _status = "PK";
    }
    _isPrimaryKey = true;
  }

  public void setIsPrimaryKey(boolean auto_increment)
  {
    // With auto_increment true the prefix is "PK IDENTITY"; otherwise this behaves exactly like
    // the no-argument form.
    if (auto_increment == true)
    {
      if (_status != null && !_status.equals("_"))
      {
        _status = "PK IDENTITY " + _status;
      }
      else
      {
        _status = "PK IDENTITY";
      }
      _isPrimaryKey = true;
    }
    else
    {
      setIsPrimaryKey();
    }
  }

  public void setIsImportedKey(String importedKeyName, String importedTableId, String importedColumnId)
  {
    // The list is created on the first call, so getForeignKeys returns null for a column that was
    // never marked as a foreign key.
    if (_fkeys == null)
    {
      _fkeys = new Vector<_LyMetaDataColumnForeignKeyInformation>();
    }

    // A null or blank key name is replaced by FK_<TABLE>_<COLUMN> in upper case, e.g. ("", "dept",
    // "id") gives "FK_DEPT_ID"; importedTableId and importedColumnId must not be null in that
    // case.
    if (importedKeyName == null || importedKeyName.trim().length() == 0)
    {
      importedKeyName = "FK_" + importedTableId.toUpperCase() + "_" + importedColumnId.toUpperCase();
    }

    _LyMetaDataColumnForeignKeyInformation fkey = new _LyMetaDataColumnForeignKeyInformation(importedKeyName,importedTableId,importedColumnId);

    _fkeys.add(fkey);
    _importedTableId = importedTableId;
    _importedColumnId = importedColumnId;
    _importedKeyName = importedKeyName;
    // The foreign-key text is added after any existing status, so several calls list every foreign
    // key in call order.
    if (_status != null && !_status.equals("_"))
    {
      _status = _status + " FK " + importedKeyName + " (" + importedTableId + "/" + importedColumnId + ")";
    }
    else
    {
      _status = "FK " + importedKeyName + " (" + importedTableId + "/" + importedColumnId + ")";
    }
    _isImportedKey = true;
  }

  public String getImportedKeyTable()
  {
    return _importedTableId;
  }

  public String getImportedKeyColumn()
  {
    return _importedColumnId;
  }

  public String getImportedKeyName()
  {
    return _importedKeyName;
  }

  public boolean isImportedKey()
  {
    return _isImportedKey;
  }

  /**
   * Only the last referencing table is kept, and the status text is not changed.
   */
  public void setIsExportedKey(String exportedTableId)
  {
    _exportedTableId = exportedTableId;
    _isExportedKey = true;
  }

  public Vector<_LyMetaDataColumnForeignKeyInformation> getForeignKeys()
  {
    return _fkeys;
  }

  public String getExportedKeyTable()
  {
    return _exportedTableId;
  }

  public boolean isExportedKey()
  {
    return _isExportedKey;
  }

  public String getStatus()
  {
    return _status;
  }

  public String toString()
  {
    // This debug dump covers the type, size, nullability and primary-key fields, but not the
    // foreign or referenced key data or the status.
    StringBuffer buf = new StringBuffer();

    buf.append("\n\t\t\t Column  _name : " + getName());
    buf.append("\n\t\t\t Column  _remarks : " + getRemarks());
    buf.append("\n\t\t\t Column  _tableName : " + getTableName());
    buf.append("\n\t\t\t Column  _dataType : " + getDataType());
    buf.append("\n\t\t\t Column  _typeName : " + getTypeName());
    buf.append("\n\t\t\t Column  _columnSize : " + getColumnSize());
    buf.append("\n\t\t\t Column  _decimalDigits() : " + getDecimalDigits());
    buf.append("\n\t\t\t Column  _nullable() : " + getNullable());
    buf.append("\n\t\t\t Column  _isNullable() : " + getIsNullable());
    buf.append("\n\t\t\t Column  _def() : " + getDef());
    buf.append("\n\t\t\t Column  _keyOrder : " + getKeyOrder());
    buf.append("\n\t\t\t Column  _isPrimaryKey : " + isPrimaryKey());
    buf.append("\n\t\t\t Column  __position : " + getPosition());
    buf.append("\n\t\t\t Column  _octetLength : " + getOctetLength());
    buf.append("\n\n");

    return buf.toString();
  }

  /**
   * Maps a java.sql.Types code to a short label. REAL gives FLOAT, SMALLINT and TINYINT give
   * SHORT, and INTEGER gives INT. ARRAY, BLOB, BOOLEAN, CLOB, DATALINK, DISTINCT, JAVA_OBJECT,
   * REF, STRUCT and any code not listed give null.
   */
  private String convertType(short dataType, int decimalDigit)
  {
    String result = null;

    switch (dataType)
    {
      case Types.ARRAY:
        break;
      case Types.BIGINT:
        result = "BIGINT";
        break;
      case Types.BINARY:
        result = "BINARY";
        break;
      case Types.BIT:
        result = "BIT";
        break;
      case Types.BLOB:
        break;
      case Types.BOOLEAN:
        break;
      case Types.CHAR:
        result = "CHAR";
        break;
      case Types.CLOB:
        break;
      case Types.DATALINK:
        break;
      case Types.DATE:
        result = "DATE";
        break;
      case Types.DECIMAL:
        result = "DECIMAL";
        break;
      case Types.DISTINCT:
        break;
      case Types.DOUBLE:
        result = "DOUBLE";
        break;
      case Types.FLOAT:
        result = "FLOAT";
        break;
      case Types.INTEGER:
        result = "INT";
        break;
      case Types.JAVA_OBJECT:
        break;
      case Types.LONGVARBINARY:
        result = "LONGVARBINARY";
        break;
      case Types.LONGVARCHAR:
        result = "LONGVARCHAR";
        break;
      case Types.NULL:
        result = "NULL";
        break;
      case Types.NUMERIC:
        // A NUMERIC column with no decimal digits is labelled as an integer, e.g. NUMERIC(10,0)
        // gives "INT" and NUMERIC(10,2) gives "NUMERIC".
        if (decimalDigit > 0)
          result = "NUMERIC";
        else
          result = "INT";
        break;
      case Types.OTHER:
        result = "OTHER";
        break;
      case Types.REAL:
        result = "FLOAT";
        break;
      case Types.REF:
        break;
      case Types.SMALLINT:
        result = "SHORT";
        break;
      case Types.STRUCT:
        break;
      case Types.TIME:
        result = "TIME";
        break;
      case Types.TIMESTAMP:
        result = "TIMESTAMP";
        break;
      case Types.TINYINT:
        result = "SHORT";
        break;
      case Types.VARBINARY:
        result = "VARBINARY";
        break;
      case Types.VARCHAR:
        result = "VARCHAR";
        break;
    }

    return result;
  }

  /**
   * One record per foreign key that the column belongs to, made by setIsImportedKey; as an inner
   * class, each one is tied to its enclosing column object.
   */
  public class _LyMetaDataColumnForeignKeyInformation
  {
    public String _fkName;
    public String _importedTableName;
    public String _importedColName;

    public _LyMetaDataColumnForeignKeyInformation(String fkName, String importedTableName, String importedColName)
    {
      _fkName = fkName;
      _importedTableName = importedTableName;
      _importedColName = importedColName;
    }

  } // end of _LyMetaDataColumnForeignKeyInformation
} // end of LyMetaDataColumnInformation
