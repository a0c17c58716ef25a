/*
 * Gives the framework PostgreSQL-specific request encoders and column fields, and reads table,
 * column, primary-key and foreign-key metadata through JDBC DatabaseMetaData. Every metadata query
 * uses the database name as catalog and the schema captured from the first connection this
 * provider creates. Until such a connection exists the schema pattern is null, which JDBC treats
 * as no schema filter. getTables builds a map of tables keyed by name, and completeTables fills
 * each entry with columns, then primary keys, then imported keys. getValueClass flags true/false
 * choice fields so the encoder reads them as booleans.
 */
package leon.peer.sql.postgresql;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyFieldInfo;
import leon.info.binding.LyFieldBinding;
import leon.info.location.LyLocation;
import leon.misc.LyEnvironment;
import leon.peer.LyConnection;
import leon.peer.LyRequestEncoder;
import leon.peer.sql.LyMetaDataColumnInformation;
import leon.peer.sql.LyMetaDataTableInformation;
import leon.peer.sql.LySqlConnection;
import leon.peer.sql.LySqlDataProvider;
import leon.peer.sql.LySqlRequestEncoder;
import leon.peer.util.LyColumnField;
import leon.peer.util.LyTableClass;

/**
 * PostgreSQL provider: metadata is read with the database name as catalog and the connection's schema,
 * and every column field it creates is a LyPostgresqlField.
 */
public class LyPostgresqlDataProvider extends LySqlDataProvider
{
  public static final String __VERSION = "$Id: LyPostgresqlDataProvider.java 30865 2011-05-09 12:21:53Z bmichel $";

  public LyPostgresqlDataProvider(LyApplication app, LyLocation location)
  {
    super(app,location);
  }

  /**
   * A new encoder is built on each call and given this provider's value separator and trim
   * setting.
   */
  public LyRequestEncoder getRequestEncoder(LyDataSource dataSource)
  {
    LySqlRequestEncoder result;
    result = new LyPostgresqlRequestEncoder(this,dataSource,_valueSep);
    result.setTrim(_trim);
    return result;
  }

  /**
   * The binding is not consulted. Every column field is a LyPostgresqlField, which getValueClass
   * here and the encoder's getPeerValue rely on when they cast the field.
   */
  protected LyColumnField createColumnField(LyFieldBinding fieldBinding)
  {
    return new LyPostgresqlField();
  }

  /**
   * Only marks boolean-like choice fields and then delegates, so the value class itself always
   * comes from the superclass.
   */
  protected Class<?> getValueClass(LyTableClass tableClass,LyColumnField field,LyFieldInfo fieldInfo)
  {
/*
    un choix à deux options 'true' / 'false' est traité comme un boolean PostgreSQL
 */

    if (fieldInfo instanceof LyChoiceFieldInfo)
    {
      LyChoiceFieldInfo choice = (LyChoiceFieldInfo)fieldInfo;
      int count = choice.getChoiceOptionCount();
      if (count == 2)
      {
        // Options 0 and 1 are tested separately, each needing a String value equal to "true" or
        // "false". For example {"true","false"} sets the flag, {"false","true"} and even
        // {"true","true"} also set it, and {"yes","no"} or a three-option choice does not.
        LyChoiceOption option1 = choice.getChoiceOption((short)0);
        LyChoiceOption option2 = choice.getChoiceOption((short)1);
        Object left = option1.getValue();
        Object right = option2.getValue();
        if (left instanceof String && right instanceof String &&
            (((String)left).equals("true")  || ((String)left).equals("false")) &&
            (((String)right).equals("true") || ((String)right).equals("false")))
        {
          ((LyPostgresqlField)field).setBoolean(true);
        }
      }
    }
    // The flag set above changes only how the encoder reads and writes the value, not the class
    // returned here.
    return super.getValueClass(tableClass,field,fieldInfo);
  }

  /**
   * The catalog for every metadata query is the configured database name.
   */
  protected String getCatalogPattern()
  {
    return _databaseName;
  }

  /** The schema of the first connection (the first of its search path, public by default). */
  protected String _connectionSchema;

  /**
   * The connection, its schema kept: the metadata's tables and columns are those of that schema,
   * not of every schema of the database.
   */
  protected LyConnection createConnection()
  {
    LyConnection connection = super.createConnection();
    try
    {
      // The schema is taken only once, from the first connection that has a JDBC connection. Later
      // connections never overwrite it. If getSchema throws, the error is logged, the connection
      // is still returned and the field stays null, so the next created connection tries again.
      if (_connectionSchema == null && connection instanceof LySqlConnection && ((LySqlConnection)connection).getConnection() != null)
        _connectionSchema = ((LySqlConnection)connection).getConnection().getSchema();
    }
    catch (SQLException e)
    {
      getEnvironment().writeException(e);
    }
    return connection;
  }

