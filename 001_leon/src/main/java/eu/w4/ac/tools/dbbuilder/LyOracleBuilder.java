package eu.w4.ac.tools.dbbuilder;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import leon.info.LyProject;
import leon.peer.LyPeerClass;
import leon.peer.LyPeerField;

/**
 * Specific for Oracle
 * 
 */
public class LyOracleBuilder extends LyDatabaseBuilder
{
    /** Version */
    public static final String __VERSION = 
        "$Id: LyOracleBuilder.java 41511 2012-11-13 12:34:35Z rbrown $";

    /**
     * Basic constructor so that Builder is instantiated easily
     */
    public LyOracleBuilder()
    {
        setMakeDatadaseFiles("1.create.oracle.sql", "0.drop.oracle.sql", "0.drop.create.oracle.sql");
    }

    /**
     * Constructor
     * @param database the database
     */
    protected LyOracleBuilder(final String database)
    {
        super(database);
        setMakeDatadaseFiles("1.create.oracle.sql", "0.drop.oracle.sql", "0.drop.create.oracle.sql");
    }

    /**
     * Constructor
     * @param rootProject the root project
     * @param destination the destination
     * @param database the database
     */
    protected LyOracleBuilder(final LyProject rootProject , final String destination ,
            final String database)
    {
        super(rootProject, destination, database);
        setMakeDatadaseFiles("1.create.oracle.sql", "0.drop.oracle.sql", "0.drop.create.oracle.sql");
        // Only this constructor turns semicolons off. buildCreateTable checks this flag before
        // adding ";" after each sequence statement. This constructor also sets no Oracle script
        // names.
        _useSemiColumn = false;
    }
    
    @Override
    public boolean areBLOBSupported()
    {
    	return true;
    }
    
    /**
     * @see eu.w4.ac.tools.dbbuilder.LyDatabaseBuilder#areCLOBSupported()
     */
    @Override
    public boolean areCLOBSupported()
    {
    	return true;
    }
    
    @Override
    public boolean	isCatalogDefined(DatabaseMetaData metadata,String catalog)
    {
    	// If the base check fails, the schema names are searched, ignoring case. Here catalog must
    	// not be null.
    	if(super.isCatalogDefined(metadata,catalog)) return true;
    	// in Oracle defining a schema is the equivalent of definning a catalog
    	try {
			ResultSet resultSet = metadata.getSchemas();
			try {
			
			while(resultSet.next())
			{
				String cat = resultSet.getString("TABLE_SCHEM");
				if(cat.toLowerCase().equals(catalog.toLowerCase())) return true;
			}
			return false;
			} finally {
				try {
					resultSet.close();
				} catch (SQLException closeException) {
					// ignored, the result is already known
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// we cannot determine so we remove this feature
			return true;
		}
    }
    
    /** sequences found in that table */
    List<String> _foundSequences = null;
    
    /**
     * Build the "CREATE" line with type
     * @param peerClass the peer class
     * @param peerField the peer field
     * @return built SQL
     */
    @Override
    protected String buildCreateColumn(final LyPeerClass peerClass , final 
            LyPeerField peerField)
    {
        String request = super.buildCreateColumn(peerClass, peerField);

        // Records the sequence name of each auto-increment column once, even if several columns
        // share it. buildCreateTable writes these sequences and then clears the list.
        if (getBehavior().isAutoIncrement(this, peerClass, peerField))
        {
            if (_foundSequences == null)
            {
                _foundSequences = new ArrayList<String>();
            }
            String seqName = getBehavior().getSequenceName(this, peerClass, peerField);
            if (seqName != null)
            {
                if (!_foundSequences.contains(seqName))
                {
                    _foundSequences.add(seqName);
                }
            }
        }
        return request;
    }
    

    /**
     * Build the "CREATE" line with type
     * @param peerClass the peer class
     * @return built SQL
     */
    @Override
    protected String buildCreateTable(final LyPeerClass peerClass)
    {
        // The list is read after the super call, so sequences recorded while that call built the
        // columns are included.
        String request = super.buildCreateTable(peerClass);

        // if we found sequences to generate
        if (_foundSequences != null && _foundSequences.size() > 0)
        {
            StringBuffer seqRequest = new StringBuffer();
            String LF = System.getProperty("line.separator");
            for (int i = 0; i < _foundSequences.size(); i++)
            {
                String seqName = _foundSequences.get(i);
                String seqNameEscaped = getSQLString("quote_char_left")+ seqName + getSQLString("quote_char_right");
                // With one sequence S and drops enabled, the output is the drop of S, a blank
                // line, the create of S, a blank line, and then the CREATE TABLE text. Without
                // drops, only the create and its blank line come before the table.
                if (isDropExistingTables())
                {
                    String sqlMessage = getSQLMessage("drop_sequence", seqNameEscaped);
                    seqRequest.append(sqlMessage);
                    if (_useSemiColumn)
                    {
                        seqRequest.append(";");
                    }
                    seqRequest.append(LF);
                    seqRequest.append(LF);
                }
                String sqlMessage = getSQLMessage("create_sequence", seqNameEscaped);
                seqRequest.append(sqlMessage);
                if (_useSemiColumn)
                {
                    seqRequest.append(";");
                }
                seqRequest.append(LF);
                seqRequest.append(LF);
            }
            // Cleared so the next table does not write these sequences again.
            _foundSequences = null;
            // add the SQL Create table request
            seqRequest.append(request);

            request = seqRequest.toString();
            return request;
        }
        else
        {
            return request;
        }
    }

    /**
     * Primary key line builder
     * @param peerClass The peer class
     * @param primaryKeyFields the primary key fields
     * @return the string originated from the builder.
     */
    @Override
    public String writePrimaryKey(final LyPeerClass peerClass , final 
            ArrayList<LyPeerField> primaryKeyFields)
    {
        StringBuffer request = new StringBuffer();
        String tableName = getBehavior().getTableName(this, peerClass);

        //do not apply transfordm here to constraint in oracle
        request.append( getSQLString("constraint"));
        // Builds the constraint name from the raw table name, for example "pk_ORDERS" for the
        // table ORDERS, followed by the column list from the superclass.
        request.append(" pk_" + tableName);
          request.append(' ');
        // add at least the ( and the SQL for primary keys
        request.append(super.writePrimaryKey(peerClass, primaryKeyFields));

        return request.toString();
    }

    @Override
    public boolean useSequence()
    {
        return true;
    }

    @Override
    public void setMakeDatadaseFile(String name)
    {
    	// Only names containing "alter" switch to the Oracle alter script. Other names leave the
    	// file unchanged.
    	if(name.contains("alter")){
    		super.setMakeDatadaseFile("3.alter.oracle.sql");
    	}
    }

}
