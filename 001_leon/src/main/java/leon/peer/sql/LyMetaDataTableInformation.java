package leon.peer.sql;

import java.util.Enumeration;
import java.util.Hashtable;

public class LyMetaDataTableInformation extends LyMetaDataInformation
{
  public final static String __VERSION = "$Id: LyMetaDataTableInformation.java 28422 2010-11-03 12:03:38Z jdoe $";

  protected Hashtable<String, LyMetaDataColumnInformation> _columns;
  protected String _type;

  public LyMetaDataTableInformation(String name, String remarks)
  {
    super(name,remarks);
    _columns = new Hashtable<String, LyMetaDataColumnInformation>();
  }

  /**
   * Add a column to the table
   * 
   * @param column
   *          , a columnInformation object
   */
  public void addColumn(LyMetaDataColumnInformation column)
  {
    // keep column informations
    String columnId = column.getName().toLowerCase();
    // Keys are lowercased, so two names differing only in case share one entry and the last one
    // added replaces the other.
    _columns.put(columnId,column);
  } // end of addColumn

  /**
   * Returns information on a colum
   * 
   * @param name
   *          , the column name (case insensitive)
   */
  public LyMetaDataColumnInformation getColumn(String name)
  {
    if (name == null) return null;
    // The lookup ignores case; a null name gives null.
    return (_columns.get(name.toLowerCase()));
  }

  public Enumeration<LyMetaDataColumnInformation> getColumns()
  {
    return _columns.elements();
  }

  public Hashtable<String, LyMetaDataColumnInformation> getColumnsHashTable()
  {
    // This is the live map, keyed by lowercase column names.
    return _columns;
  }

  public String getType()
  {
    return _type;
  }

  public void setType(String type)
  {
    _type = type;
  }

} // end of LyMetaDataTableInformation