  /**
   * Null until createConnection has recorded a schema, in which case the metadata calls below are
   * not narrowed by schema.
   */
  protected String getSchemaPattern()
  {
    return _connectionSchema;
  }

  /**
   * Asks only for objects of type TABLE with no name pattern. The result is keyed by TABLE_NAME,
   * so a repeated name keeps the last row read. Any SQLException from the query or iteration
   * returns null rather than an empty map.
   */
  protected Hashtable<String, LyMetaDataTableInformation> getTables(DatabaseMetaData dbMetaData)
  {
    ResultSet colID = null;
    String[] types = new String[1];
    Hashtable<String, LyMetaDataTableInformation> tables = new Hashtable<String, LyMetaDataTableInformation>();
    LyEnvironment environment = _application.getEnvironment();
    
    types[0] = "TABLE";
    try
    {
      String catalogPattern = getCatalogPattern() ;
      String schemaPattern = getSchemaPattern() ;
      
      if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
        environment.logOut("DatabaseMetaData getTables("+catalogPattern+","+schemaPattern+",null,types[0]="+types[0]+")");
      colID = dbMetaData.getTables(catalogPattern,schemaPattern,null,types);
      while(colID.next())
      {
        String name = colID.getString("TABLE_NAME");
        String remarksText;
        try
        {
          // A failure reading REMARKS gives the table null remarks instead of aborting the whole
          // listing.
          remarksText = colID.getString("REMARKS");        
        }
        catch (java.sql.SQLException e)
        {
          remarksText = null ;
        }
        if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
          environment.logOut("DatabaseMetaData getTables Result(TABLE_NAME="+name+",REMARKS="+remarksText+")");

        LyMetaDataTableInformation tableInfo = new LyMetaDataTableInformation(name,remarksText);
        tables.put(name,tableInfo);
      }
    }
    catch (java.sql.SQLException e)
    {
      environment.writeException(e);
      tables = null;
    }
    finally
    {
      // The result set is closed on every path, and errors from close are ignored.
      if (colID != null)
        try
        {
          colID.close();
        }
        catch (java.sql.SQLException ignore)
        {
        }
    }
    return(tables);
  }
   
  /**
   * For each table, three queries run in order: columns, primary keys, imported keys. Columns must
   * be added first because both key passes find their column by name with getColumn. Only an
   * SQLException outside the key passes makes the method return false. Failures inside the key
   * passes are caught there and do not change the result.
   */
  protected boolean completeTables(DatabaseMetaData dbMetaData, Hashtable<String, LyMetaDataTableInformation> tables)
  {
    ResultSet colID = null;
    Enumeration<LyMetaDataTableInformation> enumer = tables.elements();
    boolean result = true;
    LyEnvironment environment = _application.getEnvironment();
    
    try
    {
      while(enumer.hasMoreElements())
      {
        // The patterns are re-read for every table, so the same catalog and schema apply to all
        // three queries.
        String catalogPattern = getCatalogPattern() ;
        String schemaPattern = getSchemaPattern() ;
      
        LyMetaDataTableInformation table = enumer.nextElement();
        String tableInfoName = table.getName();
          
        if (environment.isDebugLevel(LyEnvironment.DEBUG_PEER))
          environment.logOut("Table " + tableInfoName + " - columns : ");
        if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
          environment.logOut("DatabaseMetaData getColumns("+catalogPattern+","+schemaPattern+","+tableInfoName+",null)");
        colID = dbMetaData.getColumns(catalogPattern,schemaPattern,tableInfoName,null);
        while(colID.next())
        {
            int columnSize;
            int decimalDigits;
            String name,tableName,typeName;
            String remarksText;
            String isNullable;
            LyMetaDataColumnInformation column;
            short dataType;
            int position;
            int nullable;
            int octetLength;
            String columnDefault;
            tableName = colID.getString("TABLE_NAME");
            dataType = colID.getShort("DATA_TYPE");
            typeName = colID.getString("TYPE_NAME");
            name = colID.getString("COLUMN_NAME");
            if (environment.isDebugLevel(LyEnvironment.DEBUG_PEER))
              environment.logOut("\t" + name+"\t"+dataType+"\t"+typeName);
            columnSize = colID.getInt("COLUMN_SIZE");
            decimalDigits = colID.getInt("DECIMAL_DIGITS");
            // Decimal digits are capped at 10, so a column reporting 15 is stored with 10.
            if (decimalDigits > 10) // on limite à 10 les affichages
              decimalDigits = 10;
            nullable = colID.getInt("NULLABLE");
            remarksText = colID.getString("REMARKS");
            isNullable = colID.getString("IS_NULLABLE");
            try
            {
              // A driver that cannot supply COLUMN_DEF leaves the default as null and does not
              // stop the column scan.
              columnDefault = colID.getString("COLUMN_DEF");
            }
            catch (java.sql.SQLException e)
            {
              columnDefault = null ;
            }
            octetLength = colID.getInt("CHAR_OCTET_LENGTH");
            position = colID.getInt("ORDINAL_POSITION");
            column = new LyMetaDataColumnInformation(name,remarksText);
            column.setTableName(tableName);
            column.setDataType(dataType);
            column.setTypeName(typeName);
            column.setColumnSize(columnSize);
            column.setDecimalDigits(decimalDigits);
            column.setNullable(nullable);
            column.setIsNullable(isNullable);
            column.setDef(columnDefault);
            column.setOctetLength(octetLength);
            column.setPosition(position);
            table.addColumn(column);
         }
         // colID is closed and cleared before being reused, so a failure before the next query
         // cannot make a finally block close the same set twice.
         colID.close();
         colID = null;
         boolean keyed = false;
         try
         {
            // keyed becomes true on the first primary-key row. Any exception in this pass resets
            // it to false, even after rows were read, and the table is then handled as having no
            // key. The exception is written out only at DBMS debug level.
            colID = dbMetaData.getPrimaryKeys(catalogPattern,schemaPattern,tableInfoName);
            if (environment.isDebugLevel(LyEnvironment.DEBUG_PEER))
              environment.logOut("\t Primary Keys : ");
             while(colID.next())
             {
               keyed = true;
               String name = colID.getString("COLUMN_NAME");
               if (environment.isDebugLevel(LyEnvironment.DEBUG_PEER))
                 environment.logOut("\t\t" + name);
               short keySeq = colID.getShort("KEY_SEQ");
               // Key columns not found among the columns read above are skipped.
               LyMetaDataColumnInformation column = table.getColumn(name);
               if (column != null)
               {
                 boolean autoIncrement = false;
                 // setIsPrimaryKey receives true only when the column's type name is exactly
                 // "serial". Every matched key column still gets its KEY_SEQ as key order.
                 String typeName = column.getTypeName();
                 if (typeName != null)
                   autoIncrement = typeName.equals("serial");
                 column.setKeyOrder(keySeq);
                 column.setIsPrimaryKey(autoIncrement);
               }
             }
         }
         catch(Exception exc)
         {
           if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
             environment.writeException(exc);
           keyed = false;
         }
         finally
         {
           if (colID!=null)
           {
             // This close sits outside any try, so an SQLException it throws reaches the outer
             // catch and makes the method return false.
             colID.close();
             colID = null;
           }
         }
         // recuperer les cle etrangere des tables
         try
         {
           // Each imported-key row links a local FKCOLUMN_NAME to its constraint name and the
           // referenced table and column. Rows whose local column is unknown are ignored, and
           // failures are logged only at DBMS debug level.
           colID = dbMetaData.getImportedKeys(catalogPattern,schemaPattern,tableInfoName);
           if (environment.isDebugLevel(LyEnvironment.DEBUG_PEER))
             environment.logOut("\t foreing Keys : ");
            while (colID.next())
            {
              String fkname = colID.getString("FK_NAME");
              String pkcolumn_name = colID.getString("PKCOLUMN_NAME");
              String pktable_name = colID.getString("PKTABLE_NAME");
              if (environment.isDebugLevel(LyEnvironment.DEBUG_PEER))
                environment.logOut("\t\t" + colID.getString("FKCOLUMN_NAME"));
              LyMetaDataColumnInformation column = table.getColumn(colID.getString("FKCOLUMN_NAME"));
              if (column != null)
              {
                column.setIsImportedKey(fkname,pktable_name,pkcolumn_name);
              }
            }
         }
         catch (Exception exc)
         {
           if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
             environment.writeException(exc);
         }
         finally
         {
           if (colID != null)
           {
             colID.close();
             colID = null;
           }
         }
         if (!keyed)
         {
           // pas de clef primaire : toutes les colonnes sont marquées sans clef
           Enumeration<LyMetaDataColumnInformation> columns = table.getColumns();
           while (columns.hasMoreElements())
           {
             LyMetaDataColumnInformation column = columns.nextElement();
             // A key order of -2 is written to every column of a table whose primary-key pass
             // produced no row.
             column.setKeyOrder((short)-2);
           }
         }
      }
    }
    catch (java.sql.SQLException e)
    {
      // The loop stops at the first such failure. Tables already completed keep their columns and
      // keys, and the remaining tables stay as they are.
      environment.writeException(e);
      result = false;
    }
    finally
    {
      if (colID != null)
        try
        {
          colID.close();
        }
        catch (java.sql.SQLException ignore)
        {
        }
    }
    return(result);
  }
}
